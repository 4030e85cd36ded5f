// Stand-in for iFlytek's Sunflower statistics FlowerCollector (not served by any registry): events
// are not collected here.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {

    public static void onEvent(Context context, String eventId) {
    }
}
