package com.drasato.studybroad.web;

/**
 * In BaseWebViewPresenter, pause and release do nothing, and back finishes the activity.
 */
public interface WebViewPresenter {
    /** 加载 */
    void load();
    /** 加载 */
    void load(String url);
    /** 页面暂停时 */
    void pause();
    /** 释放资源 */
    void release();
    /** 关闭 */
    void back();
}
