/*
 * Result envelope whose Data is a list of Project entries, which stays null until it is set.
 */
package com.drasato.studybroad.bean;

import java.util.List;

public class ProjectCodesResponse extends BaseResponse {
	
	private List<Project> Data;

	public List<Project> getData() {
		return Data;
	}

	public void setData(List<Project> data) {
		Data = data;
	}

}
