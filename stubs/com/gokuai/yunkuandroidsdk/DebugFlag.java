// Stand-in for the GoKuai Yunku SDK's DebugFlag (not served by any registry): debug logging.
package com.gokuai.yunkuandroidsdk;

import android.util.Log;

public class DebugFlag {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
