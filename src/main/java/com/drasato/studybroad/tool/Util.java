/*
 * Queries MediaStore for the file paths of external images, ordered by modification date. It
 * groups them by parent folder into FileTraversal entries, each holding the folder name and its
 * paths.
 */
package com.drasato.studybroad.tool;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.drasato.studybroad.bean.FileTraversal;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore.
 */
public class Util {

	private Context mContext;

	public Util(Context context) {
		mContext = context;
	}

	/**
	 * The device's images grouped by the folder they are in; null when MediaStore can't be read.
	 */
	public List<FileTraversal> LocalImgFileList() {
		Cursor cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_MODIFIED);
		if (cursor == null) {
			return null;
		}
		// A LinkedHashMap keeps folders in the order their first image appears, so the folder
		// holding the oldest image comes first. Paths also stay in date order within each folder.
		Map<String, FileTraversal> folders = new LinkedHashMap<String, FileTraversal>();
		try {
			while (cursor.moveToNext()) {
				String path = cursor.getString(0);
				if (path == null) {
					continue;
				}
				File parent = new File(path).getParentFile();
				// A path with no parent is grouped under the key "" with an empty folder name.
				String folder = parent == null ? "" : parent.getAbsolutePath();
				FileTraversal ft = folders.get(folder);
				if (ft == null) {
					ft = new FileTraversal();
					ft.filename = parent == null ? "" : parent.getName();
					ft.filecontent = new ArrayList<String>();
					folders.put(folder, ft);
				}
				ft.filecontent.add(path);
			}
		} finally {
			cursor.close();
		}
		return new ArrayList<FileTraversal>(folders.values());
	}
}
