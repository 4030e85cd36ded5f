// Stand-in for xUtils 2's LogUtils (xUtils is not served by any registry): logs to android.util.Log under one tag.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    /**
     * Every message goes under this one fixed tag, whereas xUtils 2's LogUtils builds each tag
     * from the calling class, method and line.
     */
    private static final String TAG = "xUtils";

    private LogUtils() {
    }

    public static void e(String content) {
        Log.e(TAG, String.valueOf(content));
    }

    public static void i(String content) {
        Log.i(TAG, String.valueOf(content));
    }
}
