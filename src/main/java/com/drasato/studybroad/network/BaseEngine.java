/*
 * Builds OkHttp requests against the backend base plus "/ITS/api", or against a full URL, sends
 * them asynchronously on one shared client, and routes every outcome to the caller's
 * RequestCallBackInterface. POST bodies are forms, and GET queries carry the two JSON parameters.
 * Both kinds meet in send, which adds headers and enqueues the call. They then meet in answer,
 * which runs on the main thread and picks the callback from the status code and the reply's Result
 * field. The caller's type and parameters strings travel unchanged to the callback.
 */
package com.drasato.studybroad.network;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.KickOffDialog;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the backend's form and query requests and hands the answer to the caller on the main
 * thread: Result true to onSuccessData, Result false (shown to the user) and no answer to
 * onFailure, a refused token or a reply that is not the envelope to onErrorRsp.
 */
public class BaseEngine {

	private static final String NETWORK_ERROR = "您当前网络不佳，请稍后重试！！";

	/**
	 * One client is shared by all engines, so its connections and threads are reused.
	 */
	private static final OkHttpClient HTTP = new OkHttpClient();

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected void sendPostRequest(String path, RequestCallBackInterface callBack, String type,
			HashMap<String, String> form, HashMap<String, String> headers, String parameters) {
		// URL_Base is read on every call, so a changed base applies to the next request.
		post(Constants.URL_Base + "/ITS/api" + path, callBack, type, form, headers, parameters);
	}

	void post(String url, RequestCallBackInterface callBack, String type,
			HashMap<String, String> form, HashMap<String, String> headers, String parameters) {
		FormBody.Builder body = new FormBody.Builder();
		for (Map.Entry<String, String> e : form.entrySet()) {
			// Null values are sent as empty fields.
			body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		send(new Request.Builder().url(url).post(body.build()), callBack, type, headers, parameters);
	}

	/**
	 * The query holds raw JSON after "?requestComData=" and "&requestPriData=", which may itself
	 * hold '&' and '=': it is split on those two names only and each value is encoded.
	 */
	protected void setGetRequest(String pathWithQuery, RequestCallBackInterface callBack,
			String type, HashMap<String, String> headers, String parameters) {
		String path = pathWithQuery;
		String com = null;
		String pri = null;
		// Example: "/a?requestComData={"x":1}&requestPriData={"y":"p&q"}" gives the path "/a", com
		// {"x":1} and pri {"y":"p&q"}; without "?requestComData=" the whole string is the path.
		int q = pathWithQuery.indexOf("?requestComData=");
		if (q >= 0) {
			path = pathWithQuery.substring(0, q);
			com = pathWithQuery.substring(q + "?requestComData=".length());
			int p = com.indexOf("&requestPriData=");
			if (p >= 0) {
				pri = com.substring(p + "&requestPriData=".length());
				com = com.substring(0, p);
			}
		}
		HttpUrl.Builder url = HttpUrl.parse(Constants.URL_Base + "/ITS/api" + path).newBuilder();
		if (com != null) {
			url.addQueryParameter("requestComData", com);
		}
		if (pri != null) {
			url.addQueryParameter("requestPriData", pri);
		}
		send(new Request.Builder().url(url.build()).get(), callBack, type, headers, parameters);
	}

	private void send(Request.Builder request, final RequestCallBackInterface callBack,
			final String type, HashMap<String, String> headers, final String parameters) {
		for (Map.Entry<String, String> e : headers.entrySet()) {
			// Null header values are skipped; OkHttp does not accept them.
			if (e.getValue() != null) {
				request.header(e.getKey(), e.getValue());
			}
		}
		HTTP.newCall(request.build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						// Any transport failure reaches the caller as this fixed text; the
						// IOException's own detail is dropped.
						callBack.onFailure(type, NETWORK_ERROR);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				final int code = response.code();
				// The body is read here on OkHttp's thread, before posting, because reading it
				// does network I/O; only the code and the text reach the main thread.
				final String body = response.body().string();
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						answer(code, body, callBack, type, parameters);
					}
				});
			}
		});
	}

	private void answer(int code, String body, RequestCallBackInterface callBack, String type,
			String parameters) {
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			// Anything that is not a JSON object, including an empty body, goes to onErrorRsp as
			// raw text before the status is looked at, so a 401 with such a body shows no kick-off
			// screen.
			callBack.onErrorRsp(body, type);
			return;
		}
		String infomation = json.optString("Infomation");
		// The status is checked before Result, so a 401 always takes this branch.
		if (code == 401) {
			// The token was refused: signed in elsewhere or expired.
			Intent kickOff = new Intent(TeacherApplication.instance, KickOffDialog.class);
			// Needed because the activity is started from the application context rather than from
			// an activity.
			kickOff.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			TeacherApplication.instance.startActivity(kickOff);
			callBack.onErrorRsp(infomation, type);
		} else if (json.optBoolean("Result")) {
			callBack.onSuccessData(body, type, parameters);
		} else {
			TeacherApplication.showRemind(infomation);
			callBack.onFailure(type, infomation);
		}
	}
}
