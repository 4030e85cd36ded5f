/*
 * Shows the about screen: a title bar titled 关于我们 and the app's version, read through AppUtils and
 * prefixed with "V". getRootViewManager builds the screen from activity_about and passes this
 * activity along with the layout and title, and onClick closes the screen when the title bar's
 * back item is tapped.
 */
package com.drasato.studybroad.ui.mymodule.about;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.tool.AppUtils;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * 关于我们界面
 */

public class AboutActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.tv_version)
    TextView tv_version;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_about, "关于我们", this);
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
        // tv_version stays null until this bind runs, so initViews depends on findViews having
        // been called first.
        ButterKnife.bind(this);
    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }

    @Override
    public void initViews() {
        String versionName = AppUtils.getInstance(AboutActivity.this)
                .getVersion();
        // For example, a version name of 2.1.0 is shown as V2.1.0.
        tv_version.setText("V" + versionName);
    }

    @Override
    public void bindListener() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                // This runs right after finish so that the closing screen uses the from_left_in
                // and to_right_out animations instead of the default transition.
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;

            default:
                break;
        }
    }
}
