/*
 * Shows the user's study materials as a tab strip over pages, with one list fragment per tag and a
 * popup in the title bar for choosing the material scope. On creation it first fills titles and
 * tags from the disk cache, then requests both from the server. Each successful response is parsed
 * into mTitleList or mTagList, rebuilds the fragments or the popup data, and is cached for the
 * next start. Picking a scope in the popup rebuilds every tag fragment and refreshes the first
 * one. The filter screen's result refreshes only the current fragment, and its values are also
 * passed to the search screen.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.popupwindow.ProfilePopupWindow;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.tool.ACache;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.adapter.ViewPagerAdapter;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Tag;
import com.drasato.studybroad.ui.mymodule.mydetail.fragment.ProfileListFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyProfileActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnTabSelectListener {

    /**
     * Keys under which the raw JSON of the last successful tag and title responses is cached; read
     * at start and written in onSuccessData.
     */
    private static final String CACHE_PROFILE_TAGS_PATH = "CACHE_PROFILE_TAGS_PATH";
    private static final String CACHE_PROFILE_TITLES_PATH = "CACHE_PROFILE_TITLES_PATH";

    @BindView(R.id.fl_search)
    FrameLayout fl_search;

    @BindView(R.id.stl_tab)
    SlidingTabLayout mStlTab;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private ViewPagerAdapter mPagerAdapter;
    /**
     * Kept parallel to mTagList, so fragment i shows tag i and one page position indexes both
     * lists; bindTags rebuilds it whenever mTagList changes.
     */
    private ArrayList<Fragment> mFragmentList;
    /**
     * Scope choices shown in the popup; the first three are fixed defaults and server titles are
     * appended after them, so a stored index refers to this combined order.
     */
    private List<ProfileType> mTitleList = new ArrayList<ProfileType>();
    /**
     * Created lazily by showTitleWindow and then reused; onStop dismisses and drops it, so the
     * next opening builds it afresh from mTitleList and currentIndex.
     */
    private ProfilePopupWindow mTitleWindow;

    private RequestEngineImpl mRequest;

    /**
     * Tracks whether the popup is meant to be open; it drives the arrow icon and is reset by the
     * popup's dismiss listener.
     */
    private boolean isShowing = false;

    private ArrayList<Tag> mTagList = new ArrayList<Tag>();
    /**
     * Position of the chosen scope in mTitleList, persisted through AppConfig so the choice is
     * restored on the next start.
     */
    private int currentIndex = 0;
    private ProfileType currentProfileType;
    private Tag currentTag;
    /**
     * Last values returned by the filter screen, empty until a filter is confirmed; they are
     * applied to the current fragment and passed on to search.
     */
    private String labelId = "";
    private String materialsType = "";
    private String year = "";


    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing here keeps the popup from outliving the visible screen; once it is nulled,
        // bindTitles has nothing to update until the popup is rebuilt.
        if (mTitleWindow != null) {
            mTitleWindow.dismiss();
        }

        mTitleWindow = null;
    }

    @Override
    protected RootViewManager getRootViewManager() {
        // Builds the shared title bar: the content layout, a right-hand filter button and a down
        // arrow under the title, each with this activity as click listener.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_my_profile,"全部资料",this);
        mRootManager.setTitleRightClick(R.drawable.profile_choose,this);
        mRootManager.showIvUnder(R.drawable.under_icon,this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {
        mRequest = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
        //注入控件
        ButterKnife.bind(this);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Cache reads come before the network requests so the screen has content while the
        // requests run. bindData runs last so that the stored scope index is checked against
        // whatever titles the cache supplied; for example, a stored index of 4 with only the three
        // defaults loaded leaves the title unchanged.
        super.onCreate(savedInstanceState);
        bindViewPager();
        loadCacheTitles();
        loadCacheTags();
        loadProfileTags();
        loadProfileTitles();
        bindData();

    }

    /**
     * An empty or missing cache entry leaves mTagList as it was, but the fragments and pager are
     * still rebuilt.
     */
    private void loadCacheTags() {
        String resp = ACache.get(this).getAsString(CACHE_PROFILE_TAGS_PATH);
        parserTags(resp);
        bindTags();
    }


    /**
     * With nothing cached, parserTitles does nothing and mTitleList keeps its current contents.
     */
    private void loadCacheTitles() {
        String resp = ACache.get(this).getAsString(CACHE_PROFILE_TITLES_PATH);
        parserTitles(resp);
        bindTitles();
    }


    private void loadProfileTitles() {
        mRequest.profileTitles(this, this, "");
    }

    private void loadProfileTags() {
        mRequest.profileTags(this, this, "");
    }


    @Override
    public void initViews() {
        initDefaultTitles();
    }


    private void bindData() {
        currentIndex = AppConfig.getConfig(this).getProFileIndex();
        // Guards against a persisted index that no longer fits the list, such as one saved while
        // server titles were present.
        if (mTitleList.size() > 0 && mTitleList.size() > currentIndex) {
            currentProfileType = mTitleList.get(currentIndex);
            mRootManager.setTitle(currentProfileType.getsName());
        }
    }

    private void initDefaultTitles() {
        // Clearing first lets parserTitles call this before appending, so repeated responses never
        // duplicate the defaults.
        if (mTitleList.size() > 0) mTitleList.clear();
        mTitleList.add(new ProfileType("0", "全部资料"));
        mTitleList.add(new ProfileType("1", "我的资料"));
        mTitleList.add(new ProfileType("3", "集团资料"));
    }

    /**
     * Attaches mFragmentList to the pager, uses each tag's explains text as the page title, then
     * resets the pager and tab strip to the first page. Tab labels come from mTagList while pages
     * come from mFragmentList, so the two must match in length and order, which bindTags ensures.
     */
    public void bindViewPager() {
        if (mTagList == null) {
            mTagList = new ArrayList<Tag>();
        }
        mPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        ArrayList<String> items = new ArrayList<String>();
        for (int i = 0; i < mTagList.size(); i++) {
            items.add(mTagList.get(i).explains);
        }
        mPagerAdapter.setList(items);

        mViewPager.setCurrentItem(0);
        mStlTab.setViewPager(mViewPager);
        mStlTab.setOnTabSelectListener(this);
        mStlTab.setCurrentTab(0);
        mStlTab.notifyDataSetChanged();
        // With no tags, currentTag keeps its previous value.
        if (mTagList.size() > 0) {
            currentTag = mTagList.get(0);
        }
    }

    /**
     * Fragment of the visible page; bindTags sets it to the first page and onPageSelected moves
     * it. Filter results and scope changes refresh only this fragment.
     */
    private ProfileListFragment currentFragment;

    /*
     * 绑定标签页
     */
    private void bindTags() {
        // Each tag gets a new fragment carrying the tag and the current scope; currentFragment is
        // reset to the first one because bindViewPager then returns the pager to page 0.
        if (mFragmentList == null) mFragmentList = new ArrayList<Fragment>();
        else
            mFragmentList.clear();
        if (mTagList != null && mTagList.size() > 0) {
            for (Tag item : mTagList) {
                ProfileListFragment profileFragment = ProfileListFragment.getInstance();
                profileFragment.setTag(item);
                profileFragment.setCurrentProfileType(currentProfileType);
                mFragmentList.add(profileFragment);
            }
            currentFragment = (ProfileListFragment) mFragmentList.get(0);
        }
        bindViewPager();

    }

    /**
     * 显示标题弹窗
     */
    private void showTitleWindow() {
        // The dismiss listener is attached only once, when the window is built, and it restores
        // the down arrow however the window closes.
        if (mTitleWindow == null) {
            mTitleWindow = new ProfilePopupWindow(this, this, mTitleList);
            mTitleWindow.setSelectedIndex(currentIndex);
            mTitleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    isShowing = false;
                    mRootManager.setIvId(R.drawable.under_icon);
                }
            });
        }

        // Below API 24 the window drops down from the title view; from 24 on it is placed at an
        // explicit screen position at the left edge, with its top at the title's top plus its
        // height. Example: a title at y 75 with height 48 puts the window top at 123.
        if (android.os.Build.VERSION.SDK_INT < 24) {
            VdsAgent.showAsDropDown(mTitleWindow, mRootManager.getTitleView());
        } else {
            int[] location = new int[2];
            mRootManager.getTitleView().getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Log.e(MyProfileActivity.this.getClass().getSimpleName(), "x : " + x + ", y : " + y);
            VdsAgent.showAtLocation(mTitleWindow, mRootManager.getTitleView(), Gravity.NO_GRAVITY, 0, mRootManager.getTitleView().getHeight() + y);
        }
    }

    @Override
    public void bindListener() {

        fl_search.setOnClickListener(this);
        // Keeps currentTag and currentFragment in step with the page the user swipes to; one
        // position works for both because tags and fragments are built in the same order.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentTag = mTagList.get(position);
                currentFragment = (ProfileListFragment) mFragmentList.get(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.lay_title_bar_back:// 返回
                MyProfileActivity.this.finish();
                overridePendingTransition(R.anim.from_left_in,
                        R.anim.to_right_out);
                break;

            case R.id.fl_search:// 搜索
                ConstantClickEvent.clickEvent(this, "Search_Document");
                int position = mStlTab.getCurrentTab();
                // The bound check covers an empty tag list, where there is no tag to search in.
                if (position >= mTagList.size()) {
                    break;
                }
                Tag tag = mTagList.get(position);
                Intent i = new Intent(this, SearchInputActivity.class);
                i.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 2);
                i.putExtra("tag", tag);
                i.putExtra("currentProfileType", currentProfileType);
                // Any leading comma is stripped here the same way as when the filter is applied to
                // a fragment.
                i.putExtra("labelId", getFilterId(labelId));
                i.putExtra("year", year);
                i.putExtra("materialsType", materialsType);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                overridePendingTransition(R.anim.from_right_in,
                        R.anim.to_left_out);
                break;
            case R.id.lay_bar_right:// 筛选
                // The filter result comes back through onActivityResult with result code 100; the
                // request code 0 is not checked there.
                Intent intent = new Intent(this, ProfileFilterActivity.class);
                intent.putExtra("currentTag", currentTag);
                startActivityForResult(intent, 0);
                overridePendingTransition(R.anim.from_right_in,
                        R.anim.to_left_out);
                break;

            case R.id.tv_title_bar_title:// 标题
            case R.id.iv_under:// 向下图标
                // Flips the open flag and swaps the arrow icon before showing the popup; the
                // dismiss listener flips them back.
                isShowing = !isShowing ? true : false;
                mRootManager.setIvId(isShowing ? R.drawable.top_icon
                        : R.drawable.under_icon);
                showTitleWindow();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 100, which ProfileFilterActivity sets on confirm, updates the filter;
        // any other result, such as leaving with back, keeps the previous values.
        switch (resultCode) {
            case 100:
                labelId = data.getStringExtra("labelId");
                materialsType = data.getStringExtra("materialsType");
                year = data.getStringExtra("year");
                if (currentFragment != null) {
                    currentFragment.refresh(getFilterId(labelId), materialsType, year);
                }
                break;
        }
    }

    /**
     * Drops one leading comma from a comma-joined id list, so ",12,15" becomes "12,15"; null,
     * empty text or text without a leading comma is returned unchanged.
     */
    private String getFilterId(String strId) {
        if (!TextUtils.isEmpty(strId) && strId.startsWith(","))
            return strId.substring(1, strId.length());
        else
            return strId;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

        // Switching scope rebuilds every tag fragment with the new type, returns to the first tab
        // and refreshes it, then persists the index so bindData restores it on the next start.
        if (mTitleWindow != null) {
            mTitleWindow.dismiss();
        }
        currentProfileType = mTitleList.get(position);
        mRootManager.setTitle(currentProfileType.getsName());
        bindTags();
        mStlTab.setCurrentTab(0);
        loadData();

        currentIndex = position;
        mTitleWindow.setSelectedIndex(currentIndex);
        AppConfig.getConfig(this).setProFileIndex(currentIndex);
    }

    /*
     * 加载数据
     */
    private void loadData() {
        if (currentFragment != null) {
            currentFragment.refresh(currentProfileType);
        }
    }


    @Override
    public void onTabSelect(int position) {

    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onFailure(String requestType, String infomation) {

    }

    @Override
    public void onSuccessData(String result, String type, String parameters) {

        // Each response is parsed and bound before it is cached, and only non-empty bodies are
        // cached, so the next start replays the last good response; other response types are
        // ignored.
        switch (type) {
            case "资料标题列表":
                parserTags(result);
                bindTags();
                if (!TextUtils.isEmpty(result))
                    ACache.get(this).put(CACHE_PROFILE_TAGS_PATH, result);
                break;

            case "资料一级标题":
                parserTitles(result);
                bindTitles();
                if (!TextUtils.isEmpty(result))
                    ACache.get(this).put(CACHE_PROFILE_TITLES_PATH, result);
                break;
        }
    }



    private void bindTitles() {
        // If the popup does not exist yet there is nothing to update; it reads mTitleList when it
        // is next created.
        if (mTitleWindow != null) {
            mTitleWindow.setDataList(mTitleList);
        }
    }

    /**
     * 解析title
     */
    private void parserTitles(String response) {
        // Expects an object whose Data field is an array of ProfileType. Only a non-empty array
        // changes mTitleList, rebuilding it as the three defaults followed by the parsed entries;
        // malformed JSON is logged and the list stays as it was.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject JsonRoot = new JSONObject(response);
                JSONArray respData = JsonRoot.optJSONArray("Data");
                if (respData != null) {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.enableComplexMapKeySerialization().create();
                    List<ProfileType> mTitles = gson.fromJson(respData.toString(), new TypeToken<ArrayList<ProfileType>>() {
                    }.getType());
                    if (mTitles != null && mTitles.size() > 0) {
                        initDefaultTitles();
                        mTitleList.addAll(mTitles);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 解析tag
     */
    private void parserTags(String response) {
        // A parsed Data array replaces mTagList outright, even when the array is empty; a missing
        // Data field or malformed JSON leaves the list untouched.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject JsonRoot = new JSONObject(response);
                JSONArray respData = JsonRoot.optJSONArray("Data");
                if (respData != null) {
                    GsonBuilder builder = new GsonBuilder();
                    Gson gson = builder.enableComplexMapKeySerialization().create();
                    mTagList = gson.fromJson(respData.toString(), new TypeToken<ArrayList<Tag>>() {
                    }.getType());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
