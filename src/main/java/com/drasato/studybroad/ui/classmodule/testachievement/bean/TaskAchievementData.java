/*
 * Holds one parsed reply as a list of test rows, each row a read-only set of fields reached
 * through getters; nothing here fills the fields, so they keep Java defaults (null, or 0 for the
 * id) until the reply is mapped in.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.bean;

import java.util.List;

/**
 * Reply of /teacher/midmkTest/selectMidmkTest: one row per test.
 */
public class TaskAchievementData {

	private List<DataBean> Data;

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean {

		private int midwkTestId;
		private String createUser;
		private String teacherName;
		private String lessonTime;
		private String lessonNo;
		private String testTypeName;
		private String title;

		public int getMidwkTestId() {
			return midwkTestId;
		}

		public String getCreateUser() {
			return createUser;
		}

		public String getTeacherName() {
			return teacherName;
		}

		public String getLessonTime() {
			return lessonTime;
		}

		public String getLessonNo() {
			return lessonNo;
		}

		public String getTestTypeName() {
			return testTypeName;
		}

		public String getTitle() {
			return title;
		}
	}
}
