/*
 * Stand-in for the Sony SmartExtension utils library's DeviceInfoHelper, which no registry serves:
 * only the member that the calendar code calls. Written from its caller.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;

public class DeviceInfoHelper {

    /** True for a host with control API 2 or more and a SmartWatch 2 display (220x176). */
    public static boolean isSmartWatch2ApiAndScreenDetected(final Context context,
            final String hostAppPackageName) {
        HostApplication host = RegistrationAdapter.getHostApplication(context, hostAppPackageName);
        if (host.getControlApiVersion() < 2) {
            return false;
        }
        for (DeviceInfo device : host.getDevices()) {
            for (DisplayInfo display : device.getDisplays()) {
                if (display.sizeEquals(220, 176)) {
                    return true;
                }
            }
        }
        return false;
    }
}
