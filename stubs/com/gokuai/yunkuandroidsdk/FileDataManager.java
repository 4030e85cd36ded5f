// Stand-in for the GoKuai Yunku SDK's FileDataManager (not served by any registry). There is no
// Yunku cloud here: the preview-server lookup answers 503 with no servers, and the file-info
// request answers through onReceiveData with a failed FileData whose error text the caller shows.
// The request signature is computed locally (HMAC-SHA1 over the values ordered by key, Base64).
package com.gokuai.yunkuandroidsdk;

import android.os.AsyncTask;
import android.util.Base64;

import com.gokuai.yunkuandroidsdk.data.FileData;
import com.gokuai.yunkuandroidsdk.data.ServerData;
import com.gokuai.yunkuandroidsdk.data.ServerListData;
import com.yunkuent.sdk.utils.URLEncoder;

import org.apache.http.NameValuePair;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FileDataManager {

    private static final int CODE_UNAVAILABLE = 503;
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static FileDataManager sInstance;

    public static synchronized FileDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileDataManager();
        }
        return sInstance;
    }

    public ServerListData getPreviewServerSite() {
        return new ServerListData(CODE_UNAVAILABLE, new ArrayList<ServerData>());
    }

    public AsyncTask getFileInfoAsync(String fullpath, final FileInfoListener listener) {
        return new AsyncTask<Void, Void, FileData>() {
            @Override
            protected FileData doInBackground(Void... params) {
                return new FileData(CODE_UNAVAILABLE, null, "云库服务不可用");
            }

            @Override
            protected void onPostExecute(FileData data) {
                listener.onReceiveData(data);
            }
        }.execute();
    }

    /** Signs the parameter values joined by "\n" in key order; encode URL-encodes the result. */
    public String generateSignOrderByKey(ArrayList<NameValuePair> params, String key, boolean encode) {
        ArrayList<NameValuePair> sorted = new ArrayList<>(params);
        Collections.sort(sorted, new Comparator<NameValuePair>() {
            @Override
            public int compare(NameValuePair a, NameValuePair b) {
                return a.getName().compareTo(b.getName());
            }
        });
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < sorted.size(); i++) {
            if (i > 0) {
                data.append('\n');
            }
            data.append(sorted.get(i).getValue());
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.getBytes(UTF_8), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(data.toString().getBytes(UTF_8)), Base64.NO_WRAP);
            return encode ? URLEncoder.encodeUTF8(sign) : sign;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface FileInfoListener {

        void onReceiveData(Object object);

        void onReceiveHttpResponse(int actionId);

        void onError(String errorMsg);

        void onHookError(HookCallback.HookType type);

        void onNetUnable();
    }
}
