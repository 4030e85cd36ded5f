/*
 * Shows one test's details and the list of students' results, loaded by the test id taken from the
 * intent. The request is sent in onResume, so the data is fetched again each time the screen
 * returns to the front, including after the edit screen closes. A successful response fills the
 * header views and the adapter, and it stores the creator and teacher ids that a row click
 * forwards to StudentScoreActivity. The right title button opens sharing with a model built from
 * the loaded title, and the header row opens the edit screen.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.customview.ExpandableTextView;
import com.drasato.studybroad.customview.RecordListView;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.adapter.TestAchievementShareAdapter;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestAchievementShareActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.lv_test_student)
    RecordListView lvTestStudent;
    @BindView(R.id.task_content)
    TextView taskContent;
    @BindView(R.id.expand_text)
    TextView expandText;
    @BindView(R.id.ll_change_test)
    LinearLayout llChangeTest;
    @BindView(R.id.tv_test_name)
    TextView tvTestName;
    @BindView(R.id.tv_test_lessontime)
    TextView tvTestLessontime;
    @BindView(R.id.tv_test_lesson)
    TextView tvTestLesson;
    @BindView(R.id.tv_test_teacher_name)
    TextView tvTestTeacherName;
    @BindView(R.id.tv_test_content)
    ExpandableTextView tvTestContent;
    @BindView(R.id.tv_test_type)
    TextView tvTestType;
    /**
     * Student rows from the latest response; the whole list and the clicked position go to the
     * score screen.
     */
    private List<MidwkTestCorrectListData.DataBean.StudentListBean> list;
    /**
     * Read as an int extra, 0 when absent.
     */
    private int midwkTestId;
    private TestAchievementShareAdapter testAchievementShareAdapter;
    private String title;
    private String createId;//成绩创建人id
    private String teacherId;//成绩创建老师Id
    private String teacherName;//老师姓名
    private String createuser;
    private String lessontime;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_test_achievementshare, "测试任务", this);
        mRootManager.setTitleRightClick(R.drawable.share_icon, this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        midwkTestId = getIntent().getIntExtra("midwkTestId", 0);
        createuser = getIntent().getStringExtra("createuser");
        teacherName = getIntent().getStringExtra("teacherName");
        lessontime = getIntent().getStringExtra("lessontime");

    }

    @Override
    public void init() {

    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {
        // Shows the lesson time from the intent right away; a successful response overwrites it
        // with the server value.
        tvTestLessontime.setText(lessontime);
    }

    @Override
    protected void bindListener() {
        lvTestStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TestAchievementShareActivity.this, StudentScoreActivity.class);
                intent.putExtra("midwkTestId", midwkTestId);
                // The cast compiles for any list, but putting it in the intent needs a
                // Serializable list whose elements are Serializable too.
                intent.putExtra("dataList", (Serializable) list);
                intent.putExtra("position", position);
                intent.putExtra("taskName", tvTestName.getText().toString());
                intent.putExtra("fromType", 1);
                intent.putExtra("teacherId", teacherId);
                intent.putExtra("createId", createId);
                intent.putExtra("teacherName", teacherName);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate makes edits made on child screens visible on
        // return.
        selectMidwkTestCorrectList();
    }


    private void selectMidwkTestCorrectList() {
        RequestEngineImpl.getInstance().selectMidwkTestCorrectList(this, midwkTestId, this, "");
    }

    @Override
    public void onFailure(String type, String infomation) {


    }

    @Override
    public void onSuccessData(String result, String type, String parameter_json) {
        switch (type) {

            case "查询周中测批改列表":
                try{
                    // Any exception in parsing or in the getter chain goes to the catch, including
                    // a null Data or a type name shorter than two characters; views set before the
                    // failing line keep their new values.
                    MidwkTestCorrectListData mtcld = new Gson().fromJson(result, MidwkTestCorrectListData.class);
                    // Both ids are kept as strings through String.valueOf and are only forwarded
                    // on row clicks.
                    createId = String.valueOf(mtcld.getData().getMidwkTestInfo().getCreateUid());
                    teacherId = String.valueOf(mtcld.getData().getMidwkTestInfo().getTeacherUid());
                    list = mtcld.getData().getStudentList();
                    // With a null student list the ids are still stored, but the header and
                    // adapter stay unchanged.
                    if (list != null) {
                        testAchievementShareAdapter = new TestAchievementShareAdapter(this, list);
                        lvTestStudent.setAdapter(testAchievementShareAdapter);

                        // Shows only the first two characters of the type name.
                        tvTestType.setText(mtcld.getData().getMidwkTestInfo().getTestTypeName().substring(0, 2));
                        title = mtcld.getData().getMidwkTestInfo().getTitle();

                        tvTestName.setText(title);
                        tvTestLessontime.setText(mtcld.getData().getMidwkTestInfo().getLessonTime());
                        // A lesson number of 5 gives " | 第5课次".
                        tvTestLesson.setText(" | " + "第" + mtcld.getData().getMidwkTestInfo().getLessonNo() + "课次");
                        tvTestTeacherName.setText(" | " + mtcld.getData().getMidwkTestInfo().getTeacherName());
                        tvTestContent.setText(mtcld.getData().getMidwkTestInfo().getContent());
                    }
                }catch(Exception e){//测试任务已删除
                    TeacherApplication.showRemind("本测试已删除");
                }


                break;

        }

    }








    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * ButterKnife routes the header row here; the back and right title buttons arrive because this
     * activity was passed to RootViewManager.
     */
    @OnClick(R.id.ll_change_test)
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.lay_title_bar_back://返回
                this.finish();

                break;
            case R.id.lay_bar_right://进入分享页面
                Intent sintent = new Intent(this, ShareActivity.class);
                sintent.putExtra("sharemodel", getShareModel());
                startActivity(sintent);
                break;

            case R.id.ll_change_test://修改成绩
                // Started without a result; onResume reloads the data when the edit screen closes.
                intent = new Intent(this, TestAchievementActivity.class);
                intent.putExtra("midwkTestId", midwkTestId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * 设置分享的模型
     */
    private ShareModle getShareModel() {
        ShareModle shareModle = new ShareModle();
        // Built from the title stored by the last successful response, e.g. "Unit 3" gives "Unit
        // 3的班级成绩情况".
        shareModle.title = title + "的班级成绩情况";
        shareModle.description = "家长您好！我是本班的" +
                AppConfig.getConfig(this).getNickName() + "老师，请您点击查看" + title + "的班级成绩情况。";
        // Relative path carrying the test id as a query parameter.
        shareModle.actionUrl = "/reportGH5/midwkTestClassListShare.do?midwkTestId=" + midwkTestId;
        return shareModle;
    }

    /**
     * 获取前三名学生姓名
     */
    private String getStudentName() {
        // Keeps students with a non-empty score whose secrecy is not 1, in list order with no
        // sorting, and names the first up to three; e.g. 5 students with 2 qualifying give the
        // two-name sentence, and none gives an empty string.
        List<MidwkTestCorrectListData.DataBean.StudentListBean> scoreStudentList = new ArrayList<>();
        String name = "";
        for (MidwkTestCorrectListData.DataBean.StudentListBean sb : list) {
            if (!StringUtils.isEmpty(sb.getScore()) && sb.getSecrecy() != 1) {
                scoreStudentList.add(sb);
            }
        }

        if (scoreStudentList.size() == 1) {
            name = "成绩前一的同学是：" + scoreStudentList.get(0).getSName() + "。";
        } else if (scoreStudentList.size() == 2) {
            name = "成绩前二的同学分别是：" + scoreStudentList.get(0).getSName() + "、" + scoreStudentList.get(1).getSName() + "。";
        } else if (scoreStudentList.size() >= 3) {
            name = "成绩前三的同学分别是：" + scoreStudentList.get(0).getSName() + "、" + scoreStudentList.get(1).getSName()
                    + "、" + scoreStudentList.get(2).getSName() + "。";
        }
        return name;
    }
}
