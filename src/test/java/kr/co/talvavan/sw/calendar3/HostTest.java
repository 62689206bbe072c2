/*
 * Gives the screen tests their base. run builds a new host for a device and feeds it steps, and
 * the readers reach into the running service by reflection for the control, its root view, its
 * monthly scene and the last frame. The static helpers work out a correct grid, title or pixel
 * from java.util.Calendar and the resources alone, so no expected value comes from the app's own
 * code.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Map;

import host.HostStandIn;
import kr.co.talvavan.sw.calendar3.scene.MonthlyScene;

/** Drives the extension through the host stand-in, as the program runs, and reads what it shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class HostTest {

    /**
     * The ARGB colour the licence tests expect near the bottom once the banner is drawn.
     */
    static final int BANNER = 0xFFC62828;

    HostStandIn host;

    /**
     * Each call replaces the host and saves no PNGs. App state such as preferences is not reset,
     * and tests rely on that: for example, a first day chosen on sw2 still applies on a later sw1
     * run.
     */
    HostStandIn run(String device, String... steps) throws Exception {
        host = new HostStandIn(device, null);
        steps(steps);
        return host;
    }

    void steps(String... steps) throws Exception {
        for (String step : steps) {
            host.step(step);
        }
    }

    Object control() {
        // mControls here, and mRootView and mMonthlyScene below, are private fields read by name,
        // so renaming them in the app breaks these tests only at run time.
        Map<?, ?> controls = ReflectionHelpers.getField(host.service(), "mControls");
        return controls.get(HostStandIn.HOST_PACKAGE);
    }

    <T extends View> T view(int id) {
        View root = ReflectionHelpers.getField(control(), "mRootView");
        return root.findViewById(id);
    }

    MonthlyScene scene() {
        return ReflectionHelpers.getField(control(), "mMonthlyScene");
    }

    String text(int id) {
        return this.<TextView>view(id).getText().toString();
    }

    Bitmap frame() {
        // The newest frame; if none has been shown yet, this throws IndexOutOfBoundsException.
        return host.frames.get(host.frames.size() - 1);
    }

    static int today(int field) {
        return Calendar.getInstance().get(field);
    }

    /** The title of the month this many months from today's: "Dec.2026". */
    static String title(int months) {
        Calendar month = Calendar.getInstance();
        month.add(Calendar.MONTH, months);
        return String.format(Locale.US, "%tb.%d", month, month.get(Calendar.YEAR));
    }

    /** The id of the app's resource of this type and name. */
    static int resource(String type, String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, type, "kr.co.talvavan.sw.calendar3");
    }

    static TextView cell(View page, int index) {
        return page.findViewById(resource("id", "day" + index));
    }

    /** Each day of the month is in the cell of its weekday, counted from firstDay; no other cell has text. */
    static void assertGrid(View page, int year, int month, int firstDay) {
        Calendar first = new GregorianCalendar(year, month, 1);
        // Index of the 1st's cell. For 1 March 2028, a Wednesday (4), start is (4 - 1 + 7) % 7 = 3
        // with Sunday first, and 2 with Monday first.
        int start = (first.get(Calendar.DAY_OF_WEEK) - firstDay + 7) % 7;
        int last = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // All 42 cells, six weeks of seven, are checked, so blank cells before the 1st and after
        // the last day must stay empty.
        for (int i = 0; i < 42; i++) {
            int day = i - start + 1;
            assertEquals(year + "-" + (month + 1) + " cell " + i, day >= 1 && day <= last ? String.valueOf(day) : "",
                    cell(page, i).getText().toString());
        }
    }

    /** The frame shows the one-colour placeholder drawable at x, y. */
    static void assertShows(Bitmap frame, int x, int y, int drawable) {
        Bitmap image = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        assertColour(frame, x, y, image.getPixel(0, 0));
    }

    static void assertColour(Bitmap frame, int x, int y, int colour) {
        assertTrue(String.format("pixel %d,%d is %08x, not %08x", x, y, frame.getPixel(x, y), colour),
                close(frame.getPixel(x, y), colour));
    }

    /** Equal within what a 16-bit frame keeps of a colour. */
    static boolean close(int a, int b) {
        // Compares the blue, green and red bytes, allowing a difference of 8 in each; alpha, bits
        // 24 to 31, is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            if (Math.abs((a >> shift & 255) - (b >> shift & 255)) > 8) {
                return false;
            }
        }
        return true;
    }
}
