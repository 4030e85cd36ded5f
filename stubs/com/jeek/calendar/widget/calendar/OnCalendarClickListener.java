// Stand-in for the jeek calendar's OnCalendarClickListener (a modified copy of that project, not served by any
// registry). Months are 0-based as in java.util.Calendar, except in instantiateItem, which gets a 1-based month.
package com.jeek.calendar.widget.calendar;

public interface OnCalendarClickListener {

    /** A day was selected, by a tap or by paging to another month. */
    void onClickDate(int year, int month, int day);

    /** Another month page became current; day is the day selected in it. */
    void onPageChange(int year, int month, int day);

    /** The page of this month (1-based) was created, so its data can be loaded. */
    void instantiateItem(int year, int month);
}
