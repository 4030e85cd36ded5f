/*
 * A ViewPager that handles no touches at all, so pages change only when code asks.
 */
package com.drasato.studybroad.ui.classmodule.feedback.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager that ignores swipes: pages change only through setCurrentItem (from the tab strip), and
 * then without the slide animation.
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false from both handlers lets touches pass on to the pager's children and its
        // parent.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every one-argument call jumps straight to the page.
        super.setCurrentItem(item, false);
    }
}
