/*
 * Lazily creates one shared blur helper that picks a rendering backend by platform level. It then
 * shrinks a bitmap, blurs the shrunk copy and returns the result. The native renderer is used
 * below API 17 and the RenderScript intrinsic renderer otherwise. destory frees the backend and
 * clears the shared instance, so the next getInstance builds a fresh one.
 */
package com.drasato.studybroad.tool.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

public class Blur {

	private static Blur instance;

	private BaseRender mRender;

	private static final float BLUR_RADIUS_NOMAL = 12.0f;
	public static final float BLUR_RADIUS_FAST = 5.0f;

	private static final float BITMAP_SCALE_NOMAL = 0.8f;
	public static final float BITMAP_SCALE_FAST = 0.2f;

	private boolean USE_JNI = false;

	private Blur(Context context) {
		if (!USE_JNI && Build.VERSION.SDK_INT < 17) {
			USE_JNI = true;
		}

		if (USE_JNI) {
			mRender = new JNIRender();
		} else {
			mRender = new ScriptIntrinsicBlurRender(context);
		}

	}

	public static Blur getInstance(Context context) {
		if (instance == null) {
			instance = new Blur(context);
		}
		return instance;
	}

	public Bitmap blur(Bitmap image, boolean fast) {
		final float fBitmapScale = fast ? BITMAP_SCALE_FAST
				: BITMAP_SCALE_NOMAL;
		final float blur_radius = fast ? BLUR_RADIUS_FAST : BLUR_RADIUS_NOMAL;

		// Example: a 1000x600 image in fast mode scales to 200x120 and blurs at radius 5, while
		// normal mode gives 800x480 at radius 12.
		int width = Math.round(image.getWidth() * fBitmapScale);
		int height = Math.round(image.getHeight() * fBitmapScale);
		Bitmap inBitmap = Bitmap.createScaledBitmap(image, width, height, true);

		// The output starts as a mutable copy of the scaled input because the renderer writes into
		// tmpOut.
		Bitmap outBitmap = inBitmap.copy(inBitmap.getConfig(), true);

		// 渲染
		mRender.blur(blur_radius, inBitmap, outBitmap);

		// Only outBitmap goes back to the caller, and the scaled input is recycled once rendering
		// is done.
		inBitmap.recycle();

		return outBitmap;
	}

	public void destory() {
		if (mRender != null) mRender.destory();
		if (instance == this) instance = null;
	}
}
