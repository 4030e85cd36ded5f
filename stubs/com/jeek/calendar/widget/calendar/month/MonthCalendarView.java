// Stand-in for the jeek calendar's MonthCalendarView (a modified copy of that project, not served by any
// registry): a ViewPager of MonthViews. Page CURRENT_POSITION is today's month, each page away from it one
// month earlier or later. It keeps the selected date and reports selections and page changes.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jeek.calendar.widget.calendar.OnCalendarClickListener;

import java.util.Calendar;

public class MonthCalendarView extends ViewPager {

    public static final int CURRENT_POSITION = 500;
    private static final int MONTH_COUNT = 1000;

    private final SparseArray<MonthView> mMonthViews = new SparseArray<MonthView>();
    private OnCalendarClickListener mOnCalendarClickListener;
    /** The selected date, month 0-based. */
    private int mSelYear, mSelMonth, mSelDay;

    public MonthCalendarView(Context context) {
        super(context);
        Calendar today = Calendar.getInstance();
        mSelYear = today.get(Calendar.YEAR);
        mSelMonth = today.get(Calendar.MONTH);
        mSelDay = today.get(Calendar.DATE);
        setAdapter(new MonthAdapter());
        setCurrentItem(CURRENT_POSITION);
        // Added after setCurrentItem so the first page does not count as a page change.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                MonthView monthView = mMonthViews.get(position);
                if (monthView == null) {
                    return;
                }
                int day = Math.min(mSelDay, monthView.getDaysInMonth());
                selectDate(monthView.mYear, monthView.mMonth, day);
                if (mOnCalendarClickListener != null) {
                    mOnCalendarClickListener.onPageChange(monthView.mYear, monthView.mMonth, day);
                }
            }
        });
    }

    /** The month pages made so far, by position. */
    public SparseArray<MonthView> getMonthViews() {
        return mMonthViews;
    }

    public void setOnCalendarClickListener(OnCalendarClickListener listener) {
        mOnCalendarClickListener = listener;
    }

    public int getSelectYear() {
        return mSelYear;
    }

    public int getSelectMonth() {
        return mSelMonth;
    }

    /** Selects the date (month 0-based) in its page and reports it. */
    void selectDate(int year, int month, int day) {
        mSelYear = year;
        mSelMonth = month;
        mSelDay = day;
        for (int i = 0; i < mMonthViews.size(); i++) {
            MonthView view = mMonthViews.valueAt(i);
            view.setSelectDay(view.mYear == year && view.mMonth == month ? day : 0);
        }
        if (mOnCalendarClickListener != null) {
            mOnCalendarClickListener.onClickDate(year, month, day);
        }
    }

    /** Shows today's month and selects today. */
    public void goToDay() {
        Calendar today = Calendar.getInstance();
        if (getCurrentItem() != CURRENT_POSITION) {
            // The page change then selects this day.
            mSelDay = today.get(Calendar.DATE);
            setCurrentItem(CURRENT_POSITION, false);
        } else {
            selectDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE));
        }
    }

    /** Redraws the page of the selected month, e.g. after its task dots changed. */
    public void refreshSelectMonth() {
        for (int i = 0; i < mMonthViews.size(); i++) {
            MonthView view = mMonthViews.valueAt(i);
            if (view.mYear == mSelYear && view.mMonth == mSelMonth) {
                view.invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ViewPager would take all the height; the calendar takes its rows' height.
        int height = (int) (7 * 40 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    private class MonthAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return MONTH_COUNT;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Calendar month = Calendar.getInstance();
            month.set(Calendar.DATE, 1);
            month.add(Calendar.MONTH, position - CURRENT_POSITION);
            int year = month.get(Calendar.YEAR);
            int monthOfYear = month.get(Calendar.MONTH);
            // Pages are kept once made, so a month's view stays in getMonthViews() after it scrolls away.
            MonthView view = mMonthViews.get(position);
            if (view == null) {
                view = new MonthView(getContext(), MonthCalendarView.this, year, monthOfYear);
                view.setSelectDay(year == mSelYear && monthOfYear == mSelMonth ? mSelDay : 0);
                mMonthViews.put(position, view);
            }
            container.addView(view);
            if (mOnCalendarClickListener != null) {
                mOnCalendarClickListener.instantiateItem(year, monthOfYear + 1);
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
