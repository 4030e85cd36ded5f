/*
 * Walks files recursively to total their sizes or delete them. It also picks a "file" folder under
 * the external cache, or under the internal cache when external storage is unavailable.
 */
package com.drasato.studybroad.tool;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * Size in bytes of a file, or of everything under a directory.
	 */
	public static long getFileSize(File file) {
		if (!file.isDirectory()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		// listFiles returns null for an unreadable directory, which then counts as 0 bytes.
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}

	/**
	 * Deletes a file, or a directory with everything under it.
	 */
	public static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			if (children != null) {
				for (File child : children) {
					// Children are deleted first because a directory can only be deleted once
					// empty; the first failure stops the walk and returns false.
					if (!deleteDir(child)) {
						return false;
					}
				}
			}
		}
		return dir.delete();
	}

	/**
	 * Folder for downloaded materials, ending in "/" so names can be appended.
	 */
	public static String getCacheFilePath(Context context) {
		File dir = context.getExternalCacheDir();
		if (dir == null) {
			dir = context.getCacheDir();
		}
		dir = new File(dir, "file");
		dir.mkdirs();
		return dir.getAbsolutePath() + "/";
	}
}
