/*
 * Scales each ViewPager page by its distance from the centre: the centred page is drawn at 1.1, a
 * page one position away at 0.6, with a straight line between.
 */
package com.drasato.studybroad.customview;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    
    public static final float MIN_SCALE = 0.6f;
    public static final float MAX_SCALE = 1.1f;

    @Override
    public void transformPage(View view, float position) {

        // Clamping keeps tempScale between 0 and 1, so pages further away never shrink below
        // MIN_SCALE.
        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;

        // Example: position -0.5 gives tempScale 0.5, so the scale is 0.6 + 0.5 × 0.5 = 0.85.
        float scaleValue =  MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValue);
        view.setScaleY(scaleValue);
        view.getParent().requestLayout();

    }
}
