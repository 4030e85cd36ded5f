/*
 * LinearLayout that rebuilds its children as five TextViews around the current item whenever the
 * adapter, text size or current item changes. onTouchEvent turns vertical drags into steps of one
 * row height and taps into a jump to the tapped row. Both are clamped to the adapter's range and
 * go through setCurrentItem.
 */
package com.drasato.studybroad.customview.time;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A simple text wheel: shows the current item in the middle of five rows. Dragging moves one item
 * per row height and snaps; tapping a row selects it.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter mAdapter;
    private int mCurrentItem;
    private float mTextSize;
    /**
     * Y where the last whole-row step was taken, so leftover movement carries into the next step.
     */
    private float mLastY;
    /**
     * Set once a drag has moved at least one row, so the lift that ends a drag is not read as a
     * tap.
     */
    private boolean mDragged;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        mTextSize = 18 * getResources().getDisplayMetrics().scaledDensity;
    }

    public void setAdapter(WheelAdapter adapter) {
        mAdapter = adapter;
        // A new adapter always starts at its first item.
        mCurrentItem = 0;
        rebuild();
    }

    /**
     * Text size in pixels.
     */
    public void setTextSize(float textSize) {
        mTextSize = textSize;
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the adapter's range is ignored.
     */
    public void setCurrentItem(int index) {
        if (mAdapter == null || index < 0 || index >= mAdapter.getItemsCount()) {
            return;
        }
        mCurrentItem = index;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) {
            return;
        }
        // Vertical padding of a third of the text size, which sets each row's height.
        int pad = (int) (mTextSize / 3);
        // Two rows above and two below the current item; indexes past either end become blank
        // rows, so the current item stays in the middle.
        for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++) {
            TextView item = new TextView(getContext());
            item.setGravity(Gravity.CENTER);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            item.setTextColor(i == mCurrentItem ? Color.BLACK : Color.GRAY);
            item.setPadding(0, pad, 0, pad);
            item.setLines(1);
            item.setText(i >= 0 && i < mAdapter.getItemsCount() ? mAdapter.getItem(i) : "");
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Uses the first child's laid-out height; before layout, falls back to a fifth of the view's
     * height, never below 1, to avoid dividing by zero.
     */
    private int rowHeight() {
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0
                ? getChildAt(0).getHeight() : Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches aren't consumed.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) {
            return false;
        }
        int last = mAdapter.getItemsCount() - 1;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging down gives positive steps and moves to earlier items, e.g. 130 px down
                // with 40 px rows gives 3 steps back.
                int steps = (int) ((event.getY() - mLastY) / rowHeight());
                if (steps != 0) {
                    mDragged = true;
                    // Moves the anchor by whole rows only, keeping the 10 px left over from that
                    // example.
                    mLastY += steps * rowHeight();
                    setCurrentItem(Math.max(0, Math.min(mCurrentItem - steps, last)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    // Rows 0–4 from the top, shifted so the middle row is 0, e.g. a tap in row 4
                    // moves two items forward.
                    int row = (int) (event.getY() / rowHeight()) - VISIBLE_ITEMS / 2;
                    setCurrentItem(Math.max(0, Math.min(mCurrentItem + row, last)));
                }
                break;
        }
        return true;
    }
}
