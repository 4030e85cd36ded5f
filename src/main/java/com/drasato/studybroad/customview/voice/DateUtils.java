/*
 * Static helpers that format a number of seconds as a minute/second label and read or write dates
 * in one "yyyy-MM-dd" pattern with a Chinese locale.
 */
package com.drasato.studybroad.customview.voice;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date and audio-length formatting.
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * Audio length label: 45 → 45", 65 → 1'05", 0 → 0".
     */
    public static String getAudioTimeWithMinuite(int seconds) {
        if (seconds < 60) {
            return seconds + "\"";
        }
        // Seconds are zero-padded to two digits, e.g. 125 gives 2'05".
        return seconds / 60 + "'" + String.format(Locale.CHINA, "%02d", seconds % 60) + "\"";
    }

    /**
     * Compares two "yyyy-MM-dd" dates: 1 when d1 is later, -1 when earlier, 0 when the same day or
     * unreadable.
     */
    public static int compare_date(String d1, String d2) {
        // A new formatter on each call, because a SimpleDateFormat isn't thread-safe to share.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
        try {
            Date date1 = format.parse(d1);
            Date date2 = format.parse(d2);
            // signum folds any ordering result to -1, 0 or 1.
            return Integer.signum(date1.compareTo(date2));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getCurrentDate() {
        return new SimpleDateFormat(DATE_FORMAT, Locale.CHINA).format(new Date());
    }
}
