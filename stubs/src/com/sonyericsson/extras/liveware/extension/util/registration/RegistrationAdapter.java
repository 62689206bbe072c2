/*
 * Stand-in for the Sony SmartExtension utils library's RegistrationAdapter, which no registry
 * serves. What a host's watch has (control API level, display size) comes with each host intent;
 * ExtensionService keeps it here and the controls read it back. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sonyericsson.extras.liveware.aef.control.Control;

public class RegistrationAdapter {

    private static final String HOSTS = "host_applications";

    public static void setHostApplication(final Context context, final Intent intent) {
        String host = intent.getStringExtra(Control.Intents.EXTRA_AHA_PACKAGE_NAME);
        context.getSharedPreferences(HOSTS, Context.MODE_PRIVATE).edit()
                .putInt(host + "/api", intent.getIntExtra(Control.Intents.EXTRA_CONTROL_API_VERSION, 0))
                .putInt(host + "/width", intent.getIntExtra(Control.Intents.EXTRA_DISPLAY_WIDTH, 0))
                .putInt(host + "/height", intent.getIntExtra(Control.Intents.EXTRA_DISPLAY_HEIGHT, 0))
                .commit();
    }

    /**
     * Reads only what the last host intent stored, so an unknown host gives API level 0 and a 0x0
     * display; the library queries the host's content provider instead.
     */
    public static HostApplication getHostApplication(final Context context,
            final String hostAppPackageName) {
        SharedPreferences hosts = context.getSharedPreferences(HOSTS, Context.MODE_PRIVATE);
        DisplayInfo display = new DisplayInfo(hosts.getInt(hostAppPackageName + "/width", 0),
                hosts.getInt(hostAppPackageName + "/height", 0));
        return new HostApplication(hosts.getInt(hostAppPackageName + "/api", 0),
                new DeviceInfo(display));
    }
}
