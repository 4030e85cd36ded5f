/*
 * Searches the user's collected materials by keyword and shows the results in a paged load-more
 * list with pull-to-refresh. Requests go through RequestEngineImpl with this activity as the
 * callback, and replies arrive in onSuccessData or onFailure, told apart by their type string.
 * pageNo is the shared paging state: refresh resets it to 1, load-more raises it, and a failed
 * load rolls it back. Tapping an item opens a detail screen, or, for non-audio files, asks for a
 * download address and then opens the PDF reader.
 */
package com.drasato.studybroad.search.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;
import com.drasato.studybroad.customview.loadmore.OnItemClickListener;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mycollect.adapter.ProfileAdapter;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.Profile;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.Mp3DetailActivity;
import com.drasato.studybroad.ui.mymodule.video.DataPublicclassDetailTestActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchMyCollectActivity extends BaseActivity implements View.OnClickListener {

	@BindView(R.id.listView) LoadMoreRecyclerView mListView;
	@BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout mRefreshLayout;
	@BindView(R.id.tv_nodata) TextView tv_nodata;
	
	private ProfileAdapter mAdapter;
	private ArrayList<Profile> mDataList;
	private RequestEngineImpl mRequest;
	private FileType fileType;
	private String stid;
	/**
	 * pageNo is 1-based; a page shorter than pageSize ends further loading in parserData.
	 */
	private int pageNo = 1;
	private int pageSize = 10;
	private String keyWords = "";

	@Override
	protected RootViewManager getRootViewManager() {

		RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
		// Passing this as the listener routes the title bar's back button to onClick.
		mRootManager.setContentView(R.layout.activity_collect_search, "我的收藏", this);

		return mRootManager;
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Redraws the rows when returning from a detail screen; the adapter is still null until
	    // initViews runs.
	    if(mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
	}

	@Override
	protected void getIntentvalue() {
		// The keyword comes from SearchInputActivity and is null if the extra is absent.
		keyWords = getIntent().getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
	}

	@Override
	protected void init() {
	    
	    ConstantClickEvent.clickEvent(this, "Search_Favorite");
		
		mRequest = RequestEngineImpl.getInstance();
		mDataList = new ArrayList<Profile>();
	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this);
	}

	@Override
	protected void initViews() {
		mListView.setLayoutManager(new LinearLayoutManager(this));
		mAdapter = new ProfileAdapter(this, mDataList);
		mListView.setAdapter(mAdapter);
		// parserData later passes false here when a page comes back shorter than pageSize.
		mListView.loadComplete(true);
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
				android.R.color.holo_orange_light, android.R.color.holo_red_light);
		// Posting to the view lets the spinner show once the layout is attached, before the first
		// page is requested.
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
				mRefreshLayout.setRefreshing(true);
				loadData();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    loadData();
	}
	
	@Override
	public void bindListener() {
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Going back to page 1 makes parserData replace the list instead of appending to
				// it.
				pageNo = 1;
				loadData();
			}
		});
		
		mListView.setLoadMoreListener(new ILoadMoreCallback() {
			
			@Override
			public void loadMore() {
				// If this page fails, onFailure undoes the increment so the same page is requested
				// again.
				pageNo += 1;
				loadData();
			}
		});
		
		mAdapter.setmOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(View view, int position) {
				// storePoint "2" opens DataPublicclassDetailTestActivity, with stid sent as both
				// Mate_ID and ST_ID. storePoint "1" opens Mp3DetailActivity for mp3 or wav files
				// and requests a PDF download address for any other file type. Any other
				// storePoint value does nothing.
				Profile profile = mDataList.get(position);
				if (profile != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					String storePoint = profile.storePoint;
					// Kept in a field because getFileHash and the later download-address reply
					// both read it.
					stid = profile.mate_ID;
					if (storePoint.equals("2")) {

						//数据公示之作业
						bundle.putString("Mate_ID", stid);
						bundle.putString("ST_ID", stid);
						bundle.putString("fileName", profile.materialsName);
						intent.putExtra("isFromTask", true);
						intent.putExtras(bundle);
						intent.setClass(SearchMyCollectActivity.this, DataPublicclassDetailTestActivity.class);
						startActivity(intent);
					} else if (storePoint.equals("1")) {
						String fileType = profile.fileType;
						if (fileType.equals("mp3") || fileType.equals("wav")) {
							//mp3
							bundle.putString("ST_ID", stid);
							bundle.putString("fileName", profile.materialsName);
							intent.setClass(SearchMyCollectActivity.this, Mp3DetailActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							//pdf
							getFileHash();
						}
					}
				}
			}
		});
	}

	private void getFileHash(){
		HashMap<String, Object> para = new HashMap<String, Object> ();
		para.put("mateId", stid);
		// The reply arrives in onSuccessData under the download-address type string.
		mRequest.getFileDownloadUrl(this, para, this, "");
	}
	
	private void loadData() {
		// The page number is sent as a string.
		mRequest.mysCollects(this, pageNo + "", keyWords, pageSize, this, "");
	}

	@Override
	public void onFailure(String type, String infomation) {
		switch (type) {
		case "我的收藏数据":
			// Only pages after the first are rolled back, so pageNo never drops below 1.
			if (pageNo > 1) pageNo--;
			mRefreshLayout.setRefreshing(false);
			mListView.loadComplete(true);
			break;
		}
	}

	@Override
	public void onSuccessData(String response, String type, String parameters) {
		switch (type) {
		case "我的收藏数据":
			mRefreshLayout.setRefreshing(false);
			parserData(response);
			bindData();
			break;
		// The parsed FileType must contain Data.gkMap; its filename, full path and hash are passed
		// to the PDF reader together with stid.
		case "获取文件下载地址":
		    if( ! TextUtils.isEmpty(response)){
		        fileType = GsonUtils.getEntity(response, FileType.class);
		        if(fileType != null && fileType.Data != null && fileType.Data.gkMap != null){
		            PDFReadActivity.actionStartPdfReadActivity(this, fileType.Data.gkMap.getFilename(), fileType.Data.gkMap.getFullpath(), fileType.Data.gkMap.getFilename(), 
		                    fileType.Data.gkMap.getFilehash(), stid);
		        }else{
		            TeacherApplication.showRemind("没找着当前文件");
		        }
		    }
		}
	}

	/**
	 * Reads the "Data" array into Profile objects. Page 1 replaces the list and later pages append
	 * to it. For example, with pageSize 10, a page of 7 items calls loadComplete(false). Empty
	 * input or a missing array returns before the list or the load-more state is touched.
	 */
	private void parserData(String datalist) {
		if (TextUtils.isEmpty(datalist))
			return;
		try {
			JSONObject jsonData = new JSONObject(datalist);
			JSONArray licensearray = jsonData.optJSONArray("Data");
			if (null == licensearray)
				return;

			Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
			ArrayList<Profile> studyReportFiles = gson.fromJson(licensearray.toString(),
					new TypeToken<ArrayList<Profile>>() {
			}.getType());

			if (pageNo == 1) {
				// The list reference itself is swapped. bindData hands the new list to the
				// adapter, and item clicks read mDataList, so both follow the same list.
				mDataList = studyReportFiles;
			} else {
				if (mDataList == null)
					mDataList = new ArrayList<Profile>();
				mDataList.addAll(studyReportFiles);
			}
			if (studyReportFiles != null) {
				if (studyReportFiles.size() < pageSize) {
					mListView.loadComplete(false);
				} else {
					mListView.loadComplete(true);
				}
			} else {
				mListView.loadComplete(true);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	private void bindData() {
		// An empty result hides the list area, shows the no-data text and pops a short toast.
		mAdapter.updateListView(mDataList);

		if(mDataList == null || mDataList.size() <= 0){
			mRefreshLayout.setVisibility(View.GONE);
			tv_nodata.setVisibility(View.VISIBLE);
			Tips.tipShort(this, "未搜索到我的收藏信息");
		}else{
			mRefreshLayout.setVisibility(View.VISIBLE);
			tv_nodata.setVisibility(View.GONE);
		}
	}
	
	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the GrowingIO agent before handling it.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.lay_title_bar_back:
			finish();
			// Plays the left-in, right-out animation so leaving this screen slides back.
			overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
			break;
		}
	}
	
}
