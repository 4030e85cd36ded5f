/*
 * Blurs tmpIn into tmpOut on the CPU, so the two bitmaps must be the same size. The pixels are
 * copied into an array, boxPass averages them along rows into a second array, then along columns
 * back into the first, and that array is written out.
 */
package com.drasato.studybroad.tool.blur;

import android.graphics.Bitmap;

/**
 * Renderer for devices without RenderScript intrinsics (API < 17): a two-pass box blur in Java.
 */
public class JNIRender implements BaseRender {

	@Override
	public void blur(float radius, Bitmap tmpIn, Bitmap tmpOut) {
		int w = tmpIn.getWidth();
		int h = tmpIn.getHeight();
		// Never below 1: a radius of 0.3 gives 1, and 2.5 rounds to 3, a 7-pixel window.
		int r = Math.max(1, Math.round(radius));
		int[] pixels = new int[w * h];
		int[] temp = new int[w * h];
		tmpIn.getPixels(pixels, 0, w, 0, 0, w, h);
		boxPass(pixels, temp, w, h, r, 1, w);   // rows
		// The lengths and steps are swapped so the pass walks columns: base is the column index,
		// and k*w moves down one row.
		boxPass(temp, pixels, h, w, r, w, 1);   // columns
		tmpOut.setPixels(pixels, 0, w, 0, 0, w, h);
	}

	/**
	 * Averages each line of src over a window of 2r+1 pixels; step walks along a line, lineStep
	 * between lines.
	 */
	private static void boxPass(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			for (int i = 0; i < len; i++) {
				int a = 0, red = 0, g = 0, b = 0, n = 0;
				// The window is cut off at the edges: with r 2, pixel 0 averages pixels 0 to 2, so
				// n is 3 rather than 5.
				for (int k = Math.max(0, i - r); k <= Math.min(len - 1, i + r); k++) {
					int c = src[base + k * step];
					a += c >>> 24;
					red += (c >> 16) & 0xff;
					g += (c >> 8) & 0xff;
					b += c & 0xff;
					n++;
				}
				dst[base + i * step] = (a / n) << 24 | (red / n) << 16 | (g / n) << 8 | (b / n);
			}
		}
	}

	@Override
	public void destory() {
	}
}
