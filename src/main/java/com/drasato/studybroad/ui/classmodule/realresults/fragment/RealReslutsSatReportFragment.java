/*
 * Collects an SAT score report for the student passed in the activity intent and uploads it: exam
 * date, two section scores, an optional group of three essay scores, a computed total and one
 * picture. Clicks from the form, the score popup and the picture popup all reach onClick, which
 * opens pickers; their results return through handleSelectedScore, getSelectedBirthday and
 * onActivityResult, each updating the views and the change flags. Those flags, ifChange and
 * ifPicChange, decide whether leaving by the title back button or the back key asks to submit
 * first. submit validates through prognosis, builds the parameter map and uploads it with the
 * pictures, and onSuccessData closes the activity with result 1001 when the server reports
 * success.
 */
package com.drasato.studybroad.ui.classmodule.realresults.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.TeacherApplication;
import com.drasato.studybroad.bean.PictureData;
import com.drasato.studybroad.bean.RealResultsListData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.TwoTextViewWithArrow;
import com.drasato.studybroad.customview.dialog.DateSelectDialog;
import com.drasato.studybroad.customview.dialog.HintDialog;
import com.drasato.studybroad.customview.popupwindow.ScorePopupWindows;
import com.drasato.studybroad.customview.popupwindow.SelectPicPopupWindow;
import com.drasato.studybroad.customview.voice.DateUtils;
import com.drasato.studybroad.imagecatch.ImageLoaderManager;
import com.drasato.studybroad.manage.CacheManager;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.network.progress.UIProgressRequestListener;
import com.drasato.studybroad.tool.FileCompressUtils;
import com.drasato.studybroad.ui.base.BasePageFragment;
import com.drasato.studybroad.ui.imgs.activity.CommentPicBrowseActivity;
import com.drasato.studybroad.ui.imgs.activity.ImgFileListActivity;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function:SAT成绩汇报
 */
public class RealReslutsSatReportFragment extends BasePageFragment implements View.OnClickListener, DateSelectDialog.SelectedBirthdayListener {

    //边距view
    private View mDiverEssay;
    //评分列表
    private LinearLayout mLLtEssay;
    //考试时间
    private TwoTextViewWithArrow mTtwaDate;
    //Evidenced-Based Reading and Writing
    private TwoTextViewWithArrow mTtwaEvidencedBase;

    /**
     * Numeric copies of the picked scores; setTotalScore sums the first two of them only while the
     * total view is still empty.
     */
    private float mEvidencedBaseScore;
    private float mMathScore;
    private float mEssayReadingScore;
    private float mEssayAnalysisScore;
    private float mEssayWritingScore;
    //Math(no calculator)
    private TwoTextViewWithArrow mTtwaMath;

    //Essay开/关
    private RelativeLayout mRltSwitch;
    private ImageView mIvSwitchOpen;
    private ImageView mIvSwitchClose;
    private boolean switchOpen = false;

    private TwoTextViewWithArrow mTtwaEssayReading;
    private TwoTextViewWithArrow mTtwaEssayAnalysis;
    private TwoTextViewWithArrow mTtwaEssayWriting;
    //总分
    private TwoTextViewWithArrow mTtwaTotalScore;
    //上传图片
    private RelativeLayout mRltAddPic;
    private ImageView mIvPicShow;
    private ImageView mIvPicAdd;

    private TwoTextViewWithArrow mTtwaScoreSelectView;

    private LinearLayout mLLtRoot;

    /**
     * Shared score popup; showScoreChoosePop replaces it with a new instance for each field, so
     * the instance built in initViews is only used if dismissed before any field is tapped.
     */
    private ScorePopupWindows spw;

    //图片选择弹窗
    private SelectPicPopupWindow sppWindow;

    /**
     * Name of the pending camera file, set before the camera starts and read back in
     * addPictureListXJ, so both must use the same value.
     */
    private String filename;
    /**
     * Pictures to upload; only the first one is previewed, and the gallery picker is told at most
     * one more may be added.
     */
    private List<PictureData> pFileList = new ArrayList<>();

    /**
     * Baseline score texts that a newly picked score is compared with to decide whether the form
     * changed.
     */
    private String evidencedBaseScore;
    private String mathScore;
    private String essayReadingScore;
    private String essayAnalysisScore;
    private String essayWritingScore;

    private String mDate;
    private HintDialog hd;

    /**
     * Unsaved-edit flags read by ifGoBack: ifChange covers scores, date and essay state,
     * ifPicChange is true whenever the picture list is non-empty.
     */
    private boolean ifChange;
    private boolean ifPicChange;

    private View titleBack;
    private View titleRight;
    /**
     * Row of the report list taken from the intent; submit reads its UID as studentUid, so a
     * missing extra makes submit fail.
     */
    private RealResultsListData.DataBean rrld;

    @Override
    public void onFailure(String interfaceType, String info) {
        // Any request failure only dismisses the progress dialog; the form stays as it was so the
        // user can try again.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String data, String interfaceType, String parameters) {
        LodDialogClass.closeCustomCircleProgressDialog();
        try {
            JSONObject obj = new JSONObject(data);
            // Only a true Result closes the screen; false or a missing key leaves the form open
            // with no message.
            boolean Result = obj.optBoolean("Result");
            if (Result) {
                Intent intent = new Intent();
                // Result code 1001 tells the caller a report was uploaded so it can refresh.
                getActivity().setResult(1001, intent);
                getActivity().finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_sat_report;
    }

    @Override
    protected void getIntentvalue() {
        // Can be null if the extra was not supplied; nothing here checks it before submit.
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {
        // The fragment is the click listener of the picture popup, so its take and pick buttons
        // arrive in onClick.
        sppWindow = new SelectPicPopupWindow(getActivity(), this);

    }

    @Override
    protected void findViews() {
        // Views are looked up in the host activity's hierarchy rather than the fragment's own
        // view, so these ids must be unique within that activity.
        mLLtRoot = (LinearLayout) getActivity().findViewById(R.id.llt_root);
        //考试日期
        mTtwaDate = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_date);
        //评分
        mTtwaEvidencedBase = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_evidenced_base);
        //数学
        mTtwaMath = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_math);
        //Essay开关
        mRltSwitch = (RelativeLayout) getActivity().findViewById(R.id.rl_switch);
        // Two images stand for the essay switch; setSwitchOpenState shows exactly one of them.
        mIvSwitchOpen = (ImageView) getActivity().findViewById(R.id.iv_switch_open);
        mIvSwitchClose = (ImageView) getActivity().findViewById(R.id.iv_switch_close);
        //Essay
        mDiverEssay = (View) getActivity().findViewById(R.id.diver_essay);
        // Container of the three essay score rows, shown or hidden together with its divider.
        mLLtEssay = (LinearLayout) getActivity().findViewById(R.id.llt_essay);
        mTtwaEssayReading = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_essay_reading);
        mTtwaEssayAnalysis = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_essay_analysis);
        mTtwaEssayWriting = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_essay_writing);
        //总分
        mTtwaTotalScore = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_total_score);
        //成绩汇报单添加图片
        mRltAddPic = (RelativeLayout) getActivity().findViewById(R.id.rlt_add_pic);
        mIvPicShow = (ImageView) getActivity().findViewById(R.id.iv_pic_show);
        mIvPicAdd = (ImageView) getActivity().findViewById(R.id.iv_add);


        // Title bar back and action views; back routes to ifGoBack and the action to submit.
        titleBack = (View) getActivity().findViewById(R.id.ll_bar_back);
        titleRight = (View) getActivity().findViewById(R.id.ll_bar_collect);
    }

    @Override
    public void initViews() {
        //评分PopupWindow初始化
        spw = new ScorePopupWindows(getActivity(), this, "0101");

    }

    @Override
    protected void bindListener() {
        // Applies the initial closed state, which hides the essay section; this needs the views
        // from findViews to be set.
        setSwitchOpenState();


        mRltSwitch.setOnClickListener(this);

        mTtwaEvidencedBase.setOnClickListener(this);
        mTtwaMath.setOnClickListener(this);
        mTtwaEssayReading.setOnClickListener(this);
        mTtwaEssayAnalysis.setOnClickListener(this);
        mTtwaEssayWriting.setOnClickListener(this);
        mTtwaDate.setOnClickListener(this);
        mIvPicAdd.setOnClickListener(this);
        mIvPicShow.setOnClickListener(this);

        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    /**
     * Syncs the switch images, essay section and divider with switchOpen, and re-derives ifChange
     * only when date, both main scores and pictures are all empty.
     */
    private void setSwitchOpenState() {
        if (switchOpen) {
            mIvSwitchOpen.setVisibility(View.VISIBLE);
            mIvSwitchClose.setVisibility(View.GONE);
            mLLtEssay.setVisibility(View.VISIBLE);
            mDiverEssay.setVisibility(View.VISIBLE);

            // With nothing else filled in, opening the switch counts as a change only if some
            // essay score is already shown, so toggling an empty section leaves no unsaved edit.
            if (TextUtils.isEmpty(mTtwaDate.getMessage()) && TextUtils.isEmpty(mTtwaEvidencedBase.getMessage()) && TextUtils.isEmpty(mTtwaMath.getMessage()) && pFileList.size() == 0) {
                if ((!TextUtils.isEmpty(mTtwaEssayReading.getMessage()) || !TextUtils.isEmpty(mTtwaEssayAnalysis.getMessage()) || !TextUtils.isEmpty(mTtwaEssayWriting.getMessage()))) {
                    ifChange = true;
                } else {
                    ifChange = false;
                }

            }
        } else {
            mIvSwitchOpen.setVisibility(View.GONE);
            mIvSwitchClose.setVisibility(View.VISIBLE);
            mLLtEssay.setVisibility(View.GONE);
            mDiverEssay.setVisibility(View.GONE);
            // Closing the switch on an otherwise empty form clears ifChange, so essay scores that
            // are now hidden do not trigger the exit prompt.
            if (TextUtils.isEmpty(mTtwaDate.getMessage()) && TextUtils.isEmpty(mTtwaEvidencedBase.getMessage()) && TextUtils.isEmpty(mTtwaMath.getMessage()) && pFileList.size() == 0) {
                ifChange = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from the form itself and from the popups built with this fragment as
        // listener.
        switch (v.getId()) {
            case R.id.scorepicker_cancel_tv:
                spw.dismiss();
                break;
            case R.id.scorepicker_true_tv: //点击确定按钮得到选择的成绩
                // The picked score is written into whichever row opened the popup; see
                // showScoreChoosePop.
                handleSelectedScore(spw.getSelectScore());
                break;
            case R.id.btn_take_photo:
                getImageFromCamera();
                sppWindow.dismiss();
                break;
            case R.id.btn_pick_photo:
                Intent intent = new Intent();
                intent.setClass(getActivity(), ImgFileListActivity.class);

                //已选图片数量
                intent.putExtra("picturenum", pFileList.size());
                //要求最多还能传几张图片
                intent.putExtra("pmax", 1);

                // Request codes are the fragment id cast to short minus 1, 2 or 3, one per result
                // source; an id whose low 16 bits are 0x0012 gives 17 for the gallery, 16 for the
                // camera and 15 for the picture browser.
                startActivityForResult(intent, (short) getId() - 1);

                sppWindow.dismiss();
                break;

            case R.id.ttwa_evidenced_base: //Evidenced-Based Reading and Writing

                showScoreChoosePop(mTtwaEvidencedBase);

                break;
            case R.id.ttwa_math: //Math(no calculator)

                showScoreChoosePop(mTtwaMath);
                break;
            case R.id.ttwa_essay_reading: //Reading

                showScoreChoosePop(mTtwaEssayReading);

                break;
            case R.id.ttwa_essay_analysis: //Analysis

                showScoreChoosePop(mTtwaEssayAnalysis);

                break;
            case R.id.ttwa_essay_writing: //Writing
                showScoreChoosePop(mTtwaEssayWriting);
                break;
            case R.id.rl_switch:
                // Flips the essay switch; the flag must change before setTotalScore and
                // setSwitchOpenState read it.
                if (switchOpen) {
                    switchOpen = false;
                } else {
                    switchOpen = true;
                }
                // The total is recalculated before the views are toggled.
                setTotalScore();
                setSwitchOpenState();
                break;
            case R.id.ttwa_date: //考试日期
                // The current date text is passed in so the dialog can open on the value already
                // chosen.
                DateSelectDialog dateSelectDialog = new DateSelectDialog(getActivity(), this, mTtwaDate.getMessage());
                dateSelectDialog.showAtLocation(mLLtRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.iv_pic_show:
                //图片浏览
                Intent sra = new Intent();
                sra.setClass(getActivity(), CommentPicBrowseActivity.class);
                // The browser opens at the first picture with deletion enabled; its returned list
                // replaces pFileList in onActivityResult.
                sra.putExtra("position", 0);
                sra.putExtra("isShowDelete", true);//是否显示删除按钮
                Bundle bundle = new Bundle();
                //将图片集合传给下一个界面
                bundle.putSerializable("list", (Serializable) pFileList);
                sra.putExtras(bundle);

                // Browser request code, matched by the third branch of onActivityResult.
                startActivityForResult(sra, (short) getId() - 3);
                break;
            case R.id.iv_add:
                //显示选择图片的弹窗
                sppWindow.showAtLocation((View) getActivity().findViewById(R.id.llt_root),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.ll_bar_back:
                ifGoBack();
                break;
            case R.id.ll_bar_collect:
                submit();
                break;
        }

    }

    /**
     * Starts the camera with the output written to a timestamp-named jpg in the image cache
     * folder; the result is handled by addPictureListXJ.
     */
    protected void getImageFromCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            filename = System.currentTimeMillis() + ".jpg";

            Uri imageUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath(), filename));

            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, (short) getId() - 2);
        } catch (ActivityNotFoundException e) {
            // No activity can take the capture intent, so the user is told to check camera
            // permission and filename keeps the new name without a file.
            TeacherApplication.showRemind("请检查是否打开相机权限");
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Gallery result: reached for any result code, but only acts when the returned extras
        // carry a "files" list.
        if (requestCode == (short) getId() - 1) {
            //图片选择

            if (data != null) {
                final Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getStringArrayList("files") != null) {
                    // Compression runs on a worker thread with a progress dialog; the handler then
                    // closes the dialog and refreshes the preview on the thread that created it.
                    LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "图片压缩中...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ArrayList<String> listfile = bundle.getStringArrayList("files");
                            for (int j = 0; j < listfile.size(); j++) {
                                // Each chosen path is compressed and the compressed file appended,
                                // so earlier pictures are kept.
                                pFileList.add(new PictureData(new File(FileCompressUtils.compressImage(listfile.get(j))), 0));
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }
        } else if (requestCode == (short) getId() - 2 && resultCode == Activity.RESULT_OK) {
            //相机回调
            addPictureListXJ();
        } else if (requestCode == (short) getId() - 3 && data != null) {
            // Browser result replaces the whole list, which may now be shorter after deletions,
            // for any result code as long as data is present.
            List<PictureData> list = (List<PictureData>) data.getSerializableExtra("list");
            setPictureList(list);

        }
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that constructs
     * the fragment; message 1 means background compression has finished.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    LodDialogClass.closeCustomCircleProgressDialog();
                    setPicState();
                    break;
            }


        }
    };

    /**
     * Compresses the photo saved by the camera, asks the media scanner to index the file at the
     * original capture path, then appends the compressed file and refreshes the preview.
     */
    public void addPictureListXJ() {
        File file = new File(FileCompressUtils.compressImage(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        //将照片扫描到系统图库中
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        pFileList.add(new PictureData(file, 0));
        setPicState();

    }

    /**
     * Takes the list object as given and refreshes the preview and ifPicChange from it.
     */
    public void setPictureList(List<PictureData> list) {
        pFileList = list;
        setPicState();
    }

    /**
     * 处理选择的成绩
     *
     * @param score 选择的成绩
     */
    private void handleSelectedScore(String score) {

        // mTtwaScoreSelectView is set by showScoreChoosePop, so a score can only be handled after
        // a popup was opened through it.
        mTtwaScoreSelectView.setMessage(score);
        switch (mTtwaScoreSelectView.getId()) {
            case R.id.ttwa_evidenced_base: //reading and writing
                // A score differing from its baseline marks the form changed; picking the same
                // value again does not reset an earlier change.
                if (!score.equals(evidencedBaseScore)) {
                    ifChange = true;
                }
                // Float.valueOf throws NumberFormatException if the popup returns text that is not
                // a number.
                mEvidencedBaseScore = Float.valueOf(score);
                break;
            case R.id.ttwa_math: //math
                if (!score.equals(mathScore)) {
                    ifChange = true;
                }
                mMathScore = Float.valueOf(score);
                break;
            case R.id.ttwa_essay_reading: //reading
                // Essay scores only count as a change while the essay switch is open.
                if (!score.equals(essayReadingScore) && switchOpen) {
                    ifChange = true;
                }
                mEssayReadingScore = Float.valueOf(score);
                break;
            case R.id.ttwa_essay_analysis: //analysis
                if (!score.equals(essayAnalysisScore) && switchOpen) {
                    ifChange = true;
                }
                mEssayAnalysisScore = Float.valueOf(score);
                break;
            case R.id.ttwa_essay_writing: //writing
                if (!score.equals(essayWritingScore) && switchOpen) {
                    ifChange = true;
                }
                mEssayWritingScore = Float.valueOf(score);
                break;

        }
        setTotalScore();

        dismissScoreChoosePop();

    }

    /**
     * 消失成绩选择框
     */
    private void dismissScoreChoosePop() {
        if (spw != null)
            spw.dismiss();
    }

    /**
     * Sums reading-writing and math, rounds to the nearest half and shows it, showing nothing when
     * the sum is zero.
     */
    private void setTotalScore() {
        float totalScore;

        // When no total is shown yet, it is summed from the float fields, which stay 0 until a
        // score is picked. Otherwise the total is rebuilt from the visible texts. The essay parts
        // never count toward the SAT total.
        if (mTtwaTotalScore.getMessage().equals("")) {
            totalScore = mEvidencedBaseScore + mMathScore;
        } else {
            float readscore = 0.0f;
            float mathscore = 0.0f;
            float reading = 0.0f;
            float analysisScore = 0.0f;
            float writeingscore = 0.0f;
            // An empty row counts as 0 so a total can still be rebuilt after only one section is
            // filled.
            if ("".equals(mTtwaEvidencedBase.getMessage())) {
                readscore = Float.valueOf("0.0");
            } else {
                readscore = Float.valueOf(mTtwaEvidencedBase.getMessage());
            }
            if ("".equals(mTtwaMath.getMessage())) {
                mathscore = Float.valueOf("0.0");
            } else {
                mathscore = Float.valueOf(mTtwaMath.getMessage());
            }
            if ("".equals(mTtwaEssayReading.getMessage())) {
                reading = Float.valueOf("0.0");
            } else {
                reading = Float.valueOf(mTtwaEssayReading.getMessage());
            }
            if ("".equals(mTtwaEssayAnalysis.getMessage())) {
                analysisScore = Float.valueOf("0.0");
            } else {
                analysisScore = Float.valueOf(mTtwaEssayAnalysis.getMessage());
            }
            if ("".equals(mTtwaEssayWriting.getMessage())) {
                writeingscore = Float.valueOf("0.0");
            } else {
                writeingscore = Float.valueOf(mTtwaEssayWriting.getMessage());
            }

            totalScore = readscore + mathscore;
        }

        // Rounds to the nearest half point: 1234.6 has fraction 0.6, which lies in [0.25, 0.75),
        // giving 1234.5; 1234.8 gives 1235.0; 1234.2 gives 1234.0.
        int totalint = (int) totalScore;
        float value = totalScore - totalint;
        double totalf = totalint;
        if (value < 0.25) {
            totalf += 0.0;
        } else if (value >= 0.25 && value < 0.75) {
            totalf += 0.5;
        } else if (value >= 0.75) {
            totalf += 1.0;
        }

        DecimalFormat df = new DecimalFormat("#.#");
        // The double is turned to text by concatenation, so 1350 is shown as "1350.0"; a zero
        // total leaves the row blank, which also makes the next call take the first branch.
        mTtwaTotalScore.setMessage(totalf == 0.0 ? "" : "" + totalf);
    }

    /**
     * 显示成绩选择框
     *
     * @param mTtwaScoreSelectView 要填写成绩的控件
     */
    private void showScoreChoosePop(TwoTextViewWithArrow mTtwaScoreSelectView) {
        // The two main sections share one popup code and the three essay rows share another, so
        // they offer different score lists.
        switch (mTtwaScoreSelectView.getId()) {
            case R.id.ttwa_evidenced_base:
                spw = new ScorePopupWindows(getActivity(), this, "0145");
                break;
            case R.id.ttwa_math:
                spw = new ScorePopupWindows(getActivity(), this, "0145");
                break;
            case R.id.ttwa_essay_reading:
                spw = new ScorePopupWindows(getActivity(), this, "0145essay");
                break;
            case R.id.ttwa_essay_analysis:
                spw = new ScorePopupWindows(getActivity(), this, "0145essay");
                break;
            case R.id.ttwa_essay_writing:
                spw = new ScorePopupWindows(getActivity(), this, "0145essay");
                break;
        }
        // Remembers the row that opened the popup for handleSelectedScore to fill.
        this.mTtwaScoreSelectView = mTtwaScoreSelectView;
        //定位到当前成绩
        spw.goItem(mTtwaScoreSelectView.getMessage());

        spw.showAtLocation(mLLtRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public void getSelectedBirthday(String date) {
        if (!date.equals(mDate)) {
            ifChange = true;
        }
        mTtwaDate.setMessage(date);
    }

    private void setPicState() {
        // Any picture counts as an unsaved edit, and deleting all pictures in the browser clears
        // it again.
        ifPicChange = pFileList.size() > 0;
        if (pFileList.size() > 0) {
            mIvPicShow.setVisibility(View.VISIBLE);
            mIvPicAdd.setVisibility(View.GONE);
            // Only the first picture is loaded into the preview; its object is expected to be a
            // File.
            ImageLoaderManager.loadLocalImage(getActivity(), ((File) pFileList.get(0).getObject()).getAbsolutePath(), mIvPicShow, 0, 0);
        } else {
            mIvPicShow.setVisibility(View.GONE);
            mIvPicAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Leaves directly when nothing changed; otherwise asks whether to submit first.
     */
    public void ifGoBack() {
        if (ifChange||ifPicChange) {
            showDialog();
        } else {
            getActivity().finish();
        }
    }

    private void showDialog() {
        hd = new HintDialog(getActivity(), R.style.MyDialog, new HintDialog.DialogCallBack() {
            @Override
            public void OkDown() {
                hd.dismiss();
                // Submitting from the dialog runs the same validation; if it fails, a hint is
                // shown and the screen stays open.
                submit();
            }

            @Override
            public void CancleDown() {
                hd.dismiss();
                // Cancel discards all edits and closes without submitting.
                getActivity().finish();
            }
        }, "", "成绩汇报未提交，是否提交？", "提交", "取消");
        hd.show();

    }

    /**
     * Checks date, date not after today, both main scores, then the essay scores when the switch
     * is open, showing the hint for the first failure only and returning true only if every check
     * passes.
     */
    private boolean prognosis() {
        boolean ifTrue = false;
        if (TextUtils.isEmpty(mTtwaDate.getMessage())) {
            TeacherApplication.showRemind("请选择考试日期");
        } else {
            int myDate = DateUtils.compare_date(mTtwaDate.getMessage(), DateUtils.getCurrentDate());
            // A compare result of 1 is treated as the exam date lying after today's date and is
            // rejected.
            if (myDate == 1) {
                TeacherApplication.showRemind("考试日期不能大于当前的日期");
            } else {
                if (TextUtils.isEmpty(mTtwaEvidencedBase.getMessage()) || TextUtils.isEmpty(mTtwaMath.getMessage())) {
                    TeacherApplication.showRemind("请填报两项分数");
                } else {
                    if (switchOpen) {
                        if (TextUtils.isEmpty(mTtwaEssayReading.getMessage()) || TextUtils.isEmpty(mTtwaEssayAnalysis.getMessage()) || TextUtils.isEmpty(mTtwaEssayWriting.getMessage())) {
                            TeacherApplication.showRemind("请填报Essay项分数");
                        } else {
                            ifTrue = true;
                        }
                    } else {
                        ifTrue = true;
                    }
                }
            }
        }
        return ifTrue;
    }

    public void submit() {
        if (prognosis()) {
            HashMap<String, Object> object = new HashMap<>();
            object.put("examDate", mTtwaDate.getMessage());
            // examType is always 0 and projectCode is fixed, so this screen only ever sends one
            // kind of report.
            object.put("examType", Integer.parseInt("0"));
            object.put("projectCode", "0145");
            if (!TextUtils.isEmpty(mTtwaEvidencedBase.getMessage())) {
                // Scores are sent as integers; prognosis has already made sure both main rows are
                // filled.
                object.put("readWriteScore", Integer.parseInt(mTtwaEvidencedBase.getMessage()));
            }
            if (!TextUtils.isEmpty(mTtwaMath.getMessage())) {
                object.put("mathScore", Integer.parseInt(mTtwaMath.getMessage()));
            }
            if (switchOpen) {
                // Essay scores and openEssay 1 are sent only while the switch is open; otherwise
                // essay rows are left out even if they hold values.
                object.put("openEssay", 1);
                if (!TextUtils.isEmpty(mTtwaEssayReading.getMessage())) {
                    object.put("essayReadScore", Integer.parseInt(mTtwaEssayReading.getMessage()));
                }
                if (!TextUtils.isEmpty(mTtwaEssayAnalysis.getMessage())) {
                    object.put("essayAnaylsisScore", Integer.parseInt(mTtwaEssayAnalysis.getMessage()));
                }
                if (!TextUtils.isEmpty(mTtwaEssayWriting.getMessage())) {
                    object.put("essayWriteScore", Integer.parseInt(mTtwaEssayWriting.getMessage()));
                }
            } else {
                object.put("openEssay", 0);
            }
            if (!TextUtils.isEmpty(mTtwaTotalScore.getMessage())) {
                // The total goes as a float because rounding can leave a half point.
                object.put("totalScore", Float.parseFloat(mTtwaTotalScore.getMessage()));
            }
            object.put("studentUid", rrld.getUID());

            // The fragment is the response callback, so onSuccessData or onFailure handles the
            // outcome, while the listener reports upload progress.
            RequestEngineImpl.getInstance().uploadReport(getActivity(),object,pFileList,this,uiProgressRequestListener);
        }
    }
    UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean isDone) {
            // Percent is computed in long arithmetic with the multiply first: 512 of 2048 bytes
            // gives 51200 / 2048 = 25, shown as "25%".
            LodDialogClass.showCustomCircleProgressDialog(getActivity(),100L * bytesWrite / contentLength + "%");
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        // The root view must be focusable and focused to receive key events, so the back key
        // reaches this listener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed and sent to ifGoBack; the down event and all
                // other keys pass on.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ifGoBack();
                    return true;
                }
                return false;
            }
        });
    }
}
