/*
 * Base activity that hooks push and analytics into the lifecycle, tints the status bar and, when
 * the app comes back from the background, runs a two-stage startup check. onStart asks the server
 * for a notice and, depending on its fields, either shows a non-cancelable dialog through
 * showNoticeDialog or goes on to checkUpdate. checkUpdate asks the server for a newer version and
 * passes the result to UpgradeManager. The remind flag stored in AppConfig gates the check:
 * onStart clears it before querying, and onStop sets it again only when this app no longer has a
 * foreground process. The notice dialog held in pcd is shared by the callbacks and closed in
 * onDestroy.
 */
package com.drasato.studybroad.ui.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.VersionUpdate;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.SharkConfirmDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.UpgradeManager;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewBaseActivity extends AppCompatActivity {
    /**
     * Persistent settings that hold the remind flag, the ids of notices already shown once, and a
     * stored version string that checkUpdate compares against.
     */
    private AppConfig config;
    /**
     * The notice dialog this activity currently owns; showNoticeDialog replaces it, and it is set
     * to null when dismissed so the next notice builds a fresh one.
     */
    private SharkConfirmDialog pcd;
    /**
     * While its isShowDownLoad() returns true, both server queries are skipped.
     */
    private UpgradeManager um;
    /**
     * Set first thing in onDestroy so that a network callback arriving afterwards does not open a
     * dialog on a finished activity.
     */
    private boolean destroyed;
    /**
     * Null or empty messages are ignored, so no blank toast appears.
     */
    public void showToast(String message) {
        if (!TextUtils.isEmpty(message)) {
            Tips.tipShort(this, message);
        }
    }
    @Override
    @SuppressLint("ResourceAsColor")
    protected void onCreate(Bundle savedInstanceState) {
        PushAgent.getInstance(this).onAppStart();
        AppUtils.getInstance(this).setStateColor(R.color.titlecolor, this);
        // config and um are created before super.onCreate, and onStart uses both without null
        // checks.
        config = AppConfig.getConfig(this);
        um = new UpgradeManager(this);
        super.onCreate(savedInstanceState);
        LogUtils.e(getClass().getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics library can time each visible session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        // A dialog that is still showing is dismissed here so its window does not outlive the
        // activity.
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
        }
        pcd = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        // The flag is cleared before the request, so activities started afterwards skip the query
        // until onStop sets the flag again.
        if (config.getIfRemind()) {
            config.setIfRemind(false);
            // While this returns true, neither the notice query nor the update check runs from
            // here.
            if (!um.isShowDownLoad()){
                RequestEngineImpl.getInstance().queryApplsRemind(this, new RequestCallBackInterface() {
                    @Override
                    public void onSuccessData(String response, String type, String parameters) {
                        try {
                            // Every field is read with getInt or getString, so a missing or
                            // mistyped key throws JSONException and the catch below goes on to the
                            // update check.
                            JSONObject Data = new JSONObject(response).getJSONObject("Data");
                            int jump_type = Data.getInt("jump_type");
                            int is_remind = Data.getInt("is_remind");
                            String id = String.valueOf(Data.getInt("id"));
                            String body = Data.getString("body");
                            String jump_url = Data.getString("jump_url");
                            String remind_type = Data.getString("remind_type");
                            String button = Data.getString("button");
                            String title = Data.getString("title");
                            // Blank text fields fall back to fixed default strings, so the dialog
                            // never shows an empty title, body or button.
                            if (TextUtils.isEmpty(body)){
                                body="内容";
                            }
                            if (TextUtils.isEmpty(title)){
                                title="提示";
                            }
                            if (TextUtils.isEmpty(button)){
                                button="确定";
                            }
                            // With is_remind 1 a notice is shown, and the update check waits for
                            // the dialog button. For remind_type "1" the id is stored on first
                            // display, and a non-empty getRemindId result skips it later. This
                            // relies on getRemindId returning a value once setRemindId has stored
                            // that id. Example: id 7 is shown once, and on later launches
                            // getRemindId("7") is non-empty, so no dialog appears.
                            if (is_remind == 1) {//是否提示过
                                if (remind_type.equals("1")) {//提示一次   另外的提示每次启动都提示
                                    if (TextUtils.isEmpty(config.getRemindId(id))) {
                                        config.setRemindId(id);
                                        showNoticeDialog(id, title, body, button, jump_type, jump_url);
                                    }
                                } else {
                                    showNoticeDialog(id, title, body, button, jump_type, jump_url);
                                }
                            } else {
                                // With no notice to show, any open dialog is closed and the flow
                                // goes straight to the version check.
                                if (pcd != null) {
                                    if (pcd.isShowing()) {
                                        pcd.dismiss();
                                        pcd = null;
                                    }
                                }
                                checkUpdate();
                            }
                        } catch (JSONException e) {
                            if (pcd != null) {
                                if (pcd.isShowing()) {
                                    pcd.dismiss();
                                    pcd = null;
                                }
                            }
                            checkUpdate();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorRsp(String info, String type) {
                        // Error responses and transport failures still lead to the version check,
                        // as does a malformed body.
                        checkUpdate();
                    }

                    @Override
                    public void onFailure(String type, String infomation) {
                        checkUpdate();
                    }
                }, "");
            }
        }
        super.onStart();
    }

    /**
     * Sends the installed version from AppUtils and parses the reply with
     * VersionUpdate.consequenceOf. A null result or an unrecognised update type changes nothing,
     * and failure callbacks do nothing.
     */
    private void checkUpdate() {
        if (!um.isShowDownLoad()){
            RequestEngineImpl.getInstance().
                    checkUpdate(this, AppUtils.getInstance(this).getVersion(), new RequestCallBackInterface() {
                @Override
                public void onSuccessData(String response, String type, String parameters) {
                    VersionUpdate.Consequence consequence = VersionUpdate.consequenceOf(response);
                    if (consequence == null) {
                        return;
                    }
                    //0 需要立即更新   1 可以选择更新   2 不需要更新
                    switch (consequence.getUpdateType()) {
                        case "0"://强制更新
                            upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                            break;
                        case "1"://选择更新
                            // For an optional update nothing is offered when the stored version
                            // equals the offered one, unless the stored value is "e". Any
                            // different stored version offers the update. Example: stored "3.1"
                            // and offered "3.2" leads to upGrade(true, ...).
                            if (config.getVersion().equals(consequence.getVersion())) {
                                if (config.getVersion().equals("e")) {
                                    upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                                }
                            } else {
                                upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                            }
                            break;
                        case "2":
                            // Up to date: the manager gets false with an empty url, version,
                            // message and type.
                            upGrade(false, "", "", "", "");
                            break;
                    }

                }

                @Override
                public void onFailure(String type, String infomation) {

                }

                @Override
                public void onErrorRsp(String info, String type) {
                }
            });
        }
    }
    /**
     * isUpdated is true for update types "0" and "1" and false for "2"; the other arguments come
     * from the server reply.
     */
    private void upGrade(boolean isUpdated, String url, String newVersion, String info, String updateType) {
        um.isUpgrade(isUpdated, url, newVersion, info, updateType);
    }

    /**
     * Holds the result of the last foreground check made in onStop; only onStop reads it.
     */
    private boolean isCurrentRunningForeground;
    @Override
    protected void onStop() {
        isCurrentRunningForeground = isRunningForeground();

        // The remind flag is set again only when the whole app has left the foreground, so moving
        // between this app's activities does not query the notice again.
        if (!isCurrentRunningForeground) {
            config.setIfRemind(true);
        }
        super.onStop();
    }
    /**
     * Returns true when a running process with foreground importance has this application's
     * process name. The list comes from ActivityManager.getRunningAppProcesses.
     */
    public boolean isRunningForeground() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : appProcessInfos) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (info.processName.equals(getApplicationInfo().processName)) {
                    Log.d("hq", "EntryActivity isRunningForeGround");
                    return true;
                }
            }
        }
        Log.d("hq", "EntryActivity isRunningBackGround");
        return false;
    }



    /**
     * Builds and shows the notice dialog, first dismissing any dialog still showing so that only
     * one exists. The dialog cannot be cancelled, so its button is the only way to close it.
     */
    private void showNoticeDialog(String id, String title, String body, String button, final int jump_type, final String jump_url) {
        if (destroyed) {
            return;
        }
        if (pcd != null) {
            if (pcd.isShowing()) {
                pcd.dismiss();
                pcd = null;
            }
        }
        pcd = new SharkConfirmDialog(this);
        pcd.setTitle(title);
        pcd.setCancelable(false);
        pcd.setMessage(body);
        pcd.setmBtnOk(button, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // jump_type 2 opens jump_url in a viewer. jump_type 3 ends the process. Any other
                // type closes the dialog and runs the update check.
                if (jump_type==2){
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jump_url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        // When no activity can handle the URL, the URL goes to the upgrade manager
                        // and its Download is started instead.
                        um.isUpgrade(false, jump_url, "1", "1", "1");
                        um.Download();
                    }
                    pcd.dismiss();
                }else if(jump_type==3){
                    // Ends the process immediately, so the dialog is never dismissed and
                    // checkUpdate does not run.
                    System.exit(0);
                }else{
                    pcd.dismiss();
                    checkUpdate();
                }

            }
        });
        // Shown only if it is not already on screen.
        if (!pcd.isShowing()) {
            pcd.show();
        }
    }


    public void showProgressDialog(String msg) {
        // A null or empty message falls back to a default loading text.
        LodDialogClass.showCustomCircleProgressDialog(this, null, TextUtils.isEmpty(msg) ? "正在加载..." : msg);
    }


    public void hideProgressDialog() {
        // Closes the dialog opened by showProgressDialog; LodDialogClass tracks it, not this
        // activity.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

}
