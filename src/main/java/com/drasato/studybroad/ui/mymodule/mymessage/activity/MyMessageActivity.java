/*
 * Lists the user's messages a page at a time. initViews asks for page 1, the list's load-more
 * callback asks for the next page, and replies arrive in onSuccessData, where analysisData turns
 * each Data row into a map in mList, the list the adapter shows. Tapping a row reaches clockItem,
 * which sends a read request if the message is unread and opens the detail screen at once; the
 * read reply then marks the map. A failed list request rolls back the page counter.
 */
package com.drasato.studybroad.ui.mymodule.mymessage.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.loadmore.ILoadMoreCallback;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.mymodule.mymessage.adapter.MyMessageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的消息. Pages through /TeacherHome/loadMessages; each Data row (MI_ID, Title, Body, CreateTime,
 * MR_ID, where a null MR_ID means unread) becomes one map. A tap marks the message read and
 * opens its body.
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener,
        MyMessageAdapter.ClickMessage {

    private LoadMoreListView lv_message;
    private TextView tv_nodata;
    private MyMessageAdapter mAdapter;
    private List<HashMap<String, Object>> mList = new ArrayList<>();
    /**
     * The page last asked for; it moves up before each load-more and back down if that load fails.
     */
    private int mPageIndex = 1;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_my_message, "我的消息", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        lv_message = (LoadMoreListView) findViewById(R.id.lv_message);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
    }

    @Override
    protected void initViews() {
        tv_nodata.setText("暂无消息");
        tv_nodata.setVisibility(View.GONE);
        // The adapter is given mList itself and this activity as its click callback.
        mAdapter = new MyMessageAdapter(this, mList, AppConfig.getConfig(this).getUserName(), this);
        lv_message.setAdapter(mAdapter);
        getMessages();
    }

    @Override
    protected void bindListener() {
        lv_message.setLoadMoreListener(new ILoadMoreCallback() {

            @Override
            public void loadMore() {
                mPageIndex++;
                getMessages();
            }
        });
    }

    private void getMessages() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // The last argument comes back as parameters in onSuccessData; the list request needs
        // none.
        RequestEngineImpl.getInstance().myInformation(this, String.valueOf(mPageIndex), this, "");
    }

    @Override
    public void clockItem(int position) {
        HashMap<String, Object> item = mList.get(position);
        String messageId = item.get("MI_ID").toString();
        // Only an unread message, whose MR_ID prints as null, triggers a read request; the detail
        // screen opens without waiting for that request.
        if (item.get("MR_ID").toString().equalsIgnoreCase("null")) {
            RequestEngineImpl.getInstance().readMessage(this, messageId, this, messageId);
        }
        Intent intent = new Intent(this, MyselfMessageDetailActivity.class);
        Object body = item.get("Body");
        // A row without a Body key gets an empty string.
        intent.putExtra("body", body == null ? "" : body.toString());
        startActivity(intent);
    }

    @Override
    public void gonelV() {
        lv_message.setVisibility(View.GONE);
        tv_nodata.setVisibility(View.VISIBLE);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
        }
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "我的消息":
                // The dialog opened by getMessages is closed only for the list reply; a read reply
                // never opened one.
                LodDialogClass.closeCustomCircleProgressDialog();
                analysisData(response);
                break;
            case "读消息":
                // parameters carries the MI_ID; any MR_ID other than "null" shows as read.
                for (HashMap<String, Object> item : mList) {
                    if (item.get("MI_ID").toString().equals(parameters)) {
                        // Every map with that MI_ID gets an MR_ID of "", which no longer equals
                        // "null", so a second tap sends no new read request.
                        item.put("MR_ID", "");
                    }
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        if ("我的消息".equals(type)) {
            LodDialogClass.closeCustomCircleProgressDialog();
            // Undoes the increment made in loadMore; a failed first load leaves the counter at 1.
            if (mPageIndex > 1) {
                mPageIndex--;
            }
            lv_message.loadComplete(true);
        }
    }

    private void analysisData(String response) {
        try {
            // Page 1 replaces what is shown; later pages are appended.
            if (mPageIndex == 1) {
                mList.clear();
            }
            JSONArray array = new JSONObject(response).optJSONArray("Data");
            // A reply without a Data array counts as an empty page.
            int count = array == null ? 0 : array.length();
            for (int i = 0; i < count; i++) {
                JSONObject data = array.getJSONObject(i);
                HashMap<String, Object> map = new HashMap<>();
                Iterator<String> keys = data.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // A JSON null is kept as JSONObject.NULL, whose toString is "null".
                    map.put(key, data.get(key));
                }
                mList.add(map);
            }
            // Tells the list whether this page brought any rows; an empty page 3, for example,
            // passes false.
            lv_message.loadComplete(count > 0);
        } catch (Exception e) {
            // On a parse error the rows parsed so far stay in mList and loadComplete is not
            // called; the list is still shown or hidden below.
            e.printStackTrace();
        }
        if (mList.size() > 0) {
            lv_message.setVisibility(View.VISIBLE);
            tv_nodata.setVisibility(View.GONE);
            // mList itself is passed, the same list the adapter was built with.
            mAdapter.updataforlist(mList);
        } else {
            gonelV();
        }
    }
}
