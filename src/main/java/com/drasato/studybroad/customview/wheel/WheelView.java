/*
 * Shows a window of five adapter rows centred on the current index inside a vertical LinearLayout,
 * and rebuilds every row whenever the adapter or the index changes. Touch input becomes index
 * changes: a drag moves one index per row height of finger travel, and a tap selects the tapped
 * row. Both clamp their target to the adapter range and then go through setCurrentItem.
 * setCurrentItem ignores out-of-range and unchanged indexes, and notifies the listeners only after
 * the rows are rebuilt.
 */
package com.drasato.studybroad.customview.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple wheel: shows the current item in the middle of five rows. Dragging moves one item per
 * row height and snaps; tapping a row selects it. Every change of the current item is reported to
 * the changing listeners.
 */
public class WheelView extends LinearLayout {

    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter mViewAdapter;
    private int mCurrentItem;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    /**
     * Y of the last point where a drag moved the index; any remainder smaller than one row carries
     * over to the next move.
     */
    private float mLastY;
    /**
     * Set once a drag has moved the index, so the following ACTION_UP is not also taken as a tap.
     */
    private boolean mDragged;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        mViewAdapter = viewAdapter;
        // The index is clamped without notifying listeners: current 7 on a five-row adapter
        // becomes 4, and an empty adapter gives 0.
        if (mCurrentItem >= viewAdapter.getItemsCount()) {
            mCurrentItem = Math.max(0, viewAdapter.getItemsCount() - 1);
        }
        rebuild();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /**
     * An index outside the adapter's range is ignored.
     */
    public void setCurrentItem(int index) {
        if (mViewAdapter == null || index < 0 || index >= mViewAdapter.getItemsCount()
                || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuild();
        // Listeners are walked over a copy of the list, so one that adds a listener during its
        // callback does not break the loop.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    private void rebuild() {
        removeAllViews();
        if (mViewAdapter == null) {
            return;
        }
        int count = mViewAdapter.getItemsCount();
        // Rows run from current-2 to current+2, and indexes outside the adapter become blank rows
        // so the current item stays in the middle; index 0, for example, shows two blanks above
        // it.
        for (int i = mCurrentItem - VISIBLE_ITEMS / 2; i <= mCurrentItem + VISIBLE_ITEMS / 2; i++) {
            View item = i >= 0 && i < count ? mViewAdapter.getItem(i, null, this)
                    : mViewAdapter.getEmptyItem(null, this);
            if (item == null) {
                continue;
            }
            // Only the current row is fully opaque.
            item.setAlpha(i == mCurrentItem ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private int rowHeight() {
        // Uses the first row's height once it is laid out, otherwise a fifth of the wheel, and
        // never less than 1 so the step count is never infinite; a 250 px wheel before layout
        // gives 50.
        return getChildCount() > 0 && getChildAt(0).getHeight() > 0
                ? getChildAt(0).getHeight() : Math.max(1, getHeight() / VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no rows the events are not consumed.
        if (mViewAdapter == null || mViewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                mDragged = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Whole rows travelled, truncated toward zero: with 50 px rows, moving up 120 px
                // gives -2, so the index grows by 2 and 20 px stay carried in mLastY.
                int steps = (int) ((event.getY() - mLastY) / rowHeight());
                if (steps != 0) {
                    mDragged = true;
                    mLastY += steps * rowHeight();
                    int target = Math.max(0, Math.min(mCurrentItem - steps, mViewAdapter.getItemsCount() - 1));
                    setCurrentItem(target);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragged) {
                    // Row of the tap relative to the middle: with 50 px rows, y 30 gives -2 (two
                    // above the current row) and y 260 gives +3, past the visible rows, which only
                    // the adapter range clamps.
                    int row = (int) (event.getY() / rowHeight()) - VISIBLE_ITEMS / 2;
                    int target = Math.max(0, Math.min(mCurrentItem + row, mViewAdapter.getItemsCount() - 1));
                    setCurrentItem(target);
                }
                break;
        }
        // Every event is consumed so MOVE and UP keep arriving after DOWN.
        return true;
    }
}
