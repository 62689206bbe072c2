/*
 * Checks the licence path end to end. A refusal draws the banner on both watches and replaces the
 * headset's date with the refusal text, and LicenseManager turns the checker's callbacks into the
 * handler codes the controls switch on.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.sonyericsson.extras.liveware.aef.control.Control.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import kr.co.talvavan.sw.calendar3.utils.LicenseManager;

public class LicenceTest extends HostTest {

    @Test
    public void aRefusedLicenceShowsTheBanner() throws Exception {
        for (String device : new String[] {"sw2", "sw1"}) {
            // Started and not yet resumed: only the licence's answer redraws the screen.
            run(device).send(host.hostIntent(Intents.CONTROL_START_INTENT));
            // The pixel two in from the left and bottom: the first frame, drawn before the answer,
            // must not have the banner colour there, and the last frame must.
            int bottom = frame().getHeight() - 2;
            assertFalse(close(host.frames.get(0).getPixel(2, bottom), BANNER));
            assertColour(frame(), 2, bottom, BANNER);
            // The banner stays when the tap switches to the day screen.
            steps("tap 100 100");
            assertShows(frame(), 1, 1, device.equals("sw1") ? R.drawable.sw1_day_pattern_01 : R.drawable.sw2_day_pattern_01);
            assertColour(frame(), 2, bottom, BANNER);
        }
    }

    /** One line of text as the headset shows it. */
    private static Bitmap line(String text) {
        // Same size, paint and baseline as the headset control's displayDate, with 128x36 as the
        // headset size; a change to either drawing breaks sameAs.
        Bitmap bitmap = Bitmap.createBitmap(128, 36, Bitmap.Config.RGB_565);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(RuntimeEnvironment.getApplication().getResources().getDimension(R.dimen.headset_pro_text_size));
        new Canvas(bitmap).drawText(text, 64, (36 - paint.ascent() - paint.descent()) / 2, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The round trip through PNG matches the host, which decodes every frame from PNG bytes,
        // so both bitmaps have the same decoded configuration for sameAs.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return BitmapFactory.decodeByteArray(png.toByteArray(), 0, png.size());
    }

    @Test
    public void theHeadsetShowsTodaysDateThenTheRefusal() throws Exception {
        run("headset").send(host.hostIntent(Intents.CONTROL_START_INTENT));
        // The first frame has the date and the last the refusal, so the default permission_error
        // must read "Not licensed".
        assertTrue(host.frames.get(0).sameAs(line(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()))));
        assertTrue(frame().sameAs(line("Not licensed")));
        int frames = host.frames.size();
        // A resume redraws once and the refusal remains, because the flag is never set back.
        steps("pause", "resume");
        assertEquals(frames + 1, host.frames.size());
        assertTrue(frame().sameAs(line("Not licensed")));
    }

    @Test
    public void licensingAnswersBecomeMessages() {
        List<Integer> messages = new ArrayList<>();
        LicenseManager manager = new LicenseManager(RuntimeEnvironment.getApplication(),
                new Handler(Looper.getMainLooper()) {
                    @Override
                    public void handleMessage(Message message) {
                        messages.add(message.what);
                    }
                });
        // The callback is a private field of LicenseManager, read by reflection.
        LicenseCheckerCallback callback = ReflectionHelpers.getField(manager, "mLicenseCheckerCallback");
        callback.dontAllow(Policy.NOT_LICENSED);
        callback.dontAllow(Policy.RETRY);
        callback.applicationError(3);
        callback.dontAllow(0);
        shadowOf(Looper.getMainLooper()).idle();
        // NOT_LICENSED gives 4097, RETRY gives 4099 and applicationError gives 4098; a reason that
        // is neither of those two dontAllow values posts nothing, so three arrive. The codes are
        // posted as messages, hence the idle before the check.
        assertEquals(Arrays.asList(4097, 4099, 4098), messages);
    }
}
