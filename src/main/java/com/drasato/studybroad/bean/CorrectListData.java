/*
 * Read-only reply model with no setters or constructor. Its fields are filled by matching their
 * names to the reply's keys, so the capitalised Data and UID must keep their exact spelling.
 */
package com.drasato.studybroad.bean;

import java.util.List;

/**
 * Reply of /taskCorrect/getCorrectList: Data{list[...]}.
 */
public class CorrectListData {

	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {

		/**
		 * This is null when the reply carries no list, so check it before iterating.
		 */
		private List<ListBean> list;

		public List<ListBean> getList() {
			return list;
		}

		/**
		 * One submitted answer; taskSubmitTime in epoch ms.
		 */
		public static class ListBean {

			private String taskType;
			private String examID;
			private String paperId;
			private String projectCode;
			private String freetask_id;
			private int UID;
			private String taskName;
			private String lcName;
			/**
			 * A long holding epoch milliseconds, so it must be converted before it is shown as a
			 * date.
			 */
			private long taskSubmitTime;
			private String uName;
			/**
			 * A double here, whereas StudentWorkData keeps its correction score as a String.
			 */
			private double score;

			public String getTaskType() {
				return taskType;
			}

			public String getExamID() {
				return examID;
			}

			public String getPaperId() {
				return paperId;
			}

			public String getProjectCode() {
				return projectCode;
			}

			public String getFreetask_id() {
				return freetask_id;
			}

			public int getUID() {
				return UID;
			}

			public String getTaskName() {
				return taskName;
			}

			public String getLcName() {
				return lcName;
			}

			public long getTaskSubmitTime() {
				return taskSubmitTime;
			}

			public String getUName() {
				return uName;
			}

			public double getScore() {
				return score;
			}
		}
	}
}
