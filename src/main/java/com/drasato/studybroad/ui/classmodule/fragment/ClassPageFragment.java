/*
 * Shows a teacher's class list in three tabs (in session, not started, finished), loaded one page
 * at a time from the server. The tab strip, pull-to-refresh and load-more all call getData with
 * the shared page counter mDataIndex and the current type mRequestType. Replies come back through
 * onSuccessData or onFailure. analysisData then rebuilds or extends mList1, which backs the list
 * adapter and feeds item clicks. Switching tabs or refreshing resets the page to 1, and a failed
 * page rolls the counter back so the same page is asked for again.
 */
package com.drasato.studybroad.ui.classmodule.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.classmodule.activity.ClassParticularsActivity;
import com.drasato.studybroad.ui.classmodule.adapter.ClassListViewAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课堂主界面
 */
public class ClassPageFragment extends BasePageFragment implements
        View.OnClickListener {
    private RequestEngineImpl requestEngine;
    private ClassListViewAdapter adapter;
    /**
     * Page number of the last page requested, starting at 1; it is incremented before a load-more
     * request and decremented again if that request fails.
     */
    private int mDataIndex;
    private int mRequestType;//0 上课中  1 表示：未开课  2 表示：已结课

    private LoadMoreListView listview_class_fm;// 课堂
    /**
     * All rows loaded so far for the current type; a fresh list is made when page 1 arrives, and
     * later pages are appended.
     */
    private List<HashMap<String, Object>> mList1;
    private TextView classfm_nodata_tv;
    private SwipeRefreshLayout mRefreshLayout;

    private MagicIndicator magicIndicator;
    /**
     * CHANNELS is static, so it is already set when this instance field is built; its order gives
     * the tab index, which is also the request type.
     */
    private List<String> mDataList = Arrays.asList(CHANNELS);
    private static final String[] CHANNELS = new String[]{"上课中", "未开课", "已结课"};


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_class_main;
    }

    @Override
    protected void getIntentvalue() {


    }

    @Override
    protected void init() {
        requestEngine = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
        // The refresh layout is looked up in the fragment's own view, while the other widgets are
        // looked up in the hosting activity's layout.
        mRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_layout);
        listview_class_fm = (LoadMoreListView) getActivity().findViewById(
                R.id.listview_class_fm);

        classfm_nodata_tv = (TextView) getActivity().findViewById(
                R.id.classfm_nodata_tv);
        magicIndicator = (MagicIndicator) getActivity().findViewById(R.id.magic_indicator);
    }


    @Override
    public void initViews() {


        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);

        // The adapter builds one title per entry of mDataList, plus a single line indicator under
        // the selected title.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList == null ? 0 : mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.titlecolor));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.titlecolor));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // No ViewPager drives the indicator, so the click moves it by hand to the
                        // tapped index with zero offset before loading that tab's data.
                        magicIndicator.onPageScrollStateChanged(index);
                        magicIndicator.onPageScrolled(index, 0, 0);
                        toSkzWkkYjk(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setYOffset(UIUtil.dip2px(context, 3));
                indicator.setColors(getResources().getColor(R.color.red_default));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        // 设定SwipeRefreshLayout的颜色变化
        mRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Posting defers this until the layout is attached, so the refresh spinner can show; the
        // first load uses mRequestType, which is 0 until a tab is tapped.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
                setData();

            }
        });
    }


    @Override
    protected void bindListener() {
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Pull-to-refresh always reloads from page 1 of the current type, without the
                // loading dialog that tab switches show.
                mDataIndex = 1;
                getData(mDataIndex, String.valueOf(mRequestType));
            }
        });


        // The boolean passed to loadComplete follows the rule used in analysisData: true unless
        // the latest page came back empty.
        listview_class_fm.loadComplete(true);
        listview_class_fm.setLoadMoreListener(new ILoadMoreCallback() {

            @Override
            public void loadMore() {
                // The counter is raised before the request; for example, if page 3 fails,
                // onFailure lowers it back to 2, so the next load-more asks for page 3 again.
                mDataIndex++;
                getData(mDataIndex, String.valueOf(mRequestType));
            }
        });
        getActivity().findViewById(R.id.search_class_rl).setOnClickListener(this);

        listview_class_fm.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The keys "id" and "nSchoolId" are the ones filled by analysisData; any
                // exception, such as a missing key, is only printed, and no screen is opened.
                try {
                    String classid = mList1.get(position).get("id")
                            .toString();
                    Intent intent = new Intent();
                    intent.putExtra("classId", classid);
                    intent.putExtra("nSchoolId", mList1.get(position).get("nSchoolId").toString());
                    intent.setClass(getActivity(),
                            ClassParticularsActivity.class);
                    getActivity().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void setData() {
        getRequestData(mRequestType);
    }

    public void showLoading() {
        LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "加载中...");
    }

    public void goneLoading() {
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    /**
     * Each call restarts at page 1 and shows the loading dialog; only types 0, 1 and 2 send a
     * request.
     */
    private void getRequestData(int requesttype) {
        mDataIndex = 1;
        showLoading();
        switch (requesttype) {
            case 0:
                getData(mDataIndex, String.valueOf(requesttype));
                break;
            case 1:
                getData(mDataIndex, String.valueOf(requesttype));
                break;
            case 2:
                getData(mDataIndex, String.valueOf(requesttype));
                break;
        }
    }

    public void getData(int mDataIndex, String mRequestType) {
        // The parameters shadow the fields of the same names. Passing this as the callback routes
        // the reply to onSuccessData or onFailure, and the page number is sent as text.
        requestEngine.classroomList(getActivity(), mRequestType, String.valueOf(mDataIndex), this, "");
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.search_class_rl:
                Intent intent = new Intent(getActivity(), SearchInputActivity.class);
                intent.putExtra(SearchInputActivity.SEARCH_TYPE_KEY, 1);
                // The search screen gets the current tab type, so a search can be limited to the
                // same group of classes.
                intent.putExtra("classtype", mRequestType);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Expects a reply shaped as Data.classList[], with each entry turned into a string map. For
     * example, ssCount 12 becomes stuNum "12", and isMerge becomes "2" when the field is absent.
     * The list stays non-empty when a later page is empty, so a second page with 0 rows keeps the
     * old rows and calls loadComplete(false).
     */
    private void analysisData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            JSONObject infoObject = jsonObject.getJSONObject("Data");
            List<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
            JSONArray array = infoObject.getJSONArray("classList");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("sCode", data.getString("sCode"));
                    map.put("id", data.getString("ID"));
                    map.put("nSchoolId", data.getString("nSchoolId"));
                    map.put("dtEndDate", data.getString("dtEndDate"));
                    map.put("sName", data.getString("sName"));
                    map.put("dtBeginDate", data.getString("dtBeginDate"));
                    map.put("stuNum", data.getInt("ssCount") + "");
                    map.put("isMerge", data.has("isMerge") ? data.getString("isMerge") : "2");
                    rows.add(map);
                }
            }
            if (mDataIndex == 1) {
                mList1 = new ArrayList<HashMap<String, Object>>();
            }
            mList1.addAll(rows);
            // When mList1 is empty the list is hidden and the no-data text shown; loadComplete
            // gets false here, and otherwise whether this page brought rows.
            if (mList1.size() != 0) {
                mRefreshLayout.setVisibility(View.VISIBLE);
                classfm_nodata_tv.setVisibility(View.GONE);
                if (mDataIndex == 1) {
                    // Page 1 gets a new adapter because mList1 was just replaced; later pages call
                    // notifyDataSetChanged so the rows appended to mList1 appear.
                    adapter = new ClassListViewAdapter(mList1, getActivity());
                    listview_class_fm.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listview_class_fm.loadComplete(rows.size() != 0);
            } else {
                classfm_nodata_tv.setVisibility(View.VISIBLE);
                mRefreshLayout.setVisibility(View.GONE);
                listview_class_fm.loadComplete(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A parse failure is handled like onFailure: the page counter is rolled back and
            // load-more is allowed again.
            if (mDataIndex > 1) {
                mDataIndex--;
            }
            listview_class_fm.loadComplete(true);
        }
    }

    public void toSkzWkkYjk(int requesttype) {
        // The field is set before the request so that later refresh, load-more and search calls
        // use the newly chosen type; each tab also logs its own click event.
        mRequestType = requesttype;
        switch (requesttype) {
            case 0:
                ConstantClickEvent.clickEvent(getActivity(), "Class_On");
                getRequestData(requesttype);
                break;
            case 1:
                ConstantClickEvent.clickEvent(getActivity(), "Class_Pre");
                getRequestData(requesttype);
                break;
            case 2:
                ConstantClickEvent.clickEvent(getActivity(), "Class_Post");
                getRequestData(requesttype);
                break;
        }

    }

    public void startActivity() {
        // Opens the class details screen with no extras, unlike the item click, which passes
        // classId and nSchoolId.
        Intent intent = new Intent(getActivity(),
                ClassParticularsActivity.class);
        getActivity().startActivity(intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clears the spinner so it does not stay on if a reply has not cleared it before the
        // fragment stops.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFailure(String requestCode, String errorMessage) {
        // Stops both the spinner and the dialog, and lowers a load-more page number so that the
        // same page is requested next time; page 1 is never lowered.
        mRefreshLayout.setRefreshing(false);
        if (mDataIndex > 1) {
            mDataIndex--;
        }
        listview_class_fm.loadComplete(true);
        goneLoading();
    }

    @Override
    public void onSuccessData(String data, String flag, String statusCode) {
        // flag and statusCode are ignored; every success reply is parsed as a class list once both
        // progress indicators are hidden.
        mRefreshLayout.setRefreshing(false);
        goneLoading();
        analysisData(data);
    }


}
