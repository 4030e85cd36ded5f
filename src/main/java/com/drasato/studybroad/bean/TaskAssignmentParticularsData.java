/*
 * Read-only model of a task-detail reply. Data carries the task's text, name, label category,
 * creator, creation time and linked material, plus its attachments. Every scalar is a String, so
 * the epoch-millisecond createTime must be parsed before it is formatted. Field names must match
 * the reply's keys exactly.
 */
package com.drasato.studybroad.bean;

import java.util.List;

/**
 * Reply of /teacher/freeTask/freeTaskDetail; createTime is epoch ms.
 */
public class TaskAssignmentParticularsData {

	private DataBean Data;

	public DataBean getData() {
		return Data;
	}

	public static class DataBean {

		private String storePoint;
		private String materialsId;
		private String materialType;
		private String materialName;
		private String name;
		private String lcName;
		private String createTime;
		private String createName;
		private String context;
		/**
		 * This is null when the reply has no attachments, so check it before iterating.
		 */
		private List<FreetaskAttachmentListBean> freetaskAttachmentList;

		public String getStorePoint() {
			return storePoint;
		}

		public String getMaterialsId() {
			return materialsId;
		}

		public String getMaterialType() {
			return materialType;
		}

		public String getMaterialName() {
			return materialName;
		}

		public String getName() {
			return name;
		}

		public String getLcName() {
			return lcName;
		}

		public String getCreateTime() {
			return createTime;
		}

		public String getCreateName() {
			return createName;
		}

		public String getContext() {
			return context;
		}

		public List<FreetaskAttachmentListBean> getFreetaskAttachmentList() {
			return freetaskAttachmentList;
		}

		/**
		 * An attachment: type 1 is a picture, anything else a recording (audioDuration in seconds).
		 */
		public static class FreetaskAttachmentListBean {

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
	}
}
