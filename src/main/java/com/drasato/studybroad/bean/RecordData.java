/*
 * Describes one recording: its index, file path, time label and length in seconds, all set by the
 * constructor and changeable through setters.
 */
package com.drasato.studybroad.bean;

public class RecordData {
	
	private int rdid;//录音文件起始下标，根据获取录音文件的起始路径的添加顺序，从0开始。
	
	private String recordPath;//录音文件路径
	
	private String recordTime;//录音时间
	
	private int recordSecond;//录音时间（秒）

	/**
	 * The argument order differs from the field order, with rdid last, so calls must pass path,
	 * time, seconds, then index.
	 */
	public RecordData(String recordPath, String recordTime, int recordSecond, int rdid) {
		
		this.recordPath = recordPath;
		this.recordTime = recordTime;
		this.recordSecond = recordSecond;
		this.rdid = rdid;
	}

	public String getRecordPath() {
		return recordPath;
	}

	public void setRecordPath(String recordPath) {
		this.recordPath = recordPath;
	}

	public String getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(String recordTime) {
		this.recordTime = recordTime;
	}

	/**
	 * Length is a whole number of seconds, kept apart from the recordTime string.
	 */
	public int getRecordSecond() {
		return recordSecond;
	}

	public void setRecordSecond(int recordSecond) {
		this.recordSecond = recordSecond;
	}

	/**
	 * The index is stored as given; nothing here checks that it is unique or starts at 0.
	 */
	public int getRdid() {
		return rdid;
	}

	public void setRdid(int rdid) {
		this.rdid = rdid;
	}
	

}
