/*
 * Base for page fragments. It inflates the subclass layout in onCreateView, then in
 * onActivityCreated runs getIntentvalue, init, findViews, initViews and bindListener in that
 * order, after the host activity's onCreate has finished. Resume, pause, hidden changes and
 * visibility hints are passed on to the analytics agent. Error responses are ignored unless a
 * subclass overrides onErrorRsp.
 */
package com.drasato.studybroad.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.studybroad.network.RequestCallBackInterface;

/**
 * 碎片 fragment 的  基类方便于统一管理所有fragment 的逻辑
 */
@Instrumented
public abstract class BasePageFragment extends Fragment implements
        RequestCallBackInterface {

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without attaching, because the fragment manager adds the returned view to
        // container itself.
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getIntentvalue();
        init();
        // findViews runs after onCreateView has returned, so getView() already holds the inflated
        // layout.
        findViews();
        initViews();
        bindListener();
    }

    /**
     * Layout resource that onCreateView inflates for this fragment.
     */
    protected abstract int getLayoutResId();

    protected abstract void getIntentvalue();

    protected abstract void findViews();

    public abstract void initViews();

    protected abstract void init();

    protected abstract void bindListener();


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onErrorRsp(String info, String type) {

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Forwarded after super has updated the hidden state, so the agent sees the new value.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }


    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint is stored by super first and then reported to the analytics agent.
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
