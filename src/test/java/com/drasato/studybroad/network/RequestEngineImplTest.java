package com.drasato.studybroad.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.drasato.studybroad.AppRun;
import com.drasato.studybroad.customview.KickOffDialog;
import com.drasato.studybroad.tool.CodeUtil;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.concurrent.Callable;

import server.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class RequestEngineImplTest extends AppRun {

    /** Records what the engine hands back. */
    static class Answer implements RequestCallBackInterface {
        String kind, first, second, third;
        Looper looper;

        public void onSuccessData(String response, String type, String parameters) {
            set("success", response, type, parameters);
        }

        public void onFailure(String type, String infomation) {
            set("failure", type, infomation, null);
        }

        public void onErrorRsp(String info, String type) {
            set("error", info, type, null);
        }

        private void set(String kind, String first, String second, String third) {
            this.kind = kind;
            this.first = first;
            this.second = second;
            this.third = third;
            looper = Looper.myLooper();
        }

        Answer await() throws Exception {
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return kind != null;
                }
            });
            return this;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void signInReachesSuccessOnTheMainThreadWithTheIssuedToken() throws Exception {
        Answer answer = new Answer();
        RequestEngineImpl.getInstance().userLogin(context, "zhanghui@school.example", CodeUtil.Encode("teach123"), answer);

        answer.await();
        assertEquals("success", answer.kind);
        assertSame(Looper.getMainLooper(), answer.looper);
        assertEquals("用户登录", answer.second);
        assertEquals("", answer.third);
        String token = new JSONObject(answer.first).getJSONObject("Data").getString("Token");
        assertEquals(server.tokenOf("zhanghui@school.example"), token);
    }

    @Test
    public void refusalsReachFailureOrError() throws Exception {
        // Result false: the server's text is shown and handed on.
        Answer wrong = new Answer();
        RequestEngineImpl.getInstance().userLogin(context, "zhanghui@school.example", CodeUtil.Encode("nope"), wrong);
        wrong.await();
        assertEquals("failure", wrong.kind);
        assertEquals("用户名或密码错误", wrong.second);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(server.tokenOf("zhanghui@school.example"));

        // A token the server refuses: signed out.
        Answer refused = new Answer();
        RequestEngineImpl.getInstance().studentAllList(context, refused, "");
        refused.await();
        assertEquals("error", refused.kind);
        assertEquals("所有学员列表", refused.second);
        assertEquals(KickOffDialog.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // No server at all.
        ReplacementServer gone = ReplacementServer.start("stubs/server/seed.json");
        gone.stop();
        Constants.URL_Base = gone.baseUrl();
        Answer none = new Answer();
        RequestEngineImpl.getInstance().userLogin(context, "zhanghui@school.example", CodeUtil.Encode("teach123"), none);
        none.await();
        assertEquals("failure", none.kind);
        assertEquals("您当前网络不佳，请稍后重试！！", none.second);
    }

    @Test
    public void twoPictureSavesAtOnceEachAnswerTheirOwnCaller() throws Exception {
        String name = "/upload/saved/" + System.nanoTime();
        Answer first = new Answer();
        Answer second = new Answer();
        RequestEngineImpl.getInstance().downloadFile(context, server.baseUrl() + name + "a.jpg", first);
        RequestEngineImpl.getInstance().downloadFile(context, server.baseUrl() + name + "b.jpg", second);
        assertTrue(first.await().first.endsWith("a.jpg"));
        assertTrue(second.await().first.endsWith("b.jpg"));
    }

    @Test
    public void getQueryWithChineseTextAndJsonArrivesIntact() throws Exception {
        final String[] query = new String[1];
        HttpServer capture = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        capture.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                query[0] = exchange.getRequestURI().getRawQuery();
                byte[] body = "{\"Result\":true,\"Infomation\":\"\",\"Data\":null}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        capture.start();
        try {
            Constants.URL_Base = "http://127.0.0.1:" + capture.getAddress().getPort();
            HashMap<String, Object> map = new HashMap<>();
            map.put("mateId", "雅思 听力&阅读={\"a\":[1,2]}?");
            Answer answer = new Answer();
            RequestEngineImpl.getInstance().getFileDownloadUrl(context, map, answer, "m-1");
            answer.await();

            assertEquals("m-1", answer.third);
            String pri = null;
            for (String pair : query[0].split("&")) {
                if (pair.startsWith("requestPriData=")) {
                    pri = URLDecoder.decode(pair.substring("requestPriData=".length()), "UTF-8");
                }
            }
            assertEquals("雅思 听力&阅读={\"a\":[1,2]}?",
                    new JsonParser().parse(pri).getAsJsonObject().get("mateId").getAsString());
        } finally {
            capture.stop(0);
        }
    }
}
