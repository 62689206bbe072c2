/*
 * Stand-in for the Sony SmartExtension utils library's ExtensionUtils, which no registry serves:
 * only the member that the calendar code calls. Written from its caller.
 */
package com.sonyericsson.extras.liveware.extension.util;

import android.content.ContentResolver;
import android.content.Context;

public class ExtensionUtils {

    /** The android.resource URI by which the host reads one of the extension's resources. */
    public static String getUriString(final Context context, final int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + resourceId;
    }
}
