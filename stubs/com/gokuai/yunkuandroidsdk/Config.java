// Stand-in for the GoKuai Yunku SDK's Config (not served by any registry): the preview (conversion)
// server address, kept in the app's preferences, and where a converted PDF is stored locally
// (<external storage>/yunku/pdf/<file hash>.pdf; the SDK's call takes no Context).
package com.gokuai.yunkuandroidsdk;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class Config {

    private static final String PREFS_NAME = "yunku_config";
    private static final String KEY_PREVIEW_SITE = "preview_site";

    public static String URL_SOCKET_PREVIEW = "";

    public static String getPreviewSite(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PREVIEW_SITE, "");
    }

    public static void setPreviewSite(Context context, String site) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(KEY_PREVIEW_SITE, site).apply();
    }

    public static String getPdfFilePath(String fileHash) {
        File dir = new File(Environment.getExternalStorageDirectory(), "yunku/pdf");
        return new File(dir, fileHash + ".pdf").getPath();
    }
}
