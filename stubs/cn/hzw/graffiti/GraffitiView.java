// Stand-in for the doodle library's GraffitiView (not served by any registry): shows a bitmap
// fitted to the view, and a finger draws red lines on it (the HAND pen; TEXT is the pen of
// GraffitiText items, which this view does not place). getGraffitiBitmap gives the image with the
// lines at the image's own size.
package cn.hzw.graffiti;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class GraffitiView extends View {

    public enum Pen {
        HAND, TEXT
    }

    private final float mPaintSize;
    private final GraffitiColor mColor = new GraffitiColor(Color.RED);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // lines in bitmap coordinates
    private final ArrayList<Path> mPaths = new ArrayList<>();
    private Path mCurrentPath;
    private Bitmap mBitmap;
    private float mScale = 1, mOffsetX, mOffsetY;

    /** paintSize is the pen width in screen pixels. */
    public GraffitiView(Context context, float paintSize) {
        super(context);
        mPaintSize = paintSize;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(mColor.getColor());
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mPaths.clear();
        invalidate();
    }

    public Bitmap getGraffitiBitmap() {
        Bitmap result = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
        drawPaths(new Canvas(result));
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // fit-centre; e.g. a 2000x1000 bitmap in a 1000x1500 view: scale 0.5, top offset 500
        mScale = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        mOffsetX = (getWidth() - mBitmap.getWidth() * mScale) / 2;
        mOffsetY = (getHeight() - mBitmap.getHeight() * mScale) / 2;
        canvas.save();
        canvas.translate(mOffsetX, mOffsetY);
        canvas.scale(mScale, mScale);
        canvas.drawBitmap(mBitmap, 0, 0, null);
        drawPaths(canvas);
        canvas.restore();
    }

    private void drawPaths(Canvas canvas) {
        mPaint.setStrokeWidth(mPaintSize / mScale);
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        float x = (event.getX() - mOffsetX) / mScale;
        float y = (event.getY() - mOffsetY) / mScale;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                // a tap alone leaves a dot
                mCurrentPath.lineTo(x, y);
                mPaths.add(mCurrentPath);
                break;
            case MotionEvent.ACTION_MOVE:
                mCurrentPath.lineTo(x, y);
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
