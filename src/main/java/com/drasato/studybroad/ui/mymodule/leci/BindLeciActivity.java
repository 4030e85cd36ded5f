/*
 * Binds a 乐词 account to a phone number in two steps. First a verification code is requested for
 * the number entered. Then the number and code are sent together with the email, nickname and
 * school id stored in AppConfig. Button clicks go through onClick to the two request engines, and
 * results come back in onSuccessData, onFailure and onErrorRsp, told apart by the type string.
 * After a code request succeeds, a Runnable posted on the Handler ticks a countdown once per
 * second and keeps the code link disabled until it reaches zero.
 */
package com.drasato.studybroad.ui.mymodule.leci;

import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.LeciRequestEngine;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;

import java.util.HashMap;

public class BindLeciActivity extends BaseActivity implements View.OnClickListener {

    private EditText phone_num;
    private EditText phone_code;
    TextView get_code;
    /**
     * Created when the activity is constructed, so the runnable runs on that thread and can update
     * get_code.
     */
    private Handler handler = new Handler();
    /**
     * Seconds left before a new code can be requested. It is put back to 60 whenever the countdown
     * ends.
     */
    private int countDown=60;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,null,null);
        mRootManager.setContentView(R.layout.activity_bind_leci,"绑定乐词",this);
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
        phone_num = (EditText) findViewById(R.id.phone_num);
        phone_code = ((EditText) findViewById(R.id.phone_code));
        get_code = (TextView) findViewById(R.id.get_code);
        get_code.setOnClickListener(this);
        // setFlags replaces all paint flags with the underline flag, which is why anti-aliasing is
        // switched on again on the next line.
        get_code.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        get_code.getPaint().setAntiAlias(true);
        // The confirm button has no field; its listener is set here directly.
        findViewById(R.id.ok_bt).setOnClickListener(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {

    }

    @Override
    public void onFailure(String type, String infomation) {
        hideProgressDialog();
    }

    @Override
    public void onErrorRsp(String info, String type) {
        super.onErrorRsp(info, type);
        hideProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // This type matches the tag passed with the code request in onClick. The label first shows
        // 60s; one second later the runnable's first tick shows 59s.
        if(type.equals("获取验证码")){
            get_code.setText("重发（"+countDown+"s）");
            handler.postDelayed(runnable,1000);
        }else if(type.equals("乐词用户绑定")){
            hideProgressDialog();
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if(v.getId()==R.id.get_code){
            String phoneNumStr = phone_num.getText().toString();
            // Only emptiness is checked here; the number's format is not validated before the
            // request is sent.
            if(TextUtils.isEmpty(phoneNumStr)){
                TeacherApplication.showRemind("请输入手机号");
            }else{
                HashMap<String,String> para = new HashMap<>();
                para.put("phoneNum",phoneNumStr);
                LeciRequestEngine.getInstance().sendPostRequest("/hudong/getCode",this,"获取验证码",para,"");
            }
        }else if(v.getId()==R.id.ok_bt){
            String phoneNumStr = phone_num.getText().toString();
            if(TextUtils.isEmpty(phoneNumStr)){
                TeacherApplication.showRemind("请输入手机号");
            }else if(TextUtils.isEmpty(phone_code.getText().toString())){
                TeacherApplication.showRemind("请输入验证码");
            }else{
                // This dialog is hidden again in onSuccessData, onFailure or onErrorRsp.
                showProgressDialog("");
                RequestEngineImpl.getInstance().bindLeciUser(this, AppConfig.getConfig(this).getEmail(),phoneNumStr,AppConfig.getConfig(this).getNickName(),
                        AppConfig.getConfig(this).getSchoolId(),phone_code.getText().toString(),this,"");
            }
        }else if(v.getId()==R.id.lay_title_bar_back){
            finish();
        }
    }

    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Starting from 60, the ticks show 59 down to 1. On the 60th tick the value hits 0,
            // the label is restored, the link is re-enabled and the count is reset for the next
            // request. The link is first disabled on the first tick, one second after the success.
            countDown--;
            if(countDown==0){
                get_code.setText("获取验证码");
                get_code.setEnabled(true);
                countDown=60;
            }else{
                get_code.setEnabled(false);
                get_code.setText("重发（"+countDown+"s）");
                // The runnable reposts itself, so the chain stops only when the count reaches
                // zero.
                handler.postDelayed(runnable,1000);
            }
        }
    };
}
