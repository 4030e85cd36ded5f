/*
 * Presenter that connects a WebViewOperationView to page loading. The constructor stores the view,
 * title and URL and immediately calls init, so the view's WebView must already exist when the
 * presenter is built. Its WebViewClient keeps every link inside the same WebView, shows the
 * loading prompt while a page loads and, when no title was given, copies the page's own title to
 * the view.
 */
package com.drasato.studybroad.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.util.LogUtils;

public class BaseWebViewPresenter implements WebViewPresenter {

    protected WebViewOperationView mView;
    protected Context mContext;
    protected String mTitle;
    protected String mUrl;

    public BaseWebViewPresenter(WebViewOperationView view
            , String title
            , String url) {
        this.mView = view;
        // The view must also be a Context, such as an Activity, or this cast throws.
        mContext = (Context)view;
        mTitle = title;
        mUrl = url;
        init();
    }

    protected void init() {
        mView.setTitle(mTitle);
        mView.setWebViewClient(initWebViewClient());
    }

    protected WebViewClient initWebViewClient() {
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.i("s url:" + url);
                // Links are loaded in the same WebView instead of being handed to another app;
                // returning true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtils.i("Started url:" + url);
                mView.showLoadingDialog();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.i("Finished url:" + url);
                // 当标题为空时
                if(TextUtils.isEmpty(mTitle)) {
                    // A null or empty presenter title falls back to the title of the loaded page.
                    mView.setTitle(view.getTitle());
                }
                mView.hideLoadingDialog();
                super.onPageFinished(view, url);
            }
        };
    }

    @Override
    public void load() {
        mView.load(mUrl);
    }

    @Override
    public void load(String url) {
        // The new URL replaces mUrl, so later calls to load() reload it.
        mUrl = url;
        load();
    }

    @Override
    public void pause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void back() {
        // Closes the page directly without stepping back through the WebView's history.
        mView.finishActivity();
    }
}
