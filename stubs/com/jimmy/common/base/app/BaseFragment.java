// Stand-in for com.jimmy.common's BaseFragment (the jeek calendar project's common module, not served by any
// registry): onCreateView builds the view with initContentView, then calls bindView, initData and bindData.
package com.jimmy.common.base.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    private View mContentView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = initContentView(inflater, container);
        bindView();
        initData();
        bindData();
        return mContentView;
    }

    protected abstract View initContentView(LayoutInflater inflater, ViewGroup container);

    protected abstract void bindView();

    protected void initData() {
    }

    protected void bindData() {
    }

    protected View searchViewById(int id) {
        return mContentView.findViewById(id);
    }
}
