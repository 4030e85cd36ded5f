/*
 * Collects lesson feedback and submits it, either for a whole class (teacher mode) or for one
 * student. The text and pictures go into up to three PictureRecordFragment editors, and the
 * request is sent through RequestEngineImpl. The isTeacher extra read in getIntentvalue decides
 * the title, which header block is shown, whether the third editor is attached and which create
 * request is sent. Drafts are keyed per lesson and saved on every pause until a submit succeeds.
 * After that, onSuccessData deletes them, opens FeedBackShareActivity with the screen's extras
 * plus the returned feedbackId, and finishes. Upload progress drives a circular progress dialog
 * that both result callbacks close.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.AutoFitTextView;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.network.progress.UIProgressRequestListener;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private String classId,cName,teachername,lessonId,lessonDate,lessonTeacherId,teacherUid,time,lessonno,cCode,studentId,sname,scode,iconurl;
    private int feedbackId,isOwn;
    /**
     * The editors are built by field initialisers, so they already exist when getIntentvalue sets
     * their draft keys and when initViews attaches them to their containers.
     */
    private PictureRecordFragment prvone = PictureRecordFragment.newInstance(2);
    private PictureRecordFragment prvtwo = PictureRecordFragment.newInstance(2);
    private PictureRecordFragment prvthree = PictureRecordFragment.newInstance(2);

    private AutoFitTextView class_id;
    private TextView class_name, class_number, class_teachername, dimensionality_one_evaluate_tv, dimensionality_two_evaluate_tv, dimensionality_three_evaluate_tv, iv_feedback_lessonid, iv_feedback_user_id, iv_feedback_class_time, iv_feedback_user_name, iv_feedback_user_time;
    private View ll_class, ll_user, ll_three_evaluate;
    private boolean isTeacher;
    private RequestEngineImpl uei;
    private HintDialog hd;
    private String stHint;
    private UserImageView iv_feedback_user_icon;
    /**
     * Set only after a successful upload in onSuccessData; onPause reads it to choose between
     * deleting and saving the drafts.
     */
    private boolean isFeedBackSuccess;


    /**
     * Passed with each create request so that upload progress is shown as a percentage in the
     * circular dialog.
     */
    UIProgressRequestListener uiProgressRequestListener =  new UIProgressRequestListener() {
        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
            // The multiply comes before the integer division so that partial progress is not
            // truncated to zero; for example, 512 of 2048 bytes gives 51200 / 2048 = 25, shown as
            // "25%".
            long progress = 100*bytesWrite / contentLength;
            LodDialogClass.showCustomCircleProgressDialog(FeedBackActivity.this,progress+"%");
        }
    };

    @Override
    protected RootViewManager getRootViewManager() {

        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // The title is "班级学情反馈" (class feedback) in teacher mode, else "学员反馈" (student feedback);
        // isTeacher stays false until getIntentvalue has set it.
        if(isTeacher){

            mRootManager.setContentView(R.layout.activity_feedback, "班级学情反馈", this);
        }else
            mRootManager.setContentView(R.layout.activity_feedback, "学员反馈", this);


        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {


        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        classId = getIntent().getStringExtra("classId");
        lessonId = getIntent().getStringExtra("lessonId");
        time = getIntent().getStringExtra("time");
        lessonno = getIntent().getStringExtra("lessonno");
        cName = getIntent().getStringExtra("cName");
        teachername = getIntent().getStringExtra("teachername");
        teacherUid = getIntent().getStringExtra("teacherUid");
        lessonDate = getIntent().getStringExtra("lessonDate");
        lessonTeacherId = getIntent().getStringExtra("lessonTeacherId");
        // Defaults to 0 when the extra is absent; a successful submit replaces it with the id the
        // server returns.
        feedbackId = getIntent().getIntExtra("feedbackId",0);
        isOwn = getIntent().getIntExtra("isOwn", 0);
        // Drafts are keyed only when all three parts are present, by plain concatenation plus an
        // editor suffix; lessonId "L5", lessonDate "D" and lessonTeacherId "T7" give "L5DT71",
        // "L5DT72" and "L5DT73".
        if(lessonId != null && lessonDate != null && lessonTeacherId != null ){
            String draftsKey = lessonId + lessonDate + lessonTeacherId;
            prvone.setDraftsKey(draftsKey+"1");
            prvtwo.setDraftsKey(draftsKey+"2");
            prvthree.setDraftsKey(draftsKey+"3");
        }

        // Only one identity group is read: the class code in teacher mode, the student fields
        // otherwise. The fields of the other mode stay null and are not forwarded on success.
        if (isTeacher) {
            cCode = getIntent().getStringExtra("cCode");
        }else {
            studentId = getIntent().getStringExtra("studentId");
            iconurl = getIntent().getStringExtra("iconurl");
            sname = getIntent().getStringExtra("sname");
            scode = getIntent().getStringExtra("scode");

        }
    }

    @Override
    protected void init() {
        uei = RequestEngineImpl.getInstance();


    }

    @Override
    protected void findViews() {

        class_id = (AutoFitTextView) findViewById(R.id.class_id);
        class_name = (TextView) findViewById(R.id.class_name);
        class_number = (TextView) findViewById(R.id.class_number);
        dimensionality_one_evaluate_tv = (TextView) findViewById(R.id.dimensionality_one_evaluate_tv);
        dimensionality_two_evaluate_tv = (TextView) findViewById(R.id.dimensionality_two_evaluate_tv);
        dimensionality_three_evaluate_tv = (TextView) findViewById(R.id.dimensionality_three_evaluate_tv);
        ll_class = findViewById(R.id.ll_class);
        ll_user = findViewById(R.id.ll_user);
        iv_feedback_user_name = (TextView) findViewById(R.id.iv_feedback_user_name);
        iv_feedback_lessonid = (TextView) findViewById(R.id.iv_feedback_lessonid);
        iv_feedback_user_id = (TextView) findViewById(R.id.iv_feedback_user_id);
        iv_feedback_class_time = (TextView) findViewById(R.id.iv_feedback_class_time);
        iv_feedback_user_time = (TextView) findViewById(R.id.iv_feedback_user_time);
        iv_feedback_user_icon = (UserImageView) findViewById(R.id.rl_icon);
        ll_three_evaluate = findViewById(R.id.ll_three_evaluate);
        class_teachername = (TextView) findViewById(R.id.class_teachername);

    }

    @Override
    protected void initViews() {

        // Each editor is added in its own committed transaction. The third is added only in
        // teacher mode, so its container stays empty for students.
        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordone, prvone).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordtwo, prvtwo).commit();
        if(isTeacher){
            class_name.setText(cName);
            class_teachername.setText(teachername);
            class_id.setText(cCode);
            // The lesson number is embedded as text, so lessonno "5" displays as "|第5课次|".
            class_number.setText("|第" + lessonno + "课次|");
            iv_feedback_class_time.setText(time);
            ll_class.setVisibility(View.VISIBLE);
            dimensionality_one_evaluate_tv.setText("授课内容");
            dimensionality_two_evaluate_tv.setText("课后作业");
            dimensionality_three_evaluate_tv.setText("班级学情反馈");
            getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordthree, prvthree).commit();
        }else {
            iv_feedback_lessonid.setText("第" + lessonno + "课次");
            iv_feedback_user_time.setText(time);
            // With no icon URL, the avatar is drawn from the student name instead.
            if (!StringUtils.isEmpty(iconurl)) {
                iv_feedback_user_icon.setImageUrl(iconurl);
            } else {

                iv_feedback_user_icon.setImageName(sname);
            }

            iv_feedback_user_name.setText(sname);
            iv_feedback_user_id.setText(scode);
            ll_user.setVisibility(View.VISIBLE);
            dimensionality_one_evaluate_tv.setText("随堂测点评");
            dimensionality_two_evaluate_tv.setText("班级学情反馈");
            // Student feedback has only two parts, so the third dimension row is hidden.
            ll_three_evaluate.setVisibility(View.GONE);
        }


        // Registers this activity as listener for the title's submit action, which onClick handles
        // under lay_bar_collect.
        mRootManager.setTitleRightCollect("提交", this);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, so the hints and the 30-picture cap on the third editor are
        // reapplied after each return to the screen.
        prvone.showView();
        prvtwo.showView();
        prvthree.showView();
        prvone.setContentHint("请输入授课内容");
        prvtwo.setContentHint("请输入课后作业");
        prvthree.setContentHint("请输入班级学情反馈");
        prvthree.setPictureMax(30);
    }


    @Override
    public void onPause() {
     super.onPause();
        // Leaving the screen without a successful submit persists all three editors under their
        // lesson keys, so reopening the same lesson restores the unfinished text and pictures.
        if(isFeedBackSuccess){
            prvone.deleteDraft();
            prvtwo.deleteDraft();
            prvthree.deleteDraft();
        }else{
            prvone.saveDraft();
            prvtwo.saveDraft();
            prvthree.saveDraft();
        }

    }

    @Override
    protected void bindListener() {


    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // The title back button finishes without confirmation; onPause still saves the drafts.
            case R.id.lay_title_bar_back:

                finish();

                break;
            case R.id.lay_bar_collect:

                // The confirmation asks about class feedback in teacher mode and student feedback
                // otherwise.
                if (isTeacher) {
                    stHint = "是否提交班级反馈？";
                } else {
                    stHint = "是否提交学生反馈？";
                }


                new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText(stHint)
                        .setContentText("")
                        .setCancelText("取消")
                        .setConfirmText("确定")
                        .showCancelButton(true)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                // The dialog is dismissed before validation, so the "not filled
                                // in" reminder from the create methods appears on its own.
                                sDialog.dismissWithAnimation();

                                if (isTeacher) {
                                    createClassFeedback();
                                } else {
                                    createStudentFeedback();
                                }


                            }
                        })
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.cancel();
                            }
                        })
                        .show();


                break;
        }
    }

    @Override
    public void onFailure(String type, String infomation) {


        // Only the two upload request types show the server's message; any type closes the
        // progress dialog below.
        switch (type) {
            case "上传图片":
                TeacherApplication.showRemind(infomation);
                break;
            case "上传图片加表情":
                TeacherApplication.showRemind(infomation);
                break;
        }

        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {


        switch (type) {
            case "上传图片":
                try {
                    JSONObject feedback = new JSONObject(response);
                    // The "Data" field carries the new feedback id. If parsing fails, the id from
                    // the intent, or 0, is kept and still forwarded.
                    feedbackId = feedback.getInt("Data");
                } catch (Exception e) {

                }
                TeacherApplication.showRemind("提交成功");
                isFeedBackSuccess = true;
                // Drafts are removed at once, and isFeedBackSuccess makes the following onPause
                // delete them again instead of saving the submitted content back.
                prvone.deleteDraft();
                prvtwo.deleteDraft();
                prvthree.deleteDraft();
                // The share screen gets the class code and teacher uid in teacher mode. In student
                // mode it gets the student's id, icon, name and code instead.
                if(isTeacher){

                    Intent intent = new Intent(this,FeedBackShareActivity.class);
                    intent.putExtra("isTeacher",true);
                    intent.putExtra("classId",classId);
                    intent.putExtra("lessonId",lessonId);
                    intent.putExtra("time",time);
                    intent.putExtra("lessonno",lessonno);
                    intent.putExtra("cName",cName);
                    intent.putExtra("cCode",cCode);
                    intent.putExtra("teachername",teachername);
                    intent.putExtra("feedbackId",feedbackId);
                    intent.putExtra("teacherUid",teacherUid);
                    intent.putExtra("isOwn", isOwn);
                    startActivity(intent);
                }else{

                    Intent intent = new Intent(this,FeedBackShareActivity.class);
                    intent.putExtra("isTeacher",false);
                    intent.putExtra("classId",classId);
                    intent.putExtra("lessonId",lessonId);
                    intent.putExtra("time",time);
                    intent.putExtra("lessonno",lessonno);
                    intent.putExtra("studentId",studentId);
                    intent.putExtra("iconurl",iconurl);
                    intent.putExtra("sname",sname);
                    intent.putExtra("scode",scode);
                    intent.putExtra("cName",cName);
                    intent.putExtra("teachername",teachername);
                    intent.putExtra("feedbackId",feedbackId);
                    intent.putExtra("isOwn", isOwn);
                    startActivity(intent);
                }
                // Finishing here means going back from the share screen does not return to the
                // already-submitted form.
                finish();
                break;

        }
        LodDialogClass.closeCustomCircleProgressDialog();


    }

    //直接发送班级反馈
    private void createClassFeedback() {

        // Teacher mode sends editor one as lecture content, two as homework and three as the
        // review text. Submission is refused only when all three texts are empty and no editor
        // holds a picture, so one picture alone is enough.
        String thisLectureContent = prvone.getContent();
        String thisHomework = prvtwo.getContent();
        String reviewLesson = prvthree.getContent();
        if (StringUtils.isEmpty(reviewLesson) && StringUtils.isEmpty(thisLectureContent) && StringUtils.isEmpty(thisHomework) && prvone.getFListSize() == 0 && prvtwo.getFListSize() == 0 && prvthree.getFListSize() == 0) {

            TeacherApplication.showRemind("您还未填写反馈");
            return;
        }
        uei.createClassFeedback(this, classId, lessonId, lessonno, reviewLesson, thisLectureContent, thisHomework,prvone.getFList(),prvtwo.getFList(),prvthree.getFList(),lessonDate,lessonTeacherId,this,uiProgressRequestListener);
    }

    //直接发送学生反馈
    private void createStudentFeedback() {
        // Student mode sends editor one as reviewLesson and editor two as thisLectureContent, with
        // the same rule: some text or a picture in either editor.
        String reviewLesson = prvone.getContent();
        String thisLectureContent = prvtwo.getContent();

        if (StringUtils.isEmpty(reviewLesson) && StringUtils.isEmpty(thisLectureContent) && prvone.getFListSize() == 0 && prvtwo.getFListSize() == 0) {
            TeacherApplication.showRemind("您还未填写反馈");
            return;
        }
        uei.createStudentFeedback(this, classId, lessonId, studentId, reviewLesson, thisLectureContent, prvone.getFList(), prvtwo.getFList(), this,uiProgressRequestListener);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed with no other effect while any editor reports getIfPWShow as true.
        // Otherwise the activity finishes directly, without the exit dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (prvone.getIfPWShow() || prvtwo.getIfPWShow() || prvthree.getIfPWShow()) {


                return true;
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showDialog() {
        hd = null;
        if (hd == null)
            hd = new HintDialog(this, R.style.MyDialog, new HintDialog.DialogCallBack() {
                @Override
                public void OkDown() {
                    FeedBackActivity.this.finish();
                    hd.dismiss();
                }

                @Override
                public void CancleDown() {
                    hd.dismiss();
                }
            }, "是否退出反馈?", "退出反馈将不保留反馈内容?", "退出反馈", "取消");
        if (StringUtils.isEmpty(prvone.getContent())&& StringUtils.isEmpty(prvtwo.getContent())&& StringUtils.isEmpty(prvthree.getContent())&&prvone.getFListSize()<=0&&prvtwo.getFListSize()<=0&&prvthree.getFListSize()<=0) {
            finish();
        }else{
            hd.show();
        }
    }


}
