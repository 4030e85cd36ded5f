/*
 * Pages through the search results of one material tag and opens a chosen item. The host
 * activity's intent supplies the keyword, the tag, the region type and the filters. loadData
 * combines them with the current pageNo into a list request. Its answer comes back through
 * onSuccessData, where parserData replaces or extends mDataList, and a failure rolls pageNo back.
 * Pull-to-refresh resets pageNo to 1 and load-more increments it before requesting. Tapping a row
 * either starts a player directly or first requests a download address, with the item id kept in
 * stid until that answer arrives.
 */
package com.drasato.studybroad.search.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;
import com.drasato.studybroad.customview.loadmore.OnItemClickListener;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 搜索资料: the materials list of one tag (ProfileListFragment's request) for the keyword, under the
 * region and filters the materials screen had when the search started.
 */
public class SearchProfileFragment extends BasePageFragment implements View.OnClickListener {

    private ImageView searchinput_back_btn;
    private TextView tv_nodata;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadMoreRecyclerView mListView;
    private ProfileAdapter mAdapter;
    /**
     * Shared with the adapter, which is built on this list; parserData changes it in place.
     */
    private List<Profile> mDataList = new ArrayList<>();

    private String keyWord;
    private Tag tag;
    private ProfileType currentProfileType;
    private String labelId;
    private String year;
    private String materialsType;
    /**
     * One-based page index sent with each request; in parserData it also decides whether a page
     * replaces or extends the list.
     */
    private int pageNo = 1;
    /**
     * Never sent; only compared with the length of a returned page to tell whether more pages
     * follow.
     */
    private int pageSize = 10;
    /**
     * Id of the last tapped item, kept until the download-address reply needs it for the PDF
     * reader.
     */
    private String stid;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_searchprofile;
    }

    @Override
    protected void getIntentvalue() {
        // Everything comes from the host activity's intent rather than the fragment's arguments;
        // missing extras stay null.
        Intent intent = getActivity().getIntent();
        keyWord = intent.getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
        tag = (Tag) intent.getSerializableExtra("tag");
        currentProfileType = (ProfileType) intent.getSerializableExtra("currentProfileType");
        labelId = intent.getStringExtra("labelId");
        year = intent.getStringExtra("year");
        materialsType = intent.getStringExtra("materialsType");
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        View root = getView();
        // Uses getView, so this must run after the fragment's view exists.
        searchinput_back_btn = (ImageView) root.findViewById(R.id.searchinput_back_btn);
        tv_nodata = (TextView) root.findViewById(R.id.tv_nodata);
        mRefreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.swipe_refresh_layout);
        mListView = (LoadMoreRecyclerView) root.findViewById(R.id.listView);
    }

    @Override
    public void initViews() {
        tv_nodata.setText("未搜索到相关资料");
        tv_nodata.setVisibility(View.GONE);
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ProfileAdapter(getActivity(), mDataList);
        mListView.setAdapter(mAdapter);
        // The spinner is shown before the first request and hidden by onSuccessData or onFailure
        // when the list answer arrives.
        mRefreshLayout.setRefreshing(true);
        loadData();
    }

    @Override
    protected void bindListener() {
        searchinput_back_btn.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Page 1 makes parserData replace the list instead of appending to it.
                pageNo = 1;
                loadData();
            }
        });
        mListView.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                // Incremented before the request; onFailure undoes it so the same page is asked
                // for again.
                pageNo++;
                loadData();
            }
        });
        // mAdapter is created in initViews, so initViews must have run before this.
        mAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                openProfile(mDataList.get(position));
            }
        });
    }

    private void loadData() {
        // The same request as ProfileListFragment.loadData, with the keyword filled in.
        HashMap<String, Object> params = new HashMap<>();
        // The page index is sent as text.
        params.put("pageIndex", pageNo + "");
        params.put("keyWord", keyWord);
        // A leading comma is dropped, so ",12,34" becomes "12,34"; null stays null.
        params.put("labelId", labelId != null && labelId.startsWith(",") ? labelId.substring(1) : labelId);
        params.put("year", year);
        params.put("materialsType", materialsType);
        // condition is normally the type's code; a type with a city sends condition "2" and that
        // code as schoolId instead, and no type at all sends "0".
        if (currentProfileType != null) {
            params.put("condition", currentProfileType.getsCode());
            if (!TextUtils.isEmpty(currentProfileType.getsCity())) {
                params.put("condition", "2");
                params.put("schoolId", currentProfileType.getsCode());
            }
        } else {
            params.put("condition", "0");
        }
        // The answer arrives tagged "资料列表" in onSuccessData or onFailure; tag must have been put
        // in the intent, since its Code is read here.
        RequestEngineImpl.getInstance().getProfileList(getActivity(), tag.Code, params, this, "");
    }

    /**
     * As in the materials list: videos ("2") and mp3/wav files open their players, other files the
     * PDF reader once their download address is known.
     */
    private void openProfile(Profile profile) {
        stid = profile.mate_ID;
        Bundle bundle = new Bundle();
        Intent intent = new Intent();
        // The id goes under both Mate_ID and ST_ID for the video screen.
        if (profile.storePoint.equals("2")) {
            bundle.putString("Mate_ID", stid);
            bundle.putString("ST_ID", stid);
            bundle.putString("fileName", profile.materialsName);
            intent.putExtra("isFromTask", true);
            intent.putExtras(bundle);
            intent.setClass(getActivity(), DataPublicclassDetailTestActivity.class);
            startActivity(intent);
        } else if (profile.storePoint.equals("1")) {
            if (profile.fileType.equals("mp3") || profile.fileType.equals("wav")) {
                bundle.putString("ST_ID", stid);
                bundle.putString("fileName", profile.materialsName);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), Mp3DetailActivity.class);
                startActivity(intent);
            } else {
                // Other files need their address first; the reply tagged "获取文件下载地址" then opens the
                // reader using stid.
                HashMap<String, Object> para = new HashMap<>();
                para.put("mateId", stid);
                RequestEngineImpl.getInstance().getFileDownloadUrl(getActivity(), para, this, "");
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.searchinput_back_btn:
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "资料列表":
                mRefreshLayout.setRefreshing(false);
                parserData(response);
                break;
            case "获取文件下载地址":
                // A reply without Data or gkMap is reported as a missing file instead of opening
                // the reader.
                FileType fileType = GsonUtils.getEntity(response, FileType.class);
                if (fileType != null && fileType.Data != null && fileType.Data.gkMap != null) {
                    PDFReadActivity.actionStartPdfReadActivity(getActivity(), fileType.Data.gkMap.getFilename(),
                            fileType.Data.gkMap.getFullpath(), fileType.Data.gkMap.getFilename(),
                            fileType.Data.gkMap.getFilehash(), stid);
                } else {
                    Tips.tipShort(getActivity(), "没找着当前文件");
                }
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Only list failures are handled here; a failed address request leaves the screen as it
        // is.
        if ("资料列表".equals(type)) {
            if (pageNo > 1) {
                // Rolls back loadMore's increment; page 1 is never lowered.
                pageNo--;
            }
            mRefreshLayout.setRefreshing(false);
            // Passes true, as parserData does while more pages may follow, so load-more stays
            // available to try the same page again.
            mListView.loadComplete(true);
        }
    }

    private void parserData(String response) {
        try {
            // A missing Data array counts as an empty page.
            JSONArray array = new JSONObject(response).optJSONArray("Data");
            List<Profile> items = array == null ? new ArrayList<Profile>()
                    : new Gson().<List<Profile>>fromJson(array.toString(), new TypeToken<List<Profile>>() {
            }.getType());
            // Page 1 replaces the list, and later pages append to it.
            if (pageNo == 1) {
                mDataList.clear();
            }
            mDataList.addAll(items);
            // A page shorter than pageSize is the last one.
            mListView.loadComplete(items.size() >= pageSize);
        } catch (Exception e) {
            // A reply that fails to parse leaves the list as it was, and the lines below still
            // refresh the adapter and the empty label.
            e.printStackTrace();
        }
        mAdapter.updateListView(mDataList);
        // The empty label follows the whole list, not the last page: an empty third page keeps it
        // hidden.
        tv_nodata.setVisibility(mDataList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
