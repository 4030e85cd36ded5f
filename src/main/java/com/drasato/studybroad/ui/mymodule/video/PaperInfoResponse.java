/*
 * An empty outer type whose nested Data type declares no members.
 */
package com.drasato.studybroad.ui.mymodule.video;

/**
 * Only its Data type is named, by an unused field of DataPublicclassDetailTestActivity.
 */
public class PaperInfoResponse {

	public static class Data {
	}
}
