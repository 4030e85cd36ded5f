/*
 * Shows a task's correction screen as two pages, task content and student work, in a ViewPager
 * whose pages are switched by taps on a MagicIndicator title bar. onCreate sets the layout and
 * title through RootViewManager and binds the views. init then reads the Intent extras, builds the
 * indicator and picks the right-hand title action, and initViewPager attaches the two fragments.
 * The right-hand action is either a submit button that hands off to StudentWorkFragment or a share
 * button that opens ShareActivity with a report link. tcFm and swFm are shared by the title tap
 * handler, the submit and share paths and the fragment lookup.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.NewBaseActivity;
import com.drasato.studybroad.ui.classmodule.correct.fragment.StudentWorkFragment;
import com.drasato.studybroad.ui.classmodule.correct.fragment.TaskParticularsFragment;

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

/**
 * 批改
 */
public class CorrectActivity extends NewBaseActivity implements View.OnClickListener {

    //布局
    @BindView(R.id.v_taskassignment_particulars)
    ViewPager vTaskassignmentParticulars;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    /**
     * Owns the title bar; init and showShare change its right-hand action.
     */
    private RootViewManager mRootManager;

    private int isCorrect;//0需要判断是否补交 ，1不用判断
    private int UID;
    private String needCorrect;
    private String taskname;
    private String lcname;

    /**
     * Set by initViewPager, which runs right after init in onCreate and so before any title tap or
     * share, both of which call into these fragments.
     */
    private TaskParticularsFragment tcFm;
    private StudentWorkFragment swFm;

    //viewpager
    private List<Fragment> fragments;
    /**
     * Titles in the same order as the fragments: index 0 is task content, index 1 is student work.
     */
    private final static String[] CHANNELS = new String[]{"任务内容", "学生作业"};
    private List<String> mDataList = Arrays.asList(CHANNELS);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_taskassignment_particulars, "批改", this);

        // Must follow setContentView, since the bound views exist only once the layout is
        // inflated.
        ButterKnife.bind(this);

        init();
        initViewPager();
    }

    private void init() {
        // Absent extras read as 0 for the ints and null for the strings; a null needCorrect leads
        // to the submit check below.
        isCorrect = getIntent().getIntExtra("isCorrect", 0);
        UID = getIntent().getIntExtra("UID", 0);
        needCorrect = getIntent().getStringExtra("needCorrect");
        taskname = getIntent().getStringExtra("taskname");
        lcname = getIntent().getStringExtra("lcname");

        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the two titles evenly over the bar's width.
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
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.titlecolor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.titlecolor));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Moves the indicator to the tapped title and switches the page by hand,
                        // since nothing here ties pager scrolling to the indicator.
                        magicIndicator.onPageScrollStateChanged(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                        vTaskassignmentParticulars.setCurrentItem(index);
                        // Pauses audio in both pages, so playback does not go on behind the newly
                        // shown page.
                        tcFm.pauseVoice();
                        swFm.pauseVoice();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Offset of 3 dp, converted to pixels for this screen's density.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.red_default));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Highlights the second title to match setCurrentItem(1) in initViewPager.
        magicIndicator.onPageSelected(1);

        // Submit shows only when correction is pending and isCorrect is 0. For example,
        // needCorrect "1" with isCorrect 0 gives the submit button, while needCorrect "1" with
        // isCorrect 1, or needCorrect "0", gives share.
        if (StringUtils.isEmpty(needCorrect) || !needCorrect.equals("0")) {//需要补交
            if (isCorrect ==0) {
                mRootManager.setTitleRightCollect("提交", this);
            }else {
                mRootManager.setTitleRightClick(R.drawable.share_icon, this);
            }
        } else {
            mRootManager.setTitleRightClick(R.drawable.share_icon, this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        // After recreation the fragment manager still holds the pages under the pager's tags.
        FragmentManager fm = getSupportFragmentManager();
        // Tags follow FragmentPagerAdapter's naming: switcher, pager id, position. Reusing the
        // found instances keeps tcFm and swFm pointing at the fragments actually shown; fresh ones
        // would never be attached, because the adapter does not ask for a page whose tag is
        // already registered.
        Fragment oldTc = fm.findFragmentByTag("android:switcher:" + vTaskassignmentParticulars.getId() + ":0");
        Fragment oldSw = fm.findFragmentByTag("android:switcher:" + vTaskassignmentParticulars.getId() + ":1");
        tcFm = oldTc instanceof TaskParticularsFragment ? (TaskParticularsFragment) oldTc : new TaskParticularsFragment();
        swFm = oldSw instanceof StudentWorkFragment ? (StudentWorkFragment) oldSw : new StudentWorkFragment();
        fragments.add(tcFm);
        fragments.add(swFm);
        vTaskassignmentParticulars.setAdapter(new myPagerAdapter(getSupportFragmentManager(), fragments));
        // Opens on the student work page.
        vTaskassignmentParticulars.setCurrentItem(1);
        // swiping between pages is disabled; pages change only via the indicator titles
        vTaskassignmentParticulars.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Back finishes the screen, the share action opens ShareActivity, and the submit action
        // hands off to the student work page.
        switch (view.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.lay_bar_right:
                // Logs a click event before starting the share screen.
                ConstantClickEvent.clickEvent(this, "Share_TaskReport");
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("sharemodel", getShareModel());
                startActivity(intent);
                break;
            case R.id.lay_bar_collect:
                if (swFm != null) {
                    swFm.addFreetaskCorrect();
                }
                break;
        }
    }

    /**
     * Builds the share text and a relative report path from the UID extra and the student work
     * page's schedule task, e.g. UID 12 with schedule task "34" gives
     * /reportGH5/workCorrectionReportShare.do?uid=12&scheduleTaskID=34.
     */
    private ShareModle getShareModel() {
        ShareModle shareModle = new ShareModle();
        shareModle.title = swFm.getSName() + "同学" + taskname + "的批改情况";
        shareModle.description = "家长您好！我是本班的" + AppConfig.getConfig(this).getNickName() + "老师,请您点击查看" + swFm.getSName() +
                "同学" + taskname + "的批改情况。";
        shareModle.actionUrl = "/reportGH5/workCorrectionReportShare.do?uid=" + UID + "&scheduleTaskID=" + swFm.getScheduleTaskID();
        return shareModle;
    }

    /**
     * Replaces the title's right-hand action with the share icon and sets result code 1008 for an
     * activity that started this one for a result.
     */
    public void showShare() {
        mRootManager.setTitleRightClick(R.drawable.share_icon, this);
        setResult(1008);
    }

    /**
     * isCorrect is read only in init, so this alone does not change the title action; showShare
     * does that.
     */
    public void setisCorrect(){
        isCorrect = 1;
    }

    // ViewPager适配器
    class myPagerAdapter extends FragmentPagerAdapter {
        /**
         * Serves the fragments from this list by position.
         */
        private List<Fragment> fragmentList;

        public myPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * The pager base class calls this only when no fragment with the page's tag is already
         * registered; an empty list yields null.
         */
        public Fragment getItem(int arg0) {
            if (fragmentList == null || fragmentList.size() == 0)
                return null;
            Fragment fragment = fragmentList.get(arg0);
            return fragment;
        }

        @Override
        public int getCount() {
            return fragmentList == null ? 0 : fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int arg0) {
            // No page titles here, because the indicator supplies them from mDataList.
            return null;
        }
    }


}
