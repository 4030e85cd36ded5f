/*
 * Contract for blur backends that blur one bitmap into another and free their resources.
 */
package com.drasato.studybroad.tool.blur;

import android.graphics.Bitmap;

public interface BaseRender {

	public void blur(float radius, Bitmap tmpIn, Bitmap tmpOut);

	public void destory();
}
