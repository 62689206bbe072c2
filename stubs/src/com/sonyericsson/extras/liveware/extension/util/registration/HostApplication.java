/*
 * Stand-in for the Sony SmartExtension utils library's HostApplication, which no registry serves:
 * a host and its watch. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.Collections;
import java.util.List;

public class HostApplication {

    private final int mControlApiVersion;
    private final DeviceInfo mDevice;

    HostApplication(final int controlApiVersion, final DeviceInfo device) {
        mControlApiVersion = controlApiVersion;
        mDevice = device;
    }

    public int getControlApiVersion() {
        return mControlApiVersion;
    }

    public List<DeviceInfo> getDevices() {
        // Always exactly one device, whereas the library lists each device the host reports.
        return Collections.singletonList(mDevice);
    }
}
