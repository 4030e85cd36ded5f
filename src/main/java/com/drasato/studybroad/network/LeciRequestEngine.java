/*
 * An eagerly created singleton that posts forms to the LeCi base with the path appended directly,
 * without the backend's "/ITS/api" prefix.
 */
package com.drasato.studybroad.network;

import java.util.HashMap;

/** Form posts to the LeCi H5 service; its replies carry the result under a lower-case "data". */
public class LeciRequestEngine extends BaseEngine {

	private static LeciRequestEngine mInstance = new LeciRequestEngine();

	public static LeciRequestEngine getInstance() {
		return mInstance;
	}

	public void sendPostRequest(String path, RequestCallBackInterface callBack, String type,
			HashMap<String, String> para, String parameters) {
		// An empty header map rather than null, because send walks its entries.
		post(Constants.Leci_Url_base + path, callBack, type, para, new HashMap<String, String>(), parameters);
	}
}
