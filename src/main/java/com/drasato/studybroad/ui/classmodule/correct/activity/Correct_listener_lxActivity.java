package com.drasato.studybroad.ui.classmodule.correct.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.StudentCorrectListenerPack;
import com.drasato.studybroad.bean.StudentCorrectListenerPack.Data.ExamCorrectSpeakList;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.Player;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.correct.adapter.StudentCorrectAdapter;

import java.util.List;

/**
 * 口语批改 (practice tasks). Loads the student's spoken answers for extras "ExamID" (examInfoId)
 * and "paperId", plays them, and sends the four scores and the reason to finish the correcting.
 * Correct_listener_mkActivity does the same for mock exams.
 */
public class Correct_listener_lxActivity extends BaseActivity implements View.OnClickListener {

    private String examInfoId;
    private String paperId;
    private String examAnswerIds = "";
    private TextView tv_student_name;
    private ListView lv_answer;
    private EditText et_fcv, et_lrv, et_grav, et_pv, et_reason;
    private Button btn_submit;
    private StudentCorrectAdapter mAdapter;

    // StudentCorrectAdapter broadcasts each answer's duration once its player is prepared.
    private BroadcastReceiver mDurationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int position = Integer.parseInt(intent.getStringExtra("POSITION"));
            View row = lv_answer.getChildAt(position - lv_answer.getFirstVisiblePosition());
            if (row != null) {
                ((TextView) row.findViewById(R.id.tv_all)).setText(intent.getStringExtra("DURATION"));
            }
        }
    };

    /**
     * True for the mock-exam screen, which uses the 口语模考 calls.
     */
    protected boolean isMock() {
        return false;
    }

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_correct_listener, isMock() ? "口语模考批改" : "口语批改", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        examInfoId = getIntent().getStringExtra("ExamID");
        paperId = getIntent().getStringExtra("paperId");
    }

    @Override
    protected void init() {
        registerReceiver(mDurationReceiver, new IntentFilter("ACTION_POSITON"));
    }

    @Override
    protected void findViews() {
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        lv_answer = (ListView) findViewById(R.id.lv_answer);
        et_fcv = (EditText) findViewById(R.id.et_fcv);
        et_lrv = (EditText) findViewById(R.id.et_lrv);
        et_grav = (EditText) findViewById(R.id.et_grav);
        et_pv = (EditText) findViewById(R.id.et_pv);
        et_reason = (EditText) findViewById(R.id.et_reason);
        btn_submit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    protected void initViews() {
        et_fcv.setHint("流利度");
        et_lrv.setHint("语气");
        et_grav.setHint("语法");
        et_pv.setHint("发音");
        et_reason.setHint("评语");
        btn_submit.setText("完成批改");
        mAdapter = new StudentCorrectAdapter(this);
        lv_answer.setAdapter(mAdapter);

        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        if (isMock()) {
            RequestEngineImpl.getInstance().simulationCorrect(this, examInfoId, paperId, this, "");
        } else {
            RequestEngineImpl.getInstance().tongueCorrect(this, examInfoId, paperId, this, "");
        }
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
            case R.id.lay_title_bar_back:
                finish();
                break;
        }
    }

    private void finishCorrect() {
        String fcv = et_fcv.getText().toString().trim();
        String lrv = et_lrv.getText().toString().trim();
        String grav = et_grav.getText().toString().trim();
        String pv = et_pv.getText().toString().trim();
        if (TextUtils.isEmpty(fcv) || TextUtils.isEmpty(lrv) || TextUtils.isEmpty(grav) || TextUtils.isEmpty(pv)) {
            showToast("请填写全部分数");
            return;
        }
        String reason = et_reason.getText().toString().trim();
        LodDialogClass.showCustomCircleProgressDialog(this, null, "提交中...");
        if (isMock()) {
            RequestEngineImpl.getInstance().finishsimulationCorrect(this, examAnswerIds, examInfoId,
                    fcv, lrv, grav, pv, reason, this, "");
        } else {
            RequestEngineImpl.getInstance().finishTongueCorrect(this, examAnswerIds, examInfoId,
                    fcv, lrv, grav, pv, reason, this, "");
        }
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        LodDialogClass.closeCustomCircleProgressDialog();
        switch (type) {
            case "口语批改":
            case "口语模考":
                StudentCorrectListenerPack pack = new Gson().fromJson(response, StudentCorrectListenerPack.class);
                List<ExamCorrectSpeakList> answers = pack.getData().getExamCorrectSpeakList();
                // The finish call takes the answers' ids joined by commas.
                StringBuilder ids = new StringBuilder();
                for (ExamCorrectSpeakList answer : answers) {
                    ids.append(ids.length() == 0 ? "" : ",").append(answer.getEXA_ID());
                }
                examAnswerIds = ids.toString();
                if (!answers.isEmpty()) {
                    tv_student_name.setText(answers.get(0).getName());
                }
                mAdapter.setmExamCorrectSpeakListList(answers);
                mAdapter.notifyDataSetChanged();
                break;
            case "完成口语批改":
            case "完成口语模考":
                showToast("批改完成");
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mDurationReceiver);
        // Leaving the screen stops any answer still playing and lets every row's player go.
        for (Player player : mAdapter.getmPlayerList()) {
            player.pause();
            player.mediaPlayer.release();
        }
        super.onDestroy();
    }
}
