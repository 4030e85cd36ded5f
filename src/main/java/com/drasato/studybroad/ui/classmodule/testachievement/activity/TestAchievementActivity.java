/*
 * Screen for creating or editing a test for a class. The midwkTestId intent extra selects the
 * mode: 0 means create, where the test type and lesson are picked through SelectSubjectActivity
 * and the title button reads "创建"; any other value means edit, where the pickers are disabled, the
 * arrows hidden, the stored record fetched and the button reads "保存". Requests go through
 * RequestEngineImpl with this activity as listener, and replies come back to onSuccessData or
 * onFailure keyed by a type string. The remark text lives in an embedded PictureRecordFragment.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectSubjectData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.SelectTestAchievementLesson;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;
import com.drasato.studybroad.ui.taskmodule.activity.SelectSubjectActivity;

import org.json.JSONObject;

public class TestAchievementActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.tv_choose_test_type)
    TextView tvChooseTestType;
    @BindView(R.id.ll_choose_test_type)
    LinearLayout llChooseTestType;
    @BindView(R.id.tv_choose_lesson_name)
    TextView tvChooseLessonName;
    @BindView(R.id.ll_choose_lesson)
    LinearLayout llChooseLesson;
    @BindView(R.id.et_test_name)
    EditText etTestName;
    @BindView(R.id.iv_class_jiantou)
    ImageView ivClassJiantou;
    @BindView(R.id.iv_lesson_jiantou)
    ImageView ivLessonJiantou;
    /**
     * Created with argument 3 when the activity is constructed, added to ft_picturerecord in
     * findViews, and used to read and fill the remark content.
     */
    private PictureRecordFragment prv = PictureRecordFragment.newInstance(3);
    // 获取传递过来的classid
    private String classId;
    /**
     * testType and lessonId are filled either by the picker results in onActivityResult or by the
     * fetched record in edit mode.
     */
    private String testType;
    private String lessonId;
    private String lessonName;
    /**
     * lessonTeacherId and lessonDate are set only by the lesson picker, so in edit mode they stay
     * null; only createMidmkTest sends them.
     */
    private String lessonTeacherId;
    private String lessonDate;
    /**
     * 0 means create mode, nonzero is the id of an existing test being edited.
     */
    private int midwkTestId;


    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        mRootManager.setContentView(R.layout.activity_test_achievement, "测试任务", this);
        // Reads midwkTestId, so the button says "保存" only if getIntentvalue has already run by
        // this point.
        if (midwkTestId == 0) {
            mRootManager.setTitleRightCollect("创建", this);
        } else {
            mRootManager.setTitleRightCollect("保存", this);
        }
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        classId = getIntent().getStringExtra("classId");
        // A missing extra gives 0, which puts the screen in create mode.
        midwkTestId = getIntent().getIntExtra("midwkTestId", 0);
    }

    @Override
    public void init() {

    }


    @Override
    protected void findViews() {
        // Fills the @BindView fields; initViews, onClick and the request methods read them, so
        // they are null until this runs.
        ButterKnife.bind(this);
        getSupportFragmentManager().beginTransaction()
                .add(R.id.ft_picturerecord, prv).commit();
    }

    @Override
    protected void initViews() {
        // In edit mode the type and lesson cannot be changed, so the picker arrows are hidden and
        // the current record is requested to fill the form.
        if (midwkTestId != 0) {
            ivClassJiantou.setVisibility(View.GONE);
            ivLessonJiantou.setVisibility(View.GONE);
            selectMidwkTestCorrectList();
        }
    }

    @Override
    protected void bindListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 加载fragment
        prv.showView();
        // Runs on every onStart, after the fragment was added in findViews, so the hint is applied
        // each time the screen returns to the foreground.
        prv.setContentHint("请输入备注");
    }

    // 创建测试
    private void createMidmkTest() {
        // Fields are checked in order (type, lesson, name); the first empty one shows its reminder
        // and returns before any progress dialog appears.
        if (StringUtils.isEmpty(tvChooseTestType.getText().toString())) {
            TeacherApplication.showRemind("请选择测试类型");
            return;
        }
        if (StringUtils.isEmpty(tvChooseLessonName.getText().toString())) {
            TeacherApplication.showRemind("请选择课次");
            return;
        }
        if (StringUtils.isEmpty(etTestName.getText().toString())) {
            TeacherApplication.showRemind("请输入测试名称");
            return;
        }
        // The dialog is closed by onFailure or the default branch of onSuccessData.
        LodDialogClass.showCustomCircleProgressDialog(TestAchievementActivity.this, null, "创建中...");
        String title = etTestName.getText().toString();
        String content = prv.getContent();
        // The empty last argument is passed through to the reply; replies are told apart by their
        // type string in onSuccessData.
        RequestEngineImpl.getInstance().createMidmkTest(
                TestAchievementActivity.this, testType, classId, lessonId,lessonName, title,
                content, lessonDate, lessonTeacherId, TestAchievementActivity.this, "");
    }

    // 修改测试
    private void updateMidmkTest() {
        // Only the name is checked here, because the type and lesson were filled from the fetched
        // record.
        if (StringUtils.isEmpty(etTestName.getText().toString())) {
            TeacherApplication.showRemind("请输入测试名称");
            return;
        }
        LodDialogClass.showCustomCircleProgressDialog(TestAchievementActivity.this, null, "修改中...");
        String title = etTestName.getText().toString();
        String content = prv.getContent();
        RequestEngineImpl.getInstance().updateMidmkTest(
                TestAchievementActivity.this,
                String.valueOf(midwkTestId), testType, lessonId , lessonName, title, content, TestAchievementActivity.this, "");

    }

    // 根据midmktestid获取测试记录
    private void selectMidwkTestCorrectList() {
        // Its reply arrives under the "查询周中测批改列表" tag and fills the form.
        RequestEngineImpl.getInstance().selectMidwkTestCorrectList(
                TestAchievementActivity.this, midwkTestId,
                TestAchievementActivity.this, "");

    }


    @Override
    public void onFailure(String type, String infomation) {
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String data, String type, String parameters) {
        // type is the tag of the request that produced the reply.
        switch (type) {
            case "创建周中测任务":
                try {
                    JSONObject jb = new JSONObject(data);
                    // The reply's Data field holds the id of the new test, which is handed to the
                    // share screen; this screen then finishes.
                    int midwkTestId = jb.getInt("Data");
                    Intent tap = new Intent();
                    tap.putExtra("midwkTestId", midwkTestId);
                    tap.setClass(this, TestAchievementShareActivity.class);
                    startActivityForResult(tap, 10009);
                    finish();
                } catch (Exception e) {

                }
                break;
            case "查询周中测批改列表":
                MidwkTestCorrectListData mtcld = new Gson().fromJson(data, MidwkTestCorrectListData.class);
                tvChooseTestType.setText(mtcld.getData().getMidwkTestInfo().getTestTypeName());
                // Built as "第" + lesson number + "课次", the same form as in onActivityResult;
                // lesson number "5" gives "第5课次".
                tvChooseLessonName.setText("第" + mtcld.getData().getMidwkTestInfo().getLessonNo() + "课次");
                etTestName.setText(mtcld.getData().getMidwkTestInfo().getTitle());
                prv.setContent(mtcld.getData().getMidwkTestInfo().getContent());
                testType = mtcld.getData().getMidwkTestInfo().getTestType();
                lessonId = mtcld.getData().getMidwkTestInfo().getLessonId();
                // lessonName holds the raw lesson number, not the display label.
                lessonName= mtcld.getData().getMidwkTestInfo().getLessonNo();
                break;
            // Any other tag closes the progress dialog and leaves the screen.
            default:
                LodDialogClass.closeCustomCircleProgressDialog();
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The two picker rows reach here through the generated binding; this listener is also handed
     * to RootViewManager together with the title bar.
     */
    @Override
    @OnClick({R.id.ll_choose_test_type, R.id.ll_choose_lesson})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Intent intent;
        switch (v.getId()) {
            // 选择测试类型
            case R.id.ll_choose_test_type:
                // Pickers only open in create mode, matching the arrows hidden in initViews.
                if (midwkTestId == 0) {
                    intent = new Intent(this, SelectSubjectActivity.class);
                    intent.putExtra("selectType", "test");
                    // Passes the current selection, null before the first pick, so the picker can
                    // mark it.
                    intent.putExtra("testType", testType);
                    startActivityForResult(intent, 10002);
                }
                break;
            // 选择课次
            case R.id.ll_choose_lesson:
                if (midwkTestId == 0) {
                    intent = new Intent(this, SelectSubjectActivity.class);
                    intent.putExtra("selectType", "lesson");
                    intent.putExtra("classId", classId);
                    intent.putExtra("lessonId", lessonId);
                    startActivityForResult(intent, 10003);
                }
                break;
            case R.id.lay_title_bar_back:
                finish();
                break;
            // The title-bar button creates or saves depending on the mode.
            case R.id.lay_bar_collect:
                if(midwkTestId==0){
                    createMidmkTest();
                }else{
                    updateMidmkTest();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result with no data, such as a cancelled picker, leaves every field unchanged.
        if (data != null) {
            // 10002 is the request code used by the test-type picker and 10003 by the lesson
            // picker in onClick.
            if (requestCode == 10002) {
                SelectSubjectData ssd = (SelectSubjectData) data
                        .getSerializableExtra("ssd");
                testType = ssd.getLC_ID();
                tvChooseTestType.setText(ssd.getStSubjectName());
            } else if (requestCode == 10003) {
                SelectTestAchievementLesson ssd = (SelectTestAchievementLesson) data
                        .getSerializableExtra("ssd");
                lessonId = ssd.getLessonId();
                lessonTeacherId = ssd.getLessonTeacherId();
                lessonDate = ssd.getLessonDate();
                tvChooseLessonName.setText("第" + ssd.getNLessonNo() + "课次");
                lessonName = ssd.getNLessonNo();
            }
            // After any result carrying data, the name is rebuilt from both labels, replacing
            // whatever was typed; e.g. "第5课次" followed by the type name.
            etTestName.setText(tvChooseLessonName.getText().toString()
                    + tvChooseTestType.getText().toString());
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // While the fragment reports its popup shown, back is consumed and the screen stays open.
        if (prv.getIfPWShow()) {
            return true;
        } else {
            finish();
        }
        return false;
    }

}
