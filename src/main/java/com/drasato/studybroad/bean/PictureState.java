/*
 * Public pair of a picture path and a state string, both set by the constructor.
 */
package com.drasato.studybroad.bean;

public class PictureState {
	
	public String picturePath;
	
	public String pictureState;
	
	public PictureState(String picturePath, String pictureState) {
		
		this.picturePath = picturePath;
		this.pictureState = pictureState;
	}

}
