// Stand-in for the jeek calendar's ScheduleLayout (a modified copy of that project, not served by any
// registry): a month calendar above the list of the selected day's tasks. No week view, no animations.
package com.jeek.calendar.widget.calendar.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthCalendarView;

public class ScheduleLayout extends LinearLayout {

    private MonthCalendarView mMonthCalendar;
    private ScheduleRecyclerView mScheduleRecyclerView;

    public ScheduleLayout(Context context) {
        this(context, null);
    }

    public ScheduleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mMonthCalendar = new MonthCalendarView(context);
        addView(mMonthCalendar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mScheduleRecyclerView = new ScheduleRecyclerView(context);
        addView(mScheduleRecyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mMonthCalendar.setOnCalendarClickListener(listener);
    }

    public MonthCalendarView getMonthCalendar() {
        return mMonthCalendar;
    }

    public ScheduleRecyclerView getSchedulerRecyclerView() {
        return mScheduleRecyclerView;
    }

    /** Shows today's month and selects today. */
    public void goToDay() {
        mMonthCalendar.goToDay();
    }

    /** Shows the task dot on this day of the selected month. */
    public void addTaskHint(int day) {
        CalendarUtils.getInstance(getContext()).addTaskHint(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth() + 1, day);
        mMonthCalendar.refreshSelectMonth();
    }

    /** Hides the task dot on this day of the selected month. */
    public void removeTaskHint(int day) {
        CalendarUtils.getInstance(getContext()).removeTaskHint(mMonthCalendar.getSelectYear(), mMonthCalendar.getSelectMonth() + 1, day);
        mMonthCalendar.refreshSelectMonth();
    }
}
