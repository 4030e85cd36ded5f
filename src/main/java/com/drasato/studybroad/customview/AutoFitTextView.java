/*
 * The font size set at construction becomes the ceiling. On every text change or width change, the
 * text is measured with a copy of the view's paint. The size then drops one pixel at a time until
 * the text fits or reaches a third of the ceiling, and the result is applied in pixels. Text that
 * is too long even at that floor is still drawn at the floor size.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * One-line text that shrinks its font until the whole text fits the view's width.
 */
public class AutoFitTextView extends TextView {

    private float mMaxTextSize;
    private final Paint mTestPaint = new Paint();

    public AutoFitTextView(Context context) {
        super(context);
        init();
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Read once at construction, so the pixel sizes that refitText sets later never raise the
        // ceiling.
        mMaxTextSize = getTextSize();
        setSingleLine(true);
    }

    private void refitText(String text, int viewWidth) {
        // The width is 0 before the first layout, so this returns early and onSizeChanged does the
        // fit once a real width arrives.
        int available = viewWidth - getPaddingLeft() - getPaddingRight();
        if (available <= 0 || mMaxTextSize <= 0) {
            return;
        }
        float size = mMaxTextSize;
        float minSize = mMaxTextSize / 3;
        // A separate paint, so measuring at trial sizes leaves the drawn text untouched.
        mTestPaint.set(getPaint());
        mTestPaint.setTextSize(size);
        // For example, with a 42px ceiling and 200px available, text 300px wide at 42px shrinks to
        // about 28px. At 28px it measures roughly 200px and the loop stops.
        while (size > minSize && mTestPaint.measureText(text) > available) {
            size -= 1;
            mTestPaint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        refitText(text.toString(), getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height alone cannot affect horizontal fit, so it is ignored.
        if (w != oldw) {
            refitText(getText().toString(), w);
        }
    }
}
