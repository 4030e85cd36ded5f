/*
 * Shows the user's saved materials as a paged, pull-to-refresh list. On create it first shows the
 * cached first page, then requests pages from the request engine. Replies come to onSuccessData
 * keyed by a type tag. For list replies, parserData replaces the list on page 1 or appends on
 * later pages and sets whether load-more stays on, and bindData hands the list to the adapter.
 * Tapping an item opens a detail screen chosen by storePoint and file type, or first requests a
 * download URL and then opens the PDF reader. pageNo is shared state across refresh, load-more,
 * onResume and the callbacks.
 */
package com.drasato.studybroad.ui.mymodule.mycollect.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.PDFReadActivity;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreRecyclerView;
import com.drasato.studybroad.customview.loadmore.OnItemClickListener;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.tool.ACache;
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

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.listView)
    LoadMoreRecyclerView mListView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.fl_search)
    FrameLayout fl_search;
    private RequestEngineImpl mRequest;
    private ProfileAdapter mAdapter;
    /**
     * Current page; 1 means the next parsed reply replaces the list, any higher value means it is
     * appended.
     */
    private int pageNo = 1;
    /**
     * Also the threshold for the last page: a reply with fewer items turns load-more off.
     */
    private int pageSize = 10;
    private ArrayList<Profile> mDataList;
    /**
     * Only set here, so every list request is unfiltered; searching happens in SearchInputActivity
     * instead.
     */
    private String keyWords = "";
    /**
     * ACache key under which the raw JSON of the latest first-page reply is kept.
     */
    private static final String CACHE_PATH = "PROFILE_COLLECT_CACHE_PATH";
    /**
     * Id of the most recently tapped item, kept so the download-URL request and the PDF reader
     * launched from its async reply use the same id.
     */
    private String stid;
    private FileType fileType;//文件地址

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_collect, "我的收藏", this);
        return mRootManager;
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
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ProfileAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);
        // true keeps load-more enabled until a short page is parsed.
        mListView.loadComplete(true);
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Posting defers the work until the layout is attached, so the refresh spinner can show
        // before the first page is requested.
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
        // bindData dereferences mAdapter, so this must run after initViews has created it; pageNo
        // is still 1, so cached data replaces the list.
        loadCacheData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Returning to the screen reloads from page 1, dropping any appended pages once the reply
        // arrives.
        pageNo = 1;
        loadData();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void loadCacheData() {
        // A missing cache entry yields an empty or null string, which parserData skips, leaving
        // the list empty.
        String resp = ACache.get(this).getAsString(CACHE_PATH);
        parserData(resp);
        bindData();
    }

    @Override
    public void bindListener() {
        fl_search.setOnClickListener(this);
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page, so the reply replaces the list.
                pageNo = 1;
                loadData();
            }
        });

        mListView.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                // Incremented before the request; onFailure rolls it back if the page fails.
                pageNo++;
                loadData();
            }
        });
        mAdapter.setmOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Position indexes mDataList, the same list bindData last gave the adapter.
                Profile model = mDataList.get(position);
                if (model != null) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    String storePoint = model.storePoint;
                    stid = model.mate_ID;
                    // "2" opens the public-class detail with the id as both Mate_ID and ST_ID; "1"
                    // branches on file type; any other value does nothing.
                    if (storePoint.equals("2")) {
                        bundle.putString("Mate_ID", stid);
                        bundle.putString("ST_ID", stid);
                        bundle.putString("fileName", model.materialsName);
                        intent.putExtra("isFromTask", true);
                        intent.putExtras(bundle);
                        intent.setClass(MyCollectActivity.this, DataPublicclassDetailTestActivity.class);
                        startActivity(intent);
                    } else if (storePoint.equals("1")) {
                        String type = model.fileType;
                        // Audio files open the audio detail screen directly; every other type
                        // needs a download URL first.
                        if (type.equals("mp3") || type.equals("wav")) {
                            bundle.putString("ST_ID", stid);
                            bundle.putString("fileName", model.materialsName);
                            intent.setClass(MyCollectActivity.this, Mp3DetailActivity.class);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            getFileHash();
                        }
                    }
                }
            }
        });
    }


    /***
     * 获取文件下载地址
     */
    private void getFileHash() {
        HashMap<String, Object> para = new HashMap<>();
        // Uses stid, set just before from the tapped item.
        para.put("mateId", stid);
        mRequest.getFileDownloadUrl(this, para, this, "");
    }


    private void loadData() {
        // pageNo is sent as a string; the reply is handled by the collection-list case in
        // onSuccessData or onFailure.
        mRequest.mysCollects(this, pageNo + "", keyWords, pageSize, this, "");
    }

    @Override
    public void onFailure(String type, String infomation) {
        switch (type) {
            case "我的收藏数据":
                mRefreshLayout.setRefreshing(false);
                // Rolls back a failed load-more so the next scroll retries it, e.g. a failed page
                // 3 sets pageNo to 2 and the next loadMore asks for 3 again.
                if (pageNo > 1) pageNo--;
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
                // Only first-page replies are cached, so the cache always holds what loadCacheData
                // should show as page 1.
                if (pageNo == 1 && !TextUtils.isEmpty(response)) ACache.get(this).put(CACHE_PATH, response);
                break;
            case "获取文件下载地址":
                if (!TextUtils.isEmpty(response)) {
                    fileType = GsonUtils.getEntity(response, FileType.class);
                    // Each level of the reply is checked; a gap anywhere shows the file-not-found
                    // reminder instead of opening the reader.
                    if (fileType != null && fileType.Data != null && fileType.Data.gkMap != null) {
                        // stid passes along the tapped item's id with the file details.
                        PDFReadActivity.actionStartPdfReadActivity(this, fileType.Data.gkMap.getFilename(), fileType.Data.gkMap.getFullpath(), fileType.Data.gkMap.getFilename(), fileType.Data.gkMap.getFilehash(),stid);
                    } else {
                        TeacherApplication.showRemind("没找着当前文件");
                    }
                }
                break;
        }
    }

    private void parserData(String reponse) {
        if (!TextUtils.isEmpty(reponse)) {
            try {
                JSONObject object = new JSONObject(reponse);
                // A missing or non-array Data leaves both the list and the load-more state
                // untouched.
                JSONArray array = object.optJSONArray("Data");
                if (array != null) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    ArrayList<Profile> models = gson.fromJson(array.toString(), new TypeToken<ArrayList<Profile>>() {
                    }.getType());
                    if (pageNo == 1) {
                        // Page 1 swaps in the new list object, which is why bindData must hand the
                        // list to the adapter again.
                        mDataList = models;
                    } else {
                        if (mDataList == null) {
                            mDataList = new ArrayList<>();
                        }
                        mDataList.addAll(models);
                    }
                    if (models != null) {
                        // With pageSize 10, a reply of 7 items turns load-more off, while a full
                        // 10 keeps it on; the end is found only when a later page comes back
                        // short.
                        if (models.size() < pageSize) {
                            mListView.loadComplete(false);
                        } else
                            mListView.loadComplete(true);
                    } else {
                        mListView.loadComplete(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void bindData() {
        // Needed after every parse because parserData may have replaced mDataList with a new
        // object.
        mAdapter.updateListView(mDataList);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                // Plays the slide-out animation for the closing screen.
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;
            case R.id.fl_search:

                SearchInputActivity.goSearchInputActivity(MyCollectActivity.this, 5);
                break;
        }
    }

}
