/*
 * The three outcomes of a BaseEngine request; answer calls exactly one of them for each reply, and
 * a transport failure calls onFailure.
 */
package com.drasato.studybroad.network;

/**
 * Answer of a request, always delivered on the main thread. type is the tag the request was sent
 * with, parameters the caller's own value handed back unchanged.
 */
public interface RequestCallBackInterface {

	/**
	 * response is the whole raw reply text; callers parse it themselves.
	 */
	void onSuccessData(String response, String type, String parameters);

	/** The server answered Result false (infomation is its text), or no answer came. */
	void onFailure(String type, String infomation);

	/** The server refused the sign-in token, or answered something that is not the envelope. */
	void onErrorRsp(String info, String type);
}
