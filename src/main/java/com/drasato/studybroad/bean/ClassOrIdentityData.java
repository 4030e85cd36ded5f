/*
 * Holds a name, an optional text value and an optional int picture, with three constructors that
 * fill one, two or all three of them.
 */
package com.drasato.studybroad.bean;

public class ClassOrIdentityData {

	private String name;

	private String datast;

	private int picture;

	/**
	 * Here datast stays null and picture stays 0.
	 */
	public ClassOrIdentityData(String name) {
		this.name = name;
	}

	/**
	 * Here picture keeps its default of 0.
	 */
	public ClassOrIdentityData(String name, String datast) {
		this.name = name;
		this.datast = datast;
	}

	public ClassOrIdentityData(String name, String datast, int picture) {
		this.name = name;
		this.datast = datast;
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDatast() {
		return datast;
	}

	public void setDatast(String datast) {
		this.datast = datast;
	}

	public int getPicture() {
		return picture;
	}

	public void setPicture(int picture) {
		this.picture = picture;
	}

}
