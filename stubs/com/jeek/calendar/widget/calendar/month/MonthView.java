// Stand-in for the jeek calendar's MonthView (a modified copy of that project, not served by any registry):
// draws one month's day grid under a weekday row, the selected day in a circle, today in red and a dot under
// each day that has tasks (from CalendarUtils). A tap on a day selects it.
package com.jeek.calendar.widget.calendar.month;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.jeek.calendar.widget.calendar.CalendarUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Set;

public class MonthView extends View {

    private static final String[] WEEK_DAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int ROWS = 7;
    private static final int SELECT_COLOR = Color.parseColor("#e53935");

    private final MonthCalendarView mCalendar;
    /** month is 0-based. */
    final int mYear, mMonth;
    private int mSelDay;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;

    MonthView(Context context, MonthCalendarView calendar, int year, int month) {
        super(context);
        mCalendar = calendar;
        mYear = year;
        mMonth = month;
        mDensity = getResources().getDisplayMetrics().density;
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(14 * mDensity);
    }

    /** 0 selects no day. */
    void setSelectDay(int day) {
        mSelDay = day;
        invalidate();
    }

    int getDaysInMonth() {
        return new GregorianCalendar(mYear, mMonth, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** Column of the 1st: 0 for Sunday. */
    private int getFirstColumn() {
        return new GregorianCalendar(mYear, mMonth, 1).get(Calendar.DAY_OF_WEEK) - 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (ROWS * 40 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellW = getWidth() / 7f;
        float cellH = getHeight() / (float) ROWS;
        float textOffset = -(mPaint.ascent() + mPaint.descent()) / 2;

        mPaint.setColor(Color.GRAY);
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_DAYS[i], (i + 0.5f) * cellW, cellH / 2 + textOffset, mPaint);
        }

        Calendar today = Calendar.getInstance();
        boolean thisMonth = today.get(Calendar.YEAR) == mYear && today.get(Calendar.MONTH) == mMonth;
        Set<Integer> hints = CalendarUtils.getInstance(getContext()).getTaskHints(mYear, mMonth + 1);
        int first = getFirstColumn();
        for (int day = 1; day <= getDaysInMonth(); day++) {
            int index = first + day - 1;
            float cx = (index % 7 + 0.5f) * cellW;
            float cy = (index / 7 + 1.5f) * cellH;
            int textColor = Color.BLACK;
            if (day == mSelDay) {
                mPaint.setColor(SELECT_COLOR);
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mPaint);
                textColor = Color.WHITE;
            } else if (thisMonth && day == today.get(Calendar.DATE)) {
                textColor = SELECT_COLOR;
            }
            mPaint.setColor(textColor);
            canvas.drawText(String.valueOf(day), cx, cy + textOffset, mPaint);
            if (hints.contains(day)) {
                mPaint.setColor(day == mSelDay ? Color.WHITE : Color.GRAY);
                canvas.drawCircle(cx, cy + cellH * 0.3f, 2.5f * mDensity, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int row = (int) (event.getY() / (getHeight() / (float) ROWS)) - 1;
            int col = (int) (event.getX() / (getWidth() / 7f));
            int day = row * 7 + col - getFirstColumn() + 1;
            if (row >= 0 && col < 7 && day >= 1 && day <= getDaysInMonth()) {
                mCalendar.selectDate(mYear, mMonth, day);
            }
            performClick();
        }
        return true;
    }
}
