// Stand-in for the doodle library's GraffitiSelectableItem (not served by any registry): the base
// of items placed on a doodle (GraffitiText). It holds the item's pen, size, colour and placement;
// subclasses size the bounds and draw the item.
package cn.hzw.graffiti;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public abstract class GraffitiSelectableItem {

    private final GraffitiView.Pen mPen;
    private final float mSize;
    private final GraffitiColor mColor;
    private final int mType;
    private final int mRotateDegree;
    private final float mX, mY, mPivotX, mPivotY;
    private final Rect mBounds = new Rect();

    public GraffitiSelectableItem(GraffitiView.Pen pen, float size, GraffitiColor color, int type,
            int rotateDegree, float x, float y, float pivotX, float pivotY) {
        mPen = pen;
        mSize = size;
        mColor = color;
        mType = type;
        mRotateDegree = rotateDegree;
        mX = x;
        mY = y;
        mPivotX = pivotX;
        mPivotY = pivotY;
    }

    public float getSize() {
        return mSize;
    }

    public Rect getBounds() {
        return mBounds;
    }

    /** Sets bounds to the item's extent around its own origin. */
    public abstract void resetBounds(Rect bounds);

    public abstract void draw(Canvas canvas, GraffitiView view, Paint paint);
}
