/*
 * Shows the launch screen, then picks where to go from two server replies. Both replies arrive in
 * onSuccessData and onFailure and are told apart by their type string. onStart asks for an app
 * notice. A notice that should be shown opens a dialog whose button may open a link, end the
 * process or move on to the update check. No notice, an unreadable reply or a failed request goes
 * straight to the update check. The update reply either hands version data to the UpgradeManager
 * or calls start, which opens AdvertisementActivity and finishes the splash. Any error reply sends
 * the user to LoginActivity instead.
 */
package com.drasato.studybroad.ui.splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.VersionUpdate;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.SharkConfirmDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RemindConfig;
import com.drasato.studybroad.manage.UpgradeManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.tool.CalendarUtil;

import org.json.JSONException;
import org.json.JSONObject;

//应用启动界面



public class SplashActivity extends Activity implements RequestCallBackInterface {

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private SharedPreferences mSP_common;
    private Intent mStartIntent;
    /**
     * The notice dialog on screen, or null. It is dismissed before a new notice or the update
     * check, so an old one is not left open underneath.
     */
    private SharkConfirmDialog pcd = null;
    private String appVersion;
    /**
     * Checked before each request: while isShowDownLoad is true, neither the notice query nor the
     * update check is sent.
     */
    private UpgradeManager um;
    private AppConfig config;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); // 隐藏状态栏
        // requestWindowFeature must come before setContentView; Android throws once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        initRemind();
        mSP_common = this.getSharedPreferences(SHAREDPREFERENCES_NAME, 0);
        appVersion = AppUtils.getInstance(SplashActivity.this).getVersion();
        config = AppConfig.getConfig(this);
        config.setIfRemind(false);
        um = new UpgradeManager(SplashActivity.this);
        // The base addresses are static fields shared by every request. They are copied from the
        // saved configuration here, before onStart sends the first request.
        Constants.URL_Base = config.getNetworkEnvironmental();
        Constants.Leci_Url_base = config.getLeCiNetworkEnvironmental();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the notice query repeats, for
        // example after coming back from a browser opened by a notice.
        queryApplsRemind();
    }

    private void initRemind() {
        // RemindConfig keeps its data for one day. When the stored day is not today, for example
        // one saved yesterday, the data is cleared and today is stored, so the reset happens once
        // per new day.
        if (!RemindConfig.getConfig(SplashActivity.this).getSaveToday().equals(CalendarUtil.getToday())) {
            RemindConfig.getConfig(SplashActivity.this).clearData();
            RemindConfig.getConfig(SplashActivity.this).setSaveToday(CalendarUtil.getToday());
        }
    }

    private void queryApplsRemind() {
        if (!um.isShowDownLoad())
            RequestEngineImpl.getInstance().queryApplsRemind(SplashActivity.this, SplashActivity.this, "");
    }

    private void checkUpdate() {
        // Closing the notice dialog here means the update step starts with no notice left on
        // screen, whichever path led to it.
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
            pcd = null;
        }
        if (!um.isShowDownLoad())
            RequestEngineImpl.getInstance().checkUpdate(SplashActivity.this, appVersion, SplashActivity.this);
    }


    public void start() {
        // A reply that comes after the splash was left, as by back, opens nothing.
        if (isFinishing()) {
            return;
        }
        Intent main = new Intent(SplashActivity.this,AdvertisementActivity.class);
        startActivity(main);
        this.finish();
    }


    @Override
    public void onFailure(String type, String infomation) {
        // A failed notice query still moves on to the update check, and a failed update check
        // still leaves the splash, so neither failure stops the launch flow. Other types only
        // close the progress dialog.
        switch (type) {
            case "系统提示":
                checkUpdate();
                break;
            case "检测更新":
                start();
                break;
            default:
                break;
        }
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "系统提示":
                try {
                    // getJSONObject, getInt and getString throw JSONException when a key is
                    // missing or has the wrong type; the catch below then falls back to the update
                    // check.
                    JSONObject obj = new JSONObject(response);
                    JSONObject Data = obj.getJSONObject("Data");
                    int jump_type = Data.getInt("jump_type");
                    int is_remind = Data.getInt("is_remind");
                    String id = String.valueOf(Data.getInt("id"));
                    String body = Data.getString("body");
                    String jump_url = Data.getString("jump_url");
                    String remind_type = Data.getString("remind_type");
                    String button = Data.getString("button");
                    String title = Data.getString("title");
                    // Empty text fields fall back to default body, title and button labels, so the
                    // dialog never shows blank text.
                    if (TextUtils.isEmpty(body)) body = "内容";
                    if (TextUtils.isEmpty(title)) title = "提示";
                    if (TextUtils.isEmpty(button)) button = "确定";
                    // With is_remind 1 the notice is shown. remind_type "1" makes it once-only per
                    // id: the id is saved in AppConfig the first time. A later reply with the same
                    // id finds it stored and calls start directly, skipping both the dialog and
                    // the update check. Any other is_remind value goes to the update check.
                    if (is_remind == 1) {
                        if (remind_type.equals("1")) {
                            //提醒一次的，先读缓存，缓存为空时才提醒
                            if ((TextUtils.isEmpty(config.getRemindId(id)))) {
                                config.setRemindId(id);
                            } else {
                                start();
                                break;
                            }
                        }
                        showNoticeDialog(id, title, body, button, jump_type, jump_url);
                    } else {
                        checkUpdate();
                    }
                } catch (JSONException e) {
                    checkUpdate();
                    e.printStackTrace();
                }
                break;
            case "检测更新":
                Gson gson = new Gson();
                VersionUpdate vu = gson.fromJson(response, VersionUpdate.class);
                // A null result, or one without a consequence or update type, opens the next
                // screen instead of leaving the splash waiting.
                if (vu == null || vu.getConsequence() == null || vu.getConsequence().getUpdateType() == null) {
                    start();
                    break;
                }
                VersionUpdate.Consequence consequence = vu.getConsequence();
                // Type "0" always hands the version to the UpgradeManager. Type "1" does so only
                // when the stored version differs from the server's, or when the stored value is
                // "e"; if both versions are equal, start runs instead. Type "2" passes false with
                // empty fields and then starts. Other types do nothing further here.
                switch (consequence.getUpdateType()) {
                    case "0":
                        upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                        break;
                    case "1":
                        if (!config.getVersion().equals(consequence.getVersion()) || config.getVersion().equals("e"))
                            upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                        else
                            start();
                        break;
                    case "2":
                        upGrade(false, "", "", "", "");
                        start();
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorRsp(String info, String type) {
        // Any error reply, whatever its type, opens LoginActivity with no transition animation and
        // closes the splash.
        mStartIntent = new Intent();
        mStartIntent.setClass(this, LoginActivity.class);
        startActivity(mStartIntent);
        this.overridePendingTransition(0, 0);
        this.finish();
    }


    private void upGrade(boolean isUpdated, String url, String version, String info, String type) {
        um.isUpgrade(isUpdated, url, version, info, type);
    }


    /**
     * Builds a fresh dialog for each notice after closing any open one. It is not cancelable, so
     * only its button leaves it.
     */
    private void showNoticeDialog(final String id, final String title, final String body, final String button, final int jump_type, final String jump_url) {
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
            pcd = null;
        }
        pcd = new SharkConfirmDialog(this);
        pcd.setTitle(title);
        pcd.setCancelable(false);
        pcd.setMessage(body);
        pcd.setmBtnOk(button, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 2 opens jump_url in a browser. If startActivity throws, the link goes to the
                // upgrade manager for download. 3 ends the process. Other values close the dialog
                // and run the update check.
                switch (jump_type) {
                    case 2:
                        try {
                            //浏览器
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri content_url = Uri.parse(jump_url);
                            intent.setData(content_url);
                            startActivity(intent);
                        } catch (Exception e) {
                            //浏览器没有正常打开，从下载链接
                            um.isUpgrade(false, jump_url, "1", "1", "1");
                            um.Download();
                        }
                        // The dialog closes after either outcome. Unlike the default branch, this
                        // one does not run the update check.
                        pcd.dismiss();
                        break;
                    case 3:
                        System.exit(0);
                        break;
                    default:
                        checkUpdate();
                        break;
                }
            }
        });
        if (!pcd.isShowing())
            pcd.show();
    }

}
