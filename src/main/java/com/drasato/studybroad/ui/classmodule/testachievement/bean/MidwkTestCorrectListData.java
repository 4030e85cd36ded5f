/*
 * Holds the mid-test correction reply. Data wraps the test's details in MidwkTestInfoBean and its
 * students in StudentListBean entries, all read through getters.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of /teacher/midmkTest/selectMidwkTestCorrectList: the test and its students.
 */
public class MidwkTestCorrectListData {

	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	/**
	 * Not Serializable, unlike StudentListBean, so only the student entries can travel in an
	 * Intent or Bundle as Serializable.
	 */
	public static class DataBean {

		/**
		 * Null, not empty, when nothing has filled it.
		 */
		private List<StudentListBean> studentList;
		private MidwkTestInfoBean midwkTestInfo;

		public List<StudentListBean> getStudentList() {
			return studentList;
		}

		public MidwkTestInfoBean getMidwkTestInfo() {
			return midwkTestInfo;
		}

		/**
		 * Every value here is a String, lessonNo and lessonTime included.
		 */
		public static class MidwkTestInfoBean {

			private String teacherUid;
			private String createUid;
			private String testTypeName;
			private String title;
			private String lessonTime;
			private String teacherName;
			private String content;
			private String lessonNo;
			private String testType;
			private String lessonId;

			public String getTeacherUid() {
				return teacherUid;
			}

			public String getCreateUid() {
				return createUid;
			}

			public String getTestTypeName() {
				return testTypeName;
			}

			public String getTitle() {
				return title;
			}

			public String getLessonTime() {
				return lessonTime;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public String getContent() {
				return content;
			}

			public String getLessonNo() {
				return lessonNo;
			}

			public String getTestType() {
				return testType;
			}

			public String getLessonId() {
				return lessonId;
			}
		}

		/**
		 * isCheck "0" marks an absent student; nGender 1 is male. isbind is also read as a field.
		 */
		public static class StudentListBean implements Serializable {

			/**
			 * Public as well as behind getIsbind, so a write to the field is exactly what the
			 * getter returns.
			 */
			public int isbind;
			private String studentId;
			private String sName;
			private String sCode;
			private String iconUrl;
			private String isCheck;
			private String noCheckReason;
			/**
			 * Kept as the reply's text; turning it into a number is left to callers.
			 */
			private String score;
			private String bValid;
			private String nInType;
			private String nOutType;
			/**
			 * An int, so a student with no gender value reads 0, which is not the male value 1.
			 */
			private int nGender;
			private int secrecy;

			public String getStudentId() {
				return studentId;
			}

			public String getSName() {
				return sName;
			}

			public String getSCode() {
				return sCode;
			}

			public String getIconUrl() {
				return iconUrl;
			}

			public String getIsCheck() {
				return isCheck;
			}

			public String getNoCheckReason() {
				return noCheckReason;
			}

			public String getScore() {
				return score;
			}

			/**
			 * These getter names keep the field's lowercase first letter (getbValid, getnInType,
			 * getnOutType), unlike getSName and getSCode.
			 */
			public String getbValid() {
				return bValid;
			}

			public String getnInType() {
				return nInType;
			}

			public String getnOutType() {
				return nOutType;
			}

			public int getNGender() {
				return nGender;
			}

			public int getSecrecy() {
				return secrecy;
			}
		
			/**
			 * Returns the same value as the public isbind field.
			 */
			public int getIsbind() {
				return isbind;
			}
		}
	}
}
