/*
 * One class serves two shapes: the public fileType and id fields describe a filter choice, while
 * Data nests the download reply, whose gkMap part can only be read through getters.
 */
package com.drasato.studybroad.ui.mymodule.mycollect.bean;

/**
 * A file-type choice of the filter grid (fileType, id), and the reply of
 * /Material/queryFileDownloadUrl: Data{url, gkMap{filename, fullpath, filehash}}.
 */
public class FileType {

	public String fileType;
	public String id;
	public DataBean Data;

	public static class DataBean {
		public String url;
		public GkMap gkMap;
	}

	public static class GkMap {
		private String filename;
		private String fullpath;
		private String filehash;

		public String getFilename() {
			return filename;
		}

		public String getFullpath() {
			return fullpath;
		}

		public String getFilehash() {
			return filehash;
		}
	}
}
