/*
 * Stores, reads and removes draft JSON strings in the private "drafts" preferences file, each
 * under the caller's key.
 */
package com.drasato.studybroad.tool;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Unsent task drafts (TaskModel JSON) kept in preferences, one entry per draft key.
 */
public class DraftsUtils {

	private static final String PREFS_NAME = "drafts";

	private static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static boolean haveDraftTaskContent(Context context, String key) {
		// An empty or null key always counts as having no draft.
		return !TextUtils.isEmpty(key) && getPreferences(context).contains(key);
	}

	public static String getDraftTaskContent(Context context, String key) {
		// A missing draft reads as "", not null.
		return getPreferences(context).getString(key, "");
	}

	public static void putDraftTaskContent(Context context, String key, String json) {
		// apply writes to disk in the background, but later reads in this process already see the
		// new value.
		getPreferences(context).edit().putString(key, json).apply();
	}

	public static void removeDraftTaskKey(Context context, String key) {
		if (!TextUtils.isEmpty(key)) {
			getPreferences(context).edit().remove(key).apply();
		}
	}
}
