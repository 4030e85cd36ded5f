/*
 * Builds the recognised text from a dictation result by joining the first candidate word of each
 * segment.
 */
package com.drasato.studybroad.tool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads iFlytek dictation (IAT) results: {"ws":[{"cw":[{"w":"..."}]}]}.
 */
public class JsonParser {

	/**
	 * Joins the first candidate word of every segment.
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONObject joResult = new JSONObject(new JSONTokener(json));
			JSONArray words = joResult.getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Segments whose first words are "你" and "好" give "你好". If parsing fails midway,
				// the words joined so far are returned.
				ret.append(items.getJSONObject(0).getString("w"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
