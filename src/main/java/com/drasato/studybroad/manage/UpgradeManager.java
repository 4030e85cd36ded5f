/*
 * Runs an in-app upgrade: isUpgrade stores the server's url, version, info and type in mHashMap
 * and can post IS_UPDATE to the handler, which opens a confirm dialog. Accepting opens a progress
 * dialog and starts a background thread that streams the APK into a "download" folder on external
 * storage. The thread posts DOWNLOAD messages so the handler updates the bar and percent label,
 * then DOWNLOAD_FINISH to start the installer. mHashMap must be filled by isUpgrade before any
 * dialog, Download() or thread runs, and type "1" marks the update as optional.
 */
package com.drasato.studybroad.manage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.studybroad.customview.dialog.SharkConfirmDialog;
import com.drasato.studybroad.customview.dialog.SharkUpdateDialog;
import com.drasato.studybroad.ui.splash.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class UpgradeManager {

    private static final String TAG = "UpdateManager";
    /**
     * Message codes the handler switches on; the download thread posts DOWNLOAD and
     * DOWNLOAD_FINISH, while isUpgrade and a failed download post IS_UPDATE.
     */
    private static final int DOWNLOAD = 1;
    private static final int DOWNLOAD_FINISH = 2;
    private static final int IS_UPDATE = 3;
    private Context mContext;
    private String mThisVersion;
    private String mMaxVersion;
    /**
     * Set by the optional Cancel button; the download loop checks it after each write, and the
     * error path uses it to avoid reopening the prompt.
     */
    private boolean cancelUpdate = false;
    private UpgradeManager manager = null;
    /**
     * Holds the keys url, type, name, version and info; only isUpgrade fills it, and the dialogs,
     * the thread and installApk read it.
     */
    HashMap<String, String> mHashMap;
    private ProgressBar mProgress;
    private TextView mTvNum;
    /**
     * Written by the download thread and read by the handler when it handles DOWNLOAD, so a
     * message may show a later value than the one current when it was posted.
     */
    private int progress;// 下载进度
    /**
     * Set by the download thread only when external storage is mounted; installApk reads it to
     * find the file.
     */
    private String mSavePath;

    private AppConfig config;

    /**
     * Carries work posted by the download thread back to the handler's own thread, where the
     * dialog views are updated and the installer is started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DOWNLOAD:
                    mProgress.setProgress(progress);
                    mTvNum.setText(progress + "%");
                    break;
                case DOWNLOAD_FINISH:
                    installApk();
                    break;
                case IS_UPDATE:
                    checkUpdate(msg);
                    break;
                default:
                    break;
            }
        }
    };

    private SharkConfirmDialog pcd = null;
    private SharkUpdateDialog mDownloadDialog = null;

    public UpgradeManager(Context context) {
        mContext = context;
        config = AppConfig.getConfig(context);
    }

    /**
     * 外部接口让主Activity调用
     * true:是升级 false:不是升级
     *
     * @return
     */
    public boolean isUpgrade(boolean isUpdated, String url, String versionSever,
                             String info, String type) {

        // Any empty url, version or info means no upgrade: an open prompt is closed and false is
        // returned; type is not checked.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(versionSever) || TextUtils.isEmpty(info)) {
            if (pcd != null && pcd.isShowing()) {
                pcd.dismiss();
                pcd = null;
            }
            return false;
        }
        mHashMap = null;
        mHashMap = new HashMap<String, String>();
        mHashMap.put("url", url);
        mHashMap.put("type", type);
        // For example, versionSever "2.1.0" gives "teacher-android-2.1.0.apk", the name the thread
        // writes and installApk looks up.
        mHashMap.put("name", "teacher-android-" + versionSever + ".apk");
        mHashMap.put("version", versionSever);
        mHashMap.put("info", info);
        // When isUpdated is false the data is stored but no prompt is shown, and true is still
        // returned.
        if (isUpdated) {
            Message msg = mHandler.obtainMessage();
            msg.obj = url;
            msg.what = IS_UPDATE;
            mHandler.sendMessage(msg);
        }
        return true;
    }


    /**
     * 获取当前的版本号
     *
     * @return
     */
    public String getVersion() {
        // Returns this app's versionName, or null if the package lookup throws.
        String mVersion = null;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(),
                    0);
            mVersion = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mVersion;
    }

    /**
     * 弹出升级提示
     */
    public void checkUpdate(Message msg) {
        boolean isUpdate = true;
        if (isUpdate) {
            showNoticeDialog();
        }
    }

    /**
     * @描述：新版本提示
     */
    private void showNoticeDialog() {
        // Closing an earlier prompt first keeps only one confirm dialog on screen when IS_UPDATE
        // arrives again, such as after a failed download.
        if (pcd != null && pcd.isShowing()) {
            pcd.dismiss();
            pcd = null;
        }
        pcd = new SharkConfirmDialog(mContext);
        pcd.setTitle("新版本提示");
        // Not cancelable, so the back key cannot close it and the user must pick a button.
        pcd.setCancelable(false);
        pcd.setMessage(mHashMap.get("info"));
        pcd.setPdPositiveButton("立即更新", new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                pcd.dismiss();
                showDownloadDialog();
            }
        });
        // Type "1" adds "later" and "ignore" buttons; any other type hides the negative button and
        // leaves update as the only choice.
        if (TextUtils.equals(mHashMap.get("type"), "1")) {
            pcd.setPdNegativeButton("下次再说", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    pcd.dismiss();
                    // On the splash screen, leaving the prompt resumes startup through start();
                    // mContext is cleared afterwards.
                    if (mContext instanceof SplashActivity) {
                        SplashActivity sa = (SplashActivity) mContext;
                        sa.start();
                    }
                    mContext = null;
                }
            });
            pcd.setNoHintButton("忽略此版本", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Records the offered version in AppConfig before closing and continuing
                    // startup.
                    config.setVersion(mHashMap.get("version"));
                    pcd.dismiss();
                    if (mContext instanceof SplashActivity) {
                        SplashActivity sa = (SplashActivity) mContext;
                        sa.start();
                    }
                    mContext = null;
                }
            });
        } else {
            pcd.setPdNegativeButtonInVisible();
        }
        if (!pcd.isShowing()) {
            pcd.show();
        }
    }

    /**
     * 显示进度条
     */
    private void showDownloadDialog() {
        // A dialog that is showing is dismissed and replaced; one that exists but is not showing
        // is reused.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
        if (mDownloadDialog == null) {
            mDownloadDialog = new SharkUpdateDialog(
                    mContext);
        }
        mDownloadDialog.setCancelable(false);
        if (TextUtils.equals(mHashMap.get("type"), "1")) {
            // Only optional updates get Cancel; it sets cancelUpdate, which the thread sees after
            // its next write, and lets the splash screen continue.
            mDownloadDialog.setPdNegativeButton("取消", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mDownloadDialog.dismiss();
                    cancelUpdate = true;
                    if (mContext instanceof SplashActivity) {
                        SplashActivity sa = (SplashActivity) mContext;
                        sa.start();
                    }
                }
            });
        }
        // The progress views are taken before the thread starts so DOWNLOAD messages have views to
        // update.
        mProgress = mDownloadDialog.getmProgress();
        mTvNum = mDownloadDialog.getmTvNum();
        mDownloadDialog.show();
        downloadApk();
    }

    /**
     * 显示进度条
     */
    public void Download() {
        // Works like showDownloadDialog but never adds a Cancel button; it relies on mHashMap
        // already being filled by isUpgrade.
        if (mDownloadDialog != null && mDownloadDialog.isShowing()) {
            mDownloadDialog.dismiss();
            mDownloadDialog = null;
        }
        if (mDownloadDialog == null) {
            mDownloadDialog = new SharkUpdateDialog(
                    mContext);
        }
        mDownloadDialog.setCancelable(false);
        mProgress = mDownloadDialog.getmProgress();
        mTvNum = mDownloadDialog.getmTvNum();
        mDownloadDialog.show();
        downloadApk();
    }

    /**
     * 开启线程下载
     */
    private void downloadApk() {
        new downloadApkThread().start();
    }

    /**
     * 下载线程
     *
     */
    private class downloadApkThread extends Thread {
        @Override
        public void run() {
            try {
                // With no mounted external storage nothing is downloaded and no install follows;
                // the thread only closes the dialog.
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    String sdpath = Environment.getExternalStorageDirectory()
                            + "/";
                    mSavePath = sdpath + "download";
                    URL url = new URL(mHashMap.get("url"));
                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.connect();
                    // The length comes from the content-length header and is the divisor for the
                    // percent: with a length of 2048, two 1024-byte reads give a count of 2048,
                    // and 2048 / 2048 * 100 = 100.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    File file = new File(mSavePath);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(mSavePath,
                            mHashMap.get("name"));
                    if (!apkFile.exists()) {
                        apkFile.createNewFile();
                    }
                    // Opening the stream truncates an existing file, so a file of the same name
                    // from an earlier download is overwritten.
                    FileOutputStream fos = new FileOutputStream(apkFile);
                    int count = 0;
                    byte[] buf = new byte[1024];
                    while (true) {
                        // read returns -1 at the end of the stream, which ends the loop and posts
                        // DOWNLOAD_FINISH.
                        int numread = is.read(buf);
                        count += numread;
                        progress = (int) (((float) count / length) * 100);
                        // 更新进度
                        mHandler.sendEmptyMessage(DOWNLOAD);
                        if (numread <= 0) {
                            // 下载完成通知安装
                            mHandler.sendEmptyMessage(DOWNLOAD_FINISH);
                            break;
                        }
                        fos.write(buf, 0, numread);
                        // A cancel breaks the loop without posting DOWNLOAD_FINISH, so no install
                        // starts.
                        if (cancelUpdate) {
                            break;
                        }
                    }
                    fos.close();
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download that wasn't cancelled offers the update again, so it can be
                // retried or, when optional, put off.
                if (!cancelUpdate) {
                    mHandler.sendEmptyMessage(IS_UPDATE);
                }
            }
            // Reached after success, cancel, unmounted storage or a caught error, so the progress
            // dialog closes in each case.
            mDownloadDialog.dismiss();
        }
    }

    /**
     * 下载完成后，自动安装APK
     */
    private void installApk() {
        // Looks for the file in mSavePath under the stored name; if the file does not exist, it
        // returns without doing anything.
        File apkfile = new File(mSavePath, mHashMap.get("name"));
        if (!apkfile.exists()) {
            return;
        }

        Intent i = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets startActivity work even when mContext is not an Activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                "application/vnd.android.package-archive");
        mContext.startActivity(i);
        // Ends the app's own process once the installer has been started.
        android.os.Process.killProcess(android.os.Process.myPid());
        mContext = null;
    }

    public String getmMaxVersion() {
        return mMaxVersion;
    }

    public String getmThisVersion() {
        return mThisVersion;
    }

    /**
     * True while the progress dialog exists and is on screen.
     */
    public boolean isShowDownLoad() {
        return mDownloadDialog != null && mDownloadDialog.isShowing();
    }

}
