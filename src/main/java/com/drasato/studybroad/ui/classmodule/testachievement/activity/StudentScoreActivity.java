/*
 * Shows and edits one student's score record for a test, stepping through the student list passed
 * in the intent. On start it requests the absence-reason list and the current student's correction
 * detail. Responses arrive in onSuccessData, which applies any pending move, picks read or edit
 * mode from the returned flags, and fills the base-data, attendance, result and picture/recording
 * views. Title-bar and bottom-bar clicks either just load another student or first save the record
 * (a score submission or an absence-reason update) and then move, reload or finish.
 * BottomClickType carries the intended move from a request to its response, and currentPosition
 * changes only once a response succeeds.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.bean.SelectSubjectData;
import com.drasato.studybroad.customview.StudentScoreBottomView;
import com.drasato.studybroad.customview.StudentScoreInCaseView;
import com.drasato.studybroad.customview.StudentScoreResultView;
import com.drasato.studybroad.customview.StudentScoreStudentBaseDataView;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.ACache;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.StudentScoreData;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.UpLoadStudentScoreData;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own title bar and as the callback for the attendance and
 * bottom views; bindListener registers all three roles.
 */
public class StudentScoreActivity extends BaseActivity implements View.OnClickListener, StudentScoreInCaseView.StudentScoreInCaseInterface, StudentScoreBottomView.StudentScoreBottomInterface {

    @BindView(R.id.iv_back)
    ImageView titleBarBack;

    @BindView(R.id.iv_share)
    ImageView titleBarShare;
    @BindView(R.id.iv_change)
    ImageView titleBarChange;

    @BindView(R.id.tv_bar_complete)
    TextView titleBarComplete;

    @BindView(R.id.tv_top_bar_title)
    TextView titleBarTitle;

    @BindView(R.id.llt_bar_right)
    LinearLayout lltBarRight;

    @BindView(R.id.ssbasedata)
    StudentScoreStudentBaseDataView studentScoreStudentBaseData;

    @BindView(R.id.ssincase)
    StudentScoreInCaseView studentScoreInCase;


    @BindView(R.id.ssresult)
    StudentScoreResultView studentScoreResult;


    @BindView(R.id.llt_join)
    LinearLayout llt_join;

    @BindView(R.id.llt_not_join)
    LinearLayout llt_not_join;

    @BindView(R.id.ssbottom)
    StudentScoreBottomView studentScoreBottom;

    /**
     * Test id sent with every query, update and share link.
     */
    private int midwkTestId;

    /**
     * Index into dataList of the student shown. Only setNextorProvideSucess changes it, and only
     * after a successful response.
     */
    private int currentPosition;

    /**
     * Fragment holding the comment text, pictures and voice recordings. It is added in findViews,
     * filled from each loaded detail and read back when building uploads.
     */
    private PictureRecordFragment prv = new PictureRecordFragment();

    /**
     * setTitleBar, canShare and canChange compare this with the literals 1 and 2, the values of
     * TEST_ACHIEVEMENT_TYPE and FEEDBACK_PARTICLARS_TYPE. Any other value leaves the titles
     * unchanged and denies both sharing and editing.
     */
    private int fromType = 0;
    private String taskName;

    /**
     * getIntentvalue replaces these defaults with getStringExtra, which gives null when the extra
     * is absent. canChange only compares the user id against them with equals, so a null simply
     * fails to match.
     */
    private String createId="";
    private String teacherId="";
    private String teacherName="";
    /**
     * When true, the inputs are editable and the complete button replaces the share/change bar.
     * setStudentScorePageMode sets it from the server flags, and the change button can also set
     * it.
     */
    private boolean isEdit;

    /**
     * Student list from the intent. It must be non-empty with currentPosition inside it, because
     * setData, getShareModel and the requests index it directly.
     */
    private List<MidwkTestCorrectListData.DataBean.StudentListBean> dataList;

    /**
     * Last parsed correction-detail response. It is null until the first one arrives, and until
     * then getCorrectInfo and getStudentScoreFiles return null.
     */
    private StudentScoreData studentScoreData;

    public static final int TEST_ACHIEVEMENT_TYPE=1;

    public static final int FEEDBACK_PARTICLARS_TYPE=2;

    /**
     * ACache key for the raw absence-reason JSON, kept so that setData can parse it again after
     * each detail load.
     */
    public static final String STUDENT_SCORE_INCASE_DATA_CATCH="student_score_incase_data_catch";

    /**
     * For fromType 2, a zero here means a user whose teacher id is not "学管" may neither share nor
     * edit.
     */
    private int isOwn=0;

    /**
     * Pending action for the next successful response: 1 steps back, 2 steps forward, 3 finishes
     * and 0 stays. It is set just before a request, then read and reset to 0 in
     * setNextorProvideSucess. It is also reset on failure, so a failed move leaves currentPosition
     * as it was.
     */
    private int BottomClickType;

    /**
     * Sets the comment placeholder on each start, after findViews has added the fragment.
     */
    @Override
    protected void onStart() {
        super.onStart();
        prv.setContentHint("请输入评语");
    }

    @Override
    protected RootViewManager getRootViewManager()
    {

        // Inflates the screen layout and hides the manager's title view. The layout's own bar
        // fields, bound above, carry the title and buttons.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_student_score, "学生成绩", this);
        mRootManager.hideTitleView();

        return mRootManager;
    }

    /**
     * Reads all launch extras. Missing int extras default to 0, so position 0 and fromType 0 are
     * used when they are absent. dataList is an unchecked cast from the serializable extra.
     */
    @Override
    protected void getIntentvalue() {
        midwkTestId=getIntent().getIntExtra("midwkTestId",0);
        currentPosition=getIntent().getIntExtra("position",0);
        fromType= getIntent().getIntExtra("fromType",0);
        isOwn= getIntent().getIntExtra("isOwn",0);
        taskName=getIntent().getStringExtra("taskName");
        createId=getIntent().getStringExtra("createId");
        teacherId=getIntent().getStringExtra("teacherId");
        teacherName=getIntent().getStringExtra("teacherName");
        dataList= (List<MidwkTestCorrectListData.DataBean.StudentListBean>) getIntent().getSerializableExtra("dataList");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void init() {

    }

    /**
     * Binds the annotated views, which bindListener then uses, and places the picture/record
     * fragment in ft_picturerecord.
     */
    @Override
    protected void findViews() {
        ButterKnife.bind(this);

        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecord,prv).commit();
    }

    /**
     * Fires both queries at once. Their responses may arrive in either order, and
     * analysisMidwkTestCategoryData and setData allow for that.
     */
    @Override
    protected void initViews() {
        selectAbsenceType();
        selectMidwkTestStudentCorrectInfo();
    }

    @Override
    protected void bindListener() {
        titleBarBack.setOnClickListener(this);
        titleBarShare.setOnClickListener(this);
        titleBarChange.setOnClickListener(this);
        titleBarComplete.setOnClickListener(this);

        studentScoreInCase.setStudentScoreInCaseInterface(this);
        studentScoreBottom.setStudentScoreBottomInterface(this);
    }

    /**
     * Stops any recording playback in the fragment when the screen leaves the foreground.
     */
    @Override
    protected void onStop() {
        super.onStop();
        prv.stopVoice();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Clears the pending action so that a failed save or load cannot move to another student on a
     * later success.
     */
    @Override
    public void onFailure(String type, String infomation) {
        hideProgressDialog();
        BottomClickType=0;
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // Dispatches on the request type string passed back with the response.
        switch (type){
            case "查询学生批改详情":
                hideProgressDialog();
                studentScoreData=new Gson().fromJson(response,StudentScoreData.class);
                // The pending move is applied first because setData reads dataList at
                // currentPosition. The mode is then decided before setStudentScoreData pushes
                // isEdit to the views.
                setNextorProvideSucess();
                setStudentScorePageMode();
                setStudentScoreData();
                break;
            case "查询缺席原因":
                hideProgressDialog();
                // Caches the raw response so that later detail loads can apply it again.
                ACache.get(this).put(STUDENT_SCORE_INCASE_DATA_CATCH,response);
                analysisMidwkTestCategoryData(response);
                break;
            case "更新学生不参加原因":
                hideProgressDialog();
                // After a save, the pending move is applied and the detail of the now-current
                // student is reloaded. With action 0 the same student is reloaded; with action 3,
                // finish is called first.
                setNextorProvideSucess();
                selectMidwkTestStudentCorrectInfo();
                break;
            case "上传图片":
                hideProgressDialog();
                setNextorProvideSucess();
                selectMidwkTestStudentCorrectInfo();
                break;
        }

    }

    /**
     * Example: at position 3 with action 2 pending, a successful response moves to 4 and clears
     * the action. With action 3 the activity finishes instead and the position is left as it is.
     */
    private void setNextorProvideSucess() {
        if(BottomClickType==1)
        {
            currentPosition--;
        }
        else if(BottomClickType==2){
            currentPosition++;
        }
        else if(BottomClickType==3)
        {
            finish();
            BottomClickType=0;
            return;
        }
        BottomClickType=0;
    }

    /**
     * Expects an object whose "Data" array holds entries with "name" and "id" strings, and hands
     * them to the attendance view as choices. If the detail has not arrived yet, getCorrectInfo()
     * is null. The resulting exception is caught here after the list has already been set, so the
     * selection is applied later when setData parses the cache again. Any JSON error is likewise
     * only printed.
     */
    private void analysisMidwkTestCategoryData(String result) {
        List<SelectSubjectData> subjectList=new ArrayList();
        try{
            JSONObject jsonObject=new JSONObject(result);
            JSONArray array=jsonObject.getJSONArray("Data");
            if(array!=null)
            {
                for(int k=0;k<array.length();k++)
                {
                    JSONObject data=array.getJSONObject(k);
                    SelectSubjectData scd =new SelectSubjectData();
                    scd.setStSubjectName(data.getString("name"));
                    scd.setLC_ID(data.getString("id"));
                    subjectList.add(scd);
                }
            }
            studentScoreInCase.setDataList(subjectList);
            studentScoreInCase.setStudentScoreInCaseType(getCorrectInfo().noCheckReasonId);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }


    /**
     * Pushes the edit state to all views before filling them.
     */
    private void setStudentScoreData() {
        setStudengScorePageState();
        setData();
    }

    /**
     * Attended records (is_check 1) have their absence reason cleared. They are editable when
     * is_corrected is 0 and read-only when it is 1; any other is_corrected value keeps the
     * previous isEdit. Absent records are always read-only.
     */
    private void setStudentScorePageMode() {
        StudentScoreData.DataBean.CorrectInfo correctInfo=getCorrectInfo();
        if(correctInfo.is_check==1)
        {
            getCorrectInfo().noCheckReasonId=0;
            if(correctInfo.is_corrected==0)
            {
                isEdit=true;
            }
            else if(correctInfo.is_corrected==1){
                isEdit=false;
            }
        }
        else {
            isEdit=false;
        }
    }

    private void setStudengScorePageState() {
        studentScoreStudentBaseData.setIsEdit(isEdit);
        studentScoreInCase.setIsEdit(isEdit);
        studentScoreResult.setisEdit(isEdit);
        // Applies the stored absence reason again, which also sets is_check and shows either the
        // attended or the absent layout.
        studentScoreInCaseClick(getCorrectInfo().noCheckReasonId);
    }

    private void setData() {


    studentScoreStudentBaseData.setData(dataList.get(currentPosition));
    studentScoreStudentBaseData.setSecretState(getCorrectInfo().secrecy);
    // Parses the cached absence list again so that the choices and the selection match this
    // student, even when the list response came first.
    String studentScoreInCaseData= ACache.get(this).getAsString(StudentScoreActivity.STUDENT_SCORE_INCASE_DATA_CATCH);
    if(!TextUtils.isEmpty(studentScoreInCaseData))
    {
        analysisMidwkTestCategoryData(studentScoreInCaseData);
    }
    studentScoreInCase.setStudentScoreInCaseType(getCorrectInfo().noCheckReasonId);

    studentScoreResult.setData(getCorrectInfo().score);
    // Gives the bottom bar the index and the count, e.g. 0 and 5 for the first of five students.
    studentScoreBottom.setBottomState(currentPosition,dataList.size());

    setPrvFragmentData();
    setTitleBar();
    }

    /**
     * Titles depend on fromType, and the buttons on the right depend on isEdit. In edit mode for
     * an attended record, the complete button appears only if something is already entered: a
     * non-zero share type or absence reason, a non-blank score or comment, or any picture or
     * recording. For an absent record it always appears. This runs only when data is loaded, so
     * later edits do not change the button until the next load. Read-only mode shows the
     * share/change bar instead.
     */
    private void setTitleBar() {
        if(fromType==1){
            titleBarTitle.setText("学生测试成绩");
            studentScoreInCase.getInCaseTitle().setText("学生测试参加情况");
            studentScoreResult.getScoreResultTitleView().setText("学生测试结果");
        }else if(fromType==2)
        {
            titleBarTitle.setText("随堂测成绩");
            studentScoreInCase.getInCaseTitle().setText("学生随堂测参加情况");
            studentScoreResult.getScoreResultTitleView().setText("学生随堂测结果");
        }
        if(isEdit){
            lltBarRight.setVisibility(View.GONE);
            titleBarComplete.setVisibility(View.GONE);
            if(getCorrectInfo().is_check==1)
            {
                if(studentScoreStudentBaseData.getStudentScoreShareType()==0 && studentScoreInCase.getStudentScoreInCaseType()==0 && StringUtils.isEmpty(studentScoreResult.getStudentScore().trim()) && (prv.getVList()==null || prv.getVList().size()==0) && (prv.getFList()==null || prv.getFList().size()==0) && StringUtils.isEmpty(prv.getContent().trim()))
                {
                    titleBarComplete.setVisibility(View.GONE);
                }
                else {
                    titleBarComplete.setVisibility(View.VISIBLE);
                }
            }
            else {
                titleBarComplete.setVisibility(View.VISIBLE);
            }
        }
        else {
            lltBarRight.setVisibility(View.VISIBLE);
            titleBarComplete.setVisibility(View.GONE);
        }

    }

    /**
     * Splits the server files by type. Type 1 becomes a picture; type 2 becomes a recording whose
     * duration is both formatted for display and kept in seconds. Other types are dropped, and a
     * missing comment is passed as an empty string.
     */
    private void setPrvFragmentData() {
        List<StudentScoreData.DataBean.StudentScoreFile> files=getStudentScoreFiles();
        List<PictureData> pictureDatas=new ArrayList<>();
        List<RecordData> recordDatas=new ArrayList<>();
        for(int i=0;files!=null && i<files.size();i++)
        {
            if(files.get(i).type==1)
            {
                PictureData pictureData=new PictureData(files.get(i).path,files.get(i).id);
                pictureDatas.add(pictureData);
            }
            else if(files.get(i).type==2)
            {
                RecordData recordData=new RecordData(files.get(i).path, StringUtils.secondChangeTime(files.get(i).duration), files.get(i).duration,files.get(i).id);
                recordDatas.add(recordData);
            }
        }
        String comment="";
        if(getCorrectInfo()!=null && !TextUtils.isEmpty(getCorrectInfo().comment))
        {
            comment=getCorrectInfo().comment;
        }
        prv.setReturnData(comment, pictureDatas, recordDatas);
        prv.setEditState(isEdit);
    }

    private List<Integer> vTimeList = new ArrayList<>();
    /**
     * Returns the field itself rather than a new list. Each call clears it and refills it with the
     * recordings' seconds.
     */
    private List<Integer> getAudioDurations(List<RecordData> list){
        vTimeList.clear();
        for(RecordData rd :list){
            vTimeList.add(rd.getRecordSecond());
        }
        return vTimeList;
    }

    /**
     * Returns null when the response, its Data or its correctInfo is missing. Most callers
     * dereference the result directly, so they rely on a detail having loaded.
     */
    private StudentScoreData.DataBean.CorrectInfo getCorrectInfo()
    {
        StudentScoreData.DataBean.CorrectInfo correctInfo=null;
        if(studentScoreData!=null && studentScoreData.Data!=null && studentScoreData.Data.correctInfo!=null)
        {
            correctInfo=studentScoreData.Data.correctInfo;
        }
        return correctInfo;

    }

    /**
     * Returns null under the same conditions, and setPrvFragmentData treats null as no files.
     */
    private List<StudentScoreData.DataBean.StudentScoreFile> getStudentScoreFiles()
    {
        List<StudentScoreData.DataBean.StudentScoreFile> files=null;
        if(studentScoreData!=null && studentScoreData.Data!=null && studentScoreData.Data.file!=null)
        {
            files=studentScoreData.Data.file;
        }
        return files;

    }

    /**
     * Builds the parent-facing text from the current student's name, taskName and the signed-in
     * user's nickname. The link is a relative path: test 12 and student id 345 give
     * "/reportGH5/midwkTestCorrectInfoShare.do?midwkTestId=12&studentId=345".
     */
    private ShareModle getShareModel() {
        ShareModle shareModle=new ShareModle();
        shareModle.title=String.format("%s同学%s的成绩情况",dataList.get(currentPosition).getSName(),taskName);
        shareModle.description=String.format("家长您好！我是本班的%s老师，请您点击查看%s同学%s的成绩情况。", AppConfig.getConfig(StudentScoreActivity.this).getNickName(),dataList.get(currentPosition).getSName(),taskName);
        shareModle.actionUrl="/reportGH5/midwkTestCorrectInfoShare.do?midwkTestId="+midwkTestId+"&studentId="+dataList.get(currentPosition).getStudentId();
        return shareModle;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // Passes the click to VdsAgent before handling it.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.iv_back:

               backClick();
                break;
            case R.id.iv_share:
                if (canShare()) {
                        Intent sintent = new Intent(this, ShareActivity.class);

                        sintent.putExtra("sharemodel", getShareModel());
                        startActivity(sintent);
                }
                break;
            case R.id.iv_change:
                // Switches to edit mode locally and refreshes the views from the data already
                // loaded, without a new request.
                if(canChange()) {
                    isEdit=true;
                    setStudentScoreData();
                }

                break;
            case R.id.tv_bar_complete:
                // A non-zero absence reason is saved as a reason update. Otherwise the score
                // record is submitted only if something was entered. Both use action 0, so the
                // same student is reloaded after success.
                if(studentScoreInCase.getStudentScoreInCaseType()!=0){
                    updateStudentNoCheckReason(0);
                }
                else {
                    if(studentScoreStudentBaseData.getStudentScoreShareType()==0 && studentScoreInCase.getStudentScoreInCaseType()==0 && TextUtils.isEmpty(studentScoreResult.getStudentScore()) && (prv.getVList()==null || prv.getVList().size()==0) && (prv.getFList()==null || prv.getFList().size()==0) && TextUtils.isEmpty(prv.getContent()))
                    {
                        showToast("您还未设置任何内容！");
                    }

                    else{
                        correctMidmkTestStudent(0);
                    }

                }
                break;
        }

    }

    /**
     * In edit mode, an attended record with nothing entered closes at once. One with content asks
     * with dialog type 0 (score submit), and an absent record always asks with type 1 (reason
     * update). Read-only mode closes directly. Unlike setTitleBar, these checks do not trim, so a
     * score of only spaces counts as content.
     */
    private void backClick() {
        if(isEdit)
        {
            if(getCorrectInfo().is_check==1)
            {
                if(studentScoreStudentBaseData.getStudentScoreShareType()==0 && studentScoreInCase.getStudentScoreInCaseType()==0 && TextUtils.isEmpty(studentScoreResult.getStudentScore()) && (prv.getVList()==null || prv.getVList().size()==0) && (prv.getFList()==null || prv.getFList().size()==0) && TextUtils.isEmpty(prv.getContent())) {
                    finish();
                }
                else {
                    showTipDialog(0);
                }
            }
            else {
                showTipDialog(1);
            }

        }
        else {
            finish();
        }
    }


    /**
     * 页面数据是否编辑过，如果编辑过弹出选择框提示保存
     */
    public void showTipDialog(final int type) {

         // The button labeled "取消" closes the screen without saving. "保存" saves with action 3, so
         // the screen finishes once the save succeeds and stays open if it fails. Type 0 submits
         // the score record and type 1 the absence reason.
         AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("是否保存");
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {

           @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {

                VdsAgent.onClick(this, di, i);
                di.dismiss();
                StudentScoreActivity.this.finish();

            }
        });
        dialog.setNegativeButton("保存", new DialogInterface.OnClickListener() {

           @Override
            @Instrumented
            public void onClick(DialogInterface di, int i) {
                VdsAgent.onClick(this, di, i);
                if(type==0){
                    correctMidmkTestStudent(3);
                }else if(type==1)
                {
                    updateStudentNoCheckReason(3);
                }


                di.dismiss();
            }
        });
        // dialog is declared as an AlertDialog.Builder, so the else branch runs and VdsAgent shows
        // it.
        if(!(dialog instanceof AlertDialog.Builder)){
            dialog.show();
        }
        else{
            VdsAgent.showAlertDialogBuilder(dialog);
        }

    }


    /**
     * Type 0 means the student took part: is_check becomes 1 and the attended layout shows. Any
     * other type is an absence reason: is_check becomes 0 and the absent layout shows. This flag
     * then decides which save path the other handlers take.
     */
    @Override
    public void studentScoreInCaseClick(int type) {
        if(type!=0)
        {
            getCorrectInfo().is_check=0;
        }else {
            getCorrectInfo().is_check=1;
        }
        switch (type)
        {
            case 0:
                llt_join.setVisibility(View.VISIBLE);
                llt_not_join.setVisibility(View.GONE);
                break;
            default:
                llt_join.setVisibility(View.GONE);
                llt_not_join.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Maps bottom types to actions: 0 goes back with action 1, 1 goes forward with action 2, and 2
     * completes with action 3.
     */
    @Override
    public void studentScoreBottomClick(int type) {
        switch (type)
        {
            case 0:
                ProvideandNextClick(1,currentPosition-1);
                 break;
            case 1:
                ProvideandNextClick(2,currentPosition+1);
                break;
            case 2:
                BottomCompleteClick();
                break;
        }

    }

    /**
     * In edit mode, an attended record with nothing entered just closes. Otherwise the record or
     * the absence reason is saved with action 3, so the screen closes after success.
     */
    private void BottomCompleteClick() {
        if(isEdit){
            if(getCorrectInfo().is_check==1) {
                if(studentScoreStudentBaseData.getStudentScoreShareType()==0 && studentScoreInCase.getStudentScoreInCaseType()==0 && TextUtils.isEmpty(studentScoreResult.getStudentScore()) && (prv.getVList()==null || prv.getVList().size()==0) && (prv.getFList()==null || prv.getFList().size()==0) && TextUtils.isEmpty(prv.getContent()))
                {
                    finish();
                }
                else {
                    correctMidmkTestStudent(3);
                }

            }
            else
            {

                updateStudentNoCheckReason(3);

            }
        }
        else {
            finish();
        }
    }

    /**
     * Unsaved content is saved first, and the move happens on the save response, which then
     * reloads the new current student. With nothing to save, the target student's detail is
     * requested directly. Example: at position 2, going forward with content submits with action
     * 2, and success moves to 3 and loads it.
     */
    private void ProvideandNextClick(int bottomClickType, int position) {
        if(isEdit){
            if(getCorrectInfo().is_check==1){
                if(studentScoreStudentBaseData.getStudentScoreShareType()==0 && studentScoreInCase.getStudentScoreInCaseType()==0 && TextUtils.isEmpty(studentScoreResult.getStudentScore()) && (prv.getVList()==null || prv.getVList().size()==0) && (prv.getFList()==null || prv.getFList().size()==0) && TextUtils.isEmpty(prv.getContent()))
                {
                    selectMidwkTestStudentCorrectInfo(position,bottomClickType);
                }else {
                    correctMidmkTestStudent(bottomClickType);
                }
            }
            else {

                updateStudentNoCheckReason(bottomClickType);

            }
        }
        else {
            selectMidwkTestStudentCorrectInfo(position,bottomClickType);
        }
    }

    private void selectAbsenceType() {
        // Requests the absence reasons with the progress dialog shown; the response is cached and
        // then parsed.
        showProgressDialog("");
        RequestEngineImpl.getInstance().selectAbsenceType(StudentScoreActivity.this,this,"");
    }


    private void selectMidwkTestStudentCorrectInfo() {
        // Loads the current student's detail. Success still applies any pending action first.
        showProgressDialog("");
        RequestEngineImpl.getInstance().selectMidwkTestStudentCorrectInfo(StudentScoreActivity.this, midwkTestId, dataList.get(currentPosition).getStudentId(),StudentScoreActivity.this,"");
    }

    /**
     * Requests the student at position but leaves currentPosition alone. The second argument is
     * stored as BottomClickType so that the response moves the index to match, e.g. position 4
     * with action 2 from index 3.
     */
    private void selectMidwkTestStudentCorrectInfo(int position,int nextposition) {
        BottomClickType=nextposition;
        showProgressDialog("");
        RequestEngineImpl.getInstance().selectMidwkTestStudentCorrectInfo(StudentScoreActivity.this, midwkTestId, dataList.get(position).getStudentId(),StudentScoreActivity.this,"");
    }





    /**
     * A non-empty score must not end in "." and must be at most 100. "85" and "99.5" pass, while
     * "85." and "100.5" show a tip and nothing is sent. An empty score is sent without checks, and
     * the action is stored only when a request is made.
     */
    private void correctMidmkTestStudent(int nextposition) {
        String score = studentScoreResult.getStudentScore();
        if(!TextUtils.isEmpty(score))
            if (TextUtils.isEmpty(score) || score.endsWith(".") || Double.parseDouble(score) > 100) {
                Tips.tipShort(StudentScoreActivity.this, "请输入正确的成绩");
            } else {
                showProgressDialog("");
                BottomClickType=nextposition;
                UpLoadStudentScoreData params=getCorrectMidmkParams();
                RequestEngineImpl.getInstance().correctMidmkTestStudent(StudentScoreActivity.this,params,StudentScoreActivity.this,"");
            }
        else {
                showProgressDialog("");
                BottomClickType=nextposition;
                UpLoadStudentScoreData params=getCorrectMidmkParams();
                RequestEngineImpl.getInstance().correctMidmkTestStudent(StudentScoreActivity.this,params,StudentScoreActivity.this,"");
        }
    }


    /**
     * 提交数据
     */
    private UpLoadStudentScoreData getCorrectMidmkParams(){
        // Splits the fragment's pictures and recordings into new local items and items already on
        // the server. Local items are uploaded in pic and audio; server items' ids are
        // comma-joined into fileId. Durations are sent only for the new recordings. Example:
        // server picture ids 5 and 7 plus server recording id 9 give fileId "5,7,9".
        String studentId = dataList.get(currentPosition).getStudentId();
        String score = studentScoreResult.getStudentScore();
        int secrecy = studentScoreStudentBaseData.getStudentScoreShareType();
        String comment = prv.getContent();
        List<PictureData> allPic = prv.getFList();
        List<RecordData> allAudio = prv.getVList();
        List<PictureData> pic = checkPicList(1,allPic);
        List<RecordData> audio = checkRecordList(1,allAudio);
        List<PictureData> webPic = checkPicList(0,allPic);
        List<RecordData> webAudio = checkRecordList(0,allAudio);
        List<Integer> fileWebPicId = getFilePicIds(webPic);
        List<Integer> fileWebAudioId = getFileRecordIds(webAudio);
        List<Integer> fileIds = new ArrayList<>();
        fileIds.addAll(fileWebPicId);
        fileIds.addAll(fileWebAudioId);
        String fileId = getShowContent(fileIds);
        List<Integer> audioDurations = getAudioDurations(audio);


        UpLoadStudentScoreData upLoadStudentScoreData=new UpLoadStudentScoreData();
        upLoadStudentScoreData.midwkTestId=midwkTestId;
        upLoadStudentScoreData.studentId=studentId;
        upLoadStudentScoreData.score=score;
        upLoadStudentScoreData.secrecy=secrecy;
        upLoadStudentScoreData.comment=comment;
        upLoadStudentScoreData.pic=pic;
        upLoadStudentScoreData.audio=audio;
        upLoadStudentScoreData.audioDurations=audioDurations;
        upLoadStudentScoreData.fileId=fileId;

        return upLoadStudentScoreData;
    }


    public String getShowContent(List<Integer> mMultiSelected){
        // Joins the values with commas and no trailing comma: [5, 7, 9] gives "5,7,9", [3] gives
        // "3", and null or empty gives an empty string.
        StringBuilder stringBuilder = new StringBuilder();
        if(mMultiSelected!=null&&mMultiSelected.size()>0){
            for(int i=0;i<mMultiSelected.size();i++){
                if(i==mMultiSelected.size()-1){
                    stringBuilder.append(mMultiSelected.get(i));
                }else{
                    stringBuilder.append(String.valueOf(mMultiSelected.get(i))+",");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 获取语音id
     * @param list
     * @return
     */
    private List<Integer> getFileRecordIds(List<RecordData> list){
        // Collects each recording's server id in list order.
        List<Integer> ids = new ArrayList<>();
        for(RecordData recordData:list){
            ids.add(recordData.getRdid());
        }
        return ids;
    }

    /**
     * 获取照片id
     * @param list
     * @return
     */
    private List<Integer> getFilePicIds(List<PictureData> list){
        // Collects each picture's id in list order.
        List<Integer> ids = new ArrayList<>();
        for(PictureData pictureData:list){
            ids.add(pictureData.getId());
        }
        return ids;
    }

    /**
     * 按类型(1,0)复制
     * @param type
     * @param list
     * @return
     */
    private List<RecordData> checkRecordList(int type, List<RecordData> list){
        // Type 0 keeps recordings whose path starts with "http" or "//", treated as already
        // uploaded; type 1 keeps the rest. Any other type returns an empty list.
        List<RecordData> recordDatasList = new ArrayList<>();
        for(RecordData recordData : list){
            if(type == 0){
                if(recordData.getRecordPath().startsWith("//") || recordData.getRecordPath().startsWith("http")){
                    recordDatasList.add(recordData);
                }
            }else if(type == 1){
                if(!recordData.getRecordPath().startsWith("http") && !recordData.getRecordPath().startsWith("//")){
                    recordDatasList.add(recordData);
                }
            }
        }
        return  recordDatasList;
    }

    /**
     * @param type 按类型(1,0)复制
     * @param list
     * @return
     */
    private List<PictureData> checkPicList(int type, List<PictureData> list){
        // Type 0 keeps pictures whose object is a String and type 1 those whose object is a File.
        // A picture holding anything else ends up in neither list.
        List<PictureData> pictureDataList = new ArrayList<>();
        for(PictureData pictureData : list){
            if(type == 0){
                if(pictureData.getObject() instanceof String){
                    pictureDataList.add(pictureData);
                }
            }else if(type == 1){
                if(pictureData.getObject() instanceof File){
                    pictureDataList.add(pictureData);
                }
            }
        }
        return pictureDataList;
    }

    private void updateStudentNoCheckReason(int nextposition) {
               // Stores the action first so the response can move or finish. It then sends the
               // share type, test id, current student id and the selected reason id as a string.
               BottomClickType=nextposition;
               RequestEngineImpl.getInstance().updateStudentNoCheckReason(StudentScoreActivity.this, studentScoreStudentBaseData.getStudentScoreShareType(), midwkTestId, dataList.get(currentPosition).getStudentId(), studentScoreInCase.getStudentScoreInCaseType()+"",StudentScoreActivity.this,"");

    }




    /**
     * For fromType 2, sharing needs the teacher id "学管" or a non-zero isOwn; otherwise a reminder
     * is shown. For fromType 1 the check leaves the flag true. Any other fromType denies without a
     * message.
     */
    private boolean canShare(){
        boolean flag = true;
        if(fromType==2){ //随堂测
            if(!AppConfig.getConfig(this).getTeacherId().equals("学管") && isOwn==0){
                TeacherApplication.showRemind("您无权限分享该内容");
                flag = false;
            }
        }else if(fromType ==1){
            if(!AppConfig.getConfig(this).getUID().equals(createId) && !AppConfig.getConfig(this).getUID().equals(teacherId) && AppConfig.getConfig(this).getTeacherId().equals("学管")){
            }
        }else{
            flag = false;
        }
        return flag;
    }

    /**
     * For fromType 2 the rule is the same as in canShare. For fromType 1, only the creator or the
     * assigned teacher, matched by user id, may edit. Others are refused with a message that
     * depends on whether the teacher id is "学管". Any other fromType is refused without a message.
     */
    private boolean canChange()
    {
        boolean flag = true;
        if(fromType==2){ //随堂测
            if(!AppConfig.getConfig(this).getTeacherId().equals("学管") && isOwn==0){
                TeacherApplication.showRemind("教师无权限编辑非本人创建的任务");
                flag = false;
            }
        }else if(fromType ==1){
            if(AppConfig.getConfig(this).getUID().equals(createId) || AppConfig.getConfig(this).getUID().equals(teacherId)){
                flag = true;
            }else if(AppConfig.getConfig(this).getTeacherId().equals("学管")){
                flag = false;
                TeacherApplication.showRemind("学管无权限编辑非本人创建的任务");
            }else {
                flag=false;
                TeacherApplication.showRemind("教师无权限编辑非本人创建的任务");
            }
        }else{
            flag = false;
        }
        return flag;
    }
}
