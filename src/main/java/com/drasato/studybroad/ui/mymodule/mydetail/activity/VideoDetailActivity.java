/*
 * Shows a video material chosen by the mateId extra and caches its file on local storage under
 * that id. On start it checks whether the cached file exists. If it does not, it asks the request
 * engine for a download address, parses the reply into a FileType, and streams that address into
 * the cache path on an OkHttp background thread. The fields fileName, mateId and localPath are
 * filled from the intent and init, then read by the view setup and the download callback. The only
 * click handled is the title bar back button, which closes the screen with a slide animation.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.FileUtil;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read from the intent; if it is empty, init replaces it with a fixed default name.
     */
    private String fileName;
    private String mateId;
    /**
     * Absolute target of the cached video; the existence check in initViews and the download
     * writer both use this one path.
     */
    private String localPath;
    private FileType fileType;
    /**
     * One client per activity instance, used for the single file download.
     */
    private OkHttpClient mOkHttpClient = new OkHttpClient();

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_video_detail, fileName, this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        fileName = getIntent().getStringExtra("fileName");
        // A missing ST_ID leaves mateId null, and the string concatenation in init then yields a
        // file named null.mp4.
        mateId = getIntent().getStringExtra("ST_ID");
    }

    @Override
    protected void init() {
        if (TextUtils.isEmpty(fileName)) {
            fileName = "视频资料";
        }
        // The cache key is mateId, not the name, so materials of the same name don't share a
        // file. For example, material 6520 maps to the cache directory plus "6520.mp4".
        localPath = FileUtil.getCacheFilePath(this) + mateId + ".mp4";
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {
        // Any existing file is taken as a complete cached copy, which is why a failed download
        // deletes its partial file.
        File file = new File(localPath);
        if (file.exists()) {
            LogUtils.e(localPath);

        } else {
            loadData();
        }
    }

    @Override
    public void bindListener() {

    }

    private void loadData() {
        HashMap<String, Object> para = new HashMap<String, Object>();
        para.put("mateId", mateId);
        // This activity is passed both as the context and as the listener whose onSuccessData and
        // onFailure overrides are defined below, with an empty type tag.
        RequestEngineImpl.getInstance().getFileDownloadUrl(VideoDetailActivity.this, para,
                VideoDetailActivity.this, "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.lay_title_bar_back:
            finish();
            // Called right after finish so the closing transition uses the left-in, right-out
            // slide.
            overridePendingTransition(R.anim.from_left_in,
                    R.anim.to_right_out);
            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        fileType = GsonUtils.getEntity(response, FileType.class);
        // Each link is checked, so a missing body, Data object or empty url shows a reminder
        // instead of starting a download.
        if (fileType != null && fileType.Data != null && !TextUtils.isEmpty(fileType.Data.url)) {
            downloadFile(fileType.Data.url);
        } else {
            TeacherApplication.showRemind("没找着当前文件");
        }
    }

    private void downloadFile(String downLoadUrl) {
        Request request = new Request.Builder().url(downLoadUrl).build();
        // enqueue returns at once and both callbacks run on an OkHttp worker thread, so nothing in
        // them touches views.
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("文件下载失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                long sum = 0;
                FileOutputStream fos = null;
                try {
                    // A non-2xx status closes the body and returns before any file is created, so
                    // no empty cache file is left behind.
                    if (!response.isSuccessful()) {
                        response.body().close();
                        return;
                    }
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    File file = new File(localPath);
                    fos = new FileOutputStream(file);
                    // Copies in 2048-byte chunks, with sum counting the bytes written so far.
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Float division avoids integer truncation: 1024 bytes of a 4096-byte body
                        // gives 1024 / 4096 * 100 = 25.
                        int progress = (int) (sum * 1.0f / total * 100);
                        LogUtils.e("progress=" + progress);
                    }
                    fos.flush();

                } catch (Exception e) {
                    LogUtils.e("文件下载失败");
                    // Removes the partial file so the existence check in initViews does not later
                    // treat it as a finished video.
                    new File(localPath).delete();
                } finally {
                    // Each stream is closed on its own and close errors are ignored, so a failure
                    // on one still lets the other close.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }
}
