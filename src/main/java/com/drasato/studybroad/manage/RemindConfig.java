/*
 * Stores reminder flags in a private SharedPreferences file named "remind", through one instance
 * built when the class loads. Call getConfig first: it fills in the application context and the
 * preferences once, and every other method reads or writes through them with a synchronous commit.
 */
package com.drasato.studybroad.manage;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class RemindConfig {

    private static String TAG = RemindConfig.class.getSimpleName();

    private static boolean DEBUG = false;

    private Context mContext;

    public SharedPreferences mPreferences;

    /**
     * getConfig sets the context and preferences only while they are null, so any context passed
     * on a later call is ignored.
     */
    private static RemindConfig instance = new RemindConfig();

    private RemindConfig() {
    }

    public static RemindConfig getConfig(Context context) {

        if (instance.mContext == null) {
            instance.mContext = context.getApplicationContext();
        }

        if (instance.mPreferences == null) {
            instance.mPreferences = instance.mContext.getSharedPreferences(
                    "remind", Context.MODE_PRIVATE);
        }
        return instance;
    }

    public SharedPreferences getSharedPreferences() {
        return mPreferences;
    }

    public void clearData() {
        Editor editor = mPreferences.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存是否今天显示的标记
     * @param today
     * @return
     */
    public boolean setSaveToday(String today) {

        Editor editor = mPreferences.edit();
        editor.putString("today", today);
        editor.commit();
        return true;
    }

    public String getSaveToday() {
        return mPreferences.getString("today", "");
    }

    /**
     * 保存uid及当前日期
     * @param uid
     * @param time
     * @return
     */
    public boolean setUid(String uid, String time) {
        // The uid itself is the preference key and time is its value, so a uid equal to "today"
        // shares the slot used by setSaveToday. getUid returns "" when no entry exists.
        Editor editor = mPreferences.edit();
        editor.putString(uid, time);
        editor.commit();
        return true;
    }

    public String getUid(String uid) {
        return mPreferences.getString(uid, "");
    }
}
