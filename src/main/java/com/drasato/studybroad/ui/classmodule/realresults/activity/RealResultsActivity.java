/*
 * Hosts a single score fragment picked by the "typeId" intent extra. Each exam has one code for
 * its display page and one for its report page. The fragment fills detail_contain during init, and
 * a child result of 1001 is passed back to this activity's caller as 1008.
 */
package com.drasato.studybroad.ui.classmodule.realresults.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealReslutsSatFragment;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealReslutsSatReportFragment;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealReslutsToeflFragment;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealReslutsToeflReportFragment;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealResultsIeltsFragment;
import com.drasato.studybroad.ui.classmodule.realresults.fragment.RealResultsIeltsReportFragment;

public class RealResultsActivity extends BaseActivity {


    /**
     * These type codes are Strings, matched against the extra with a String switch, so they must
     * equal the sent text exactly.
     */
    public static final String FRAGMENT_TYPE_IELTS_SHOW = "1515";//雅思显示页
    public static final String FRAGMENT_TYPE_TOEFL_SHOW = "0101";//托福显示页
    public static final String FRAGMENT_TYPE_SAT_SHOW = "0145";//SAT显示页

    /**
     * Report codes use a different set of values from the display codes, so one extra can select
     * either kind of page.
     */
    public static final String FRAGMENT_TYPE_IELTS_EDIT = "1";
    public static final String FRAGMENT_TYPE_TOEFL_EDIT = "3";
    public static final String FRAGMENT_TYPE_SAT_EDIT = "5";
    private String typeId;
    private Fragment fragment;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_realresults, "成绩详情", null);
        mRootManager.GoneTitle();
        return mRootManager;
    }


    @Override
    protected void getIntentvalue() {
        typeId = getIntent().getStringExtra("typeId");
    }

    public Fragment getFragment(String typeId) {
        // The field is reset first, so an unmatched typeId returns null and leaves no earlier
        // fragment behind.
        fragment = null;
        switch (typeId) {
            case FRAGMENT_TYPE_IELTS_SHOW://雅思
                fragment = new RealResultsIeltsFragment();
                break;
            case FRAGMENT_TYPE_IELTS_EDIT:
                fragment = new RealResultsIeltsReportFragment();
                break;
            case FRAGMENT_TYPE_TOEFL_SHOW://托福
                fragment = new RealReslutsToeflFragment();
                break;
            case FRAGMENT_TYPE_TOEFL_EDIT:
                fragment = new RealReslutsToeflReportFragment();
                break;
            case FRAGMENT_TYPE_SAT_SHOW://sat
                fragment = new RealReslutsSatFragment();
                break;
            case FRAGMENT_TYPE_SAT_EDIT:
                fragment = new RealReslutsSatReportFragment();
                break;
        }
        return fragment;
    }

    @Override
    protected void init() {
        // Relies on getIntentvalue having already set typeId. When no code matches, nothing is
        // added and the container stays empty.
        fragment = getFragment(typeId);
        // commitAllowingStateLoss lets the commit go through even after the state has been saved,
        // at the cost of the transaction possibly being lost if the activity is later restored.
        if (fragment != null)
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.detail_contain, fragment)
                    .commitAllowingStateLoss();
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

    @Override
    public void onSuccessData(String data, String flag, String statusCode) {

    }

    @Override
    public void onFailure(String requestCode, String errorMessage) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1001 is relayed, as 1008, to whoever started this activity; super still
        // runs for every result.
        if (resultCode == 1001)
        {
            setResult(1008);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
