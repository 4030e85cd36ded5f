/*
 * Custom view bound to a ViewPager through setViewPager. It reads the page count from the pager's
 * adapter on every measure and draw, and tracks the selected page through a page-change listener.
 * Dot size and gap are in dp, scaled by the display density, and the row is centred horizontally.
 * Before setViewPager, or while the pager has no adapter, the count is zero and nothing is drawn.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager, the current page's dot filled.
 */
public class CircleIndicator extends View {

    private ViewPager mViewPager;
    private int mCurrent;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mRadius;
    private final float mSpacing;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // A 4dp radius and 12dp gap become 8px and 24px on a density-2 screen, so each dot
        // occupies a 40px step.
        mRadius = 4 * density;
        mSpacing = 12 * density;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Read now so the right dot is filled before any page change fires the listener.
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrent = position;
                invalidate();
            }
        });
        // Width depends on the page count, so the view must be measured again.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        return mViewPager == null || mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // For example, 3 pages at density 2 need 3 × (24 + 16) = 120px of width plus padding. The
        // height is twice the dot diameter, 32px plus padding.
        int w = (int) (getCount() * (mSpacing + 2 * mRadius)) + getPaddingLeft() + getPaddingRight();
        int h = (int) (4 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        float step = mSpacing + 2 * mRadius;
        // Each dot sits at the centre of its step-wide slot. With a 200px width and three 40px
        // steps, x = (200 − 120) / 2 + 20 = 60, giving dots at 60, 100 and 140.
        float x = (getWidth() - count * step) / 2 + step / 2;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            // The selected dot is opaque white and the others are white at half alpha.
            mPaint.setColor(i == mCurrent ? Color.WHITE : 0x80FFFFFF);
            canvas.drawCircle(x + i * step, y, mRadius, mPaint);
        }
    }
}
