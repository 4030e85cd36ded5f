/*
 * Builds and sends the teacher app's requests to its server, with a public method for each server
 * call it supports, all on one shared engine instance. Most methods put their arguments into a
 * map, serialize it with Gson as requestPriData, and pair it with the common JSON from
 * commonalityParameter as requestComData. They then store Content-Type and the AppConfig token in
 * the shared params map and pass everything to the inherited sendPostRequest or setGetRequest.
 * Methods that carry pictures or audio instead build an OkHttp multipart body and enqueue it on
 * the shared client, then turn the JSON reply into a Message for an UploadHandler or into
 * runOnUiThread calls. Because params and cp are instance fields reused by every call, each
 * request sees whatever earlier calls left in them.
 */
package com.drasato.studybroad.network;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.network.progress.ProgressHelper;
import com.drasato.studybroad.network.progress.UIProgressRequestListener;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.ui.classmodule.attendance.bean.StudentAttendance;
import com.drasato.studybroad.ui.classmodule.attendance.bean.StudentAttendance4Change;
import com.drasato.studybroad.ui.classmodule.attendance.bean.StudentAttendance4Post;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.UpLoadStudentScoreData;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestEngineImpl extends BaseEngine {

	/**
	 * Created eagerly when the class loads, and every caller shares this one instance. So params
	 * and cp are shared by all requests made through it.
	 */
	private static RequestEngineImpl mInstance = new RequestEngineImpl();

	public static RequestEngineImpl getInstance() {
		return mInstance;
	}

	/**
	 * Each multipart upload method and downloadFile make one of these with the callback they were
	 * given, so a result reaches the caller that started that request. Message codes: 0 success,
	 * 1 failure (arg1 1 server-reported, 2 network), 3 image saved, 4 save failed, 5 file already
	 * present. Upload results are posted here so callBack runs on the main thread instead of an
	 * OkHttp worker.
	 */
	private static class UploadHandler extends Handler {

		private final RequestCallBackInterface callBack;

		/**
		 * Passing the main Looper explicitly means the handler does not depend on the constructing
		 * thread having a Looper of its own; a plain Handler() built on a thread without one would
		 * throw. It also makes the OkHttp worker threads' sendMessage calls land on the main
		 * thread.
		 */
		UploadHandler(RequestCallBackInterface callBack) {
			super(Looper.getMainLooper());
			this.callBack = callBack;
		}

		/**
		 * Codes not listed, including 2, fall through to the base handler and do nothing for the
		 * caller. Cases 4 and 5 only show a toast and never call callBack, so a caller of
		 * downloadFile hears nothing on those two paths.
		 */
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj can be null here: createFreeTask and correctMidmkTestStudent post code 0
				// without setting obj, so onSuccessData then receives null as its data.
				callBack.onSuccessData((String) msg.obj, "上传图片", "");
				break;
			case 1:
				// arg1 only changes the label passed as the first argument. For both labels the
				// second argument is the text carried in obj: the server's Infomation when arg1 is
				// 1, the fixed network message when it is 2.
				if (msg.arg1 == 1) {
					callBack.onFailure("上传图片加表情", (String) msg.obj);
				} else {
					callBack.onFailure("上传图片", (String) msg.obj);
				}
				break;
			// 保存图片到相册成功
			case 3:
				// For a saved image, obj is the full target path built in downloadFile, and it is
				// handed to the callback as the data string before the toast appears.
				callBack.onSuccessData((String) msg.obj, "上传图片", "");
				TeacherApplication.showRemind("图片已成功保存到相册");
				break;
			// 保存失败
			case 4:
				TeacherApplication.showRemind("保存失败");
				break;
			case 5:
				TeacherApplication.showRemind("该图片已经保存了");
				break;
			}
			super.handleMessage(msg);
		}
	}

	// 用户登录
	public void userLogin(Context mContext, String userName, String pwd,
			RequestCallBackInterface callBack) {
		// Login puts four keys into requestPriData. If TeacherApplication.device_token is still
		// null, Gson drops the DeviceToken entry and the JSON has only three keys. No
		// Authentication value is put into params here, so the map still holds any token an
		// earlier call stored.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("u", userName);
		rqmap.put("p", pwd);
		rqmap.put("DeviceToken", TeacherApplication.device_token);
		rqmap.put("DeviceTokenType", "Android");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		// Content-Type goes into the shared params map rather than a local one, so nothing in this
		// class removes it afterwards. Later requests, including GET calls that never set it
		// themselves, are passed a map that already contains it.
		params.put("Content-Type", "application/x-www-form-urlencoded");
		sendPostRequest("/User/AppTeacherLogin", callBack, "用户登录", map, params, "");
	}

	/**
	 * 免密码登录
	 */
	public void userNoPwdLogin(Context mContext, String userName, String pwd,
			RequestCallBackInterface callBack) {
		// Same four keys and the same callback label, "用户登录", as userLogin; only the server path
		// differs. A callback that switches on the label therefore cannot tell the two logins
		// apart.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("u", userName);
		rqmap.put("p", pwd);
		rqmap.put("DeviceToken", TeacherApplication.device_token);
		rqmap.put("DeviceTokenType", "Android");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		sendPostRequest("/User/AppTeacherLoginNoPwd", callBack, "用户登录", map,
				params, "");
	}

	/**
	 * The only private field sent is checkUpdate set to "1", posted to /ActiveClass/getChatToken
	 * with the stored token as the Authentication value. The reply comes back under the label
	 * "网络解析聊天".
	 */
	public void checkNewestUserInfo(Context mContext,
			RequestCallBackInterface callBack) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("checkUpdate", "1");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/ActiveClass/getChatToken", callBack, "网络解析聊天", map,
				params, "");
	}

	/**
	 * 检测更新
	 */
	public void checkUpdate(Context mContext, String version,
			RequestCallBackInterface callBack) {
		// The version check is a GET: both JSON strings are joined into the query after
		// requestComData= and requestPriData=, and no encoding is done in this method. Neither
		// Content-Type nor Authentication is put here, so params goes out with whatever earlier
		// calls left in it.
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("from", "android");
		rqmap.put("loginapp", "2");
		rqmap.put("version", version);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Home/getVersion?requestComData=" + requestComData
				+ "&requestPriData=" + requestPriData, callBack, "检测更新",
				params, "");
	}

	/**
	 * 删除试题
	 */
	public void deleteTest(Context mContext, String messageId,
			RequestCallBackInterface callBack, String parameters) {
		// Shares /Message/ReadOrDelMessage with readMessage. The only difference in what the two
		// send is type "del" here versus "read" there, plus the callback label.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("messageId", messageId);
		rqmap.put("type", "del");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Message/ReadOrDelMessage?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "删除试题", params, parameters);
	}

	/**
	 * 个人中心
	 */
	public void mySelfCentre(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		// No private map is built, so requestPriData is sent as an empty string rather than "{}".
		// haveRedPoint and logout send the same empty value.
		HashMap<String, String> map = new HashMap<>();

		String requestComData = commonalityParameter(mContext);
		map.put("requestComData", requestComData);
		map.put("requestPriData", "");
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/TeacherHome/getTeacherInfo", callBack, "个人中心", map,
				params, parameters);
	}

	/**
	 * 有没有红点
	 */
	public void haveRedPoint(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, String> map = new HashMap<>();

		String requestComData = commonalityParameter(mContext);
		map.put("requestComData", requestComData);
		map.put("requestPriData", "");
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/TeacherHome/teaAllMessageNoReadCount", callBack,
				"消息数", map, params, parameters);
	}

	/**
	 * 我的收藏列表
	 */
	public void myselfcollectData(Context mContext, String pageIndex,
			RequestCallBackInterface callBack, String parameters) {
		// pageIndex travels as a String, so Gson writes it quoted, e.g. "2" rather than 2.
		// freeTaskAnswerDetail, by contrast, puts ints and so sends bare numbers.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("pageIndex", pageIndex);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Material/MyMaterialsFavoriteList?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "我的收藏数据", params, parameters);
	}

	/**
	 * 收藏接口
	 */
	public void collectData(Context mContext, String mateId, String optType,
			String ST_ID, RequestCallBackInterface callBack, String parameters) {
		// One path both adds and cancels a favourite, and optType is passed through unchanged, so
		// the caller's value picks the action. ST_ID is sent under exactly that key; a null one is
		// dropped from the JSON by Gson.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("mateId", mateId);
		rqmap.put("optType", optType);
		rqmap.put("ST_ID", ST_ID);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Material/AddOrCancelMaterialsFavorite?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "收藏数据", params, parameters);
	}

	/**
	 * 添加浏览次数
	 */
	public void addBrowseTime(Context mContext, String mateId,
			RequestCallBackInterface callBack, String parameters) {
		// Posts the material id as mateId. addBrowseTimeToo sends the identical body, differing
		// only in path and label.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("mateId", mateId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/Material/lookUpMaterials", callBack, "添加浏览次数",
				map, params, parameters);
	}

	/**
	 * 增加浏览次数接口
	 */
	public void addBrowseTimeToo(Context mContext, String mateId,
			RequestCallBackInterface callBack, String parameters) {
		// The path already ends in "?pageIndex=" with no value, so that empty query parameter goes
		// out alongside the form fields carrying requestComData and requestPriData.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("mateId", mateId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/Material/addReadCount?pageIndex=", callBack,
				"浏览次数", map, params, parameters);
	}

	/**
	 * 删除请求
	 */
	public void deleteRequest(Context mContext, String mid,
			RequestCallBackInterface callBack, String parameters) {
		// GET with a single key, mid. Only Authentication is put into params here; the
		// Content-Type stored by any earlier call stays in the map passed on.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("mid", mid);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Material/deleteMyMaterialsFavorite?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "删除请求", params, parameters);
	}

	/**
	 * 我的消息
	 */
	public void myInformation(Context mContext, String pageIndex,
			RequestCallBackInterface callBack, String parameters) {
		// Same paging pattern as myselfcollectData, but sent as a form POST instead of a GET, so
		// the JSON travels in the body map rather than the URL.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("pageIndex", pageIndex);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/TeacherHome/loadMessages", callBack, "我的消息", map,
				params, parameters);
	}

	/**
	 * 读消息
	 */
	public void readMessage(Context mContext, String messageId,
			RequestCallBackInterface callBack, String parameters) {
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("messageId", messageId);
		rqmap.put("type", "read");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/Message/ReadOrDelMessage?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "读消息", params, parameters);
	}

	/**
	 * 口语批改
	 * @param examInfoId
	 *            作业的编号
	 * @param paperId
	 *            学生的编号
	 **/
	public void tongueCorrect(Context mContext, String examInfoId,
			String paperId, RequestCallBackInterface callBack, String parameters) {
		// tongueCorrect, simulationCorrect and writingCorrect build identical bodies of examInfoId
		// and paperId. Only the server path and the callback label differ between them.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("examInfoId", examInfoId);
		rqmap.put("paperId", paperId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication",
		AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/contactCorrecting", callBack, "口语批改",
				map, params, parameters);
	}

	/**
	 * @param examAnswerIds
	 *            学生的编号
	 * @param examInfoId
	 *            作业的id
	 * @param FCV
	 *            流利度
	 * @param LRV
	 *            语气
	 * @param GRAV
	 *            语法
	 * @param PV
	 *            发音
	 * */
	public void finishTongueCorrect(Context mContext, String examAnswerIds,
			String examInfoId, String FCV, String LRV, String GRAV, String PV,
			String reason, RequestCallBackInterface callBack, String parameters) {
		// type "2" is the only body difference from finishsimulationCorrect, which sends "1". Both
		// post the same seven other keys to /TeacherClasses/finishKyCorrecting, under different
		// labels.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("examAnswerIds", examAnswerIds);
		rqmap.put("examInfoId", examInfoId);
		rqmap.put("FCV", FCV); // 流利度
		rqmap.put("LRV", LRV); // 语气
		rqmap.put("GRAV", GRAV); // 语法
		rqmap.put("PV", PV); // 发音
		rqmap.put("reason", reason);
		rqmap.put("type", "2");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication",
		AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/finishKyCorrecting", callBack,
				"完成口语批改", map, params, parameters);
	}

	/**
	 * 口语模考的批改
	 * @param examInfoId
	 *            作业的uid
	 **/
	public void simulationCorrect(Context mContext, String examInfoId,
			String paperId, RequestCallBackInterface callBack, String parameters) {
		// Same request shape as tongueCorrect, but sent to /TeacherClasses/voiceCorrecting under
		// the label "口语模考".
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("examInfoId", examInfoId);
		rqmap.put("paperId", paperId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication",
		AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/voiceCorrecting", callBack, "口语模考",
				map, params, parameters);
	}

	/**
	 * 完成口语的模考
	 * @param examInfoId
	 *            作业的id
	 * @param FCV
	 *            流利度
	 * @param LRV
	 *            语气
	 * @param GRAV
	 *            语法
	 * @param PV
	 *            发音
	 * */
	public void finishsimulationCorrect(Context mContext, String examAnswerIds,
			String examInfoId, String FCV, String LRV, String GRAV, String PV,
			String reason, RequestCallBackInterface callBack, String parameters) {
		// Identical to finishTongueCorrect except type "1" and the label "完成口语模考". The server path
		// is shared, so the type value is what separates the two in the request.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("examAnswerIds", examAnswerIds);
		rqmap.put("examInfoId", examInfoId);
		rqmap.put("FCV", FCV); // 流利度
		rqmap.put("LRV", LRV); // 语气
		rqmap.put("GRAV", GRAV); // 语法
		rqmap.put("PV", PV); // 发音
		rqmap.put("reason", reason);
		rqmap.put("type", "1");
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication",
		AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/finishKyCorrecting", callBack,
				"完成口语模考", map, params, parameters);
	}

	/**
	 * 写作批改
	 * @param examInfoId
	 *            作业的uid
	 **/
	public void writingCorrect(Context mContext, String examInfoId,
			String paperId, RequestCallBackInterface callBack, String parameters) {
		// Same two keys as the other opening-a-correction calls, sent to
		// /TeacherClasses/examCorrecting.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("examInfoId", examInfoId);
		rqmap.put("paperId", paperId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication",
		AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/examCorrecting", callBack, "写作批改",
				map, params, parameters);
	}

	/**
	 * @param examAnswerIds
	 *            学生的编号
	 * @param examInfoId
	 *            作业的id
	 * @param TRV
	 *            切题相关
	 * @param CCV
	 *            语篇连贯
	 * @param LRV
	 *            语言
	 * @param GRAV
	 *            语法
	 * */
	public void finishWritingCorrect(Context mContext, String examAnswerIds,
			String examInfoId, String TRV, String CCV, String LRV,
			String GRAV, String reason, RequestCallBackInterface callBack,
			String parameters) {
		// The key here is examAnswerId, singular, although the argument is named examAnswerIds;
		// the spoken-correction methods use examAnswerIds. Unlike those methods, no type key is
		// added, and the four scores are TRV, CCV, LRV and GRAV instead of FCV, LRV, GRAV and PV.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("examAnswerId", examAnswerIds);
		rqmap.put("examInfoId", examInfoId);
		rqmap.put("TRV", TRV); // 切题相关
		rqmap.put("CCV", CCV); // 语篇连贯
		rqmap.put("LRV", LRV); // 语言
		rqmap.put("GRAV", GRAV); // 语法
		rqmap.put("reason", reason);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/TeacherClasses/finishXzCorrecting", callBack,
				"完成写作批改", map, params, parameters);
	}

	/**
	 * 其他活动和课堂的任务详情
	 */
	public void taskParticulars(Context mContext, String mId,
			RequestCallBackInterface callBack, String parameters) {
		// Sends the id under the key mId, while taskParticularsVideo sends its id as mateId to a
		// different path.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("mId", mId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/Material/lookUpVideoMaterials", callBack, "任务详情",
				map, params, parameters);
	}

	/**
	 * 视频的网络请求
	 */
	public void taskParticularsVideo(Context mContext, String mateId,
			RequestCallBackInterface callBack, String parameters) {
		// The reply arrives under the label "任务详情视频", so one callback can tell it apart from
		// taskParticulars' "任务详情".
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("mateId", mateId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/Material/lookVideoInfo", callBack, "任务详情视频", map,
				params, parameters);
	}

	/**
	 * Delegates to the six-argument overload with a null word. That overload treats null like an
	 * empty string and leaves the word key out of the JSON.
	 */
	public void classroomList(Context mContext, String type, String pageIndex,
			RequestCallBackInterface callBack, String parameters) {
		classroomList(mContext, type, pageIndex, null, callBack, parameters);
	}

	/**
	 * 选择班级
	 */
	public void queryTeacherClass(Context mContext, String word,
			String pageIndex, boolean isWordTask,
			RequestCallBackInterface callBack, String parameters) {
		// isLeci is added only when isWordTask is true. When it is false the key is absent, not
		// sent as "0". A null word is dropped by Gson rather than sent as null.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("pageIndex", pageIndex);
		rqmap.put("words", word);
		if(isWordTask){
			rqmap.put("isLeci", "1");
		}
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/freeTask/queryTeacherClass", callBack,
				"选择班级", map, params, parameters);
	}

	/**
	 * 查询项目下的type
	 */
	public void queryLabelCategory(Context mContext, String projectCode,
			RequestCallBackInterface callBack, String parameters) {
		// Although map is filled, the request is a GET, and the two JSON strings reach the server
		// only through the query string appended to the path.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("projectCode", projectCode);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		setGetRequest("/teacher/freeTask/queryLabelCategory?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "选择科目", params, parameters);
	}

	/**
	 * 查询材料
	 */
	public void queryMaterials(Context mContext, String projectCode,
			String words, String lcId, String pageIndex,
			RequestCallBackInterface callBack, String parameters) {
		// All four values are Strings. Any that are null, for example no search words, are left
		// out of the JSON by Gson instead of being sent as null.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("projectCode", projectCode);
		rqmap.put("words", words);
		rqmap.put("lcId", lcId);
		rqmap.put("pageIndex", pageIndex);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/freeTask/queryMaterials", callBack, "选择资料",
				map, params, parameters);
	}

	/**
	 * 查询资料的筛选条件
	 */
	public void queryMaterialsCondition(Context mContext, String projectCode,
			RequestCallBackInterface callBack, String parameters) {
		// Same path as profileTitles, but this one also appends requestPriData with projectCode,
		// while profileTitles sends only requestComData.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("projectCode", projectCode);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/freeTask/queryMaterialsCondition?requestComData="
						+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "查询资料的筛选条件", params, parameters);
	}

	/**
	 * 课堂列表
	 */
	public void classroomList(Context mContext, String type, String pageIndex,
			String word, RequestCallBackInterface callBack, String parameters) {
		// TextUtils.isEmpty treats null and "" alike, so in either case the word key is omitted.
		// Passing "math", for example, adds "word":"math" next to type and pageIndex.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("type", type);
		rqmap.put("pageIndex", pageIndex);
		if (!TextUtils.isEmpty(word)) {
			rqmap.put("word", word);
		}
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/feedback/getClassList", callBack, "课堂列表",
				map, params, parameters);
	}

	/**
	 * 老师当月的课次
	 */

	public void requestDate(Context mContext, String dateParam, String classId,
			RequestCallBackInterface callBack, String parameters) {
		// dateParam is passed through unchanged; no date formatting or validation happens here, so
		// the caller's string is exactly what the server receives.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("dateParam", dateParam);
		rqmap.put("classId", classId);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/teacher/schedule/teacherMonthLessons?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "加载日期", params, parameters);
	}

	/**
	 * 获取服务器的时间
	 */

	public void getServerTime(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		// rqmap stays empty, so requestPriData is the two characters {} rather than the empty
		// string that mySelfCentre sends.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/Home/GetNowDate", callBack, "获取服务器时间", map, params,
				parameters);
	}

	/**
	 * 所有的学员列表
	 */

	public void studentAllList(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		// words is an empty string, not null, so Gson keeps it and requestPriData is exactly
		// {"words":""}.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		String requestComData = commonalityParameter(mContext);
		HashMap<String, Object> map = new HashMap<>();
		map.put("words", "");

		String requestPriData = requestParameters(map);

		setGetRequest("/teacher/studentAllList?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "所有学员列表", params, parameters);
	}

	/**
	 * GET with studentId and classId in requestPriData. Both are Strings, so a null one is dropped
	 * from the JSON instead of being sent as null.
	 */
	public void studentDetailList(Context mContext, String studentId,
			String classId, RequestCallBackInterface callBack, String parameters) {
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		String requestComData = commonalityParameter(mContext);
		HashMap<String, Object> map = new HashMap<>();
		map.put("studentId", studentId);
		map.put("classId", classId);

		String requestPriData = requestParameters(map);

		setGetRequest(
				"/teacher/schedule/getStudentInfoRate?requestComData="
						+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "学员详情", params, parameters);
	}

	/**
	 * 班级成员列表
	 */

	public void classMemberList(Context mContext, String classId,
			String lessionId, RequestCallBackInterface callBack,
			String parameters) {
		// The lesson id is sent under the key id, not lessonId, and the path lies under /student
		// rather than /teacher.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		String requestComData = commonalityParameter(mContext);
		HashMap<String, Object> param = new HashMap<>();
		param.put("classId", classId);
		param.put("id", lessionId);

		String requestPriData = requestParameters(param);
		setGetRequest("/student/schedule/classInfo?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "班级成员", params, parameters);
	}

	// 系统的提示
	public void queryApplsRemind(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		// The query ends with "requestPriData=" and no value, so the server receives that
		// parameter as empty rather than missing.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		String requestComData = commonalityParameter(mContext);

		setGetRequest("/Home/queryAppIsRemind?requestComData="
				+ requestComData + "&requestPriData=", callBack, "系统提示",
				params, parameters);
	}

	/**
	 * 班级的课程
	 */
	public void classLessonList(Context mContext, String classId,
			RequestCallBackInterface callBack, String parameters) {
		// Uses the key sClassId; classLessonInfo below uses sLessonId. These prefixed names differ
		// from the plain classId used by most other calls.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("sClassId", classId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/attendance/getClassLesson", callBack, "班级课次",
				map, params, parameters);
	}

	/**
	 * 课次的详情
	 */
	public void classLessonInfo(Context mContext, String lessonId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("sLessonId", lessonId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/attendance/getLessonInfo", callBack, "课次詳情",
				map, params, parameters);
	}

	/**
	 * 学员的考勤情况
	 */
	public void studentAttenDanceList(Context mContext, String classId,
			String lessonId, RequestCallBackInterface callBack,
			String parameters) {
		// Mixes key styles: sClassId for the class but plain lessonId for the lesson.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("sClassId", classId);
		rqmap.put("lessonId", lessonId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/attendance/getStudentAttendance", callBack,
				"出勤情况", map, params, parameters);
	}

	/**
	 * 考勤报告
	 */
	public void studentHaveAttenDanceList(Context mContext, String classId,
			String lessonId, RequestCallBackInterface callBack,
			String parameters) {
		// The report path takes capitalised classID and lessonID. The same two ids as
		// studentAttenDanceList are therefore sent under different key names.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("classID", classId);
		rqmap.put("lessonID", lessonId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/reportGH5/getAttendanceReport", callBack, "考勤报告",
				map, params, parameters);
	}

	/**
	 * 提交考勤
	 */
	public void UpstudentAttenDanceList(Context mContext, String classId,
			String lessonId, List<StudentAttendance> data,
			int collectPhoneState, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		List<StudentAttendance4Post> resultData = new ArrayList<StudentAttendance4Post>();
		// Each StudentAttendance becomes one StudentAttendance4Post, in the same order. An empty
		// data list sends an empty attendanceList, and a null list throws NullPointerException
		// before anything is sent.
		for (int i = 0; i < data.size(); i++) {
			StudentAttendance4Post item = new StudentAttendance4Post();
			item.studentId = data.get(i).id;
			item.delayTime = data.get(i).delay_time;
			// Attendance values "1" and "2" blank collectPhone; any other value, including null,
			// copies collect_phone. For example, attendance "3" with collect_phone "1" sends "1",
			// while attendance "1" sends "".
			if ("1".equals(data.get(i).attendance)
					|| "2".equals(data.get(i).attendance)) {
				item.collectPhone = "";
			} else {
				item.collectPhone = data.get(i).collect_phone;
			}
			// The same collectPhoneState int is stamped on every item, so it acts as one flag for
			// the whole submission and Gson writes it as a bare number.
			item.collectPhoneState = collectPhoneState;
			item.attendance = data.get(i).attendance;
			resultData.add(item);
		}
		Gson gson = new Gson();

		gson.toJson(resultData);

		rqmap.put("sClassId", classId);
		rqmap.put("sLessonId", lessonId);
		// The list itself goes into rqmap, so requestParameters nests it as a JSON array of
		// objects inside requestPriData rather than as a separate form field.
		rqmap.put("attendanceList", resultData);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		LogUtils.e("参数：" + ":" + requestPriData);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/attendance/uploadAttendance", callBack,
				"提交考勤", map, params, parameters);
	}

	/**
	 * 修改考勤
	 */
	public void ChangeStudentAttendanceData(Context mContext, String classId,
			String lessonId, List<StudentAttendance> data,
			int collectPhoneState, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		List<StudentAttendance4Change> resultData = new ArrayList<StudentAttendance4Change>();

		for (int i = 0; i < data.size(); i++) {
			// Differs from the upload path in three ways: each item also carries attendanceId,
			// collectPhoneState is sent as a string such as "1" rather than the number 1, and the
			// array goes under dataList instead of attendanceList.
			StudentAttendance4Change item = new StudentAttendance4Change();
			item.attendanceId = data.get(i).attendanceId;
			item.studentId = data.get(i).id;
			item.delayTime = data.get(i).delay_time;
			if ("1".equals(data.get(i).attendance)
					|| "2".equals(data.get(i).attendance)) {
				item.collectPhone = "";
			} else {
				item.collectPhone = data.get(i).collect_phone;
			}

			item.attendance = data.get(i).attendance;
			item.collectPhoneState = "" + collectPhoneState;
			resultData.add(item);
		}
		rqmap.put("sClassId", classId);
		rqmap.put("sLessonId", lessonId);
		rqmap.put("dataList", resultData);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		LogUtils.e("参数：" + ":" + requestPriData);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/attendance/updateAttendance", callBack,
				"修改考勤", map, params, parameters);
	}

	/**
	 * 班级详情
	 */
	public void getClassInfo(Context mContext, String classId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("classId", classId);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/schedule/getClassInfo", callBack, "班级详情",
				map, params, parameters);
	}

	/**
	 * 创建自由任务
	 */
	public void createFreeTask(final Context mContext, String projectCode,
			final String categoryId, String taskName,
			final String taskContent, final String materialsId,
			final String isCorrect, final List<String> classidList,
			final List<Integer> audioDurations,
			final List<PictureData> picturList,
			final List<RecordData> recordList,
			RequestCallBackInterface callBack) {
		// The response reaches the caller only through myHandler.
		final Handler myHandler = new UploadHandler(callBack);
		// classIds and audioDurations are Lists, so Gson writes them as JSON arrays in list order,
		// e.g. audioDurations [3,7] for two recordings.
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("projectCode", projectCode);
		rqmap.put("categoryId", categoryId);
		rqmap.put("taskName", taskName);
		rqmap.put("taskContent", taskContent);
		rqmap.put("materialsId", materialsId);
		rqmap.put("isCorrect", isCorrect);
		rqmap.put("classIds", classidList);
		rqmap.put("audioDurations", audioDurations);

		// Parts are added in a fixed order: requestComData, requestPriData, one "pic" part per
		// picture, then one "audio" part per recording. Repeating a part name is how several files
		// of one kind travel in a single form.
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for (PictureData pd : picturList) {
			// Each PictureData must hold a File; any other object makes the cast throw
			// ClassCastException here, on the calling thread, before a request exists. A null
			// picturList or recordList throws NullPointerException in its for-each.
			File file = (File) pd.getObject();
			builder.addFormDataPart("pic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		for (RecordData rd : recordList) {
			// Recordings are opened from their stored paths. The file is read only when OkHttp
			// writes the body, so a missing recording surfaces later as a call failure, not here.
			File file = new File(rd.getRecordPath());
			builder.addFormDataPart("audio", file.getName(),
					RequestBody.create(MediaType.parse("audio/wav"), file));
		}
		RequestBody build = builder.build();
		// The full URL is built from Constants.URL_Base plus the /ITS/api path, and the token is
		// attached directly to this request. The shared params map plays no part in multipart
		// uploads.
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/freeTask/createFreeTask")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(build).build();
		// enqueue runs the call on OkHttp's dispatcher threads, so both callbacks below run off
		// the main thread and report only by posting to myHandler.
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String reult = response.body().string();
					JSONObject obj = new JSONObject(reult);
					// If the body is not JSON or lacks "Result" or "Infomation", the exception
					// ends in the catch below. That catch posts a failure with arg1 2, the same
					// as a network error.
					boolean result = obj.getBoolean("Result");
					if (result) {
						// After a success only the picture files are deleted; the recordings stay
						// at their paths. delete() results are not checked, so a file that cannot
						// be removed is silently kept.
						for (PictureData pd : picturList) {
							File file = (File) pd.getObject();
							file.delete();
						}
						Message message = myHandler.obtainMessage();
						message.what = 0;
						myHandler.sendMessage(message);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = obj.getString("Infomation");
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			// Connection, timeout and cancellation errors arrive here, and they use the same arg1
			// 2 and text as an unreadable reply.
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});

	}
	
	
	/**
	 * 班级任务
	 */
	public void classTaskList(Context mContext, String pageIndex,
			String keyWord, String classId, String publisher, String lcName,
			RequestCallBackInterface callBack, String parameters) {
		// publisher is sent under the key lcId and lcName is added as well. SearchclassTaskList
		// posts to the same path with the same label but without lcName.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("pageIndex", pageIndex);
		rqmap.put("keyWord", keyWord);
		rqmap.put("classId", classId);
		rqmap.put("lcId", publisher);
		rqmap.put("lcName", lcName);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/freeTask/classTaskList", callBack, "班级任务列表",
				map, params, parameters);
	}

	
	/**
	 * 搜索界面 班级任务
	 */
	public void SearchclassTaskList(Context mContext, String pageIndex,
			String keyWord, String classId, String publisher,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("pageIndex", pageIndex);
		rqmap.put("keyWord", keyWord);
		rqmap.put("classId", classId);
		rqmap.put("lcId", publisher);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/freeTask/classTaskList", callBack, "班级任务列表",
				map, params, parameters);
	}

	// 获取创建自由习题的科目
	public void getCatetorys(Context mContext, String projectCode,
			String typeCode, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("typeCode", typeCode);

		// Uses the two-argument commonalityParameter, so projectCode in requestComData becomes the
		// caller's value instead of "00". cp keeps that value until the next one-argument call
		// sets it back.
		String requestComData = commonalityParameter(mContext, projectCode);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest("/teacher/my/materialsLabelList?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "科目", params, parameters);
	}

	/**
	 * 退出登录
	 */
	public void logout(Context mContext, RequestCallBackInterface callBack,
			String parameters) {

		// Like mySelfCentre it sends an empty requestPriData. The token is still attached, and
		// this method itself removes nothing from AppConfig or params.
		HashMap<String, String> map = new HashMap<>();

		String requestComData = commonalityParameter(mContext);
		map.put("requestComData", requestComData);
		map.put("requestPriData", "");

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/User/AppLogoffUser", callBack, "退出", map, params,
				parameters);
	}

	/**
	 * 任务作业的详情
	 */
	public void freeTaskDetail(Context mContext, String freeTaskId,
			RequestCallBackInterface callBack, String parameters) {
		// Posts freeTaskId alone; a null id leaves requestPriData as {}.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("freeTaskId", freeTaskId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/freeTask/freeTaskDetail", callBack,
				"任务作业详情", map, params, parameters);
	}

	// 老师端的班级作业报告接口
	public void getClassReport(Context mContext, String taskType,
			String scheduleTaskID, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("taskType", taskType);
		rqmap.put("scheduleTaskID", scheduleTaskID);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/reportGH5/getClassReport", callBack, "班级作业报告信息",
				map, params, parameters);
	}

	/**
	 * 一键提醒的接口
	 */
	public void remindTask(Context mContext, String sClassID, String message,
			String taskID, RequestCallBackInterface callBack, String parameters) {
		// message is the caller's reminder text, sent as-is inside the JSON; Gson escapes quotes
		// and newlines in it.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("sClassID", sClassID);
		rqmap.put("message", message);
		rqmap.put("taskID", taskID);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/TeacherClasses/remindTask", callBack, "任务一键提醒",
				map, params, parameters);
	}

	/**
	 * 查询批改任务列表
	 */
	public void getCorrectList(Context mContext, String classId,
			String pageIndex, String lcId, String isCorrect,
			RequestCallBackInterface callBack, String parameters) {
		// isCorrect is a String here, while freeTaskAnswerDetail takes it as an int, so the same
		// idea is sent quoted in one call and bare in the other.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("classId", classId);
		rqmap.put("pageIndex", pageIndex);
		rqmap.put("lcId", lcId);
		rqmap.put("isCorrect", isCorrect);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/taskCorrect/getCorrectList", callBack, "查询批改列表",
				map, params, parameters);
	}

	/**
	 * 获取自由任务学生作业详情信息
	 * 
	 * @param UID
	 *            学生id
	 * @param examID
	 *            自由任务id
	 * @param isCorrect
	 *            是否批改 0:未批改，1已批改
	 * @param classId
	 *            班级id
	 * 
	 */
	public void freeTaskAnswerDetail(Context mContext, int UID, int examID,
			int isCorrect, String classId, RequestCallBackInterface callBack,
			String parameters) {

		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// UID, examID and isCorrect are ints, so Gson writes bare numbers, e.g.
		// {"UID":1024,"examID":56,"isCorrect":0,…}, while classId stays a quoted string.
		rqmap.put("UID", UID);
		rqmap.put("examID", examID);
		rqmap.put("isCorrect", isCorrect);
		rqmap.put("classId", classId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/taskCorrect/freeTaskAnswerDetail", callBack,
				"获取自由任务学生作业详情信息", map, params, parameters);
	}

	/**
	 * 提交自由任务的批改
	 * 
	 * @param content
	 *            评语
	 * @param examID
	 *            自由任务答案表ID
	 * @param score
	 *            成绩 1为优秀 0为不及格
	 * @param picturList
	 *            评语图片
	 * @param  recordList
	 *            评语录音
	 * 
	 */
	public void addFreetaskCorrect(Context mContext, String score, int examID,
			String content,final List<Integer> audioDurations, List<PictureData> picturList,
			List<RecordData> recordList, RequestCallBackInterface callBack) {
		// Unlike createFreeTask and the feedback uploads, this method deletes no local files after
		// a success, and the full reply string is passed on as the success data.
		final Handler myHandler = new UploadHandler(callBack);
		HashMap<String, Object> rqmap = new HashMap<>();

		rqmap.put("score", score);
		rqmap.put("examID", examID);
		rqmap.put("content", content);
		rqmap.put("audioDurations", audioDurations);
		
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		// Same part order as createFreeTask: the two JSON parts first, then "pic" and "audio"
		// files, with every picture entry cast to File.
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for (PictureData pd : picturList) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("pic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		for (RecordData rd : recordList) {
			File file = new File(rd.getRecordPath());
			builder.addFormDataPart("audio", file.getName(),
					RequestBody.create(MediaType.parse("audio/wav"), file));
		}

		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/taskCorrect/addFreetaskCorrect")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(build).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				// onResponse also runs for HTTP error statuses, because OkHttp treats any reply as
				// a response. A non-JSON error body makes the JSONObject constructor throw and
				// ends in the catch with arg1 2.
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					// "Infomation" is read before Result is checked, so a success body without
					// that key also ends in the catch, which posts a network-error failure.
					String infomation = obj.getString("Infomation");
					if (result) {
						Message message = myHandler.obtainMessage();
						message.what = 0;
						message.obj = stResult;
						myHandler.sendMessage(message);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = infomation;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}

	// 获取个人资料标签
	public void profileTags(Context mContext,
			RequestCallBackInterface callBack, String parameters) {

		// Sends only requestComData in the query, with no requestPriData parameter at all.
		String requestComData = commonalityParameter(mContext);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest("/Home/queryProjectList?requestComData=" + requestComData,
				callBack, "资料标题列表", params, parameters);

	}

	// 获取个人资料列表
	public void getProfileList(Context mContext, String projectCode,
			HashMap<String, Object> paramMap, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, String> map = new HashMap<>();
		// The caller's paramMap becomes requestPriData unchanged, and the caller's projectCode
		// replaces "00" in the shared cp object, where it stays until the next one-argument call.
		String requestComData = commonalityParameter(mContext, projectCode);
		String requestPriData = requestParameters(paramMap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/my/teacherMaterialsList", callBack, "资料列表",
				map, params, parameters);
	}

	// 获取个人资料标题
	public void profileTitles(Context mContext,
			RequestCallBackInterface callBack, String parameters) {

		// Same path as queryMaterialsCondition, but without requestPriData; the label "资料一级标题"
		// keeps the two replies apart.
		String requestComData = commonalityParameter(mContext);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/freeTask/queryMaterialsCondition?requestComData="
						+ requestComData, callBack, "资料一级标题", params, parameters);
	}

	// 获取班级反馈列表
	public void getLessonFeedbackList(Context mContext, String classId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("classId", classId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/feedback/getLessonFeedbackList", callBack,
				"获取班级反馈列表", map, params, parameters);
	}

	// 获取课次反馈详情
	public void getLessonFeedbackMsg(Context mContext, String classId,
			String lessonId, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("classId", classId);
		rqmap.put("lessonId", lessonId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/feedback/getLessonFeedbackMsg", callBack,
				"课次反馈详情", map, params, parameters);
	}

	// 老师端 班级反馈提交
	public void createClassFeedback(final Context mContext, String classId,
			String lessonId, String lessonNo, String reviewLesson,
			String thisLectureContent, String thisHomework,
			final List<PictureData> pFileListOne,
			final List<PictureData> pFileListTwo,
			final List<PictureData> pFileListThree, String lessonDate,
			String lessonTeacherId, RequestCallBackInterface callBack,
			UIProgressRequestListener uiProgressRequestListener) {
		// Each of the three picture lists goes out under its own part name, thisLectureContentPic,
		// thisHomeworkPic and reviewLessonPic, in list order. Every entry must hold a File.
		final Handler myHandler = new UploadHandler(callBack);
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("classId", classId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("lessonNo", lessonNo);
		rqmap.put("thisLectureContent", thisLectureContent);
		rqmap.put("thisHomework", thisHomework);
		rqmap.put("reviewLesson", reviewLesson);
		rqmap.put("lessonDate", lessonDate);
		rqmap.put("lessonTeacherId", lessonTeacherId);

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for (PictureData pd : pFileListOne) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("thisLectureContentPic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		for (PictureData pd : pFileListTwo) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("thisHomeworkPic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		for (PictureData pd : pFileListThree) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("reviewLessonPic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		RequestBody build = builder.build();
		// Unlike createFreeTask, the body posted is the one returned by
		// ProgressHelper.addProgressRequestListener for build and the caller's listener, not build
		// itself.
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/feedback/createClassFeedback")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build,
						uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					// As in addFreetaskCorrect, a success body missing "Infomation" ends in the
					// catch as a network-error failure.
					String infomation = obj.getString("Infomation");
					if (result) {
						// Files from all three lists are deleted only on a true Result. On a
						// refusal or an exception they stay on disk together with their
						// PictureData entries.
						for (PictureData pd : pFileListOne) {
							File file = (File) pd.getObject();
							file.delete();
						}
						for (PictureData pd : pFileListTwo) {
							File file = (File) pd.getObject();
							file.delete();
						}
						for (PictureData pd : pFileListThree) {
							File file = (File) pd.getObject();
							file.delete();
						}
						Message message = myHandler.obtainMessage();
						message.what = 0;
						message.obj = stResult;
						myHandler.sendMessage(message);
					} else {
						// A refusal is shown with showRemind before the failure message is posted,
						// so the server's text appears once here and is also handed to the
						// callback.
						TeacherApplication.showRemind(infomation);
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = infomation;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}

	// 老师端 学生反馈提交
	public void createStudentFeedback(final Context mContext, String classId,
			String lessonId, String studentId, String reviewLesson,
			String thisLectureContent, final List<PictureData> pFileListOne,
			final List<PictureData> pFileListTwo,
			RequestCallBackInterface callBack,
			UIProgressRequestListener uiProgressRequestListener) {
		// Despite the parameter names, reviewLesson is sent as classPerformance and
		// thisLectureContent as studyAnalysis. Their pictures go under classPerformancePic and
		// studyAnalysisPic respectively.
		final Handler myHandler = new UploadHandler(callBack);
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("classId", classId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("studentId", studentId);
		rqmap.put("classPerformance", reviewLesson);
		rqmap.put("studyAnalysis", thisLectureContent);

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for (PictureData pd : pFileListOne) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("classPerformancePic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		for (PictureData pd : pFileListTwo) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("studyAnalysisPic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}

		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/feedback/createStudentFeedback")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build,
						uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					String infomation = obj.getString("Infomation");
					// Both picture lists' files are removed only after a true Result, and the
					// whole reply string becomes the success data.
					if (result) {
						for (PictureData pd : pFileListOne) {
							File file = (File) pd.getObject();
							file.delete();
						}
						for (PictureData pd : pFileListTwo) {
							File file = (File) pd.getObject();
							file.delete();
						}

						Message message = myHandler.obtainMessage();
						message.what = 0;
						message.obj = stResult;
						myHandler.sendMessage(message);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = infomation;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}

	// 获取课次反馈详情
	public void getClassFeedback(Context mContext, String feedbackId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Only feedbackId is sent; the report comes back under the label "班级反馈报告".
		rqmap.put("feedbackId", feedbackId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/reportGH5/getFeedback", callBack, "班级反馈报告", map,
				params, parameters);
	}

	// 获取学生反馈详情
	public void getStudentFeedback(Context mContext, String classId,
			String lessonId, String studentID,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Uses capitalised ID keys, classID, lessonID and studentID, like the attendance report
		// call.
		rqmap.put("classID", classId);
		rqmap.put("lessonID", lessonId);
		rqmap.put("studentID", studentID);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");

		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/reportGH5/getStudentFeedback", callBack, "学员反馈报告",
				map, params, parameters);
	}

	/**
	 * 查询资料文件下载地址
	 */
	public void getFileDownloadUrl(Context mContext,
			HashMap<String, Object> paramMap, RequestCallBackInterface callBack,
			String parameters) {
		// The caller's map is serialised as-is. A null paramMap becomes the text null in the query
		// rather than {}.
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(paramMap);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		
		setGetRequest("/Material/queryFileDownloadUrl?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "获取文件下载地址", params, parameters);
	}

	/**
	 * 获取资料的收藏信息
	 */
	public void getMaterialCollectedInfo(Context mContext, String mateId,
			final RequestCallBackInterface callBack, String parameters) {
		// type is fixed at "0" and the material id goes under the generic key id rather than
		// mateId.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("id", mateId);
		rqmap.put("type", "0");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/Material/checkCollectMaterials", callBack,
				"获取材料收藏信息", map, params, parameters);
	}

	// 修改老师手机号
	public void modifyPhone(Context mContext, String phone,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		// The new number is sent under the key mobile; no format check is made here.
		rqmap.put("mobile", phone);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/User/editMobileChange", callBack, "修改老师手机号", map,
				params, parameters);
	}

	/**
	 * 我的收藏页面的数据
	 */
	public void mysCollects(Context mContext, String pageIndex,
			String keyWord, int pageSize, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("pageIndex", pageIndex);
		rqmap.put("keyWord", keyWord);
		// pageSize is turned into a String before being put, so it is sent quoted, e.g. "20",
		// unlike the int fields in freeTaskAnswerDetail.
		rqmap.put("pageSize", pageSize + "");
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/teacher/my/teacherMyCollectionList", callBack,
				"我的收藏数据", map, params, parameters);
	}

	// 联系电话接口
	public void CallPhone(Context mContext, String uid, String mobilePhone,
			String schoolId, String sid, RequestCallBackInterface callBack,
			String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// All four ids are passed through as Strings; a null one is dropped from the JSON.
		rqmap.put("uid", uid);
		rqmap.put("mobilePhone", mobilePhone);
		rqmap.put("schoolId", schoolId);
		rqmap.put("sid", sid);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		sendPostRequest("/call/clickCall", callBack, "联系电话", map, params,
				parameters);
	}

	// 下载图片
	public void downloadFile(Context context, String url,
			RequestCallBackInterface callBack) {
		// The target name is everything from the last slash of url onward, slash included. A URL
		// ending in /img/p1.jpg gives "/p1.jpg", which is appended to the cache path. A url with
		// no slash gives index -1, and substring then throws StringIndexOutOfBoundsException.
		final Handler myHandler = new UploadHandler(callBack);
		String filePath = CacheManager.getInstance().getImageCachePath();
		int index = url.lastIndexOf("/");
		String pictureName = url.substring(index, url.length());
		File f = new File(filePath + pictureName);
		// An existing file at that path skips the download and posts code 5, which shows a toast
		// only.
		if (f.exists()) {
			Message message = myHandler.obtainMessage();
			message.what = 5;
			myHandler.sendMessage(message);
		} else {
			// The download runs on xUtils HttpUtils, not the OkHttp client, with its own
			// callbacks. onStart and onLoading only call their super methods, so onFailure and
			// onSuccess are the only ones that report.
			new HttpUtils().download(url, filePath + pictureName, true, true,
					new RequestCallBack<File>() {

						public void onStart() {
							super.onStart();
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							super.onLoading(total, current, isUploading);
						}

						@Override
						public void onFailure(HttpException exception,
								String Str) {
							Message message = myHandler.obtainMessage();
							message.what = 4;
							myHandler.sendMessage(message);
						}

						@Override
						public void onSuccess(ResponseInfo<File> response) {
							Message message = myHandler.obtainMessage();
							message.what = 3;
							// The saved path, not the server reply, is what the callback later
							// receives as data.
							message.obj = filePath + pictureName;
							myHandler.sendMessage(message);
						}
					});
		}

	}

	// 周中测列表
	public void selectMidmkTest(Context mContext, int pageIndex,
			String keyWord, String classId, int testType,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// pageIndex and testType are ints, so they go out as bare numbers; testType is sent under
		// the key testTypeId.
		rqmap.put("pageIndex", pageIndex);
		rqmap.put("keyWord", keyWord);
		rqmap.put("classId", classId);
		rqmap.put("testTypeId", testType);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/selectMidmkTest", callBack,
				"周中测列表", map, params, parameters);

	}

	// 查询测试类型
	public void selectMidwkTestCategory(Context mContext,
			RequestCallBackInterface callBack, String parameters) {

		// GET with an empty requestPriData value; the Content-Type put here stays in params for
		// later calls.
		String requestComData = commonalityParameter(mContext);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest("/teacher/midmkTest/selectMidwkTestCategory?requestComData="
				+ requestComData + "&requestPriData=", callBack, "查询测试类型",
				params, parameters);

	}

	// 查询班级下的课次
	public void selectClassLesson(Context mContext, String classId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		// Both selectClassLesson and selectClassStudentList send only classId, as a GET.
		rqmap.put("classId", classId);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest("/teacher/midmkTest/selectClassLesson?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "班级下的课次", params, parameters);

	}

	// 查询班级下的学生
	public void selectClassStudentList(Context mContext, String classId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("classId", classId);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/midmkTest/selectClassStudentList?requestComData="
						+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "查询班级下的学生", params, parameters);

	}

	// 创建周中测
	public void createMidmkTest(Context mContext, String testTypeId,
			String classId, String lessonId, String lessonNo, String title,
			String content, String lessonDate, String lessonTeacherId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// All eight values are caller Strings passed through unchanged. testTypeId is a String
		// here, while selectMidmkTest sends the same key as a number.
		rqmap.put("testTypeId", testTypeId);
		rqmap.put("classId", classId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("lessonNo", lessonNo);
		rqmap.put("title", title);
		rqmap.put("content", content);
		rqmap.put("lessonDate", lessonDate);
		rqmap.put("lessonTeacherId", lessonTeacherId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/createMidmkTest", callBack,
				"创建周中测任务", map, params, parameters);

	}

	// 查询周中测批改列表
	public void selectMidwkTestCorrectList(Context mContext, int midwkTestId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		// midwkTestId is converted with String.valueOf, so it is sent quoted, e.g. "35". The int
		// overload of updateStudentNoCheckReason sends the same key as a bare number.
		rqmap.put("midwkTestId", String.valueOf(midwkTestId));
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/midmkTest/selectMidwkTestCorrectList?requestComData="
						+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "查询周中测批改列表", params, parameters);

	}

	// 查询学生批改详情
	public void selectMidwkTestStudentCorrectInfo(Context mContext,
			int midwkTestId, String studentId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("midwkTestId", String.valueOf(midwkTestId));
		// String.valueOf on a String turns null into the four-letter text "null", which is then
		// sent, instead of the key being omitted as Gson would do for a null value.
		rqmap.put("studentId", String.valueOf(studentId));
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/midmkTest/selectMidwkTestStudentCorrectInfo?requestComData="
						+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "查询学生批改详情", params, parameters);

	}

	// 批改周中测学生
	public void correctMidmkTestStudent(Context mContext, UpLoadStudentScoreData dataParams,
			RequestCallBackInterface callBack, String parameters) {
		// The response reaches the caller only through myHandler.
		final Handler myHandler = new UploadHandler(callBack);
		HashMap<String, Object> rqmap = new HashMap<>();

		// Values come from dataParams fields. fileId is added only when it is non-empty, so an
		// empty or null fileId leaves the key out entirely.
		rqmap.put("midwkTestId", dataParams.midwkTestId);
		rqmap.put("studentId", dataParams.studentId);
		rqmap.put("secrecy", dataParams.secrecy);
		rqmap.put("score", dataParams.score);
		rqmap.put("comment", dataParams.comment);
		rqmap.put("audioDurations", dataParams.audioDurations);
		if (!TextUtils.isEmpty(dataParams.fileId) ) {
			rqmap.put("fileId", dataParams.fileId);
		}

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		// Unlike the other uploads, pic and audio may be null or empty here; then no file parts of
		// that kind are added.
		if (dataParams.pic != null && dataParams.pic.size() > 0) {
			for (PictureData pd : dataParams.pic) {
				File file = (File) pd.getObject();
				builder.addFormDataPart("pic", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));
			}
		} else {
			rqmap.put("pic", null);
		}
		if (dataParams.audio != null && dataParams.audio.size() > 0) {
			for (RecordData rd : dataParams.audio) {
				File file = new File(rd.getRecordPath());
				builder.addFormDataPart("audio", file.getName(),
						RequestBody.create(MediaType.parse("audio/wav"), file));
			}
		} else {
			rqmap.put("audio", null);
		}
		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/midmkTest/correctMidmkTestStudent")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(build).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String reult = response.body().string();
					JSONObject obj = new JSONObject(reult);
					boolean result = obj.getBoolean("Result");
					if (result) {

						// No obj is set, so the callback receives null as its success data.
						Message message = myHandler.obtainMessage();
						message.what = 0;
						myHandler.sendMessage(message);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = obj.getString("Infomation");
						myHandler.sendMessage(message);
					}
					// Pictures are deleted after any parsed reply, success or refusal, while the
					// other uploads delete only on success. Recordings are not deleted here.
					if (dataParams.pic != null && dataParams.pic.size() > 0) {
						for (PictureData pd : dataParams.pic) {
							File file = (File) pd.getObject();
							file.delete();
						}

					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}

	// 更新学生不参加原因
	public void updateStudentNoCheckReason(Context mContext, int secrecy,
			int midwkTestId, String studentId, String noCheckReason,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		// midwkTestId and secrecy are ints and go out as bare numbers. The String overload below
		// posts to the same path with the same label but sends no secrecy.
		rqmap.put("midwkTestId", midwkTestId);
		rqmap.put("studentId", studentId);
		rqmap.put("secrecy", secrecy);
		rqmap.put("noCheckReason", noCheckReason);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/updateStudentNoCheckReason",
				callBack, "更新学生不参加原因", map, params, parameters);
	}

	// 查询缺席原因
	public void selectAbsenceType(Context mContext,
			RequestCallBackInterface callBack, String parameters) {

		String requestComData = commonalityParameter(mContext);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		setGetRequest(
				"/teacher/midmkTest/selectAbsenceType?requestComData="
						+ requestComData + "&requestPriData=", callBack,
				"查询缺席原因", params, parameters);

	}

	// 更新缺席原因
	public void updateStudentNoCheckReason(Context mContext, String midwkTestId,
			String studentId, String noCheckReason,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Overload with String ids and no secrecy key. Java picks it over the int version by the
		// argument types at the call site.
		rqmap.put("midwkTestId", midwkTestId);
		rqmap.put("studentId", studentId);
		rqmap.put("noCheckReason", noCheckReason);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/updateStudentNoCheckReason",
				callBack, "更新学生不参加原因", map, params, parameters);

	}

	// 修改周中测任务
	public void updateMidmkTest(Context mContext, String midwkTestId,
			String testTypeId, String lessonId, String lessonNo, String title,
			String content, RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Edits an existing test, so classId, lessonDate and lessonTeacherId from createMidmkTest
		// are not sent again.
		rqmap.put("midwkTestId", midwkTestId);
		rqmap.put("testTypeId", testTypeId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("lessonNo", lessonNo);
		rqmap.put("title", title);
		rqmap.put("content", content);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/updateMidmkTest", callBack,
				"更新周中测任务", map, params, parameters);

	}

	// 判断该反馈是否有学生反馈
	public void getFeedbackStatus(Context mContext, String classId,
			String lessonId, String lessonDate, String lessonTeacherId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Sends the same four values that createClassFeedback carries for the lesson, so one set
		// of caller data fits both calls.
		rqmap.put("classId", classId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("lessonDate", lessonDate);
		rqmap.put("lessonTeacherId", lessonTeacherId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);

		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/feedback/getFeedbackStatus", callBack,
				"更新学情反馈状态", map, params, parameters);

	}

	/**
	 * Each list may mix entries that hold a File, which are uploaded as parts, with entries that
	 * hold anything else, which contribute only their id to fileId.
	 */
	public void updateClassFeedback(Context mContext, String feedbackId,
			String lessonId, String lessonNo, String reviewLesson,
			String thisLectureContent, String thisHomework,
			final List<PictureData> pFileListOne,
			final List<PictureData> pFileListTwo,
			final List<PictureData> pFileListThree,
			RequestCallBackInterface callBack,
			UIProgressRequestListener uiProgressRequestListener) {
		final Handler myHandler = new UploadHandler(callBack);
		HashMap<String, Object> rqmap = new HashMap<>();

		rqmap.put("feedbackId", feedbackId);
		rqmap.put("lessonId", lessonId);
		rqmap.put("lessonNo", lessonNo);
		rqmap.put("thisLectureContent", thisLectureContent);
		rqmap.put("thisHomework", thisHomework);
		rqmap.put("reviewLesson", reviewLesson);

		// sb gathers the ids of every non-File entry across all three lists, each followed by a
		// comma, in list order.
		StringBuilder sb = new StringBuilder();
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		for (PictureData pd : pFileListOne) {
			if (pd.getObject() instanceof File) {
				File file = (File) pd.getObject();
				builder.addFormDataPart("thisLectureContentPic", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));
			} else {
				sb.append(String.valueOf(pd.getId()));
				sb.append(",");
			}
		}

		for (PictureData pd : pFileListTwo) {
			if (pd.getObject() instanceof File) {
				File file = (File) pd.getObject();
				builder.addFormDataPart("thisHomeworkPic", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));
			} else {
				sb.append(String.valueOf(pd.getId()));
				sb.append(",");
			}
		}
		for (PictureData pd : pFileListThree) {
			if (pd.getObject() instanceof File) {
				File file = (File) pd.getObject();
				builder.addFormDataPart("reviewLessonPic", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));
			} else {
				sb.append(String.valueOf(pd.getId()));
				sb.append(",");
			}
		}

		// The trailing comma is cut off: ids 12 and 15 give "12,15," and then "12,15". With no
		// such entries fileId is sent as an empty string rather than being left out.
		if (sb.toString().length() > 0) {
			String id = sb.toString().substring(0,
					sb.toString().length() - 1);
			rqmap.put("fileId", id);
		} else {
			rqmap.put("fileId", "");
		}

		// The two JSON parts are added after the file parts here, because fileId has to be in
		// rqmap before requestParameters serialises it. The part order therefore differs from
		// createClassFeedback.
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/feedback/updateClassFeedback")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build,
						uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					String infomation = obj.getString("Infomation");
					if (result) {
						for (PictureData pd : pFileListOne) {
							// Only File entries are deleted after success; entries that carried an
							// id have no local file and are skipped.
							if(pd.getObject() instanceof File){
							File file = (File) pd.getObject();
							file.delete();
							}
						}
						for (PictureData pd : pFileListTwo) {
							if(pd.getObject() instanceof File){
								File file = (File) pd.getObject();
								file.delete();
								}
						}
						for (PictureData pd : pFileListThree) {
							if(pd.getObject() instanceof File){
								File file = (File) pd.getObject();
								file.delete();
								}
						}
						Message message = myHandler.obtainMessage();
						message.what = 0;
						message.obj = stResult;
						myHandler.sendMessage(message);
					} else {
						TeacherApplication.showRemind(infomation);
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = infomation;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}

	/**
	 * 删除班级测试任务
	 * 
	 * @param mContext
	 * @param midwkTestId
	 *            测试id
	 * @param callBack
	 * @param parameters
	 */
	public void deleteMidwkTest(Context mContext, String midwkTestId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("midwkTestId", midwkTestId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/midmkTest/deleteMidwkTest", callBack,
				"删除测试任务", map, params, parameters);
	}

	// 获取资源库的科目列表
	public void queryAllLabelCategory(Context mContext, String projectCode,
			RequestCallBackInterface callBack, String parameters) {
		// Same request as queryLabelCategory apart from the path and label, and no Content-Type is
		// put here.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("projectCode", projectCode);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);

		setGetRequest("/teacher/freeTask/queryAllLabelCategory?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "查询科目", params, parameters);
	}
	
	//	获取成绩回收列表/teacher/recoverScore/queryList
	public void queryList(Context mContext,String classId,String type,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("classId", classId);
		// The caller's type is inverted: "0" becomes "1", and any other value, including "" or
		// "1", becomes "0". A null type throws NullPointerException before anything is built.
		rqmap.put("type", type.equals("0") ? "1" : "0");

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/recoverScore/queryList", callBack, "成绩回收列表",
				map, params, parameters);
	}
	
	
	/**
	 * Posts classId, lessonDate and lessonTeacherId; no lesson or student id is part of this
	 * request.
	 */
	public void getStudentFeedbackList(Context mContext,String classId,String lessonDate,String lessonTeacherId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		rqmap.put("classId", classId);
		rqmap.put("lessonDate", lessonDate);
		rqmap.put("lessonTeacherId", lessonTeacherId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/feedback/getStudentFeedbackList", callBack, "反馈学生列表",
				map, params, parameters);
	}
	
	/**
	 *
	 * @param mContext
	 * @param projectCode 项目编号
	 * @param studentUid  学生的uid
	 */
	public void showStudentScore(Context mContext,String projectCode,String studentUid,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		// Both values are Strings; a null studentUid is dropped by Gson.
		rqmap.put("projectCode", projectCode);
		rqmap.put("studentUid", studentUid);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/recoverScore/showStudentScore", callBack, "单个项目成绩汇报",
				map, params, parameters);
	}
	
	
	/**
	 * /student/my/uploadReport
	 * 我的成绩页面 去汇报
	 */
	public void uploadReport(Context mContext,
			HashMap<String,Object> rqmap,final List<PictureData> pFileList,
			RequestCallBackInterface callBack,UIProgressRequestListener uiProgressRequestListener) {
		// The caller supplies the whole private map, and each picture goes out as a "pic" part.
		// Files are deleted after a true Result, with the reply string as the success data.
		final Handler myHandler = new UploadHandler(callBack);
		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData",
				commonalityParameter(mContext));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for (PictureData pd : pFileList) {
			File file = (File) pd.getObject();
			builder.addFormDataPart("pic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
		}
		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/student/my/uploadReport")
				.addHeader("Authentication",
						AppConfig.getConfig(mContext).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build,
						uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					String infomation = obj.getString("Infomation");
					if (result) {
						for (PictureData pd : pFileList) {
							File file = (File) pd.getObject();
							file.delete();
						}

						Message message = myHandler.obtainMessage();
						message.what = 0;
						message.obj = stResult;
						myHandler.sendMessage(message);
					} else {
						Message message = myHandler.obtainMessage();
						message.what = 1;
						message.arg1 = 1;
						message.obj = infomation;
						myHandler.sendMessage(message);
					}
				} catch (Exception e) {
					Message message = myHandler.obtainMessage();
					message.what = 1;
					message.arg1 = 2;
					message.obj = "您当前网络不佳，请稍后重试！！";
					myHandler.sendMessage(message);
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				Message message = myHandler.obtainMessage();
				message.what = 1;
				message.arg1 = 2;
				message.obj = "您当前网络不佳，请稍后重试！！";
				myHandler.sendMessage(message);
			}

		});
	}
	


	/**
	 * 删除成绩汇报
	 */
	public void deleteScoreById(Context mContext,
			String projectCode,String scoreId,
			RequestCallBackInterface callBack, String parameters) {
		// GET with projectCode and scoreId in the query; only Authentication is put into params
		// here.
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());

		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("projectCode", projectCode);
		rqmap.put("scoreId", scoreId);
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		setGetRequest("/student/my/deleteScoreById?requestComData="
				+ requestComData + "&requestPriData=" + requestPriData,
				callBack, "删除成绩汇报", params, parameters);
	}
	

	// 提交时需要的公共的一些参数
	JSONObject cp = new JSONObject();

	/**
	 * Rewrites the six keys of the shared cp object and returns its text at that moment. The
	 * returned String does not change when cp is rewritten later. projectCode is reset to "00"
	 * here, undoing any value a previous two-argument call left in cp.
	 */
	public String commonalityParameter(Context mContext) {

		try {
			cp.put("systemType", "android");
			cp.put("appSource", "01");
			cp.put("appRevision", AppUtils.getInstance(mContext).getVersion());
			cp.put("projectCode", "00");
			cp.put("loginApp", "02");
			cp.put("roleId", AppConfig.getConfig(mContext).getRoleID());
		} catch (JSONException e) {
			// On a JSONException the stack trace is printed and cp is still returned, with
			// whatever keys were put before the failure.
			e.printStackTrace();
		}
		return cp.toString();
	}

	/**
	 * Same as the one-argument form except for projectCode. Passing "05", for example, makes
	 * requestComData carry projectCode "05", and because cp is shared that value stays in cp until
	 * another call rewrites it.
	 */
	public String commonalityParameter(Context mContext, String projectCode) {

		try {
			cp.put("systemType", "android");
			cp.put("appSource", "01");
			cp.put("appRevision", AppUtils.getInstance(mContext).getVersion());
			cp.put("projectCode", projectCode);
			cp.put("loginApp", "02");
			cp.put("roleId", AppConfig.getConfig(mContext).getRoleID());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return cp.toString();

	}

	// 提交请求所携带的请求头参数
	HashMap<String, String> params = new HashMap<>();

	// 提交单项的参数
	public String requestParameters(HashMap<String, Object> rqmap) {
		// A new Gson serialises the map with default settings, which drop entries whose value is
		// null: {"a":"1","b":null} comes out as {"a":"1"}. An empty map gives {}, and a null map
		// gives the text null. Strings are quoted, Integers bare, and Lists or bean objects nest
		// as arrays and objects.
		Gson gson = new Gson();
		String rq = gson.toJson(rqmap);
		return rq;
	}

	/**
	 * One OkHttpClient serves every multipart upload in this class, so those uploads share its
	 * connection pool and dispatcher threads. The other calls go through sendPostRequest and
	 * setGetRequest instead.
	 */
	private final OkHttpClient client = new OkHttpClient();

	/**
	 * This overload takes an Activity and reports through runOnUiThread, using its callBack
	 * argument directly, not an UploadHandler. Entries that are not a File are skipped, not
	 * uploaded.
	 */
	public  void createStudentFeedback(final Activity context, String classId,String studentId,
			String content,final List<PictureData> fList ,String lessonDate,
			String lessonTeacherId,final RequestCallBackInterface callBack,UIProgressRequestListener uiProgressRequestListener) {
		// This overload sends classPerformance with lessonDate and lessonTeacherId but no lessonId
		// or studyAnalysis, to the same path as the Context overload.
		HashMap<String, Object> rqmap = new HashMap<>();
		rqmap.put("classId", classId);
		rqmap.put("lessonTeacherId", lessonTeacherId);
		rqmap.put("studentId", studentId);
		rqmap.put("lessonDate", lessonDate);
		rqmap.put("classPerformance", content);

		MultipartBody.Builder builder = new MultipartBody.Builder()
				.setType(MultipartBody.FORM);
		builder.addFormDataPart("requestComData", commonalityParameter(context));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		for(PictureData pd : fList){
			if(pd.getObject() instanceof File){
			File file = (File) pd.getObject();
			builder.addFormDataPart("classPerformancePic", file.getName(),
					RequestBody.create(MediaType.parse("image/jpeg"), file));
			}
		}
		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/feedback/createStudentFeedback")
				.addHeader("Authentication", AppConfig.getConfig(context).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build, uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {

			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					// Infomation is read before Result is tested, so a success reply without it
					// goes to the catch, and the callback gets the network-failure text instead of
					// the reply.
					final String infomation = obj.getString("Infomation");
					if (result) {
						for(PictureData pd : fList){
							if(pd.getObject() instanceof File){
							File file = (File) pd.getObject();
							file.delete();
							}
						}
						final String strResult = stResult;
						// The callback is invoked inside runOnUiThread on the given Activity, so
						// the success data and the failure text reach it on the main thread
						// without an UploadHandler.
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callBack.onSuccessData(strResult,
										"上传图片", "");
								
							}
						});
					} else {
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callBack.onFailure("上传图片", infomation);
								
							}
						});
					}
				} catch (Exception e) {
					context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							callBack.onFailure("上传图片", "您当前网络不佳，请稍后重试！！");
							
						}
					});
				}

			}

			@Override
			public void onFailure(Call arg0, IOException arg1) {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						callBack.onFailure("上传图片", "您当前网络不佳，请稍后重试！！");
						
					}
				});
			}

		});
	
	}

	//修改学生反馈
	public void updateStudentFeedback(final Activity context,
			String studentFeedbackId,String content,
			final List<PictureData> fList,RequestCallBackInterface callBack,
			UIProgressRequestListener uiProgressRequestListener) {
		HashMap<String, Object> rqmap = new HashMap<>();
		
		// Only studentFeedbackId and the new text are sent; class, lesson and date fields are not
		// repeated on an update.
		rqmap.put("studentFeedbackId", studentFeedbackId);
		rqmap.put("classPerformance", content);
		MultipartBody.Builder builder = new MultipartBody.Builder()
		.setType(MultipartBody.FORM);
		StringBuilder sb = new StringBuilder();
		// File entries are uploaded as classPerformancePic parts, and the ids of the others are
		// joined into fileId. Ids 7 and 9, for example, give "7,9", or "" when every entry is a
		// File.
		for(PictureData pd : fList){
			if(pd.getObject() instanceof File){
				File file = (File) pd.getObject();
				builder.addFormDataPart("classPerformancePic", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file));
			
			}else{
				sb.append(String.valueOf(pd.getId()));
				sb.append(",");
			}
		}
		String fileId= sb.toString();
		if(fileId.length()>0){
			fileId = fileId.substring(0, fileId.length()-1);
			rqmap.put("fileId", fileId);
		}else{
			rqmap.put("fileId", "");
		}
		// Added after fileId is set, for the same reason as in updateClassFeedback:
		// requestParameters must see the finished rqmap.
		builder.addFormDataPart("requestComData", commonalityParameter(context));
		builder.addFormDataPart("requestPriData", requestParameters(rqmap));
		
		RequestBody build = builder.build();
		Request request = new Request.Builder()
				.url(Constants.URL_Base + "/ITS/api/teacher/feedback/updateStudentFeedback")
				.addHeader("Authentication", AppConfig.getConfig(context).getToken())
				.addHeader("Content-Type", "application/x-www-form-urlencoded")
				.post(ProgressHelper.addProgressRequestListener(build, uiProgressRequestListener)).build();
		client.newCall(request).enqueue(new Callback() {
			
			@Override
			public void onResponse(Call arg0, Response response)
					throws IOException {
				try {
					String stResult = response.body().string();
					JSONObject obj = new JSONObject(stResult);
					boolean result = obj.getBoolean("Result");
					final String infomation = obj.getString("Infomation");
					if (result) {
						for(PictureData pd : fList){
							if(pd.getObject() instanceof File){
								File file = (File) pd.getObject();
								file.delete();
							}
						}
						final String strResult = stResult;
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// The label is "修改图片" here, against "上传图片" in
								// createStudentFeedback, so a shared callback can tell an edit
								// from a new upload.
								callBack.onSuccessData(strResult,
										"修改图片", "");
								
							}
						});
					} else {
						context.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								callBack.onFailure("修改图片", infomation);
								
							}
						});
					}
				} catch (Exception e) {
					context.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							callBack.onFailure("修改图片", "您当前网络不佳，请稍后重试！！");
							
						}
					});
				}
				
			}
			
			@Override
			public void onFailure(Call arg0, IOException arg1) {
				context.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						callBack.onFailure("修改图片", "您当前网络不佳，请稍后重试！！");
						
					}
				});
			}
			
		});
		
	}
	
	
	/**
	 * Posts studentFeedbackId alone and reads the reply under the label "学生反馈信息".
	 */
	public void getStudentFeedbackInfo(Context mContext,
			String studentFeedbackId,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		rqmap.put("studentFeedbackId", studentFeedbackId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/feedback/getStudentFeedbackInfo", callBack, "学生反馈信息",
				map, params, parameters);
	}
	
	/**
	 * 乐词用户解绑接口
	 * @param mContext
	 * @param email
	 * @param phone
	 * @param callBack
	 * @param parameters
	 */
	public void unBindLeciUser(Context mContext,
			String email,String phone,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		// Both email and phone are sent; a null one is dropped from the JSON by Gson.
		rqmap.put("email", email);
		rqmap.put("phone", phone);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/leci/unBindLeciUser", callBack, "乐词用户解绑",
				map, params, parameters);
	}
	
	
	/**
	 * 乐词用户绑定接口
	 * @param mContext
	 * @param teacherEmail
	 * @param phone
	 * @param teacherName
	 * @param schoolId
	 * @param callBack
	 * @param parameters
	 */
	public void bindLeciUser(Context mContext,
			String teacherEmail,String phone,
			String teacherName,String schoolId,String checkCode,
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		// checkCode is sent as well, next to the four values the javadoc lists.
		rqmap.put("teacherEmail", teacherEmail);
		rqmap.put("phone", phone);
		rqmap.put("teacherName", teacherName);
		rqmap.put("schoolId", schoolId);
		rqmap.put("checkCode", checkCode);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/leci/bindLeciUser", callBack, "乐词用户绑定",
				map, params, parameters);
	}
	
	
	/**
	 * 班级小组绑定接口
	 * @param mContext
	 * @param rqmap
	 * @param callBack
	 * @param parameters
	 */
	public void bindGroupClass(Context mContext,
			HashMap<String, Object> rqmap, 
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, String> map = new HashMap<>();

		// The caller builds the whole private map; it is serialised unchanged as requestPriData.
		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/leci/bindGroupClass", callBack, "班级小组绑定关系写入接口",
				map, params, parameters);
	}
	
	/**
	 * 查询老师绑定的乐词账号
	 * @param mContext
	 * @param callBack
	 * @param parameters
	 */
	public void getLeciUserAccount(Context mContext,
			RequestCallBackInterface callBack, String parameters) {
		// rqmap stays empty, so requestPriData is {} and the request carries only the common data
		// and the token.
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/my/getLeciUserAccount", callBack, "查询乐词账号",
				map, params, parameters);
	}
	
	
	/**
	 * 班级小组绑定关系查询接口
	 * @param mContext
	 * @param classId 班级id
	 * @param callBack
	 * @param parameters
	 */
	public void checkGroupClass(Context mContext,
			String classId, 
			RequestCallBackInterface callBack, String parameters) {
		HashMap<String, Object> rqmap = new HashMap<>();
		HashMap<String, String> map = new HashMap<>();
		// Posts classId alone to /teacher/leci/checkGroupClass.
		rqmap.put("classId", classId);

		String requestComData = commonalityParameter(mContext);
		String requestPriData = requestParameters(rqmap);
		map.put("requestComData", requestComData);
		map.put("requestPriData", requestPriData);
		params.put("Content-Type", "application/x-www-form-urlencoded");
		params.put("Authentication", AppConfig.getConfig(mContext).getToken());
		sendPostRequest("/teacher/leci/checkGroupClass", callBack, "班级小组绑定关系查询接口",
				map, params, parameters);
	}
	
	/**
	 * 查询最新的启动页面广告
	 */
	public HttpUtils  queryAdvertisementList(RequestCallBack callBack) {
		// Uses a fresh xUtils HttpUtils for a plain GET with no common parameters, headers or
		// token. The raw callBack receives the xUtils response directly, and the HttpUtils
		// instance is returned to the caller.
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://launch.example/upload/app/lunching_web1.txt",callBack);
		return httpUtils;
		
	}

}
