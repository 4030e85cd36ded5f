/*
 * Base class for screens. It fixes the setup order, ties analytics and a screen wake lock to the
 * lifecycle, and on start shows a server-sent notice or runs an update check once the app returns
 * from the background. onCreate runs initBase and then the subclass hooks getIntentvalue,
 * getRootViewManager, init, findViews, initViews and bindListener, in that order. onStop stores a
 * flag in AppConfig when the app has left the foreground. The next onStart uses up that flag and
 * asks the server for a reminder, then either shows the notice dialog or falls back to
 * checkUpdate. The single notice dialog in pcd is shared by these paths and closed in onDestroy.
 */
package com.drasato.studybroad.ui.base;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.VersionUpdate;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.SharkConfirmDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.manage.UpgradeManager;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.AppUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * BaseActivity Activity的基类  方便于统一管理所有Activity的逻辑
 */
public abstract class BaseActivity extends AppCompatActivity implements
        RequestCallBackInterface {
    /**
     * Set from getRootViewManager during onCreate and null before that.
     */
    public RootViewManager mRootManager;
    private AppConfig config;
    /**
     * Full wake lock held between onResume and onPause, which keeps the screen on while this
     * screen is visible.
     */
    private PowerManager.WakeLock wakeLock;
    private UpgradeManager um;


    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initBase creates config, wakeLock and um before any subclass hook runs, because the
        // later lifecycle callbacks use them.
        initBase();
        getIntentvalue();
        // The root manager exists before init and findViews, so subclasses can look up views in
        // the layout it set.
        mRootManager = getRootViewManager();
        init();
        findViews();
        initViews();
        bindListener();
    }

    @Override
    public void onErrorRsp(String info, String type) {

    }

    public void initBase() {
        PushAgent.getInstance(this).onAppStart();
        AppUtils.getInstance(this).setStateColor(R.color.titlecolor, this);
        config = AppConfig.getConfig(this);
        PowerManager pm = (PowerManager) this.getSystemService(this.POWER_SERVICE);
        // Wake locks count references by default, so each acquire in onResume must be matched by
        // the release in onPause.
        wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
        um = new UpgradeManager(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        wakeLock.acquire();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        // After this point, a reminder response that arrives late no longer builds a dialog on
        // this activity.
        destroyed = true;
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
        }
        pcd = null;
        super.onDestroy();

    }

    /**
     * 广告推广
     */
    @Override
    protected void onStart() {

        // onStop sets the flag when the app goes to the background; clearing it at once limits the
        // request to one per return to the foreground.
        if (config.getIfRemind()) {
            config.setIfRemind(false);
            // When um.isShowDownLoad() is true, no reminder request is made at all.
            if (!um.isShowDownLoad()) {

                RequestEngineImpl.getInstance().queryApplsRemind(BaseActivity.this,
                        new RequestCallBackInterface() {

                            @Override
                            public void onSuccessData(String response,
                                                      String type, String parameters) {
                                try {
                                    // Each field below is required; a missing key or a wrong type
                                    // throws JSONException, and the catch falls back to the update
                                    // check.
                                    JSONObject Data = new JSONObject(response)
                                            .getJSONObject("Data");
                                    int jump_type = Data.getInt("jump_type");
                                    int is_remind = Data.getInt("is_remind");
                                    String id = String.valueOf(Data.getInt("id"));
                                    String body = Data.getString("body");
                                    String jump_url = Data.getString("jump_url");
                                    String remind_type = Data.getString("remind_type");
                                    String button = Data.getString("button");
                                    String title = Data.getString("title");
                                    // Empty strings are replaced with default content, title and
                                    // button text before the dialog is built.
                                    if (TextUtils.isEmpty(body)) {
                                        body = "内容";
                                    }
                                    if (TextUtils.isEmpty(title)) {
                                        title = "提示";
                                    }
                                    if (TextUtils.isEmpty(button)) {
                                        button = "确定";
                                    }

                                    // When is_remind is 1 a notice is shown; any other value goes
                                    // straight to the update check. Example: is_remind 1,
                                    // remind_type "1" and id 42 show once and store "42". On later
                                    // returns getRemindId("42") is not empty, so neither the
                                    // dialog nor the update check runs.
                                    if (is_remind == 1) {
                                        if (remind_type.equals("1")) {
                                            // remind_type 为 1 时同一个 id 只提示一次
                                            if (TextUtils.isEmpty(config.getRemindId(id))) {
                                                config.setRemindId(id);
                                                showNoticeDialog(id, title, body, button, jump_type, jump_url);
                                            }
                                        } else {
                                            showNoticeDialog(id, title, body, button, jump_type, jump_url);
                                        }
                                    } else {
                                        checkUpdate();
                                    }
                                } catch (JSONException e) {
                                    checkUpdate();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onErrorRsp(String info, String type) {
                                // Both the error and the failure callbacks fall back to the update
                                // check, so that path still runs when the reminder request does
                                // not succeed.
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
     * 强制升级
     */
    private void checkUpdate() {
        // A notice still on screen is closed first, so the update flow does not open on top of it.
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
            pcd = null;
        }

        // The same isShowDownLoad guard as in onStart: no version request while it reports true.
        if (!um.isShowDownLoad()) {
            RequestEngineImpl.getInstance().checkUpdate(this,
                    AppUtils.getInstance(this).getVersion(),
                    new RequestCallBackInterface() {

                        @Override
                        public void onSuccessData(String response, String type,
                                                  String parameters) {
                            // A null consequence ends the check with no prompt.
                            VersionUpdate.Consequence consequence = VersionUpdate.consequenceOf(response);
                            if (consequence == null) {
                                return;
                            }
                            // Type "0" always prompts. Type "1" prompts unless the stored config
                            // version equals the server version and is not "e". Type "2" calls
                            // upGrade with false and empty strings, and other values do nothing.
                            // Example: stored "3.1", server "3.1", type "1" gives no prompt, while
                            // stored "e", server "e" still prompts.
                            switch (consequence.getUpdateType()) {
                                case "0":
                                    upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                                    break;
                                case "1":
                                    if (config.getVersion().equals(consequence.getVersion()) && !config.getVersion().equals("e")) {
                                        break;
                                    } else {
                                        upGrade(true, consequence.getUpdateurl(), consequence.getVersion(), consequence.getUpdateMessage(), consequence.getUpdateType());
                                    }
                                    break;
                                case "2":
                                    upGrade(false, "", "", "", "");
                                    break;
                            }
                        }

                        @Override
                        public void onErrorRsp(String info, String type) {
                        }

                        @Override
                        public void onFailure(String type, String infomation) {

                        }

                    });
        }
    }

    /**
     * Every path sends its arguments through here to the same UpgradeManager created in initBase.
     */
    private void upGrade(boolean isUpdated, String url, String version, String info, String type) {
        um.isUpgrade(isUpdated, url, version, info, type);
    }

    private boolean isCurrentRunningForeground; //应用是否在前台 true 是 false 否

    @Override
    protected void onStop() {
        // While the user moves between this app's own screens the process stays in the foreground,
        // so only leaving the app sets the remind flag.
        isCurrentRunningForeground = isRunningForeground();
        if (!isCurrentRunningForeground) {
            // 应用从前台退到后台 标记
            config.setIfRemind(true);
        }
        super.onStop();
    }

    public boolean isRunningForeground() {
        ActivityManager activityManager = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        /*** 获取当前栈顶的应用包名，如果此包名和自己项目的包名相同认为是前台运行 ***/
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager
                .getRunningAppProcesses();
        // Returns true only if a process with this app's process name has foreground importance,
        // and false for an empty list.
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcessInfo.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The one notice dialog: replaced in showNoticeDialog and dismissed in checkUpdate and
     * onDestroy.
     */
    private SharkConfirmDialog pcd;
    private boolean destroyed;

    protected abstract void getIntentvalue();

    /**
     * Must return a manager whose content view is already set, since findViews follows it in
     * onCreate.
     */
    protected abstract RootViewManager getRootViewManager();

    protected abstract void findViews();

    protected abstract void initViews();

    protected abstract void init();

    protected abstract void bindListener();

    /**
     * 显示服务端下发的提醒对话框，先关闭之前仍在显示的对话框
     */
    private void showNoticeDialog(String id, String title, String body, String button, final int jump_type, final String jump_url) {
        // Once onDestroy has run, no dialog is built for a response that arrives late.
        if (destroyed) {
            return;
        }
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
            pcd = null;
        }

        pcd = new SharkConfirmDialog(BaseActivity.this);
        pcd.setTitle(title);
        // The dialog can't be cancelled, so the user can leave it only through its button.
        pcd.setCancelable(false);
        pcd.setMessage(body);
        pcd.setmBtnOk(button, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // jump_type 2 opens jump_url with a VIEW intent and then dismisses the dialog.
                // Type 3 ends the process. Any other value closes the dialog and runs the update
                // check.
                if (jump_type == 2) {
                    // If no app can handle the URL, startActivity throws, and the catch passes the
                    // URL to the upgrade manager to download instead.
                    try {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(jump_url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } catch (Exception e) {
                        um.isUpgrade(false, jump_url, "1", "1", "1");
                        um.Download();
                    }
                    // Dismissed whether the view intent or the download fallback ran.
                    pcd.dismiss();
                } else if (jump_type == 3) {
                    System.exit(0);
                } else {
                    checkUpdate();
                }
            }
        });
        if (!pcd.isShowing()) {
            pcd.show();
        }

    }

    /**
     * A null or empty message shows the default loading text.
     */
    public void showProgressDialog(String msg) {
        LodDialogClass.showCustomCircleProgressDialog(this, null,
                TextUtils.isEmpty(msg) ? "正在加载..." : msg);
    }

    public void hideProgressDialog() {
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    public void showToast(String message) {
        // Null or empty messages are skipped instead of showing a blank toast.
        if (!TextUtils.isEmpty(message)) {
            Tips.tipShort(this, message);
        }
    }

    /**
     * Because super is not called, the framework stores neither view nor fragment state in the
     * bundle, and a recreated activity runs its whole setup from the start.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存界面状态
    }
}
