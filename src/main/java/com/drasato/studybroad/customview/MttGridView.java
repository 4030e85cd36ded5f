/*
 * Asks to be measured with an AT_MOST spec of a very large height, so the grid reports the full
 * height of all its rows.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Member grid that shows all its rows, so several grids can sit in one scrolling page.
 */
public class MttGridView extends GridView {

    public MttGridView(Context context) {
        super(context);
    }

    public MttGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 bits MeasureSpec keeps
        // for size; the top two bits hold the mode.
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
