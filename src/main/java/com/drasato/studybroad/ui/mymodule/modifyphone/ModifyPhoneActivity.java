/*
 * Lets the user change their contact phone number. The input field is prefilled from the stored
 * app config. A confirm tap validates the trimmed input and sends it through the shared request
 * engine, with this activity as the callback. onSuccessData reads the boolean "Result" from the
 * JSON reply: on true it saves the number, broadcasts it on the event bus and closes the screen;
 * on false it shows a failure toast. The phone field carries the value validated at tap time
 * through to that callback.
 */
package com.drasato.studybroad.ui.mymodule.modifyphone;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.event.ModifyPhoneEvent;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.edit_phone)
    EditText edit_phone;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Shared request engine set in init; requests pass this activity as callback, so replies
     * arrive in onSuccessData or onFailure.
     */
    private RequestEngineImpl uei;
    /**
     * Number captured at the last valid confirm tap; onSuccessData stores and broadcasts this
     * value rather than re-reading the field, so edits made while the request is pending are not
     * saved.
     */
    private String phone;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // The activity is passed as the listener argument; bindListener only wires tv_sure, so the
        // lay_title_bar_back case in onClick depends on this.
        mRootManager.setContentView(R.layout.activity_modify_phone, "联系电话", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {
        uei = RequestEngineImpl.getInstance();

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // Logs the Me_PhoneNumber click event each time the views are bound.
        ConstantClickEvent.clickEvent(this, "Me_PhoneNumber");
    }

    @Override
    public void initViews() {
        String phoneNumber = AppConfig.getConfig(this).getPhoneNum();
        // getPhoneNum must return a non-null string, since trim is called on it directly.
        edit_phone.setText(phoneNumber.trim());
    }

    @Override
    protected void bindListener() {
        tv_sure.setOnClickListener(this);

    }

    @Override
    public void onFailure(String type, String infomation) {

    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // A null or empty reply is ignored with no message to the user.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // optBoolean yields false when the key is missing or not a boolean, so malformed
                // replies take the failure branch.
                boolean Result = jsonObject.optBoolean("Result");
                String message = jsonObject.optString("Data");
                if (Result) {
                    // Saved before the event is posted, so subscribers that read the config see
                    // the new number.
                    AppConfig.getConfig(this).setPhoneNum(phone);
                    Tips.tipShort(this, "请求成功");
                    EventBus.getDefault().post(new ModifyPhoneEvent(phone));
                    finish();
                } else {
                    Tips.tipShort(this, "请求失败");
                }
            } catch (JSONException e) {
                // Parse errors are only logged; the screen stays open with no toast.
                e.printStackTrace();
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // Forwards the click to the analytics agent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lay_title_bar_back:
                finish();
                break;
            case R.id.tv_sure:
                // Trimmed, so an entry with surrounding spaces is checked and sent without them.
                phone = edit_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(phone.trim())) {
                    // The empty check runs first, so blank input gets the "cannot be empty" toast
                    // rather than the format error.
                    if (StringUtils.isPhone(phone)) {
                        request();
                    } else {
                        VdsAgent.showToast(Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT));
                    }
                } else {
                    VdsAgent.showToast(Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT));
                }
                break;
            default:
                break;
        }
    }

    private void request() {
        // Sends the number captured in phone; the outcome is handled in onSuccessData.
        uei.modifyPhone(this, phone, this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
