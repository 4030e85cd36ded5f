/*
 * Shows a teacher how far a class has got with one scheduled task, and lets them remind students
 * or open grading for a student who has finished. Each onResume, and each call to againRequest,
 * requests the class report; the response comes back through onSuccessData, which fills the counts
 * and builds both grids. The parsed report leaves completList, projectCode and needCorrect in
 * fields, and onItemClick later reads them to choose a grading screen. ExamID and paperId, stored
 * on a tap, are read by the popup buttons handled in onClick. A successful reminder saves today's
 * date under scheduleTaskID, and that date keeps the remind button disabled for the rest of the
 * day.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.TaskCompletionData;
import com.drasato.studybroad.customview.popupwindow.SelectCorrectPopupWindow;
import com.drasato.studybroad.manage.RemindConfig;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_listener_lxActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_listener_mkActivity;
import com.drasato.studybroad.ui.classmodule.correct.activity.Correct_writeActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.activity.TaskAssignmentParticularsActivity;
import com.drasato.studybroad.ui.classmodule.taskassignment.adapter.TaskCompletionAdapter;

import java.util.List;

/**
 * 功能：任务完成情况详情
 */
public class TaskCompletionFragment extends BasePageFragment implements View
        .OnClickListener, AdapterView.OnItemClickListener {
    private TextView tvCompletion;
    private TextView tvNoCorrect;
    private TextView tvRemind;
    private TextView tvNoCompletion;
    private TextView tv_no_correct_name;
    private GridView gvCompletion, gvNoCompletion;
    /**
     * Task-level flag taken from the report; "0" hides the not-corrected count, and the value is
     * forwarded to CorrectActivity for free tasks.
     */
    private String needCorrect;
    private String taskname;
    private View ll_completion;
    private View ll_nocomplet;
    /**
     * topThree, projectCode and stid are set only by a report response, so their getters return
     * null or 0 until the first response arrives.
     */
    private String topThree;
    private String projectCode;
    private int stid;
    private String taskType;
    private String scheduleTaskID, message;
    /**
     * Backing lists for the two grids; onItemClick indexes completList by grid position, so it
     * must match the adapter on gvCompletion.
     */
    private List<TaskCompletionData.DataBean.NotCompletedListBean> completList, noCompletList;
    private String classId;
    /**
     * Created in onItemClick with this fragment as its click listener, so its btn_write and
     * btn_spoken clicks arrive in onClick, which dismisses it.
     */
    private SelectCorrectPopupWindow sppWindow;
    /**
     * ExamID and paperId hold the student most recently tapped in the completed grid; the popup
     * buttons send them as string extras.
     */
    private int ExamID;
    private int paperId;
    private static final String TAG = "TaskCompletionFragment";
    private int notCompletedNum;//未完成人数


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_taskcompletion;
    }

    /**
     * Reloading on every resume refreshes the counts when a grading screen that was opened from
     * here closes.
     */
    @Override
    public void onResume() {
        super.onResume();
        getClassReport();
    }

    /**
     * Extras come from the host activity's intent. scheduleTaskID and taskType drive the report
     * request, classId and message are used only by the reminder, and taskname is passed on to
     * CorrectActivity.
     */
    @Override
    protected void getIntentvalue() {
        scheduleTaskID = getActivity().getIntent().getStringExtra("scheduleTaskID");
        taskType = getActivity().getIntent().getStringExtra("taskType");
        message = getActivity().getIntent().getStringExtra("message");
        classId = getActivity().getIntent().getStringExtra("classId");
        taskname = getActivity().getIntent().getStringExtra("taskname");
    }

    @Override
    protected void init() {

    }

    /**
     * Views are looked up in the activity's view tree, not the fragment's own view, so these ids
     * must resolve in the host activity's layout.
     */
    @Override
    protected void findViews() {
        tvCompletion = (TextView) getActivity().findViewById(R.id.tv_completion);
        tvNoCorrect = (TextView) getActivity().findViewById(R.id.tv_no_correct);
        gvCompletion = (GridView) getActivity().findViewById(R.id.gv_completion);
        tvNoCompletion = (TextView) getActivity().findViewById(R.id.tv_no_completion);
        tvRemind = (TextView) getActivity().findViewById(R.id.tv_remind);
        tv_no_correct_name = (TextView) getActivity().findViewById(R.id.tv_no_correct_name);
        gvNoCompletion = (GridView) getActivity().findViewById(R.id.gv_no_completion);
        ll_completion = getActivity().findViewById(R.id.ll_completion);
        ll_nocomplet = getActivity().findViewById(R.id.ll_nocomplet);
        // Set before initViews, which makes the button unclickable when today's reminder was sent.
        tvRemind.setOnClickListener(this);
    }

    @Override
    protected void bindListener() {
        // Only the completed grid gets an item listener, so taps on students who have not finished
        // do nothing.
        gvCompletion.setOnItemClickListener(this);
    }

    private void getClassReport() {
        // The reply returns to onSuccessData under the report type string, where the screen is
        // rebuilt.
        RequestEngineImpl.getInstance().getClassReport(getActivity(), taskType, scheduleTaskID, this, "");
    }

    @Override
    public void initViews() {
        // The stored value is the date saved when a reminder succeeded, so on the next day the
        // comparison fails and the button stays clickable.
        String time = RemindConfig.getConfig(getActivity()).getUid(scheduleTaskID);
        if (time.equals(CalendarUtil.getToday())) {//判断是否提醒过
            tvRemind.setClickable(false);
            tvRemind.setText("已提醒");
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
    }

    /**
     * Both the report request and the reminder request pass this fragment as callback, so the type
     * string decides which branch handles the response.
     */
    @Override
    public void onSuccessData(String response, String type, String parameters) {
        switch (type) {
            case "班级作业报告信息":
                TaskCompletionData tcd = new Gson().fromJson(response, TaskCompletionData.class);
                topThree = tcd.getData().getTopThree();
                projectCode = tcd.getData().getProjectCode();
                stid = tcd.getData().getST_ID();
                // getActivity is null once the fragment is detached, and a reply can arrive later;
                // the cast expects the host to be TaskAssignmentParticularsActivity.
                if (getActivity() != null) {
                    TaskAssignmentParticularsActivity tapa = (TaskAssignmentParticularsActivity) getActivity();
                    tapa.showShareButton();
                }
                notCompletedNum = tcd.getData().getNotCompletedNum();
                // With zero completed students the whole completed block is hidden; otherwise a
                // count such as 12 is shown as "12人".
                if (tcd.getData().getCompletedNum() == 0) {
                    ll_completion.setVisibility(View.GONE);
                } else {
                    ll_completion.setVisibility(View.VISIBLE);
                    tvCompletion.setText(tcd.getData().getCompletedNum() + "人");
                    tvNoCorrect.setText(tcd.getData().getNotCorrectedNum() + "人");
                }
                tvNoCompletion.setText(tcd.getData().getNotCompletedNum() + "人");
                // A null list leaves completList unchanged, so an earlier list, or null on the
                // first load, goes to the adapter.
                if (tcd.getData().getCompletedList() != null) {
                    completList = tcd.getData().getCompletedList();
                }
                // The not-completed section is shown only when that list has at least one student.
                if (tcd.getData().getNotCompletedList() != null && tcd.getData().getNotCompletedList().size() != 0) {
                    noCompletList = tcd.getData().getNotCompletedList();
                    ll_nocomplet.setVisibility(View.VISIBLE);
                } else {
                    ll_nocomplet.setVisibility(View.GONE);
                }

                needCorrect = tcd.getData().getNeedCorrect();
                // When the task needs no grading, the not-corrected count and its label are both
                // hidden.
                if (needCorrect.equals("0")) {
                    tvNoCorrect.setVisibility(View.GONE);
                    tv_no_correct_name.setVisibility(View.GONE);
                }
                // Fresh adapters are built on every response, so a reload replaces both grids'
                // contents.
                TaskCompletionAdapter taskCompletionAdapter = new TaskCompletionAdapter(getActivity(), completList, taskType, projectCode);
                TaskCompletionAdapter taskNoCompletionAdapter = new TaskCompletionAdapter(getActivity(), noCompletList, taskType, projectCode);
                gvCompletion.setAdapter(taskCompletionAdapter);
                gvNoCompletion.setAdapter(taskNoCompletionAdapter);
                break;
            case "任务一键提醒":
                // Storing today's date keyed by scheduleTaskID lets initViews disable the button
                // when the screen is opened again on the same day.
                RemindConfig.getConfig(getActivity()).setUid(scheduleTaskID, CalendarUtil.getToday());
                tvRemind.setClickable(false);
                tvRemind.setText("已提醒");
                TeacherApplication.showRemind("已提醒");
                break;
            default:
                break;
        }
    }

    private void remindTask() {
        RequestEngineImpl.getInstance().remindTask(getActivity(), classId, message, scheduleTaskID, this, "");
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onClick(this, view);
        Intent xzintent;
        Intent mkintent;
        switch (view.getId()) {
            case R.id.tv_remind:
                ConstantClickEvent.clickEvent(getActivity(),"TaskRemind");
                remindTask();
                break;
            // ExamID and paperId were set by the onItemClick tap that opened the popup.
            case R.id.btn_write:
                sppWindow.dismiss();
                xzintent = new Intent();
                xzintent.putExtra("ExamID", String.valueOf(ExamID));
                xzintent.putExtra("paperId", String.valueOf(paperId));
                xzintent.setClass(getActivity(), Correct_writeActivity.class);
                startActivityForResult(xzintent, 1009);
                break;
            case R.id.btn_spoken:
                sppWindow.dismiss();
                // Type "1" opens the mk screen and types "2", "3" and "4" open the lx screen; any
                // other type only closes the popup.
                if (taskType.equals("1")) {
                    mkintent = new Intent();
                    mkintent.putExtra("ExamID", String.valueOf(ExamID));
                    mkintent.putExtra("paperId", String.valueOf(paperId));
                    mkintent.setClass(getActivity(), Correct_listener_mkActivity.class);
                    startActivityForResult(mkintent, 1009);
                } else if (taskType.equals("2") || taskType.equals("4") || taskType.equals("3")) {
                    mkintent = new Intent();
                    mkintent.putExtra("ExamID", String.valueOf(ExamID));
                    mkintent.putExtra("paperId", String.valueOf(paperId));
                    mkintent.setClass(getActivity(), Correct_listener_lxActivity.class);
                    startActivityForResult(mkintent, 1009);
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The click is reported to the GrowingIO agent before it is handled.
        VdsAgent.onItemClick(this, adapterView, view, i, l);
        Intent xzintent;
        Intent mkintent;
        // Position i indexes completList because only gvCompletion has this listener.
        ExamID = completList.get(i).getExamID();
        paperId = completList.get(i).getPaperId();
        String lcName = completList.get(i).getLcName();
        // The student's own needCorrect decides the branch; an empty value or any value other than
        // "1" takes the else branch.
        if (!StringUtils.isEmpty(completList.get(i).getNeedCorrect()) && completList.get(i).getNeedCorrect().equals("1")) {
            if (taskType.equals("5")) {//自由任务点击跳转
                // The two intents differ only in the needCorrect extra, which is added when
                // isCorrected is "1"; parseInt needs isCorrected to be a numeric string.
                if (completList.get(i).getIsCorrected().equals("1")) {
                    Intent intent = new Intent(getActivity(), CorrectActivity.class);
                    intent.putExtra("freeTaskId", "" + completList.get(i).getFreetask_id());
                    intent.putExtra("examID", ExamID);
                    intent.putExtra("classId", classId);
                    intent.putExtra("isCorrect", Integer.parseInt(completList.get(i).getIsCorrected()));
                    intent.putExtra("UID", completList.get(i).getUID());
                    intent.putExtra("needCorrect", needCorrect);
                    intent.putExtra("taskname", taskname);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                } else {
                    Intent intent = new Intent(getActivity(), CorrectActivity.class);
                    intent.putExtra("freeTaskId", "" + completList.get(i).getFreetask_id());
                    intent.putExtra("examID", ExamID);
                    intent.putExtra("classId", classId);
                    intent.putExtra("taskname", taskname);
                    intent.putExtra("isCorrect", Integer.parseInt(completList.get(i).getIsCorrected()));
                    intent.putExtra("UID", completList.get(i).getUID());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
                }

            } else {
                // For tasks that are not type "5", a student already marked corrected opens
                // nothing.
                if (!completList.get(i).getIsCorrected().equals("1")) {
                    if (!StringUtils.isEmpty(lcName)) {
                        // With projectCode "0101" no screen opens; a notice asks the teacher to
                        // grade on the web side.
                        if (!projectCode.equals("0101")) {
                            if (lcName.equals("口语")) {
                                // Speaking on type "1" opens the mk screen, and types "2", "3" and
                                // "4" open the lx screen, as the popup path in onClick does. Other
                                // types do nothing here.
                                if (taskType.equals("1")) {
                                    mkintent = new Intent();
                                    mkintent.putExtra("ExamID", String.valueOf(ExamID));
                                    mkintent.putExtra("paperId", String.valueOf(paperId));
                                    mkintent.setClass(getActivity(), Correct_listener_mkActivity.class);
                                    startActivityForResult(mkintent, 1009);
                                } else if (taskType.equals("2") || taskType.equals("4") || taskType.equals("3")) {
                                    mkintent = new Intent();
                                    mkintent.putExtra("ExamID", String.valueOf(ExamID));
                                    mkintent.putExtra("paperId", String.valueOf(paperId));
                                    mkintent.setClass(getActivity(), Correct_listener_lxActivity.class);
                                    startActivityForResult(mkintent, 1009);
                                }
                            } else if (lcName.equals("写作")) {
                                xzintent = new Intent();
                                xzintent.putExtra("ExamID", String.valueOf(ExamID));
                                xzintent.putExtra("paperId", String.valueOf(paperId));
                                xzintent.setClass(getActivity(), Correct_writeActivity.class);
                                startActivityForResult(xzintent, 1009);
                            } else if (lcName.equals("写作,口语")) {
                                sppWindow = new SelectCorrectPopupWindow(getActivity(), this);
                                View anchor = getActivity().findViewById(R.id.ll_class_remark);
                                // When sppWindow is a PopupWindow, the popup is shown through
                                // VdsAgent.showAtLocation with the same anchor, gravity and zero
                                // offsets.
                                if (!(sppWindow instanceof PopupWindow)) {
                                    sppWindow.showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                } else {
                                    VdsAgent.showAtLocation((PopupWindow) sppWindow, anchor,
                                            Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                                }
                            }
                        } else {
                            TeacherApplication.showRemind("请到web端批改");
                        }
                    }
                }
            }
        } else {
            // When the student needs no grading, only free tasks open CorrectActivity, and they
            // pass needCorrect along as well.
            if (taskType.equals("5")) {//自由任务点击跳转
                Intent intent = new Intent(getActivity(), CorrectActivity.class);
                intent.putExtra("freeTaskId", "" + completList.get(i).getFreetask_id());
                intent.putExtra("examID", ExamID);
                intent.putExtra("classId", classId);
                intent.putExtra("isCorrect", Integer.parseInt(completList.get(i).getIsCorrected()));
                intent.putExtra("UID", completList.get(i).getUID());
                intent.putExtra("needCorrect", needCorrect);
                intent.putExtra("taskname", taskname);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
            }
            if (!StringUtils.isEmpty(lcName)) {
                if (lcName.equals("模考")) {
                    if (taskType.equals("1")) {
                    }
                }
            }
        }
    }

    /**
     * The getters expose values from the last report; before any response they return null or 0.
     */
    public String getTopThree() {
        return topThree;
    }

    public int getNotCompletedNum() {
        return notCompletedNum;
    }

    public int getSTID() {
        return stid;
    }

    /**
     * Requests the same report as onResume, rebuilding the counts and grids when the response
     * comes back.
     */
    public void againRequest() {
        getClassReport();
    }
}
