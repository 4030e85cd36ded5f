/*
 * Shows a paged list of the tasks and assignments that match a search keyword in one class, and
 * opens a task's detail screen when a row is tapped. The first load starts from a post on the
 * swipe layout. A pull to refresh resets to page 1, and reaching the end of the list asks for the
 * next page. All three go through getclassTaskList and share the mDataIndex page counter.
 * analysisData parses each reply and either replaces the adapter on page 1 or appends to the
 * current list on later pages.
 */
package com.drasato.studybroad.search.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.bean.TaskAssignmentData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.activity.TaskAssignmentParticularsActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.adapter.TaskAssignmentAdapter;
import com.drasato.studybroad.ui.taskmodule.activity.ImageTextTaskActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索任务作业结果列表
 */
public class SearchTaskAssignmentActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Rows currently shown, in adapter order. The list is replaced on page 1, extended on later
     * pages, and read by position when a row is tapped.
     */
    private List<TaskAssignmentData.DataBean.TaskListBean> tadList;
    /**
     * Recreated each time page 1 loads, so notifyDataSetChanged always targets the adapter that
     * wraps the current tadList.
     */
    private TaskAssignmentAdapter listAdapter;

    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    /**
     * One-based page number sent with every request. For example, page 1 loads, load-more raises
     * it to 2, a failure drops it back to 1, and the next load-more asks for 2 again.
     */
    private int mDataIndex = 1;
    private String keyWord;
    private String classId;
    /**
     * This default is overwritten by whatever getIntentvalue reads from the "stPublisher" extra.
     */
    private String stPublisher = "0";
    private String projectCode;
    private String sName;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.activity_search_task_assignment, "全部任务作业", this);
        mRootManager.setTitleRightClick(R.drawable.more_cicon,
                this);
        mRootManager.setTitle("任务作业");
        return mRootManager;
    }

    /**
     * projectCode and sName are not used for searching; they are only passed on to the image-text
     * task screen from the title bar's right button.
     */
    @Override
    protected void getIntentvalue() {
        keyWord = getIntent().getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
        classId = getIntent().getStringExtra("classId");
        stPublisher = getIntent().getStringExtra("stPublisher");
        projectCode = getIntent().getStringExtra("projectCode");
        sName = getIntent().getStringExtra("sName");
    }

    @Override
    public void init() {
        ConstantClickEvent.clickEvent(this, "Search_Task");
    }

    @Override
    protected void findViews() {
        lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);

    }

    @Override
    protected void initViews() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Posting runs the first load on the UI thread once the view is attached, so
        // setRefreshing(true) turns on a spinner that can actually be displayed.
        mRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                getclassTaskList();
            }
        });
        // The no-data layout replaces the list whenever the adapter is empty, including the empty
        // adapter installed for an empty first page.
        lvSelectClass.setEmptyView(findViewById(R.id.ll_nodata));
    }

    @Override
    protected void bindListener() {

        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataIndex = 1;
                getclassTaskList();
            }
        });
        // Load-more starts enabled so that reaching the end of page 1 can request page 2.
        lvSelectClass.loadComplete(true);
        lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                mDataIndex += 1;
                getclassTaskList();

            }
        });

        lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long id) {
                VdsAgent.onItemClick(this, arg0, arg1, position, id);
                // position indexes tadList directly, so the list and the adapter rows must stay in
                // the same order.
                int freeTaskId = tadList.get(position).getRefID();
                Intent tap = new Intent();
                tap.setClass(SearchTaskAssignmentActivity.this, TaskAssignmentParticularsActivity.class);
                // Ids are sent as strings, and the task name goes out under both "message" and
                // "taskname".
                tap.putExtra("freeTaskId", String.valueOf(freeTaskId));
                tap.putExtra("taskType",
                        String.valueOf(tadList.get(position).getTaskType()));//任务类型
                tap.putExtra("scheduleTaskID",
                        String.valueOf(tadList.get(position).getST_ID()));
                tap.putExtra("message", tadList.get(position).getTaskName());
                tap.putExtra("taskname", tadList.get(position).getTaskName());
                tap.putExtra("classId", classId);
                startActivity(tap);
            }
        });
    }

    //班级作业列表
    private void getclassTaskList() {
        // The dialog is closed again in both onSuccessData and onFailure.
        LodDialogClass.showCustomCircleProgressDialog(SearchTaskAssignmentActivity.this, null, "加载中...");
        // The page number is sent as a string, and this activity is passed in as the listener
        // whose onSuccessData and onFailure handle the reply.
        RequestEngineImpl.getInstance().SearchclassTaskList(SearchTaskAssignmentActivity.this,
                String.valueOf(mDataIndex), keyWord,
                classId, stPublisher, this, "");
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Both ids belong to the title bar that getRootViewManager set up with this activity as
        // its click listener.
        switch (view.getId()) {
            //返回
            case R.id.lay_title_bar_back:
                finish();
                break;
            //右边点击，进入图文任务页面
            case R.id.lay_bar_right:
                Intent intent = new Intent(this, ImageTextTaskActivity.class);
                intent.putExtra("projectCode", projectCode);
                intent.putExtra("sName", sName);
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;

        }
    }
    /**
     * Clears both loading indicators and leaves load-more enabled. A failed load-more steps
     * mDataIndex back so the same page is requested again.
     */
    @Override
    public void onFailure(String type, String infomation) {
        // At page 1 the counter stays at 1, because a refresh always restarts from there.
        if (mDataIndex > 1) {
            mDataIndex -= 1;
        }
        mRefreshLayout.setRefreshing(false);
        lvSelectClass.loadComplete(true);
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        mRefreshLayout.setRefreshing(false);
        analysisData(response);
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    private void analysisData(String result) {
        mRefreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        TaskAssignmentData cld = gson.fromJson(result, TaskAssignmentData.class);
        // An empty task list means there is no further page. On page 1 an empty adapter is
        // installed so the no-data view appears, and in both cases loadComplete(false) is called
        // instead of true.
        if (cld.getData().getTaskList().size() != 0) {
            if (mDataIndex != 1) {
                // Later pages extend the list the adapter already holds, and notifyDataSetChanged
                // redraws the rows.
                tadList.addAll(cld.getData().getTaskList());
                listAdapter.notifyDataSetChanged();
            } else {
                // Page 1 wraps the reply's own list in a new adapter, and that list is the one
                // later pages append to.
                tadList = cld.getData().getTaskList();
                listAdapter = new TaskAssignmentAdapter(this, tadList);
                lvSelectClass.setAdapter(listAdapter);
            }

            lvSelectClass.loadComplete(true);
        } else {// 没有更多的数据信息
            if (mDataIndex == 1) {
                tadList = new ArrayList<>();
                listAdapter = new TaskAssignmentAdapter(this, tadList);
                lvSelectClass.setAdapter(listAdapter);
            }
            lvSelectClass.loadComplete(false);
        }
    }
}
