/*
 * Holds progress details for a class: a progress string, an int total, a finish percentage string
 * and a title.
 */
package com.drasato.studybroad.bean;

public class ClassParticularsData {
	
	
	private String str_progressing;
	
	/**
	 * Despite the str_ prefix, this field is an int, so it defaults to 0 and can't be null.
	 */
	private int str_progress_sum;
	
	private String str_finish_percentage;
	
	private String str_title_name;

	/**
	 * The arguments follow field order: progress, total, percentage, title.
	 */
	public ClassParticularsData(String str_progressing, int str_progress_sum, String str_finish_percentage,
			String str_title_name) {
		super();
		this.str_progressing = str_progressing;
		this.str_progress_sum = str_progress_sum;
		this.str_finish_percentage = str_finish_percentage;
		this.str_title_name = str_title_name;
	}
	
	/**
	 * Leaves the three strings null and the total at 0, so a caller must use the setters before
	 * reading.
	 */
	public ClassParticularsData() {
		super();
	}

	public String getStr_progressing() {
		return str_progressing;
	}
	

	public void setStr_progressing(String str_progressing) {
		this.str_progressing = str_progressing;
	}

	public int getStr_progress_sum() {
		return str_progress_sum;
	}
	
	public void setStr_progress_sum(int str_progress_sum) {
		this.str_progress_sum = str_progress_sum;
	}


	/**
	 * The percentage is text, so any number format or percent sign is whatever the caller stored.
	 */
	public String getStr_finish_percentage() {
		return str_finish_percentage;
	}

	public void setStr_finish_percentage(String str_finish_percentage) {
		this.str_finish_percentage = str_finish_percentage;
	}

	public String getStr_title_name() {
		return str_title_name;
	}

	public void setStr_title_name(String str_title_name) {
		this.str_title_name = str_title_name;
	}
	
}
