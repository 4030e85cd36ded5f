/*
 * Wraps a picture as either a File or a path String, plus an int id. Because it is Serializable,
 * whatever object it wraps must also be serializable.
 */
package com.drasato.studybroad.bean;

import java.io.Serializable;

/**
 * One picture of a task/feedback: a local File still to upload, or the server's URL/file name
 * with its server id. pictureState is the gallery pick state ("0" not picked, "1" picked).
 */
public class PictureData implements Serializable {

	/**
	 * Typed as Object so it can hold either form, which means callers must check instanceof before
	 * using it.
	 */
	private Object object;
	private int id;
	private String pictureState;

	/**
	 * This constructor leaves pictureState null.
	 */
	public PictureData(Object object, int id) {
		this.object = object;
		this.id = id;
	}

	public PictureData(String path, int id, String pictureState) {
		this.object = path;
		this.id = id;
		this.pictureState = pictureState;
	}

	public Object getObject() {
		return object;
	}

	public int getId() {
		return id;
	}

	public String getPictureState() {
		return pictureState;
	}

	public void setPictureState(String pictureState) {
		this.pictureState = pictureState;
	}
}
