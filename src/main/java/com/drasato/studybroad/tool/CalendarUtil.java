/*
 * Formats epoch milliseconds or the current time as day, clock or day-and-time text in the device
 * time zone, using a new formatter on each call.
 */
package com.drasato.studybroad.tool;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {

	public static String getToday() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}

	/**
	 * Epoch milliseconds (as text) to "HH:mm".
	 */
	public static String getStrTime(String time) {
		// A time string that is not a whole number makes Long.valueOf throw NumberFormatException.
		return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(Long.valueOf(time)));
	}

	public static String timestampToDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}

	public static String timestampToYear(long time) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
	}
}
