/*
 * Process-wide helpers bound to the application context: the version name, status bar colouring,
 * MD5 hex digests and the current time as text. getInstance must be called before the instance
 * methods that read mContext.
 */
package com.drasato.studybroad.tool;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {

	private static AppUtils instance;

	private Context mContext;

	// the context is taken on every call, so a new Application (e.g. a new test) is never stale
	public static synchronized AppUtils getInstance(Context context) {
		if (instance == null) {
			instance = new AppUtils();
		}
		// Keeping the application context rather than the caller stops the static instance from
		// holding an Activity.
		instance.mContext = context.getApplicationContext();
		return instance;
	}

	/**
	 * The app's versionName, "" if the package can't be read.
	 */
	public String getVersion() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Colours the status bar (API 21+) with the colour resource colorRes.
	 */
	public void setStateColor(int colorRes, Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = activity.getWindow();
			// A translucent status bar ignores setStatusBarColor, and the colour is only drawn
			// while the window draws system bar backgrounds, so both flags change first.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(activity.getResources().getColor(colorRes));
		}
	}

	/**
	 * Lower-case hex MD5 of the UTF-8 bytes of str.
	 */
	public String getMD5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff maps a negative byte into 0 to 255, so -1 becomes 255 and
				// prints "ff". Every byte therefore gives two digits, and the result is 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Device time as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getSystemTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
