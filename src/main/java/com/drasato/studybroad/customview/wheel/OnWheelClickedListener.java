package com.drasato.studybroad.customview.wheel;

/**
 * 滚轮点击监听器
 */

public interface OnWheelClickedListener {
    /**
     * 监听器方法
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
