/*
 * Adapts the Bitmap blur call to RenderScript. It wraps both bitmaps in Allocations on the shared
 * rs context, lets the subclass blur from one into the other, then copies the output back into the
 * bitmap.
 */
package com.drasato.studybroad.tool.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;

/**
 * Base of the RenderScript renderers: wraps the bitmaps in Allocations for the subclass.
 */
@SuppressLint("NewApi")
public abstract class RSRender implements BaseRender {

	protected RenderScript rs;

	public RSRender(Context context) {
		rs = RenderScript.create(context);
	}

	public abstract void blur(float radius, Allocation tmpIn, Allocation tmpOut);

	@Override
	public void blur(float radius, Bitmap tmpIn, Bitmap tmpOut) {
		Allocation inAlloc = Allocation.createFromBitmap(rs, tmpIn);
		Allocation outAlloc = Allocation.createFromBitmap(rs, tmpOut);
		blur(radius, inAlloc, outAlloc);
		// The subclass writes only to the Allocation, so tmpOut changes here; destroying outAlloc
		// before this copy would lose the result.
		outAlloc.copyTo(tmpOut);
		inAlloc.destroy();
		outAlloc.destroy();
	}

	// rs stays alive: subclasses destroy their scripts after calling this
	@Override
	public void destory() {
	}
}
