/*
 * Searches classes for the keyword from the launching intent and pages the results into a
 * pull-to-refresh, load-more list. getRequestData resets to page 1 and calls
 * RequestEngineImpl.classroomList with this fragment as callback. onSuccessData passes the JSON to
 * analysisData, and onFailure steps the page back. Page 1 builds a new map list and
 * ClassListViewAdapter, while later pages append to the same list. Tapping a row opens
 * ClassParticularsActivity with that class's id and school id.
 */
package com.drasato.studybroad.search.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.search.activity.SearchInputActivity;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.classmodule.activity.ClassParticularsActivity;
import com.drasato.studybroad.ui.classmodule.adapter.ClassListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description 搜索班级界面
 */
public class SearchClassFragment extends BasePageFragment implements
        View.OnClickListener{

    private ImageView back;//返回按钮
    private String keyWord;//搜索关键字
    private RequestEngineImpl uei;
    private ClassListViewAdapter ap;
    private SwipeRefreshLayout mRefreshLayout;
    private TextView classfm_nodata_tv;
    private LoadMoreListView listview_class_fm;
    /**
     * Current page number: set to 1 on each refresh and raised by one for each load-more request.
     */
    private int mDataIndex;
    /**
     * Row maps read by the item click handler and given to the adapter; replaced on page 1 and
     * appended to on later pages.
     */
    private List<HashMap<String, Object>> mList1;
    private int classtype = 0;

    @Override
    protected void getIntentvalue() {
        keyWord = getActivity().getIntent().getStringExtra(SearchInputActivity.SEARCH_KEY_WORD);
        // Defaults to 0 when the extra is absent, and is sent as the type string in every request.
        classtype = getActivity().getIntent().getIntExtra("classtype",0);
    }

    @Override
    protected void init() {
        //搜索班级
        ConstantClickEvent.clickEvent(getActivity(),"Search_Class");
        uei = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
        mRefreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.swipe_refresh_layout);
        listview_class_fm = (LoadMoreListView) getActivity().findViewById(
                R.id.listview_class_fm);
        classfm_nodata_tv = (TextView) getActivity().findViewById(
                R.id.classfm_nodata_tv);
        back = (ImageView) getActivity().findViewById(R.id.searchinput_back_btn);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_searchclass;
    }

    @Override
    public void initViews() {
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        // Posted to the layout's queue so the spinner and first request start after the current
        // setup finishes.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                getRequestData();
            }
        });
    }

    @Override
    protected void bindListener() {
        back.setOnClickListener(this);
        listview_class_fm.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                try {
                    // A missing key or bad position throws inside this try and is only logged, so
                    // the tap does nothing; only classId and nSchoolId are put into the intent.
                    String sCode = mList1.get(position).get("sCode")
                            .toString();
                    String sName = mList1.get(position).get("sName")
                            .toString();
                    String classid = mList1.get(position).get("id").toString();
                    Intent it = new Intent();
                    it.putExtra("classId", classid);
                    it.putExtra("nSchoolId", mList1.get(position).get("nSchoolId").toString());
                    it.setClass(getActivity(), ClassParticularsActivity.class);
                    getActivity().startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        //下拉刷新
        mRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        getRequestData();
                    }
                });
        listview_class_fm.loadComplete(true);
        listview_class_fm.setLoadMoreListener(new ILoadMoreCallback() {
            @Override
            public void loadMore() {
                // The page advances before the request; onFailure steps it back, so a retry asks
                // for the same page again.
                ++mDataIndex;
                getData(mDataIndex,String.valueOf(classtype));
            }
        });
    }
    public void showLoading(){
        LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "加载中...");
    }
    public void goneLoading(){
        LodDialogClass.closeCustomCircleProgressDialog();
    }
    private void getRequestData() {
        // The first load and every pull-to-refresh restart from page 1, which makes analysisData
        // drop the old rows.
        mDataIndex = 1;
        showLoading();
        getData(mDataIndex,String.valueOf(classtype));
    }

    public void getData(int mIndex,String type) {
        // The last argument is passed as an empty string; responses are handled by this fragment's
        // onSuccessData and onFailure.
        uei.classroomList(getActivity(), type,String.valueOf(mIndex),keyWord, this, "");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.searchinput_back_btn://返回按钮
                getActivity().finish();
                break;
            default:
                break;
        }
    }


    private void analysisData(String response) {
        try {
            JSONObject obj1 = new JSONObject(response);
            obj1 = obj1.getJSONObject("Data");
            // Checked before parsing so page 1 starts from a fresh list while later pages keep the
            // earlier rows.
            if (mDataIndex == 1) {
                mList1 = new ArrayList<HashMap<String, Object>>();
            }
            JSONArray jarray = obj1.getJSONArray("classList");
            if (jarray != null) {
                for (int i = 0; i < jarray.length(); i++) {
                    JSONObject obj2 = jarray.getJSONObject(i);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("sCode", obj2.getString("sCode"));
                    map.put("id", obj2.getString("ID"));
                    map.put("nSchoolId", obj2.getString("nSchoolId"));
                    map.put("dtEndDate", obj2.getString("dtEndDate"));
                    map.put("sName", obj2.getString("sName"));
                    map.put("dtBeginDate", obj2.getString("dtBeginDate"));
                    // Numeric fields are stored as strings, e.g. ssCount 25 becomes "25" under
                    // stuNum; isMerge falls back to "2" when the field is missing.
                    map.put("stuNum", obj2.getInt("ssCount") + "");
                    map.put("classStatus", obj2.getInt("classStatus") + "");
                    map.put("isMerge", obj2.has("isMerge") ? obj2.getString("isMerge") : "2");
                    mList1.add(map);
                }
            }
            // The size counts every page loaded so far, so an empty page 3 after filled pages 1
            // and 2 still takes this branch and only notifies the adapter.
            if (mList1.size() != 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                classfm_nodata_tv.setVisibility(View.GONE);
                if (mDataIndex == 1) {
                    // On page 1 the list has just been replaced, so a new adapter is set; rows
                    // appended on later pages only need a notify.
                    ap = new ClassListViewAdapter(mList1, getActivity());
                    ap.setStateShow(true);
                    listview_class_fm.setAdapter(ap);
                } else {
                    ap.notifyDataSetChanged();
                }
                listview_class_fm.loadComplete(true);
            } else {
                // Reached only when no class has been collected over all loaded pages; the no-data
                // text takes the list's place.
                Tips.tipShort(getActivity(), "未搜索到您要查找的班级");
                classfm_nodata_tv.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                listview_class_fm.loadComplete(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the class detail screen with no class extras.
     */
    public void startActivity() {
        Intent intent = new Intent(getActivity(), ClassParticularsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onFailure(String prefixUrl, String info) {
        // Page 1 is never rolled back, so a failed refresh leaves the index at 1. For example, if
        // page 3 fails the index drops to 2, and the next load-more asks for 3 again.
        if (mDataIndex > 1) {
            mDataIndex--;
        }
        mRefreshLayout.setRefreshing(false);
        listview_class_fm.loadComplete(true);
        goneLoading();
    }

    @Override
    public void onSuccessData(String mData, String url, String parameters) {
        // The spinner and dialog are dismissed before parsing, so a parse error that analysisData
        // logs still leaves the screen idle.
        mRefreshLayout.setRefreshing(false);
        goneLoading();
        analysisData(mData);
    }
}
