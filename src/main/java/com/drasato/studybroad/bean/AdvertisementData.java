/*
 * Immutable holder filled only through its constructor; it exposes the image and web URLs, while
 * the title has no getter.
 */
package com.drasato.studybroad.bean;

/**
 * One launch advertisement: title, picture and the page it opens.
 */
public class AdvertisementData {

	private String title;
	private String imageUrl;
	private String webUrl;

	public AdvertisementData(String title, String imageUrl, String webUrl) {
		this.title = title;
		this.imageUrl = imageUrl;
		this.webUrl = webUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getWebUrl() {
		return webUrl;
	}
}
