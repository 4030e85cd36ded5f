/*
 * Debounces clicks with a single timestamp shared by every caller in the process.
 */
package com.drasato.studybroad.tool;

public class ButtonControl {

	private static final long MIN_CLICK_INTERVAL = 500;

	private static long lastClickTime;

	/**
	 * True when called again within 500 ms of the previous call.
	 */
	public static synchronized boolean isFastClick() {
		long now = System.currentTimeMillis();
		boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
		// The time is recorded even for a fast call, so taps every 300 ms keep returning true.
		lastClickTime = now;
		return fast;
	}
}
