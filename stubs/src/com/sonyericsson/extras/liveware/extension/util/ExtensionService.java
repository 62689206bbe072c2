/*
 * Stand-in for the Sony SmartExtension utils library's ExtensionService, which no registry serves.
 * It takes each host intent that ExtensionReceiver forwards: a registration request sends the
 * extension's registration to a host with a supported display; a control start creates and starts
 * that host's ControlExtension, and the later control intents reach its callbacks. Written from
 * this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.sonyericsson.extras.liveware.aef.control.Control.Intents;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.control.ControlTouchEvent;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

import java.util.HashMap;
import java.util.Map;

public abstract class ExtensionService extends Service {

    private final String mExtensionKey;

    /** The running control of each host, by host package. */
    private final Map<String, ControlExtension> mControls = new HashMap<>();

    public ExtensionService(final String extensionKey) {
        mExtensionKey = extensionKey;
    }

    protected abstract RegistrationInformation getRegistrationInformation();

    /** When false, the service stops itself while no control runs. */
    protected boolean keepRunningWhenConnected() {
        return true;
    }

    public ControlExtension createControlExtension(final String hostAppPackageName) {
        return null;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        if (intent != null) {
            onHostIntent(intent);
        }
        if (mControls.isEmpty() && !keepRunningWhenConnected()) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        for (ControlExtension control : mControls.values()) {
            control.onDestroy();
        }
        mControls.clear();
        super.onDestroy();
    }

    private void onHostIntent(final Intent intent) {
        String host = intent.getStringExtra(Intents.EXTRA_AHA_PACKAGE_NAME);
        String action = intent.getAction();
        ControlExtension control = mControls.get(host);

        // Only registration and a control start read what the host's watch has.
        if (Intents.REGISTER_REQUEST_INTENT.equals(action)) {
            RegistrationAdapter.setHostApplication(this, intent);
            register(host);
        } else if (Intents.CONTROL_START_INTENT.equals(action)) {
            RegistrationAdapter.setHostApplication(this, intent);
            control = createControlExtension(host);
            mControls.put(host, control);
            control.onStart();
        } else if (control == null) {
            Log.w("ExtensionService", "No control running for " + host + ": " + action);
        } else if (Intents.CONTROL_RESUME_INTENT.equals(action)) {
            control.onResume();
        } else if (Intents.CONTROL_PAUSE_INTENT.equals(action)) {
            control.onPause();
        } else if (Intents.CONTROL_STOP_INTENT.equals(action)) {
            mControls.remove(host);
            control.onStop();
            control.onDestroy();
        } else if (Intents.CONTROL_TOUCH_EVENT_INTENT.equals(action)) {
            control.onTouch(new ControlTouchEvent(intent.getIntExtra(Intents.EXTRA_TOUCH_ACTION, -1),
                    intent.getIntExtra(Intents.EXTRA_X_POS, 0),
                    intent.getIntExtra(Intents.EXTRA_Y_POS, 0)));
        } else if (Intents.CONTROL_SWIPE_EVENT_INTENT.equals(action)) {
            control.onSwipe(intent.getIntExtra(Intents.EXTRA_SWIPE_DIRECTION, -1));
        }
    }

    /**
     * The Sony library registers by writing the extension's configuration and API levels into the
     * host's registration content provider; this stub instead broadcasts them in one
     * REGISTRATION_INTENT, which is what the host side here listens for.
     */
    private void register(final String host) {
        RegistrationInformation information = getRegistrationInformation();
        for (DeviceInfo device : RegistrationAdapter.getHostApplication(this, host).getDevices()) {
            for (DisplayInfo display : device.getDisplays()) {
                if (information.isDisplaySizeSupported(display.getWidth(), display.getHeight())) {
                    Intent registration = new Intent(Intents.REGISTRATION_INTENT);
                    registration.putExtra(Intents.EXTRA_AHA_PACKAGE_NAME, host);
                    registration.putExtra(Intents.EXTRA_EXTENSION_KEY, mExtensionKey);
                    registration.putExtra(Intents.EXTRA_REGISTRATION_CONFIGURATION,
                            information.getExtensionRegistrationConfiguration());
                    registration.putExtra(Intents.EXTRA_REQUIRED_CONTROL_API_VERSION,
                            information.getRequiredControlApiVersion());
                    registration.putExtra(Intents.EXTRA_TARGET_CONTROL_API_VERSION,
                            information.getTargetControlApiVersion());
                    sendBroadcast(registration);
                    return;
                }
            }
        }
        Log.w("ExtensionService", "No supported display on " + host + ": not registered");
    }
}
