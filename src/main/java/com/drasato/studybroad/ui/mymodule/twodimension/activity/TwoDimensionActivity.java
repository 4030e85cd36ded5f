/*
 * Shows the clock-in QR pages for one or more codes, each stamped with a time. onCreate starts a
 * server time request through getdata. Its reply, or on failure a value from
 * AppUtils.getSystemTime, sets time. initPoint then splits the comma-separated sCodes, draws one
 * indicator dot per code when there are two or more, and builds the ViewPager. A handler message
 * repeats the request every 270000 ms while the screen is visible: onPause drops it and onResume
 * posts it again. lastPointIndex and the dot group are shared between initPoint and the page
 * listener, which moves the enabled dot as the pages change.
 */
package com.drasato.studybroad.ui.mymodule.twodimension.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.ScalePageTransformer;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.baseadapter.BasePagerAdapter;
import com.drasato.studybroad.ui.mymodule.twodimension.adapter.TwoDimensionViewPagerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码打卡界面
 *
 * @ClassName: TwoDimensionActivity.java
 */
public class TwoDimensionActivity extends BaseActivity implements
        View.OnClickListener, BasePagerAdapter.OnPageClickListener {

    /**
     * Extras from the launching intent, passed unchanged to the pager adapter.
     */
    private String sName;
    private String teacherCodes;
    private String schoolName;
    private LinearLayout llPointGroup;
    /**
     * Index of the dot that is currently enabled; it is reset to 0 whenever the dots are rebuilt.
     */
    private int lastPointIndex;
    private String[] scodesArray;
    private RequestEngineImpl uei;
    /**
     * Time with every space replaced by 'T'; it stays null until the first reply or failure
     * arrives.
     */
    private String time;
    /**
     * Comma-separated codes. Each code is handed to the pager, and when there are at least two
     * codes each one also gets a dot.
     */
    private String sCodes;


    /**
     * Fetches the server time again when message 270000 arrives, then posts it again, so the
     * refresh repeats every 270000 ms (4.5 minutes) until onPause removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                //定时刷新服务器时间
                case 270000:
                    // Each refresh also shows the loading dialog again.
                    getdata();
                    sendMessageDelayed(obtainMessage(270000), 270000);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_twodimension, "打卡", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        Intent intent = getIntent();
        sCodes = intent.getStringExtra("sCodes");
        sName = intent.getStringExtra("sName");
        teacherCodes = intent.getStringExtra("teacherCodes");
        schoolName = intent.getStringExtra("schoolName");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化定时器
        mHandler.sendMessageDelayed(mHandler.obtainMessage(270000), 270000);
        // Relies on init having set uei before this point, because getdata uses it at once.
        getdata();
    }

    @Override
    public void init() {
        uei = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {

    }

    private void getdata() {
        // The dialog opened here is closed in both onSuccessData and onFailure, so each request
        // opens one dialog and closes it.
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // This activity is the callback, so the result arrives in onSuccessData or in onFailure.
        this.uei.getServerTime(this, this, "");

    }

    //初始化viewPage
    private void initTwoDimensionViewPager() {
        ViewPager two_dimension_vp = (ViewPager) findViewById(R.id.two_dimension_vp);
        // A new adapter is built on every refresh, so the pages get the latest time value.
        TwoDimensionViewPagerAdapter tdvpAdapter = new TwoDimensionViewPagerAdapter(this, this, scodesArray, time, sName,teacherCodes,schoolName);
        // The true argument asks the ViewPager for reverse drawing order when it applies the
        // transformer.
        two_dimension_vp.setPageTransformer(true, new ScalePageTransformer());
        two_dimension_vp.setAdapter(tdvpAdapter);
        two_dimension_vp.setPageMargin(20);

        //设置监听器，选中的圆点设为可用，上一个圆点设为不可用
        two_dimension_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //1、设置选中的新的
                llPointGroup.getChildAt(position).setEnabled(true);
                //2、把上一个设为默认
                llPointGroup.getChildAt(lastPointIndex).setEnabled(false);
                //3、更新上一个的位置
                lastPointIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initPoint() {
        //1、孩子就是要等于图片的个数
        //2、向LinearLayout中添加孩子
        llPointGroup = (LinearLayout) findViewById(R.id.ll_point_group);
        // Rebuilt on every server time reply: the old dots go, and the pager starts again at 0.
        llPointGroup.removeAllViews();
        lastPointIndex = 0;
        scodesArray = sCodes.split(",");
        // A single code gets no dots. For example, "a,b,c" gives three dots, each with a 35 px
        // left margin; the last also gets a 35 px right margin, and only the first is enabled.
        if (scodesArray.length >= 2) {
            for (int i = 0; i < scodesArray.length; i++) {
                ImageView point = new ImageView(this);
                point.setBackgroundResource(R.drawable.tdpoint_bg);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = 35;
                params.topMargin = 10;
                params.bottomMargin = 10;
                if (i == scodesArray.length - 1) {
                    params.rightMargin = 35;
                }
                point.setLayoutParams(params);

                llPointGroup.addView(point);
                if (i == 0) {
                    point.setEnabled(true);
                } else {
                    point.setEnabled(false);
                }
            }
        }
        // The pager is built even when no dots were added.
        initTwoDimensionViewPager();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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

    @Override
    public void onPageClick(View v, int position) {
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mHandler != null && mHandler.hasMessages(270000)) {
            // Clears all pending messages and callbacks. onResume posts the refresh again.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts only when nothing is pending, so the first onResume after onCreate leaves the
        // single timer in place.
        if (mHandler != null && !mHandler.hasMessages(270000)) {
            mHandler.sendMessageDelayed(mHandler.obtainMessage(270000), 270000);
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        LodDialogClass.closeCustomCircleProgressDialog();
        // Uses the same space-to-'T' form as the server path, so the pages still get a time when
        // the request fails.
        time = AppUtils.getInstance(this).getSystemTime().replace(" ", "T");
        initPoint();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        try {
            JSONObject obj = new JSONObject(response);
            // Reads the Data string from the reply. If the JSON cannot be parsed, time keeps its
            // previous value and the pages are still built.
            time = obj.getString("Data").replace(" ", "T");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LodDialogClass.closeCustomCircleProgressDialog();
        initPoint();
    }
}
