/*
 * Searches the teacher's classes by keyword page by page and lets the user tick classes to pass
 * back to the caller. Selections start from the "scList" intent extra and are kept in scList,
 * while classList holds every loaded row. When a page is parsed, any row whose classId matches an
 * entry in scList reuses that same object, so selection flags and list removal stay consistent
 * across refreshes. mDataIndex is the 1-based page number: pull-to-refresh resets it, load-more
 * increments it, and a failed request rolls it back. Confirming posts a SelectClassEvent with
 * scList and closes this screen together with the search input and class selection screens.
 */
package com.drasato.studybroad.search.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectClassData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.event.SelectClassEvent;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.taskmodule.activity.SelectClassActivity;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectClassAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSelectClassActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	
	private TextView tv_nodata;

	private LoadMoreListView lvSelectClass;

	/**
	 * Rows shown by the adapter; page 1 replaces them and later pages append.
	 */
	private List<SelectClassData> classList = new ArrayList<SelectClassData>();
	private SwipeRefreshLayout mRefreshLayout;
	private SelectClassAdapter listAdapter;

	/**
	 * Classes currently chosen; replaced by the intent extra and returned unchanged in the event
	 * on confirm.
	 */
	private List<SelectClassData> scList = new ArrayList<SelectClassData>();
	private String keyWord = "";
	/**
	 * When true the list is single-select, otherwise multi-select within one projectCode.
	 */
	private boolean isWordTask;
	/**
	 * 1-based page requested from the server; sent as a string.
	 */
	private int mDataIndex = 1;



	@Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_search_select_class, "选择班级", this);
        // Confirm button in the title bar; its click reaches onClick, which sends the result.
        mRootManager.setTitleRightCollect("确定", this);
        return mRootManager;
    }

	@Override
	protected void getIntentvalue() {

		Intent intent = getIntent();
		scList = (List<SelectClassData>) intent.getSerializableExtra("scList");
		isWordTask = intent.getBooleanExtra("isWordTask", false);
		keyWord=intent.getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
	}

	@Override
	public void init() {

	}

	@Override
	protected void findViews() {

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);

	}

	@Override
	protected void initViews() {

		 listAdapter = new SelectClassAdapter(this, classList);

			lvSelectClass.setAdapter(listAdapter);

			mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,  
					android.R.color.holo_green_light, android.R.color.holo_orange_light,  
					android.R.color.holo_red_light);
			
			// Posted so the spinner and first request start once the layout is attached; page 1 is
			// requested because mDataIndex starts at 1.
			mRefreshLayout.post(new Runnable()  
	        {  
	            @Override  
	            public void run()  
	            {  
	                mRefreshLayout.setRefreshing(true);  
	                getClassData();
	            }  
	        });  
	}

	@Override
	protected void bindListener() {
		lvSelectClass.setOnItemClickListener(this);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()  
        {  
            @Override  
            public void onRefresh()  
            {  
            	// Resetting to page 1 makes analysisData clear classList before adding the fresh
            	// rows.
            	mDataIndex = 1;
            	getClassData();
            }  
        });
		
		// loadComplete receives true here and after a page that returned rows, and false after an
		// empty page or an empty result.
		lvSelectClass.loadComplete(true);
		lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {
			
			@Override
			public void loadMore() {
				// If this request fails, onFailure steps the page back so the next load-more asks
				// for the same page again.
				mDataIndex ++;
				getClassData();
			}
		});
	}


	private void getClassData(){
		LodDialogClass.showCustomCircleProgressDialog(SearchSelectClassActivity.this,
				null, "加载中...");
		// The activity is the callback, so the reply arrives in onSuccessData or onFailure, which
		// close the dialog opened above.
		RequestEngineImpl.getInstance().queryTeacherClass(SearchSelectClassActivity.this, keyWord, String.valueOf(mDataIndex), isWordTask, SearchSelectClassActivity.this, "");
		
	}
	
	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		
		// Multi-select mode: every chosen class must share the projectCode of the first entry in
		// scList. For example, with a class of project A already chosen, tapping a project B class
		// only shows the reminder and changes nothing.
		if (!isWordTask) {

			if (!classList.get(position).isSelect()) {
				if ((scList.size() > 0)
						&& scList.get(0).getProjectCode()
								.equals( classList.get(position).getProjectCode())) {
				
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
				// Removing works because rows matching scList reuse the same objects (see
				// analysisData).
				scList.remove(classList.get(position));
			}
			
		} else {

			// Single-select mode: picking a new class first clears the previous one from both
			// lists.
			if (!classList.get(position).isSelect()) {

				// 单选：先取消之前选中的班级
				if (scList.size() > 0) {
					SelectClassData temp = scList.get(0);
					// indexOf returns -1 when the previously chosen class is not among the loaded
					// rows; it is then only dropped from scList.
					int i = classList.indexOf(temp);
					if (i != -1) {
						classList.get(i).setSelect(false);
					}
					scList.remove(temp);
				}
				classList.get(position).setSelect(true);
				scList.add(classList.get(position));
			} else {
				classList.get(position).setSelect(false);
				scList.remove(classList.get(position));
			}
		}
		
		// Redraws the rows so their select flags show the new state.
		listAdapter.notifyDataSetChanged();

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.lay_title_bar_back:
			finish();
			break;
			case R.id.lay_bar_collect:
				resultActivity();
				break;
		default:
			break;
		}
	}

	private void resultActivity(){
		// Subscribers receive the whole scList; the two other screens are closed so the user
		// returns past the whole selection flow.
		EventBus.getDefault().post(new SelectClassEvent(scList));
		TeacherApplication.instance.finishActivity(SearchInputActivity.class);
		TeacherApplication.instance.finishActivity(SelectClassActivity.class);
		finish();
	}


	@Override
	public void onFailure(String type, String infomation) {
		// Undoes the load-more increment; page 1 stays at 1.
		if (mDataIndex > 1) {
			mDataIndex--;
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
	
	/**
	 * 解析班级消息数据
	 * 
	 * @param result
	 */
	private void analysisData(String result) {
		try {
			JSONObject obj = new JSONObject(result);

				// Only page 1 replaces the list; a load-more page is appended.
				if (mDataIndex == 1) {
					classList.clear();
				}

				JSONArray array = obj.getJSONArray("Data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						// 判断是否被选中
						boolean flag = false;
						SelectClassData thData = null;
						// Matches by classId against the chosen classes so that a selected class
						// keeps its identity and checked state after reload.
						for (SelectClassData scd : scList) {
							if (scd.getID().equals(data.getString("classId"))) {
								flag = true;
								thData = scd;
								break;
							}
						}

						SelectClassData scd;
						if (flag) {
							// The existing selected object is added instead of a new copy built
							// from the JSON.
							classList.add(thData);
						} else {
							scd = new SelectClassData();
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
				}
		
			
			if (classList.size() != 0) {

				tv_nodata.setVisibility(View.GONE);
				lvSelectClass.setVisibility(View.VISIBLE);
				listAdapter.notifyDataSetChanged();
				// Load-more stays enabled only if this page returned rows; for example, page 3
				// with 0 rows after 40 loaded rows gives false.
				lvSelectClass.loadComplete(array != null && array.length() != 0);
			} else {
				// Nothing loaded at all: the list is hidden, the no-data text is shown and a toast
				// is raised.
				lvSelectClass.loadComplete(false);
				tv_nodata.setVisibility(View.VISIBLE);
				lvSelectClass.setVisibility(View.GONE);
				Tips.tipShort(SearchSelectClassActivity.this, "未搜索到您要查找的班级");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
