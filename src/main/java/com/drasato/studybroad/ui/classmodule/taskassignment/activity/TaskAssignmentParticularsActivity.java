/*
 * Shows the details of one assigned task as a ViewPager of fragments, with a MagicIndicator tab
 * strip above it. getIntentvalue reads taskType and message from the launching Intent, and
 * initViews relies on both taskType and the ButterKnife-bound views. When taskType is "5", the
 * pager holds a task-content page and a completion page and opens on the completion page; the tabs
 * then keep the pager, the indicator and the title-bar share button in step. For any other type
 * only the completion page is shown and the indicator is hidden. The share button opens
 * ShareActivity with a ShareModle built from message, the teacher's nickname and the completion
 * fragment's STID.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.MyViewPager;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.correct.fragment.TaskParticularsFragment;
import com.drasato.studybroad.ui.classmodule.taskassignment.fragment.TaskCompletionFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class TaskAssignmentParticularsActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Task type from the Intent extra "taskType"; "5" selects the two-page layout, and the value
     * is also sent in the share URL.
     */
    private String taskType;
    /**
     * Intent extra "message", used as the subject of the share title and description.
     */
    private String message;
    @BindView(R.id.v_taskassignment_particulars)
    MyViewPager vTaskassignmentParticulars;

    /**
     * Completion page, created for every task type; its getSTID() decides whether the share button
     * is offered and fills the share URL.
     */
    private TaskCompletionFragment tcFm;
    /**
     * Task-content page, created only when taskType is "5", so it stays null for other types.
     */
    private TaskParticularsFragment tpFm;
    private List<Fragment> fragments;

    /**
     * Tab titles (task content, completion status) in pager order. The navigator's getCount reads
     * this list, so its two entries must match the two fragments added for type "5".
     */
    private final static String[] CHANNELS = {"任务内容", "完成情况"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_taskassignment_particulars, "任务作业详情",
                this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        taskType = getIntent().getStringExtra("taskType");
        message = getIntent().getStringExtra("message");
    }

    @Override
    public void init() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        fragments = new ArrayList<Fragment>();

        // Type "5" gets both pages. The completion page sits at index 1 and is selected at start,
        // which matches magicIndicator.onPageSelected(1) further down.
        if (taskType.equals("5")) {
            tpFm = new TaskParticularsFragment();
            tcFm = new TaskCompletionFragment();

            fragments.add(tpFm);
            fragments.add(tcFm);
            vTaskassignmentParticulars.setAdapter(new myPagerAdapter(
                    getSupportFragmentManager(), fragments));
            vTaskassignmentParticulars.setCurrentItem(1);
        } else {

            // Other types show only the completion page at index 0, so no tab strip is built for
            // them.
            tcFm = new TaskCompletionFragment();
            fragments.add(tcFm);

            vTaskassignmentParticulars.setAdapter(new myPagerAdapter(
                    getSupportFragmentManager(), fragments));
            vTaskassignmentParticulars.setCurrentItem(0);
        }

        if (taskType.equals("5")) {
            magicIndicator.setBackgroundColor(Color.WHITE);

            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.25f);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    return mDataList == null ? 0 : mDataList.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(mDataList.get(index));
                    // Normal and selected colours are the same, so only the red line indicator
                    // marks the active tab.
                    simplePagerTitleView.setNormalColor(getResources().getColor(R.color.titlecolor));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.titlecolor));
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // The click drives the indicator directly, with index as the position
                            // and no offset, and then switches the pager. Selecting the completion
                            // tab (index 1) offers the share button and asks the completion
                            // fragment to reload through againRequest; the content tab calls
                            // gongTitleRight on the root manager instead.
                            magicIndicator.onPageScrollStateChanged(index);
                            magicIndicator.onPageScrolled(index, 0, 0);//第一个参数是当前屏幕显示item的index，第二个参数是固定值0或者0.0，千万不是1或者1.0
                            if(index==1){
                                setTitleRightClick();
                                tcFm.againRequest();
                            }else{
                                mRootManager.gongTitleRight();
                            }
                            vTaskassignmentParticulars.setCurrentItem(index);
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setYOffset(UIUtil.dip2px(context, 3));//线距离底部的距离
                    indicator.setColors(getResources().getColor(R.color.red_default));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            magicIndicator.onPageSelected(1);// 必须调用，否则没有默认选择的样式
            // Swipes only move the indicator; the share button and the fragment reload are tied to
            // tab clicks.
            vTaskassignmentParticulars.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position,float positionOffset,int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    magicIndicator.onPageScrolled(position, 0, 0);//第一个参数是当前屏幕显示item的index，第二个参数是固定值0或者0.0，千万不是1或者1.0
                }
            });
        } else {
            magicIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListener() {

    }

    //标题右侧按钮的点击事件
    private void setTitleRightClick() {
        // Offers the share icon only when the completion fragment exists and reports a non-zero
        // STID, because the share URL carries that ID. With an STID of 0 the title button is left
        // as it is.
        if (tcFm != null && tcFm.getSTID() != 0) {
            mRootManager.setTitleRightClick(R.drawable.share_icon, this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                // 返回键点击事件

                finish();
                break;
            case R.id.lay_bar_right:// 右侧点击按钮

               // Records the analytics event "Share_TaskStatistics" before the share screen opens.
               ConstantClickEvent.clickEvent(TaskAssignmentParticularsActivity.this,"Share_TaskStatistics");

                Intent intent = new Intent(TaskAssignmentParticularsActivity.this,ShareActivity.class);
                // The model is built at click time, so it carries the completion fragment's
                // current STID.
                intent.putExtra("sharemodel", getShareModel());
                startActivity(intent);
                break;
        }
    }


    /**
     * 得到分享的model
     */
    private ShareModle getShareModel() {
        ShareModle model = new ShareModle();
        // The title is message plus a suffix meaning the class's completion status. The
        // description greets parents in the name of the teacher, using the nickname stored in
        // AppConfig.
        model.title = message+"的班级完成情况";
        model.description = "家长您好！我是本班的"+AppConfig.getConfig(TaskAssignmentParticularsActivity.this).getNickName()+"老师，请您点击"+
                "查看"+message+"的班级完成情况。";
        // Relative share path carrying the task type and the schedule task ID; for taskType "5"
        // and STID 42 it reads /reportGH5/classReportShare.do?taskType=5&scheduleTaskID=42.
        model.actionUrl = "/reportGH5/classReportShare.do?taskType="+taskType+"&scheduleTaskID="+tcFm.getSTID();

        return model;
    }

    @Override
    public void onFailure(String apiName, String message) {

    }

    @Override
    public void onSuccessData(String apiName, String responses, String requestJsonData) {

    }

    /**
     * ViewPage适配器
     */
    class myPagerAdapter extends FragmentPagerAdapter {
        /**
         * Pages are served straight from the list passed in, in list order, and an empty or null
         * list gives a count of zero.
         */
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int arg0) {
            return fragmentList != null && fragmentList.size() != 0 ? fragmentList.get(arg0) : null;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return null;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 显示右侧分享按钮
     */
    public void showShareButton() {
        // Unlike setTitleRightClick, this shows the share icon without checking the STID.
        mRootManager.setTitleRightClick(R.drawable.share_icon, this);
    }


}
