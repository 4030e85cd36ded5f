/*
 * Each click toggles between a four-line, ellipsized view and unlimited lines by changing only
 * maxLines; the text itself is never altered. The view registers itself as its own click listener,
 * so setting another OnClickListener replaces the toggle.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Read-only text shown collapsed to a few lines; a tap expands it to full length and a second tap
 * collapses it again.
 */
public class ExpandableTextView extends TextView implements View.OnClickListener {

    private static final int COLLAPSED_LINES = 4;
    private boolean mExpanded;

    public ExpandableTextView(Context context) {
        super(context);
        init();
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setMaxLines(COLLAPSED_LINES);
        setEllipsize(TextUtils.TruncateAt.END);
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        mExpanded = !mExpanded;
        // Integer.MAX_VALUE lifts the cap. The end ellipsis only appears while the cap actually
        // cuts lines off.
        setMaxLines(mExpanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
    }
}
