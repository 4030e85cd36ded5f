/*
 * Formats audio lengths, and converts between Date and text using a pattern the caller supplies.
 */
package com.drasato.studybroad.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyDateUtils {

	/**
	 * Milliseconds as "mm:ss".
	 */
	public static String getAudioDate(int ms) {
		// Minutes are not capped at 60: 3,725,000 ms gives "62:05".
		int seconds = ms / 1000;
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	public static Date stringToDate(String str, String pattern) throws ParseException {
		// Throws ParseException when the start of str does not match the pattern.
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(str);
	}

	public static String dateToString(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
