/*
 * Shows a paged, pull-to-refresh list of tests for one class, filtered by a test category picked
 * from a dropdown under the title. onCreate asks for the category list. Its success or failure
 * then starts the first list request, and every list response goes through analysisData.
 * mDataIndex (the page) and stPublisher (the category id) are shared state that each list request
 * reads. Pull-to-refresh, a category change, a delete and any return from a child screen reset the
 * page to 1, so the next response replaces the list instead of appending to it.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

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
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.gson.Gson;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.customview.popupwindow.SelectDaturmPopupWindow;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.adapter.TestAchievementListAdapter;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.TaskAchievementData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TestAchievementListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    private RelativeLayout rl_search_select_class;
    private TextView tv_search;
    private TextView tv_no_data_hint;
    /**
     * The first entry, added in init, is the preselected all-types option with id "0"; server
     * categories are appended after it, so a popup position is also an index into this list.
     */
    private List<SelectDatumTypeData> datumTypeList = new ArrayList<>();
    private SelectDaturmPopupWindow sdpWindow;
    /**
     * Index into datumTypeList of the chosen category, handed back to the popup each time it opens
     * so the current choice stays marked.
     */
    private int selectPosition;
    /**
     * Backing list of the current adapter: replaced when page 1 arrives, extended for later pages;
     * it is null until the first list response, before which no rows exist to click.
     */
    private List<TaskAchievementData.DataBean> tadList;
    /**
     * 1-based page number sent with each list request.
     */
    private int mDataIndex = 1;
    /**
     * Category id sent with the list request; it goes through Integer.valueOf, so it must be
     * numeric, and "0" matches the all-types entry.
     */
    private String stPublisher = "0";
    private String classId;
    private TestAchievementListAdapter listAdapter;

  @Override
protected RootViewManager getRootViewManager()
{
    RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
    // The initial title text equals the name of the preselected first category.
    mRootManager.setContentView(R.layout.activity_select_class, "全部测试类型", this);
    mRootManager.setTitleRightClick(R.drawable.more_cicon, this);
    mRootManager.showIvUnder(R.drawable.under_icon, this);
    return mRootManager;
}

@Override
protected void getIntentvalue() {

    classId = getIntent().getStringExtra("classId");

}

@Override
public void init() {
    datumTypeList.add(new SelectDatumTypeData("全部测试类型", "0", true));
    sdpWindow = new SelectDaturmPopupWindow(TestAchievementListActivity.this,
            TestAchievementListActivity.this, datumTypeList);
}

@Override
protected void findViews() {
    mRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_layout);
    lvSelectClass = (LoadMoreListView) this.findViewById(R.id.lv_select_class);
    rl_search_select_class = (RelativeLayout) findViewById(R.id.rl_search_select_class);
    tv_search =(TextView)findViewById(R.id.tv_search);
    tv_no_data_hint=(TextView)findViewById(R.id.tv_no_data_hint);
}

@Override
protected void initViews() {
    tv_no_data_hint.setText("暂无测试任务");
    tv_search.setText("输入测试任务名称/创建人");
    //设置刷新圈的颜色
    mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
            android.R.color.holo_orange_light, android.R.color.holo_red_light);

    lvSelectClass.setEmptyView(findViewById(R.id.ll_nodata));

}



@Override
protected void bindListener() {
    rl_search_select_class.setOnClickListener(this);
    mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // Starting again at page 1 makes analysisData replace the list rather than append.
            mDataIndex = 1;

            selectMidmkTest();
        }
    });

    // analysisData passes true when a page returned rows and false on an empty page.
    lvSelectClass.loadComplete(true);
    lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {

        @Override
        public void loadMore() {
            // The page advances before the request; if the list request fails, onFailure steps it
            // back so the same page is asked for again.
            mDataIndex += 1;

            selectMidmkTest();
        }
    });
    lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            // position indexes tadList directly because the adapter was built on that same list.
            intent.putExtra("midwkTestId", tadList.get(position).getMidwkTestId());
            intent.putExtra("createuser", tadList.get(position).getCreateUser());
            intent.putExtra("teacherName", tadList.get(position).getTeacherName());
            intent.putExtra("lessontime",tadList.get(position).getLessonTime());
            intent.setClass(TestAchievementListActivity.this, TestAchievementShareActivity.class);
            // The request code is not checked; onActivityResult reloads page 1 for any returning
            // child.
            startActivityForResult(intent, 10009);
        }
    });

    lvSelectClass.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            showDeleteDialog(position);
            // Returning true consumes the long press, so no ordinary item click follows it.
            return true;
        }
    });
}

    private void showDeleteDialog(int position){
        // The id is read now, so the confirm callback deletes the row that was pressed even if the
        // list is replaced while the dialog is open.
        final String midwkTestId = String.valueOf(tadList.get(position).getMidwkTestId());
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("提示")
                .setContentText("确定要删除测试吗？")
                .setCancelText("取消")
                .setConfirmText("确定")
                .showCancelButton(true)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismissWithAnimation();
                        deleteMidwkTest(midwkTestId);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .show();
    }

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Only the category request is made here; its success or failure callback issues the first
    // list request.
    selectMidwkTestCategory();
}

@Override
public void onResume() {
    super.onResume();
}

private void selectMidmkTest() {
    // The dialog is closed in the list branches of onSuccessData and onFailure.
    LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
    // Sends the page, the class id and the category as an int; a non-numeric stPublisher would
    // throw NumberFormatException here.
    RequestEngineImpl.getInstance().selectMidmkTest(this, mDataIndex, "", classId, Integer.valueOf(stPublisher),
            this, "");

}

private void selectMidwkTestCategory() {
    RequestEngineImpl.getInstance().selectMidwkTestCategory(this, this, "");
}

    private void deleteMidwkTest(String midwkTestId){
        RequestEngineImpl.getInstance().deleteMidwkTest(this, midwkTestId, this, "");
    }
@Override
public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Called from the category popup, whose rows mirror datumTypeList, so position picks both the
    // id and the title.
    selectPosition = position;
    stPublisher = datumTypeList.get(position).getsType();
    mDataIndex = 1;
    selectMidmkTest();
    sdpWindow.dismiss();
    mRootManager.setTitle(datumTypeList.get(position).getsName());

}

@Override
public void onClick(View v) {
    Intent intent;
    Intent intent_search;
    switch (v.getId()) {
        case R.id.rl_search_select_class://点击搜索测试

            intent_search = new Intent(this, SearchInputActivity.class);
            // Passes the current class id and category id along with the search type.
            intent_search.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 7);
            intent_search.putExtra("classId", classId);
            intent_search.putExtra("stPublisher", stPublisher);
            intent_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent_search);
            break;
        case R.id.lay_title_bar_back:
            this.finish();
            break;
        case R.id.tv_title_bar_title://点击标题，切换测试类型弹窗
            // isShowing only drives the arrow icon; the dismiss listener resets it when the popup
            // closes by any means.
            isShowing = !isShowing;
            mRootManager.setIvId(isShowing ? R.drawable.top_icon : R.drawable.under_icon);
            showTitleWindow();
            break;
        case R.id.iv_under://点击标题旁的下拉图标
            isShowing = !isShowing;
            mRootManager.setIvId(isShowing ? R.drawable.top_icon : R.drawable.under_icon);
            showTitleWindow();
            break;
        case R.id.lay_bar_right://点击右上角创建成绩
            intent = new Intent(this, TestAchievementActivity.class);
            intent.putExtra("classId",classId);
            // Any return from the create screen reloads the list through onActivityResult.
            startActivityForResult(intent, 1009);
            break;

        default:
            break;
    }
}

private boolean isShowing = false;

private void showTitleWindow() {
    // Below API 24 the popup drops down from the title view; from 24 on it is placed at x 0 and
    // just under the title's screen position, e.g. a title at y=72 with height 48 puts the popup
    // top at 120.
    if (Build.VERSION.SDK_INT < 24) {
        sdpWindow.showAsDropDown(mRootManager.getTitleView());
    } else {
        int[] location = new int[2];
        mRootManager.getTitleView().getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        Log.e(this.getClass().getSimpleName(), "x : " + x + ", y : " + y);
        sdpWindow.showAtLocation(mRootManager.getTitleView(), Gravity.NO_GRAVITY, 0, y + mRootManager.getTitleView().getHeight());
    }
    // Marks the saved choice each time the popup opens.
    sdpWindow.setSelectData(selectPosition);

    // Re-registered on every show; closing by item pick or outside touch restores the down arrow
    // and clears isShowing.
    sdpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            isShowing = false;
            mRootManager.setIvId(R.drawable.under_icon);
        }
    });

}

@Override
public void onFailure(String type, String infomation) {
    // List failures stop the refresh spinner and close the progress dialog. A category failure
    // still requests the list; other request types are ignored.
    switch (type) {

        case "查询测试类型":
            selectMidmkTest();
            break;
        case "周中测列表":
            if (mDataIndex > 1) {
                mDataIndex -= 1;
            }
            mRefreshLayout.setRefreshing(false);
            lvSelectClass.loadComplete(true);
            LodDialogClass.closeCustomCircleProgressDialog();
            break;
    }
}

@Override
public void onSuccessData(String result, String type, String parameter_json) {
    switch (type) {
        case "查询测试类型":
            try {
                // Expects {"Data":[{"name":..,"id":..}]}; each item becomes an unselected entry
                // after the all-types one. On a JSON error, entries parsed before it stay, and the
                // list is still requested.
                JSONObject dataobj=new JSONObject(result);
                JSONArray dataArr = dataobj.getJSONArray("Data");
                String sName;
                String sType;
                for (int i = 0; i < dataArr.length(); i++) {
                    sName = dataArr.getJSONObject(i).getString("name");
                    sType = dataArr.getJSONObject(i).getString("id");
                    datumTypeList.add(new SelectDatumTypeData(sName, sType, false));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selectMidmkTest();
            break;
        case "周中测列表":
            // analysisData also stops the refresh spinner.
            analysisData(result);
            LodDialogClass.closeCustomCircleProgressDialog();
            break;
        case "删除测试任务":
            // After a delete, the list is requested again from page 1.
            mDataIndex = 1;
            selectMidmkTest();
            break;
    }
}

/**
 * Example: page 1 with 10 rows builds a new adapter on them; page 3 with 10 rows appends and
 * notifies; page 3 with 0 rows keeps the list and reports no more. An empty page 1 installs an
 * empty adapter, so the ll_nodata empty view shows.
 */
private void analysisData(String result) {
    mRefreshLayout.setRefreshing(false);
    TaskAchievementData cld = new Gson().fromJson(result, TaskAchievementData.class);
    if (0 != cld.getData().size()) {
        if (mDataIndex != 1) {
            tadList.addAll(cld.getData());
            listAdapter.notifyDataSetChanged();

        } else {
            tadList = cld.getData();
            listAdapter = new TestAchievementListAdapter(this, tadList);
            lvSelectClass.setAdapter(listAdapter);
        }
        lvSelectClass.loadComplete(true);
    } else {
        if (mDataIndex == 1) {
            tadList = new ArrayList<>();
            listAdapter = new TestAchievementListAdapter(this, tadList);
            lvSelectClass.setAdapter(listAdapter);

        }
        lvSelectClass.loadComplete(false);
    }

}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Runs for every request code and result, cancels included, so the list is always fresh after
    // a child screen closes.
    mDataIndex = 1;
    selectMidmkTest();

}
}
