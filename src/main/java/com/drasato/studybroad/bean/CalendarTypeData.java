/*
 * Pairs a position index with a boolean calendar-type flag, both public and filled by the single
 * constructor.
 */
package com.drasato.studybroad.bean;

public class CalendarTypeData {
	
	public int position;
	
	public boolean calendartype;

	public CalendarTypeData(int position, boolean calendartype) {
		
		this.position = position;
		this.calendartype = calendartype;
		
	}

}
