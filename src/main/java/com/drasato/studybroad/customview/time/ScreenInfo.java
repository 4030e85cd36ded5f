/*
 * Reads the default display's metrics once, at construction, and keeps only the height in pixels.
 */
package com.drasato.studybroad.customview.time;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen size of the given activity's display, in pixels.
 */
public class ScreenInfo {

    private final int mHeight;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Fixed at construction; a later change in screen size isn't picked up.
        mHeight = metrics.heightPixels;
    }

    public int getHeight() {
        return mHeight;
    }
}
