package com.drasato.studybroad.web;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The phone's browser engine in these tests: a loaded URL is fetched over HTTP (the JVM's proxy
 * setting applies), the client hears that the page started and, on the main thread, that it
 * finished; the title is the page's own, none when it couldn't be had.
 */
@Implements(WebView.class)
public class PageWebView extends ShadowWebView {

    private static final Pattern TITLE = Pattern.compile("<title>(.*?)</title>", Pattern.DOTALL);
    private String mTitle;

    @Implementation
    @Override
    protected void loadUrl(final String url) {
        super.loadUrl(url);
        final WebView view = (WebView) realView;
        final WebViewClient client = getWebViewClient();
        final Handler main = new Handler(Looper.getMainLooper());
        client.onPageStarted(view, url, null);
        new Thread(new Runnable() {
            public void run() {
                final String title = fetchTitle(url);
                main.post(new Runnable() {
                    public void run() {
                        mTitle = title;
                        client.onPageFinished(view, url);
                    }
                });
            }
        }).start();
    }

    @Implementation
    @Override
    protected String getTitle() {
        return mTitle;
    }

    private static String fetchTitle(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream page = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                page.write(buffer, 0, n);
            }
            in.close();
            Matcher title = TITLE.matcher(page.toString("UTF-8"));
            return title.find() ? title.group(1) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
