// Stand-in for the feedback screen of Alibaba's feedback SDK (not served by any registry): the
// teacher writes a message and sends it to the feedback service's address, which the replacement
// server in stubs/server answers (through the JVM's proxy setting) and keeps. An empty message is
// not sent.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class FeedbackActivity extends Activity {

    static final String SEND_URL = "http://feedback.example/feedback/send";

    private EditText mContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);
        mContent = new EditText(this);
        mContent.setHint("请输入您的意见或建议");
        mContent.setMinLines(5);
        mContent.setGravity(Gravity.TOP);
        root.addView(mContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        Button send = new Button(this);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        root.addView(send, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    private void send() {
        final String content = mContent.getText().toString().trim();
        if (content.isEmpty()) {
            Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean sent = post(content);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FeedbackActivity.this, sent ? "感谢您的反馈" : "发送失败，请稍后重试",
                                Toast.LENGTH_SHORT).show();
                        if (sent) {
                            finish();
                        }
                    }
                });
            }
        }).start();
    }

    private static boolean post(String content) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(SEND_URL).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes("UTF-8"));
            out.close();
            boolean sent = connection.getResponseCode() == 200;
            connection.disconnect();
            return sent;
        } catch (Exception e) {
            return false;
        }
    }
}
