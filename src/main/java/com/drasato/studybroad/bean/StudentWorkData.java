/*
 * Read-only model of an answer-detail reply. Data holds the student's name, code, icon and gender,
 * the teacher's name, the answer, and two attachment lists, one for the answer and one for the
 * correction. The correction and its attachment list stay null whenever the reply omits them, so
 * readers must check them before use. Field names must match the reply's keys exactly.
 */
package com.drasato.studybroad.bean;

import java.util.List;

/**
 * Reply of /taskCorrect/freeTaskAnswerDetail: a student's answer and any earlier correction.
 */
public class StudentWorkData {

	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {

		private String sName;
		private String tName;
		private String iconUrl;
		private String sCode;
		private int nGender;
		private FreetaskAnswerBean freetaskAnswer;
		/**
		 * This list is null when the reply sends no answer attachments.
		 */
		private List<FreetaskAnswerAttachListBean> freetaskAnswerAttachList;
		private List<FreetaskCorrectAttachListBean> freetaskCorrectAttachList;
		private FreetaskCorrectBean freetaskCorrect;

		public String getSName() {
			return sName;
		}

		/**
		 * The getter keeps a lower-case t, unlike getSName, so callers must use this exact
		 * spelling.
		 */
		public String gettName() {
			return tName;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public String getSCode() {
			return sCode;
		}

		public int getNGender() {
			return nGender;
		}

		public FreetaskAnswerBean getFreetaskAnswer() {
			return freetaskAnswer;
		}

		public List<FreetaskAnswerAttachListBean> getFreetaskAnswerAttachList() {
			return freetaskAnswerAttachList;
		}

		public List<FreetaskCorrectAttachListBean> getFreetaskCorrectAttachList() {
			return freetaskCorrectAttachList;
		}

		public FreetaskCorrectBean getFreetaskCorrect() {
			return freetaskCorrect;
		}

		public static class FreetaskAnswerBean {

			private String stId;
			/**
			 * A long here, whereas TaskAssignmentParticularsData carries its createTime as a
			 * String.
			 */
			private long createTime;
			private String context;

			public String getStId() {
				return stId;
			}

			public long getCreateTime() {
				return createTime;
			}

			public String getContext() {
				return context;
			}
		}

		public static class FreetaskCorrectBean {

			/**
			 * A String rather than a number, so the score is shown as sent and must be parsed
			 * before any arithmetic.
			 */
			private String score;
			private String content;

			public String getScore() {
				return score;
			}

			public String getContent() {
				return content;
			}
		}

		/**
		 * An attachment: type 1 is a picture, anything else a recording (audioDuration in seconds).
		 */
		public static class FreetaskAnswerAttachListBean {

			private int type;
			private String fileUrl;
			private int id;
			private int audioDuration;

			public int getType() {
				return type;
			}

			public String getFileUrl() {
				return fileUrl;
			}

			public int getId() {
				return id;
			}

			public int getAudioDuration() {
				return audioDuration;
			}
		}

		/** An attachment of the correction, with the same fields. */
		public static class FreetaskCorrectAttachListBean extends FreetaskAnswerAttachListBean {
		}
	}
}
