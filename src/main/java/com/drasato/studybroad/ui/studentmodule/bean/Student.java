/*
 * Public-field holder for one student, Serializable so it can travel in an Intent extra; isbind
 * equal to 1 marks a bound student in StudentSortAdapter, and int fields left unset stay 0.
 */
package com.drasato.studybroad.ui.studentmodule.bean;

import java.io.Serializable;

/**
 * A student of the student list / class members; the JSON keys are the field names.
 */
public class Student implements Serializable {
	public String name;
	public String hradImg;
	public String sex;
	public String studentCode;
	public String studentId;
	public String account;
	public String nSchoolId;
	public String sCode;
	public int isbind;
	public int position;
	public String attendancerate;
	public String deliveryrate;
	public String finishTaskrate;
}
