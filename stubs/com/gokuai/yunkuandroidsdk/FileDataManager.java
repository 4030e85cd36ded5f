// Stand-in for the GoKuai Yunku SDK's FileDataManager (not served by any registry). It asks the
// cloud's API at API_HOST (which the JVM proxy setting leads to the cloud's replacement in
// stubs/server): the preview server list, and a file's info by its full path, answered through
// onReceiveData as a FileData (code 200 with the download uri, else the cloud's error text).
// The request signature is computed locally (HMAC-SHA1 over the values ordered by key, Base64).
package com.gokuai.yunkuandroidsdk;

import android.os.AsyncTask;
import android.util.Base64;

import com.gokuai.yunkuandroidsdk.data.FileData;
import com.gokuai.yunkuandroidsdk.data.ServerData;
import com.gokuai.yunkuandroidsdk.data.ServerListData;
import com.yunkuent.sdk.utils.URLEncoder;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class FileDataManager {

    private static final String API_HOST = "http://yunku.example";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private static FileDataManager sInstance;

    public static synchronized FileDataManager getInstance() {
        if (sInstance == null) {
            sInstance = new FileDataManager();
        }
        return sInstance;
    }

    public ServerListData getPreviewServerSite() {
        ArrayList<ServerData> list = new ArrayList<>();
        try {
            JSONArray servers = new JSONObject(request("/1/preview/servers")).getJSONArray("servers");
            for (int i = 0; i < servers.length(); i++) {
                list.add(new ServerData(servers.getJSONObject(i).getString("host"), servers.getJSONObject(i).getInt("port")));
            }
            return new ServerListData(200, list);
        } catch (IOException | JSONException e) {
            return new ServerListData(0, list);
        }
    }

    public AsyncTask getFileInfoAsync(final String fullpath, final FileInfoListener listener) {
        return new AsyncTask<Void, Void, FileData>() {
            @Override
            protected FileData doInBackground(Void... params) {
                try {
                    JSONObject info = new JSONObject(request("/1/file/info?fullpath=" + URLEncoder.encodeUTF8(fullpath)));
                    if (!info.has("uri")) {
                        return new FileData(info.optInt("error_code"), null, info.optString("error_msg"));
                    }
                    FileData data = new FileData(200, info.getString("uri"), null);
                    data.setFullpath(fullpath);
                    data.setFilename(info.getString("filename"));
                    data.setFilehash(info.getString("filehash"));
                    return data;
                } catch (IOException | JSONException e) {
                    return new FileData(0, null, "云库连接失败");
                }
            }

            @Override
            protected void onPostExecute(FileData data) {
                listener.onReceiveData(data);
            }
        }.execute();
    }

    /** The body of the API's answer, error answers included. */
    private static String request(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(API_HOST + path).openConnection();
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toString("UTF-8");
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
