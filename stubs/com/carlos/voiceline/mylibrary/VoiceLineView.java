// Stand-in for the VoiceLine library's VoiceLineView (not served by any registry): a wave line
// across the view whose height follows the last volume given (the dictation volume, 0-30).
package com.carlos.voiceline.mylibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class VoiceLineView extends View {

    private static final int MAX_VOLUME = 30;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mVolume;

    public VoiceLineView(Context context) {
        this(context, null);
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3);
        mPaint.setColor(Color.WHITE);
    }

    public void setVolume(int volume) {
        mVolume = Math.max(0, Math.min(volume, MAX_VOLUME));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        float mid = getHeight() / 2f;
        // a flat line when silent, up to half the view's height at the loudest
        float amplitude = mid * mVolume / MAX_VOLUME;
        mPath.reset();
        mPath.moveTo(0, mid);
        for (int x = 1; x <= w; x++) {
            mPath.lineTo(x, mid + amplitude * (float) Math.sin(x * 4 * Math.PI / Math.max(w, 1)));
        }
        canvas.drawPath(mPath, mPaint);
    }
}
