package com.drasato.studybroad.ui.splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.AdvertisementData;
import com.drasato.studybroad.bean.ProjectCodesResponse;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.network.Constants;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.MainActivity;
import com.drasato.studybroad.web.WebViewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 加载启动页页面
 *
 */
public class AdvertisementActivity extends Activity implements View.OnClickListener {

    private Intent mStartIntent;

    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private SharedPreferences mSP_common;

    private TextView count_down_time_tv;
    private ImageView pic_splash_up_iv;
    private List<AdvertisementData> list;
    private AdvertisementData ad;
    private Random random;
    private int countDownTime = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertisement);
        init();
        initViews();
        setOnClik();
        getAdvertisementList();
    }

    private void init() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mSP_common = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        random = new Random();
        list = new ArrayList<>();
    }

    private void initViews() {
        pic_splash_up_iv = (ImageView) findViewById(R.id.pic_splash_up_iv);
        count_down_time_tv = (TextView) findViewById(R.id.count_down_time_tv);
    }

    private void setOnClik() {
        count_down_time_tv.setOnClickListener(this);
        findViewById(R.id.pic_splash_ll).setOnClickListener(this);
    }

    //get advertisement data
    private void getAdvertisementList() {

        RequestEngineImpl.getInstance().queryAdvertisementList(new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseData) {
                try {
                    JSONArray jsonArray = new JSONArray(responseData.result.replaceAll("\n", ""));
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                        String title = jsonObject.getString("title");
                        String imageUrl = jsonObject.getString("imageUrl");
                        String webUrl = jsonObject.getString("webUrl");
                        list.add(new AdvertisementData(title, imageUrl, webUrl));
                    }
                    int result = random.nextInt(list.size());
                    ad = list.get(result);

                    ImageLoaderManager.disPlayImage(AdvertisementActivity.this, ad.getImageUrl(), 0, pic_splash_up_iv);

                    count_down_time_tv.setVisibility(View.VISIBLE);
                    handler.postDelayed(runnable, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                    start();
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                getCacheProjectList();
                start();
            }
        });
    }

    private void getCacheProjectList() {
        //获取缓存的项目列表
        String responseData = mSP_common.getString(Constants.KEY_COMMON_PROJECT_LIST_JSON, null);
        if (!TextUtils.isEmpty(responseData)) {
            ProjectCodesResponse mResponse = new Gson().fromJson(responseData, ProjectCodesResponse.class);
            mResponse.getData();
        }
    }

    /**
     * 判断是第一次启动，启动页面
     */
    public void start() {
        // Once the screen is left, as by back, a countdown or ad reply that comes later opens
        // nothing.
        if (isFinishing()) {
            return;
        }
        mStartIntent = new Intent();
        // 判断是否是第一次开启应用
        boolean isFirst = mSP_common.getBoolean(SHAREDPREFERENCES_NAME, true);
        if (isFirst) {
            mStartIntent.setClass(AdvertisementActivity.this, GuidPageActivity.class);
            // 将首次启动标记设置为false
            mSP_common.edit().putBoolean(SHAREDPREFERENCES_NAME, false).commit();
        } else {
            String userName = AppConfig.getConfig(AdvertisementActivity.this).getUserName();
            String userPwd = AppConfig.getConfig(AdvertisementActivity.this).getUserPass();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)) {
                mStartIntent.setClass(this, LoginActivity.class);
            } else {
                mStartIntent.setClass(this, MainActivity.class);
            }
        }

        startActivity(mStartIntent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.count_down_time_tv:
                handler.removeCallbacksAndMessages(null);
                start();
                break;
            case R.id.pic_splash_ll:
                if (ad != null) {
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(AdvertisementActivity.this, WebViewActivity.class);
                    intent.putExtra("loadUrl", ad.getWebUrl());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        start();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (countDownTime == 1) {
                start();
            } else {
                count_down_time_tv.setText("跳过 " + (--countDownTime));
                handler.postDelayed(this, 1000);
            }
        }
    };
}
