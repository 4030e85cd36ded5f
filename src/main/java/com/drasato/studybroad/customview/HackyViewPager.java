/*
 * Wraps the pager's touch interception in a try/catch. When that exception is caught it returns
 * false, so the pager does not intercept that event and the page inside keeps receiving it.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager for zoomable photos: a pinch inside a page can make ViewPager's touch handling throw
 * IllegalArgumentException (pointer index out of range); such events are dropped instead.
 */
public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
