/*
 * Shows a ShareModle received through the intent and copies its link to the clipboard.
 * getIntentvalue reads the extra and builds mUrl, findViews looks up the four views, initViews
 * fills them, and bindListener wires the copy button to onClick. initViews depends on the first
 * two having run, since it reads mShareModle, mUrl and the views. The network callbacks are empty
 * because this screen makes no requests.
 */
package com.drasato.studybroad.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * 分享. There is no share SDK here: the screen shows the title, the text and the link of the
 * "sharemodel" extra and copies the link to the clipboard, ready to paste into any chat.
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private ShareModle mShareModle;
    private String mUrl;
    private TextView tv_share_title;
    private TextView tv_share_description;
    private TextView tv_share_url;
    private Button btn_copy_url;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_share, "分享", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // The extra must be present, because mShareModle is dereferenced right away. For a type
        // other than "leci", an actionUrl of "/reportGH5/a" becomes URL_Base + "/ITS/reportGH5/a".
        mShareModle = (ShareModle) getIntent().getSerializableExtra("sharemodel");
        // Report pages are paths under the web host (URL_Base + "/ITS"); LeCi links are complete.
        mUrl = "leci".equals(mShareModle.type) ? mShareModle.actionUrl
                : Constants.URL_Base + "/ITS" + mShareModle.actionUrl;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        tv_share_title = (TextView) findViewById(R.id.tv_share_title);
        tv_share_description = (TextView) findViewById(R.id.tv_share_description);
        tv_share_url = (TextView) findViewById(R.id.tv_share_url);
        btn_copy_url = (Button) findViewById(R.id.btn_copy_url);
    }

    @Override
    protected void initViews() {
        tv_share_title.setText(mShareModle.title);
        tv_share_description.setText(mShareModle.description);
        tv_share_url.setText(mUrl);
        btn_copy_url.setText("复制链接");
    }

    @Override
    protected void bindListener() {
        btn_copy_url.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_copy_url:
                // The clip's label is the share title and its text is mUrl, the same string
                // tv_share_url shows, so what is pasted matches the screen.
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText(mShareModle.title, mUrl));
                Tips.tipShort(this, "链接已复制");
                break;
            // bindListener binds only the copy button; this activity is also passed to
            // RootViewManager.setContentView as a listener, which is the other way a click can
            // reach this switch.
            case R.id.lay_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
    }

    @Override
    public void onFailure(String type, String infomation) {
    }
}
