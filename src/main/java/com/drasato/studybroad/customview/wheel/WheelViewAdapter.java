package com.drasato.studybroad.customview.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮视图适配器
 */
public interface WheelViewAdapter {

    /**
     * 获取元素的数量
     */
    public int getItemsCount();

    /**
     * 获取相应列的视图，需要确保返回的view被释放在View#getEmptyItem(View，可察觉的）方法，或者保存并被重新使用。*
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 得到空的视图，确保它能够被添加到{@link getItem（)},应该释放空的视图，通过View#getEmptyItem(View，可察觉的）如果它不是一个NULL。
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册一个DataSetObserver的模型已经改变的侦听器接收通知
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 从一个模型中取消注册数据集的变化监听器
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
