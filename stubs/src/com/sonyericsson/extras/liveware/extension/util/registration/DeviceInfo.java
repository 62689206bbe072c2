/*
 * Stand-in for the Sony SmartExtension utils library's DeviceInfo, which no registry serves: a
 * watch and its display. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import java.util.Collections;
import java.util.List;

public class DeviceInfo {

    private final DisplayInfo mDisplay;

    DeviceInfo(final DisplayInfo display) {
        mDisplay = display;
    }

    public List<DisplayInfo> getDisplays() {
        // Always exactly one display, whereas the library lists each display the host reports.
        return Collections.singletonList(mDisplay);
    }
}
