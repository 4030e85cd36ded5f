// Stand-in for the GoKuai Yunku SDK's UtilFile (not served by any registry): file name helpers.
package com.gokuai.yunkuandroidsdk.util;

import java.util.Locale;

public class UtilFile {

    /** The lower-case text after the last dot, "" when there is none. Example: "a.PDF" gives "pdf". */
    public static String getExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1).toLowerCase(Locale.US);
    }
}
