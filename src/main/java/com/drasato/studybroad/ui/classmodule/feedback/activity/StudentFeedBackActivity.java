/*
 * Shows one lesson's per-student feedback and lets the user create or update it. The student list
 * is loaded over the network, and onSuccessData builds one StudentFeedbackFragment page per
 * student in a NoScrollViewPager under a PagerSlidingTabStrip. Tab clicks, popup picks and the
 * title buttons all go through performTabClick, submmitFeedBack or updateStudentFeedBack. These
 * first save any unsaved text or pictures on the current page. After a successful save the list
 * reloads and the remembered performPosition is selected. The title's right-button text ("提交",
 * "保存" or empty) doubles as the page's edit state. isOwn and the configured teacher id decide what
 * may be seen, edited and shared.
 */
package com.drasato.studybroad.ui.classmodule.feedback.activity;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.network.progress.UIProgressRequestListener;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.feedback.adapter.FeedItemAdapter;
import com.drasato.studybroad.ui.classmodule.feedback.adapter.StudentFeedBackAdapter;
import com.drasato.studybroad.ui.classmodule.feedback.bean.StudentFeed;
import com.drasato.studybroad.ui.classmodule.feedback.fragment.StudentFeedbackFragment;
import com.drasato.studybroad.ui.classmodule.feedback.view.FeedBackItemPop;
import com.drasato.studybroad.ui.classmodule.feedback.view.NoScrollViewPager;
import com.drasato.studybroad.ui.classmodule.feedback.view.PagerSlidingTabStrip;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import java.util.ArrayList;
import java.util.List;

public class StudentFeedBackActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Built lazily by showDialog on its first call and reused afterwards.
     */
    HintDialog hd;
    private RequestEngineImpl uei;
    String classId;
    String lessonDate;
    String lessonTeacherId;
    String lessonno;
    String cName;
    String cCode;
    PagerSlidingTabStrip feed_tablayout;
    FeedBackItemPop pop;
    List<StudentFeed> studentFeedDatas;
    private StudentFeedBackAdapter mSectionsPagerAdapter;
    private NoScrollViewPager mViewPager;
    /**
     * Tab the user last asked for. It is kept across the network round trip so that onSuccessData
     * can switch to it once a save succeeds. It starts at 0.
     */
    private int performPosition;

    /**
     * Defaults to 1 when the extra is absent. Any other value limits a non-"学管" user to tabs
     * already submitted, and refuses edits and sharing.
     */
    private int isOwn;      //  是否能进入
    /**
     * Receives upload progress for create and update requests and shows it as a percentage in the
     * circular progress dialog.
     */
    UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
            // Integer percentage that truncates and assumes a nonzero contentLength; for example,
            // 512 of 2048 bytes gives 512*100/2048 = 25, shown as "25%".
            long pro = bytesWrite * 100 / contentLength;
            LodDialogClass.showCustomCircleProgressDialog(StudentFeedBackActivity.this, pro +
                    "%");
        }
    };

    @Override
    protected RootViewManager getRootViewManager() {
        // The right title button starts as "提交". changRightText and the save handlers later switch
        // it between "提交", "保存" and an edit icon.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_student_feed_back, "个人学情反馈", this);
        mRootManager.setTitleRightCollect("提交", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // Any string extra the caller did not put is null. classId, lessonDate and lessonTeacherId
        // are all sent in the list request.
        classId = getIntent().getStringExtra("classId");
        lessonDate = getIntent().getStringExtra("lessonDate");
        lessonTeacherId = getIntent().getStringExtra("lessonTeacherId");
        lessonno = getIntent().getStringExtra("lessonno");
        cName = getIntent().getStringExtra("cName");
        cCode = getIntent().getStringExtra("cCode");
        isOwn=getIntent().getIntExtra("isOwn",1);
    }

    @Override
    protected void init() {
        uei = RequestEngineImpl.getInstance();
    }

    @Override
    protected void findViews() {
        ImageView feed_item_more = (ImageView) findViewById(R.id.feed_item_more);
        feed_item_more.setOnClickListener(this);
        feed_tablayout = (PagerSlidingTabStrip) findViewById(R.id.feed_tablayout);
        // Tab clicks are not switched directly. performTabClick first decides whether the current
        // page's input must be saved.
        feed_tablayout.tabClick = new PagerSlidingTabStrip.TabClick() {
            @Override
            public void tabClick(int possition) {
                performTabClick(possition);
            }


        };
        mViewPager = (NoScrollViewPager) findViewById(R.id.feed_viewpage);
    }

    /**
     * Stores the target tab and then branches on the current page. If the page is not submitted,
     * or is submitted but has no data, it switches at once. Otherwise the input is saved, and the
     * switch happens later in onSuccessData. A submitted tab that is not in edit mode also
     * switches at once.
     */
    private void performTabClick(int possition) {
        performPosition = possition;
        int currentIndex = mViewPager.getCurrentItem();
        StudentFeed currentStudentFeed = studentFeedDatas.get(currentIndex);
        // isSubmmit marks a feedback that already exists on the server. isTabSubmmit marks a tab
        // that is in its finished, read-only state.
        if (currentStudentFeed.isSubmmit()) {//已经提交
            if (currentStudentFeed.isTabSubmmit()) {//已经提交，点击tab
                // "保存" means the page is in edit mode, so the edits are saved first. The tab
                // switch to performPosition happens after the "修改图片" success.
                if (mRootManager.getRigthText().equals("保存")) {
                   updateStudentFeedBack(currentStudentFeed);
                } else {
                    mViewPager.setCurrentItem(possition);
                    changRightText(possition);
                    StudentFeed studentFeed = studentFeedDatas.get(possition);
                    if (studentFeed.isSubmmit()) {
                        // A newly selected submitted page is asked to load its stored feedback;
                        // unsubmitted pages stay blank for input.
                        StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment) mSectionsPagerAdapter.getItem(possition);
                        studentFeedbackFragment.getStudentFeedbackInfo(studentFeed);
                    }

                }
            } else {//已经提交，tab没有提交
                // The feedback exists but its tab is still open for input; nothing typed and no
                // pictures means there is nothing to lose.
                PictureRecordFragment prvone = getPictureRecordFragment();
                if (StringUtils.isEmpty(prvone.getContent()) && prvone.getFListSize() <=
                        0) {//如果没有填写，直接切换
                    mViewPager.setCurrentItem(possition);
                    changRightText(possition);
                    StudentFeed studentFeed = studentFeedDatas.get(possition);
                    if (studentFeed.isSubmmit()) {
                        StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment) mSectionsPagerAdapter.getItem(possition);
                        studentFeedbackFragment.getStudentFeedbackInfo(studentFeed);
                    }
                } else {
                    // Without permission nothing is saved, and the view stays on the current tab.
                    // isHasPermition has already shown its reminder.
                    if (isHasPermition()){
                        updateStudentFeedBack(currentStudentFeed);

                    }
                }
            }
        } else {//没有提交

            // No feedback exists yet, so any typed content or chosen pictures would be lost by
            // switching.
            PictureRecordFragment prvone = getPictureRecordFragment();

            if (StringUtils.isEmpty(prvone.getContent()) && prvone.getFListSize() <=
                    0) {//如果没有填写，直接切换
                mViewPager.setCurrentItem(possition);
                changRightText(possition);
                StudentFeed studentFeed = studentFeedDatas.get(possition);
                if (studentFeed.isSubmmit()) {
                    StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment) mSectionsPagerAdapter.getItem(possition);
                    studentFeedbackFragment.getStudentFeedbackInfo(studentFeed);
                }
            } else {

                if (isHasPermition()){
                    // On success the "上传图片" branch reloads the list and then selects
                    // performPosition.
                    submmitFeedBack(currentStudentFeed);
                }

            }
        }

    }

    /**
     * Refuses to send when both the text and the picture list are empty. Otherwise it sends a
     * create request with the class, the student, the content, the pictures, the lesson date and
     * the teacher. Progress shows through uiProgressRequestListener.
     */
    private void submmitFeedBack(StudentFeed studentFeed) {
        PictureRecordFragment prvone = getPictureRecordFragment();
        if (StringUtils.isEmpty(prvone.getContent()) && (prvone.getFListSize() ==
                0)) {
            TeacherApplication.showRemind("您还未填写反馈");
        } else {
            uei.createStudentFeedback(this, classId, studentFeed.getStudentId(), prvone
                    .getContent(), prvone.getFList(), lessonDate,lessonTeacherId,this,uiProgressRequestListener);
        }
    }

    /**
     * Same emptiness check as submmitFeedBack, but it updates the existing record by its
     * studentFeedbackId. The success arrives as the "修改图片" type.
     */
    private void updateStudentFeedBack(StudentFeed studentFeed) {
        PictureRecordFragment prvone = getPictureRecordFragment();
        if (StringUtils.isEmpty(prvone.getContent()) && (prvone.getFListSize() ==
                0)) {
            TeacherApplication.showRemind("您还未填写反馈");
        } else {
                uei.updateStudentFeedback(this, studentFeed.studentFeedbackId, prvone
                        .getContent(), prvone.getFList(), this,uiProgressRequestListener
                );
        }
    }

    @Override
    protected void initViews() {
        getStudentFeedbackList();
    }

    /**
     * Shows the loading dialog before the request. The reply's list branch in onSuccessData builds
     * or refreshes the pages.
     */
    public void getStudentFeedbackList() {
        showProgressDialog("");
        uei.getStudentFeedbackList(this, classId, lessonDate, lessonTeacherId, this, "");
    }

    @Override
    protected void bindListener() {
    }

    @Override
    public void onFailure(String type, String info) {
        // Closes the upload progress dialog and shows the server's message. The page and the tab
        // stay as they were.
        LodDialogClass.closeCustomCircleProgressDialog();
        TeacherApplication.showRemind(info);
    }

    @Override
    public void onSuccessData(String data, String type, String other) {
        hideProgressDialog();
        // The reply type selects the branch: list reload, create success or update success.
        if (type.equals("反馈学生列表")) {
            if (GsonUtils.isSuccess(data) && !TextUtils.isEmpty(GsonUtils.getDataArrary(data))) {
                studentFeedDatas = GsonUtils.getListEntitys(GsonUtils.getDataArrary(data),
                        StudentFeed.class);
                if (studentFeedDatas != null && studentFeedDatas.size() > 0) {
                    // For a non-"学管" user with isOwn other than 1, only tab-submitted entries are
                    // kept. If none remain, it returns early and no adapter or pages are built.
                    if (!AppConfig.getConfig(this).getTeacherId().equals("学管")){//老师
                        if(isOwn==1){//权限能进入
                            //可以进入，查看全部tab
                        }else{//
                            // 不能进入，只能看提交完的tab
                            List<StudentFeed> datas = new ArrayList<>();
                            for (int i=0;i<studentFeedDatas.size();i++){
                                if(studentFeedDatas.get(i).isTabSubmmit()){
                                    datas.add(studentFeedDatas.get(i));
                                }
                            }
                            studentFeedDatas=datas;
                            if (studentFeedDatas.isEmpty()) {
                                return;
                            }
                        }
                    }
                    // Fragments are created only on the first load, one per entry; five students
                    // give five pages. Later loads only refresh the titles, so the page count
                    // stays as first built.
                    if (mSectionsPagerAdapter == null) {
                        List<StudentFeedbackFragment> fragments = new ArrayList<>();
                        for (int i = 0; i < studentFeedDatas.size(); i++) {
                            fragments.add(StudentFeedbackFragment.newInstance());
                        }
                        mSectionsPagerAdapter = new StudentFeedBackAdapter(getSupportFragmentManager
                                (), fragments, studentFeedDatas);
                        mViewPager.setAdapter(mSectionsPagerAdapter);
                        feed_tablayout.setViewPager(mViewPager);
                    } else {
                        mSectionsPagerAdapter.setTitles(studentFeedDatas);
                    }
                    feed_tablayout.updateTabStyles(studentFeedDatas);
                    // Refreshes the currently shown page from the new data, but only when its
                    // feedback exists on the server.
                    StudentFeed studentFeed = studentFeedDatas.get(mViewPager.getCurrentItem());
                    if (studentFeed.isSubmmit()) {//获得当前选中tab的内容
                        StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment)
                                mSectionsPagerAdapter.getItem(mViewPager.getCurrentItem());
                        studentFeedbackFragment.getStudentFeedbackInfo(studentFeed);
                    }
                    //更新完数据，
                    if (mViewPager.getCurrentItem() != performPosition) {
                        //点击之前选中的tab
                        mViewPager.setCurrentItem(performPosition);
                        // performPosition indexes into the freshly loaded list, so the selected
                        // tab follows the user's earlier request after the reload.
                        StudentFeed performStudentFeed = studentFeedDatas.get
                                (performPosition);
                        if (performStudentFeed.isSubmmit()) {
                            StudentFeedbackFragment studentFeedbackFragment =
                                    (StudentFeedbackFragment) mSectionsPagerAdapter.getItem
                                            (performPosition);
                            studentFeedbackFragment.getStudentFeedbackInfo
                                    (performStudentFeed);
                        }
                    }

                    // Sets the title buttons for the tab that is now meant to be shown.
                    changRightText(performPosition);
                }
            }
        } else if (type.equals("上传图片")) {
            if (GsonUtils.isSuccess(data)) {
                // Clears the right text and shows the edit icon. Back handling then treats the
                // page as having nothing to save.
                mRootManager.setTitleRightCollect("", this);
                mRootManager.setTitleLeftAndRightClick(R.drawable.modify_icon, this);
                getStudentFeedbackList();
            }
        } else if (type.equals("修改图片")) {
            if (GsonUtils.isSuccess(data)) {
                mRootManager.setTitleRightCollect("", this);
                mRootManager.setTitleLeftAndRightClick(R.drawable.modify_icon, this);
                // After an update, an entry whose tab is still open forces a full list reload. A
                // finished tab instead just reloads its own content.
                StudentFeed studentFeed = studentFeedDatas.get(mViewPager.getCurrentItem());
                if (!studentFeed.isTabSubmmit()) {//tab没有提交，重新获取列表
                    getStudentFeedbackList();
                } else {
                    StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment)
                            mSectionsPagerAdapter.getItem(mViewPager.getCurrentItem());
                    studentFeedbackFragment.getStudentFeedbackInfo(studentFeed);
                }

                // Completes a tab switch that was deferred by performTabClick while the save was
                // in flight.
                if (mViewPager.getCurrentItem() != performPosition) {
                    mViewPager.setCurrentItem(performPosition);
                    StudentFeed performStudentFeed = studentFeedDatas.get(performPosition);
                    if (performStudentFeed.isSubmmit()) {
                        StudentFeedbackFragment performStudentFeedbackFragment =
                                (StudentFeedbackFragment) mSectionsPagerAdapter.getItem
                                        (performPosition);
                        performStudentFeedbackFragment.getStudentFeedbackInfo
                                (performStudentFeed);
                    }
                }
                changRightText(performPosition);
            }
        }
    }

    /**
     * Maps the entry's state to the title buttons. A finished tab gets an empty right text and the
     * edit icon. A submitted open tab gets "保存", and an unsubmitted one gets "提交".
     */
    private void changRightText(int index) {
        if (studentFeedDatas.get(index).isSubmmit()) {
            if (studentFeedDatas.get(index).isTabSubmmit()) {
                mRootManager.setTitleRightCollect("", this);
                mRootManager.setTitleLeftAndRightClick(R.drawable.modify_icon, this);
            } else {//已经提交，tab没有提交
                mRootManager.setTitleLeftAndRightCollect("保存", this);
            }
        } else {
            //没有提交
            mRootManager.setTitleLeftAndRightCollect("提交", this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The "more" popup is created once. Picking an item closes it and goes through
        // performTabClick, exactly like a tab click.
        if (v.getId() == R.id.feed_item_more) {
            if (pop == null) {
                pop = new FeedBackItemPop(this, new FeedItemAdapter.ItemClick() {
                    @Override
                    public void itemClick(int position) {
                        pop.dismiss();
                        performTabClick(position);
                    }
                });
            }
            if (studentFeedDatas != null) {
                pop.setDatas(studentFeedDatas);
                pop.setCurrentPosition(mViewPager.getCurrentItem());
            }
            // Below API 24 the popup drops down from the title view. From API 24 on it is placed
            // at the screen y of the title plus its height. For example, a title at y=72 with
            // height 96 places the popup at y=168.
            if (Build.VERSION.SDK_INT < 24) {
                VdsAgent.showAsDropDown(pop, mRootManager.getTitleView());
            } else {
                final int[] xy = new int[2];
                mRootManager.getTitleView().getLocationOnScreen(xy);
                final int x = xy[0];
                final int y = xy[1];
                Log.e(getClass().getSimpleName(), "x : " + x + ", y : " + y);
                VdsAgent.showAtLocation(pop, mRootManager.getTitleView(), 0, 0, y + mRootManager
                        .getTitleView().getHeight());
            }

        } else if (v.getId() == R.id.lay_bar_collect) {
            // The text button saves the current page: an update if the feedback exists, otherwise
            // a create.
            if (isHasPermition()) {
                if (studentFeedDatas != null && studentFeedDatas.size() > 0) {
                    int inidex = mViewPager.getCurrentItem();
                    StudentFeed studentFeed = studentFeedDatas.get(inidex);
                    if (studentFeed.isSubmmit()) {
                        updateStudentFeedBack(studentFeed);
                    } else {
                        submmitFeedBack(studentFeed);
                    }
                }
            }
        } else if (v.getId() == R.id.lay_title_bar_back) {
            // Leaves at once when there is nothing pending (empty right text) or no data.
            // Otherwise showDialog may ask for confirmation.
            if (mRootManager.getRigthText().equals("") || studentFeedDatas == null || studentFeedDatas.size() == 0) {
                finish();
            } else {
                showDialog();
            }
        } else if (v.getId() == R.id.lay_bar_left) {//分享
            // "学管" may always share. Other users may share only when isOwn is 1.
            if (AppConfig.getConfig(this).getTeacherId().equals("学管")) {
                Intent intent = new Intent(this, ShareActivity.class);
                ShareModle shareModel = getShareModel(studentFeedDatas.get(mViewPager.getCurrentItem()));
                intent.putExtra("sharemodel",
                        shareModel);
                startActivity(intent);
            } else {
                if (isOwn == 1) {
                    Intent intent = new Intent(this, ShareActivity.class);
                    ShareModle shareModel = getShareModel(studentFeedDatas.get(mViewPager.getCurrentItem()));
                    intent.putExtra("sharemodel",
                            shareModel);
                    startActivity(intent);
                } else {
                    TeacherApplication.showRemind("您无权限分享该内容");
                }
            }
        } else if (v.getId() == R.id.lay_bar_right) {
            // The edit icon unlocks the current page's input and switches the right button to
            // "保存", so the next press updates.
            if (isHasPermition()) {//进入编辑状态
                PictureRecordFragment pictureRecordFragment = getPictureRecordFragment();
                pictureRecordFragment.setEditState(true);
                mRootManager.setTitleLeftAndRightCollect("保存", this);
            }
        }

    }


    /**
     * Builds a share item with a relative report path keyed by studentFeedbackId. Its title and
     * description name the student, the lesson number and the configured nickname.
     */
    private ShareModle getShareModel(StudentFeed studentFeed) {
        String  studentFeedBacShareUlr="/reportGH5/studentFeedbackShare.do?studentFeedbackId=" + studentFeed.studentFeedbackId;
        ShareModle shareModle = new ShareModle();
        shareModle.title = studentFeed.getName() + "同学第" + lessonno + "课次的个人学情反馈";
        shareModle.description = "家长您好！我是本班的" + AppConfig.getConfig(this).getNickName() + "老师，请您点击查看" + studentFeed.getName
                () + "同学第" + lessonno + "课次的个人学情反馈.";
        shareModle.actionUrl=studentFeedBacShareUlr;
        return shareModle;
    }

    /**
     * Requires the adapter to exist, so it is only usable after a list load that built the pages.
     * It returns the picture and text editor of the page now shown.
     */
    public PictureRecordFragment getPictureRecordFragment() {
        StudentFeedbackFragment studentFeedbackFragment = (StudentFeedbackFragment)
                mSectionsPagerAdapter.getItem(mViewPager.getCurrentItem());
        PictureRecordFragment prvone = studentFeedbackFragment.pictureRecordFragment;

        return prvone;
    }

    /**
     * Exits straight away when the current page has no text and no pictures. Otherwise it shows
     * the exit confirmation, where OkDown finishes the activity.
     */
    private void showDialog() {
        PictureRecordFragment prvone = getPictureRecordFragment();
        if (hd == null) {
            hd = new HintDialog(this, R.style.MyDialog,
                    new HintDialog.DialogCallBack() {

                        @Override
                        public void OkDown() {
                            finish();
                            hd.dismiss();

                        }

                        @Override
                        public void CancleDown() {
                            hd.dismiss();
                        }
                    },
                    "是否退出反馈?", "退出反馈将不保留修改内容?",
                    "退出反馈", "取消");
        }
        if (StringUtils.isEmpty(prvone.getContent()) && prvone.getFListSize() <= 0) {
            finish();
        } else {
            hd.show();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is intercepted only when pages exist. An empty right text finishes the activity. An
        // open popup in the picture editor swallows the key. Anything else goes to showDialog. All
        // other keys fall through to the superclass.
        boolean isHandle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && studentFeedDatas != null && studentFeedDatas
                .size() > 0) {
            PictureRecordFragment prvone = getPictureRecordFragment();
            if (mRootManager.getRigthText().equals("")) {
                finish();
            } else if (prvone != null && prvone.getIfPWShow()) {
                isHandle = true;
            } else {
                showDialog();
            }
        } else {
            isHandle = super.onKeyDown(keyCode, event);
        }
        return isHandle;
    }

    /**
     * 判断权限
     */
    public boolean isHasPermition(){
        // "学管" always passes. Other users pass only with isOwn equal to 1. A failure also shows a
        // reminder, so calling this is never a silent check.
        boolean isHasPermition=true;
        if(!AppConfig
                .getConfig(this).getTeacherId()
                .equals("学管")){//老师
            if(isOwn==1){//权限能进入
                //可以修改
            }else{// 没有权限修改
                TeacherApplication.showRemind("您无权限修改该内容");
                isHasPermition=false;
            }
        }
        return isHasPermition;
    }
}
