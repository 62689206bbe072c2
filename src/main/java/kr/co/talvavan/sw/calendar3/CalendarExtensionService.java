/*
 * Android service that registers the calendar extension with the host application and creates one
 * control per connected host. The control type is chosen at creation time. A SmartWatch 2 host
 * gets CalendarControlSmartWatch2. Otherwise the host's display sizes are compared with the sizes
 * the other two control classes report, and the first match decides.
 */
package kr.co.talvavan.sw.calendar3;

import android.os.Handler;
import android.util.Log;

import com.sonyericsson.extras.liveware.extension.util.ExtensionService;
import com.sonyericsson.extras.liveware.extension.util.control.ControlExtension;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.DeviceInfoHelper;
import com.sonyericsson.extras.liveware.extension.util.registration.DisplayInfo;
import com.sonyericsson.extras.liveware.extension.util.registration.HostApplication;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationAdapter;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

public class CalendarExtensionService extends ExtensionService {

    public static final String LOG_TAG = "Calendar3";

    /**
     * Passed to the ExtensionService base class as this extension's key.
     */
    public static final String EXTENSION_KEY = "kr.co.talvavan.sw.calendar3.key";

    public CalendarExtensionService() {
        super(EXTENSION_KEY);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(LOG_TAG, "Calendar1ControlService: onCreate");
    }

    @Override
    protected RegistrationInformation getRegistrationInformation() {
        return new CalendarRegistrationInformation(this);
    }

    @Override
    protected boolean keepRunningWhenConnected() {
        // The base class is told not to keep the service running while a host is connected.
        return false;
    }

    @Override
    public ControlExtension createControlExtension(final String hostAppPackageName) {
        HostApplication hostApp = null;

        boolean advancedFeaturesSupported =
                DeviceInfoHelper.isSmartWatch2ApiAndScreenDetected(this, hostAppPackageName);

        if (advancedFeaturesSupported) {
            // Each control gets its own Handler, bound to the looper of the thread that creates
            // the control.
            return new CalendarControlSmartWatch2(hostAppPackageName, this, new Handler());

        } else {
            // Pick the control whose size matches one of the host's displays
            int controlSWWidth = CalendarControlSmartWatch.getSupportedControlWidth(this);
            int controlSWHeight = CalendarControlSmartWatch.getSupportedControlHeight(this);
            int controlSWHPWidth = CalendarControlSmartWirelessHeadsetPro.getSupportedControlWidth(this);
            int controlSWHPHeight = CalendarControlSmartWirelessHeadsetPro.getSupportedControlHeight(this);

            // Only needed on this path, since the SmartWatch 2 check already decides the first
            // branch.
            hostApp = RegistrationAdapter.getHostApplication(this, hostAppPackageName);

            // Devices and displays are checked in the order the host lists them, and the first
            // display matching either size wins. On a single display, the SmartWatch size is
            // tested before the headset size.
            for (DeviceInfo device : hostApp.getDevices()) {
                for (DisplayInfo display : device.getDisplays()) {

                    if (display.sizeEquals(controlSWWidth, controlSWHeight)) {
                        return new CalendarControlSmartWatch(hostAppPackageName, this, new Handler());
                    }

                    if (display.sizeEquals(controlSWHPWidth, controlSWHPHeight)) {
                        return new CalendarControlSmartWirelessHeadsetPro(hostAppPackageName, this, new Handler());
                    }
                }
            }

            // Reached when no display of any device matches a supported size.
            throw new IllegalArgumentException("No control for: " + hostAppPackageName);
        }
    }
}
