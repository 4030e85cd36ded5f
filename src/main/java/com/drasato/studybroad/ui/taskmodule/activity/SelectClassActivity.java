/*
 * Lists the teacher's classes page by page, lets the user pick classes and returns the picks to
 * the caller. getIntentvalue reads the earlier picks into scList and the isWordTask mode, and
 * initViews starts the first load. Pull-to-refresh and load-more reset or advance mDataIndex
 * before calling getClassData, and onSuccessData parses each page into classList, reusing scList
 * objects for classes already picked. Item clicks keep the select flags in classList and the
 * contents of scList in step. In word-task mode a new pick replaces the first held one; otherwise
 * picks must share the first pick's project code.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectClassData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectClassAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    private SelectClassAdapter listAdapter;
    private RelativeLayout rl_search_select_class;

    // 数据列表
    private List<SelectClassData> classList = new ArrayList<>();

    // 从任务模块传过来的选中班级
    private List<SelectClassData> scList = new ArrayList<>();

    /**
     * 1-based page number sent to queryTeacherClass: 1 for the first load and for refresh, raised
     * by load-more, and lowered again by onFailure.
     */
    private int mDataIndex = 1;
    private boolean isWordTask;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_select_class, "选择班级", this);
        mRootManager.setTitleRightCollect("确定", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        Intent intent = getIntent();
        // Picks made earlier arrive here; item clicks change this list, and resultActivity sends
        // it back.
        scList = (List<SelectClassData>) intent.getSerializableExtra("scList");
        isWordTask = intent.getBooleanExtra("isWordTask", false);
    }

    @Override
    public void init() {

    }

    @Override
    protected void findViews() {
        mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);
        rl_search_select_class = (RelativeLayout) findViewById(R.id.rl_search_select_class);
    }

    @Override
    protected void initViews() {
        listAdapter = new SelectClassAdapter(this, classList);
        lvSelectClass.setAdapter(listAdapter);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Posted to the view so the spinner is switched on after layout; the first page is then
        // requested.
        mRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                getClassData();
            }
        });
    }

    @Override
    protected void bindListener() {
        lvSelectClass.setOnItemClickListener(this);
        rl_search_select_class.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // 刷新
                mDataIndex = 1;
                getClassData();
            }
        });
        lvSelectClass.loadComplete(true);
        lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {

            @Override
            public void loadMore() {
                // 加载更多
                mDataIndex++;
                getClassData();
            }
        });

    }

    private void getClassData() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");

        // The mode flag is sent with the query; the reply comes back to onSuccessData or onFailure
        // on this activity.
        RequestEngineImpl.getInstance().queryTeacherClass(this, "", String.valueOf(mDataIndex), isWordTask, this, "");
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

        // Multi-select mode: a new pick is accepted only when nothing is picked yet or its
        // projectCode equals the first pick's. For example, after a class with code A, a class
        // with code B shows the reminder and stays unselected.
        if (!isWordTask) {
            if (!classList.get(position).isSelect()) {
                // The size check comes first, so get(0) is never called on an empty list.
                if (scList.size() > 0 && scList.get(0).getProjectCode().equals(classList.get(position).getProjectCode())) {
                    classList.get(position).setSelect(true);
                    scList.add(classList.get(position));
                } else if (scList.size() == 0) {
                    classList.get(position).setSelect(true);
                    scList.add(classList.get(position));
                } else {
                    TeacherApplication.showRemind("请选择相同项目的班级!");
                }
            } else {
                classList.get(position).setSelect(false);
                // Removal works by equality, which holds here because analysisData puts the scList
                // instance itself into classList for classes that are already picked.
                scList.remove(classList.get(position));
            }
        } else {
            // Single-pick mode: the first held class is dropped before the new one is added;
            // ticking an already selected row unticks it and leaves nothing picked.
            if (!classList.get(position).isSelect()) {
                if (scList.size() > 0) {
                    SelectClassData selectClassData = scList.get(0);
                    // Finds the previous pick in the loaded rows so its checkmark can be cleared
                    // before the new one is set; a pick off the loaded rows is only dropped.
                    int index = classList.indexOf(selectClassData);
                    if (index != -1) {
                        classList.get(index).setSelect(false);
                    }
                    scList.remove(selectClassData);
                }
                classList.get(position).setSelect(true);
                scList.add(classList.get(position));
            } else {
                classList.get(position).setSelect(false);
                scList.remove(classList.get(position));
            }
        }

        // Redraws the rows so the checkmarks match the flags changed above.
        listAdapter.notifyDataSetChanged();

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_search_select_class:
                Intent intent = new Intent(SelectClassActivity.this, SearchInputActivity.class);
                intent.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 3);
                // The search screen receives the current picks and the mode so that it can apply
                // the same rules.
                intent.putExtra("scList", (Serializable) scList);
                intent.putExtra("isWordTask", isWordTask);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.lay_title_bar_back:
                this.finish();
                break;
            case R.id.lay_bar_collect:
                resultActivity();
                break;
            default:
                break;
        }
    }

    /**
     * Puts scList under the "scList" key, sets it as the result and closes the screen; it is
     * reached from the title-bar confirm button.
     */
    private void resultActivity() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("scList", (Serializable) scList);
        intent.putExtras(bundle);
        setResult(0x03E9, intent);
        finish();
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Undoes the page advance of a failed load-more; the page never drops below 1.
        if (mDataIndex > 1) {
            mDataIndex--;
        }
        // Stops both spinners and closes the dialog, so a failed request leaves the list as it
        // was.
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
        try {
            JSONObject obj = new JSONObject(result);
            // Page 1 replaces the list; every later page is appended.
            if (mDataIndex == 1) {
                classList.clear();
            }
            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                // Label that lets the inner match skip the whole row.
                rows:
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // 已选中的班级沿用原对象，保留选中状态
                    for (SelectClassData ascd : scList) {
                        // Rows are matched on ID against classId; the picked object goes in as it
                        // is, so both its flag and its identity carry over.
                        if (ascd.getID().equals(data.getString("classId"))) {
                            classList.add(ascd);
                            continue rows;
                        }
                    }
                    // Each field is read with getString, which throws when a key is missing. The
                    // catch then drops the rest of the page, and the rows already added are not
                    // shown until the adapter is next notified.
                    SelectClassData scd = new SelectClassData();
                    scd.setsCode(data.getString("classCode"));
                    scd.setID(data.getString("classId"));
                    scd.setDtEndDate(data.getString("dtEndDate"));
                    scd.setsName(data.getString("className"));
                    scd.setDtBeginDate(data.getString("dtBeginDate"));
                    scd.setSsCount(data.getString("ssCount"));
                    scd.setProjectCode(data.getString("projectCode"));
                    scd.setClassStatus(data.getString("classStatus"));
                    scd.setnSchoolId(data.getString("nSchoolId"));
                    classList.add(scd);
                }
            }
            // An empty result hides the list and passes false to loadComplete. Otherwise
            // loadComplete learns whether this page brought rows.
            if (classList.size() != 0) {
                lvSelectClass.setVisibility(View.VISIBLE);
                listAdapter.notifyDataSetChanged();
                // For example, a load-more page with zero rows after filled earlier pages passes
                // false here.
                lvSelectClass.loadComplete(array != null && array.length() != 0);
            } else {
                lvSelectClass.setVisibility(View.GONE);
                lvSelectClass.loadComplete(false);
            }
        } catch (Exception e) {
            // Parse errors are only printed; the caller has already stopped the spinner and then
            // closes the dialog.
            e.printStackTrace();
        }
    }
}
