/*
 * Mutable base addresses that are read at each request, so assignments elsewhere affect later
 * calls, plus one preferences key.
 */
package com.drasato.studybroad.network;

public class Constants {

	/** Base of the backend; SplashActivity reads it from AppConfig, SEDialog and logout change it. */
	public static String URL_Base = "https://api.service.example";

	/** Base of the LeCi H5 service. */
	public static String Leci_Url_base = "https://h5.service.example";

	/** Common preferences key of the cached project list. */
	public static final String KEY_COMMON_PROJECT_LIST_JSON = "common_project_list_json";
}
