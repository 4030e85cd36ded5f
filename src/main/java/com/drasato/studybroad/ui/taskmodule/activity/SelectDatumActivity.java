/*
 * Shows a paged list of study materials for one project, lets the user narrow it by category from
 * a title-bar popup, and returns the tapped material to the caller. The category request runs
 * first, posted from initViews, and its success or failure handler then starts the first material
 * page, so the two lists fill in that order. Paging state is mDataIndex plus schoolId, which the
 * refresh, load-more and category handlers rewrite before calling queryMaterials. datumTypeList is
 * the same list object the popup was built with, so rows appended here appear there once
 * setWindowHight runs. Replies come back through onSuccessData and onFailure, dispatched on a type
 * tag.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectDatumData;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.customview.popupwindow.SelectDaturmPopupWindow;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectDatumAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择资料页面
 */

public class SelectDatumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    private RelativeLayout rl_search_select_class;
    /**
     * Read from the "projectCode" extra; sent with every category and material request and
     * forwarded to the search screen.
     */
    private String projectCode;
    // 资料类型选择弹窗
    private SelectDaturmPopupWindow sdpWindow;

    private SelectDatumAdapter listAdapter;
    private List<SelectDatumData> datumList = new ArrayList<>();
    private List<SelectDatumTypeData> datumTypeList = new ArrayList<>();
    /**
     * One-based page number of the material list; reset to 1 by refresh and category choice,
     * raised by load-more, and lowered again when a later page fails.
     */
    private int mDataIndex = 1;

    /**
     * Category code sent with material requests; starts empty, then takes the sCode of the chosen
     * category, "0" for the 全部 entry.
     */
    private String schoolId = "";
    /**
     * Tracks whether the title arrow points up; flipped on each title tap and forced back to false
     * when the popup closes.
     */
    private boolean isShowing = false;
    /**
     * Index into datumTypeList highlighted in the popup; the default 0 matches the 全部 entry that
     * both category handlers put first.
     */
    private int selectPosition;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_select_datum, "全部", this);
        mRootManager.showIvUnder(R.drawable.under_icon, this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        projectCode = getIntent().getStringExtra("projectCode");
    }

    @Override
    public void init() {
        // The popup receives datumTypeList itself, not a copy made here, so later appends to this
        // list are what it lists.
        sdpWindow = new SelectDaturmPopupWindow(this, this, datumTypeList);
        sdpWindow.setOutsideTouchable(true);
        sdpWindow.setFocusable(true);
    }

    @Override
    protected void findViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);
        rl_search_select_class = (RelativeLayout) findViewById(R.id.rl_search_select_class);
    }

    @Override
    protected void initViews() {
        listAdapter = new SelectDatumAdapter(this, datumList);
        lvSelectClass.setAdapter(listAdapter);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Posted to the view so the spinner is switched on from the UI queue once the layout is
        // up; only the category request is sent here, and its reply triggers the material request.
        mRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                queryMaterialsCondition();
            }
        });
    }

    @Override
    protected void bindListener() {
        findViewById(R.id.tv_delete_datum).setOnClickListener(this);
        rl_search_select_class.setOnClickListener(this);
        lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Returns the tapped material straight to the caller; position indexes datumList,
                // the list the adapter displays.
                resultActivity(datumList.get(position));
            }
        });
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull-to-refresh always restarts from page 1, so analysisMaterialsData clears
                // datumList before adding rows.
                mDataIndex = 1;
                queryMaterials();

            }
        });

        lvSelectClass.loadComplete(true);
        lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                // The page number is raised before the request; onFailure lowers it again if that
                // page cannot be fetched, so a retry asks for the same page.
                mDataIndex = mDataIndex + 1;
                queryMaterials();
            }
        });

    }

    /**
     * 查询资料
     */
    private void queryMaterials() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // Sends projectCode, schoolId and the current page; the reply arrives in onSuccessData or
        // onFailure under the type "选择资料".
        RequestEngineImpl.getInstance().queryMaterials(this, projectCode,
                "", schoolId, String.valueOf(mDataIndex), this, "");
    }

    /**
     * 获取资料类型(科目)
     */
    private void queryMaterialsCondition() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // The reply arrives under the type "科目"; both its success and failure paths then request
        // the first material page.
        RequestEngineImpl.getInstance().getCatetorys(this, projectCode, "1", this, "");
    }

    /**
     * Handles taps on category rows, whose positions index datumTypeList; the choice retitles the
     * page, resets the arrow, restarts paging at 1 with the category code as schoolId, reloads
     * materials and closes the popup.
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        selectPosition = position;
        mRootManager.showIvUnder(R.drawable.under_icon, this);
        mRootManager.setTitle(datumTypeList.get(position).getsName());
        mDataIndex = 1;
        schoolId = datumTypeList.get(position).getsCode();
        queryMaterials();
        sdpWindow.dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lay_title_bar_back:// 返回
                finish();
                break;
            case R.id.rl_search_select_class:
                Intent intent = new Intent(this, SearchInputActivity.class);
                // Type 6 plus projectCode and schoolId keep the search within the current project
                // and category; it is started with startActivity, so no result returns here.
                intent.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 6);
                intent.putExtra("projectCode", projectCode);
                intent.putExtra("schoolId", schoolId);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.tv_title_bar_title:
            case R.id.iv_under:
                // The arrow is flipped before showing; the dismiss listener set in showTitleWindow
                // puts it back to down when the popup closes by any means.
                isShowing = !isShowing;
                mRootManager.setIvId(isShowing ? R.drawable.top_icon : R.drawable.under_icon);
                showTitleWindow();
                break;
            case R.id.tv_delete_datum:
                // Finishes with a result whose "sdd" extra is null, meaning no material chosen.
                resultActivity(null);
                break;
            default:
                break;
        }
    }

    private void showTitleWindow() {
        // Below API 24 the popup drops down from the title view; from 24 on it is placed by
        // absolute screen position instead.
        if (Build.VERSION.SDK_INT < 24) {
            VdsAgent.showAsDropDown(sdpWindow, mRootManager.getTitleView());
        } else {
            int[] location = new int[2];
            mRootManager.getTitleView().getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Log.e(this.getClass().getSimpleName(), "x : " + x + ", y : " + y);

            // Places the popup at x 0, just under the title: a title whose top is at y 72 with
            // height 48 gives y 120.
            VdsAgent.showAtLocation(sdpWindow, mRootManager.getTitleView(),
                    Gravity.NO_GRAVITY, 0, y + mRootManager.getTitleView().getHeight());
        }
        // Marks the current category in the popup and re-registers the dismiss listener on every
        // show.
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
     * 传回选择的资料
     *
     * @param sdd
     */
    private void resultActivity(SelectDatumData sdd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("sdd", sdd);
        intent.putExtras(bundle);
        // A chosen material and the delete action both finish with result code 1001; only the
        // "sdd" extra differs.
        setResult(1001, intent);
        finish();
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Whatever the request, the spinner stops and the list is reset with loadComplete(true).
        mRefreshLayout.setRefreshing(false);
        lvSelectClass.loadComplete(true);
        switch (type) {
            case "科目": // 获取资料类型
                // When categories fail the materials still load, and a lone 全部 entry with code "0"
                // keeps the popup usable.
                queryMaterials();
                datumTypeList.add(new SelectDatumTypeData("全部", "0", true));
                sdpWindow.setWindowHight();
                break;
            case "选择资料":
                // Undoes the load-more increment so the next attempt requests the same page; page
                // 1 is never lowered.
                if (mDataIndex > 1) {
                    mDataIndex = mDataIndex - 1;
                }
                break;
            default:
                break;
        }
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        mRefreshLayout.setRefreshing(false);
        switch (type) {
            case "科目": // 获取资料类型
                // The material request is sent before the categories are parsed, so the first page
                // is requested whatever the category reply holds.
                queryMaterials();
                analysisMaterialsConditionData(response);
                break;
            case "选择资料":
                analysisMaterialsData(response);
                break;
            default:
                break;
        }
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    /**
     * 解析选择资料数据
     *
     * @param result
     */
    private void analysisMaterialsData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            // On page 1 old rows are dropped and a fresh adapter is bound, so an empty first page
            // still shows an empty list although notifyDataSetChanged is skipped below.
            if (mDataIndex == 1) {
                datumList.clear();
                listAdapter = new SelectDatumAdapter(this, datumList);
                lvSelectClass.setAdapter(listAdapter);
            }
            // getJSONArray, getJSONObject and getString throw JSONException on a missing key; the
            // catch then abandons the page, keeping rows added so far and skipping both
            // loadComplete calls.
            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    SelectDatumData sdd = new SelectDatumData();
                    sdd.setStorePoint(data.getString("StorePoint"));
                    sdd.setMate_ID(data.getString("Mate_ID"));
                    sdd.setFileType(data.getString("FileType"));
                    sdd.setNickName(data.getString("nickName"));
                    sdd.setCreateTime(data.getString("CreateTime"));
                    sdd.setRoleID(data.getString("RoleID"));
                    sdd.setName(data.getString("Name"));
                    datumList.add(sdd);
                }
            }

            // This counts only this page's rows, so an empty page, first or later, gives false.
            if (array != null && array.length() != 0) {
                listAdapter.notifyDataSetChanged();
                lvSelectClass.loadComplete(true);
            } else {
                lvSelectClass.loadComplete(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析资料类型数据
     *
     * @param result
     */
    private void analysisMaterialsConditionData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (mDataIndex == 1) {
                datumList.clear();
            }

            // 全部 with code "0" is inserted at index 0 ahead of the server categories, so it sits
            // at the default selectPosition.
            datumTypeList.add(new SelectDatumTypeData("全部", "0", true));

            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    SelectDatumTypeData sdtd = new SelectDatumTypeData();
                    sdtd.setsCode(data.getString("Id"));
                    sdtd.setsName(data.getString("Name"));
                    datumTypeList.add(sdtd);
                }
            }

            if (datumList.size() != 0) {
                listAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try, so the popup is resized even when parsing fails partway.
        sdpWindow.setWindowHight();
    }

}
