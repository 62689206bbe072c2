/*
 * Stand-in for the Sony SmartExtension utils library's RegistrationInformation, which no registry
 * serves: what an extension tells the host when it registers. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.ContentValues;

public abstract class RegistrationInformation {

    public abstract int getRequiredControlApiVersion();

    public abstract int getTargetControlApiVersion();

    public abstract int getRequiredSensorApiVersion();

    public abstract int getRequiredNotificationApiVersion();

    public abstract int getRequiredWidgetApiVersion();

    public abstract ContentValues getExtensionRegistrationConfiguration();

    /** The extension is registered only with a host that has a display of a supported size. */
    public abstract boolean isDisplaySizeSupported(int width, int height);
}
