/*
 * Shows one lesson's feedback record and lets the user edit and share it, in one of two modes set
 * by the "isTeacher" intent extra: class feedback with three text-and-picture sections, or one
 * student's feedback with two. getIntentvalue reads the values that initViews then uses to fill
 * the header and to choose which feedback request to send. Replies come back to onSuccessData
 * keyed by a type string and are loaded into the PictureRecordFragment instances. The title bar's
 * right button puts the fragments in edit mode and labels the collect button "提交"; clicking it
 * uploads through updateClassFeedback, and the upload reply triggers a reload. A non-empty
 * right-side title text marks edit mode, so back presses then ask before leaving.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.customview.AutoFitTextView;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.network.progress.UIProgressRequestListener;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.feedback.bean.FeedBackClassData;
import com.drasato.studybroad.ui.classmodule.feedback.bean.FeedBackUserData;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedBackShareActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private AutoFitTextView class_id;           //班级码
    private TextView class_name;            //班级名称
    private TextView class_number;          //课次
    private View ll_class;                  //班级信息
    private View ll_user;                  //用户信息
    private String time;            //时间
    private String cName;                   //班级名称
    private String lessonno;           //班级课次
    private String iconurl;            //用户头像
    private String sname;                   //用户名称
    private String scode;                   //用户ID
    private String classId;
    private String lessonId;
    private String cCode;
    /**
     * Defaults to 0 when the intent carries no ID, and is replaced by the ID in the reply after an
     * upload.
     */
    private int feedbackId = 0;          //反馈ID
    private TextView iv_feedback_lessonid;           //课次
    private TextView iv_feedback_user_id;           //用户ID
    private TextView iv_feedback_user_name;         //用户姓名
    private TextView iv_feedback_class_time;           //时间
    private TextView iv_feedback_user_time;           //时间
    private UserImageView iv_feedback_user_icon;        //用户头像
    private TextView dimensionality_one_evaluate_tv;
    private TextView dimensionality_two_evaluate_tv;
    private TextView dimensionality_three_evaluate_tv;
    /**
     * These lists are reused for every reply and handed to the fragments as their picture data.
     */
    private List<PictureData> cFileListOne = new ArrayList<PictureData>();
    private List<PictureData> cFileListTwo = new ArrayList<PictureData>();
    private List<PictureData> cFileListThree = new ArrayList<PictureData>();
    private PictureRecordFragment prvone = PictureRecordFragment.newInstance(2);
    private PictureRecordFragment prvtwo = PictureRecordFragment.newInstance(2);
    private PictureRecordFragment prvthree = PictureRecordFragment.newInstance(2);
    private String teacherUid;
    private String studentId;
    /**
     * Read with a default of 1, so an intent without this extra counts as the user's own feedback.
     */
    private int isOwn;//1：是，其他：否
    private RequestEngineImpl uei;
    private String teachername;
    private TextView class_teachername;
    private boolean isTeacher;
    private HintDialog hd;
    private View ll_three_evaluate;


    @Override
    protected RootViewManager getRootViewManager() {
        // Reads isTeacher to choose the title, so the title is right only if getIntentvalue has
        // run before this method.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        if (isTeacher)
            mRootManager.setContentView(R.layout.activity_feedbackshare, "班级学情反馈", this);
        else
            mRootManager.setContentView(R.layout.activity_feedbackshare, "学员反馈", this);
        // Starts in view mode: an empty collect text and the modify icon on the right, which
        // onClick and onKeyDown treat as "not editing".
        mRootManager.setTitleLeftAndRightCollect("", this);
        mRootManager.setTitleLeftAndRightClick(R.drawable.modify_icon, this);

        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        Intent intent = getIntent();
        isTeacher = intent.getBooleanExtra("isTeacher", false);
        classId = intent.getStringExtra("classId");
        lessonId = intent.getStringExtra("lessonId");
        time = intent.getStringExtra("time");
        lessonno = intent.getStringExtra("lessonno");
        cName = intent.getStringExtra("cName");
        teachername = intent.getStringExtra("teachername");
        teacherUid = intent.getStringExtra("teacherUid");
        feedbackId = intent.getIntExtra("feedbackId", 0);
        isOwn = intent.getIntExtra("isOwn", 1);
        // Only the mode's own fields are read; in class mode the student fields stay null, and in
        // student mode cCode stays null.
        if (isTeacher)
            cCode = intent.getStringExtra("cCode");
        else {
            studentId = intent.getStringExtra("studentId");
            iconurl = intent.getStringExtra("iconurl");
            sname = intent.getStringExtra("sname");
            scode = intent.getStringExtra("scode");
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
        // The first two picture sections are attached in both modes; the third is attached only in
        // class mode, further down.
        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordone, prvone).commit();
        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordtwo, prvtwo).commit();
        if (isTeacher) {

            class_name.setText(cName);
            class_teachername.setText(teachername);
            class_id.setText(cCode);
            // For example, a lessonno of "3" is shown as "|第3课次|".
            class_number.setText("|第" + lessonno + "课次|");
            iv_feedback_class_time.setText(time);

            ll_class.setVisibility(View.VISIBLE);
            dimensionality_one_evaluate_tv.setText("授课内容");
            dimensionality_two_evaluate_tv.setText("课后作业");
            dimensionality_three_evaluate_tv.setText("班级学情反馈");
            getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecordthree, prvthree).commit();
            // The request is sent right after the views are set up, and its reply fills the
            // fragments in onSuccessData.
            getClassFeedback();
        } else {
            iv_feedback_lessonid.setText("第" + lessonno + "课次");
            iv_feedback_user_time.setText(time);
            // Uses the avatar URL when there is one; otherwise the image is built from the
            // student's name.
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
            // Student feedback has only two sections, so the third row is hidden and prvthree is
            // never attached in this mode.
            ll_three_evaluate.setVisibility(View.GONE);
            getStudentFeedback();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start and sets the third section's picture limit to 30, even in student
        // mode where that fragment is not attached.
        prvthree.setPictureMax(30);
    }

    @Override
    protected void bindListener() {
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.lay_bar_right:
                //学管可修改任何反馈，其他人只能修改自己的
                if (AppConfig.getConfig(this).getTeacherId().equals("学管") || isOwn == 1) {
                    prvone.setEditState(true);
                    prvtwo.setEditState(true);
                    prvthree.setEditState(true);
                    // A non-empty collect text is the edit-mode flag that the back handling
                    // checks.
                    mRootManager.setTitleLeftAndRightCollect("提交", this);
                } else {
                    TeacherApplication.showRemind("您无权限修改该内容");
                }

                break;
            case R.id.lay_bar_collect: //提交按钮
                // Uploads the current contents of all three sections. The reply comes back to
                // onSuccessData as "上传图片".
                updateClassFeedback();
                break;
            case R.id.lay_bar_left:
                //分享按钮
                //学管可分享任何反馈，其他人只能分享自己的
                if (AppConfig.getConfig(this).getTeacherId().equals("学管")) {
                    Intent sintent = new Intent(this, ShareActivity.class);
                    sintent.putExtra("sharemodel", getShareModel());
                    startActivity(sintent);
                } else if (isOwn == 1) {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("sharemodel", getShareModel());
                    startActivity(intent);
                } else {
                    TeacherApplication.showRemind("您无权限分享该内容");
                }
                break;
            case R.id.lay_title_bar_back:
                // An empty right-side text means nothing is being edited, so the screen closes at
                // once; otherwise showDialog decides whether to ask.
                if (mRootManager.getRigthText().equals("")) {
                    finish();
                } else {
                    showDialog();
                }
                break;
            default:
                break;
        }
    }

    private ShareModle getShareModel() {
        // Both relative URLs are built on each call, but only the one for the current mode is
        // used. For example, feedbackId 42 gives "/reportGH5/feedbackShare.do?feedbackId=42".
        String classFeedBacShareUlr = "/reportGH5/feedbackShare.do?feedbackId=" + feedbackId;
        String studentFeedBacShareUlr = "/reportGH5/studentFeedbackShare.do?classID=" + classId + "&lessonID="
                + lessonId + "&studentID=" + studentId;
        ShareModle model = new ShareModle();
        if (isTeacher) {
            ConstantClickEvent.clickEvent(this, "Share_ClassFeedback");
            // For example, cName "A", cCode "B1" and lessonno "5" give the title
            // "A(B1)第5课次的班级学情反馈".
            model.title = cName + "(" + cCode + ")" + "第" + lessonno + "课次的班级学情反馈";
            model.description = "家长您好！我是本班的"
                    + AppConfig.getConfig(this).getNickName()
                    + "老师，请您点击查看第" + lessonno + "课次的班级学情反馈。";
            model.actionUrl = classFeedBacShareUlr;
        } else {
            ConstantClickEvent.clickEvent(this, "Share_IndividualFeedback");
            // The student title and description are built from sname, cName, lessonno and the
            // teacher's nickname from AppConfig.
            model.title = sname + "同学在" + cName + "班级第" + lessonno + "次课的学情反馈";
            model.description = "家长您好！我是本班的"
                    + AppConfig.getConfig(this).getNickName() + "老师，请点击查看"
                    + sname + "同学本节课的学情反馈。";
            model.actionUrl = studentFeedBacShareUlr;
        }
        return model;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFailure(String type, String infomation) {
        // On a failed request the progress dialog is closed, and the fields and fragments keep
        // their earlier contents.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // Replies are routed by the type string, so each case label must match the type the
        // request engine reports.
        switch (type) {
            case "班级反馈报告":
                //班级反馈
                cFileListOne.clear();
                cFileListTwo.clear();
                cFileListThree.clear();
                FeedBackClassData feedBackClassData = new Gson().fromJson(response, FeedBackClassData.class);
                for (FeedBackClassData.DataBean.PictureListBean pictureListBean : feedBackClassData.getData().getThisLectureContentPicList()) {
                    cFileListOne.add(new PictureData(pictureListBean.getFile_name(), pictureListBean.getId()));
                }
                for (FeedBackClassData.DataBean.PictureListBean pictureListBean : feedBackClassData.getData().getThisHomeworkPicList()) {
                    cFileListTwo.add(new PictureData(pictureListBean.getFile_name(), pictureListBean.getId()));
                }
                for (FeedBackClassData.DataBean.PictureListBean pictureListBean : feedBackClassData.getData().getReviewLessonPicList()) {
                    cFileListThree.add(new PictureData(pictureListBean.getFile_name(), pictureListBean.getId()));
                }
                // Each section gets its text and its picture list. The third argument is always
                // null here.
                prvone.setReturnData(feedBackClassData.getData().getThis_lecture_content(), cFileListOne, null);
                prvtwo.setReturnData(feedBackClassData.getData().getThis_homework(), cFileListTwo, null);
                prvthree.setReturnData(feedBackClassData.getData().getReview_lesson(), cFileListThree, null);
                LodDialogClass.closeCustomCircleProgressDialog();
                // An Is_feedback of 0 means no feedback has been submitted yet, so the screen
                // opens straight in edit mode with a submit button. Otherwise it returns to view
                // mode with the modify icon.
                if (feedBackClassData.getData().getIs_feedback() == 0) {
                    prvone.setEditState(true);
                    prvtwo.setEditState(true);
                    prvthree.setEditState(true);
                    mRootManager.setTitleLeftAndRightCollect("提交", this);
                } else {
                    mRootManager.setTitleLeftAndRightCollect("", this);
                    mRootManager.setTitleLeftAndRightClick(R.drawable.modify_icon, this);
                }
                break;
            case "学员反馈报告":
                //学员反馈
                FeedBackUserData feedBackUserData = new Gson().fromJson(response, FeedBackUserData.class);
                // Only two sections are filled. Class-performance pictures go to the first and
                // study-analysis pictures to the second.
                for (FeedBackUserData.DataBean.PictureListBean pictureListBean : feedBackUserData.getData().getClassPerformancePicList()) {
                    cFileListOne.add(new PictureData(pictureListBean.getFile_name(), pictureListBean.getId()));
                }
                for (FeedBackUserData.DataBean.PictureListBean pictureListBean : feedBackUserData.getData().getStudyAnalysisPicList()) {
                    cFileListTwo.add(new PictureData(pictureListBean.getFile_name(), pictureListBean.getId()));
                }
                prvone.setReturnData(feedBackUserData.getData().getClass_performance(), cFileListOne, null);
                prvtwo.setReturnData(feedBackUserData.getData().getStudy_analysis(), cFileListTwo, null);
                break;
            case "上传图片":
                //提交后返回反馈ID，据此重新获取班级反馈
                try {
                    // The upload reply's integer "Data" field becomes the new feedbackId, and the
                    // class feedback is then fetched again with it. If parsing fails, the
                    // exception is caught, feedbackId keeps its old value and no reload happens.
                    JSONObject jsonObj = new JSONObject(response);
                    feedbackId = jsonObj.getInt("Data");
                    getClassFeedback();
                } catch (Exception e) {

                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
    }

    /**
     * Sends feedbackId as a string, which is "0" when no ID was passed in, with an empty final
     * argument.
     */
    private void getClassFeedback() {
        //获取班级反馈
        uei.getClassFeedback(
                this,
                String.valueOf(feedbackId),
                this, "");
    }

    /**
     * Collects the text and picture list of every section. Upload progress goes to
     * uiProgressRequestListener, which shows it as a percentage dialog.
     */
    private void updateClassFeedback() {
        //更新班级反馈
        String thisLectureContent = prvone.getContent();
        String thisHomework = prvtwo.getContent();
        String reviewLesson = prvthree.getContent();
        uei.updateClassFeedback(this,
                String.valueOf(feedbackId),
                lessonId, lessonno,
                reviewLesson, thisLectureContent, thisHomework,
                prvone.getFList(), prvtwo.getFList(), prvthree.getFList(),
                this, uiProgressRequestListener);
    }

    private void getStudentFeedback() {
        // Looks up a student's feedback by class, lesson and student ID rather than by feedback
        // ID.
        uei.getStudentFeedback(this, classId, lessonId, studentId, this, "");
    }

    UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {

        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
            // Multiplying before dividing keeps the integer result: 512 of 2048 bytes gives 51200
            // / 2048 = 25, shown as "25%".
            LodDialogClass.showCustomCircleProgressDialog(FeedBackShareActivity.this,
                    ((100 * bytesWrite) / contentLength) + "%");

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the title-bar back button, with one extra case. While editing, if any
        // section reports its popup as shown, the key is consumed and returns true, so the screen
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//编辑状态下返回时提示是否退出
            if (mRootManager.getRigthText().equals("")) {
                finish();
                return false;
            } else {
                if (prvone.getIfPWShow() || prvtwo.getIfPWShow() || prvthree.getIfPWShow()) {
                    return true;
                } else {
                    showDialog();
                }
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }



    /**
     * The confirmation dialog is built once on first use and then reused. Confirming closes the
     * activity and dismisses the dialog.
     */
    private void showDialog() {
        if(hd==null){
            hd = new HintDialog(this, R.style.MyDialog, new HintDialog.DialogCallBack() {
                @Override
                public void OkDown() {
                    finish();
                    hd.dismiss();
                }

                @Override
                public void CancleDown() {
                    hd.dismiss();
                }
            }, "是否退出反馈?", "退出反馈将不保留修改内容?", "退出反馈", "取消");
        }

        // If every section has empty text and no pictures, there is nothing to lose, so the screen
        // closes without asking.
        if(StringUtils.isEmpty(prvone.getContent())&&
                StringUtils.isEmpty(prvtwo.getContent())&&
                StringUtils.isEmpty(prvthree.getContent())&&
                prvone.getFListSize()<=0&&
                prvtwo.getFListSize()<=0&&
                prvthree.getFListSize()<=0 ){
            finish();
        }else {
            hd.show();
        }
    }
}
