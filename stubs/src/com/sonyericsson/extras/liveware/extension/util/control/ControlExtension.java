/*
 * Stand-in for the Sony SmartExtension utils library's ControlExtension, which no registry serves:
 * the callbacks that ExtensionService calls in the host's order (start, resume ... pause, stop,
 * destroy) and showBitmap, which sends the bitmap to the host as a PNG. Written from this
 * project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.sonyericsson.extras.liveware.aef.control.Control;

import java.io.ByteArrayOutputStream;

public abstract class ControlExtension {

    private final Context mContext;
    private final String mHostAppPackageName;

    public ControlExtension(final Context context, final String hostAppPackageName) {
        mContext = context;
        mHostAppPackageName = hostAppPackageName;
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onTouch(final ControlTouchEvent event) {
    }

    public void onSwipe(final int direction) {
    }

    /** Encodes the bitmap as it is now and sends it to the host's display. */
    protected void showBitmap(final Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Intent intent = new Intent(Control.Intents.CONTROL_DISPLAY_DATA_INTENT);
        intent.putExtra(Control.Intents.EXTRA_AHA_PACKAGE_NAME, mHostAppPackageName);
        intent.putExtra(Control.Intents.EXTRA_DATA, png.toByteArray());
        // Sent with no target package or permission, whereas the library addresses it to the host
        // package under the host permission.
        mContext.sendBroadcast(intent);
    }
}
