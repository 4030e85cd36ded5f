/*
 * Shows a class's tasks in a list that loads page by page, refreshes on pull, and can be filtered
 * by a category picked from a drop-down under the title. init asks the server for the categories
 * and initViews posts the first page request. Every server reply comes back through onSuccessData
 * or onFailure, sorted by its tag string, and list pages are merged in analysisData. The page
 * number mDataIndex and the filter pair stPublisher/lcName are shared by every request path. New
 * tasks start from TaskPopWindow, and each creation screen that returns with request code 10009
 * triggers a reload from page 1.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.ScreenData;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.bean.TaskAssignmentData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.customview.popupwindow.SelectDaturmPopupWindow;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.adapter.TaskAssignmentAdapter;
import com.drasato.studybroad.ui.classmodule.taskassignment.view.TaskPopWindow;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;
import com.drasato.studybroad.ui.taskmodule.activity.WordTaskActivity;
import com.drasato.studybroad.web.WebViewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This activity is the click listener for the category popup's items (onItemClick) and for
 * title-bar and search views (onClick), while list rows use a separate anonymous listener.
 */
public class TaskAssignmentListActivity extends BaseActivity implements
        AdapterView.OnItemClickListener,
        View.OnClickListener {
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    /**
     * Rows on screen: group entries first, then tasks. The list is replaced when page 1 arrives
     * and appended to for later pages.
     */
    private List<TaskAssignmentData.DataBean.TaskListBean> tadList;
    private RelativeLayout rl_search_select_class;
    private String classId;
    private TaskAssignmentAdapter listAdapter;
    /**
     * One-based page number. Refresh, filter change and return from a creation screen reset it to
     * 1, load-more raises it, and a failed list request lowers it again.
     */
    private int mDataIndex = 1;
    private String projectCode;
    /**
     * Filter sent with every list request; it starts at these defaults and is replaced from
     * datumTypeList when a category is picked.
     */
    private String stPublisher = "0";
    private String lcName = "全部";
    private TextView tv_search;
    /**
     * Categories from the server, in the same order as the popup rows, so a popup position indexes
     * straight into this list.
     */
    private List<SelectDatumTypeData> datumTypeList = new ArrayList<>();
    private String sName;
    private SelectDaturmPopupWindow sdpWindow;
    /**
     * Index of the current category, passed back into the popup each time it opens so the
     * highlighted row matches the active filter.
     */
    private int selectPosition;
    /**
     * Tracks whether the drop-down arrow points up; a title click flips it and the popup's dismiss
     * listener clears it.
     */
    private boolean isShowing = false;
    private TaskPopWindow taskPopWindow;

    @Override
    protected RootViewManager getRootViewManager() {
        // The initial title matches lcName's default, so the title and the filter agree before any
        // category is picked.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_select_class, "全部", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        classId = getIntent().getStringExtra("classId");
        projectCode = getIntent().getStringExtra("projectCode");
        sName = getIntent().getStringExtra("sName");
    }

    @Override
    public void init() {
        // sdpWindow stays null until this query's reply arrives, because the popup is only built
        // in that reply branch.
        queryAllLabelCategory();
        ConstantClickEvent.clickEvent(this, "ClassDetail_Task");
        taskPopWindow = new TaskPopWindow(this);
        taskPopWindow.taskClick = new TaskPopWindow.TaskClick() {
            @Override
            public void imageTaskClick() {//图文任务
                ConstantClickEvent.clickEvent(TaskAssignmentListActivity.this, "Class_AddNewTask");
                Intent intent = new Intent(TaskAssignmentListActivity.this, ImageTextTaskActivity.class);
                intent.putExtra("projectCode", projectCode);
                intent.putExtra("sName", sName);
                intent.putExtra("classId", classId);
                // Request code 10009 makes onActivityResult reload the list from page 1 so the new
                // task appears.
                startActivityForResult(intent, 10009);
            }

            @Override
            public void wordTaskClick() {//单词任务
               searchHoDong();
            }
        };
    }
    /**
     * Doesn't open the word-task screen directly; it asks the server about the class's group
     * bindings, and the reply branch in onSuccessData decides whether the screen opens.
     */
    public void searchHoDong(){
        new HashMap<>();
        // This dialog is closed by hideProgressDialog at the top of both onSuccessData and
        // onFailure.
        showProgressDialog("");
        RequestEngineImpl.getInstance().checkGroupClass(this,classId,this,"");
    }

    private void queryAllLabelCategory() {
        RequestEngineImpl.getInstance().queryAllLabelCategory(this, projectCode, this, "");
    }

    @Override
    protected void findViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);

        rl_search_select_class = (RelativeLayout) findViewById(R.id.rl_search_select_class);
        tv_search = (TextView) findViewById(R.id.tv_search);
    }

    @Override
    protected void initViews() {
        tv_search.setText("搜索");
        mRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Posting defers the spinner and the first page request until the layout is attached, so
        // the refresh indicator can show.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                getclassTaskList();
            }
        });
        // The no-data view shows whenever the adapter is empty, for example on page 1 with no
        // tasks and no groups.
        lvSelectClass.setEmptyView(findViewById(R.id.ll_nodata));

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void bindListener() {
        rl_search_select_class.setOnClickListener(this);

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//下拉刷新

            @Override
            public void onRefresh() {
                // Resetting to page 1 makes analysisData replace the rows instead of appending a
                // duplicate first page.
                mDataIndex = 1;
                getclassTaskList();
            }
        });
        lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {

            @Override
            public void loadMore() {
                // onFailure lowers the counter again, so a failed load-more asks for the same page
                // next time.
                ++mDataIndex;
                getclassTaskList();

            }
        });

        lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // Rows without a group id are ordinary tasks and open the detail screen; rows with
                // one come from the group entries and open a web ranking page.
                if (TextUtils.isEmpty(tadList.get(position).getGroupId())){
                    int freeTaskId = tadList.get(position).getRefID();
                    Intent tap = new Intent();
                    tap.setClass(TaskAssignmentListActivity.this, TaskAssignmentParticularsActivity.class);
                    // Numeric ids are sent as strings by joining them with an empty string.
                    tap.putExtra("freeTaskId", freeTaskId + "");
                    tap.putExtra("taskType", tadList.get(position).getTaskType() + "");
                    tap.putExtra("scheduleTaskID", tadList.get(position).getST_ID() + "");
                    tap.putExtra("message", tadList.get(position).getTaskName());
                    tap.putExtra("classId", classId);
                    tap.putExtra("taskname", tadList.get(position).getTaskName());
                    startActivity(tap);
                }else {
                    Intent intent = new Intent(TaskAssignmentListActivity.this, WebViewActivity.class);
                    // Query string built by plain concatenation, for example group id 7 and sName
                    // X give "teamId=7&sName=X&taskName=…", which is then appended after "app=1&".
                    String parameter = "teamId=" + tadList.get(position).getGroupId() + "&sName=" + sName+ "&taskName="+ tadList.get(position).getTaskName()+ "&createTime="+ tadList.get(position).getCreateTime()+ "&teacherName="+ tadList.get(position).getTeacherName();
                    intent.putExtra("loadUrl", Constants.Leci_Url_base + "/hudong/rank.html?app=1&" + parameter);
                    intent.putExtra("loadType", 1);
                    intent.putExtra("parameter", parameter);
                    startActivity(intent);
                }
            }
        });

    }

    private void getclassTaskList() {
        // This dialog is closed in both callbacks for the list tag.
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // Arguments are the page number as text, an empty field, the class, and the current filter
        // pair.
        RequestEngineImpl.getInstance().classTaskList(this, String.valueOf(mDataIndex), "", classId,stPublisher, lcName, this, "");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stores the pick, swaps in its type and name as the filter, restarts at page 1, closes
        // the popup and shows the chosen name as the title.
        selectPosition = position;
        stPublisher = datumTypeList.get(position).getsType();
        lcName = datumTypeList.get(position).getsName();
        mDataIndex = 1;
        getclassTaskList();
        sdpWindow.dismiss();
        mRootManager.setTitle(datumTypeList.get(position).getsName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_search_select_class:
                Intent intent_search = new Intent(TaskAssignmentListActivity.this, SearchInputActivity.class);
                intent_search.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 4);
                intent_search.putExtra("classId", classId);
                intent_search.putExtra("projectCode", projectCode);
                intent_search.putExtra("sName", sName);
                intent_search.putExtra("stPublisher", stPublisher);
                // The search screen is launched with FLAG_ACTIVITY_NEW_TASK.
                intent_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_search);
                break;

            case R.id.tv_title_bar_title:
            case R.id.iv_under:
                // Flips the arrow before showing the popup; closing it through the dismiss
                // listener puts the arrow back down.
                isShowing = !isShowing;
                mRootManager.setIvId(isShowing ? R.drawable.top_icon : R.drawable.under_icon);
                showTitleWindow();

                break;

            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.lay_bar_right:
                taskPopWindow.showPopupWindow(v);
                break;

            default:
                break;
        }
    }

    private void showTitleWindow() {
        // Below Android N the popup is dropped under the title; from N on it is placed at x 0 and
        // at the title's bottom edge on screen, for example title top 72 and height 48 give y 120.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            sdpWindow.showAsDropDown(mRootManager.getTitleView());
        } else {
            int[] location = new int[2];
            mRootManager.getTitleView().getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            Log.e(getClass().getSimpleName(), "x : " + x + ", y : " + y);
            sdpWindow.showAtLocation(mRootManager.getTitleView(), Gravity.NO_GRAVITY, 0, y + mRootManager.getTitleView().getHeight());
        }
        // The selection and the dismiss listener are set again on every show.
        sdpWindow.setSelectData(selectPosition);
        sdpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                isShowing = false;
                mRootManager.setIvId(R.drawable.under_icon);

            }
        });

    }

    @Override
    public void onFailure(String tag, String msg) {
        // The progress dialog is hidden first, whatever the tag.
        hideProgressDialog();
        switch (tag) {
            case "班级任务列表":
                // Rollback example: load-more raises the page to 3, the request fails, the page
                // drops back to 2, and the next load-more asks for 3 again. Page 1 never goes
                // lower.
                if (mDataIndex > 1) {
                    mDataIndex--;
                }
                mRefreshLayout.setRefreshing(false);
                // Passes true, the same value used after a non-empty page.
                lvSelectClass.loadComplete(true);
                LodDialogClass.closeCustomCircleProgressDialog();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        hideProgressDialog();
        switch (type) {
            case "班级任务列表":
                // The title-bar right button is set up with this activity as listener again each
                // time a list page arrives.
                mRootManager.setTitleRightClick(R.drawable.more_cicon, this);
                analysisData(response);
                LodDialogClass.closeCustomCircleProgressDialog();
                break;

            case "查询科目":
                // Each category becomes an entry built from its name, its LC_ID and true. The
                // popup is built over the filled list, and the arrow beside the title is shown.
                ScreenData sd = new Gson().fromJson(response, ScreenData.class);
                for (ScreenData.DataBean db : sd.getData()) {
                    datumTypeList.add(new SelectDatumTypeData(db.getName(), db.getLC_ID(), true));
                }

                sdpWindow = new SelectDaturmPopupWindow(this, this, datumTypeList);
                sdpWindow.setWindowHight();
                mRootManager.showIvUnder(R.drawable.under_icon, this);
                break;
            case "班级小组绑定关系查询接口":
                try {
                    // If Data is missing nothing happens. A missing bindCount reads as 0 through
                    // optInt and opens the word-task screen, and any nonzero count shows a
                    // reminder not to create the task again.
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonData = jsonObject.optJSONObject("Data");
                    if (jsonData == null) {
                        break;
                    }
                    int bindCount = jsonData.optInt("bindCount");
                    if (bindCount == 0) {
                        Intent intent = new Intent(TaskAssignmentListActivity.this, WordTaskActivity.class);
                        // sCode and nSchoolId are forwarded from this activity's own intent,
                        // although getIntentvalue doesn't read them.
                        intent.putExtra("sCode", getIntent().getStringExtra("sCode"));
                        intent.putExtra("sName", sName);
                        intent.putExtra("classId", classId);
                        intent.putExtra("nSchoolId", getIntent().getStringExtra("nSchoolId"));
                        intent.putExtra("projectCode", projectCode);
                        startActivityForResult(intent, 10009);
                    } else {
                        TeacherApplication.showRemind("已创建背单词任务\n请勿重复创建");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Four cases. An empty first page gives a fresh list holding only the group entries. An empty
     * later page keeps the rows. Both empty cases pass false to loadComplete. A non-empty first
     * page puts the groups before its tasks, for example 10 tasks and 2 groups give 12 rows with
     * the groups first. A non-empty later page is appended.
     */
    private void analysisData(String string) {
        mRefreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        TaskAssignmentData cld = gson.fromJson(string, TaskAssignmentData.class);
		if(cld.getData().getTaskList().size()==0){
			if (mDataIndex == 1) {
                tadList = new ArrayList<TaskAssignmentData.DataBean.TaskListBean>();
                if(cld.getData().getLeciGroup()!=null&&cld.getData().getLeciGroup().size()>0) {
                    tadList.addAll(0, cld.getData().getLeciGroup());
                }
                listAdapter = new TaskAssignmentAdapter(this, tadList);
                lvSelectClass.setAdapter(listAdapter);
            }
            lvSelectClass.loadComplete(false);
		}else{
			if(mDataIndex!=1){
	            tadList.addAll(cld.getData().getTaskList());
	            listAdapter.notifyDataSetChanged();

	        }else{
	            // The parsed task list itself becomes tadList, and the group entries are inserted
	            // at index 0.
	            tadList = cld.getData().getTaskList();
                if(cld.getData().getLeciGroup()!=null&&cld.getData().getLeciGroup().size()>0) {
                    tadList.addAll(0, cld.getData().getLeciGroup());
                }
                listAdapter = new TaskAssignmentAdapter(this, tadList);
	            lvSelectClass.setAdapter(listAdapter);
	        }
			lvSelectClass.loadComplete(true);
		}

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for code 10009 reloads page 1, whatever resultCode is.
        if(requestCode == 10009){
            mDataIndex = 1;
            getclassTaskList();
        }
    }
}
