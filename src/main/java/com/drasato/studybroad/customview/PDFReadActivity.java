/*
 * actionStartPdfReadActivity packs the title, path, name and hash into intent extras. The
 * BaseActivity hooks read them back in getIntentvalue, build the title bar in getRootViewManager
 * and find the container in findViews. initViews then hands everything to PDFReadConver, which
 * renders into that container. The only click handled is the title bar's back button, which
 * finishes the activity.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.ui.base.BaseActivity;

/**
 * Shows a GoKuai cloud document (converted to PDF by PDFReadConver) under a title bar.
 */
public class PDFReadActivity extends BaseActivity implements View.OnClickListener {

    private String title;
    private String fullpath;
    private String filename;
    private String filehash;
    private FrameLayout fl_pdf_container;

    /**
     * mateId identifies the material on the app's server; it travels with the intent as "mateId".
     */
    public static void actionStartPdfReadActivity(Context context, String title, String fullpath,
                                                  String filename, String filehash, String mateId) {
        Intent intent = new Intent(context, PDFReadActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("fullpath", fullpath);
        intent.putExtra("filename", filename);
        intent.putExtra("filehash", filehash);
        // Put in the intent, but never read back in this class.
        intent.putExtra("mateId", mateId);
        context.startActivity(intent);
    }

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // Uses title, so getIntentvalue must already have run. Passing this as the listener is how
        // the back button reaches onClick.
        mRootManager.setContentView(R.layout.activity_pdf_read, title, this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        title = getIntent().getStringExtra("title");
        fullpath = getIntent().getStringExtra("fullpath");
        filename = getIntent().getStringExtra("filename");
        filehash = getIntent().getStringExtra("filehash");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        fl_pdf_container = (FrameLayout) findViewById(R.id.fl_pdf_container);
    }

    @Override
    protected void initViews() {
        // A new converter per call, given this activity, the path, name and hash, and the
        // container to fill.
        new PDFReadConver().actionConver(this, fullpath, filename, filehash, fl_pdf_container);
    }

    @Override
    protected void bindListener() {

    }

    /**
     * Left empty, so any failure or data callback that reaches this activity is ignored.
     */
    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the VdsAgent analytics library before handling it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.lay_title_bar_back) {
            finish();
        }
    }
}
