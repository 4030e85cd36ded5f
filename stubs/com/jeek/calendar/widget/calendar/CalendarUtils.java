// Stand-in for the jeek calendar's CalendarUtils (a modified copy of that project, not served by any registry):
// keeps, per month, the days that show a task dot in the month views.
package com.jeek.calendar.widget.calendar;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class CalendarUtils {

    private static CalendarUtils sUtils;

    /** "year-month" (month 1-based) to the days with tasks. */
    private final Map<String, Set<Integer>> mTaskHints = new HashMap<String, Set<Integer>>();

    private CalendarUtils() {
    }

    public static synchronized CalendarUtils getInstance(Context context) {
        if (sUtils == null) {
            sUtils = new CalendarUtils();
        }
        return sUtils;
    }

    public synchronized void clearHint() {
        mTaskHints.clear();
    }

    /**
     * month is 1-based; dayCounts maps a day ("09") to its task count ("3"). A count above 0 sets the
     * day's dot, 0 clears it.
     */
    public synchronized void addTaskHints(int year, int month, Map<String, String> dayCounts) {
        Set<Integer> days = days(year, month);
        for (Map.Entry<String, String> entry : dayCounts.entrySet()) {
            int day = Integer.parseInt(entry.getKey());
            if (Integer.parseInt(entry.getValue()) > 0) {
                days.add(day);
            } else {
                days.remove(day);
            }
        }
    }

    public synchronized void addTaskHint(int year, int month, int day) {
        days(year, month).add(day);
    }

    public synchronized void removeTaskHint(int year, int month, int day) {
        days(year, month).remove(day);
    }

    /** A copy of the days of this month (1-based) that have tasks. */
    public synchronized Set<Integer> getTaskHints(int year, int month) {
        return new HashSet<Integer>(days(year, month));
    }

    private Set<Integer> days(int year, int month) {
        String key = year + "-" + month;
        Set<Integer> days = mTaskHints.get(key);
        if (days == null) {
            days = new HashSet<Integer>();
            mTaskHints.put(key, days);
        }
        return days;
    }
}
