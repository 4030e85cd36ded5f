/*
 * Serves three picker modes chosen by the "selectType" extra: "test" lists test types, "imagetest"
 * lists subject categories for a project, and "lesson" lists a class's lessons. The mode sets the
 * title and which extras are read, picks the request onCreate sends, and chooses the adapter; test
 * and imagetest share subjectList and listAdapter, while lesson uses lessonList and
 * stllistAdapter. Replies reach onSuccessData, where a type tag routes them to one parser that
 * fills the matching list and pre-marks the row whose id equals the one passed in. A tap marks the
 * row, redraws it in place and returns it with result code 1001.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.SelectSubjectData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.testachievement.adapter.SelectTestAchievementLessonAdapter;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.SelectTestAchievementLesson;
import com.drasato.studybroad.ui.taskmodule.adapter.SelectSubjectAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择科目页面
 */

public class SelectSubjectActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {

    private ListView lvSelectSubject; // 科目列表
    /**
     * One of "test", "lesson" or "imagetest"; any other value leaves the page with no content view
     * set and no request sent.
     */
    private String selectType; // 选择的是什么
    private String projectCode; // 科目类型
    private String classId; // 班级的id
    /**
     * Id of the test type or category the caller already chose; rows with this id start marked.
     */
    private String testType; // 选择的测试类型
    /**
     * Id of the lesson the caller already chose; matched against each row's lessonId.
     */
    private String lessonId; //选择的课次
    private SelectSubjectAdapter listAdapter;
    private SelectTestAchievementLessonAdapter stllistAdapter;
    private List<SelectSubjectData> subjectList = new ArrayList<>();
    private List<SelectTestAchievementLesson> lessonList = new ArrayList<>();
    /**
     * Index of the currently marked row, or -1 when no row matched the id passed in; lets a tap
     * clear the old mark first.
     */
    private int oldposition = -1;

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        // Needs selectType already set by getIntentvalue; a switch on a null String throws
        // NullPointerException.
        switch (selectType) {
            case "test":
                mRootManager.setContentView(R.layout.activity_select_subject, "选择测试类型", this);
                testType = getIntent().getStringExtra("testType");
                break;
            case "lesson":
                mRootManager.setContentView(R.layout.activity_select_subject, "选择课次", this);
                classId = getIntent().getStringExtra("classId");
                lessonId = getIntent().getStringExtra("lessonId");
                break;
            case "imagetest":
                mRootManager.setContentView(R.layout.activity_select_subject, "选择科目", this);
                projectCode = getIntent().getStringExtra("projectCode");
                testType = getIntent().getStringExtra("testType");
                break;
            default:
                break;
        }


        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        selectType = getIntent().getStringExtra("selectType");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request for the current mode is sent after super.onCreate; an unknown mode sends
        // none and the list stays empty.
        switch (selectType) {
            case "test":
                selectMidwkTestCategory();
                break;
            case "lesson":
                selectClassLesson();
                break;
            case "imagetest":
                getSubjectData();
                break;
            default:
                break;
        }
    }

    @Override
    public void init() {
    }

    @Override
    protected void findViews() {
        lvSelectSubject = (ListView) findViewById(R.id.lv_select_subject);
    }

    @Override
    protected void initViews() {
        // Only lesson mode uses the lesson adapter; test and imagetest both bind listAdapter over
        // subjectList, which analysisData and analysisMidwkTestCategoryData fill.
        if (selectType.equals("lesson")) {
            stllistAdapter = new SelectTestAchievementLessonAdapter(this, lessonList);
            lvSelectSubject.setAdapter(stllistAdapter);
        } else {
            listAdapter = new SelectSubjectAdapter(this, subjectList);
            lvSelectSubject.setAdapter(listAdapter);
        }
    }

    @Override
    protected void bindListener() {
        lvSelectSubject.setOnItemClickListener(this);
    }

    /**
     * 获取选择测试类型
     */
    private void selectMidwkTestCategory() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // The reply comes back under the type "查询测试类型".
        RequestEngineImpl.getInstance().selectMidwkTestCategory(this, this, "");
    }

    /**
     * 获取科目数据
     */
    private void getSubjectData() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // Sends projectCode, which is read only in imagetest mode; the reply comes back under
        // "选择科目".
        RequestEngineImpl.getInstance().queryLabelCategory(this, projectCode, this, "");
    }

    /**
     * 获取班级下的课次
     */
    private void selectClassLesson() {
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // Uses classId, which is read only in lesson mode; the reply comes back under "班级下的课次".
        RequestEngineImpl.getInstance().selectClassLesson(this, classId, this, "");
    }

    /**
     * ListView 点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        switch (selectType) {
            case "lesson":
                // A lesson with status 0 cannot be picked: a reminder is shown and the page stays
                // open with the marks unchanged.
                if (lessonList.get(position).getLessonStatus() == 0) {
                    TeacherApplication.showRemind("当前课次未开课");
                } else {
                    // The old mark is cleared and redrawn before the new one is set, so the
                    // earlier choice no longer shows as selected.
                    if (oldposition != -1) {
                        lessonList.get(oldposition).setSelect(false);
                        singleLessonRefresh(oldposition);
                    }
                    lessonList.get(position).setSelect(true);
                    singleLessonRefresh(position);
                    // The activity finishes right after, so oldposition is not updated.
                    resultLessonActivity(lessonList.get(position));
                }
                break;
            default:
                if (oldposition != -1) {
                    subjectList.get(oldposition).setSelect(false);
                    singleRefresh(oldposition);
                }
                subjectList.get(position).setSelect(true);
                singleRefresh(position);
                resultActivity(subjectList.get(position));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.lay_title_bar_back:// 返回
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 传回选择的类型中科目
     *
     * @param ssd
     */
    private void resultActivity(SelectSubjectData ssd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ssd", ssd);
        // Adds selectType next to the row; resultLessonActivity sends no such extra.
        bundle.putString("selectType", selectType);
        intent.putExtras(bundle);
        setResult(1001, intent);
        finish();
    }

    /**
     * 传回选择的课次
     *
     * @param ssd
     */
    private void resultLessonActivity(SelectTestAchievementLesson ssd) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ssd", ssd);
        intent.putExtras(bundle);
        setResult(1001, intent);
        finish();
    }

    /**
     * 单条刷新
     *
     * @param position
     */
    private void singleRefresh(int position) {
        // Redraws one row without notifyDataSetChanged: if position is on screen, its child view
        // sits at position minus the first visible position and is passed back to getView to
        // rebind. With rows 3 to 10 visible, position 5 uses child 2; position 12 is skipped and
        // shows its new state when next bound.
        int firstVisiblePosition = lvSelectSubject.getFirstVisiblePosition();
        int lastVisiblePosition = lvSelectSubject.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = lvSelectSubject.getChildAt(position - firstVisiblePosition);
            listAdapter.getView(position, view, lvSelectSubject);
        }
    }

    /**
     * 单条刷新
     *
     * @param position
     */
    private void singleLessonRefresh(int position) {
        // Same in-place redraw as singleRefresh, through the lesson adapter.
        int firstVisiblePosition = lvSelectSubject.getFirstVisiblePosition();
        int lastVisiblePosition = lvSelectSubject.getLastVisiblePosition();
        if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
            View view = lvSelectSubject.getChildAt(position - firstVisiblePosition);
            stllistAdapter.getView(position, view, lvSelectSubject);
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Only the loading dialog is closed; the list keeps what it had, empty after a first
        // failure, and no message is shown.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        // The type tag of each request picks the parser; any other tag only closes the dialog.
        switch (type) {
            case "查询测试类型":
                analysisMidwkTestCategoryData(response);
                break;
            case "班级下的课次":
                analysisTaskLessonData(response);
                break;
            case "选择科目":
                analysisData(response);
                break;
            default:
                break;
        }
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    /**
     * 解析科目数据
     *
     * @param result
     */
    private void analysisData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    SelectSubjectData scd = new SelectSubjectData();
                    scd.setStSubjectName(data.getString("Name"));
                    // Pre-marks the row whose LC_ID equals testType: if testType is "3" and the
                    // rows have ids "1" and "3", oldposition becomes 1 and row 1 starts marked;
                    // with several matches the last one sets oldposition.
                    if (testType != null) {
                        if (testType.equals(data.getString("LC_ID"))) {
                            oldposition = k;
                            scd.setSelect(true);
                        }
                    }
                    scd.setLC_ID(data.getString("LC_ID"));
                    subjectList.add(scd);
                }
            }
            // Inside the try, so a JSONException from a missing key skips this notify while rows
            // added before it stay in subjectList.
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the class's lessons, keeping id, teacher, dates and lessonStatus; getInt throws if
     * lessonStatus is not numeric, which ends the loop through the catch.
     */
    private void analysisTaskLessonData(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    SelectTestAchievementLesson scd = new SelectTestAchievementLesson();
                    scd.setNLessonNo(data.getString("nLessonNo"));
                    // The row whose lessonId equals the one passed in starts marked and becomes
                    // oldposition.
                    if (lessonId != null) {
                        if (lessonId.equals(data.getString("lessonId"))) {
                            oldposition = k;
                            scd.setSelect(true);
                        }
                    }
                    scd.setLessonId(data.getString("lessonId"));
                    scd.setTeacherName(data.getString("teacherName"));
                    scd.setDtDate(data.getString("dtDate"));
                    scd.setIsOwn(data.getString("isOwn"));
                    scd.setLessonDate(data.getString("lessonDate"));
                    scd.setLessonTeacherId(data.getString("lessonTeacherId"));
                    scd.setLessonStatus(data.getInt("lessonStatus"));
                    lessonList.add(scd);
                }
            }
            stllistAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析测试类型数据
     *
     * @param result
     */
    private void analysisMidwkTestCategoryData(String result) {
        // Same shape as analysisData, but the test-type reply uses lower-case "name" and "id"
        // keys; the id is stored through setLC_ID so both modes share SelectSubjectData.
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("Data");
            if (array != null) {
                for (int k = 0; k < array.length(); k++) {
                    JSONObject data = array.getJSONObject(k);
                    SelectSubjectData scd = new SelectSubjectData();
                    scd.setStSubjectName(data.getString("name"));
                    if (testType != null) {
                        if (testType.equals(data.getString("id"))) {
                            oldposition = k;
                            scd.setSelect(true);
                        }
                    }
                    scd.setLC_ID(data.getString("id"));
                    subjectList.add(scd);
                }
            }
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
