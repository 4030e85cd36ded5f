/*
 * Lists the tests that match a search keyword in a class, page by page, and opens a share view of
 * a test's results when a row is tapped. The first page is requested directly from onCreate. A
 * pull to refresh resets to page 1, and reaching the end of the list asks for the next page; all
 * of these go through selectMidmkTest and the shared mDataIndex counter. Replies and failures are
 * handled only when their type is the "周中测列表" label. analysisData then replaces the list on page 1
 * or appends to it on later pages, and a failed load steps the counter back.
 */
package com.drasato.studybroad.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.TestAchievementActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.TestAchievementShareActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.adapter.TestAchievementListAdapter;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.TaskAchievementData;

import java.util.ArrayList;
import java.util.List;

/**
 * 测试成绩列表
 */
public class SearchTestAchievementListActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Search entry from the shared class-selection layout; initViews hides it on this screen.
     */
    private RelativeLayout rl_search_select_class;
    /**
     * Rows shown, in adapter order. The list is replaced on page 1, extended on later pages, and
     * read by position on tap.
     */
    private List<TaskAchievementData.DataBean> tadList;

    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreListView lvSelectClass;
    /**
     * One-based page number. For example, load-more moves it from 1 to 2, a failure moves it back
     * from 2 to 1, and a refresh sets it to 1 again.
     */
    private int mDataIndex = 1;
    private TestAchievementListAdapter listAdapter;
    /**
     * Overwritten from the "stPublisher" extra. selectMidmkTest parses it with Integer.valueOf, so
     * it must hold a decimal integer, or the request throws NumberFormatException.
     */
    private String stPublisher = "0";
    private String classId;
    private String keyWord;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        // Reuses the class-selection layout, titled as search results.
        mRootManager.setContentView(R.layout.activity_select_class, "搜索结果", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        classId = getIntent().getStringExtra("classId");
        stPublisher = getIntent().getStringExtra("stPublisher");
        keyWord = getIntent().getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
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
        rl_search_select_class.setVisibility(View.GONE);

        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // The no-data view replaces the list while the adapter is empty, including after an empty
        // first page.
        lvSelectClass.setEmptyView(findViewById(R.id.ll_nodata));
    }

    @Override
    protected void bindListener() {
        rl_search_select_class.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mDataIndex = 1;
                selectMidmkTest();
            }
        });
        // Load-more starts enabled so that reaching the end of page 1 can request page 2.
        lvSelectClass.loadComplete(true);
        lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                mDataIndex += 1;
                selectMidmkTest();
            }
        });
        lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                VdsAgent.onItemClick(this, arg0, arg1, position, id);
                Intent tap = new Intent();
                // Every extra comes from the tapped row, which is looked up in tadList by its list
                // position.
                tap.putExtra("midwkTestId", tadList.get(position).getMidwkTestId());
                tap.putExtra("createuser", tadList.get(position).getCreateUser());
                tap.putExtra("teacherName", tadList.get(position).getTeacherName());
                tap.putExtra("lessontime", tadList.get(position).getLessonTime());
                tap.setClass(SearchTestAchievementListActivity.this, TestAchievementShareActivity.class);
                startActivity(tap);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first page is requested once super.onCreate returns. Unlike a refresh, this does not
        // turn on the swipe spinner, so only the progress dialog shows while it loads.
        selectMidmkTest();
    }

    private void selectMidmkTest() {
        LodDialogClass.showCustomCircleProgressDialog(SearchTestAchievementListActivity.this, null, "加载中...");
        // The page number goes out as an int and the publisher filter as a parsed Integer. This
        // activity is passed in as the listener for the reply.
        RequestEngineImpl.getInstance().selectMidmkTest(SearchTestAchievementListActivity.this, mDataIndex, keyWord, classId, Integer.valueOf(stPublisher), this, "");
    }

    private void selectMidwkTestCategory() {
        // Asks for the test categories without any page, keyword or class, passing this activity
        // as the listener.
        RequestEngineImpl.getInstance().selectMidwkTestCategory(SearchTestAchievementListActivity.this, this, "");
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.rl_search_select_class:
                // Opens the search input screen with search type 7 and the current class and
                // publisher filter. FLAG_ACTIVITY_NEW_TASK starts it as a new task.
                Intent intent_search = new Intent(SearchTestAchievementListActivity.this, SearchInputActivity.class);
                intent_search.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 7);
                intent_search.putExtra("classId", classId);
                intent_search.putExtra("stPublisher", stPublisher);
                intent_search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent_search);
                break;
            //返回
            case R.id.lay_title_bar_back:
                finish();
                break;
            //右边点击，进入测试成绩页面
            case R.id.lay_bar_right:
                Intent intent = new Intent(SearchTestAchievementListActivity.this, TestAchievementActivity.class);
                intent.putExtra("classId", classId);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Only a failure of the list request is handled. For any other type, the page counter,
        // spinner, load-more state and dialog are left as they are.
        switch (type) {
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
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "周中测列表":
                // Parsing runs before the dialog is closed, and replies of other types are not
                // parsed here.
                analysisData(response);
                LodDialogClass.closeCustomCircleProgressDialog();
                break;
        }
    }

    private void analysisData(String result) {
        mRefreshLayout.setRefreshing(false);
        Gson gson = new Gson();
        TaskAchievementData cld = gson.fromJson(result, TaskAchievementData.class);
        // An empty data list ends paging. On page 1 an empty adapter is installed so the no-data
        // view shows, and loadComplete(false) is called in place of true.
        if (cld.getData().size() != 0) {
            if (mDataIndex != 1) {
                // Later pages are appended to the list the adapter already holds, and
                // notifyDataSetChanged redraws it.
                tadList.addAll(cld.getData());
                listAdapter.notifyDataSetChanged();
            } else {
                // Page 1 wraps the reply's own list in a new adapter, and that list is the one
                // later pages extend.
                tadList = cld.getData();
                listAdapter = new TestAchievementListAdapter(this, tadList);
                lvSelectClass.setAdapter(listAdapter);
            }

            lvSelectClass.loadComplete(true);
        } else {// 没有更多的数据信息
            if (mDataIndex == 1) {
                tadList = new ArrayList<TaskAchievementData.DataBean>();
                listAdapter = new TestAchievementListAdapter(this, tadList);
                lvSelectClass.setAdapter(listAdapter);
            }
            lvSelectClass.loadComplete(false);
        }
    }
}
