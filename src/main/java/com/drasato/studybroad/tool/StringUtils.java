/*
 * Checks and formats text: blank strings, mobile numbers, recording lengths, day keys and scores.
 */
package com.drasato.studybroad.tool;

import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
	 */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isEmpty(String str) {
		// Whitespace-only text counts as empty.
		return str == null || str.trim().length() == 0;
	}

	public static boolean isPhone(String phone) {
		return phone != null && PHONE.matcher(phone).matches();
	}

	/**
	 * Seconds as a recording label, e.g. 75 -> 1'15".
	 */
	public static String secondChangeTime(int seconds) {
		int minute = seconds / 60;
		int second = seconds % 60;
		if (minute > 0) {
			// Seconds are not padded, so 62 gives 1'2".
			return minute + "'" + second + "\"";
		}
		return second + "\"";
	}

	/**
	 * Zero-padded yyyy-MM-dd, the form of the server's day keys.
	 */
	public static String formatDate(int year, int month, int day) {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	/**
	 * A score without a trailing ".0": 85.0 -> "85", 85.5 -> "85.5".
	 */
	public static String doubleTrans(double d) {
		// Math.round returns a long, so the difference is zero only when d is already a whole
		// number.
		if (Math.round(d) - d == 0) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}
}
