/*
 * Describes this extension to the host: the API levels it needs, its registration values and which
 * screen sizes it can draw on. The control API needs at least level 1 and targets level 2, while
 * the sensor, notification and widget levels are 0. The registration values name the settings
 * activity, the display texts, a fixed extension key, four icon resource URIs and the package
 * name. A display size is supported only when it matches the width and height reported by one of
 * three control classes.
 */
package kr.co.talvavan.sw.calendar3;

import android.content.ContentValues;
import android.content.Context;

import com.sonyericsson.extras.liveware.extension.util.ExtensionUtils;
import com.sonyericsson.extras.liveware.extension.util.registration.RegistrationInformation;

/**
 * Registration information class for this extension.
 *
 */
public class CalendarRegistrationInformation extends RegistrationInformation {

    /**
     * Resolves the string and drawable resources, the package name and the supported control sizes
     * for each method below.
     */
    final Context mContext;

    /**
     * Creates a CalendarRegistrationInformation.
     *
     * @param context
     *            the context.
     */
    protected CalendarRegistrationInformation(final Context context) {
        // Every later method reads mContext, so a missing context is rejected here at construction
        // instead of failing later.
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        mContext = context;
    }

    @Override
    public int getRequiredControlApiVersion() {
        return 1;
    }

    @Override
    public int getTargetControlApiVersion() {
        return 2;
    }

    @Override
    public int getRequiredSensorApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredNotificationApiVersion() {
        return 0;
    }

    @Override
    public int getRequiredWidgetApiVersion() {
        return 0;
    }

    @Override
    public ContentValues getExtensionRegistrationConfiguration() {
        // Drawable resources are turned into URI strings because the registration values carry
        // icons as URIs, not resource ids.
        String extensionIcon = ExtensionUtils.getUriString(mContext, R.drawable.icon_36);
        String extension48Icon = ExtensionUtils.getUriString(mContext, R.drawable.icon_48);
        String iconHostApp = ExtensionUtils.getUriString(mContext, R.drawable.app_icon);
        String iconExtensionBW = ExtensionUtils.getUriString(mContext,
                R.drawable.icn_18x18_black_white_sample_control);

        ContentValues values = new ContentValues();
        values.put("configurationActivity",
                CalendarPreferenceActivity.class.getName());
        values.put("configurationText",
                mContext.getString(R.string.configuration_text));
        values.put("name", mContext.getString(R.string.extension_name));
        values.put("extension_key",
                "kr.co.talvavan.sw.calendar3.key");
        values.put("iconLargeUri",
                iconHostApp);
        values.put("extensionIconUri",
                extensionIcon);
        values.put("extension48PxIconUri",
                extension48Icon);
        values.put("extensionIconUriBlackWhite",
                iconExtensionBW);
        // Takes its value from getRequiredNotificationApiVersion, so it registers 0.
        values.put("notificationApiVersion",
                getRequiredNotificationApiVersion());
        values.put("packageName", mContext.getPackageName());

        return values;
   }

    @Override
    public boolean isDisplaySizeSupported(int width, int height) {
        // Width and height must both come from the same control class; for example, one class's
        // width paired with another class's height matches none of the three pairs and returns
        // false.
        return (width == CalendarControlSmartWatch2.getSupportedControlWidth(mContext) &&
                    height == CalendarControlSmartWatch2.getSupportedControlHeight(mContext))
                ||(width == CalendarControlSmartWatch.getSupportedControlWidth(mContext) &&
                        height == CalendarControlSmartWatch.getSupportedControlHeight(mContext))
                ||(width == CalendarControlSmartWirelessHeadsetPro.getSupportedControlWidth(mContext) &&
                        height == CalendarControlSmartWirelessHeadsetPro.getSupportedControlHeight(mContext));
    }

}
