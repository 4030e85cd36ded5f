package com.drasato.studybroad.customview.wheel;

/**
 * 滚动监听器
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始监听器方法
     */
    void onScrollingStarted(WheelView wheel);
    /**
     * 滚动结束监听器方法
     */
    void onScrollingFinished(WheelView wheel);
}
