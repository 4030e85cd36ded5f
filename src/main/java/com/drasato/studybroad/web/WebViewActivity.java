/*
 * Activity that shows a web page and implements WebViewOperationView for a presenter. It reads the
 * URL, load type and extra parameter from the launching intent, builds a BaseWebViewPresenter that
 * attaches the WebViewClient and title, enables JavaScript and caching, and asks the presenter to
 * load. For the LECI type the title bar also gets a share button that opens ShareActivity with a
 * report link built from the parameter. The back key and the title-bar back button go through the
 * presenter.
 */
package com.drasato.studybroad.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.base.BaseActivity;

@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class WebViewActivity extends BaseActivity implements WebViewOperationView, View.OnClickListener {

    /** web预添加参数name */
    public interface ExtraName {
        /** 请求地址 */
        String URL = "loadUrl";
        /** 请求类型 */
        String TYPE = "loadType";
        /** 网络请求参数 */
        String PARAMETER = "parameter";
    }

    /** 网络请求类型 */
    public interface LoadType {
        /** 默认 */
        int DEFAULT = 0;
        /** 单词背诵 */
        int LECI = 1;
    }

    /**
     * 请求的链接地址
     */
    private String url;
    /**
     * 请求的类型
     */
    private int type;
    /**
     * 当前请求使用的参数
     */
    private String parameter;

    // 布局种的元素
    private WebView mWebView;

    // web请求类型
    private WebViewPresenter mPresenter;

    @Override
    protected void findViews() {
        mWebView = (WebView) findViewById(R.id.wb);
    }

    @Override
    protected void getIntentvalue() {
        Intent intent = getIntent();
        url = intent.getStringExtra(ExtraName.URL);
        // A missing type extra falls back to DEFAULT.
        type = intent.getIntExtra(ExtraName.TYPE, LoadType.DEFAULT);
        parameter = intent.getStringExtra(ExtraName.PARAMETER);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.pause();
    }

    @Override
    protected void onDestroy() {
        // The WebView is removed from its parent before destroy is called on it; the presenter is
        // released afterwards.
        if (mWebView != null && mWebView.getParent() != null) {
            ((ViewGroup)mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        mPresenter.release();
        mPresenter = null;
        super.onDestroy();
    }

    @Override
    protected void init() {

    }

    @Override
    protected void initViews() {
        // Both known types build the same presenter with a null title, so the bar shows the page's
        // own title once loading finishes.
        switch (type) {
            case LoadType.DEFAULT:
                mPresenter = new BaseWebViewPresenter(this, null, url);
                break;
            case LoadType.LECI:
                mPresenter = new BaseWebViewPresenter(this, null, url);
                break;
        }

        WebSettings settings = mWebView.getSettings();
        // JavaScript is enabled here, after the presenter has attached its WebViewClient and
        // before load starts.
        settings.setJavaScriptEnabled(true);//允许执行js代码
        //默认缓存策略
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //缓存
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);

        // 加载地址
        mPresenter.load();
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected RootViewManager getRootViewManager() {
        // type must already hold the intent value here, since it decides whether the share button
        // is added.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_webview, "", this);
        if (type == LoadType.LECI) {
            mRootManager.setTitleRightClick(R.drawable.share_icon, this);
        }
        return mRootManager;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                // Goes through the presenter, which finishes the activity rather than moving back
                // in web history.
                mPresenter.back();
                break;
            case R.id.lay_bar_right:
                Intent sintent = new Intent(this, ShareActivity.class);
                sintent.putExtra("sharemodel", getShareModel());
                startActivity(sintent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String json, String type, String requestType) {

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Only the first press is acted on, since held-key repeats have a nonzero count; it
            // closes the page through the presenter instead of walking the WebView history.
            mPresenter.back();
        }
        return false;
    }

    @Override
    public void setTitle(String title) {
        // Null or empty titles are ignored, so the title bar keeps its current text until a real
        // title arrives.
        if (!TextUtils.isEmpty(title)) {
            mRootManager.setTitle(title);
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        mWebView.setWebViewClient(client);
    }

    @Override
    public void load(String url) {
        LogUtils.i("加载地址：" + url);
        mWebView.loadUrl(url);
    }

    @Override
    public void showLoadingDialog() {
        LodDialogClass.showCustomCircleProgressDialog(this, null,"正在加载...");
    }

    @Override
    public void hideLoadingDialog() {
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void goBack() {
        // Steps back through the WebView history and closes the page only when there is no earlier
        // entry.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishActivity();
        }
    }

    @Override
    public void goBack(int steps) {
        // Any sign is forced negative, so both 2 and -2 become -2 and the move is always backward;
        // if the history is not that deep, the page closes.
        steps = -Math.abs(steps);
        if (mWebView.canGoBackOrForward(steps)) {
            mWebView.goBackOrForward(steps);
        } else {
            finishActivity();
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    private ShareModle getShareModel() {
        ShareModle shareModle = new ShareModle();

        shareModle.title = "单词背诵报告";
        shareModle.description = "家长您好！我是本班的"+ AppConfig.getConfig(this).getNickName()+"老师，请您点击查看今天的单词背诵报告。";
        // parameter is appended unchanged as the query string of the rank page URL.
        shareModle.actionUrl = Constants.Leci_Url_base+ "/hudong/rank.html?"+parameter;
        shareModle.type = "leci";

        return shareModle;
    }
}
