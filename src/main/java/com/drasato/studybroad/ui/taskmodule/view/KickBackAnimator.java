/*
 * Maps an animation fraction to a float along the back ease-out curve. The duration only scales t
 * up and back down, so any non-zero duration gives the same curve, while the default of 0 returns
 * the end value at once.
 */
package com.drasato.studybroad.ui.taskmodule.view;

import android.animation.TypeEvaluator;

/**
 * Back-ease-out evaluator: the value runs slightly past its end and settles back, giving the
 * buttons a small kick when they slide in.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {

    // Overshoot amount of the classic back easing (about 10 %).
    private static final float OVERSHOOT = 1.70158f;
    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float t = mDuration * fraction;
        float b = startValue;
        float c = endValue - startValue;
        float d = mDuration;
        return backEaseOut(t, b, c, d);
    }

    private float backEaseOut(float t, float b, float c, float d) {
        if (d == 0) {
            return b + c;
        }
        t = t / d - 1;
        // With start 0 and end 1, fraction 0 gives 0, fraction 0.5 gives about 1.088, and fraction
        // 1 gives exactly 1.
        return c * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + b;
    }
}
