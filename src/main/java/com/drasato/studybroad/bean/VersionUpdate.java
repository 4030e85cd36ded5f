package com.drasato.studybroad.bean;

/**
 * Reply of /Home/getVersion: {"Consequence": {"UpdateType", "Updateurl", "Version", "UpdateMessage"}}.
 * UpdateType "0" forces the update, "1" offers it, "2" means none.
 */
public class VersionUpdate {

	private Consequence Consequence;

	public Consequence getConsequence() {
		return Consequence;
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
