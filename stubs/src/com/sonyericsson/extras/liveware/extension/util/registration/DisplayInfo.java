/*
 * Stand-in for the Sony SmartExtension utils library's DisplayInfo, which no registry serves: a
 * watch display's size in pixels. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.registration;

public class DisplayInfo {

    private final int mWidth;
    private final int mHeight;

    DisplayInfo(final int width, final int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public boolean sizeEquals(final int width, final int height) {
        return mWidth == width && mHeight == height;
    }
}
