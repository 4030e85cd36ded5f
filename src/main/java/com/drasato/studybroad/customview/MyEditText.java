/*
 * On each touch, checks whether its text can scroll either way. If it can, it asks the parent not
 * to intercept the gesture until it ends.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Multi-line input that sits inside a scrolling page: while its own text can scroll, it keeps the
 * touch from the parent so the text scrolls instead of the page.
 */
public class MyEditText extends EditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the text fits without scrolling, the parent handles the gesture as usual.
        if (getParent() != null && (canScrollVertically(1) || canScrollVertically(-1))) {
            // This is true for down and move and false for up or cancel, so the parent regains
            // interception once the finger lifts.
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
