/*
 * Holds one student row of the feedback list, read through getters. isSubmmit and isTabSubmmit are
 * separate flags.
 */
package com.drasato.studybroad.ui.classmodule.feedback.bean;

import android.text.TextUtils;

/**
 * One student of /teacher/feedback/getStudentFeedbackList. studentFeedbackId is set once a
 * feedback exists; isTabSubmmit marks it as finished.
 */
public class StudentFeed {

	public String studentFeedbackId;
	private String studentId;
	private String name;
	private boolean isTabSubmmit;

	public String getStudentId() {
		return studentId;
	}

	public String getName() {
		return name;
	}

	public boolean isSubmmit() {
		// True for any non-empty studentFeedbackId, whatever isTabSubmmit says.
		return !TextUtils.isEmpty(studentFeedbackId);
	}

	public boolean isTabSubmmit() {
		return isTabSubmmit;
	}
}
