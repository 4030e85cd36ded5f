package com.drasato.studybroad.customview.wheel;

/**
 * 滚轮变化监听器
 */
public interface OnWheelChangedListener {
    /**
     * 当前项变化
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
