/*
 * consequenceOf is the entry point. It turns raw reply text into a Consequence through Gson and
 * returns null for anything unusable, so callers treat null as "no answer" rather than catching
 * errors.
 */
package com.drasato.studybroad.bean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * Reply of /Home/getVersion: {"Consequence": {"UpdateType", "Updateurl", "Version", "UpdateMessage"}}.
 * UpdateType "0" forces the update, "1" offers it, "2" means none.
 */
public class VersionUpdate {

	private Consequence Consequence;

	public Consequence getConsequence() {
		return Consequence;
	}

	/** The reply's consequence, or null when the reply can't be read or names no update type. */
	public static Consequence consequenceOf(String reply) {
		VersionUpdate vu;
		try {
			// Gson returns null rather than throwing for null or empty input, which is why vu is
			// checked below.
			vu = new Gson().fromJson(reply, VersionUpdate.class);
		} catch (JsonParseException e) {
			return null;
		}
		// A reply without UpdateType is rejected outright. The other three fields may still be
		// null in an accepted result.
		if (vu == null || vu.getConsequence() == null || vu.getConsequence().getUpdateType() == null) {
			return null;
		}
		return vu.getConsequence();
	}

	public static class Consequence {
		private String UpdateType;
		private String Updateurl;
		private String Version;
		private String UpdateMessage;

		public String getUpdateType() {
			return UpdateType;
		}

		public String getUpdateurl() {
			return Updateurl;
		}

		public String getVersion() {
			return Version;
		}

		public String getUpdateMessage() {
			return UpdateMessage;
		}
	}
}
