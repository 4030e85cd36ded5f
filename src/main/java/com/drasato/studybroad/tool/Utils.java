/*
 * Helpers for opening the dialler, formatting sizes, durations and month titles, and comparing
 * lesson times written as "yyyy.MM.dd HH:mm" with the current time.
 */
package com.drasato.studybroad.tool;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	// lesson times as the server writes them (SectBegin / SectEnd)
	private static final String LESSON_TIME = "yyyy.MM.dd HH:mm";

	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only fills the number into the dialler; FLAG_ACTIVITY_NEW_TASK lets this
		// work from a context that is not an Activity.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Byte count as B / KB / MB / GB text.
	 */
	public static String getPrintSize(long size) {
		DecimalFormat df = new DecimalFormat("0.00");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// For example, 1023 gives "1023B" and 1536 gives "1.50KB".
			return df.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return df.format(size / (1024.0 * 1024)) + "MB";
		}
		return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * Milliseconds as "mm:ss", or "HH:mm:ss" from one hour on.
	 */
	public static String formatTime(int ms) {
		int seconds = ms / 1000;
		int hour = seconds / 3600;
		if (hour > 0) {
			// 3,725,000 ms is 3725 s and shows as "01:02:05"; 125,000 ms shows as "02:05".
			return String.format(Locale.CHINA, "%02d:%02d:%02d", hour, seconds % 3600 / 60, seconds % 60);
		}
		return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
	}

	/**
	 * Month title; month is 1-based and may run one past either end (0 or 13).
	 */
	public static String getYearMonth(int year, int month) {
		if (month < 1) {
			// Month 0 becomes December of the previous year and 13 becomes January of the next;
			// months further out are not wrapped again.
			year--;
			month += 12;
		} else if (month > 12) {
			year++;
			month -= 12;
		}
		return year + "年" + month + "月";
	}

	/**
	 * True when the lesson time lies after now.
	 */
	public static boolean isDateOneBigger(String time) {
		try {
			return new SimpleDateFormat(LESSON_TIME, Locale.CHINA).parse(time).after(new Date());
		} catch (Exception e) {
			return false;
		}
	}

	public static boolean IsToday(String time) throws ParseException {
		Date date = new SimpleDateFormat(LESSON_TIME, Locale.CHINA).parse(time);
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		// Both dates are compared as yyyyMMdd in the device time zone, so only the calendar day
		// matters. Unlike isDateOneBigger, unparseable text throws ParseException.
		return day.format(date).equals(day.format(new Date()));
	}
}
