/*
 * Shows the phone number bound to 乐词, read from the "phone" extra of the launching Intent, and
 * lets the user unbind it after confirming in a dialog. Confirming shows a progress dialog and
 * sends the unbind request with the stored email and the same phone extra. onSuccessData closes
 * the screen when the type is "乐词用户解绑". A click on lay_bar_collect opens LeCiHelpActivity with a
 * help page path.
 */
package com.drasato.studybroad.ui.mymodule.leci;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.taskmodule.activity.LeCiHelpActivity;

public class BindSuccessActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,null,null);
        mRootManager.setContentView(R.layout.activity_bind_success,"绑定乐词",this);
        mRootManager.setTitleRightCollect("更多帮助",this);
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
        findViewById(R.id.unbind_bt).setOnClickListener(this);
        TextView bind_phone = (TextView) findViewById(R.id.bind_phone);
        String stringExtra = getIntent().getStringExtra("phone");
        // If the extra is absent, getStringExtra returns null and the label shows empty text.
        bind_phone.setText(stringExtra);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onFailure(String type, String infomation) {
        // A failure hides the dialog but leaves the screen open, so the user can try unbinding
        // again.
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // The dialog is hidden on any successful response, but only the unbind type closes the
        // screen.
        hideProgressDialog();
        if(type.equals("乐词用户解绑")){
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId()==R.id.lay_title_bar_back){
            finish();
        }else if(v.getId()==R.id.unbind_bt){
            // Unbinding sits behind this confirmation; only the positive button sends the request,
            // and the negative one just dismisses the dialog.
            new AlertDialog.Builder(this).setTitle("确认解绑")
                    .setMessage("解绑后将关闭该手机号的创建小组权限，原账号创建的小组不受影响。如更换手机号请重新绑定乐词，并与乐词联系，将原账号小组的管理员改为新账号。")
                    .setPositiveButton("解绑", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            // Inside the anonymous listener, this is the listener itself, so the
                            // activity is named explicitly as BindSuccessActivity.this for the
                            // request and config lookups.
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                            showProgressDialog("");
                            // The number is read again from the Intent rather than from the label,
                            // so the request carries exactly the value passed at launch.
                            String stringExtra = getIntent().getStringExtra("phone");
                            RequestEngineImpl.getInstance().unBindLeciUser(BindSuccessActivity.this, AppConfig.getConfig(BindSuccessActivity.this).getEmail(),
                                    stringExtra,BindSuccessActivity.this,"");
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    }).show();
        }else if(v.getId()==R.id.lay_bar_collect){
            Intent intent = new Intent(this,LeCiHelpActivity.class);
            // The help page is given as a path, not a full address, under the "url" extra.
            intent.putExtra("url","/app/leci/leciHelp.htm");
            startActivity(intent);
        }
    }
}
