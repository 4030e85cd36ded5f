/*
 * Wraps one shared Gson for turning reply text into objects or lists, and for reading the Result
 * and Data fields of a server reply.
 */
package com.drasato.studybroad.tool;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

public class GsonUtils {

	private static Gson gson = new Gson();

	/**
	 * Parses json into clazz; null when the text is not valid for it.
	 */
	public static <T> T getEntity(String json, Class<T> clazz) {
		try {
			return gson.fromJson(json, clazz);
		} catch (Exception e) {
			return null;
		}
	}

	public static <T> List<T> getListEntitys(String jsonArray, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		// The single-type import of Gson's JsonParser takes precedence over this package's own
		// JsonParser. Unlike getEntity, text that is not a JSON array throws here.
		JsonArray array = new JsonParser().parse(jsonArray).getAsJsonArray();
		for (JsonElement element : array) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}

	/**
	 * The reply's Result flag.
	 */
	public static boolean isSuccess(String json) {
		try {
			JsonObject object = new JsonParser().parse(json).getAsJsonObject();
			// A reply without Result, or one that is not a JSON object, counts as a failure.
			return object.has("Result") && object.get("Result").getAsBoolean();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The reply's Data array as JSON text, "" when there is none.
	 */
	public static String getDataArrary(String json) {
		try {
			JsonElement data = new JsonParser().parse(json).getAsJsonObject().get("Data");
			if (data != null && data.isJsonArray()) {
				return data.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
