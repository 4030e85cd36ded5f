/*
 * Lets the user pick material filters for one exam project and returns them to the caller. The
 * project code comes from the tag passed in as currentTag, and setViewTitleData uses it to choose
 * a fixed set of categories. bindViewPager turns each category into a filter fragment page with
 * its own tab. Confirming reads the category, file-type and year choices from the fragment on the
 * current tab, then finishes with result code 100 and those values as extras, which
 * MyProfileActivity reads in onActivityResult.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.ViewPagerAdapter;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.CategoryTitle;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Tag;
import com.drasato.studybroad.ui.mymodule.mydetail.fragment.ProfileFilterFragment;

import java.util.ArrayList;
import java.util.List;

public class ProfileFilterActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Project codes checked by setViewTitleData; a code matching none of its branches,
     * k_ProjectCode_GMAT included, gets the single-tab fallback.
     */
    public static final String k_ProjectCode_IELS = "1515";
    public static final String k_ProjectCode_TOEFL = "0101";
    public static final String k_ProjectCode_SAT = "0145";
    public static final String k_ProjectCode_GRE = "0103";
    public static final String k_ProjectCode_GMAT = "0102";

    @BindView(R.id.stl_tab)
    SlidingTabLayout stl_tab;

    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private ViewPagerAdapter mPagerAdapter;
    private List<Fragment> fragmentList;

    /**
     * Result code that the caller's onActivityResult matches before it accepts the filter values.
     */
    public static final int PRO_FILTE_RRESULT_CODE = 100;
    /**
     * Defaults to k_ProjectCode_IELS, so without a currentTag extra the four-category set is
     * shown.
     */
    private String projectCode = k_ProjectCode_IELS;
    /**
     * Categories for the current project, rebuilt by setViewTitleData; their order matches
     * fragmentList and the tab titles.
     */
    private List<CategoryTitle> mTagList = new ArrayList<CategoryTitle>();

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_profile_filter, "资料筛选", this);
        mRootManager.setTitleRightCollect("确定", this);
        return mRootManager;
    }

    private Tag currentTag;

    @Override
    protected void getIntentvalue() {
        // A missing extra keeps the default project code.
        currentTag = (Tag) getIntent().getSerializableExtra("currentTag");
        if (currentTag != null) {
            projectCode = currentTag.Code;
        }
    }

    @Override
    protected void init() {

        ConstantClickEvent.clickEvent(this, "Filter_Document");
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }


    @Override
    public void initViews() {
        bindViewPager();
    }


    /**
     * Builds one ProfileFilterFragment per category, passing the category in its arguments, then
     * uses the category titles as tab labels and opens the first tab.
     */
    public void bindViewPager() {

        setViewTitleData();

        fragmentList = new ArrayList<>();

        // With a single category the tab strip is hidden because only one page exists. Example:
        // the GRE code yields one category, so the strip is gone; the TOEFL code yields three, so
        // it stays visible.
        if (mTagList.size() <= 1) {
            stl_tab.setVisibility(View.GONE);
        } else {
            stl_tab.setVisibility(View.VISIBLE);
        }

        for (CategoryTitle item : mTagList) {
            ProfileFilterFragment profileFragment = new ProfileFilterFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("CategoryTitle", item);
            profileFragment.setArguments(bundle);
            fragmentList.add(profileFragment);
        }

        mPagerAdapter = new com.drasato.studybroad.ui.mymodule.mydetail.adapter.ViewPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mPagerAdapter);
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < mTagList.size(); i++) {
            items.add(mTagList.get(i).categoryTitle);
        }
        mPagerAdapter.setList(items);
        viewPager.setCurrentItem(0);
        stl_tab.setViewPager(viewPager);
        stl_tab.setCurrentTab(0);
        stl_tab.notifyDataSetChanged();
    }


    @Override
    public void bindListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.lay_title_bar_back:// 返回
                ProfileFilterActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in,
                        R.anim.to_right_out);
                break;

            case R.id.lay_bar_collect:// 确定

                // Values come only from the fragment on the selected tab; choices made on other
                // tabs are not returned.
                int position = stl_tab.getCurrentTab();
                ProfileFilterFragment currentFragment = (ProfileFilterFragment) fragmentList.get(position);
                String labelId = currentFragment.getCategoryParam();
                String materialsType = currentFragment.getFileTypeParam();
                String yeaParm = currentFragment.getYearParam();

                Intent mIntent = new Intent();
                // 传递labelId
                mIntent.putExtra("labelId", labelId);
                mIntent.putExtra("materialsType", materialsType);
                mIntent.putExtra("year", yeaParm);
                // The caller's onActivityResult switches on this result code and reads the three
                // extras by these names; it strips one leading comma from labelId.
                setResult(PRO_FILTE_RRESULT_CODE, mIntent);
                finish();
                overridePendingTransition(R.anim.from_left_in,
                        R.anim.to_right_out);
                break;


            default:
                break;
        }

    }

    /**
     * Maps the project code to a fixed list of tabs, each carrying the project code, a category id
     * and a title. The 全部 entry has an empty id in the multi-tab lists, while the single-tab GRE
     * and fallback lists give it id "1".
     */
    private void setViewTitleData() {
        //雅思1515

        if (projectCode.equals(k_ProjectCode_IELS)) {//雅思

            // Cleared before filling so that repeated calls do not stack entries.
            mTagList.clear();
            for (int i = 0; i < 4; i++) {
                CategoryTitle categoryTitle = new CategoryTitle();
                categoryTitle.projectCode = k_ProjectCode_IELS;
                switch (i) {
                    case 0:
                        categoryTitle.categoryId = "";
                        categoryTitle.categoryTitle = "全部";
                        break;

                    case 1:
                        categoryTitle.categoryId = "1";
                        categoryTitle.categoryTitle = "雅思";
                        break;

                    case 2:
                        categoryTitle.categoryId = "2";
                        categoryTitle.categoryTitle = "留学";
                        break;

                    case 3:
                        categoryTitle.categoryId = "3";
                        categoryTitle.categoryTitle = "考情回顾";
                        break;

                }
                mTagList.add(categoryTitle);
            }
        }
        //托福TOEFL 0101
        else if (projectCode.equals(k_ProjectCode_TOEFL)) {//托福

            mTagList.clear();
            // Example: code "0101" gives three tabs with ids "", "1" and "3"; id "2" is not used
            // for this project.
            for (int i = 0; i < 3; i++) {
                CategoryTitle categoryTitle = new CategoryTitle();
                categoryTitle.projectCode = k_ProjectCode_TOEFL;
                switch (i) {
                    case 0:
                        categoryTitle.categoryId = "";
                        categoryTitle.categoryTitle = "全部";

                        break;

                    case 1:
                        categoryTitle.categoryId = "1";
                        categoryTitle.categoryTitle = "托福";
                        break;
                    case 2:
                        categoryTitle.categoryId = "3";
                        categoryTitle.categoryTitle = "考情回顾";


                        break;


                }
                mTagList.add(categoryTitle);
            }

        }//SAT 0145
        else if (projectCode.equals(k_ProjectCode_SAT)) {//SAT

            mTagList.clear();
            // Five tabs whose ids run "", "1", "4", "2", "3", so tab order does not follow id
            // order.
            for (int i = 0; i < 5; i++) {
                CategoryTitle categoryTitle = new CategoryTitle();
                categoryTitle.projectCode = k_ProjectCode_SAT;
                switch (i) {
                    case 0:
                        categoryTitle.categoryId = "";
                        categoryTitle.categoryTitle = "全部";
                        break;
                    case 1:
                        categoryTitle.categoryId = "1";
                        categoryTitle.categoryTitle = "SAT";
                        break;
                    case 2:
                        categoryTitle.categoryId = "4";
                        categoryTitle.categoryTitle = "SAT/ACT预备课程";

                        break;
                    case 3:
                        categoryTitle.categoryId = "2";
                        categoryTitle.categoryTitle = "留学";

                        break;
                    case 4:
                        categoryTitle.categoryId = "3";
                        categoryTitle.categoryTitle = "考情回顾";

                        break;


                }
                mTagList.add(categoryTitle);
            }
        }
        //GRE 0103
        else if (projectCode.equals(k_ProjectCode_GRE)) {//GRE

            mTagList.clear();
            for (int i = 0; i < 1; i++) {
                CategoryTitle categoryTitle = new CategoryTitle();
                categoryTitle.projectCode = k_ProjectCode_GRE;
                switch (i) {
                    case 0:
                        categoryTitle.categoryId = "1";
                        categoryTitle.categoryTitle = "全部";
                        break;


                }
                mTagList.add(categoryTitle);
            }
        } else {

            // Fallback for any other code; the single entry keeps that code as its projectCode.
            mTagList.clear();
            for (int i = 0; i < 1; i++) {
                CategoryTitle categoryTitle = new CategoryTitle();
                categoryTitle.projectCode = projectCode;
                switch (i) {
                    case 0:
                        categoryTitle.categoryId = "1";
                        categoryTitle.categoryTitle = "全部";
                        break;


                }
                mTagList.add(categoryTitle);
            }

        }
    }


    /**
     * This screen issues no requests, so both network callbacks do nothing.
     */
    @Override
    public void onFailure(String requestType, String infomation) {

    }

    @Override
    public void onSuccessData(String result, String type, String parameters) {

    }
}
