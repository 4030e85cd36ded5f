/*
 * Adds nothing but the two standard constructors, so it behaves exactly like ViewPager.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * Pager of the task detail screen (content / completion pages).
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
