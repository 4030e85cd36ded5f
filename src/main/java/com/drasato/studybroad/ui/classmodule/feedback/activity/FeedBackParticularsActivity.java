/*
 * Shows one lesson's class feedback page: the lesson's status, a per-student quiz score list and a
 * count of student feedback. Each onResume asks the server for the feedback status and either
 * creates the lesson's quiz task (when midwkTestId is 0) or loads that task's correction list. All
 * replies come back through onSuccessData, keyed by a type string, and it fills the shared fields
 * (feedbackId, STATUS, list, studentFeedbackcount, teacherUid). The click handlers later read
 * those fields to choose between FeedBackActivity, FeedBackShareActivity, StudentFeedBackActivity,
 * StudentScoreActivity and ShareActivity. Most actions are allowed only when the configured
 * teacher id equals "学管" or isOwn is 1.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.activity.StudentScoreActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.adapter.TestAchievementShareAdapter;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * @ClassName: FeedBackParticularsActivity
 * @Description: 课次学情 - 学情同步反馈详情
 */
public class FeedBackParticularsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    @BindView(R.id.tv_feedbackclass_state)
    TextView tvFeedbackclassState;
    @BindView(R.id.lv_feedback)
    ListView lvFeedback;

    @BindView(R.id.ll_class_feedback)
    LinearLayout llClassFeedback;

    @BindView(R.id.student_ll_class_feedback)
    LinearLayout student_ll_class_feedback;
    @BindView(R.id.student_tv_feedbackclass_state)
    TextView student_tv_feedbackclass_state;

    /**
     * Replaced with a new adapter on every correction-list reply, so the list view always shows
     * the latest fetched list.
     */
    private TestAchievementShareAdapter testAchievementShareAdapter;
    private String classId;          //班级id
    private String lessonId;         //课次主键id
    private String lessonno;        //课次
    private String cName;
    private String cCode;
    private String time;
    private String teachername;
    private String teacherUid;
    /**
     * lessonDate and lessonTeacherId come from the intent and are sent in the task-creation and
     * status requests; they are also forwarded to FeedBackActivity and StudentFeedBackActivity.
     */
    private String lessonDate;
    private String lessonTeacherId; //开课老师id

    private int isOwn; //0:非任课老师 1:任课老师
    /**
     * Copied from the status reply's isFeedback; 0 shows "未反馈" and lets allowed users open
     * FeedBackActivity, and any other value shows "已反馈" and the share icon.
     */
    private int STATUS; //反馈状态
    /**
     * 0 means the lesson has no quiz task yet; creation stores the server's new id here, so later
     * resumes go straight to loading the list.
     */
    private int midwkTestId;
    /**
     * 0 means no class feedback record; the status reply overwrites it only when it carries a
     * non-null feedbackId.
     */
    private int feedbackId;
    /**
     * Null until the correction list arrives; until then the list view has no adapter, so no item
     * click can reach onItemClick.
     */
    private List<MidwkTestCorrectListData.DataBean.StudentListBean> list;
    /**
     * From the status reply; a non-zero value lets users without permission still open the student
     * feedback page.
     */
    int studentFeedbackcount;




    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // The title is built from lessonno, so the intent values must already be read when this
        // runs, or the title reads "第null课次".
        mRootManager.setContentView(R.layout.activity_feedbackparticulars, "第" + lessonno + "课次", this);
        return mRootManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // The status request and the quiz request run side by side; their replies reach
        // onSuccessData in either order.
        getFeedbackStatus();
        if (midwkTestId == 0) {
            createMidmkTest();
        }else {
            selectMidwkTestCorrectList();
        }
    }
    @Override
    public void getIntentvalue() {
        classId = getIntent().getStringExtra("classId");
        lessonId = getIntent().getStringExtra("lessonId");
        lessonno = getIntent().getStringExtra("lessonno");
        cName = getIntent().getStringExtra("cName");
        cCode = getIntent().getStringExtra("cCode");
        time = getIntent().getStringExtra("time");
        teachername = getIntent().getStringExtra("teachername");
        isOwn = getIntent().getIntExtra("isOwn", 0);
        // Default 0 when the extra is absent, which makes onResume create a new quiz task.
        midwkTestId = getIntent().getIntExtra("midwkTestId",0);
        feedbackId = getIntent().getIntExtra("feedbackId",0);
        teacherUid = getIntent().getStringExtra("teacherUid");
        lessonDate = getIntent().getStringExtra("lessonDate");
        lessonTeacherId = getIntent().getStringExtra("lessonTeacherId");
    }

    @Override
    protected void init() {

    }

    @Override
    protected void findViews() {
        // The view fields stay null until this bind, so bindListener must run after it.
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {
        lvFeedback.setOnItemClickListener(this);
        // The ll_class_feedback click listener is attached by the @OnClick binding, so only the
        // student row is wired here.
        student_ll_class_feedback.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Score entry follows the same rule as the rest of the page: the teacher id string equals
        // "学管", or this user teaches the lesson.
        if (AppConfig.getConfig(this).getTeacherId().equals("学管") || isOwn == 1) {
            Intent intent = new Intent(this, StudentScoreActivity.class);
            intent.putExtra("midwkTestId",midwkTestId);
            // The whole list and the tapped position are passed so that StudentScoreActivity can
            // index the same rows the adapter shows.
            intent.putExtra("dataList", (Serializable) list);
            intent.putExtra("position",position);
            intent.putExtra("taskName","第"+lessonno+"课次随堂测试");
            intent.putExtra("fromType",2);
            intent.putExtra("isOwn",isOwn);
            intent.putExtra("teacherName",teachername);
            startActivity(intent);
        }else {
            TeacherApplication.showRemind("您不能填报成绩");
        }

    }

    @Override
    @OnClick(R.id.ll_class_feedback)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.ll_class_feedback:
                // While STATUS is 0, only allowed users may act: with no feedbackId they go to
                // write feedback, otherwise to the share page. Once STATUS is non-zero, anyone may
                // open the share page.
                if (STATUS == 0) {
                    if (AppConfig.getConfig(this).getTeacherId().equals("学管") || isOwn == 1) {
                        if (feedbackId == 0) {
                            //去反馈页面
                            Intent intent = new Intent(this, FeedBackActivity.class);
                            intent.putExtra("isTeacher", true);
                            intent.putExtra("classId", classId);
                            intent.putExtra("lessonId", lessonId);
                            intent.putExtra("time", time);
                            intent.putExtra("lessonno",lessonno);
                            intent.putExtra("cName", cName);
                            intent.putExtra("cCode", cCode);
                            intent.putExtra("teachername", teachername);
                            intent.putExtra("feedbackId", feedbackId);
                            intent.putExtra("teacherUid", teacherUid);
                            intent.putExtra("lessonDate", lessonDate);
                            intent.putExtra("lessonTeacherId", lessonTeacherId);
                            intent.putExtra("isOwn",isOwn);
                            startActivity(intent);
                            overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                        } else {
                            goFeedBackShare(); //反馈分享详情页
                        }
                    } else {
                        TeacherApplication.showRemind("您不是该课次的任课教师，不能进行反馈");
                    }
                } else {
                    goFeedBackShare();
                }
                break;
            case R.id.student_ll_class_feedback:
                if (AppConfig.getConfig(this).getTeacherId().equals("学管") || isOwn == 1) {
                   goStudentFeedBacK();
                } else {
                    // Users without permission are blocked only while no student feedback exists;
                    // with a count of 1 or more they may still view it.
                    if (studentFeedbackcount == 0) {
                        TeacherApplication.showRemind("您不是该课次的任课教师,不能进行反馈");
                    } else {
                        goStudentFeedBacK();
                    }
                }
                break;
            case R.id.lay_title_bar_back:
                finish();
                break;
            // This title button gets its click only after a non-zero STATUS installs the share
            // icon; sharing needs "学管" or isOwn 1.
            case R.id.lay_bar_right:
                if (AppConfig.getConfig(this).getTeacherId().equals("学管")) {
                    Intent sintent = new Intent(this, ShareActivity.class);
                    sintent.putExtra("sharemodel", getShareModel());
                    startActivity(sintent);
                } else {
                    if (isOwn != 1) {
                        TeacherApplication.showRemind("您无权限分享该内容");
                    } else {
                        Intent sintent = new Intent(this, ShareActivity.class);
                        sintent.putExtra("sharemodel", getShareModel());
                        startActivity(sintent);
                    }
                }
                break;
        }

    }

    /**
     * Opens the read-only share view with the current feedbackId, which may have been updated by
     * the latest status reply.
     */
    private void goFeedBackShare() {
        Intent intent = new Intent(this, FeedBackShareActivity.class);
        intent.putExtra("isTeacher", true);
        intent.putExtra("classId", classId);
        intent.putExtra("lessonId", lessonId);
        intent.putExtra("time", time);
        intent.putExtra("lessonno",lessonno);
        intent.putExtra("cName", cName);
        intent.putExtra("cCode", cCode);
        intent.putExtra("teachername", teachername);
        intent.putExtra("feedbackId", feedbackId);
        intent.putExtra("isOwn",isOwn);
        intent.putExtra("teacherUid", teacherUid);
        startActivity(intent);
        overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    private void goStudentFeedBacK() {
        Intent intent = new Intent(this, StudentFeedBackActivity.class);
        intent.putExtra("classId", classId);
        intent.putExtra("lessonTeacherId", lessonTeacherId);
        intent.putExtra("lessonDate", lessonDate);
        intent.putExtra("lessonno",lessonno);
        intent.putExtra("cName", cName);
        intent.putExtra("cCode", cCode);
        intent.putExtra("isOwn",isOwn);
        startActivity(intent);
    }
    @Override
    public void onFailure(String type, String infomation) {
        // Closes the loading dialog whatever request failed; only the correction-list request
        // opens it.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String uid) {
        switch (type) {
            case "创建周中测任务":
                try {
                    JSONObject jsbj = new JSONObject(response);
                    // The reply's Data field holds the new task id. Loading follows at once, and
                    // if parsing throws, the list is not requested.
                    midwkTestId = jsbj.getInt("Data");
                    selectMidwkTestCorrectList();
                } catch (Exception e) {

                }

                break;
            case "查询周中测批改列表":
                MidwkTestCorrectListData mtcld = new Gson().fromJson(response, MidwkTestCorrectListData.class);
                list = mtcld.getData().getStudentList();
                // The teacher uid from the quiz task info replaces the intent value; the
                // empty-string concatenation turns the numeric value into a String.
                teacherUid = mtcld.getData().getMidwkTestInfo().getTeacherUid()+"";
                testAchievementShareAdapter = new TestAchievementShareAdapter(this, list);
                lvFeedback.setAdapter(testAchievementShareAdapter);
                // Closes the dialog opened by selectMidwkTestCorrectList.
                LodDialogClass.closeCustomCircleProgressDialog();
                break;
            case "更新学情反馈状态":

                try {
                    JSONObject data = new JSONObject(response).getJSONObject("Data");
                    // optInt yields 0 for a missing key, so a reply with 3 feedbacks out of 20
                    // students shows "3/20", and one with neither key shows "0/0".
                    int studentCount = data.optInt("studentCount");
                    studentFeedbackcount  = data.optInt("studentFeedbackcount");
                    student_tv_feedbackclass_state.setText(studentFeedbackcount+"/"+studentCount);
                    // A null feedbackId leaves the value from the intent or an earlier reply in
                    // place.
                    if (!data.isNull("feedbackId")){
                        feedbackId = data.getInt("feedbackId");
                    }
                    // getInt throws if isFeedback is missing; the catch then leaves the state
                    // label and STATUS unchanged, while the count label is already updated.
                    STATUS = data.getInt("isFeedback");

                    if (STATUS == 0) {
                        tvFeedbackclassState.setText("未反馈");
                        tvFeedbackclassState.setTextColor(getResources().getColor(R.color.red_default));
                    }else {
                        // Installs the share icon and routes its click to onClick as
                        // lay_bar_right; with STATUS 0 it is never installed.
                        mRootManager.setTitleRightClick(R.drawable.share_icon, this);
                        tvFeedbackclassState.setText("已反馈");
                        tvFeedbackclassState.setTextColor(getResources().getColor(R.color.gray_text_second));
                    }

                } catch (Exception e) {}
                break;
        }

    }

    /**
     * 创建周中测任务
     */
    private void createMidmkTest() {
        // The task name matches the taskName later passed to StudentScoreActivity, "第" + lessonno
        // + "课次随堂测试".
        RequestEngineImpl.getInstance().createMidmkTest(this, "1", classId, lessonId, lessonno, "第" + lessonno + "课次随堂测试", "", lessonDate, lessonTeacherId, this, "");
    }

    /**
     * 查询周中测批改列表
     */
    private void selectMidwkTestCorrectList() {
        // The dialog stays up until a correction-list reply or any failure closes it.
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        RequestEngineImpl.getInstance().selectMidwkTestCorrectList(this, midwkTestId, this, "");
    }

    /**
     * 获取主学情反馈的状态
     */
    private void getFeedbackStatus() {
        RequestEngineImpl.getInstance().getFeedbackStatus(this, classId, lessonId, lessonDate, lessonTeacherId, this, "");
    }

    private ShareModle getShareModel() {
        ShareModle shareModle = new ShareModle();
        // With cName "A", cCode "B" and lessonno "5", the title becomes "A(B)第5课次的班级学情反馈".
        shareModle.title = String.format("%s(%s)第%s课次的班级学情反馈", cName, cCode, lessonno);
        shareModle.description = "家长您好！我是本班的" + AppConfig.getConfig(this).getNickName() + "老师，请您点击查看第" + lessonno + "课次的班级学情反馈。";
        // A relative path; with midwkTestId 12 and feedbackId 34 it ends
        // "?midwkTestId=12&feedbackId=34", and a 0 is sent as is when either id is unset.
        shareModle.actionUrl = "/reportGH5/feedbackShare.do?midwkTestId=" + midwkTestId + "&feedbackId=" + feedbackId;
        return shareModle;
    }
}
