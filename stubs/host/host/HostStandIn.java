/*
 * Host stand-in: plays the host phone app and its watch, which can't be had here, over Android as
 * Robolectric runs it. Each step reaches the extension as the host or the phone would deliver it:
 * host intents go to ExtensionReceiver, and the service that the receiver starts is run; ringer and
 * battery changes are the phone's broadcasts; "settings" opens the registration's configuration
 * activity and picks an entry of its list. Every bitmap that the control shows is kept, printed and
 * saved as a numbered PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListView;

import com.sonyericsson.extras.liveware.aef.control.Control.Intents;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class HostStandIn {

    public static final String HOST_PACKAGE = "host.standin";

    /** Every frame shown, in order. */
    public final List<Bitmap> frames = new ArrayList<>();
    /** The last registration that the extension sent, or null. */
    public Intent registration;

    private final Application mApp = RuntimeEnvironment.getApplication();
    private final int mWidth;
    private final int mHeight;
    private final int mApiVersion;
    private final File mOut;
    private ServiceController<? extends Service> mService;
    private int mStartId;
    private boolean mResumed;

    /** device: sw1, sw2, headset or WxH; out: where frames are saved, or null. */
    public HostStandIn(String device, File out) {
        String size = device.equals("sw1") ? "128x128" : device.equals("sw2") ? "220x176"
                : device.equals("headset") ? "128x36" : device;
        String[] wh = size.split("x");
        mWidth = Integer.parseInt(wh[0]);
        mHeight = Integer.parseInt(wh[1]);
        mApiVersion = device.equals("sw2") ? 2 : 1;
        mOut = out;
        if (out != null) {
            out.mkdirs();
        }
        IntentFilter filter = new IntentFilter(Intents.REGISTRATION_INTENT);
        filter.addAction(Intents.CONTROL_DISPLAY_DATA_INTENT);
        battery(100);
        mApp.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onExtensionIntent(intent);
            }
        }, filter);
    }

    /** The service that runs the extension now, or null. */
    public Service service() {
        return mService == null ? null : mService.get();
    }

    public void step(String line) throws Exception {
        System.out.println("> " + line);
        String[] w = line.trim().split("\\s+");
        switch (w[0]) {
            case "register":
                registration = null;
                send(Intents.REGISTER_REQUEST_INTENT);
                if (registration == null) {
                    System.out.println("  not registered");
                }
                break;
            case "start":
                send(Intents.CONTROL_START_INTENT);
                send(Intents.CONTROL_RESUME_INTENT);
                mResumed = true;
                break;
            case "resume":
                send(Intents.CONTROL_RESUME_INTENT);
                mResumed = true;
                break;
            case "pause":
                send(Intents.CONTROL_PAUSE_INTENT);
                mResumed = false;
                break;
            case "stop":
                if (mResumed) {
                    send(Intents.CONTROL_PAUSE_INTENT);
                }
                mResumed = false;
                send(Intents.CONTROL_STOP_INTENT);
                break;
            case "tap":
                // Only a release is sent for a tap; the Sony host also sends a press before it and
                // a long press while a finger is held, so an extension that acts on a press sees
                // nothing here.
                send(hostIntent(Intents.CONTROL_TOUCH_EVENT_INTENT)
                        .putExtra(Intents.EXTRA_TOUCH_ACTION, Intents.TOUCH_ACTION_RELEASE)
                        .putExtra(Intents.EXTRA_X_POS, Integer.parseInt(w[1]))
                        .putExtra(Intents.EXTRA_Y_POS, Integer.parseInt(w[2])));
                break;
            case "swipe":
                // Only left and right are sent, and any word but left gives right; the Sony host
                // also sends up and down swipes, which no step can make here.
                send(hostIntent(Intents.CONTROL_SWIPE_EVENT_INTENT).putExtra(Intents.EXTRA_SWIPE_DIRECTION,
                        w[1].equals("left") ? Intents.SWIPE_DIRECTION_LEFT : Intents.SWIPE_DIRECTION_RIGHT));
                break;
            case "ringer":
                int mode = w[1].equals("silent") ? AudioManager.RINGER_MODE_SILENT
                        : w[1].equals("vibrate") ? AudioManager.RINGER_MODE_VIBRATE : AudioManager.RINGER_MODE_NORMAL;
                ((AudioManager) mApp.getSystemService(Context.AUDIO_SERVICE)).setRingerMode(mode);
                mApp.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION)
                        .putExtra(AudioManager.EXTRA_RINGER_MODE, mode));
                break;
            case "battery":
                battery(Integer.parseInt(w[1]));
                break;
            case "settings":
                settings(w[1].equals("monday") ? 1 : 0);
                break;
            default:
                throw new IllegalArgumentException("Unknown step: " + line);
        }
        idle();
    }

    /** The phone's sticky battery broadcast, which it always has. */
    private void battery(int level) {
        mApp.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /** A host intent, with what this host's watch has. */
    public Intent hostIntent(String action) {
        return new Intent(action)
                .putExtra(Intents.EXTRA_AHA_PACKAGE_NAME, HOST_PACKAGE)
                .putExtra(Intents.EXTRA_CONTROL_API_VERSION, mApiVersion)
                .putExtra(Intents.EXTRA_DISPLAY_WIDTH, mWidth)
                .putExtra(Intents.EXTRA_DISPLAY_HEIGHT, mHeight);
    }

    private void send(String action) {
        send(hostIntent(action));
    }

    /**
     * Broadcasts to the extension's receiver, then runs the service that it starts; lets run only
     * the messages that are due now.
     */
    @SuppressWarnings("unchecked")
    public void send(Intent intent) {
        mApp.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(mApp).getNextStartedService()) != null) {
            if (mService == null) {
                try {
                    mService = Robolectric.buildService(
                            (Class<? extends Service>) Class.forName(started.getComponent().getClassName()),
                            started).create();
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            Service service = mService.get();
            try {
                service.onStartCommand(started, 0, ++mStartId);
            } finally {
                if (shadowOf(service).isStoppedBySelf()) {
                    mService.destroy();
                    mService = null;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the app's queued messages run: page animation frames, the licence answer. */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @SuppressWarnings("unchecked")
    private void settings(int entry) throws Exception {
        if (registration == null) {
            throw new IllegalStateException("settings: the extension has not registered");
        }
        ContentValues values = registration.getParcelableExtra(Intents.EXTRA_REGISTRATION_CONFIGURATION);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(values.getAsString("configurationActivity")))
                .setup();
        ListView list = controller.get().findViewById(android.R.id.list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(entry);
        idle();
        System.out.println("  settings: " + ((Preference) list.getAdapter().getItem(0)).getSummary());
        controller.pause().stop().destroy();
    }

    private void onExtensionIntent(Intent intent) {
        if (Intents.REGISTRATION_INTENT.equals(intent.getAction())) {
            registration = intent;
            System.out.println("  registration: " + intent.getParcelableExtra(Intents.EXTRA_REGISTRATION_CONFIGURATION)
                    + " key=" + intent.getStringExtra(Intents.EXTRA_EXTENSION_KEY)
                    + " requiredControlApi=" + intent.getIntExtra(Intents.EXTRA_REQUIRED_CONTROL_API_VERSION, -1)
                    + " targetControlApi=" + intent.getIntExtra(Intents.EXTRA_TARGET_CONTROL_API_VERSION, -1));
            return;
        }
        // Only the PNG bytes of EXTRA_DATA are read, and each is kept as a whole frame; the Sony
        // host also accepts an image URI instead of bytes, and x and y offsets for a partial
        // update, which this ignores.
        byte[] png = intent.getByteArrayExtra(Intents.EXTRA_DATA);
        Bitmap frame = BitmapFactory.decodeByteArray(png, 0, png.length);
        frames.add(frame);
        String name = String.format("%03d.png", frames.size());
        System.out.println("  frame " + frames.size() + ": " + frame.getWidth() + "x" + frame.getHeight()
                + (mOut == null ? "" : " -> " + new File(mOut, name)));
        if (mOut != null) {
            try {
                Files.write(new File(mOut, name).toPath(), png);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
