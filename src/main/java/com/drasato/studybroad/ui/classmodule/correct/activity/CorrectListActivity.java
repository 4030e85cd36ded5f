/*
 * Shows a class's marking list or its real-exam results list, chosen by the "pagetype" extra, as a
 * paged, pull-to-refresh list under a two-tab indicator. Every fetch goes through getCorrectList,
 * which picks the request from pagetype. Responses come back to onSuccessData or onFailure, told
 * apart by a type string. The shared fields pageIndex, isCorrect (the selected tab index) and lcId
 * (the subject filter) make up the query. Changing tab, subject or refresh state resets pageIndex
 * to 1, which makes the response handler replace the list and adapter instead of appending. In
 * marking mode a subject list is fetched first and turned into a dropdown popup under the title
 * whose selection sets lcId.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.CorrectListData;
import com.drasato.studybroad.bean.RealResultsListData;
import com.drasato.studybroad.bean.ScreenData;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.customview.popupwindow.SelectDaturmPopupWindow;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.correct.adapter.CorrectAdapter;
import com.drasato.studybroad.ui.classmodule.correct.adapter.RealResultsListAdapter;
import com.drasato.studybroad.ui.classmodule.realresults.activity.RealResultsActivity;

import java.io.Serializable;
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
 * Acts as the click listener for the title bar views and handles subject choices from the dropdown
 * in onItemClick; list rows get a separate anonymous listener in bindListener.
 */
public class CorrectListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @BindView(R.id.tv_nodata)
    TextView tvNodata;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.lv_correctlist)
    LoadMoreListView lvCorrectlist;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_no_data)
    LinearLayout llNoData;
    private String classId;
    /**
     * Rows of the marking list; the adapter reads this list directly, so later pages are appended
     * here and followed by notifyDataSetChanged rather than a new adapter.
     */
    private List<CorrectListData.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Rows of the results list, used only when pagetype is not "correct".
     */
    private List<RealResultsListData.DataBean> rrlist = new ArrayList<>();
    /**
     * Holds whichever adapter was set last: CorrectAdapter in marking mode, RealResultsListAdapter
     * otherwise; it stays null until the first page-1 response arrives.
     */
    private BaseAdapter correctAdapter;
    /**
     * Tab titles; a title's index is also the value stored in isCorrect when that tab is clicked.
     */
    private List<String> mDataList;
    private String pagetype;
    /**
     * One-based page number, sent only with the marking request; results mode never increments it,
     * so its responses always take the page-1 branch.
     */
    private int pageIndex = 1;
    /**
     * Subject filter sent with the marking request; it keeps this initial value until a subject is
     * picked in the popup.
     */
    private String lcId = "0";
    /**
     * Selected tab index, 0 or 1; it is sent to the server as a string and given to each new
     * adapter.
     */
    private int isCorrect = 0;

    private String projectCode;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // pagetype must be present, because init, initViews and the click handlers call equals on
        // it without a null check.
        classId = getIntent().getStringExtra("classId");
        pagetype = getIntent().getStringExtra("pagetype");
        projectCode = getIntent().getStringExtra("projectCode");
    }

    @Override
    protected void init() {
        if (pagetype.equals("correct")) {
            mRootManager.setContentView(R.layout.activity_correctlist, "全部", this);
            mRootManager.showIvUnder(R.drawable.under_icon, this);
            // Subjects are fetched once, with no progress dialog, which is why onFailure skips its
            // cleanup for this request type.
            queryAllLabelCategory();
        } else
            mRootManager.setContentView(R.layout.activity_correctlist, "实考成绩", this);
    }

    private void queryAllLabelCategory() {
        RequestEngineImpl.getInstance().queryAllLabelCategory(this, projectCode, this, "");
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        if (pagetype.equals("correct")) {
            tvNodata.setText("暂无批改列表");
            final String[] CHANNELS = new String[]{"未批改", "已批改"};
            mDataList = Arrays.asList(CHANNELS);
            mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                    android.R.color.holo_orange_light, android.R.color.holo_red_light);
            // Posting defers the call until the layout is attached, so the refresh spinner is
            // visible while the first page loads.
            mRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    mRefreshLayout.setRefreshing(true);
                    getCorrectList();
                }
            });
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // A pull-to-refresh restarts from page 1, which makes onSuccessData clear the
                    // list and build a new adapter.
                    pageIndex = 1;
                    getCorrectList();
                }
            });
            // Enables load-more in marking mode; loadComplete(false) is used later to stop it once
            // a page comes back empty.
            lvCorrectlist.loadComplete(true);
            lvCorrectlist.setLoadMoreListener(new ILoadMoreCallback() {
                @Override
                public void loadMore() {
                    // Moves to the next page before requesting it; onFailure steps the number back
                    // so the same page is requested again next time.
                    pageIndex++;
                    getCorrectList();
                }
            });
        } else {
            final String[] CHANNELS = new String[]{"已提交", "未提交"};
            mDataList = Arrays.asList(CHANNELS);
            // Results mode has no swipe refresh and no load-more listener, and loads its single
            // list immediately.
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setEnabled(false);
            lvCorrectlist.loadComplete(false);
            getCorrectList();
        }
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.25f);
        // Adjust mode spreads the two tab titles evenly across the indicator's width.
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
                    public void onClick(View v) {
                        // Without a ViewPager, the indicator is moved by hand to the clicked tab.
                        magicIndicator.onPageScrollStateChanged(index);
                        magicIndicator.onPageScrolled(index, 0.0f, 0);
                        // Switching tabs changes the filter and restarts from page 1, so the list
                        // is replaced rather than extended.
                        isCorrect = index;
                        pageIndex = 1;
                        if (pagetype.equals("correct")) {
                            if (isCorrect == 0) {
                                //未批改
                                ConstantClickEvent.clickEvent(CorrectListActivity.this, "ClassDetail_Marking_Await");
                            } else
                                //已批改
                                ConstantClickEvent.clickEvent(CorrectListActivity.this, "ClassDetail_Marking_Done");
                        }
                        getCorrectList();
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // Lifts the underline 3dp above the bottom edge, converted to pixels for the
                // current screen density.
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.red_default));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
    }

    @Override
    protected void bindListener() {
        lvCorrectlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions index list in marking mode and rrlist otherwise, matching the
                // adapter that was set for the current pagetype.
                if (pagetype.equals("correct")) {
                    //批改
                    String taskType = list.get(position).getTaskType();
                    String examID = list.get(position).getExamID();
                    String paperId = list.get(position).getPaperId();
                    String lcName = list.get(position).getLcName().toString();
                    String projectCode = list.get(position).getProjectCode();
                    Intent intent = new Intent(CorrectListActivity.this, CorrectActivity.class);
                    intent.putExtra("freeTaskId", list.get(position).getFreetask_id() + "");
                    // examID arrives as a string and is passed on as an int, so a non-numeric
                    // value throws here.
                    intent.putExtra("examID", Integer.parseInt(examID));
                    intent.putExtra("classId", classId);
                    intent.putExtra("isCorrect", isCorrect);
                    intent.putExtra("UID", list.get(position).getUID());
                    intent.putExtra("taskname", list.get(position).getTaskName());
                    intent.putExtra("lcname", list.get(position).getLcName());
                    intent.putExtra("classId", classId);
                    // CorrectActivity is started for a result; onActivityResult reloads page 1
                    // when it returns result code 1008.
                    startActivityForResult(intent, 1009);
                    overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else {
                    //实考成绩
                    if (rrlist.get(position).getUID() != 0) {
                        String projectcode =rrlist.get(position).getProjectCode();
                        // Only these three project codes open RealResultsActivity, with the row
                        // passed as a Serializable extra; any other code shows a reminder instead.
                        if(projectcode.equals("1515")||projectcode.equals("0101")||projectcode.equals("0145")){
                            Intent intent = new Intent();
                            intent.setClass(CorrectListActivity.this, RealResultsActivity.class);
                            intent.putExtra("typeId", projectcode);
                            Bundle mBundle = new Bundle();
                            mBundle.putSerializable("RealResultsListData", (Serializable) rrlist.get(position));
                            intent.putExtras(mBundle);
                            startActivityForResult(intent, 10009);
                        }else
                            TeacherApplication.showRemind("该学生科目不可汇报");
                    } else {
                        TeacherApplication.showRemind("该学生未绑定学员号");
                    }
                }
            }
        });
    }

    /**
     * Shows a progress dialog and issues the request for the current mode; the dialog is closed in
     * the matching onSuccessData branch or in onFailure. The marking request sends pageIndex, lcId
     * and isCorrect; the results request sends only classId and isCorrect.
     */
    private void getCorrectList() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        if (pagetype.equals("correct"))
            RequestEngineImpl.getInstance().getCorrectList(this, classId, String.valueOf(pageIndex), lcId, String.valueOf(isCorrect), this, "");
        else
            RequestEngineImpl.getInstance().queryList(this, classId, String.valueOf(isCorrect), this, "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.lay_bar_right:
                //筛选按钮
                ConstantClickEvent.clickEvent(CorrectListActivity.this, "Filter_Marking");
                break;
            case R.id.tv_title_bar_title:
            case R.id.iv_under:
                // subject list not loaded yet (or not available on this page)
                if (sdpWindow == null)
                    break;
                // Flips the arrow between its up and down icons before showing the popup;
                // onDismiss resets both the flag and the icon.
                isShowing = !isShowing;
                mRootManager.setIvId(isShowing ? R.drawable.top_icon : R.drawable.under_icon);
                showTitleWindow();
                break;
        }
    }

    /**
     * Subject dropdown; it stays null until the subject response arrives, and it is never created
     * in results mode.
     */
    private SelectDaturmPopupWindow sdpWindow;

    private void showTitleWindow() {
        // On API 24 and above the popup is placed at the title's bottom edge in screen
        // coordinates, e.g. a title at y=72 with height 96 puts it at y=168, x=0.
        if (Build.VERSION.SDK_INT < 24) {
            sdpWindow.showAsDropDown(mRootManager.getTitleView());
        } else {
            int[] location = new int[2];
            mRootManager.getTitleView().getLocationOnScreen(location);
            //获取在整个屏幕内的绝对坐标
            int x = location[0];
            int y = location[1];
            Log.e(getClass().getSimpleName(), "x : " + x + ", y : " + y);
            sdpWindow.showAtLocation(mRootManager.getTitleView(), Gravity.NO_GRAVITY, 0, y + mRootManager.getTitleView().getHeight());
        }
        // Marks the subject chosen last so the popup shows the current filter as selected.
        sdpWindow.setSelectData(selectPosition);
        sdpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isShowing = false;
                mRootManager.setIvId(R.drawable.under_icon);
            }
        });
    }


    /**
     * Subject entries for the popup, appended from the subject response and read by position in
     * onItemClick.
     */
    private List<SelectDatumTypeData> datumTypeList = new ArrayList<>();

    /**
     * Subject failures are ignored because that request opened no dialog; every other failure
     * closes the dialog, stops the spinner and undoes the page increment.
     */
    @Override
    public void onFailure(String type, String infomation) {
        switch (type) {
            case "查询科目":
                break;
            default:
                LodDialogClass.closeCustomCircleProgressDialog();
                mRefreshLayout.setRefreshing(false);
                // Page 1 is never decremented, e.g. a failed load of page 3 leaves pageIndex at 2,
                // so the next load-more asks for page 3 again.
                if (pageIndex > 1)
                    pageIndex--;
                // Re-enables load-more so the user can retry after a failed request.
                lvCorrectlist.loadComplete(true);
                break;
        }
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "查询批改列表":
                mRefreshLayout.setRefreshing(false);
                CorrectListData cld = new Gson().fromJson(response, CorrectListData.class);
                // On page 1 the list is rebuilt; a null data or list field throws inside the try
                // and ends in the catch, which shows the empty view.
                if (pageIndex == 1) {
                    try {
                        list.clear();
                        // The old adapter is told about the cleared list before the new one
                        // replaces it, so the ListView never keeps a stale row count.
                        if (correctAdapter != null)
                            correctAdapter.notifyDataSetChanged();
                        list.addAll(cld.getData().getList());
                        // A new adapter is built on every page-1 load because isCorrect is handed
                        // over only at construction and the tab may have changed.
                        correctAdapter = new CorrectAdapter(this, list, isCorrect);
                        lvCorrectlist.setAdapter(correctAdapter);
                        // An empty first page hides the list and shows the no-data view, and turns
                        // off load-more.
                        if (cld.getData().getList().size() != 0) {
                            lvCorrectlist.loadComplete(true);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                            llNoData.setVisibility(View.GONE);

                        } else {
                            lvCorrectlist.loadComplete(false);
                            mRefreshLayout.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        correctAdapter = new CorrectAdapter(this, list, isCorrect);
                        lvCorrectlist.setAdapter(correctAdapter);
                        lvCorrectlist.loadComplete(false);
                        mRefreshLayout.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Later pages are appended to the existing adapter; an empty page only stops
                    // load-more, and the list stays visible.
                    if (cld.getData().getList().size() != 0) {
                        list.addAll(cld.getData().getList());
                        correctAdapter.notifyDataSetChanged();
                        lvCorrectlist.loadComplete(true);
                    } else {
                        lvCorrectlist.loadComplete(false);
                    }
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    llNoData.setVisibility(View.GONE);
                }
                LodDialogClass.closeCustomCircleProgressDialog();
                break;
            case "查询科目":
                ScreenData sd = new Gson().fromJson(response, ScreenData.class);
                // Each subject becomes a popup entry with its name and LC_ID; the list is not
                // cleared first, which relies on the subject request being made only once.
                for (ScreenData.DataBean db : sd.getData()) {
                    datumTypeList.add(new SelectDatumTypeData(db.getName(), db.getLC_ID(), true));
                }
                // Creating the popup here is what lets title and arrow clicks in onClick open it.
                sdpWindow = new SelectDaturmPopupWindow(this, this, datumTypeList);
                sdpWindow.setWindowHight();
                mRootManager.showIvUnder(R.drawable.under_icon, this);
                break;
            case "成绩回收列表":
                mRefreshLayout.setRefreshing(false);
                RealResultsListData rrd = new Gson().fromJson(response, RealResultsListData.class);
                // Same page-1 rebuild and empty-state logic as the marking branch, using rrlist
                // and RealResultsListAdapter.
                if (pageIndex == 1) {
                    try {
                        rrlist.clear();
                        rrlist.addAll(rrd.getData());
                        correctAdapter = new RealResultsListAdapter(this, rrlist, isCorrect);
                        lvCorrectlist.setAdapter(correctAdapter);
                        if (rrd.getData().size() != 0) {
                            lvCorrectlist.loadComplete(true);
                            llNoData.setVisibility(View.GONE);
                            mRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            lvCorrectlist.loadComplete(false);
                            mRefreshLayout.setVisibility(View.GONE);
                            llNoData.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        correctAdapter = new RealResultsListAdapter(this, rrlist, isCorrect);
                        lvCorrectlist.setAdapter(correctAdapter);
                        lvCorrectlist.loadComplete(false);
                        mRefreshLayout.setVisibility(View.GONE);
                        llNoData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // This branch is unreachable from the shown calls in results mode, since
                    // pageIndex stays 1 there.
                    if (rrd.getData().size() != 0) {
                        rrlist.addAll(rrd.getData());
                        correctAdapter.notifyDataSetChanged();
                        lvCorrectlist.loadComplete(true);
                    } else {
                        lvCorrectlist.loadComplete(false);
                    }
                    llNoData.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                }
                LodDialogClass.closeCustomCircleProgressDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Index of the subject chosen last; it is passed back to the popup each time the popup opens.
     */
    private int selectPosition;
    /**
     * Tracks whether the dropdown is open so the title arrow icon matches it.
     */
    private boolean isShowing = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Picking a subject restarts paging and clears both lists at once, so no rows from the old
        // filter stay visible while the new page loads.
        this.selectPosition = position;
        pageIndex = 1;
        list.clear();
        rrlist.clear();
        if (correctAdapter != null)
            correctAdapter.notifyDataSetChanged();
        // The chosen entry's type field (the LC_ID it was built from) becomes the filter sent with
        // the next marking request.
        lcId = datumTypeList.get(position).getsType();
        getCorrectList();
        sdpWindow.dismiss();
        // The title bar shows the chosen subject's name in place of the initial title.
        mRootManager.setTitle(datumTypeList.get(position).getsName());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result code is checked regardless of the request code, so any started activity
        // returning 1008 triggers a reload from page 1.
        if (resultCode == 1008) {
            pageIndex = 1;
            getCorrectList();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views once more after the base class has run its own setup,
        // including findViews.
        ButterKnife.bind(this);
    }
}
