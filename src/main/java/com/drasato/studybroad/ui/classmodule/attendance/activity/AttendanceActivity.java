/*
 * Drives a teacher's attendance screen for one class, with a header summary, a student list and a
 * lesson picker popup. onCreate reads the class id from the intent and requests the lesson list.
 * setClassLessonData then picks a lesson and asks for its details plus either the editable student
 * list or the saved attendance report. Each reply arrives in onSuccessData, keyed by a type
 * string, and rewrites saDataList, currentClassLesson, data or collectPhoneState before the list
 * and header are redrawn. Adapter callbacks edit saDataList in place, and the title-bar button
 * checks for unfilled students, shows a summary dialog and submits or amends. A successful submit
 * or amend reloads the whole chain.
 */
package com.drasato.studybroad.ui.classmodule.attendance.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.customview.loadmore.LoadMoreListView;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.share.ShareActivity;
import com.drasato.studybroad.share.ShareModle;
import com.drasato.studybroad.share.Tips;
import com.drasato.studybroad.tool.GsonUtils;
import com.drasato.studybroad.tool.MyDateUtils;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.classmodule.attendance.adapter.AttendanceAdapter;
import com.drasato.studybroad.ui.classmodule.attendance.adapter.PopupListAdapter;
import com.drasato.studybroad.ui.classmodule.attendance.bean.AttendanceData;
import com.drasato.studybroad.ui.classmodule.attendance.bean.ClassLesson;
import com.drasato.studybroad.ui.classmodule.attendance.bean.StudentAttendance;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the adapter's StateChangeInterface, so row edits come back through changeState and
 * changeScrore. It is also the click listener for the title bar, the header views and the back
 * button. onSuccessData and onFailure are overrides that receive replies to the requests this
 * activity passes itself to as callback.
 */
public class AttendanceActivity extends BaseActivity implements AttendanceAdapter.StateChangeInterface, View.OnClickListener {
    @BindView(R.id.tv_nodata) TextView tv_nodata;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.listview_attendance) LoadMoreListView listviewAttendance;
    @BindView(R.id.lay_title_bar_back) LinearLayout lay_title_bar_back;//返回
    /**
     * These three views belong to the separately inflated list header, so addHeadView looks them
     * up rather than ButterKnife.
     */
    ImageView iv_switch_open_sound;
    ImageView iv_switch_close_sound;
    RelativeLayout rl_switch_sound;


    /**
     * Replaced with a new list by each student reply. The adapter only sees the new list once
     * bindData hands it over, and changeState indexes into this list by row position.
     */
    private ArrayList<StudentAttendance> saDataList;//学生
    private ArrayList<ClassLesson> clDataList;//课次

    /**
     * Set by setClassLessonData or by a popup pick, and its fields are refreshed by the
     * lesson-detail reply. Methods that read it assume a lesson list has already been loaded.
     */
    private ClassLesson currentClassLesson;//当前课次

    private String classId;//班级ID

    private AttendanceAdapter adapter;

    View headerView;

    //head
    LinearLayout llt_attendacned;
    LinearLayout llt_switch_phone_state;
    TextView tv_teachinfo;
    TextView tv_time;
    TextView tv_address;
    TextView tv_change_attendance;
    //head => state mode
    TextView tv_attendance_rate;
    LinearLayout llt_phone_state_data;
    TextView tv_phone_rate;
    TextView tv_class_truant_count;
    TextView tv_class_leave_count;
    TextView tv_class_tardy_count;
    TextView tv_class_belate_count;
    TextView tv_class_regular_count;
    TextView tv_phone_refused_count;
    TextView tv_phone_without_count;
    TextView tv_phone_charging_count;
    TextView tv_phone_handin_count;

    /**
     * Built on the first showPopup and reused afterwards; popupListAdapter reads clDataList
     * directly.
     */
    PopupWindow popupWindow;
    ListView listView;
    PopupListAdapter popupListAdapter;
    /**
     * -1 asks setClassLessonData to choose a lesson automatically. After the first choice it holds
     * a list index, so later refreshes and reloads reopen that same lesson.
     */
    private int titlePosition = -1;
    /**
     * sCode and sName come from the intent and are only used to build the share title.
     */
    private String sCode;
    private String sName;

    @Override
    protected RootViewManager getRootViewManager() {
        // Registers this activity as listener for the title and its arrow icon, so taps on either
        // reach onClick and open the lesson popup.
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this, null, null);
        mRootManager.setContentView(R.layout.activity_attendance, "出勤情况", this);
        mRootManager.showIvUnder(R.drawable.under_icon, this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {

    }

    @Override
    protected void init() {
        ConstantClickEvent.clickEvent(this, "ClassDetail_Attendance");
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindListener() {

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run before loadClassLessonData, because the lesson request is skipped
        // entirely when classId is still empty.
        initView();
        initData();
        setClik();

        loadClassLessonData();//load不同课次集合
    }

    private void initView() {
        saDataList = new ArrayList<>();
        clDataList = new ArrayList<>();

        // The adapter starts with the empty saDataList; later replies swap in new lists through
        // bindData.
        adapter = new AttendanceAdapter(this, saDataList);
        adapter.setSateChangeListener(this);//增加状态变化监听器
        listviewAttendance.setAdapter(adapter);
        lay_title_bar_back.setOnClickListener(this);
        // The header is inflated now, before any data arrives, so initHeadData and setPhoneState
        // can always write to its views.
        addHeadView();
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // The right-hand title button doubles as submit and share. initHeadData chooses which one
        // it shows: submit in edit mode or for an unattended lesson, share otherwise.
        if (view.getId() == R.id.lay_bar_collect || view.getId() == R.id.lay_bar_right) {//作为提交那里 或者  分享
            // Both submit paths first count students with missing entries and block with a warning
            // dialog while any remain.
            if (editMode) {
                if (getCancleCount() > 0) {
                    showCancleDialog();
                } else {
                    showTipsDialog();
                }
            } else {
                // A positive attendanceStatus means the lesson already has saved attendance, so
                // the button shares a report instead of submitting.
                if (currentClassLesson.attendanceStatus > 0) {//已考勤，分享
                    ConstantClickEvent.clickEvent(this, "Share_Attendance");
                    Intent intent = new Intent(this, ShareActivity.class);
                    ShareModle shareModle = getShareModel();
                    intent.putExtra("sharemodel", shareModle);
                    startActivity(intent);
                } else {//未考勤，提交
                    if (getCancleCount() > 0) {
                        showCancleDialog();
                    } else {
                        showTipsDialog();
                    }
                }
            }
        } else if (view.getId() == R.id.tv_title_bar_title || view.getId() == R.id.iv_under) {
            showPopup();
        } else if (view.getId() == R.id.rl_switch_sound) {
            // Toggles phone collection between 1 (on) and 2 (off) and updates the switch, the
            // phone statistics panel and the adapter.
            if (collectPhoneState == 1) {
                collectPhoneState = 2;
                setPhoneState();
            } else {
                collectPhoneState = 1;
            }
            setPhoneState();
        } else if (view.getId() == R.id.lay_title_bar_back) {
            finish();
        } else if (view.getId() == R.id.tv_change_attendance) {
            ConstantClickEvent.clickEvent(this, "AmendAttendance");
            // Reloads the full student list for editing. While editMode is true, the '出勤情况'
            // handler keeps only students that already carry an attendanceId, and submitting goes
            // through ChangeStudentAttendanceData.
            loadStudentAttendanceData();
            setEditMode(true);
        }
    }

    /**
     * 关闭手机模式
     */
    public void cancelPublicCollection() {
        // Confirm dialog; only the positive button changes state, switching phone collection off
        // (2) and redrawing the switch.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("你确定要关闭手机模式吗？");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                collectPhoneState = 2;
                setPhoneState();
            }

        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        VdsAgent.showAlertDialogBuilder(dialog);
    }

    private boolean editMode;//是否是  修改考勤模式

    /**
     * Pushes the mode to the adapter and then redraws the header, so the title button and the
     * header panels follow the new mode at once.
     */
    private void setEditMode(boolean mode) {
        editMode = mode;
        adapter.setEditMode(mode);
        initHeadData();
    }

    private void setPhoneState() {
        // Any value other than 1 counts as off, including states parsed from server replies.
        if (collectPhoneState != 1) {
            iv_switch_open_sound.setVisibility(View.GONE);
            iv_switch_close_sound.setVisibility(View.VISIBLE);
            llt_phone_state_data.setVisibility(View.GONE);
        } else {//打开
            iv_switch_open_sound.setVisibility(View.VISIBLE);
            iv_switch_close_sound.setVisibility(View.GONE);
            llt_phone_state_data.setVisibility(View.VISIBLE);
        }
        adapter.setCollectPhoneState(collectPhoneState);
    }

    private void initTitle() {
        // Title shows the lesson number, for example nLessonNo 5 gives "第5课次".
        mRootManager.setTitle("第" + currentClassLesson.nLessonNo + "课次");
    }

    private void addHeadView() {
        // MATCH_PARENT width makes the header span the list; the height wraps its content.
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView = LayoutInflater.from(this).inflate(R.layout.headview_attendance, null);
        llt_attendacned = (LinearLayout) headerView.findViewById(R.id.llt_attendacned);
        llt_switch_phone_state = (LinearLayout) headerView.findViewById(R.id.llt_switch_phone_state);
        tv_teachinfo = (TextView) headerView.findViewById(R.id.tv_teachinfo);
        tv_time = (TextView) headerView.findViewById(R.id.tv_time);
        tv_address = (TextView) headerView.findViewById(R.id.tv_address);
        rl_switch_sound = (RelativeLayout) headerView.findViewById(R.id.rl_switch_sound);
        iv_switch_open_sound = (ImageView) headerView.findViewById(R.id.iv_switch_open_sound);
        iv_switch_close_sound = (ImageView) headerView.findViewById(R.id.iv_switch_close_sound);
        tv_change_attendance = (TextView) headerView.findViewById(R.id.tv_change_attendance);
        tv_attendance_rate = (TextView) headerView.findViewById(R.id.tv_attendance_rate);
        llt_phone_state_data = (LinearLayout) headerView.findViewById(R.id.llt_phone_state_data);
        tv_phone_rate = (TextView) headerView.findViewById(R.id.tv_phone_rate);
        tv_class_truant_count = (TextView) headerView.findViewById(R.id.tv_class_truant_count);
        tv_class_leave_count = (TextView) headerView.findViewById(R.id.tv_class_leave_count);
        tv_class_tardy_count = (TextView) headerView.findViewById(R.id.tv_class_tardy_count);
        tv_class_belate_count = (TextView) headerView.findViewById(R.id.tv_class_belate_count);
        tv_class_regular_count = (TextView) headerView.findViewById(R.id.tv_class_regular_count);
        tv_phone_refused_count = (TextView) headerView.findViewById(R.id.tv_phone_refused_count);
        tv_phone_without_count = (TextView) headerView.findViewById(R.id.tv_phone_without_count);
        tv_phone_charging_count = (TextView) headerView.findViewById(R.id.tv_phone_charging_count);
        tv_phone_handin_count = (TextView) headerView.findViewById(R.id.tv_phone_handin_count);

        // Header clicks go to onClick like every other view here, which then dispatches on the
        // view id.
        rl_switch_sound.setOnClickListener(this);
        tv_change_attendance.setOnClickListener(this);
        headerView.setLayoutParams(params);
        listviewAttendance.addHeaderView(headerView);
    }

    private void initHeadData() {
        String teacher = "";
        // Empty teacher or room names fall back to fixed placeholder text instead of a blank.
        if (StringUtils.isEmpty(currentClassLesson.teacherName)) {
            teacher = "暂无教师姓名";
        } else {
            teacher = currentClassLesson.teacherName;
        }
        tv_teachinfo.setText("第" + currentClassLesson.nLessonNo + "课次   |   " + teacher);
        String time = "";
        try {
            // SectEnd is parsed with the pattern "yyyy.MM.dd HH:mm" and only its HH:mm part is
            // kept, while SectBegin is shown as received. If parsing fails, the end time stays
            // empty and the line ends in " - ".
            time = MyDateUtils.dateToString(MyDateUtils.stringToDate(currentClassLesson.SectEnd, "yyyy.MM.dd HH:mm"), "HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        tv_time.setText(currentClassLesson.SectBegin + " - " + time);
        if (StringUtils.isEmpty(currentClassLesson.roomName)) {
            tv_address.setText("暂无上课地址");
        } else {
            tv_address.setText(currentClassLesson.roomName);
        }
        // Counts come from the last attendance report in data; before any report has loaded the
        // header keeps its previous text.
        setHeadStateCount();

        setPhoneState();
        // Three header layouts. Edit mode and unattended lessons get the submit button and phone
        // switch, while an already-attended lesson gets the share icon and the read-only summary.
        if (editMode) {
            mRootManager.setTitleRightCollect("提交", this);
            llt_attendacned.setVisibility(View.GONE);
            llt_switch_phone_state.setVisibility(View.VISIBLE);
        } else if (currentClassLesson.attendanceStatus > 0) {
            mRootManager.setTitleRightClick(R.drawable.share_icon, this);//分享
            llt_attendacned.setVisibility(View.VISIBLE);
            llt_switch_phone_state.setVisibility(View.GONE);
        } else {
            mRootManager.setTitleRightCollect("提交", this);
            llt_attendacned.setVisibility(View.GONE);
            llt_switch_phone_state.setVisibility(View.VISIBLE);
        }

    }

    private void setHeadStateCount() {
        // Copies the report's server-computed rates and counts straight into the header text
        // views.
        if (data != null) {
            tv_attendance_rate.setText(data.attendanceRate);
            tv_class_truant_count.setText(data.attendanceAbsenteeism);
            tv_class_leave_count.setText(data.attendanceLeave);
            tv_class_belate_count.setText(data.attendanceLate);
            tv_class_tardy_count.setText(data.attendanceZao);
            tv_class_regular_count.setText(data.attendanceNormal);
            tv_phone_rate.setText(data.gmbht);
            tv_phone_refused_count.setText(data.recPhoneRefuse);
            tv_phone_without_count.setText(data.recPhoneWithout);
            tv_phone_charging_count.setText(data.recPhoneCharge);
            tv_phone_handin_count.setText(data.recPhoneShangjiao);
        }
    }

    private void setStateCount() {
        int class_truant_count = 0;
        int class_leave_count = 0;
        int class_belate_count = 0;
        int class_tardy_count = 0;
        int class_regular_count = 0;

        int phone_refused_count = 0;
        int phone_without_count = 0;
        int phone_charging_count = 0;
        int phone_handin_count = 0;
        for (int i = 0; i < saDataList.size(); i++) {
            if ("1".equals(saDataList.get(i).collect_phone)) {
                phone_refused_count++;
            } else if ("2".equals(saDataList.get(i).collect_phone)) {
                phone_without_count++;
            } else if ("3".equals(saDataList.get(i).collect_phone)) {
                phone_charging_count++;
            } else if ("4".equals(saDataList.get(i).collect_phone)) {
                phone_handin_count++;
            }

            if ("1".equals(saDataList.get(i).attendance)) {
                class_truant_count++;
            } else if ("2".equals(saDataList.get(i).attendance)) {
                class_leave_count++;
            } else if ("3".equals(saDataList.get(i).attendance)) {
                class_belate_count++;
            } else if ("4".equals(saDataList.get(i).attendance)) {
                class_regular_count++;
            } else if ("5".equals(saDataList.get(i).attendance)) {
                class_tardy_count++;
            }
        }
        NumberFormat nt = NumberFormat.getPercentInstance();
        nt.setMinimumFractionDigits(0);
        if ((class_regular_count + class_belate_count + class_tardy_count) != 0) {
            float attendaceRate = (float) (class_regular_count + class_belate_count + class_tardy_count) / (float) saDataList.size();
            tv_attendance_rate.setText(nt.format(attendaceRate));
        } else {
            tv_attendance_rate.setText("0%");
        }

        if ((phone_handin_count + phone_charging_count) != 0) {
            float phoneRate = (float) (phone_handin_count + phone_charging_count) / (float) (class_belate_count + class_regular_count - phone_without_count);
            tv_phone_rate.setText(nt.format(phoneRate));
        } else {
            tv_phone_rate.setText("0%");
        }
        tv_class_truant_count.setText(class_truant_count + "");
        tv_class_leave_count.setText(class_leave_count + "");
        tv_class_belate_count.setText(class_belate_count + "");
        tv_class_tardy_count.setText(class_tardy_count + "");
        tv_class_regular_count.setText(class_regular_count + "");

        tv_phone_refused_count.setText(phone_refused_count + "");
        tv_phone_without_count.setText(phone_without_count + "");
        tv_phone_charging_count.setText(phone_charging_count + "");
        tv_phone_handin_count.setText(phone_handin_count + "");
    }


    /**
     * 获取上个界面传过来的值
     */
    private void initData() {
        // Missing extras leave these null. A null classId stops every load, and null names print
        // as "null" in the share title.
        classId = getIntent().getStringExtra("classId");
        sName = getIntent().getStringExtra("sName");
        sCode = getIntent().getStringExtra("sCode");


    }

    private void bindData() {
        // Hands the freshly assigned saDataList to the adapter, which is needed because each reply
        // replaces the list object.
        adapter.updataforlist(saDataList);
    }

    private void setClik() {
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        loadClassLessonData();
                    }
                }
        );
        // Marks the list's load-more as finished; this screen does no paging.
        listviewAttendance.loadComplete(true);
    }


    /**
     * 获取全部课次
     */
    private void loadClassLessonData() {
        // With no classId no request is made and no progress dialog appears.
        if (!TextUtils.isEmpty(classId)) {
            showProgressDialog("");
            RequestEngineImpl.getInstance().classLessonList(this, classId, this, "");
        }
    }

    /**
     * 设置当前课次，position 为 -1 时按课次状态自动选择
     *
     * @param position 课次下标
     */
    private void setClassLessonData(int position) {

        // An empty lesson list does nothing here, which covers the reply that tips "no lessons"
        // and finishes the activity.
        if (clDataList != null && clDataList.size() > 0) {
            boolean haveTag = false;
            boolean isFirst = false;
            int tmp_lastTag = 0;
            // Auto selection looks for the first lesson with lessonStatus 1 and uses the lessons
            // before it as candidates.
            if (position == -1) {
                //取第一个 lessonStatus 为 1 的课次的前一个课次
                for (int i = 0; i < clDataList.size(); i++) {
                    if (clDataList.get(i).lessonStatus == 1) {
                        // Example: lessonStatus values [2,2,2,1,1] give a first match at index 3,
                        // so tmp_lastTag becomes 2.
                        tmp_lastTag = i - 1;
                        if (tmp_lastTag == 0) {
                            isFirst = true;
                        }
                        haveTag = true;
                        break;
                    }
                }
                // A first match at index 0 gives -1. The title and submit button are hidden, the
                // no-data view is shown and a tip appears that no lesson has started yet.
                if (tmp_lastTag < 0) {
                    mRootManager.GoneTitle();
                    mRootManager.setTitleRightCollect("", null);
                    tv_nodata.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    Tips.tipShort(this, ("目前还没有开课，请在上课前10分钟再试"));
                    return;
                }

                // A match at index 1 gives tmp_lastTag 0, and lesson 0 is chosen directly.
                if (haveTag && tmp_lastTag == 0 && isFirst) {
                    titlePosition = tmp_lastTag;
                    currentClassLesson = clDataList.get(tmp_lastTag);
                } else {
                    //没有找到时选择最后一次课次
                    if (tmp_lastTag == 0) {
                        // With no match, haveTag stays false and tmp_lastTag stays 0, so every
                        // lesson up to the last one becomes a candidate.
                        tmp_lastTag = clDataList.size() - 1;
                    }
                    //选中范围内最后一个未考勤的课次
                    int tmp_selectPosition = tmp_lastTag;
                    // Picks the last candidate whose attendanceStatus is 0. Example: candidates
                    // 0..2 with statuses [1,0,1] select index 1. If every candidate is attended,
                    // tmp_lastTag itself is chosen.
                    for (int i = 0; i <= tmp_lastTag; i++) {
                        if (clDataList.get(i).attendanceStatus == 0) {
                            tmp_selectPosition = i;
                        }
                    }
                    titlePosition = tmp_selectPosition;
                    currentClassLesson = clDataList.get(titlePosition);
                }
            } else {
                // An explicit position is used as is and titlePosition is not touched, since
                // callers have already set it.
                currentClassLesson = clDataList.get(position);
            }
            // The header is drawn first from the list entry; the detail reply later overwrites
            // times, teacher and room and redraws it.
            initHeadData();
            adapter.setCurrentClassLesson(currentClassLesson);
            // Attended lessons load the saved report ('考勤报告') unless editing, which needs the full
            // student list ('出勤情况'); unattended lessons always load the full list.
            if (currentClassLesson.attendanceStatus > 0) {//已考勤
                if (editMode) {
                    loadStudentAttendanceData();
                } else {
                    loadStudentHaveAttendanceData();
                }

            } else loadStudentAttendanceData();//未考勤情况

            loadClassLessonInfo();//每次加载都加载课次信息
            initTitle();
        }

    }

    private void loadClassLessonInfo() {
        // The reply, keyed '课次詳情', fills SectBegin, SectEnd, teacherName and roomName on
        // currentClassLesson.
        if (!TextUtils.isEmpty(currentClassLesson.ID)) {
            showProgressDialog("");
            RequestEngineImpl.getInstance().classLessonInfo(this, currentClassLesson.ID, this, "");
        }
    }

    /**
     * 获取学生考勤数据
     */
    private void loadStudentAttendanceData() {
        if (!TextUtils.isEmpty(classId) || !TextUtils.isEmpty(currentClassLesson.ID)) {
            showProgressDialog("");
            // The reply arrives in onSuccessData under '出勤情况'.
            RequestEngineImpl.getInstance().studentAttenDanceList(this, classId, currentClassLesson.ID, this, "");
        }
    }

    /**
     * 获取已考勤的学生数据
     */
    private void loadStudentHaveAttendanceData() {
        if (!TextUtils.isEmpty(classId) || !TextUtils.isEmpty(currentClassLesson.ID)) {
            showProgressDialog("");
            // The reply arrives under '考勤报告' and also fills data for the header statistics.
            RequestEngineImpl.getInstance().studentHaveAttenDanceList(this, classId, currentClassLesson.ID, this, "");
        }
    }


    private void UploadStudentAttendanceData() {
        if (!TextUtils.isEmpty(classId) || !TextUtils.isEmpty(currentClassLesson.ID)) {
            showProgressDialog("");
            // Sends the edited saDataList together with collectPhoneState; a true Result under
            // '提交考勤' reloads the lesson list.
            RequestEngineImpl.getInstance().UpstudentAttenDanceList(this, classId, currentClassLesson.ID, saDataList, collectPhoneState, this, "");
        }
    }

    private void ChangeStudentAttendanceData() {
        if (!TextUtils.isEmpty(classId) || !TextUtils.isEmpty(currentClassLesson.ID)) {
            showProgressDialog("");
            // Amends saved attendance; a true Result under '修改考勤' leaves edit mode and reloads.
            RequestEngineImpl.getInstance().ChangeStudentAttendanceData(this, classId, currentClassLesson.ID, saDataList, collectPhoneState, this, "");
        }
    }

    //type 1:考勤  2:手机状态
    @Override
    public void changeState(int type, String state, int position) {
        // position is a row index in saDataList, which matches the adapter's rows only because
        // bindData keeps both on the same list.
        StudentAttendance saItem = saDataList.get(position);
        // Type 1 writes the attendance code and type 2 the phone code; any other type is ignored.
        switch (type) {
            case 1:
                saItem.attendance = state;
                saDataList.set(position, saItem);
                adapter.updataforlist(saDataList);
                break;
            case 2:
                saItem.collect_phone = state;
                saDataList.set(position, saItem);
                adapter.updataforlist(saDataList);
                break;

            default:
                break;
        }
    }

    @Override
    public void changeScrore(int score, int position) {
        StudentAttendance saItem = saDataList.get(position);
        // The score from the adapter is stored as the student's delay_time.
        saItem.delay_time = score;
        saDataList.set(position, saItem);
        adapter.updataforlist(saDataList);
    }

    /**
     * 1 means phone collection is on and 2 means off. It is overwritten by student and report
     * replies and is sent with every submit or amend.
     */
    int collectPhoneState = 2;//1:开   2:关

    private void showPopup() {
        // On reuse, the highlight is moved to the current titlePosition before the popup is shown
        // again.
        if (popupListAdapter != null) {
            popupListAdapter.setSelectPosition(titlePosition);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(this);
            popupListAdapter = new PopupListAdapter(this, clDataList, titlePosition);
            //设置adapter
            View popupView = getLayoutInflater().inflate(R.layout.class_popupwindow, null);
            listView =  (ListView) popupView.findViewById(R.id.class_listview);
            listView.setAdapter(popupListAdapter);
            //配置popwindow
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setContentView(popupView);
            // The transparent background drawable, together with outside touch and focus, lets a
            // tap outside the popup dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Dismissal restores the down-arrow icon that showPopup swapped for an
                    // up-arrow.
                    showIvUnder();
                }
            });

        }
        //在标题下面显示
        if (Build.VERSION.SDK_INT< 24) {
            VdsAgent.showAsDropDown(popupWindow,mRootManager.getTitleView());
        } else {

            int offsetx = 0;
            int offsety = 0;
            int[] location = new int[2];
            mRootManager.getTitleView().getLocationOnScreen(location);
            offsetx = location[0];
            offsety = location[1];
            Log.e(getClass().getSimpleName(), "x : "+offsetx+", y : "+offsety);
            VdsAgent.showAtLocation(popupWindow,mRootManager.getTitleView(), 0, 0, offsety + mRootManager.getTitleView().getHeight());
        }


        mRootManager.showIvUnder(R.drawable.popup_up, this);
        //设置item的点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                ClassLesson data = (ClassLesson) popupListAdapter.getItem(position);
                // Lessons with lessonStatus 1 cannot be picked, and tapping one leaves the popup
                // open.
                if (data.lessonStatus != 1) {

                    // Leaving edit mode first means the new lesson opens read-only or in submit
                    // mode, depending on its attendanceStatus.
                    setEditMode(false);
                    mRootManager.setTitle("第" + data.nLessonNo + "课次");
                    // The popup index also indexes clDataList, since the popup adapter was built
                    // on this same list.
                    currentClassLesson = clDataList.get(position);
                    initHeadData();
                    adapter.setCurrentClassLesson(currentClassLesson);

                    titlePosition = position;
                    // Storing the position before reloading makes the lesson-list reply reopen
                    // this lesson through setClassLessonData.
                    loadClassLessonData();
                    popupWindow.dismiss();
                }

            }
        });

    }

    private void showIvUnder() {
        mRootManager.showIvUnder(R.drawable.under_icon, this);
    }

    private ShareModle getShareModel() {
        ShareModle shareModle = new ShareModle();
        // The title reuses the current title text, for example sName "A", sCode "7" and title
        // "第3课次" give "A(7)第3课次的出勤情况".
        shareModle.title = sName + "(" + sCode + ")" + mRootManager.getTitleView().getText().toString() + "的出勤情况";
        shareModle.description = String.format("家长您好！我是本班的%s老师，请您点击查看%s的出勤情况。", AppConfig.getConfig(this).getNickName(),
                mRootManager.getTitleView().getText().toString());

        // A relative path carrying the class and lesson IDs, which the share screen receives
        // inside the model.
        shareModle.actionUrl = String.format("/reportGH5/attendanceReportShare.do?classID=%s&lessonID=%s", classId, currentClassLesson.ID);

        return shareModle;
    }

    /*
     * Drawable转换成Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565 and any other opacity gets ARGB_8888, so transparency is
        // kept only when needed.
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap); // 把drawable内容画到画布中
        // Bounds must match the bitmap size, or draw paints into whatever bounds the drawable last
        // had.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }


    /**
     * 是否提交统计
     */
    public void showTipsDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("是否提交考勤统计？");
        dialog.setMessage(getTipsContent());
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // The same confirm dialog serves both flows: an amend in edit mode and a first
                // submit otherwise.
                if (editMode) {
                    ChangeStudentAttendanceData();
                } else {
                    UploadStudentAttendanceData();
                }
                dialog.dismiss();
            }

        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
        VdsAgent.showAlertDialogBuilder(dialog);
    }


    /**
     * Builds the confirm dialog text by grouping students by attendance code and phone code and
     * listing names for each group that has at least one student.
     */
    private String getTipsContent() {
        int classTruantCount = 0;//旷课
        int classVacateCount = 0;//请假
        int classBeLateCount = 0;//迟到
        int classTardyCount = 0;//早退

        int phoneRefusedCount = 0;//拒交手机
        int phoneWithoutCount = 0;//未带手机
        int phoneChargeCount = 0;//充电中

        List<StudentAttendance> classTruant = new ArrayList<>();//旷课
        List<StudentAttendance> classVacate = new ArrayList<>();//请假
        List<StudentAttendance> classBeLate = new ArrayList<>();//迟到
        List<StudentAttendance> classTardy = new ArrayList<>();//早退

        List<StudentAttendance> phoneRefused = new ArrayList<>();//拒交手机
        List<StudentAttendance> phoneWithout = new ArrayList<>();//未带手机
        List<StudentAttendance> phoneCharge = new ArrayList<>();//充电中
        for (int i = 0; i < saDataList.size(); i++) {

            // Codes 1, 2, 3 and 5 are listed here; code 4 has no line in the summary.
            if ("1".equals(saDataList.get(i).attendance)) {//旷课
                classTruantCount++;
                classTruant.add(saDataList.get(i));
            } else if ("2".equals(saDataList.get(i).attendance)) {//请假
                classVacateCount++;
                classVacate.add(saDataList.get(i));
            } else if ("3".equals(saDataList.get(i).attendance)) {//迟到
                classBeLateCount++;
                classBeLate.add(saDataList.get(i));
            } else if ("5".equals(saDataList.get(i).attendance)) {//早退
                classTardyCount++;
                classTardy.add(saDataList.get(i));
            }

            /**
             * 旷课或请假的学生不统计手机状态
             */
            if ("1".equals(saDataList.get(i).collect_phone)) {//拒交手机
                // A student marked truant (1) or on leave (2) is left out of every phone group,
                // even if a phone code is set.
                if (!"1".equals(saDataList.get(i).attendance) && !"2".equals(saDataList.get(i).attendance)) {//旷课 或者 请假  不算入拒交手机
                    phoneRefusedCount++;
                    phoneRefused.add(saDataList.get(i));
                }
            } else if ("2".equals(saDataList.get(i).collect_phone)) {
                if (!"1".equals(saDataList.get(i).attendance) && !"2".equals(saDataList.get(i).attendance)) {//旷课 或者 请假  不算入未带手机
                    phoneWithoutCount++;
                    phoneWithout.add(saDataList.get(i));
                }
            } else if ("3".equals(saDataList.get(i).collect_phone)) {
                if (!"1".equals(saDataList.get(i).attendance) && !"2".equals(saDataList.get(i).attendance)) {//旷课 或者 请假  不算入充电中
                    phoneChargeCount++;
                    phoneCharge.add(saDataList.get(i));
                }
            }
        }

        String contentClassTruant = "旷课" + classTruantCount + "人：" + getShowContent(classTruant) + "\n";
        String contentClassVacate = "请假" + classVacateCount + "人：" + getShowContent(classVacate) + "\n";
        String contentClassBeLate = "迟到" + classBeLateCount + "人：" + getShowContent(classBeLate) + "\n";
        String contentClassTardy = "早退" + classTardyCount + "人：" + getShowContent(classTardy) + "\n";

        String contentPhoneRefused = "拒交手机" + phoneRefusedCount + "人：" + getShowContent(phoneRefused) + "\n";
        String contentPhoneWithout = "没带手机" + phoneWithoutCount + "人：" + getShowContent(phoneWithout) + "\n";
        String contentPhoneCharge = "手机充电" + phoneChargeCount + "人：" + getShowContent(phoneCharge) + "\n";

        // With phone collection on, the phone groups follow the attendance groups after a blank
        // line.
        String contentphoneState = "" +
                (classTruantCount == 0 ? "" : contentClassTruant) +
                (classVacateCount == 0 ? "" : contentClassVacate) +
                (classBeLateCount == 0 ? "" : contentClassBeLate) +
                (classTardyCount == 0 ? "" : contentClassTardy) + "\n" +
                (phoneRefusedCount == 0 ? "" : contentPhoneRefused) +
                (phoneWithoutCount == 0 ? "" : contentPhoneWithout) +
                (phoneChargeCount == 0 ? "" : contentPhoneCharge);

        String contentClassState = "" +
                (classTruantCount == 0 ? "" : contentClassTruant) +
                (classVacateCount == 0 ? "" : contentClassVacate) +
                (classBeLateCount == 0 ? "" : contentClassBeLate) +
                (classTardyCount == 0 ? "" : contentClassTardy + "\n");
        // Any state other than 1 returns only the attendance groups; with no issues at all the
        // message is empty or only a newline.
        return collectPhoneState != 1 ? contentClassState : contentphoneState;
    }


    /**
     * Joins names with a full-width comma and no trailing separator, for example three names give
     * "A，B，C"; null or empty input gives "".
     */
    public String getShowContent(List<StudentAttendance> mMultiSelected) {
        StringBuilder stringBuilder = new StringBuilder();
        if (mMultiSelected != null && mMultiSelected.size() > 0) {
            for (int i = 0; i < mMultiSelected.size(); i++) {
                if (i == mMultiSelected.size() - 1) {
                    stringBuilder.append(mMultiSelected.get(i).sName);
                } else {
                    stringBuilder.append(mMultiSelected.get(i).sName + "，");
                }
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 提示还有未录入的学生
     */
    public void showCancleDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);

        // The title reports how many students getCancleCount still finds unfilled.
        dialog.setTitle("您还有" + getCancleCount() + "位同学未录入，请返回检查");
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }

        });
        VdsAgent.showAlertDialogBuilder(dialog);
    }

    /**
     * Counts students who still lack required entries; the submit paths block while this count is
     * above zero.
     */
    private int getCancleCount() {
        int cancleCount = 0;
        for (int i = 0; i < saDataList.size(); i++) {
            if (collectPhoneState != 1) {
                // With phone collection off, only a missing attendance code counts, meaning
                // anything outside 1 to 5, null included.
                if (!"1".equals(saDataList.get(i).attendance) &&
                        !"2".equals(saDataList.get(i).attendance) &&
                        !"3".equals(saDataList.get(i).attendance) &&
                        !"5".equals(saDataList.get(i).attendance) &&
                        !"4".equals(saDataList.get(i).attendance)) {
                    cancleCount++;
                }
            } else {
                // With phone collection on, a student also counts when marked 3, 4 or 5 but with a
                // phone code outside 1 to 5. Example: attendance "4" with a null collect_phone
                // counts, while attendance "1" with a null collect_phone does not.
                if (!"1".equals(saDataList.get(i).attendance) &&
                        !"2".equals(saDataList.get(i).attendance) &&
                        !"3".equals(saDataList.get(i).attendance) &&
                        !"5".equals(saDataList.get(i).attendance) &&
                        !"4".equals(saDataList.get(i).attendance) || (("3".equals(saDataList.get(i).attendance) || "4".equals(saDataList.get(i).attendance) || "5".equals(saDataList.get(i).attendance)) && (!"1".equals(saDataList.get(i).collect_phone) &&
                        !"2".equals(saDataList.get(i).collect_phone) &&
                        !"3".equals(saDataList.get(i).collect_phone) &&
                        !"5".equals(saDataList.get(i).collect_phone) &&
                        !"4".equals(saDataList.get(i).collect_phone)))) {
                    cancleCount++;
                }
            }
        }

        return cancleCount;
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Every failed request clears the progress dialog and both list indicators, whatever its
        // type.
        hideProgressDialog();
        swipeRefreshLayout.setRefreshing(false);
        listviewAttendance.loadComplete(true);
    }

    @Override
    public void onSuccessData(String successJson, String type, String parmars) {
        hideProgressDialog();
        JSONArray respData;
        // Dispatches on the type string that names the request this reply belongs to.
        switch (type) {
            case "班级课次":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    respData = obj.optJSONArray("Data");
                    // A missing or empty Data array means the teacher has no lessons in this
                    // class, so the screen shows a tip and closes.
                    if (respData != null && respData.length() > 0) {
                        Gson g = new GsonBuilder().enableComplexMapKeySerialization().create();
                        // Refilled in place: the lesson popup's adapter holds this list.
                        clDataList.clear();
                        clDataList.addAll((List<ClassLesson>) g.fromJson(respData.toString(), new TypeToken<ArrayList<ClassLesson>>() {
                        }.getType()));
                    } else {
                        Tips.tipShort(this, "您在该班级暂无排课");
                        this.finish();
                    }
                    // Uses titlePosition, which is -1 on first load for auto selection and the
                    // last chosen index afterwards.
                    setClassLessonData(titlePosition);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                swipeRefreshLayout.setRefreshing(false);
                listviewAttendance.loadComplete(true);

                break;
            case "课次詳情":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    JSONObject insideObject = obj.getJSONObject("Data");
                    if (insideObject != null) {
                        Gson g = new GsonBuilder().enableComplexMapKeySerialization().create();
                        ClassLesson classLesson = g.fromJson(insideObject.toString(), new TypeToken<ClassLesson>() {
                        }.getType());
                        // Only these four fields are copied, so the list entry's status fields
                        // stay as the lesson list reported them.
                        currentClassLesson.SectBegin = classLesson.SectBegin;
                        currentClassLesson.SectEnd = classLesson.SectEnd;
                        currentClassLesson.teacherName = classLesson.teacherName;
                        currentClassLesson.roomName = classLesson.roomName;
                    }
                    initHeadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "出勤情况":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    respData = obj.getJSONObject("Data").optJSONArray("attendanceList");
                    // The top-level flag is only a default. The first student with a non-empty
                    // collect_phone_state overrides it below.
                    collectPhoneState = obj.getJSONObject("Data").getInt("collectPhoneState");

                    if (respData != null) {
                        Gson g = new GsonBuilder().enableComplexMapKeySerialization().create();
                        saDataList = g.fromJson(respData.toString(), new TypeToken<ArrayList<StudentAttendance>>() {
                        }.getType());


                        for (int i = 0; i < saDataList.size(); i++) {
                            if (!TextUtils.isEmpty(saDataList.get(i).collect_phone_state)) {
                                // Integer.valueOf throws NumberFormatException for a non-numeric
                                // value, and only JSONException is caught here.
                                collectPhoneState = Integer.valueOf(saDataList.get(i).collect_phone_state);
                                break;
                            }
                        }

                        for (Iterator<StudentAttendance> iter = saDataList.iterator(); iter.hasNext(); ) {
                            StudentAttendance studentAttendance = iter.next();
                            // Attended lessons being edited keep only students that already have
                            // an attendance record; outside edit mode nobody is dropped.
                            if (currentClassLesson.attendanceStatus > 0) {
                                if (editMode) {
                                    if (StringUtils.isEmpty(studentAttendance.attendanceId)) {
                                        iter.remove();
                                    }
                                }
                            } else {
                                // Unattended lessons drop students whose bValid is "0".
                                if (studentAttendance.getbValid().equals("0")) {
                                    iter.remove();
                                }
                            }
                        }


                    }

                    // Duplicates are removed by student id, keeping the first of each.
                    saDataList = removeDuplicate(saDataList, 2);

                    bindData();
                    initHeadData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "修改考勤":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    Boolean Result = (Boolean) obj.get("Result");

                    if (Result) {
                        VdsAgent.showToast(Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT));
                        // Leaving edit mode before the reload means the lesson reopens read-only
                        // with its saved report.
                        setEditMode(false);
                        loadClassLessonData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "提交考勤":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    Boolean Result = (Boolean) obj.get("Result");

                    if (Result) {
                        VdsAgent.showToast(Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT));
                        loadClassLessonData();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "考勤报告":
                try {
                    JSONObject obj = new JSONObject(successJson);
                    JSONObject insideObject = obj.getJSONObject("Data");
                    if (insideObject != null) {
                        // Stored in data, so setHeadStateCount can show the report's rates and
                        // counts.
                        data = GsonUtils.getEntity(insideObject.toString(), AttendanceData.class);
                        if (data != null && data.attList != null && data.attList.size() > 0) {
                            // Each report row is copied field by field into a StudentAttendance so
                            // the adapter can render it like an editable row. If attList is empty,
                            // the previous saDataList is kept.
                            saDataList = new ArrayList<>();
                            for (int i = 0; i < data.attList.size(); i++) {
                                StudentAttendance item = new StudentAttendance();
                                item.collect_phone_state = data.attList.get(i).collect_phone_state;
                                item.id = data.attList.get(i).student_id;
                                item.sCode = data.attList.get(i).StudentCode;
                                item.UID = data.attList.get(i).UID;
                                item.attendance = data.attList.get(i).attendance;
                                item.IconUrl = data.attList.get(i).IconUrl;
                                item.sName = data.attList.get(i).StudentName;
                                item.nGender = data.attList.get(i).nGender;
                                item.collect_phone = data.attList.get(i).collect_phone;
                                item.StudentCode = data.attList.get(i).StudentCode;
                                item.delay_time = data.attList.get(i).delay_time;
                                item.setnInType(data.attList.get(i).getnInType());
                                item.setnOutType(data.attList.get(i).getnOutType());
                                item.setbValid(data.attList.get(i).getbValid());
                                item.delay_time = data.attList.get(i).delay_time;
                                saDataList.add(item);

                            }
                        }


                        for (int i = 0; i < saDataList.size(); i++) {
                            if (!TextUtils.isEmpty(saDataList.get(i).collect_phone_state)) {
                                collectPhoneState = Integer.valueOf(saDataList.get(i).collect_phone_state);
                                break;
                            }
                        }

                    }

                    // Report rows are deduplicated by student code instead of id.
                    saDataList = removeDuplicate(saDataList, 1);

                    bindData();
                    initHeadData();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    /**
     * 将学生集合中的重复对象去除
     * （去重复)
     *
     * @param list 需要去重的学生集合
     * @param flag 去重复的标识（1：根据学号去重，2：根据学生ID去重）
     * @return 去重后的学生集合
     */
    public static ArrayList removeDuplicate(ArrayList<StudentAttendance> list, int flag) {
        // Works in place and keeps the first occurrence: for each i, j walks down from the end so
        // removing index j leaves the lower indices still to be checked. Example: codes
        // [A,B,A,C,A] become [A,B,C]. Any flag other than 1 or 2 removes nothing.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (flag == 1) {
                    if (list.get(j).getStudentCode().equals(list.get(i).getStudentCode())) {
                        list.remove(j);
                    }
                } else if (flag == 2) {
                    if (list.get(j).getId().equals(list.get(i).getId())) {
                        list.remove(j);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Last attendance report received; null until one arrives, and setHeadStateCount skips the
     * statistics while it is null.
     */
    AttendanceData data;

}
