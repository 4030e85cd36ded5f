package com.drasato.studybroad.customview.wheel;

/**
 * 滚轮适配器
 */
public interface WheelAdapter {

    /**
     * 获取元件数
     */
    int getItemsCount();

    /**
     * 获取项目
     */
    String getItem(int index);
    /**
     * 当前值的长度
     */
    int getMaximumLength();
}
