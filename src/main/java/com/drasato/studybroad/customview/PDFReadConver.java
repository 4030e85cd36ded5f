/*
 * Opens a remote document as a PDF inside a given container. actionConver records the file, and
 * initData then finds the preview socket server, taking it from a static value, a saved setting or
 * a background server-list lookup. initPreview fetches the file's info. It shows a cached PDF
 * named by the file hash if one exists; otherwise it opens a socket.io connection that asks the
 * server to convert the file. Progress events arrive on the socket's thread, and at 100 the
 * converted file is downloaded there. MyHandler carries every result back to its own thread, where
 * socketRelease and initPDFConfig build the viewer.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.gokuai.yunkuandroidsdk.Config;
import com.gokuai.yunkuandroidsdk.DebugFlag;
import com.gokuai.yunkuandroidsdk.FileDataManager;
import com.gokuai.yunkuandroidsdk.HookCallback;
import com.gokuai.yunkuandroidsdk.data.FileData;
import com.gokuai.yunkuandroidsdk.data.ServerData;
import com.gokuai.yunkuandroidsdk.data.ServerListData;
import com.gokuai.yunkuandroidsdk.util.Util;
import com.gokuai.yunkuandroidsdk.util.UtilFile;
import com.yunkuent.sdk.utils.URLEncoder;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.json.JSONException;
import org.json.JSONObject;
import org.vudroid.core.AKDecodeService;
import org.vudroid.core.DecodeService;
import org.vudroid.core.DocumentView;
import org.vudroid.core.ExceptionCatcherRunnable;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PDFReadConver {

    /**
     * Container that receives the DocumentView; supplied by actionConver and used only once the
     * PDF is shown.
     */
    private ViewGroup  mViewGroup;
    private DecodeService mDecodeService;
    private DocumentView mDocumentView;
    private GestureDetector mDetector;
    /**
     * Created anew for each conversion in initPreview; socketRelease disconnects it and removes
     * the two listeners.
     */
    private Socket mSocket;

    /**
     * Message codes handled by MyHandler: SHOW_FILE carries the local path in obj,
     * MSG_CONNECT_ERROR carries "code:message" in obj, and MSG_UPDATE_PROGRESS carries its value
     * in arg1.
     */
    private static final int MSG_CONVERT_START = 0;
    private static final int MSG_CONVERT_COMPLETE = 1;
    private static final int MSG_UPDATE_DOWNLOAD_TO_LOCAL = 2;
    private static final int MSG_CONNECT_ERROR = 3;
    private static final int MSG_DOWNLOAD_ERROR = 4;
    private static final int MSG_UPDATE_PROGRESS = 5;
    private static final int MSG_CLOSE_SOCKET = 6;

    private static final int SHOW_FILE = 7;
    private static final String TAG = "PDFReadConver";

    private FileData mFileData;
    private Context mContext;

    /**
     * Secret passed to generateSignOrderByKey when signing the conversion request's query
     * parameters.
     */
    private static final String PREVIEW_SOCKET_SIGN_KEY = "YOUR_PREVIEW_SOCKET_SIGN_KEY";

    /**
     * Set to true when MSG_CONVERT_START is handled and to false in socketRelease.
     */
    private boolean isSocketConnecting;

    private AsyncTask mFileDataTask;
    private AsyncTask mGetServerTask;
    /**
     * Set by releaseCache. The download loop checks it before each write, then drops the partial
     * file and skips the display step.
     */
    private boolean isStop;

    /**
     * Created with the no-argument constructor when this object is built, so it is bound to the
     * Looper of the constructing thread. Socket callbacks and the download reach the views only
     * through it.
     */
    private final Handler mHandler = new MyHandler(this);

    private static final String KEY_ERRORCODE = "error_code";
    private static final String KEY_ERRORMSG = "error_msg";

    private Emitter.Listener mOnErrMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            // Expects args[0] to be a JSONObject with error_code and error_msg. If a key is
            // missing, the JSONException leaves the defaults, so the text may read "0:". For
            // example, {"error_code":5,"error_msg":"bad"} produces "5:bad".
            JSONObject data = (JSONObject) args[0];

            int errorCode = 0;
            String errorMessage = "";
            try {
                errorCode = data.getInt(KEY_ERRORCODE);
                errorMessage = data.getString(KEY_ERRORMSG);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Posted rather than handled here because socket.io calls listeners on its own event
            // thread. The handler then closes the socket and shows the text in a toast.
            Message msg = new Message();
            msg.what = MSG_CONNECT_ERROR;
            msg.obj = errorCode + ":" + errorMessage;
            mHandler.sendMessage(msg);

            DebugFlag.log(TAG, "err code:" + errorCode + "\t errorMessage:" + errorMessage);
        }
    };

    private Emitter.Listener mOnNewMessage = new Emitter.Listener() {

        @Override
        public void call(Object... args) {

            JSONObject data = (JSONObject) args[0];
            // A missing progress key reads as 0 and counts as still converting.
            int progress = data.optInt("progress");

            // At 100, the completion message is queued first and then onConvertDone runs
            // synchronously in this callback, so the download occupies the socket's event thread
            // until it finishes.
            if (progress == 100) {
                mHandler.sendEmptyMessage(MSG_CONVERT_COMPLETE);
                String url = data.optString("url");
                onConvertDone(url);

            } else {
                Message msg = new Message();
                msg.what = MSG_UPDATE_PROGRESS;
                msg.arg1 = progress;
                mHandler.sendMessage(msg);
            }

        }
    };

	/**
	 * Entry point. The three strings go into a new FileData that later steps read for the remote
	 * path, the extension and the cache key, and pViewGroup is kept until the PDF is ready.
	 */
	public void actionConver(Context pContext,String fileFullPath,String fileName,String fileHash,ViewGroup pViewGroup) {
		
		mContext = pContext;
		mViewGroup = pViewGroup;
		mFileData = new FileData();
		mFileData.setFullpath(fileFullPath);
		mFileData.setFilename(fileName);
		mFileData.setFilehash(fileHash);
		
		initData();
	}
	
    private void initData() {

        // Resolution order for the preview server: the static Config.URL_SOCKET_PREVIEW, then the
        // saved preview site, then a network lookup. Each of the first two skips straight to
        // initPreview.
        if (TextUtils.isEmpty(Config.URL_SOCKET_PREVIEW)) {

            String previewSite = Config.getPreviewSite(mContext);
            if (TextUtils.isEmpty(previewSite)) {
                // With no network and no saved site, the method returns without starting anything
                // or showing a message.
                if (Util.isNetworkAvailableEx()) {
                    mGetServerTask = new AsyncTask<Void, Void, Object>() {

                        @Override
                        protected Object doInBackground(Void... params) {
                            FileDataManager mm = FileDataManager.getInstance();
                            ServerListData mServerListData = mm.getPreviewServerSite();
                            return mServerListData;
                        }

                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            ServerListData data = (ServerListData) o;
                            if (data.getCode() == 200) {
                                ArrayList<ServerData> list = data.getServerList();

                                if (list.size() > 0) {
                                    ServerData serverData = list.get(0);
                                    String serverUrl = "http://" + serverData.getHost() + ":" + serverData.getPort();
                                    Config.setPreviewSite(mContext, serverUrl);
                                    Config.URL_SOCKET_PREVIEW = serverUrl;
                                    Log.e(TAG," +++++++++++++++++++++++   Config.URL_SOCKET_PREVIEW  serverUrl = "+Config.URL_SOCKET_PREVIEW);
                                    initPreview();
                                } else {
                                    Toast.makeText(mContext, "转还地址错误-1", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "转还地址错误-2", Toast.LENGTH_SHORT).show();

                            }
                        };
                    }.execute();
                }
            } else {
                Config.URL_SOCKET_PREVIEW = previewSite;
                Log.e(TAG," +++++++++++++++++++++++   Config.URL_SOCKET_PREVIEW  url = "+Config.URL_SOCKET_PREVIEW);
                initPreview();
            }

        } else {
            initPreview();
        }
    }

    private void initPreview() {
        // Looks up the file by its full path. The listener then either shows a cached copy or
        // starts a conversion.
        mFileDataTask = FileDataManager.getInstance().getFileInfoAsync(mFileData.getFullpath(),
                new FileDataManager.FileInfoListener() {

                    @Override
                    public void onReceiveData(Object object) {
                    	Log.e(TAG, " ++++++++++++++++  onReceiveData = " +object);
                        if (object != null) {
                        	Log.e(TAG, " ++++++++++++++++  result != null ---  ");
                            FileData data = (FileData) object;
                            if (data.getCode() == 200) {
                                // The local cache is keyed by file hash, so an existing PDF for
                                // that hash is shown without contacting the preview server.
                                String filePath = Config.getPdfFilePath(mFileData.getFilehash());
                            	Log.e(TAG, " ++++++++++++++++  localFilePath = "+filePath);
                                File file = new File(filePath);
                                if (file.exists()) {
                                	
                                    Message msg = new Message();
                                    msg.what = SHOW_FILE;
                                    msg.obj = filePath;
                                    mHandler.sendMessage(msg);

                                } else {
                                    String url = data.getUri();
                                    if (null != url) {
                                        // Parameters are added as ext, filehash and url. The sign
                                        // is computed over these three and only then appended, so
                                        // it is not part of its own input.
                                        ArrayList<NameValuePair> params = new ArrayList<>();

                                        String connectUrl = Config.URL_SOCKET_PREVIEW;
                                        params.add(new BasicNameValuePair("ext", UtilFile.getExtension(mFileData
                                                .getFilename())));
                                        params.add(new BasicNameValuePair("filehash", mFileData.getFilehash()));
                                        params.add(new BasicNameValuePair("url", data.getUri()));

                                        params.add(new BasicNameValuePair("sign", FileDataManager.getInstance()
                                                .generateSignOrderByKey(params, PREVIEW_SOCKET_SIGN_KEY, false)));
                                        Log.e("PDFReadConver", "params = "+params);
                                        // Always true once four parameters are added. This
                                        // produces ext=..&filehash=..&url=..&sign=.. with each
                                        // value UTF-8 encoded and no trailing "&".
                                        if (params.size() > 0) {
                                            connectUrl += "?";
                                            for (int i = 0; i < params.size(); i++) {
                                                connectUrl += params.get(i).getName() + "="
                                                        + URLEncoder.encodeUTF8(params.get(i).getValue())
                                                        + (i == params.size() - 1 ? "" : "&");
                                            }
                                        }
                                        
                                        Log.e(TAG, " ++++++++++++++++  connect url:"+ connectUrl);
                                        
                                        try {
                                            Log.e(TAG, "connect url:" + connectUrl);
                                            IO.Options options = new IO.Options();
                                            // forceNew makes socket.io open a fresh connection
                                            // instead of reusing one cached for the same URL.
                                            options.forceNew = true;
                                            mSocket = IO.socket(connectUrl,options);
                                            // The listeners are registered before connect() so no
                                            // early event is missed, and socketRelease removes
                                            // these same instances.
                                            mSocket.on("progress", mOnNewMessage);
                                            mSocket.on("err", mOnErrMessage);
                                            mSocket.connect();
                                            // Sent as soon as connect() returns, before any server
                                            // reply; its only effect is to set isSocketConnecting.
                                            mHandler.sendEmptyMessage(MSG_CONVERT_START);
                                        } catch (URISyntaxException e) {
                                            e.printStackTrace();
                                        }

                                    } else {
                                    	Toast.makeText(mContext, "下载文件失败", Toast.LENGTH_SHORT).show();
                                    	Log.e(TAG, " ++++++++++++++++  R.string.tip_connect_server_failed ---  ");
                                    }
                                }
                            } else {
                                Toast.makeText(mContext, data.getErrorMsg(), Toast.LENGTH_SHORT).show();
                                Log.e(TAG, " ++++++++++++++++  urlData.getErrorMsg() ---  ");
                            }
                        } else {
                        	Log.e(TAG, " ++++++++++++++++  result ====== null ---  ");
                        	Toast.makeText(mContext, "下载文件失败", Toast.LENGTH_SHORT).show();
                        }
                    }

					@Override
					public void onReceiveHttpResponse(int actionId) {
						
					}

					@Override
					public void onError(String errorMsg) {
						
					}

					@Override
					public void onHookError(HookCallback.HookType type) {
						
					}

					@Override
					public void onNetUnable() {
                        String localFilePath = Config.getPdfFilePath(mFileData.getFilehash());
                        File file = new File(localFilePath);
                        if (file.exists()) {

                        }
					}

                });

    }

    /**
     * Tears down in order: it recycles the decode service, drops the view reference, closes the
     * socket, cancels both tasks with interruption and finally sets isStop for a download already
     * running.
     */
    private void releaseCache() {

        if (null != mDecodeService) {
            mDecodeService.recycle();
            mDecodeService = null;
        }

        if (null != mDocumentView) {
            mDocumentView = null;
        }

        socketRelease();

        if (null != mFileDataTask) {
            mFileDataTask.cancel(true);
        }

        if (null != mGetServerTask) {
            mGetServerTask.cancel(true);
        }

        isStop = true;
    }

    /**
     * Reached from several handler cases. mSocket is not cleared, so repeated calls disconnect and
     * unregister the same instance again.
     */
    private void socketRelease() {
        if (null != mSocket) {
            mSocket.disconnect();
            mSocket.off("progress", mOnNewMessage);
            mSocket.off("err", mOnErrMessage);
        }
        isSocketConnecting = false;
    }

    /**
     * Runs on the socket's event thread. It downloads the converted file to the hash-named cache
     * path and posts SHOW_FILE only when the whole body was read.
     */
    private void onConvertDone(String url) {
        String localFilePath = Config.getPdfFilePath(mFileData.getFilehash());

        File file = new File(localFilePath);
        // The parent directory is created only when neither the file nor its parent directory
        // exists yet.
        if (!file.exists() && !file.getParentFile().isDirectory()) {
            file.getParentFile().mkdirs();
        }

        HttpClient client = new DefaultHttpClient();
        client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
        HttpGet get = new HttpGet(url);
        HttpResponse response;
        InputStream in = null;
        FileOutputStream out = null;

        try {
            response = client.execute(get);
            // A non-200 status posts MSG_DOWNLOAD_ERROR and returns; the finally block still
            // closes the streams and shuts down the client.
            if (response.getStatusLine().getStatusCode() != 200) {
                mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
                return;
            }
            Header header = response.getFirstHeader("Content-Length");
            // Without a Content-Length header the size is -1, which the progress value and the
            // stop check below both use.
            long fileSize = header != null ? Long.parseLong(header.getValue()) : -1;
            in = response.getEntity().getContent();
            out = new FileOutputStream(new File(localFilePath));

            byte[] buff = new byte[4096];
            int len;
            long onceReadSize = 0;

            while ((len = in.read(buff)) > 0) {
                if (isStop) {
                    break;
                }
                out.write(buff, 0, len);
                onceReadSize += len;
                Message msg = new Message();
                msg.what = MSG_UPDATE_PROGRESS;
                // download progress is reported offset by 100, after the conversion progress
                msg.arg1 = 100 + (int) (( (float)onceReadSize / (float)fileSize) * 100);
                mHandler.sendMessage(msg);
            }

            // On a stop, a file whose byte count differs from the header length is deleted, and
            // the method returns without showing anything.
            if (isStop) {
                if (onceReadSize != fileSize) {
                    Util.deleteFile(localFilePath);
                }
                return;
            }

        } catch (IOException e) {
            // Deleting the partial file keeps the exists() check in initPreview from later
            // treating it as a finished cached PDF.
            Util.deleteFile(localFilePath);
            mHandler.sendEmptyMessage(MSG_DOWNLOAD_ERROR);
            e.printStackTrace();
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Runs on every path, early returns included, so the client's connections are always
            // released.
            client.getConnectionManager().shutdown();
        }

        
        Log.e(TAG, "open pdf file -----  1");
        
        // Reached only after a full read with no stop or error. The path is posted so the viewer
        // is built on the handler's thread.
        Message msg = new Message();
        msg.what = SHOW_FILE;
        msg.obj = localFilePath;
        mHandler.sendMessage(msg);
        
        Log.e(TAG, "open pdf file -----  2");
        
    }

    /**
     * Builds the viewer and so must run on the handler's thread; it is reached only through
     * SHOW_FILE. The decode service gets its content resolver and container view, and the document
     * view gets the decode service, before open() reads the file.
     */
    private void initPDFConfig(String mFilePath){
    	
        CurrentPageModel currentPageModel = new CurrentPageModel();
        currentPageModel.addEventListener(this);
        
        mDocumentView = new DocumentView(mContext, currentPageModel);
        mDecodeService = new AKDecodeService(new PdfContext());
        
        mDocumentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mDecodeService.setContentResolver(mContext.getContentResolver());
        mDecodeService.setContainerView(mDocumentView);
        
        mDocumentView.setDecodeService(mDecodeService);
        mDecodeService.open(mContext,Uri.fromFile(new File(mFilePath)));
        
        // The container is made visible and the view added before showDocument, so the document is
        // drawn into a view that is already attached.
        mViewGroup.setVisibility(View.VISIBLE);
        mViewGroup.addView(mDocumentView);
        mDocumentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While mDetector is null, touches return false and this listener does not consume
                // them.
                return mDetector != null && mDetector.onTouchEvent(event);
            }
        });
        mDocumentView.showDocument(new ExceptionCatcherRunnable.ExceptionListener() {
			@Override
			public void notifyThatDarnedExceptionHappened(String message) {
				
			}
		});
        
    }
    
    
    /**
     * Static, holding only a weak reference, so queued messages do not keep a PDFReadConver alive;
     * once it is collected, later messages are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<PDFReadConver> mActivity;

        public MyHandler(PDFReadConver application) {
            mActivity = new WeakReference<PDFReadConver>(application);
        }

        @Override
        public void handleMessage(Message msg) {
            PDFReadConver activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {

                    case MSG_CONVERT_START:
                        activity.isSocketConnecting = true;
                        break;
                        
                    case SHOW_FILE:
                        String localFilePath = (String)msg.obj;
                        activity.initPDFConfig(localFilePath);
                    	break;

                    // Completion only closes the socket; the file is shown by the SHOW_FILE
                    // message that onConvertDone sends after downloading.
                    case MSG_CONVERT_COMPLETE:
                        activity.socketRelease();
                        break;

                    case MSG_UPDATE_DOWNLOAD_TO_LOCAL:

                        break;

                    case MSG_CONNECT_ERROR:
                        activity.socketRelease();
                        Toast.makeText(activity.mContext, (String) msg.obj, Toast.LENGTH_SHORT).show();
                        break;

                    case MSG_DOWNLOAD_ERROR:
                        activity.socketRelease();
                        break;

                    // Progress values arrive here, 0–99 for conversion and 100–200 for download,
                    // but change nothing.
                    case MSG_UPDATE_PROGRESS:

                        break;

                    case MSG_CLOSE_SOCKET:
                        activity.socketRelease();
                        break;
                    default:
                        break;

                }
            }
        }

    }

}
