/*
 * Holds a category code and name fixed at construction, plus a selected flag that setSelected
 * flips; being Serializable, it can go into an Intent extra.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.bean;

import java.io.Serializable;

/**
 * A materials category of the title dropdown (/teacher/freeTask/queryMaterialsCondition items).
 */
public class ProfileType implements Serializable {

	private String sCode;
	private String sName;
	private String sCity;
	private boolean selected;

	public ProfileType(String sCode, String sName) {
		this.sCode = sCode;
		this.sName = sName;
	}

	public String getsCode() {
		return sCode;
	}

	public String getsName() {
		return sName;
	}

	public String getsCity() {
		return sCity;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
