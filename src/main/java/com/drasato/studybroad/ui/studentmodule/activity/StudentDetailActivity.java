/*
 * Shows one student's details to a teacher and lets the teacher place a call to that student
 * through the server. The student passed in the intent fills the header at once. A detail request
 * then returns class records and rates, which parserData stores and bindData draws again. The call
 * button first makes sure the teacher has a contact number. Without one, it asks for a number and
 * saves it once the server accepts it; with one, it asks for confirmation and then asks the server
 * to place the call. Replies for all three requests arrive in onSuccessData and are told apart by
 * their type string.
 */
package com.drasato.studybroad.ui.studentmodule.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.event.ModifyPhoneEvent;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.studentmodule.adapter.StudentDetailAdapter;
import com.drasato.studybroad.ui.studentmodule.bean.ClassRecord;
import com.drasato.studybroad.ui.studentmodule.bean.Student;
import com.drasato.studybroad.ui.studentmodule.bean.StudentDetail;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class StudentDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.lv_content)
    ListView mListView;
    @BindView(R.id.rl_icon)
    UserImageView rl_icon;
    @BindView(R.id.ll_phone)
    LinearLayout mFreePhone;

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    private StudentDetailAdapter mAdapter;
    /**
     * Replaced whole by parserData with the records from the reply, then handed to the adapter in
     * bindData.
     */
    private ArrayList<ClassRecord> mDataList;
    private Student mStudent;
    /**
     * Non-empty when the screen is opened with a class id. It picks the analytics event in
     * initViews and is sent with the detail request.
     */
    private String classId;
    @BindView(R.id.ll_student_info_rate)
    LinearLayout ll_student_info_rate;
    @BindView(R.id.tv_attendance_rate)
    TextView tv_attendance_rate;
    @BindView(R.id.tv_delivery_rate)
    TextView tv_delivery_rate;
    @BindView(R.id.tv_task_rate)
    TextView tv_task_rate;
    @BindView(R.id.tv_record)
    TextView tv_record;
    /**
     * Attendance, delivery and task rates from the detail reply. It stays null until that reply
     * arrives, and null hides the rate panel.
     */
    private Student studentRate;
    /**
     * Input of the phone dialog, kept as a field so the OK listener can read it.
     */
    private EditText editText;
    /**
     * Number sent in the last modify request. It is saved to AppConfig only when the server
     * reports success.
     */
    private String phoneNum = "";
    /**
     * Phone-input dialog handed over by setPhone, closed once the number is saved.
     */
    private DialogInterface dialog;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_student_detail, "学员详情", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // Either extra may be missing. A null student skips the header, the detail request and the
        // call request.
        mStudent = (Student) getIntent().getSerializableExtra("student");
        classId = getIntent().getStringExtra("classId");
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
        // bindData uses mAdapter, which only initViews creates, so initViews must have run before
        // this line. At this point it draws only the header from the intent, with no rates or
        // records yet.
        bindData();
        loadData();
    }

    @Override
    public void initViews() {
        mDataList = new ArrayList<>();
        mAdapter = new StudentDetailAdapter(this, mDataList);
        mListView.setAdapter(mAdapter);

        // The analytics event tells a visit from a class's staff list, where a class id is passed,
        // from one from contacts.
        if (!TextUtils.isEmpty(classId)) {
            ConstantClickEvent.clickEvent(this, "ClassDetail_Staff_StudentDetail");
        } else {
            ConstantClickEvent.clickEvent(this, "Contact_StudentDetails");
        }
    }

    @Override
    public void bindListener() {
        mFreePhone.setOnClickListener(this);
    }

    private void parserData(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                // optJSONObject yields null instead of throwing when Data is missing or not an
                // object. In that case the earlier list and rates are kept.
                JSONObject respData = new JSONObject(response).optJSONObject("Data");

                if (respData != null) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    StudentDetail item = gson.fromJson(respData.toString(),
                            new TypeToken<StudentDetail>() {
                            }.getType());
                    mDataList = item.getClassRecord();
                    studentRate = item.getStudentRate();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData() {
        if (mStudent != null) {
            RequestEngineImpl.getInstance().studentDetailList(this, mStudent.studentId, classId, this, "");
        }
    }

    private void bindData() {
        if (mStudent != null) {
            tvName.setText(mStudent.name);
            String hradImg = mStudent.hradImg;
            String gender = mStudent.sex;
            String studentCode = mStudent.studentCode;
            int position = mStudent.position;
            // isbind 1 shows the student code in grey on white. Any other value shows the 未绑定
            // label in white on a coloured background.
            if (1 == mStudent.isbind) {
                tvNumber.setText(studentCode);
                tvNumber.setTextColor(FeedbackAPI.mContext.getResources().getColor(R.color.color_9ba2ad));
                tvNumber.setBackgroundResource(R.drawable.color_ffffff);
            } else {
                tvNumber.setText("未绑定");
                tvNumber.setTextColor(FeedbackAPI.mContext.getResources().getColor(R.color.color_ffffff));
                tvNumber.setBackgroundResource(R.drawable.ca485d_shap_bg);
            }
            if (!TextUtils.isEmpty(gender)) {
                ivGender.setVisibility(View.VISIBLE);
                // Gender "1" gets the man icon and any other non-empty value gets the woman icon;
                // an empty value hides the icon.
                if ("1".equals(gender)) {
                    ivGender.setBackgroundResource(R.drawable.man_icon);
                } else {
                    ivGender.setBackgroundResource(R.drawable.woman_icon);
                }
            } else {
                ivGender.setVisibility(View.GONE);
            }
            // With no head image, or the literal text "null", the name is drawn instead. Bound
            // students also get one of five backgrounds from position % 5; for example, position 7
            // gives 2.
            if (TextUtils.isEmpty(hradImg) || "null".equals(hradImg)) {
                if (1 == mStudent.isbind) {
                    rl_icon.setBG(position % 5);
                }
                rl_icon.setNameColor(getResources().getColor(R.color.color_ffffff));
                rl_icon.setImageName(mStudent.name);
            } else {
                rl_icon.setImageUrl(hradImg);
            }

        }
        if (studentRate != null) {
            ll_student_info_rate.setVisibility(View.VISIBLE);
            tv_attendance_rate.setText(studentRate.attendancerate);
            tv_delivery_rate.setText(studentRate.deliveryrate);
            tv_task_rate.setText(studentRate.finishTaskrate);
        } else {
            ll_student_info_rate.setVisibility(View.GONE);
        }
        // The adapter is refreshed with whatever list is current, including the empty list on the
        // first call.
        mAdapter.updateListView(mDataList);
        // The title count is rewritten only when there are records; for example, three records
        // give 近期报班记录(3). Otherwise the layout text stays.
        if (mDataList != null && mDataList.size() > 0) {
            tv_record.setText("近期报班记录(" + mDataList.size() + ")");
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_phone:
                ConstantClickEvent.clickEvent(this, "FreeCall");
                // The stored teacher number is trimmed, so a number made only of spaces also
                // counts as missing and opens the input dialog instead of the call.
                if (TextUtils.isEmpty(AppConfig.getConfig(this).getPhoneNum().trim())) {
                    showInputPhoneDialgo();
                } else {
                    showCallPhoneDialgo();
                }
                break;
            case R.id.lay_title_bar_back:
                finish();
                overridePendingTransition(R.anim.from_left_in, R.anim.to_right_out);
                break;
            default:
                break;
        }
    }

    public void showInputPhoneDialgo() {
        editText = new EditText(this);
        editText.setHint("输入手机号");
        editText.setHintTextColor(getResources().getColor(R.color.gray));
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("请设置联系电话");
        dialog.setMessage("*联系电话仅用于：" + "\n" + "1.免费拨打学生电话时作为系统回拨号码使用，学生不会取得您的手机号码" + "\n" + "2.方便您的同事（搭班老师和学管）与您取得联系");
        dialog.setView(editText);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The input is trimmed before checking. The dialog is passed along so it can be
                // closed after the server saves the number.
                setPhone(editText.getText().toString().trim(), dialog);

            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        // dialog is declared as a Builder, so the VdsAgent branch is always the one taken.
        if (!(dialog instanceof AlertDialog.Builder)) {
            dialog.show();
        } else {
            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) dialog);
        }
    }

    public void showCallPhoneDialgo() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The title takes the name from the header text, and the message built by getContent shows
        // the stored teacher number.
        dialog.setTitle("是否给" + tvName.getText() + "同学拨打电话？");
        dialog.setMessage(getContent());
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                callPhone();
                dialog.dismiss();
            }
        });

        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();

            }
        });
        if (!(dialog instanceof AlertDialog.Builder)) {
            dialog.show();
        } else {
            VdsAgent.showAlertDialogBuilder((AlertDialog.Builder) dialog);
        }
    }

    private void callPhone() {
        CallPhone();
    }

    private String getContent() {
        return "*接通学生电话后，系统会自动回拨到" + AppConfig.getConfig(this).getPhoneNum() + "，请注意收听。如果联系电话已改变，请到个人中心修改。";
    }

    private void setPhone(String phone, DialogInterface dialog) {
        this.dialog = dialog;
        // Empty input shows one reminder and a number rejected by StringUtils.isPhone shows
        // another. Only a number that passes is sent.
        if (!TextUtils.isEmpty(phone.trim())) {
            if (!StringUtils.isPhone(phone)) {
                TeacherApplication.showRemind("请输入正确的手机号码");
            } else {
                request(phone);
            }
        } else {
            TeacherApplication.showRemind("手机号不能为空");
        }
    }

    private void request(String phone) {
        // Stored before sending, because the success reply is not read for the number;
        // onSuccessData saves this field.
        phoneNum = phone;
        RequestEngineImpl.getInstance().modifyPhone(this, phone, this, "");
    }

    private void CallPhone() {
        // Without a student there is no account to call, so nothing is sent.
        if (mStudent == null) {
            return;
        }
        // The server gets the student's account, school id and code, together with the teacher's
        // stored number, the same one the confirm message names.
        RequestEngineImpl.getInstance().CallPhone(this, mStudent.account, AppConfig.getConfig(this).getPhoneNum(), mStudent.nSchoolId, mStudent.sCode, this, "");
    }


    @Override
    public void onFailure(String type, String info) {
    }

    @Override
    public void onSuccessData(String data, String type, String parameters) {

        switch (type) {
            // The detail reply first replaces the list and rates, then the whole screen is drawn
            // again, header included.
            case "学员详情":
                parserData(data);
                bindData();
                break;
            case "联系电话":
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        boolean result = obj.optBoolean("Result");
                        String Infomation = obj.optString("Infomation");
                        // The server's Infomation text is shown whether Result is true or false.
                        if (result) {
                            Tips.tipShort(this, Infomation);
                        } else {
                            Tips.tipShort(this, Infomation);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "修改老师手机号":
                if (!TextUtils.isEmpty(data)) {
                    try {
                        JSONObject obj = new JSONObject(data);
                        boolean result = obj.optBoolean("Result");
                        String Data = obj.optString("Data");
                        // On success the number is saved locally, other screens are told through
                        // an EventBus ModifyPhoneEvent, and the input dialog is closed. On failure
                        // only a message is shown and the number is not saved.
                        if (result) {
                            AppConfig.getConfig(this).setPhoneNum(phoneNum);
                            Tips.tipShort(this, "设置成功");
                            EventBus.getDefault().post(new ModifyPhoneEvent(phoneNum));
                            dialog.dismiss();
                        } else {
                            Tips.tipShort(this, "设置失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }

    }


}
