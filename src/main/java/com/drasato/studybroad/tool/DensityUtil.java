/*
 * Converts dp to pixels using the display density captured at the latest getInstance call.
 */
package com.drasato.studybroad.tool;

import android.content.Context;

public class DensityUtil {

	private static DensityUtil instance;

	private float mDensity;

	public static synchronized DensityUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DensityUtil();
		}
		instance.mDensity = context.getResources().getDisplayMetrics().density;
		return instance;
	}

	public int dip2px(float dpValue) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
		// and becomes 28.
		return (int) (dpValue * mDensity + 0.5f);
	}
}
