/*
 * Pages a fixed list of ready-made views, one per position, through BasePagerAdapter, with an
 * optional page click listener.
 */
package com.drasato.studybroad.ui.splash.adapter;

import android.view.View;

import com.drasato.studybroad.ui.baseadapter.BasePagerAdapter;

import java.util.List;

/**
 * Description: 将一个列表中的View显示的Adapter实现
 */
public class SimplePagerAdapter extends BasePagerAdapter {

    /**
     * The caller's list itself is kept, so it must not be null, and later changes to it are seen
     * by getCount and instantiateItemView.
     */
    private List<View> mViews;

    public SimplePagerAdapter(List<View> views) {
        super();
        this.mViews = views;
    }

    public SimplePagerAdapter(List<View> views, OnPageClickListener listener) {
        super(listener);
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public View instantiateItemView(int position) {
        return mViews.get(position);
    }
}
