/*
 * Persists strings as files in an "ACache" folder under the app's cache directory, one file per
 * key. put overwrites a key's file with the value's UTF-8 bytes, and getAsString reads the whole
 * file back; both log I/O errors instead of throwing.
 */
package com.drasato.studybroad.tool;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Small string cache: one file per key in <cache dir>/ACache.
 */
public class ACache {

	private File mCacheDir;

	private ACache(File cacheDir) {
		mCacheDir = cacheDir;
		mCacheDir.mkdirs();
	}

	public static ACache get(Context context) {
		// Each call builds a new ACache over the same folder, so instances share data only through
		// the files.
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, String value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(newFile(key));
			out.write(value.getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * The stored value, or null when the key was never put.
	 */
	public String getAsString(String key) {
		File file = newFile(key);
		if (!file.exists()) {
			return null;
		}
		FileInputStream in = null;
		try {
			in = new FileInputStream(file);
			// The buffer is sized from the file length. read may return fewer bytes than asked, so
			// the loop repeats until the buffer is full or the stream ends, and the string uses
			// only the bytes actually read.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				int n = in.read(data, read, data.length - read);
				if (n < 0) {
					break;
				}
				read += n;
			}
			return new String(data, 0, read, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			close(in);
		}
	}

	// keys may hold characters a file name can't, so the name is the URL-encoded key
	private File newFile(String key) {
		try {
			// For example, the key "a/b" becomes the file name "a%2Fb".
			return new File(mCacheDir, URLEncoder.encode(key, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
