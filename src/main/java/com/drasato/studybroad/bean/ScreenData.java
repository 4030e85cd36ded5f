/*
 * The top-level Data is a list rather than an object. Each entry pairs a display name with its
 * LC_ID.
 */
package com.drasato.studybroad.bean;

import java.util.List;

/**
 * Reply of /teacher/freeTask/queryAllLabelCategory: Data[{name, LC_ID}].
 */
public class ScreenData {

	private List<DataBean> Data;

	public List<DataBean> getData() {
		return Data;
	}

	public static class DataBean {

		private String name;
		private String LC_ID;

		public String getName() {
			return name;
		}

		public String getLC_ID() {
			return LC_ID;
		}
	}
}
