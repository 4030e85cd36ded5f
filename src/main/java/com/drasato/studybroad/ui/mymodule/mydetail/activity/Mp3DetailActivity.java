/*
 * Shows and plays one audio material whose id and title arrive in the intent, keeping a copy in
 * the app cache named by that id. When that file is missing, it asks RequestEngineImpl for a
 * download URL, receives it in onSuccessData and streams the file with OkHttp on a background
 * thread, while handler messages drive a progress dialog. Playback starts only when the play
 * button is tapped, through MediaPlayUtil. Once playback is prepared, updateThread refreshes the
 * seek bar and time every 100 ms until pause, completion or destroy removes it. The collect star
 * is loaded and toggled through the same request callbacks, routed by tag string.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gokuai.yunkuandroidsdk.util.Util;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.dialog.CustomCircleProgressDialog;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.DensityUtil;
import com.drasato.studybroad.tool.FileUtil;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.tool.MediaPlayUtil;
import com.drasato.studybroad.tool.MyDateUtils;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class Mp3DetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_name;
    private ImageView speak_play;
    private TextView mp3_time;
    private SeekBar sb_progress;

    private String fileName;
    private String mateId;

    private FileType fileType;
    private String localPath;
    private MediaPlayUtil mediaPlyer;
    /**
     * Holds the status to send on the next toggle, not the current one: "1" means the item is not
     * yet collected and a tap will collect it, and "0" means the reverse. It stays null until the
     * status request answers, and taps on the star are ignored while it is null.
     */
    private String mFavoritesStatus;

    /**
     * Set only in onPrepared; until then a tap on play calls playUrl instead of toggling pause and
     * resume.
     */
    private boolean isPrepare;
    /**
     * Set by the dialog's cancel button and by onDestroy; the download loop checks it after each
     * read and stops writing once it is set.
     */
    private boolean isStop;
    private CustomCircleProgressDialog customCircleProgressDialog;

    /**
     * Reposts itself every 100 ms as long as mediaPlyer is non-null, so it stops only when a
     * caller removes it from handler. Each run also hides the progress dialog.
     */
    Runnable updateThread = new Runnable() {
        public void run() {
            hideProgressDialog();
            if (mediaPlyer != null) {
                int mp = mediaPlyer.getCurrentPosition();
                sb_progress.setProgress(mp);
                mp3_time.setText(MyDateUtils.getAudioDate(mp) + "/" + MyDateUtils.getAudioDate(
                        mediaPlyer.getDuration()));
                handler.postDelayed(updateThread, 100);
            }
        }
    };


    /**
     * Builds the title bar with the hollow star as the default right button; the title view fills
     * the bar, centred, with 60dp padding on each side.
     */
    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_mp3_detail, fileName, this);
        mRootManager.setTitleRightClick(R.drawable.ic_star_hollow, this);
        final TextView titleView = mRootManager.getTitleView();
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        titleView.setLayoutParams(layoutParam);
        titleView.setPadding(DensityUtil.getInstance(this).dip2px(60),0,DensityUtil.getInstance(this).dip2px(60),0);
        titleView.setGravity(Gravity.CENTER);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        fileName = getIntent().getStringExtra("fileName");
        mateId = getIntent().getStringExtra("ST_ID");
    }

    @Override
    protected void init() {
        // The cache file is named by the material's id, so two materials of the same name, or
        // both unnamed, each keep their own.
        if (TextUtils.isEmpty(fileName)) fileName = "音频资料";
        localPath = FileUtil.getCacheFilePath(this) + mateId + ".mp3";
        mediaPlyer = new MediaPlayUtil();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                int pro = (int) msg.obj;
                customCircleProgressDialog.updateProgess(pro);
            } else if (msg.what == 2) {
                customCircleProgressDialog.dismiss();
            }
        }
    };

    @Override
    protected void findViews() {
        customCircleProgressDialog = new CustomCircleProgressDialog(this);
        // Cancelling sets isStop before finishing, so a download still running stops writing and
        // deletes its partial file.
        customCircleProgressDialog.setCancleListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                isStop = true;
                customCircleProgressDialog.dismiss();
                finish();
            }
        });
        mp3_time = (TextView) findViewById(R.id.mp3_time);
        sb_progress = (SeekBar) findViewById(R.id.sb_progress);
        speak_play = (ImageView) findViewById(R.id.speak_play);
        tv_name = (TextView) findViewById(R.id.tv_name);
    }

    @Override
    protected void initViews() {
        tv_name.setText(fileName);
        speak_play.setImageResource(R.drawable.speak_play);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindData reads localPath, mediaPlyer and mp3_time, so it depends on init and findViews
        // having run. It either starts a download or shows the time for the cached file, then
        // requests the collect status.
        bindData();
    }

    @Override
    public void bindListener() {
        speak_play.setOnClickListener(this);
        mediaPlyer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                speak_play.setImageResource(R.drawable.speak_play);
                handler.removeCallbacks(updateThread);
                // Resets the display to the start. isPrepare stays true, so the next tap calls
                // start rather than playUrl.
                mp3_time.setText("00:00/" + MyDateUtils.getAudioDate(mediaPlayer.getDuration()));
                sb_progress.setProgress(0);
            }
        });
        sb_progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @Instrumented
            public void onStopTrackingTouch(SeekBar arg0) {
                VdsAgent.onStopTrackingTouch(this, arg0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onProgressChanged(SeekBar arg0, int progress, boolean fromUser) {
                // fromUser excludes the setProgress calls updateThread makes every 100 ms, which
                // would otherwise seek the player onto its own position.
                if (fromUser && mediaPlyer != null) {
                    mediaPlyer.seekTo(progress);
                }
            }
        });
        mediaPlyer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                isPrepare = true;
                speak_play.setImageResource(R.drawable.speak_push);
                mediaPlayer.start();
                mp3_time.setText("00:00/" + MyDateUtils.getAudioDate(mediaPlayer.getDuration()));
                // The seek bar works in milliseconds: its max is the duration, and updateThread
                // sets its progress from the current position.
                sb_progress.setMax(mediaPlayer.getDuration());
                handler.post(updateThread);
            }
        });
    }

    /**
     * 绑定信息
     */
    private void bindData() {
        File file = new File(localPath);
        // With the file already cached, nothing is downloaded and playback waits for the play
        // button.
        if (!file.exists()) {
            loadData();
        } else {
            mp3_time.setText(MyDateUtils.getAudioDate(mediaPlyer.getCurrentPosition()) + "/" + MyDateUtils.getAudioDate(mediaPlyer.getDuration()));
        }
        getVideoFavoritesStatusInfo();
    }

    /**
     * 加载数据
     */
    private void loadData() {
        showProgressDialog("加载中...");
        HashMap<String, Object> para = new HashMap<>();
        para.put("mateId", mateId);
        RequestEngineImpl.getInstance().getFileDownloadUrl(this, para, this, "");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {

            // 设置收藏状态
            case R.id.lay_bar_right:
                if (mFavoritesStatus == null) break;
                // Picks the collect or uncollect progress text from the status that will be sent.
                showProgressDialog(mFavoritesStatus.endsWith("1") ? "收藏中..." : "取消收藏中...");
                modifyVideoFavoritesStatus();
                break;

            case R.id.lay_title_bar_back:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;

            case R.id.speak_play:
                // Before preparation, a tap loads localPath into the player, and onPrepared then
                // starts playback. After that, taps toggle pause and resume, and updateThread is
                // removed or posted to match.
                if (fileName != null) {
                    if (isPrepare) {
                        if (mediaPlyer.isPlay()) {
                            mediaPlyer.pause();
                            handler.removeCallbacks(updateThread);
                            speak_play.setImageResource(R.drawable.speak_play);
                        } else {
                            mediaPlyer.start();
                            handler.post(updateThread);
                            speak_play.setImageResource(R.drawable.speak_push);
                        }
                    } else {
                        mediaPlyer.playUrl(localPath);
                    }

                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isStop lets a running download end its loop, and updateThread is removed before release
        // so it no longer reads the player.
        isStop = true;
        handler.removeCallbacks(updateThread);
        mediaPlyer.pause();
        mediaPlyer.release();
    }

    private void onDownloadFailed() {
        // Called from the OkHttp thread, so the dialog is dismissed through handler, and the toast
        // and hideProgressDialog are moved onto the UI thread.
        handler.sendEmptyMessage(2);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgressDialog();
                Tips.tipShort(Mp3DetailActivity.this, "文件下载失败");
            }
        });
    }

    private OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * 下载文件
     *
     * @param downLoadUrl
     */
    private void downloadFile(String downLoadUrl) {
        customCircleProgressDialog.show();
        final Request request = new Request.Builder()
                .url(downLoadUrl)
                .build();
        // enqueue runs the callbacks on an OkHttp worker thread, so the UI changes below go
        // through runOnUiThread or handler.
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                LogUtils.e("文件下载失败");
                onDownloadFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                try {
                    long total = 0;
                    // A response that is not successful becomes an exception, so the catch block
                    // deletes the file and reports the failure.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    is = response.body().byteStream();
                    total = response.body().contentLength();
                    File file = new File(localPath);
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        if (isStop) {
                            break;
                        }
                        fos.write(buf, 0, len);
                        sum += len;
                        final long finalSum = sum;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                customCircleProgressDialog.setCenterTitle(fileName + "(" + Utils.getPrintSize(finalSum) + ")");
                            }
                        });
                        // Percent of the expected bytes written so far, truncated: 2048 of 8192
                        // bytes gives 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        // 下载中
                        LogUtils.e("progress=" + progress);
                        android.os.Message message = new android.os.Message();
                        message.obj = progress;
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                    fos.flush();
                    // 取消下载时删除未下完的文件
                    if (isStop) {
                        // A cancelled download keeps its file only when every expected byte had
                        // already been written.
                        if (sum != total) {
                            Util.deleteFile(localPath);
                        }
                    } else {
                        LogUtils.e("文件下载成功");
                        LogUtils.e(localPath);
                        // 下载完成
                        android.os.Message message = new android.os.Message();
                        message.what = 2;
                        handler.sendMessage(message);
                        // Posting updateThread hides the loading dialog and starts the 100 ms
                        // refresh; playback itself still waits for the play button.
                        handler.post(updateThread);
                    }
                } catch (Exception e) {
                    LogUtils.e("文件下载失败");
                    // Any failure inside the try removes the file, so the next bindData finds it
                    // missing and downloads again.
                    Util.deleteFile(localPath);
                    onDownloadFailed();
                } finally {
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            }
        });
    }

    /**
     * 修改视频收藏状态
     */
    private void modifyVideoFavoritesStatus() {
        // Sends mFavoritesStatus as the requested state; the answer comes back to onSuccessData
        // under the "收藏数据" tag.
        RequestEngineImpl.getInstance().collectData(this, mateId, mFavoritesStatus, mateId, this, "");
    }

    /**
     * 处理修改后的信息
     *
     * @param responseData
     */
    private void handleModifyVideoFavoritesStatusInfo(String responseData) {
        try {

            JSONObject jsonObject = new JSONObject(responseData);
            // Result, Infomation and Data are all read, so a response missing any of them lands in
            // the catch and only hides the progress dialog.
            String Result = jsonObject.getString("Result");
            jsonObject.getString("Infomation");
            jsonObject.getString("Data");

            if (Result.equalsIgnoreCase("true")) {
                // On success the stored status flips to the opposite request. After a "0"
                // (uncollect) request it becomes "1" with the hollow star, and after a "1" request
                // it becomes "0" with the filled star.
                if (mFavoritesStatus.equalsIgnoreCase("0")) {
                    showToast("取消收藏成功");
                    mFavoritesStatus = "1";
                    mRootManager.setTitleRightClick(R.drawable.ic_star_hollow, this);
                    hideProgressDialog();
                } else {
                    showToast("收藏成功");
                    mFavoritesStatus = "0";
                    mRootManager.setTitleRightClick(R.drawable.rc_ic_star, this);
                    hideProgressDialog();
                }
            } else {
                hideProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
            hideProgressDialog();
        }
    }

    /**
     * 获取视频的收藏信息
     */
    private void getVideoFavoritesStatusInfo() {
        RequestEngineImpl.getInstance().getMaterialCollectedInfo(this, mateId, this, "");
    }

    /**
     * 处理返回的收藏信息
     *
     * @param responseData
     */
    private void handleVideoFavoritesStatusInfo(String responseData) {

        try {
            JSONObject jsonObject = new JSONObject(responseData);
            // Data is itself a JSON string and is parsed a second time. A result of "0" means not
            // collected, so the next toggle should send "1" and the star stays hollow. A parse
            // error is swallowed, which leaves mFavoritesStatus null and star taps ignored.
            String Data = jsonObject.getString("Data");
            JSONObject detailObject = new JSONObject(Data);
            String result = detailObject.getString("result");

            if (result.equalsIgnoreCase("0"))
            {
                mFavoritesStatus = "1";
                mRootManager.setTitleRightClick(R.drawable.ic_star_hollow, this);
            } else {
                mFavoritesStatus = "0";
                mRootManager.setTitleRightClick(R.drawable.rc_ic_star, this);
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onFailure(String from, String info) {
        // Only a failed collect request is handled here, to clear its progress dialog; other
        // failures are ignored.
        switch (from) {
            case "收藏数据":
                hideProgressDialog();
                break;
        }
    }

    @Override
    public void onSuccessData(String data, String from, String parameters) {
        // Routes each response by the tag string its request reported. A download-URL response
        // without a url shows a not-found tip instead of downloading.
        switch (from) {
            case "获取文件下载地址":
                fileType = GsonUtils.getEntity(data, FileType.class);
                if (fileType != null && fileType.Data != null && !TextUtils.isEmpty(fileType.Data.url)) {
                    downloadFile(fileType.Data.url);
                } else {
                    Tips.tipShort(this, "没找着当前文件");
                }
                break;
            case "收藏数据":
                handleModifyVideoFavoritesStatusInfo(data);
                break;
            case "获取材料收藏信息":
                handleVideoFavoritesStatusInfo(data);
                break;
        }
    }

}
