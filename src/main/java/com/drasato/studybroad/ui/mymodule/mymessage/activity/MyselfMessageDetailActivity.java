/*
 * Shows the text of one message, passed in as the "body" string extra, under a title bar labelled
 * 消息详情. The value read in getIntentvalue and the TextView found in findViews meet in initViews, so
 * both must have run before it. The activity is also the title bar's click listener, and its back
 * control closes the screen.
 */
package com.drasato.studybroad.ui.mymodule.mymessage.activity;

import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * 消息详情
 *
 * @ClassName: MyselfMessageDetailActivity.java
 */
public class MyselfMessageDetailActivity extends BaseActivity implements
        View.OnClickListener {

    @SuppressWarnings("unused")
    private static final String TAG = "MyselfMessageDetailActivity";

    private TextView textview_message_body;

    private String body;


    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // Passing this as the listener sends title bar clicks, including the back control, to
        // onClick.
        mRootManager.setContentView(R.layout.activity_myself_message_detail, "消息详情", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // If the extras hold no "body" key, body stays null and initViews shows empty text.
        body = getIntent().getExtras().getString("body");
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        textview_message_body = (TextView) findViewById(R.id.textview_message_body);
    }

    @Override
    protected void initViews() {
        textview_message_body.setText(body);
    }

    @Override
    protected void bindListener() {
    }

    //点击事件
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }

}
