/*
 * Stand-in for the Sony SmartExtension utils library's ControlTouchEvent, which no registry
 * serves: a touch that the host reports. Written from this project's callers.
 */
package com.sonyericsson.extras.liveware.extension.util.control;

/**
 * Has no timestamp, unlike the library's event, which also reports when the touch happened.
 */
public class ControlTouchEvent {

    private final int mAction;
    private final int mX;
    private final int mY;

    public ControlTouchEvent(final int action, final int x, final int y) {
        mAction = action;
        mX = x;
        mY = y;
    }

    public int getAction() {
        return mAction;
    }

    public int getX() {
        return mX;
    }

    public int getY() {
        return mY;
    }
}
