// Stand-in for the GoKuai Yunku SDK's Util (not served by any registry): file deletion and the
// network check (the stand-in has no connectivity probe and reports the network as available).
package com.gokuai.yunkuandroidsdk.util;

import java.io.File;

public class Util {

    public static boolean isNetworkAvailableEx() {
        return true;
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }
}
