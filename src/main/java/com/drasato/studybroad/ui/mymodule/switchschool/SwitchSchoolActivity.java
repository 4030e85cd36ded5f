/*
 * Shows the school switching screen under the title 切换学校. Its only behaviour is the title bar's
 * back control, which closes the screen with a slide animation. ButterKnife binds the activity's
 * annotated views in findViews, and the request callbacks do nothing.
 */
package com.drasato.studybroad.ui.mymodule.switchschool;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * 切换学校
 */

public class SwitchSchoolActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // this is passed as the click listener so that the back control reaches onClick.
        mRootManager.setContentView(R.layout.activity_switch_school, "切换学校", this);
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
        ButterKnife.bind(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void bindListener() {

    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                // Called right after finish so that the closing uses the from_left_in and
                // to_right_out animations instead of the default transition.
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }
}
