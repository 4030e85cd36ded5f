/*
 * Serves as the home page: on init it logs a "Schedule" click event, records the current year and
 * month, and attaches a ScheduleFragment to the host activity's flMainContainer. The other
 * lifecycle and network callbacks are left empty, so all schedule loading and display happens
 * inside ScheduleFragment.
 */
package com.drasato.studybroad.ui.schedulemodule.fragment;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jimmy.common.base.app.BaseFragment;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.ui.base.BasePageFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 首页
 */
public class HomePageFragment extends BasePageFragment implements View.OnClickListener {

    /**
     * Set by initCurrentDate from the formatted "MM" text, so the month here is 1 to 12, unlike
     * the 0-based Calendar.MONTH used in ScheduleFragment.
     */
    private int mNowYear = 0, mNowMonth = 0;
    private String mNowDate;

    //日程Fragment
    private BaseFragment mScheduleFragment;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_home_page;
    }

    @Override
    protected void getIntentvalue() {
    }

    @Override
    protected void init() {
        // Reports the event first, then reads the date, then builds the child page.
        ConstantClickEvent.clickEvent(getActivity(), "Schedule");
        initCurrentDate();
        gotoScheduleFragment();
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void initViews() {
    }

    @Override
    protected void bindListener() {
    }

    //日程
    private void gotoScheduleFragment() {
        // Uses the activity's fragment manager, so the schedule page is placed in the activity's
        // flMainContainer rather than inside this fragment's own views.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_NONE);
        // Creates and adds the page only on the first call; later calls only show the existing
        // instance, so it is never added twice.
        if (mScheduleFragment == null) {
            mScheduleFragment = ScheduleFragment.getInstance();
            ft.add(R.id.flMainContainer, mScheduleFragment);
        }
        ft.show(mScheduleFragment);
        ft.commit();
    }

    /**
     * 初始化当前日期
     */
    private void initCurrentDate() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        mNowDate = format.format(new Date());//获取当前时间
        // Keeps the "yyyy-MM-dd" part before the space; the splits on "-" below then take index 0
        // as the year and index 1 as the month.
        mNowDate = mNowDate.split(" ")[0];
        mNowYear = Integer.parseInt(mNowDate.split("-")[0]);
        mNowMonth = Integer.parseInt(mNowDate.split("-")[1]);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // Only reports the click to the GrowingIO agent; there is no other click handling here.
        VdsAgent.onClick(this, v);
    }
    @Override
    public void onSuccessData(String result, String typeRequest, String parameters) {

    }

    @Override
    public void onFailure(String TypeRequest, String Error) {

    }
}
