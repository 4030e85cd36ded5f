/*
 * Draws a circular progress ring centred in the view. setMax and setProgress store values and
 * invalidate; onDraw fits a square oval into the view, paints the full light track, then paints
 * the progress arc over it.
 */
package com.drasato.studybroad.customview.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.drasato.ielts.teacher.R;

/**
 * Ring progress: a light track with a coloured arc from the top, clockwise, for progress/max.
 */
public class OriRoundProgressBar extends View {

    private int mMax = 100;
    private int mProgress;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public OriRoundProgressBar(Context context) {
        this(context, null);
    }

    public OriRoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped against the max set so far, so setMax must come before setProgress.
        mProgress = Math.max(0, Math.min(progress, mMax));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the line's outer edge stays inside the view and isn't
        // clipped.
        float half = mPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        mOval.set(left, top, left + size - 2 * half, top + size - 2 * half);
        mPaint.setColor(0x33000000);
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // A zero max would divide by zero below, so only the track is drawn then.
        if (mMax > 0 && mProgress > 0) {
            mPaint.setColor(getResources().getColor(R.color.red_default));
            // The sweep is the share of a full turn, e.g. 25 of 100 gives 90 degrees; -90 starts
            // it at twelve o'clock.
            canvas.drawArc(mOval, -90, 360f * mProgress / mMax, false, mPaint);
        }
    }
}
