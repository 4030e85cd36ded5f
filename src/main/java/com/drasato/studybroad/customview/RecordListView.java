/*
 * ListView whose measure pass asks for the height of every row, so it can sit inside a scrolling
 * parent.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List that shows all its rows (it sits inside a scrolling page), so it never scrolls itself.
 */
public class RecordListView extends ListView {

    public RecordListView(Context context) {
        super(context);
    }

    public RecordListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a huge bound lets the list grow to its full content height; the shift keeps
        // the size within the bits MeasureSpec leaves after the mode.
        int fullHeight = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, fullHeight);
    }
}
