/*
 * Stand-in for the Sony SmartExtension API's Control interface, which no registry serves: the
 * constants that the calendar controls use and that the extension library stand-in and the host
 * stand-in (stubs/host) share. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.aef.control;

public interface Control {

    interface Intents {
        /** Host to extension. */
        String REGISTER_REQUEST_INTENT = "com.sonyericsson.extras.liveware.aef.REGISTER_REQUEST";
        String CONTROL_START_INTENT = "com.sonyericsson.extras.liveware.aef.control.START";
        String CONTROL_RESUME_INTENT = "com.sonyericsson.extras.liveware.aef.control.RESUME";
        String CONTROL_PAUSE_INTENT = "com.sonyericsson.extras.liveware.aef.control.PAUSE";
        String CONTROL_STOP_INTENT = "com.sonyericsson.extras.liveware.aef.control.STOP";
        String CONTROL_TOUCH_EVENT_INTENT = "com.sonyericsson.extras.liveware.aef.control.TOUCH_EVENT";
        String CONTROL_SWIPE_EVENT_INTENT = "com.sonyericsson.extras.liveware.aef.control.SWIPE_EVENT";

        /** Extension to host. */
        String REGISTRATION_INTENT = "com.sonyericsson.extras.liveware.aef.REGISTRATION";
        String CONTROL_DISPLAY_DATA_INTENT = "com.sonyericsson.extras.liveware.aef.control.DISPLAY_DATA";

        /** The host's package and what its watch has: control API level and display size. */
        String EXTRA_AHA_PACKAGE_NAME = "aha_package_name";
        String EXTRA_CONTROL_API_VERSION = "control_api_version";
        String EXTRA_DISPLAY_WIDTH = "display_width";
        String EXTRA_DISPLAY_HEIGHT = "display_height";

        String EXTRA_TOUCH_ACTION = "action";
        String EXTRA_X_POS = "x_pos";
        String EXTRA_Y_POS = "y_pos";
        String EXTRA_SWIPE_DIRECTION = "direction";
        /** A PNG image. */
        String EXTRA_DATA = "data";

        String EXTRA_EXTENSION_KEY = "extension_key";
        /** The ContentValues of RegistrationInformation.getExtensionRegistrationConfiguration(). */
        String EXTRA_REGISTRATION_CONFIGURATION = "registration_configuration";
        String EXTRA_REQUIRED_CONTROL_API_VERSION = "required_control_api_version";
        String EXTRA_TARGET_CONTROL_API_VERSION = "target_control_api_version";

        int TOUCH_ACTION_RELEASE = 2;
        int SWIPE_DIRECTION_LEFT = 2;
        int SWIPE_DIRECTION_RIGHT = 3;
    }
}
