/*
 * Shows a help page in a WebView. The page address is built from Constants.URL_Base, the fixed
 * "/ITS" segment and the "url" intent extra. The screen needs no other setup: its network
 * callbacks are empty, and the only click it handles is the title-bar back button, which closes
 * it.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.view.View;
import android.webkit.WebView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * Description:乐词更多帮助
 */
public class LeCiHelpActivity extends BaseActivity implements View.OnClickListener {


    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.activity_le_ci_help, "更多帮助", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        WebView wv = (WebView) findViewById(R.id.webView);
        String url = getIntent().getStringExtra("url");
        // The page is loaded while the views are being looked up, so the extra must already be on
        // the launching intent.
        wv.loadUrl(Constants.URL_Base+"/ITS" + url);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {

    }

    /**
     * Empty because this screen makes no requests of its own.
     */
    @Override
    public void onFailure(String Tag, String errMsg) {

    }

    @Override
    public void onSuccessData(String Response, String Tag, String Parameters) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is reported to the analytics agent first. Only the back button is handled, and
        // it finishes the screen.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
        }
    }
}
