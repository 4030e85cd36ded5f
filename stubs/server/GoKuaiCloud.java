// Replacement for the GoKuai (Yunku) cloud and its preview server, which can't be had here. The
// cloud's API is asked by the GoKuai stand-in at its own host through the JVM proxy, so it is served
// on the replacement server: /1/preview/servers lists the preview server, /1/file/info gives a file's
// name, hash, size and download uri by its full path (the materials' "fullpath"). The preview server
// is a socket.io server (netty-socketio), started on the first lookup: a client connects with ext,
// filehash and url; it fetches the file with "progress" events, and a PDF, which needs no conversion,
// ends with progress 100 and the PDF's url. It converts nothing else (no document renderer here):
// another type, or a file that is no PDF, gets "err" {error_code, error_msg}. Each conversion is
// logged in the store's "previews".
package server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.HandshakeData;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.listener.ConnectListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

final class GoKuaiCloud implements ConnectListener {

    private final ReplacementServer mServer;
    private final MaterialEndpoints mMaterials;
    private SocketIOServer mPreview;
    private int mPreviewPort;

    GoKuaiCloud(ReplacementServer server, MaterialEndpoints materials) {
        mServer = server;
        mMaterials = materials;
    }

    boolean handle(String path, ApiCall call) throws IOException {
        if (path.equals("/1/preview/servers")) {
            JsonObject site = new JsonObject();
            site.addProperty("host", "127.0.0.1");
            site.addProperty("port", previewPort());
            JsonArray servers = new JsonArray();
            servers.add(site);
            JsonObject body = new JsonObject();
            body.add("servers", servers);
            call.send(200, "application/json;charset=UTF-8", body.toString().getBytes("UTF-8"));
        } else if (path.equals("/1/file/info")) {
            String query = call.exchange.getRequestURI().getRawQuery();
            String fullpath = query == null ? "" : URLDecoder.decode(query.replaceFirst("^fullpath=", ""), "UTF-8");
            JsonObject body = new JsonObject();
            int code = 404;
            for (JsonObject m : mServer.all("materials", "fullpath", fullpath)) {
                byte[] file = MaterialEndpoints.file(ReplacementServer.str(m, "file"));
                body.addProperty("filename", MaterialEndpoints.name(m));
                body.addProperty("filehash", hash(file));
                body.addProperty("filesize", file.length);
                body.addProperty("uri", mMaterials.url(m));
                code = 200;
            }
            if (code == 404) {
                body.addProperty("error_code", code);
                body.addProperty("error_msg", "文件不存在");
            }
            call.send(code, "application/json;charset=UTF-8", body.toString().getBytes("UTF-8"));
        } else {
            return false;
        }
        return true;
    }

    private synchronized int previewPort() throws IOException {
        if (mPreview == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                mPreviewPort = free.getLocalPort();
            }
            Configuration config = new Configuration();
            config.setHostname("127.0.0.1");
            config.setPort(mPreviewPort);
            mPreview = new SocketIOServer(config);
            mPreview.addConnectListener(this);
            mPreview.start();
        }
        return mPreviewPort;
    }

    synchronized void close() {
        if (mPreview != null) {
            mPreview.stop();
            mPreview = null;
        }
    }

    @Override
    public void onConnect(final SocketIOClient client) {
        // Off the socket's own thread, which the fetch would hold up.
        new Thread(new Runnable() {
            @Override
            public void run() {
                convert(client);
            }
        }, "preview-conversion").start();
    }

    private void convert(SocketIOClient client) {
        HandshakeData hs = client.getHandshakeData();
        String ext = String.valueOf(hs.getSingleUrlParam("ext"));
        String url = hs.getSingleUrlParam("url");
        String error = null;
        if (!ext.equals("pdf")) {
            error = "暂不支持转换此类文件：" + ext;
        } else {
            try {
                byte[] pdf = fetch(client, url);
                if (!new String(pdf, 0, Math.min(5, pdf.length), "ISO-8859-1").equals("%PDF-")) {
                    error = "文件已损坏，无法转换";
                }
            } catch (IOException e) {
                error = "文件获取失败：" + e.getMessage();
            }
        }
        JsonObject log = new JsonObject();
        log.addProperty("filehash", hs.getSingleUrlParam("filehash"));
        log.addProperty("ext", ext);
        log.addProperty("error", error);
        synchronized (mServer) {
            if (!mServer.mStore.has("previews")) {
                mServer.mStore.add("previews", new JsonArray());
            }
            mServer.mStore.getAsJsonArray("previews").add(log);
        }
        Map<String, Object> event = new HashMap<>();
        if (error != null) {
            event.put("error_code", 415);
            event.put("error_msg", error);
            client.sendEvent("err", event);
        } else {
            event.put("progress", 100);
            event.put("url", url);
            client.sendEvent("progress", event);
        }
    }

    /** Reads the file at url, sending its progress below 100 as it comes. */
    private static byte[] fetch(SocketIOClient client, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (connection.getResponseCode() != 200) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        long total = Math.max(1, connection.getContentLengthLong());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        try (InputStream in = connection.getInputStream()) {
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                Map<String, Object> event = new HashMap<>();
                event.put("progress", (int) Math.min(99, out.size() * 100 / total));
                client.sendEvent("progress", event);
            }
        }
        return out.toByteArray();
    }

    /** The file's SHA-1 in hex, as the cloud names its files. */
    static String hash(byte[] file) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(file)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
