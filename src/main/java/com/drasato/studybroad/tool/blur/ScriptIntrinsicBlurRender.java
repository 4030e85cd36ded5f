/*
 * Blurs through the RenderScript ScriptIntrinsicBlur on RGBA allocations with 8 bits per channel,
 * using the rs context from RSRender. Each call sets the radius and input, then writes into the
 * output allocation. destory frees the parent's resources and then the intrinsic.
 */
package com.drasato.studybroad.tool.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.ScriptIntrinsicBlur;

@SuppressLint("NewApi")
public class ScriptIntrinsicBlurRender extends RSRender {

	private ScriptIntrinsicBlur theIntrinsic;

	public ScriptIntrinsicBlurRender(Context context) {
		super(context);

		theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
	}

	@Override
	public void blur(float radius, Allocation tmpIn, Allocation tmpOut) {
		theIntrinsic.setRadius(radius);
		// A radius of 0 < r <= 25 may be used
		theIntrinsic.setInput(tmpIn);
		theIntrinsic.forEach(tmpOut);
	}

	@Override
	public void destory() {
		super.destory();

		theIntrinsic.destroy();
	}

}
