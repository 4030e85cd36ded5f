/*
 * Operations a web page screen offers its presenter: title, WebViewClient, loading a URL, the
 * loading prompt, history navigation, closing the page and starting another activity.
 */
package com.drasato.studybroad.web;

import android.content.Intent;
import android.webkit.WebViewClient;

public interface WebViewOperationView {
    /** 设置标题内容 */
    void setTitle(String title);
    /** 加载完成后响应的回调 */
    void setWebViewClient(WebViewClient client);
    /** 加载请求 */
    void load(String url);
    /** 显示页面正在加载提示 */
    void showLoadingDialog();
    /** 隐藏页面正在加载提示 */
    void hideLoadingDialog();
    /** 返回上一页或是关闭页面 */
    void goBack();
    /** 返回steps */
    void goBack(int step);
    /** 关闭页面 */
    void finishActivity();
    /** 页面跳转 */
    void startActivity(Intent intent);
}
