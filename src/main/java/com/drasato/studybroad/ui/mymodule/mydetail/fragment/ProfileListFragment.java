/*
 * Shows a paged, pull-to-refresh list of study materials for one Tag and opens the item the user
 * taps. loadData builds the query from the page number, label ids, year, materials type and the
 * current ProfileType, then sends it for the tag's code. The reply comes back by its type string
 * to onSuccessData, which parses a page into mDataList (replacing it on page 1, appending
 * otherwise) and hands it to the adapter. A tap opens a video screen or an audio screen, or else
 * requests a download address and then opens a PDF reader. setTag must be called before loading,
 * or loadData only stops the spinner.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;
import com.drasato.studybroad.customview.loadmore.OnItemClickListener;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.mymodule.mycollect.adapter.ProfileAdapter;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.FileType;
import com.drasato.studybroad.ui.mymodule.mycollect.bean.Profile;
import com.drasato.studybroad.ui.mymodule.mydetail.activity.Mp3DetailActivity;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.Tag;
import com.drasato.studybroad.ui.mymodule.video.DataPublicclassDetailTestActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileListFragment extends BasePageFragment{
	@BindView(R.id.swipe_refresh_layout)
	SwipeRefreshLayout          mRefreshLayout;
	@BindView(R.id.listView)
	LoadMoreRecyclerView        mListView;
	private ProfileAdapter      mAdapter;
	private ArrayList<Profile>  mDataList;

	private RequestEngineImpl   mRequest;
	private Tag                 tag;//要显示的标签
	/**
	 * Pages are 1-based; load-more raises this before requesting, and onFailure lowers it again so
	 * the same page is retried.
	 */
	private int                 pageNo    = 1;
	/**
	 * Used only to detect the last page: a reply with fewer than 10 items turns load-more off.
	 */
	private int                 pageSize  = 10;
	private String              labelId   = "";
	private String              year      = "";//年份
	private String              materialsType   = "";

	private FileType           fileType;
	private ProfileType      currentProfileType;
	/**
	 * Kept from the tap until the download-address reply arrives, so the PDF reader receives the
	 * material id.
	 */
	private String              stid;



	public void setTag(Tag tag) {
		this.tag = tag;
	}
	public static ProfileListFragment getInstance() {
		return new ProfileListFragment();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_profile_list;
	}

	@Override
	protected void getIntentvalue() {

	}

	@Override
	protected void init() {
		mRequest = RequestEngineImpl.getInstance();
		mDataList = new ArrayList<>();
	}


	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows on return to this screen without fetching again.
		if(mAdapter!=null){
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void findViews() {
		ButterKnife.bind(this,getView());
	}

	@Override
	protected void bindListener() {
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Restarting at page 1 makes parserData replace the list rather than append to it.
				pageNo = 1;
				loadData();
			}
		});
		mListView.setLoadMoreListener(new ILoadMoreCallback() {
			@Override
			public void loadMore() {
				pageNo++;
				loadData();
			}
		});
		// mAdapter is created in initViews, so that must have run before listeners are bound.
		mAdapter.setmOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(View view, int position) {
				// position indexes mDataList, the same list the adapter was built with.
				Profile itemSub = mDataList.get(position);
				if (itemSub != null) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					final String storePoint = itemSub.storePoint;
					stid = itemSub.mate_ID;
					// storePoint "2" opens the video screen and "1" a file; any other value does
					// nothing.
					if(storePoint.equals("2")){//视频
						// The same material id is passed under both keys.
						bundle.putString("Mate_ID", stid);
						bundle.putString("ST_ID", stid);
						bundle.putString("fileName", itemSub.materialsName);
						intent.putExtra("isFromTask",true);
						intent.putExtras(bundle);
						intent.setClass(getActivity(), DataPublicclassDetailTestActivity.class);
						getActivity().startActivity(intent);

					}else if(storePoint.equals("1")){
						final String type = itemSub.fileType;
						// Audio files open the player directly; every other file type first needs
						// a download address, and onSuccessData continues the flow.
						if (type.equals("mp3") || type.equals("wav")) {
							bundle.putString("ST_ID", stid);
							bundle.putString("fileName", itemSub.materialsName);
							intent.setClass(getActivity(), Mp3DetailActivity.class);
							intent.putExtras(bundle);
							getActivity().startActivity(intent);
						} else {
							getFileHash(stid);
						}
					}
				}
			}
		});
	}
	/**
	 * 获取文件的fileHash
	 */
	private void getFileHash(String mateId) {
		HashMap<String,Object> para = new HashMap<>();
		para.put("mateId",mateId);
		// The reply comes back to onSuccessData under the download-address type, which opens the
		// PDF reader.
		RequestEngineImpl.getInstance().getFileDownloadUrl(getActivity(),para,this,"");
	}
	@Override
	public void initViews() {
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mAdapter = new ProfileAdapter(getActivity(), mDataList);
		mListView.setAdapter(mAdapter);
		// 加载控件滚动的颜色标准
		mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
				android.R.color.holo_green_light, android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// 加载数据
		loadData();
	}

	/**
	 * 设置筛选条件
	 */
	public void setCurrentProfileType(ProfileType currentProfileType){
		this.currentProfileType = currentProfileType;
	}
	/**
	 * 重置单页面参数
	 */
	public void reset(){
		// year is not reset here; only the refresh that takes filters changes it.
		pageNo = 1;//查询的第几页
		labelId = "";
		materialsType = "";
	}

	/**
	 * 切换显示地区
	 */
	public void refresh(ProfileType profileType){
		// Changing the profile type starts again from page 1 with label and type filters cleared,
		// and shows the spinner while loading.
		reset();
		this.currentProfileType = profileType;
		mRefreshLayout.setRefreshing(true);
		loadData();
	}

	/**
	 * 按筛选条件刷新
	 */
	public void refresh(String labelId,String materialsType,String year){
		// Applying new filters always restarts at page 1 so the old pages are dropped.
		pageNo = 1;
		this.year = year;
		this.labelId = labelId;
		this.materialsType = materialsType;
		mRefreshLayout.setRefreshing(true);
		loadData();
	}

	private void loadData() {
		// Without a tag there is no code to request, so loading stops and the spinner is hidden.
		if (tag == null) {
			mRefreshLayout.setRefreshing(false);
			return;
		}
		HashMap<String,Object> params = new HashMap<>();
		params.put("pageIndex",pageNo + "");//查询的第几页
		params.put("keyWord",""); //查询的内容
		// labelId may come from a filter that joins ids with a leading comma; getFilterId removes
		// it.
		params.put("labelId",getFilterId(labelId));
		params.put("year",year);
		params.put("materialsType",materialsType);
		
		if(currentProfileType!=null){
			// By default the condition is the type's code; when the type has a city, the condition
			// becomes "2" and the code is sent as schoolId instead.
			params.put("condition",currentProfileType.getsCode());
			if(!TextUtils.isEmpty(currentProfileType.getsCity())){
				params.put("condition","2");
				params.put("schoolId",currentProfileType.getsCode());
			}
		}else{
			// With no ProfileType selected, condition "0" is sent.
			params.put("condition","0");//全部
		}

		mRequest.getProfileList(getActivity(),tag.Code,params,this,"");
	}
	//去掉开头的逗号
	private String getFilterId(String strId) {
		// Null or empty input is returned unchanged; only one leading comma is removed, for
		// example ",7,9" becomes "7,9".
		if (TextUtils.isEmpty(strId)) {
			return strId;
		}
		if(strId.startsWith(",")){
			strId = strId.substring(1, strId.length());
		}
		return strId;
	}

	@Override
	public void onFailure(String type, String infomation) {
		// Only list-request failures are handled; the page rollback means the next load-more asks
		// for the same page again.
		switch (type){
			case "资料列表":
				if (pageNo > 1) {
					pageNo--;
				}
				mRefreshLayout.setRefreshing(false);
				// Passes true, the same value parserData uses after a full page, so load-more
				// stays available for a retry.
				mListView.loadComplete(true);
				break;
		}
	}

	@Override
	public void onSuccessData(String response, String type, String parameters) {
		switch (type){
			case "资料列表":
				// The spinner stops before parsing, so it is hidden even if the reply cannot be
				// parsed.
				mRefreshLayout.setRefreshing(false);
				parserData(response);
				bindData();
				break;
			case "获取文件下载地址":
				if(!TextUtils.isEmpty(response)){
					fileType = GsonUtils.getEntity(response,FileType.class);
					// All three levels must be present before the reader opens; otherwise a "file
					// not found" toast is shown.
					if(fileType != null && fileType.Data != null && fileType.Data.gkMap != null){
						PDFReadActivity.actionStartPdfReadActivity(getActivity(),fileType.Data.gkMap.getFilename(),fileType.Data.gkMap.getFullpath(),fileType.Data.gkMap.getFilename(),fileType.Data.gkMap.getFilehash(),stid);
					}else{
						Tips.tipShort(getActivity(),"没找着当前文件");
					}
				}
				break;
		}
	}

	private void parserData(String response) {
		if(!TextUtils.isEmpty(response)){
			try {
				JSONObject jsonObject = new JSONObject(response);
				JSONArray respData = jsonObject.optJSONArray("Data");
				if (respData != null) {
					Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
					ArrayList<Profile> items = gson.fromJson(respData.toString(), new TypeToken<ArrayList<Profile>>() {}.getType());
					if (mDataList == null) {
						mDataList = new ArrayList<>();
					}
					// Page 1 replaces the list and later pages append to it, so refresh and
					// load-more share one list.
					if (pageNo == 1) {
						mDataList.clear();
						mDataList.addAll(items);
					} else {
						mDataList.addAll(items);
					}
					if (items != null) {
						// A short page means no more data, for example 4 items against a page size
						// of 10.
						if (items.size() < pageSize) {
							mListView.loadComplete(false);
						} else {
							mListView.loadComplete(true);
						}
					} else {
						mListView.loadComplete(true);
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{
			// An empty reply shows a retry toast and leaves the list unchanged.
			Tips.tipShort(getActivity(),"请求失败，请重新操作!");
		}
	}

	private void bindData() {
		// The adapter receives the same list instance it was built with, now holding the merged
		// pages.
		mAdapter.updateListView(mDataList);
	}
}
