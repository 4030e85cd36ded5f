/*
 * Abstract base adapter holding a context, one data value of type T and a separate list of T; each
 * setter triggers a redraw, and subclasses supply the row views.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public  abstract class ModelBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected T data;
    protected List<T> dataList;

    public ModelBaseAdapter(Context context) {
        this.context = context;
    }

    public void setData(T data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public void setListData(List<T> list) {
        this.dataList = list;
        notifyDataSetChanged();
    }

    public List<T> getListData() {
        return dataList;
    }

    @Override
    public boolean isEmpty() {
        // Emptiness depends on data alone, so a non-null but empty list is not empty here even
        // though subclass getCount returns 0.
        return data == null;
    }
}
