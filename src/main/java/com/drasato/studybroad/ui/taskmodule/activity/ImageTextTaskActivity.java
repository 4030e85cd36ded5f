/*
 * Screen where a teacher composes and publishes an image-and-text task to one or more classes.
 * Class, subject and document attachment are picked on other screens, and their results come back
 * either through onActivityResult or through EventBus events. Both routes write the same fields:
 * projectCode, classidList, categoryId and materialsId. The task body, images and voice clips live
 * in the PictureRecordFragment held in prv. Publishing checks the inputs, asks for confirmation
 * and then calls request(). The network callbacks onSuccessData and onFailure close the progress
 * dialog, and on success the screen finishes.
 */
package com.drasato.studybroad.ui.taskmodule.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ConstantClickEvent;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.bean.SelectClassData;
import com.drasato.studybroad.bean.SelectDatumData;
import com.drasato.studybroad.bean.SelectSubjectData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.event.BaseEvent;
import com.drasato.studybroad.event.SelectClassEvent;
import com.drasato.studybroad.event.SelectDatumDataEvent;
import com.drasato.studybroad.manage.RootViewManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.base.BaseActivity;
import com.drasato.studybroad.ui.fragment.PictureRecordFragment;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * <P>Title:图文任务</p>
 */
public class ImageTextTaskActivity extends BaseActivity implements
        View.OnClickListener {

    @BindView(R.id.tv_choose_class_name)
    TextView tvChooseClassName;
    @BindView(R.id.tv_choose_subject_name)
    TextView tvChooseSubjectName;
    @BindView(R.id.ll_choose_subject)
    LinearLayout llChooseSubject;
    @BindView(R.id.et_job_name)
    EditText etJobName;
    @BindView(R.id.ll_class_remark)
    LinearLayout llClassRemark;

    @BindView(R.id.ll_select_datum)
    LinearLayout llSelectDatum;
    @BindView(R.id.tv_select_datum)
    TextView tvSelectDatum;
    @BindView(R.id.iv_ifcorrect_select)
    ImageView ivIfcorrectSelect;
    @BindView(R.id.iv_choose_class_)
    ImageView ivChooseClass;
    @BindView(R.id.iv_detum_type)
    ImageView ivDetumType;
    @BindView(R.id.tv_teacherName)
    TextView tvTeacherName;
    /**
     * Holds "1" when the correction toggle is selected and "0" after it is cleared. It stays null
     * until the toggle is first tapped and is sent as-is in request().
     */
    private String stIfCorrect;
    /**
     * Created with the activity and added to the ft_picturerecord container in findViews(). It
     * supplies the text content, image list and voice list for the task.
     */
    private PictureRecordFragment prv = new PictureRecordFragment();
    /**
     * Set only from the subject-selection result. While it is null, createFreeTask() refuses to
     * publish with a subject reminder.
     */
    private String categoryId;// 科目id
    LinearLayout llChooseClass; //班级

    /**
     * The confirm or abandon dialog currently shown, if any. Both dialog callbacks reset it to
     * null after dismissing.
     */
    private HintDialog hd;
    /**
     * Class ids sent with the task. It holds either the single classId extra or the ids of the
     * classes picked on the selection screen.
     */
    private List<String> classidList = new ArrayList<>();
    /**
     * Reused buffer that getAudioDurations() clears and refills on every publish.
     */
    private List<Integer> vTimeList = new ArrayList<>();
    /**
     * Required before subject or document selection can open. It comes from the launching intent
     * or from the first selected class.
     */
    private String projectCode;// 班级projectCode
    /**
     * An empty string means no document is attached. Clearing the attachment resets it to this
     * value.
     */
    private String materialsId = "";// 资料id

    /**
     * Passed to SelectClassActivity each time it opens, so that screen receives the current
     * selection.
     */
    private List<SelectClassData> scList = new ArrayList<>();// 返回的班级名称信息
    private String sName;// 班级名称

    @Override
    protected void onStart () {
        super.onStart();
        // Reapplied on every start, after the fragment was added in findViews().
        prv.setContentHint("输入作业内容");
    }

    @Override
    protected RootViewManager getRootViewManager() {
        RootViewManager mRootManager = RootViewManager.getRootViewManager(this,
                null, null);
        // The activity is passed in as the click listener, which is how the title-bar back click
        // reaches onClick.
        mRootManager.setContentView(R.layout.activity_image_text_task, "图文任务", this);
        // The right-hand title button is the publish action; its clicks arrive in onClick as
        // lay_bar_collect.
        mRootManager.setTitleRightCollect("发布", this);
        return mRootManager;
    }

    @Override
    protected void getIntentvalue() {
        // Both extras are present only when the screen is opened from a class's own task list.
        // Otherwise they are null and the class must be chosen here.
        projectCode = getIntent().getStringExtra("projectCode");
        sName = getIntent().getStringExtra("sName");
    }

    @Override
    public void init() {
        // Must stay paired with the unregister call in onDestroy so onEventMainThread stops
        // receiving events after the activity is gone.
        EventBus.getDefault().register(this);
        ConstantClickEvent.clickEvent(this, "NewTask");
    }

    @Override
    protected void findViews() {
        ButterKnife.bind(this);
        // This view gets a click listener only in initViews(), and only when no class was passed
        // in.
        llChooseClass = (LinearLayout) findViewById(R.id.ll_choose_class);
        // Must run before onStart uses prv.
        getSupportFragmentManager().beginTransaction().add(R.id.ft_picturerecord, prv).commit();
    }

    @Override
    protected void initViews() {
        // 通过选择班级列表点“发布任务”执行以下内容
        if (!StringUtils.isEmpty(sName)) {
            tvChooseClassName.setText(sName);
            ivChooseClass.setVisibility(View.GONE);
            // In this route the single classId extra is the only class id, and the class row stays
            // inert because it gets no listener.
            classidList.add(getIntent().getStringExtra("classId"));
        } else {
            // 通过点击“+新任务”执行以下内容
            llChooseClass.setOnClickListener(this);
        }
    }

    @Override
    protected void bindListener() {
    }

    /**
     * The annotation wires only three views. The class row, the title-bar back button and the
     * publish button reach this method through listeners set elsewhere.
     */
    @OnClick({R.id.ll_choose_subject, R.id.ll_select_datum, R.id.iv_ifcorrect_select})
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the analytics agent before dispatching on the view id.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.ll_choose_class:
                Intent sra = new Intent();
                sra.setClass(this, SelectClassActivity.class);
                Bundle bundle = new Bundle();
                // The list is handed over as Serializable so the selection screen gets the classes
                // already chosen.
                bundle.putSerializable("scList", (Serializable) scList);
                sra.putExtras(bundle);
                startActivityForResult(sra, 10001);
                break;
            case R.id.lay_title_bar_back:
                // Clearing hd makes showDialog() build a new abandon dialog instead of skipping
                // because an old one is still referenced.
                hd = null;
                showDialog();
                break;
            case R.id.lay_bar_collect:
                createFreeTask();
                break;
            case R.id.ll_choose_subject:
                // Subject choices depend on the class's projectCode. The current categoryId goes
                // along as testType.
                if (!TextUtils.isEmpty(projectCode)) {
                    startActivityForResult(new Intent().putExtra("projectCode", projectCode).putExtra("selectType", "imagetest").putExtra("testType", categoryId).setClass(this, SelectSubjectActivity.class), 10002);
                } else {
                    TeacherApplication.showRemind("请选择班级");
                }
                break;
            case R.id.ll_select_datum:
                if (!TextUtils.isEmpty(projectCode)) {
                    startActivityForResult(new Intent().putExtra("projectCode", projectCode).setClass(this, SelectDatumActivity.class), 10003);
                } else {
                    TeacherApplication.showRemind("请选择班级");
                }
                break;
            case R.id.iv_ifcorrect_select:
                // Each tap flips the selected state and records the matching "1" or "0" in
                // stIfCorrect.
                if (ivIfcorrectSelect.isSelected()) {
                    ivIfcorrectSelect.setSelected(false);
                    stIfCorrect = "0";
                } else {
                    ivIfcorrectSelect.setSelected(true);
                    stIfCorrect = "1";
                }
                break;
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes come from onClick: 10001 for classes, 10002 for subject, 10003 for
        // document. A null data intent leaves state unchanged.
        if (requestCode == 10001) {
            if (data != null) {
                scList = (List<SelectClassData>) data.getSerializableExtra("scList");
                try {
                    // An empty list throws on get(0). The catch then leaves projectCode and
                    // classidList as they were, even though scList was already replaced.
                    projectCode = scList.get(0).getProjectCode();
                    getClassIds(scList);
                    // The label shows the class name for one class. For three classes it reads
                    // "已选择3个班级".
                    if (scList.size() == 1) {
                        tvChooseClassName.setText("已选择" + scList.get(0).getsName());
                    } else {
                        tvChooseClassName.setText("已选择" + scList.size() + "个班级");
                    }
                } catch (Exception e) {
                }

            }
        } else if (requestCode == 10002) {
            if (data != null) {
                SelectSubjectData ssd = (SelectSubjectData) data.getSerializableExtra("ssd");
                // The subject id kept for validation and for the publish request.
                categoryId = ssd.getLC_ID();
                tvChooseSubjectName.setText(ssd.getStSubjectName());
            }
        } else if (requestCode == 10003) {
            if (data != null) {
                SelectDatumData ssd = (SelectDatumData) data.getSerializableExtra("sdd");
                if (ssd != null) {
                    // Comparisons are case-sensitive. "pptx" picks the ppt icon, while an unlisted
                    // type such as "doc" keeps the previous icon but still shows it below.
                    if (ssd.getFileType().equals("mp4") || ssd.getFileType().equals("FLV")) {
                        ivDetumType.setImageResource(R.drawable.video_icon);
                    } else if (ssd.getFileType().equals("docx")) {
                        ivDetumType.setImageResource(R.drawable.word_icon);
                    } else if (ssd.getFileType().equals("ppt") || ssd.getFileType().equals("pptx")) {
                        ivDetumType.setImageResource(R.drawable.ppt_icon);
                    } else if (ssd.getFileType().equals("xlsx")) {
                        ivDetumType.setImageResource(R.drawable.excel_icon);
                    } else if (ssd.getFileType().equals("mp3")) {
                        ivDetumType.setImageResource(R.drawable.voicetwo_icon);
                    } else if (ssd.getFileType().equals("pdf")) {
                        ivDetumType.setImageResource(R.drawable.pdf_icon);
                    }
                    ivDetumType.setVisibility(View.VISIBLE);
                    tvSelectDatum.setText(ssd.getName());
                    tvTeacherName.setText(ssd.getNickName());
                    // From here on the chosen document's id is sent with the task.
                    materialsId = ssd.getMate_ID();
                } else {
                    // A null result clears the attachment: the icon is hidden, the placeholder
                    // text returns, and the id goes back to empty.
                    ivDetumType.setVisibility(View.GONE);
                    tvSelectDatum.setText("添加文档附件");
                    tvTeacherName.setText("");
                    materialsId = "";
                }
            }
        }
    }

    @Override
    public void onFailure(String type, String infomation) {
        // Only the two image-upload failure types show their message. Every failure closes the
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
        LodDialogClass.closeCustomCircleProgressDialog();
        // Result code 1001 tells the launching screen that a task was published.
        setResult(1001, new Intent());
        TeacherApplication.showRemind("任务已发送成功，请到相应班级的任务作业列表查看。");
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * 创建任务作业
     */
    private void createFreeTask() {
        // Pauses any voice playback before validation or the confirmation dialog.
        prv.pauseVoice();
        // Checks stop at the first problem, in this order: class, subject, task name, then
        // content. With a class and subject chosen but no name, only "请填写任务名称" appears.
        if (projectCode == null) {
            TeacherApplication.showRemind("请选择班级");
        } else if (categoryId == null) {
            TeacherApplication.showRemind("请选择科目");
        } else if (TextUtils.isEmpty(etJobName.getText().toString())) {
            TeacherApplication.showRemind("请填写任务名称");
        } else if (TextUtils.isEmpty(prv.getContent()) && prv.getFListSize() == 0 && prv.getVListSize() == 0) {
            TeacherApplication.showRemind("任务内容,图片,语音至少选一个");
        } else {
            hd = null;
            if (hd == null) {
                // Nothing is sent until the user confirms; cancelling only dismisses the dialog.
                hd = new HintDialog(ImageTextTaskActivity.this,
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
                }, "是否发布作业？", "发布后暂不支持修改或撤回，请仔细检查。",
                        "发布", "取消");
                hd.show();
            }
            return;
        }
    }

    private void request() {
        // The progress dialog stays up until onSuccessData or onFailure closes it.
        LodDialogClass.showCustomCircleProgressDialog(this, null, "加载中...");
        // The durations list is built from prv.getVList() in the same order as the voice list
        // passed last, so each duration lines up with its clip.
        RequestEngineImpl.getInstance().createFreeTask(this, projectCode, categoryId, etJobName.getText().toString(),
                prv.getContent(), materialsId, stIfCorrect, classidList, getAudioDurations(prv.getVList()),
                prv.getFList(), prv.getVList(), this);
    }

    /**
     * 获取选中的班级id
     */
    private List<String> getClassIds(List<SelectClassData> scList) {
        // Replaces, rather than appends to, any earlier ids, including an id added in initViews().
        classidList.clear();
        for (SelectClassData cid : scList) {
            classidList.add(cid.getID());
        }
        return classidList;
    }

    /**
     * 获取每段语音的时间
     */
    private List<Integer> getAudioDurations(List<RecordData> vList) {
        vTimeList.clear();
        for (RecordData cid : vList) {
            // Each recording contributes one Integer, its recorded seconds.
            vTimeList.add(Integer.valueOf(cid.getRecordSecond()));
        }
        return vTimeList;
    }

    /**
     * EventBus
     *
     * @param event
     */
    public void onEventMainThread(BaseEvent event) {
        // Applies a class selection the same way as the 10001 result branch, including the
        // empty-list case.
        if (event instanceof SelectClassEvent) {
            scList = ((SelectClassEvent) event).scList;
            try {
                projectCode = scList.get(0).getProjectCode();
                getClassIds(scList);
                if (scList.size() == 1) {
                    tvChooseClassName.setText("已选择" + scList.get(0).getsName());
                } else {
                    tvChooseClassName.setText("已选择" + scList.size() + "个班级");
                }
            } catch (Exception e) {

            }
        } else if (event instanceof SelectDatumDataEvent) {
            // Same icon mapping and clearing rules as the 10003 result branch.
            SelectDatumData ssd = ((SelectDatumDataEvent) event).selectDatumData;
            if (ssd != null) {
                if (ssd.getFileType().equals("mp4") || ssd.getFileType().equals("FLV")) {
                    ivDetumType.setImageResource(R.drawable.video_icon);
                } else if (ssd.getFileType().equals("docx")) {
                    ivDetumType.setImageResource(R.drawable.word_icon);
                } else if (ssd.getFileType().equals("ppt") || ssd.getFileType().equals("pptx")) {
                    ivDetumType.setImageResource(R.drawable.ppt_icon);
                } else if (ssd.getFileType().equals("xlsx")) {
                    ivDetumType.setImageResource(R.drawable.excel_icon);
                } else if (ssd.getFileType().equals("mp3")) {
                    ivDetumType.setImageResource(R.drawable.voicetwo_icon);
                } else if (ssd.getFileType().equals("pdf")) {
                    ivDetumType.setImageResource(R.drawable.pdf_icon);
                }
                ivDetumType.setVisibility(View.VISIBLE);
                tvSelectDatum.setText(ssd.getName());
                tvTeacherName.setText(ssd.getNickName());
                materialsId = ssd.getMate_ID();
            } else {
                ivDetumType.setVisibility(View.GONE);
                tvSelectDatum.setText("添加文档附件");
                tvTeacherName.setText("");
                materialsId = "";
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops voice playback whenever the screen leaves the foreground.
        prv.stopVoice();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // While the fragment reports its popup as showing, the back key is consumed and
            // nothing else happens.
            if (prv.getIfPWShow()) {
                return true;
            }
            hd = null;
            showDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * 提示是否放弃图文任务
     */
    private void showDialog() {
        // With no task name, text, images or voice, the screen closes at once. A chosen class,
        // subject or document alone does not trigger the prompt.
        if (TextUtils.isEmpty(etJobName.getText().toString()) && TextUtils.isEmpty(prv.getContent()) && prv.getFListSize() == 0 && prv.getVListSize() == 0) {
            finish();
        } else {
            // Skips building the dialog while one is already referenced by hd.
            if (hd == null) {
                hd = new HintDialog(ImageTextTaskActivity.this,
                        R.style.MyDialog, new HintDialog.DialogCallBack() {

                    @Override
                    public void OkDown() {
                        // Confirming abandonment finishes the screen without saving anything.
                        finish();
                        hd.dismiss();
                        hd = null;
                    }

                    @Override
                    public void CancleDown() {
                        hd.dismiss();
                        hd = null;
                    }
                }, "是否放弃该图文任务?", "放弃任务将不保留任务内容?", "放弃任务",
                        "取消");
                hd.show();
            }
        }
    }
}
