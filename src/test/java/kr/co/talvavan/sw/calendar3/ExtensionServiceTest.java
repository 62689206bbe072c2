/*
 * Checks the service's side of the host protocol through HostStandIn. It covers the registration
 * it sends and for which display sizes, the control class picked for each display, and whether
 * tap, swipe, ringer, pause, resume and stop intents reach the control and end in the expected
 * frames or service state.
 */
package kr.co.talvavan.sw.calendar3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.sonyericsson.extras.liveware.aef.control.Control.Intents;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.HostStandIn;

public class ExtensionServiceTest extends HostTest {

    /**
     * The numeric form of a resource URI, package then id, which the registration must carry for
     * each icon.
     */
    private static String uri(int drawable) {
        return "android.resource://kr.co.talvavan.sw.calendar3/" + drawable;
    }

    @Test
    public void registersWithAHostOfASupportedDisplayOnly() throws Exception {
        run("sw1", "register");
        ContentValues values = host.registration.getParcelableExtra(Intents.EXTRA_REGISTRATION_CONFIGURATION);
        assertEquals("Calendar", values.getAsString("name"));
        assertEquals("Calendar settings", values.getAsString("configurationText"));
        assertEquals(CalendarPreferenceActivity.class.getName(), values.getAsString("configurationActivity"));
        assertEquals(CalendarExtensionService.EXTENSION_KEY, values.getAsString("extension_key"));
        assertEquals(uri(R.drawable.app_icon), values.getAsString("iconLargeUri"));
        assertEquals(uri(R.drawable.icon_36), values.getAsString("extensionIconUri"));
        assertEquals(uri(R.drawable.icon_48), values.getAsString("extension48PxIconUri"));
        assertEquals(uri(R.drawable.icn_18x18_black_white_sample_control), values.getAsString("extensionIconUriBlackWhite"));
        assertEquals(0, (int) values.getAsInteger("notificationApiVersion"));
        assertEquals("kr.co.talvavan.sw.calendar3", values.getAsString("packageName"));
        // Registration asks for control API 1 at least and targets API 2.
        assertEquals(1, host.registration.getIntExtra(Intents.EXTRA_REQUIRED_CONTROL_API_VERSION, 0));
        assertEquals(2, host.registration.getIntExtra(Intents.EXTRA_TARGET_CONTROL_API_VERSION, 0));

        assertNotNull(run("sw2", "register").registration);
        assertNotNull(run("headset", "register").registration);
        // Sizes one pixel off a supported display register nothing: 128x127 is a row short of
        // sw1's 128x128, and 127x36 is a column short of the headset's 128x36.
        assertNull(run("128x127", "register").registration);
        assertNull(run("127x36", "register").registration);
    }

    @Test
    public void eachDisplayGetsItsControl() throws Exception {
        run("sw1", "start");
        assertSame(CalendarControlSmartWatch.class, control().getClass());
        run("sw2", "start");
        assertSame(CalendarControlSmartWatch2.class, control().getClass());
        run("headset", "start");
        assertSame(CalendarControlSmartWirelessHeadsetPro.class, control().getClass());

        // A SmartWatch 2 display on a host of control API 1 fits none of the controls.
        for (String device : new String[] {"220x176", "100x100"}) {
            run(device);
            // The failed control lookup inside the start step reaches the test uncaught, and its
            // message names the host package the intents carried.
            Exception e = assertThrows(IllegalArgumentException.class, () -> host.step("start"));
            assertEquals("No control for: " + HostStandIn.HOST_PACKAGE, e.getMessage());
        }
    }

    @Test
    public void hostEventsReachTheControl() throws Exception {
        run("sw1", "start", "tap 60 100");
        assertShows(frame(), 10, 10, R.drawable.sw1_indicator_spicker);

        // Paused, the control no longer follows the ringer; resumed, it draws the screen again.
        steps("pause", "ringer silent");
        // Counting frames around the resume shows it draws exactly once, and that one frame
        // already has the muted icon set while paused.
        int frames = host.frames.size();
        steps("resume");
        assertEquals(frames + 1, host.frames.size());
        assertShows(frame(), 10, 10, R.drawable.sw1_indicator_spicker_muted);

        // The tap at 60,100 toggles back to the month, and a right swipe goes one month back,
        // hence title(-1).
        steps("tap 60 100", "swipe right");
        assertShows(frame(), 1, 1, R.drawable.sw1_month_pattern_01);
        assertEquals(title(-1), text(R.id.sw1_month_title));

        // Stopped, the control is destroyed and the service, no longer needed, stops itself.
        steps("stop");
        // service() is null because HostStandIn destroys and drops a service that stopped itself.
        assertNull(host.service());

        // A stopped SmartWatch 2 control no longer listens to the phone's signal.
        run("sw2", "start", "stop");
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // The shadow keeps the last listen flags, so LISTEN_NONE means the control's listener was
        // removed on stop.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(phone).getEventFlags());
    }
}
