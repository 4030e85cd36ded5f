/*
 * Mutable record of one downloaded file, with a getter and setter per column. Every value is kept
 * as a String, size and state included, so sizes must be parsed and states compared as text. No
 * field is defaulted or checked, so each getter returns null until its setter has run.
 */
package com.drasato.studybroad.bean;

/**
 * A row of the DownloadFile table (DBService).
 */
public class DownloadFile {

	private String url;
	/**
	 * Stored as free text; this class neither limits nor checks which states are used.
	 */
	private String state;
	private String fileName;
	/**
	 * A String rather than a number, so arithmetic on it needs parsing first.
	 */
	private String fileSize;
	private String fileType;
	private String fileSDPath;
	private String fullPath;
	private String fileHash;
	private String userId;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSDPath() {
		return fileSDPath;
	}

	public void setFileSDPath(String fileSDPath) {
		this.fileSDPath = fileSDPath;
	}

	public String getFullPath() {
		return fullPath;
	}

	public void setFullPath(String fullPath) {
		this.fullPath = fullPath;
	}

	public String getFileHash() {
		return fileHash;
	}

	public void setFileHash(String fileHash) {
		this.fileHash = fileHash;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
