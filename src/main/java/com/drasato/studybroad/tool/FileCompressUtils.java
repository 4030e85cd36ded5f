/*
 * Shrinks an image in two stages and writes the resulting JPEG bytes to CacheManager's compress
 * folder. Decoding downsamples until the longer side divided by the sample is at most 1280, then
 * quality drops until the bytes fit 300 KB.
 */
package com.drasato.studybroad.tool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drasato.studybroad.manage.CacheManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks pictures before upload into CacheManager's compress folder.
 */
public class FileCompressUtils {

	private static final int MAX_SIDE = 1280;

	private static final int MAX_BYTES = 300 * 1024;

	/**
	 * Writes a smaller JPEG copy of srcPath and returns its path; srcPath itself if it can't be
	 * decoded or written.
	 */
	public static String compressImage(String srcPath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, only the size is read and no pixels are allocated.
		BitmapFactory.decodeFile(srcPath, options);
		int sample = 1;
		// The sample doubles each pass: 4000x3000 tries 1, then 2, and stops at 4, decoding about
		// 1000x750. Unreadable bounds leave the sample at 1, and the decode below then returns
		// null.
		while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return srcPath;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 90;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Quality steps from 90 through 80 and so on down to 30; the result at 30 is kept even if
		// it is still over 300 KB.
		while (baos.size() > MAX_BYTES && quality > 30) {
			baos.reset();
			quality -= 10;
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		bitmap.recycle();

		File dir = new File(CacheManager.getInstance().getCompressImagePath());
		dir.mkdirs();
		// The copy keeps the source file's name, so two sources with the same name write the same
		// output file.
		File outFile = new File(dir, new File(srcPath).getName());
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(outFile);
			baos.writeTo(out);
			return outFile.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return srcPath;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
