/*
 * Base list adapter that holds either one data object or a list; each setter stores the value and
 * calls notifyDataSetChanged so attached views redraw.
 */
package com.drasato.studybroad.search.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter中包含一个数据对象
 */
public abstract class ModelBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	protected T data;
	protected List<T> dataList;

	public ModelBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置数据对象
	 *
	 * @param data
	 */
	public void setData(T data) {
		this.data = data;
		notifyDataSetChanged();
	}

	/**
	 * 获取数据对象
	 *
	 * @return
	 */
	public T getData() {
		return data;
	}

	/**
	 * 设置单个的list 数据
	 */
	public void setListData(List<T> data) {
		this.dataList = data;
		notifyDataSetChanged();
	}

	/**
	 * 获取单个list 数据
	 */
	public List<T> getListData() {
		return dataList;
	}

	/**
	 * Emptiness depends only on the single data object; dataList is not looked at here.
	 */
	public boolean isEmpty() {
		return data == null;
	}
}
