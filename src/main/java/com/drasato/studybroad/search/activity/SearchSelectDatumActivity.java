/*
 * Lists teaching materials of a project that match a keyword, and returns the tapped item to the
 * caller. Loading runs in two steps: the filter conditions are requested first, and their reply,
 * success or failure, triggers the materials query. The filter entries in datumTypeList feed a
 * popup. Choosing a filter changes schoolId and reloads page 1. Both replies come through the same
 * callbacks and are told apart by their type string. Tapping a material posts a
 * SelectDatumDataEvent and closes this screen along with the search input and material selection
 * screens.
 */
package com.drasato.studybroad.search.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectDatumData;
import com.drasato.studybroad.bean.SelectDatumTypeData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.customview.popupwindow.SelectDaturmPopupWindow;
import com.drasato.studybroad.event.SelectDatumDataEvent;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.taskmodule.activity.SelectDatumActivity;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectDatumAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**选择资料 (带集团资料)
 */
public class SearchSelectDatumActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener{
	
	
	
	private LoadMoreListView lvSelectClass;

	private RelativeLayout rl_search_select_class;

	private TextView classfm_nodata_tv;

	/**
	 * Materials shown in the list; page 1 replaces them and later pages append.
	 */
	private List<SelectDatumData> datumList = new ArrayList<SelectDatumData>();
	
	/**
	 * Filter entries for the popup, handed to it at construction and filled later by the condition
	 * reply or the failure fallback.
	 */
	private List<SelectDatumTypeData> datumTypeList = new ArrayList<SelectDatumTypeData>();
	
	private SwipeRefreshLayout mRefreshLayout;
	private SelectDatumAdapter listAdapter;
	private SelectDaturmPopupWindow sdpWindow;

	
	private String projectCode;
	/**
	 * Sent with every materials query; replaced by the chosen filter's sCode.
	 */
	private String schoolId = "";
	/**
	 * Numeric sType of the last chosen filter.
	 */
	private int condition;
	/**
	 * 1-based page number for the materials query.
	 */
	private int mDataIndex = 1;
	private String keyWord = "";

  @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_search_select_datum, "全部资料", this);
        return mRootManager;
    }
  
	@Override
	protected void getIntentvalue() {

		projectCode=getIntent().getStringExtra("projectCode");
		schoolId = getIntent().getStringExtra("schoolId");
		keyWord=getIntent().getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
	}

	@Override
	public void init() {

		// The activity is passed as a listener, and its onItemClick indexes datumTypeList, so
		// clicks from the filter popup land there.
		sdpWindow = new SelectDaturmPopupWindow(this, this,datumTypeList);
		// 设置SelectPicPopupWindow弹出窗体可点击
		sdpWindow.setOutsideTouchable(true);
		// 设置弹出窗体可获得焦点
		sdpWindow.setFocusable(true);

	}

	@Override
	protected void findViews() {
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
		lvSelectClass = (LoadMoreListView) findViewById(R.id.lv_select_class);
		rl_search_select_class = (RelativeLayout) findViewById(R.id.rl_search_select_class);
		classfm_nodata_tv = (TextView) findViewById(R.id.classfm_nodata_tv);
  
	}

	@Override
	protected void initViews() {

		// The search bar in this layout is hidden.
		rl_search_select_class.setVisibility(View.GONE);

	  listAdapter = new SelectDatumAdapter(this, datumList);
		lvSelectClass.setAdapter(listAdapter);

		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,  
					android.R.color.holo_green_light, android.R.color.holo_orange_light,  
					android.R.color.holo_red_light);
		
		// The first load fetches filter conditions, not materials; the materials query follows
		// from the callbacks.
		mRefreshLayout.post(new Runnable()  
        {  
            @Override  
            public void run()  
            {  
                mRefreshLayout.setRefreshing(true);  
                queryMaterialsCondition();
            }  
        });
	}

	@Override
	protected void bindListener() {

		// List rows use their own listener, because the activity's onItemClick is for filter
		// entries.
		lvSelectClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    @Instrumented
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        resultActivity( datumList.get(position));
                    }
                });
		
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()  
        {  
            @Override  
            public void onRefresh()  
            {  
            	// Page 1 makes analysisMaterialsData clear the list and rebind the adapter.
            	mDataIndex = 1;
				queryMaterials();
            }  
        });
		
		lvSelectClass.loadComplete(true);
		lvSelectClass.setLoadMoreListener(new ILoadMoreCallback() {
			
			@Override
			public void loadMore() {
				// On failure of the "选择资料" request, onFailure rolls this back.
				mDataIndex ++;
				queryMaterials();
			}
		});
	}


	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		

		// The title becomes the chosen filter's name.
		mRootManager.setTitle(datumTypeList.get(position).getsName());
		mRootManager.showIvUnder(R.drawable.under_icon,this);
		
		// A new filter always restarts from page 1.
		mDataIndex =1;
		// parseInt needs a numeric sType; the built-in entries use "0", "1" and "3", and server
		// entries use "2".
		condition=Integer.parseInt(datumTypeList.get(position).getsType());
		schoolId = datumTypeList.get(position).getsCode();
		
		queryMaterials();
		
		sdpWindow.dismiss();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {

		case R.id.lay_title_bar_back:
			finish();
			break;
	
		default:
			break;
		}
	}

	private void resultActivity(SelectDatumData sdd){
		EventBus.getDefault().post(new SelectDatumDataEvent(sdd));
		TeacherApplication.instance.finishActivity(SearchInputActivity.class);
		TeacherApplication.instance.finishActivity(SelectDatumActivity.class);
		finish();
	}

	/**
	 * Failures are routed by request type; the dialog is closed for every type.
	 */
	@Override
	public void onFailure(String type, String infomation) {
		mRefreshLayout.setRefreshing(false);
		lvSelectClass.loadComplete(true);
		switch (type) {
		case "查询资料的筛选条件":
			// If the conditions cannot be loaded, materials are still queried and the popup gets
			// three fixed filters: all, mine and group.
			queryMaterials();
			datumTypeList.add(new SelectDatumTypeData("全部资料", "0", true));
			datumTypeList.add(new SelectDatumTypeData("我的资料", "1", false));
			datumTypeList.add(new SelectDatumTypeData("集团的资料", "3", false));
			sdpWindow.setWindowHight();
			break;
		case "选择资料":
			// Rolls back a load-more page so that it can be retried.
			if (mDataIndex > 1) {
				mDataIndex--;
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
		case "查询资料的筛选条件":
			// The materials query starts before the conditions are parsed; both use separate
			// lists.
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
	
	
	private void queryMaterials(){
		LodDialogClass.showCustomCircleProgressDialog(SearchSelectDatumActivity.this,
				null, "加载中...");
		   // The page is sent as a string; this activity receives the reply under type "选择资料".
		   RequestEngineImpl.getInstance().queryMaterials(SearchSelectDatumActivity.this, projectCode, keyWord, schoolId, String.valueOf(mDataIndex), this,"");
	}
	
	
	private void queryMaterialsCondition(){
		LodDialogClass.showCustomCircleProgressDialog(SearchSelectDatumActivity.this,
				null, "加载中...");
		RequestEngineImpl.getInstance().queryMaterialsCondition(SearchSelectDatumActivity.this, projectCode, SearchSelectDatumActivity.this, "");
	}
	
	private void analysisMaterialsData(String result){
		try {
			JSONObject obj = new JSONObject(result);
					
				// Page 1 also builds a new adapter over the same list and rebinds it, so
				// listAdapter must not be cached elsewhere.
				if (mDataIndex == 1) {
						datumList.clear();
						listAdapter = new SelectDatumAdapter(SearchSelectDatumActivity.this, datumList);
						lvSelectClass.setAdapter(listAdapter);
					}
				

				JSONArray array = obj.getJSONArray("Data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						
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
			
			if (datumList.size() != 0) {
				listAdapter.notifyDataSetChanged();
				// Load-more stays enabled only if this page returned rows.
				lvSelectClass.loadComplete(array != null && array.length() != 0);
				mRefreshLayout.setVisibility(View.VISIBLE);
				classfm_nodata_tv.setVisibility(View.GONE);
			} else {
				// With no results at all, the whole refreshable list is hidden and the no-data
				// text is shown.
				mRefreshLayout.setVisibility(View.GONE);
				classfm_nodata_tv.setVisibility(View.VISIBLE);
				Tips.tipShort(SearchSelectDatumActivity.this, "未搜索到您要查找的资料");
				lvSelectClass.loadComplete(false);
			}

		} catch (Exception e) {
			// Parse errors are only printed; rows added before the error stay in datumList.
			e.printStackTrace();
		}
	}
	
	
	
	/**
	 * Builds the filter list in a fixed order: all (type 0, preselected), mine (type 1), one entry
	 * per returned item with type "2" and its sCode, then group (type 3). For example, two items
	 * in "Data" give five entries. The list is appended to without clearing.
	 */
	private void analysisMaterialsConditionData(String result) {
		try {
			JSONObject obj = new JSONObject(result);
				if (mDataIndex == 1) {
					datumList.clear();
				}
				datumTypeList.add(new SelectDatumTypeData("全部资料", "0", true));
				datumTypeList.add(new SelectDatumTypeData("我的资料", "1", false));
				JSONArray array = obj.getJSONArray("Data");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject data = array.getJSONObject(i);
						SelectDatumTypeData sdtd = new SelectDatumTypeData();
						
						sdtd.setsCode(data.getString("sCode"));
						sdtd.setsName(data.getString("sName"));
						sdtd.setsType("2");
						datumTypeList.add(sdtd);
					}
				}
				datumTypeList.add(new SelectDatumTypeData("集团的资料", "3", false));
				
					if (datumList.size() != 0) {
						listAdapter.notifyDataSetChanged();
					}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the popup height is updated even when parsing fails.
		sdpWindow.setWindowHight();
	}

}
