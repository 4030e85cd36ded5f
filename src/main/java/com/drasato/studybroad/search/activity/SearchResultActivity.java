/*
 * Shows the result screen for search types without a dedicated page. It reads the search type from
 * the launching intent, defaulting to 1 when the extra is absent. It then asks
 * OtherFragmentFactory for the matching fragment and places it in the detail_contain container,
 * with the title bar hidden.
 */
package com.drasato.studybroad.search.activity;

import android.support.v4.app.Fragment;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.search.help.OtherFragmentFactory;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * @用途（其他搜索）
 */
public class SearchResultActivity extends BaseActivity {

    /**
     * Search type read from the intent; initViews relies on getIntentvalue having set it first.
     */
    int typeId;
    Fragment fragment = null;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.other_main, null, null);
        mRootManager.hideTitleView();
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        typeId = getIntent().getIntExtra(SearchInputActivity.SEARCH_TYPE_KEY, 1);

    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void initViews() {
        // A null fragment, meaning the factory has no page for this type, leaves the container
        // empty.
        fragment = OtherFragmentFactory.getOtherFragment(typeId);
        if (fragment != null) {
            // commitAllowingStateLoss does not throw if the activity state was already saved, but
            // the replacement may then be lost on restore.
            getSupportFragmentManager().beginTransaction().replace(R.id.detail_contain, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }
}
