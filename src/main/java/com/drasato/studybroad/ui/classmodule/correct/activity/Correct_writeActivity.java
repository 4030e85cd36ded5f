/*
 * Runs the writing-correction screen. initViews shows a progress dialog and requests the essay.
 * onSuccessData stores the answer id and shows the student's name and text. The submit button
 * checks the four scores and sends them with that id and the reason. Each reply is routed by its
 * type string, and the dialog opened before each request is closed by whichever of onSuccessData
 * or onFailure answers. findViews must run before initViews, which styles the views it finds.
 */
package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 写作批改. Loads the student's essay for extras "ExamID" (examInfoId) and "paperId"
 * (Data{EXA_ID, Name, AnswerContent}), and sends the four scores and the reason to finish the
 * correcting.
 */
public class Correct_writeActivity extends BaseActivity implements View.OnClickListener {

    private String examInfoId;
    private String paperId;
    /**
     * Set from the load reply's EXA_ID; a submit before that reply arrives sends it empty.
     */
    private String examAnswerId = "";
    private TextView tv_student_name;
    private TextView tv_answer_content;
    private EditText et_trv, et_ccv, et_lrv, et_grav, et_reason;
    private Button btn_submit;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_correct_write, "写作批改", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        examInfoId = getIntent().getStringExtra("ExamID");
        paperId = getIntent().getStringExtra("paperId");
    }

    @Override
    protected void init() {
    }

    @Override
    protected void findViews() {
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        tv_answer_content = (TextView) findViewById(R.id.tv_answer_content);
        et_trv = (EditText) findViewById(R.id.et_trv);
        et_ccv = (EditText) findViewById(R.id.et_ccv);
        et_lrv = (EditText) findViewById(R.id.et_lrv);
        et_grav = (EditText) findViewById(R.id.et_grav);
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initViews() {
        // The essay scrolls inside its own box so the score fields stay on screen.
        tv_answer_content.setMaxLines(12);
        // Without a movement method, setMaxLines only cuts the text off; this lets the box scroll.
        tv_answer_content.setMovementMethod(new ScrollingMovementMethod());
        et_trv.setHint("切题相关");
        et_ccv.setHint("语篇连贯");
        et_lrv.setHint("语言");
        et_grav.setHint("语法");
        et_reason.setHint("评语");
        btn_submit.setText("完成批改");

        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // This activity is the listener, and the reply comes back to onSuccessData tagged with its
        // type string.
        RequestEngineImpl.getInstance().writingCorrect(this, examInfoId, paperId, this, "");
    }

    @Override
    protected void bindListener() {
        btn_submit.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_submit:
                finishCorrect();
                break;
            // Reached only when the title bar's back view reports to this listener.
            case R.id.lay_title_bar_back:
                finish();
                break;
        }
    }

    private void finishCorrect() {
        String trv = et_trv.getText().toString().trim();
        String ccv = et_ccv.getText().toString().trim();
        String lrv = et_lrv.getText().toString().trim();
        String grav = et_grav.getText().toString().trim();
        // Only emptiness after trim is checked; the reason is optional.
        if (TextUtils.isEmpty(trv) || TextUtils.isEmpty(ccv) || TextUtils.isEmpty(lrv) || TextUtils.isEmpty(grav)) {
            showToast("请填写全部分数");
            return;
        }
        LodDialogClass.showCustomCircleProgressDialog(this, null, "提交中...");
        // The scores go in the order trv, ccv, lrv, grav, which must match the parameter order of
        // finishWritingCorrect.
        RequestEngineImpl.getInstance().finishWritingCorrect(this, examAnswerId, examInfoId, trv, ccv, lrv,
                grav, et_reason.getText().toString().trim(), this, "");
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        LodDialogClass.closeCustomCircleProgressDialog();
        switch (type) {
            case "写作批改":
                try {
                    // A reply without a Data object throws here and is only logged, which leaves
                    // the name and essay blank.
                    JSONObject data = new JSONObject(response).getJSONObject("Data");
                    // optString returns "" for a missing key, so a reply without EXA_ID leaves the
                    // id empty.
                    examAnswerId = data.optString("EXA_ID");
                    tv_student_name.setText(data.optString("Name"));
                    // The essay goes into the scrolling box set up in initViews.
                    tv_answer_content.setText(data.optString("AnswerContent"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "完成写作批改":
                showToast("批改完成");
                // RESULT_OK lets a screen that started this one for a result see that the essay
                // was corrected.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        // A failure only closes the dialog; the scores typed so far are kept.
        LodDialogClass.closeCustomCircleProgressDialog();
    }
}
