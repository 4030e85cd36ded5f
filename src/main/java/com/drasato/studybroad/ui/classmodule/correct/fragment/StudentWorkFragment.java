/*
 * Shows one student's free-task answer and lets a teacher grade it with a score, a remark,
 * pictures and up to three voice recordings. onCreateView reads the host intent, binds views,
 * picks a read-only or editable layout from isCorrect, wires listeners and then requests the
 * answer detail, which onSuccessData spreads into the header views, picture lists and voice
 * layouts. The teacher's pictures collect in pFileList through onActivityResult (gallery, camera
 * or browse screen), and recordings land in voice_work_layout through recordFinish. The host calls
 * addFreetaskCorrect, which validates the score and asks for confirmation before request() uploads
 * everything; the upload-success branch of onSuccessData then locks the form.
 */
package com.drasato.studybroad.ui.classmodule.correct.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.iflytek.sunflower.FlowerCollector;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.bean.StudentWorkData;
import com.drasato.studybroad.customview.ExpandableTextView;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.MyEditText;
import com.drasato.studybroad.customview.PicturesGridView;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.customview.popupwindow.SelectPicPopupWindow;
import com.drasato.studybroad.customview.popupwindow.SelectRecPopupWindow;
import com.drasato.studybroad.customview.popupwindow.SelectSpeechPopupWindow;
import com.drasato.studybroad.customview.voice.VoiceLayout;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.minterface.RecordInterface;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.AudioPlayer;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.FileCompressUtils;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.correct.activity.CorrectActivity;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.drasato.studybroad.ui.imgs.activity.ImgFileListActivity;
import com.drasato.studybroad.ui.imgs.adapter.PicturesAdapter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 作业批改
 */
@Instrumented
public class StudentWorkFragment extends Fragment implements RequestCallBackInterface, RecordInterface, View.OnClickListener {
    private static final String TAG = "StudentWorkFragment";
    private ScrollView sv_student_work; // 学生作业
    private View mview;
    private ImageView iv_choose_picture, iv_record, iv_speech_correct;// 选择图片、录音
    private UserImageView iv_user_icon;
    private ImageView tv_user_sex;
    private TextView tv_user_name;
    private TextView tv_workid;
    private TextView tv_creat_time;
    private ExpandableTextView etv_task_context;
    private PicturesGridView gv_task_pictures;
    private PicturesGridView gv_work_picture;
    private VoiceLayout voice_layout, voice_work_layout;
    private View ll_correct;
    private EditText et_work_performance; // 成绩
    private MyEditText et_remark; // 点评
    private TextView tv_remark_length;
    private SelectPicPopupWindow sppWindow;
    private SelectRecPopupWindow srpWindow;
    private SelectSpeechPopupWindow svpWindow;
    private PicturesAdapter apicturesAdapter; // 已存在图片
    /**
     * Student's answer pictures, filled from type 1 answer attachments and shown in
     * gv_task_pictures through apicturesAdapter.
     */
    private List<PictureData> apFileList = new ArrayList<PictureData>();// 已存在图片集合
    private PicturesAdapter cpicturesAdapter; // 点评图片
    /**
     * Pictures of an already submitted correction; they are shown only when isCorrect is 1,
     * because only then is cpicturesAdapter bound to gv_work_picture.
     */
    private List<PictureData> cpFileList = new ArrayList<PictureData>();
    private List<RecordData> avFileList = new ArrayList<RecordData>();// 学生试题语音
    private PicturesAdapter picturesAdapter; // 批改添加的图片
    /**
     * Pictures the teacher adds; onClick caps it at 9, and the browse result (request 10000)
     * replaces the whole list instance.
     */
    private List<PictureData> pFileList = new ArrayList<PictureData>();// 批改添加的图片集合
    /**
     * Starts as the correction audio from the server, gains each new recording, and is swapped for
     * voice_work_layout's list once the upload succeeds.
     */
    private List<RecordData> vFileList = new ArrayList<RecordData>();// 添加的语音文件集合
    /**
     * Reused buffer that getAudioDurations clears and refills on every call.
     */
    private List<Integer> vTimeList = new ArrayList<Integer>();// 添加语音的时间集合
    private HintDialog hd;
    private String sname, tname, scheduleTaskID;
    private View ll_choose_frame, rl_remark;
    private String classId;
    /**
     * UID, examID and isCorrect come from the host intent and default to 0 when the extra is
     * absent.
     */
    private int UID;
    private int examID; // examID
    private int isCorrect; // isCorrect
    /**
     * Becomes true only in the upload-success branch; it decides whether the picture browser may
     * delete pictures.
     */
    private boolean isAddFreetask; // 本地是否已经提交过批改

    private ImageView ivOldVoice;
    /**
     * Pre-incremented before each recording to name its file, so recordings in one fragment
     * instance become 1.mp3, 2.mp3 and so on.
     */
    private int recordIndex;
    private String mRecordCacheDirPath; // 录音目录
    private AudioPlayer mPlayer;

    /**
     * Set in getImageFromCamera and read back when request 1009 returns, so the camera result can
     * find the photo.
     */
    private String filename; // 拍照图片名称
    /**
     * When this is "0", init hides the whole correction area.
     */
    private String needCorrect;

    /**
     * 初始化界面
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The steps run in this order because init reads the intent fields, both init and
        // setListener need the views found first, and the detail request goes last because its
        // response fills views and adapters created earlier.
        mview = inflater.inflate(R.layout.fragment_student_work, null);

        getIntentData();
        findView();
        init();
        setListener();
        setOnItemClickListener();
        freeTaskAnswerDetail();

        return mview;
    }

    private void getIntentData() {
        // Every value is read from the host activity's intent, not from fragment arguments.
        needCorrect = getActivity().getIntent().getStringExtra("needCorrect");
        classId = getActivity().getIntent().getStringExtra("classId");
        UID = getActivity().getIntent().getIntExtra("UID", 0);
        examID = getActivity().getIntent().getIntExtra("examID", 0);
        isCorrect = getActivity().getIntent().getIntExtra("isCorrect", 0);
        mRecordCacheDirPath = CacheManager.getInstance().getMp3CachePath();
    }

    private void findView() {
        sv_student_work = (ScrollView) mview.findViewById(R.id.sv_student_work);
        iv_user_icon = (UserImageView) mview.findViewById(R.id.rl_icon);
        tv_user_name = (TextView) mview.findViewById(R.id.tv_name);
        tv_workid = (TextView) mview.findViewById(R.id.tv_workid);
        tv_creat_time = (TextView) mview.findViewById(R.id.tv_creat_time);
        etv_task_context = (ExpandableTextView) mview.findViewById(R.id.etv_task_context);
        gv_task_pictures = (PicturesGridView) mview.findViewById(R.id.gv_task_pictures);
        voice_layout = (VoiceLayout) mview.findViewById(R.id.voice_layout);
        et_work_performance = (EditText) mview.findViewById(R.id.et_work_performance);
        et_remark = (MyEditText) mview.findViewById(R.id.et_remark);
        gv_work_picture = (PicturesGridView) mview.findViewById(R.id.gv_work_picture);
        voice_work_layout = (VoiceLayout) mview.findViewById(R.id.voice_work_layout);
        ll_choose_frame = mview.findViewById(R.id.ll_choose_frame);
        iv_choose_picture = (ImageView) mview.findViewById(R.id.iv_choose_picture);
        iv_record = (ImageView) mview.findViewById(R.id.iv_record);
        tv_user_sex = (ImageView) mview.findViewById(R.id.tv_user_sex);
        tv_remark_length = (TextView) mview.findViewById(R.id.tv_remark_length);
        ll_correct = mview.findViewById(R.id.ll_correct);
        iv_speech_correct = (ImageView) mview.findViewById(R.id.iv_speech_correct);
        tv_correct_content = (ExpandableTextView) mview.findViewById(R.id.tv_correct_content);
        rl_remark = mview.findViewById(R.id.rl_remark);

        // The two listeners pause each other, so starting playback in the student's audio stops
        // the teacher's audio and the reverse, leaving at most one layout playing.
        voice_layout.addVoicePlayClickListener(new VoiceLayout.VoicePlayClickListener() {
            @Override
            public void voicePlay() {
                voice_work_layout.pauseAllVoice();
            }
        });
        voice_work_layout.addVoicePlayClickListener(new VoiceLayout.VoicePlayClickListener() {
            @Override
            public void voicePlay() {
                voice_layout.pauseAllVoice();
            }
        });
    }

    /**
     * Read-only view of the submitted remark; it is visible when isCorrect is 1 or after a
     * successful upload.
     */
    private ExpandableTextView tv_correct_content;

    private void init() {
        // The speech popup is built once here around et_remark, and onClick reuses it for every
        // speech request.
        svpWindow = new SelectSpeechPopupWindow(getActivity(), et_remark);
		et_work_performance.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_CLASS_PHONE);
        apicturesAdapter = new PicturesAdapter(getActivity(), apFileList);
        gv_task_pictures.setAdapter(apicturesAdapter);

        // 不需要批改
        if (!StringUtils.isEmpty(needCorrect) && needCorrect.equals("0")) {
            ll_correct.setVisibility(View.GONE);
        }

        // Submitted work is read-only: inputs lose focusability, the remark editor and picker bar
        // are hidden, and the work grid shows cpFileList. Otherwise the grid shows the editable
        // pFileList, and picturesAdapter is created only in this branch.
        if (isCorrect == 1) { // 已提交
            et_work_performance.setFocusable(false);
            et_work_performance.setFocusableInTouchMode(false);
            rl_remark.setVisibility(View.GONE);
            et_remark.setFocusable(false);
            et_remark.setFocusableInTouchMode(false);
            tv_correct_content.setVisibility(View.VISIBLE);
            ll_choose_frame.setVisibility(View.GONE);

            cpicturesAdapter = new PicturesAdapter(getActivity(), cpFileList);
            gv_work_picture.setAdapter(cpicturesAdapter);
        } else {
            tv_correct_content.setVisibility(View.GONE);
            picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
            gv_work_picture.setAdapter(picturesAdapter);
        }
    }

    private void setListener() {
        iv_choose_picture.setOnClickListener(this);
        iv_record.setOnClickListener(this);
        iv_speech_correct.setOnClickListener(this);
        et_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter updates only up to 10000 characters, for example "9999/10000"; once
                // the text is longer, the counter keeps its last value and each edit shows the
                // limit reminder instead.
                if (et_remark.getText().length() < 10001) {
                    tv_remark_length.setText(et_remark.getText()
                            .length() + "/10000");
                } else {
                    TeacherApplication.showRemind("超过输入上限");
                }
            }
        });
    }

    /**
     * 设置listviewitem点击事件
     */
    private void setOnItemClickListener() {
        gv_work_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Read-only mode opens the submitted pictures for viewing only. In edit mode the
                // teacher's list opens for result 10000 so that deletions come back, and
                // isShowDelete is false once an upload has succeeded.
                if (isCorrect == 1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(),
                            CommentPicBrowseActivity.class);
                    intent.putExtra("position", position);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list",
                            (Serializable) cpFileList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    if (isAddFreetask) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                CommentPicBrowseActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("isShowDelete", false);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list",
                                (Serializable) pFileList);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10000);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),
                                CommentPicBrowseActivity.class);
                        intent.putExtra("position", position);
                        intent.putExtra("isShowDelete", true);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("list",
                                (Serializable) pFileList);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10000);
                    }
                }
            }
        });

        // The student's own pictures are always view-only, so no result is requested.
        gv_task_pictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent();
                intent.setClass(getActivity(),
                        CommentPicBrowseActivity.class);
                intent.putExtra("position", position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",
                        (Serializable) apFileList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 获取自由任务学生作业答案详情信息
     */
    private void freeTaskAnswerDetail() {
        // The progress dialog opened here is closed by whichever of onSuccessData, onFailure or
        // onErrorRsp runs.
        LodDialogClass.showCustomCircleProgressDialog(
                getActivity(), null, "加载中...");
        RequestEngineImpl.getInstance().freeTaskAnswerDetail(
                getActivity(), UID, examID, isCorrect, classId, this, "");
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Only the two picture-upload types show the failure text; any other type just closes the
        // progress dialog.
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
            // Handles the answer-detail response: it parses it with Gson and fills the header, the
            // picture lists, the audio layouts and any existing correction.
            case "获取自由任务学生作业详情信息":
                StudentWorkData swd = new Gson().fromJson(response,
                        StudentWorkData.class);
                sname = swd.getData().getSName();
                tname = swd.getData().gettName();
                // When the answer object or its id is missing, the exception leaves scheduleTaskID
                // as "", which getScheduleTaskID then hands to the host.
                try {
                    scheduleTaskID = String.valueOf(swd.getData().getFreetaskAnswer().getStId());
                } catch (Exception e) {
                    scheduleTaskID = "";
                }
                tv_user_name.setText(sname);
                // Uses the icon URL when one is present; otherwise the image is built from the
                // student name.
                if (!StringUtils.isEmpty(swd.getData().getIconUrl())) {
                    iv_user_icon.setImageUrl(swd.getData().getIconUrl());
                } else {
                    iv_user_icon.setImageName(sname);
                }

                // The create time is parsed as a long timestamp. If that or the answer lookup
                // throws, the time and task text stay unset and scheduleTaskID is blanked as well.
                try {
                    tv_creat_time.setText(CalendarUtil.timestampToDate(Long.valueOf(swd.getData().getFreetaskAnswer()
                            .getCreateTime())));
                    etv_task_context.setText(swd.getData().getFreetaskAnswer().getContext());
                } catch (Exception e) {
                    scheduleTaskID = "";
                }

                tv_workid.setText(swd.getData().getSCode());
                // Gender 1 shows the male icon, and any other value shows the female icon.
                if (swd.getData().getNGender() == 1) {
                    tv_user_sex.setBackgroundResource(R.drawable.man_icon);
                } else {
                    tv_user_sex.setBackgroundResource(R.drawable.woman_icon);
                }

                // Type 1 attachments are pictures and every other type is audio; secondChangeTime
                // formats the duration in seconds for display, while the raw seconds are kept too.
                for (StudentWorkData.DataBean.FreetaskAnswerAttachListBean faab : swd.getData().getFreetaskAnswerAttachList()) {
                    if (faab.getType() == 1) {
                        apFileList.add(new PictureData(faab.getFileUrl(), faab.getId()));
                    } else {
                        avFileList.add(new RecordData(faab.getFileUrl(), StringUtils.secondChangeTime(faab.getAudioDuration()), faab.getAudioDuration(), faab.getId()));
                    }
                }

                // Correction attachments are null-checked at both the list and the item level;
                // their pictures go to cpFileList and their audio to vFileList.
                if (swd.getData().getFreetaskCorrectAttachList() != null) {
                    for (StudentWorkData.DataBean.FreetaskCorrectAttachListBean faab : swd.getData().getFreetaskCorrectAttachList()) {
                        if (faab != null) {
                            if (faab.getType() == 1) {
                                cpFileList.add(new PictureData(faab.getFileUrl(), faab.getId()));
                            } else {
                                vFileList.add(new RecordData(faab.getFileUrl(), StringUtils.secondChangeTime(faab.getAudioDuration()), faab.getAudioDuration(), faab.getId()));
                            }
                        }
                    }
                }

                // An existing correction fills the score field; an empty remark clears the remark
                // hint and the read-only text.
                if (swd.getData().getFreetaskCorrect() != null) {
                    et_work_performance.setText(String.valueOf(swd.getData().getFreetaskCorrect().getScore()));

                    if (StringUtils.isEmpty(swd.getData().getFreetaskCorrect().getContent())) {
                        et_remark.setHint("");
                        tv_correct_content.setText("");
                    } else {
                        tv_correct_content.setText(swd.getData().getFreetaskCorrect().getContent());
                    }
                }
                // cpicturesAdapter exists only in read-only mode, so it is refreshed only when it
                // was created.
                if (cpicturesAdapter != null) {
                    cpicturesAdapter.notifyDataSetChanged();
                }
                apicturesAdapter.notifyDataSetChanged();
                if (avFileList != null) {
                    // Audio from the server is added with canDel false, so neither the student's
                    // clips nor earlier correction clips can be removed here.
                    for (int j = 0; j < avFileList.size(); j++) {
                        addVoiceItem(avFileList.get(j), false);
                    }
                }
                if (vFileList != null) {
                    for (int j = 0; j < vFileList.size(); j++) {
                        addWorkVoiceItem(vFileList.get(j), false);
                    }
                }

                // Scrolling near the top after the layouts grow puts the header back in view.
                sv_student_work.smoothScrollTo(0, 20);
                sv_student_work.setFocusable(true);
                break;
            // Upload-success branch: it marks the work as submitted, asks the host (which must be
            // a CorrectActivity for the cast) to show sharing, and freezes the form the same way
            // init does for isCorrect 1.
            case "上传图片":
                isAddFreetask = true;
                CorrectActivity correctActivity = (CorrectActivity) getActivity();
                correctActivity.showShare();
                et_work_performance.setFocusable(false);
                et_work_performance.setFocusableInTouchMode(false);
                et_remark.setFocusable(false);
                et_remark.setFocusableInTouchMode(false);

                rl_remark.setVisibility(View.GONE);
                // 显示点评语
                tv_correct_content.setText(et_remark.getText().toString());
                tv_correct_content.setVisibility(View.VISIBLE);

                ll_choose_frame.setVisibility(View.GONE);
                // Snapshots the layout's audio list and then makes the clips non-deletable, so the
                // submitted recordings can no longer change.
                vFileList = voice_work_layout.getTaskAudios();
                voice_work_layout.setVoiceCanDel(false);
                break;
        }
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onErrorRsp(String info, String type) {
        // Server-side errors show their message whatever the request type.
        TeacherApplication.showRemind(info);
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    private void addVoiceItem(RecordData audio, boolean canDel) {
        voice_layout.addVoiceItem(audio, canDel);
    }

    private void addWorkVoiceItem(RecordData audio, boolean canDel) {
        voice_work_layout.addVoiceItem(audio, canDel);
    }

    /**
     * 移除语音的view
     */
    public void removeAudioAllView() {
        // Public so the host can clear every teacher recording, removing both the views and the
        // layout's audio data.
        voice_work_layout.removeAllViews();
        voice_work_layout.removeAllAudio();
    }

    /**
     * 录音成功
     */
    @Override
    public void recordFinish(String rFilePath, int second) {
        // Local recordings carry id 0 and are added deletable. Upload reads
        // voice_work_layout.getTaskAudios(), not vFileList.
        RecordData recordData = new RecordData(rFilePath, StringUtils.secondChangeTime(second), second, 0);
        vFileList.add(recordData);
        addWorkVoiceItem(recordData, true);
    }

    @Override
    public void deleteVoice(int position) {
    }

    @Override
    public void playVoice(ImageView ivVoice, int position, boolean isDelete) {
    }

    /**
     * 提交作业批改
     */
    public void addFreetaskCorrect() {
        // Playback is paused before the confirmation dialog appears.
        pauseVoice();

        try {
            // Parsing doubles as the format check: empty or non-numeric text throws and shows the
            // reminder, and a value over 100 is rejected. For example, "120" and "abc" both stop
            // here, while "85" continues.
            if (Integer.parseInt(et_work_performance.getText().toString()) > 100) {
                TeacherApplication.showRemind("评分为0-100范围内的整数");
                return;
            }
        } catch (Exception e) {
            TeacherApplication.showRemind("评分为0-100范围内的整数");
            return;
        }

        if (TextUtils.isEmpty(et_work_performance.getText().toString())) {
            TeacherApplication.showRemind("请填写成绩");
        } else {
            // A fresh dialog is built on every call. OkDown starts the upload before dismissing,
            // and both buttons clear hd.
            hd = null;
            if (hd == null) {
                hd = new HintDialog(getActivity(),
                        R.style.MyDialog, new HintDialog.DialogCallBack() {
                    @Override
                    public void OkDown() {
                        request();
                        hd.dismiss();
                        hd = null;
                    }

                    @Override
                    public void CancleDown() {
                        hd.dismiss();
                        hd = null;
                    }
                }, "是否提交作业批改？", "提交后暂不支持修改或撤回，请仔细检查。",
                        "提交", "取消");
                hd.show();
            }
        }
    }

    // 发布
    private void request() {
        // The progress dialog stays open until a callback arrives; a successful reply is handled
        // by the upload-success branch of onSuccessData.
        LodDialogClass.showCustomCircleProgressDialog(
                getActivity(), null, "提交中...");
        // Durations and audio files are both taken from the same voice_work_layout.getTaskAudios()
        // call sequence, so the two lists line up by index, next to the teacher's score, remark
        // and pFileList.
        RequestEngineImpl.getInstance().addFreetaskCorrect(getActivity(), et_work_performance.getText().toString(), examID, et_remark.getText().toString(), getAudioDurations(voice_work_layout.getTaskAudios()), pFileList, voice_work_layout.getTaskAudios(), this);
    }

    private List<Integer> getAudioDurations(List<RecordData> list) {
        // The same vTimeList instance is returned every time, so a later call overwrites a list
        // returned earlier. For example, clips of 5, 12 and 30 seconds give [5, 12, 30].
        vTimeList.clear();
        for (RecordData recordData : list) {
            vTimeList.add(recordData.getRecordSecond());
        }
        return vTimeList;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // btn_take_photo and btn_pick_photo belong to the picture popup, which receives this
            // fragment as its click listener.
            case R.id.btn_take_photo:
                getImageFromCamera();
                sppWindow.dismiss();
                break;
            case R.id.btn_pick_photo:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ImgFileListActivity.class);
                // Passes the number of pictures already chosen to the gallery screen, whose result
                // returns with result code 1008.
                intent.putExtra("picturenum", pFileList.size());
                startActivityForResult(intent, 1000);
                sppWindow.dismiss();
                break;
            case R.id.iv_choose_picture:
                // At most 9 teacher pictures. A new popup is created on each tap, anchored to the
                // fragment's root layout.
                if (pFileList.size() < 9) {
                    sppWindow = new SelectPicPopupWindow(
                            getActivity(), this);
                    View picParent = mview.findViewById(R.id.ll_student_work);
                    // A popup that is a PopupWindow is shown through VdsAgent.showAtLocation;
                    // otherwise it is shown directly.
                    if (!(sppWindow instanceof PopupWindow)) {
                        sppWindow.showAtLocation(picParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) sppWindow, picParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    hideKeyBoard();
                } else {
                    TeacherApplication.showRemind("只能选择9张图片");
                }
                break;
            case R.id.iv_speech_correct:
                FlowerCollector.onEvent(getActivity(), "iat_recognize");
                // The speech popup is anchored to a view found in the activity's layout, not the
                // fragment's.
                View speechParent = getActivity().findViewById(R.id.ll_class_remark);
                if (!(svpWindow instanceof PopupWindow)) {
                    svpWindow.showAtLocation(speechParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } else {
                    VdsAgent.showAtLocation((PopupWindow) svpWindow, speechParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
                svpWindow.startSpeech();
                break;
            case R.id.iv_record:
                // The limit counts the clips in voice_work_layout, so at most three; both layouts
                // are paused before the recorder opens. The first file is "<dir>/1.mp3".
                if (voice_work_layout.getTaskAudios().size() < 3) {
                    voice_layout.pauseAllVoice();
                    voice_work_layout.pauseAllVoice();
                    srpWindow = new SelectRecPopupWindow(getActivity(), mRecordCacheDirPath + "/" + ++recordIndex + ".mp3", this);
                    View recParent = mview.findViewById(R.id.ll_student_work);
                    if (!(srpWindow instanceof PopupWindow)) {
                        srpWindow.showAtLocation(recParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        VdsAgent.showAtLocation((PopupWindow) srpWindow, recParent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    TeacherApplication.showRemind("只能录制三段语音");
                }
                // The keyboard is hidden whether or not the recorder opened.
                hideKeyBoard();
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏软件盘
     */
    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // With no focused view, getCurrentFocus returns null; the call then throws and the
            // catch swallows it.
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void getImageFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The name comes from the current time in milliseconds, so each capture gets its own file
        // in the image cache.
        filename = System.currentTimeMillis() + ".jpg";
        Uri imageUri = Uri.fromFile(new File(
                CacheManager.getInstance().getImageCachePath(), filename));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, 1009);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery results are recognised by result code 1008 alone. Each returned path is
        // compressed and appended to the end of pFileList with id 0.
        if (resultCode == 1008) {
            Bundle bundle = data.getExtras();
            if (bundle != null && bundle.getStringArrayList("files") != null) {
                ArrayList<String> listfile = bundle.getStringArrayList("files");
                for (int i = 0; i < listfile.size(); i++) {
                    pFileList.add(pFileList.size(), new PictureData(new File(
							FileCompressUtils.compressImage(listfile.get(i))),0));
                }
            }
        } else if (requestCode == 1009
                && resultCode == -1) {

            File file = new File(FileCompressUtils.compressImage(
                    CacheManager.getInstance().getImageCachePath()
                            + "/" + filename));
            // 通知图库更新
            Intent mediaScanIntent = new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(new File(CacheManager.getInstance()
                    .getImageCachePath() + "/" + filename));
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
            pFileList.add(pFileList.size(), new PictureData(file,0));
        } else if(requestCode == 10000) {
            if (data == null) {
                return;
            }
            pFileList = (List<PictureData>) data.getSerializableExtra("list");
            picturesAdapter = new PicturesAdapter(getActivity(), pFileList);
            gv_work_picture.setAdapter(picturesAdapter);
            return;
        }
        // Refreshes the grid after either append branch above.
        picturesAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        VdsAgent.onFragmentPause(this);
        // Pausing here and in onStop keeps audio from playing once the fragment leaves the screen.
        pauseVoice();
        super.onPause();
    }

    public void pauseVoice() {
        voice_work_layout.pauseAllVoice();
        voice_layout.pauseAllVoice();
    }

    @Override
    public void onStop() {
        pauseVoice();
        super.onStop();
    }

    /**
     * The host reads these getters after the detail response; until then they return null.
     */
    public String getSName() {
        return sname;
    }

    public String getScheduleTaskID() {
        return scheduleTaskID;
    }

    public String getTName() {
        return tname;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
