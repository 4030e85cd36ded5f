/*
 * Lays out and paints a text item on the graffiti canvas, wrapping the string at its measured
 * width but never wider than the display width minus 200 pixels. resetBounds and draw each build
 * their own TextPaint from getSize() and a StaticLayout with the same width rule, so the stored
 * bounds match what gets painted. The constructor and setText both recompute the bounds.
 */
package cn.hzw.graffiti;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class GraffitiText extends GraffitiSelectableItem {
	private String mText;
	private Activity context;

	public GraffitiText(GraffitiView.Pen pen, String text, float size, GraffitiColor color, int type, int rotateDegree,
			float x, float y, float pivotX, float pivotY, Activity context) {
		super(pen, size, color, type, rotateDegree, x, y, pivotX, pivotY);
		this.mText = text;
		this.context = context;

		resetBounds(getBounds());
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		mText = text;
		resetBounds(getBounds());
	}

	@Override
	public void resetBounds(Rect bounds) {
		// Empty or null text leaves the bounds as they were.
		if (!TextUtils.isEmpty(mText)) {

			TextPaint textPaint = new TextPaint();
			textPaint.setTextSize(getSize());
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setAntiAlias(true);
			
			//设置为可用宽度 = 屏幕宽度 - 200
			int width = context.getWindowManager().getDefaultDisplay().getWidth() - 200;
			int w = (int)textPaint.measureText(mText);
			// On a 1080-pixel-wide display the limit is 880, so text measuring 1000 wraps onto
			// more lines at 880.
			if (w > width) {
				w = width;
			}
			
			StaticLayout sl = new StaticLayout(mText,textPaint,w,Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,true);
			// Pads the layout by 30 pixels on every side, giving a larger touch area.
			bounds.left = -30;
			bounds.right = w + 30;
			bounds.top = -30;
			bounds.bottom = sl.getHeight() + 30;
		}
	}

	public int dip2px(float paramFloat) {
	    // 取得当前设备的屏幕密度
	    float f = context.getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to the nearest pixel: density 2.0 and 10.2 dip give
	    // 20.9, which becomes 20.
	    return (int)(0.5F + f * paramFloat);
	  }
	
	@Override
	public void draw(Canvas canvas, GraffitiView view, Paint paint) {
		// Copying the passed paint keeps its other settings, such as colour, while size and style
		// are overridden below.
		TextPaint textPaint = new TextPaint(paint);
		textPaint.setTextSize(getSize());
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		 int width = context.getWindowManager().getDefaultDisplay().getWidth() - 200;
		 int w = (int) textPaint.measureText(mText);
		  if(w > width ){
			  w = width;
		  }
		  
		 StaticLayout layout = new StaticLayout(mText,textPaint,w,Layout.Alignment.ALIGN_NORMAL,1.0F,0.0F,true); 
		 canvas.translate(0, 0);
		 layout.draw(canvas);
	}

}
