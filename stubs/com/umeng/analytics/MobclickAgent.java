// Stand-in for Umeng analytics' MobclickAgent (not served by any registry): page statistics are
// not collected here, so both hooks are no-ops.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    // click events (ConstantClickEvent) are not collected either
    public static void onEvent(Context context, String eventId) {
    }
}
