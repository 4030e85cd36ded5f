/*
 * Lets a teacher fill in and upload an IELTS score report for one student: exam date, category,
 * four band scores, a derived overall band and an optional picture. Every click goes through
 * onClick, including buttons inside the score and picture popups, which are built with this
 * fragment as their listener. Picture results come back in onActivityResult, matched by request
 * codes derived from the fragment id, and feed pFileList, which setPicState renders. The ifChange
 * and ifPicChange flags decide whether leaving asks for confirmation. submit validates through
 * prognosis, then hands a field map plus pFileList to the request engine, whose callbacks close
 * the progress dialog and finish on success.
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

public class RealResultsIeltsReportFragment extends BasePageFragment implements View.OnClickListener, DateSelectDialog.SelectedBirthdayListener {

    private LinearLayout mLLtRoot;
    private TwoTextViewWithArrow mTtwaDate;
    private TwoTextViewWithArrow mTtwaCategory;
    private TwoTextViewWithArrow mTtwaListening;
    private TwoTextViewWithArrow mTtwaReading;
    private TwoTextViewWithArrow mTtwaWriting;
    private TwoTextViewWithArrow mTtwaSpeaking;
    private TwoTextViewWithArrow mTtwaTotalScore;
    private RelativeLayout mRltAddPic;
    private ImageView mIvPicShow;
    private ImageView mIvPicAdd;
    private SelectPicPopupWindow sppWindow;
    private ScorePopupWindows spw;
    /**
     * Last band picked for each skill through the popup; they start at 0 and are only used for the
     * total while the total row is still empty.
     */
    private float mListeningScore;
    private float mReadingScore;
    private float mWritingScore;
    private float mSpeakingScore;
    /**
     * Row whose score popup is currently open; set in showScoreChoosePop and read in
     * handleSelectedScore to know which row receives the picked value.
     */
    private TwoTextViewWithArrow mTtwaScoreSelectView;
    /**
     * Pictures to upload with the report; only the first one is previewed, and the whole list is
     * replaced by whatever the image browser returns.
     */
    private List<PictureData> pFileList = new ArrayList<>();
    private View titleBack;
    private View titleRight;//保存按钮
    /**
     * Student record taken from the launching intent; submit reads its UID.
     */
    private RealResultsListData.DataBean rrld;
    private String mCategory;
    private String mDate;
    /**
     * Baseline strings that handleSelectedScore compares a newly picked score against before
     * setting ifChange.
     */
    private String listenScore;
    private String readScore;
    private String writScore;
    private String speakScore;
    /**
     * Name of the camera output file; it must persist between getImageFromCamera and
     * addPictureListXJ, which rebuilds the same path after the camera returns.
     */
    private String filename;
    /**
     * Set when a date or score differs from its baseline; it is never reset, so once set the back
     * path always asks for confirmation.
     */
    private boolean ifChange;
    private boolean ifPicChange;
    private HintDialog hd;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_ielts_report;
    }

    @Override
    protected void getIntentvalue() {
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {
        // Created once with this fragment as listener, so its take-photo and pick-photo buttons
        // arrive in onClick.
        sppWindow = new SelectPicPopupWindow(getActivity(), this);
    }

    @Override
    protected void findViews() {
        // Views are resolved through the activity rather than getView(), so these ids, including
        // the title bar buttons, must be reachable from the activity's view hierarchy.
        mLLtRoot = (LinearLayout) getActivity().findViewById(R.id.llt_root);
        mTtwaDate = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_date);
        mTtwaCategory = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_category);
        mTtwaListening = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_listening);
        mTtwaReading = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_reading);
        mTtwaWriting = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_writing);
        mTtwaSpeaking = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_speaking);
        mTtwaTotalScore = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_total_score);
        mRltAddPic = (RelativeLayout) getActivity().findViewById(R.id.rlt_add_pic);
        mIvPicShow = (ImageView) getActivity().findViewById(R.id.iv_pic_show);
        mIvPicAdd = (ImageView) getActivity().findViewById(R.id.iv_add);
        titleBack = getActivity().findViewById(R.id.ll_bar_back);
        titleRight = getActivity().findViewById(R.id.ll_bar_collect);
    }

    @Override
    public void initViews() {

    }

    @Override
    protected void bindListener() {
        mTtwaListening.setOnClickListener(this);
        mTtwaReading.setOnClickListener(this);
        mTtwaWriting.setOnClickListener(this);
        mTtwaSpeaking.setOnClickListener(this);
        mTtwaDate.setOnClickListener(this);
        mIvPicAdd.setOnClickListener(this);
        mIvPicShow.setOnClickListener(this);
        mTtwaCategory.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel button inside the score popup; the popup and the selected row are left as
            // they were.
            case R.id.scorepicker_cancel_tv:
                spw.dismiss();
                break;
            case R.id.scorepicker_true_tv:
                // Confirm button inside the score popup; the picked value is applied to the row
                // stored in mTtwaScoreSelectView.
                handleSelectedScore(spw.getSelectScore());
                break;
            case R.id.ttwa_date:
                // The dialog is seeded with the date currently shown; the chosen date comes back
                // through getSelectedBirthday.
                DateSelectDialog dateSelectDialog = new DateSelectDialog(getActivity(), this, mTtwaDate.getMessage());
                dateSelectDialog.showAtLocation(mLLtRoot, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ttwa_category:
                // The category uses the same popup class with a different key; handleSelectedScore
                // has no case for it, so only the row text changes, though the total is still
                // recomputed.
                showScoreChoosePop(mTtwaCategory);
                break;
            case R.id.ttwa_listening:
                showScoreChoosePop(mTtwaListening);
                break;
            case R.id.ttwa_reading:
                showScoreChoosePop(mTtwaReading);
                break;
            case R.id.ttwa_writing:
                showScoreChoosePop(mTtwaWriting);
                break;
            case R.id.ttwa_speaking:
                showScoreChoosePop(mTtwaSpeaking);
                break;
            case R.id.iv_add:
                sppWindow.showAtLocation((View) getActivity().findViewById(R.id.llt_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.iv_pic_show:
                Intent browseIntent = new Intent();
                browseIntent.setClass(getActivity(), CommentPicBrowseActivity.class);
                browseIntent.putExtra("position", 0);
                browseIntent.putExtra("isShowDelete", true);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable) pFileList);
                browseIntent.putExtras(bundle);
                // Request codes are the fragment id cast to short minus 1, 2 or 3 for gallery,
                // camera and browser; for example an id whose low 16 bits are 291 gives 290, 289
                // and 288.
                startActivityForResult(browseIntent, ((short) getId()) - 3);
                break;
            case R.id.ll_bar_back:     //返回
                ifGoBack();
                break;
            case R.id.ll_bar_collect:     //提交
                submit();
                break;
            case R.id.btn_pick_photo: // 选择图片
                Intent intent = new Intent();
                intent.setClass(getActivity(), ImgFileListActivity.class);
                // The picker receives the number of pictures already held and a maximum of one.
                intent.putExtra("picturenum", pFileList.size());
                intent.putExtra("pmax", 1);
                startActivityForResult(intent, ((short) getId()) - 1);
                sppWindow.dismiss();
                break;
            case R.id.btn_take_photo: // 拍照
                getImageFromCamera();
                sppWindow.dismiss();
                break;
        }
    }

    protected void getImageFromCamera() {
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A timestamp file name keeps each capture distinct; it is stored in the field because
            // the camera result does not carry it.
            filename = System.currentTimeMillis() + ".jpg";
            Uri imageUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath(), filename));
            // With EXTRA_OUTPUT the camera writes the image to this file, which is why the camera
            // branch of onActivityResult ignores the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, ((short) getId()) - 2);
        } catch (ActivityNotFoundException e) {
            TeacherApplication.showRemind("请检查是否打开相机权限");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == ((short) getId()) - 1) { // 图片路径
            if (data != null) {
                final Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // 选中的图片路径列表
                    final ArrayList<String> listfile = bundle.getStringArrayList("files");
                    // A result without a files list changes nothing.
                    if (listfile == null)
                        return;
                    // Compression runs off the main thread behind a progress dialog, so the UI
                    // stays responsive while large images are processed.
                    LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "图片压缩中...");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (int j = 0; j < listfile.size(); j++) {
                                // Each selected path is compressed and the file at the returned
                                // path is appended to pFileList.
                                pFileList.add(new PictureData(new File(FileCompressUtils.compressImage(listfile.get(j))), 0));
                            }
                            // Message 1 returns control to the handler, which closes the dialog
                            // and refreshes the preview on the handler's thread.
                            handler.sendEmptyMessage(1);
                        }
                    }
                    ).start();

                    return;
                }
            }
        } else if (requestCode == ((short) getId()) - 2) { // 照相
            // A cancelled capture leaves the list unchanged.
            if (resultCode == Activity.RESULT_OK) {
                addPictureListXJ();// 保存
            }
            return;
        } else if (requestCode == ((short) getId()) - 3) { // 大图
            if (data != null) {
                // The browser was opened with deletion enabled, so the returned list may be
                // shorter; it replaces pFileList entirely.
                List<PictureData> list = (List<PictureData>) data.getSerializableExtra("list");
                setPictureList(list);
            }
        }
    }

    public void addPictureListXJ() {
        // The compressed file is what gets uploaded, while the media scan below is pointed at the
        // original capture path.
        File compressedImageFile = new File(FileCompressUtils.compressImage(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        // 更新系统图库
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        // 添加到图片列表
        pFileList.add(new PictureData(compressedImageFile, 0));
        setPicState();
    }

    public void setPictureList(List<PictureData> list) {
        // Replaces the reference, so later additions go into the list the browser returned.
        this.pFileList = list;
        setPicState();
    }

    /**
     * Created without an explicit looper, so it binds to the thread that builds the fragment, and
     * setPicState runs there rather than on the compression thread.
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
     * 选择分数
     */
    private void handleSelectedScore(String scoreStr) {
        // The row text is set first so the recomputation below reads the new value when the total
        // row is not empty.
        mTtwaScoreSelectView.setMessage(scoreStr);
        switch (mTtwaScoreSelectView.getId()) {
            case R.id.ttwa_listening:
                if (!scoreStr.equals(listenScore))
                    ifChange = true;
                mListeningScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_reading:
                if (!scoreStr.equals(readScore))
                    ifChange = true;
                mReadingScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_writing:
                if (!scoreStr.equals(writScore))
                    ifChange = true;
                mWritingScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_speaking:
                if (!scoreStr.equals(speakScore))
                    ifChange = true;
                mSpeakingScore = Float.valueOf(scoreStr);
                break;
        }

        // While the total row is empty the average uses the stored floats, where unpicked skills
        // count as 0; otherwise all four displayed texts are reparsed, empty ones counting as 0.
        float total;
        if (mTtwaTotalScore.getMessage().equals("")) {
            total = (mListeningScore + mReadingScore + mWritingScore + mSpeakingScore) / 4;
        } else {
            float listen = "".equals(mTtwaListening.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaListening.getMessage());
            float read = "".equals(mTtwaReading.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaReading.getMessage());
            float writ = "".equals(mTtwaWriting.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaWriting.getMessage());
            float speak = "".equals(mTtwaSpeaking.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaSpeaking.getMessage());
            total = (listen + read + writ + speak) / 4;
        }
        // Worked examples: 6.5+7.0+6.0+7.5 = 27, /4 = 6.75, fraction 0.75 gives 7.0;
        // 6.5+6.5+6.0+6.0 = 25, /4 = 6.25, gives 6.5; 6.0+6.0+6.0+6.5 = 24.5, /4 = 6.125, gives
        // 6.0.
        int totalint = (int) total;
        float value = total - totalint;
        double totalf = totalint;
        if (value < 0.25) {
            totalf += 0.0;
        } else if (value >= 0.25 && value < 0.75) {
            totalf += 0.5;
        } else if (value >= 0.75) {
            totalf += 1;
        }
        DecimalFormat f = new DecimalFormat("#.#");
        //小数部分 <0.25 舍去，0.25~0.75 取 0.5，>=0.75 进 1
        mTtwaTotalScore.setMessage(totalf + "");
        dismissScoreChoosePop();
    }

    private void showScoreChoosePop(TwoTextViewWithArrow mScoreSelectView) {
        switch (mScoreSelectView.getId()) {
            case R.id.ttwa_category:
                // The popup key is the same project code sent as projectCode in submit, with a
                // suffix for the category list.
                spw = new ScorePopupWindows(getActivity(), this, "1515" + "category");
                break;
            default:
                spw = new ScorePopupWindows(getActivity(), this, "1515");
                break;
        }
        // Stored before showing so the confirm button knows which row to update.
        mTtwaScoreSelectView = mScoreSelectView;
        // The row's current text is passed to goItem before the popup is shown.
        spw.goItem(mScoreSelectView.getMessage());
        spw.showAtLocation(mLLtRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void dismissScoreChoosePop() {
        if (spw != null) {
            spw.dismiss();
        }
    }

    @Override
    public void getSelectedBirthday(String birthday) {
        // Only a date that differs from mDate marks the report as changed; the row is updated in
        // either case.
        if (!birthday.equals(mDate))
            ifChange = true;
        mTtwaDate.setMessage(birthday);
    }

    private void setPicState() {
        // The flag follows the list contents, so deleting every picture in the browser clears it
        // again.
        ifPicChange = pFileList.size() > 0;
        if (pFileList.size() > 0) {
            mIvPicShow.setVisibility(View.VISIBLE);
            mIvPicAdd.setVisibility(View.GONE);
            // Only the first picture is previewed; its object is expected to be a File.
            ImageLoaderManager.loadLocalImage(getActivity(), ((File) pFileList.get(0).getObject()).getAbsolutePath(), mIvPicShow, 0, 0);
        } else {
            mIvPicShow.setVisibility(View.GONE);
            mIvPicAdd.setVisibility(View.VISIBLE);
        }
    }

    public void ifGoBack() {
        // The confirm dialog is shown only when a date or score differs from the starting values,
        // or a picture was added. Otherwise the activity closes at once.
        if (ifChange || ifPicChange) {
            showDialog();
        } else {
            getActivity().finish();
        }
    }

    private void showDialog() {
        // OK submits; the activity then finishes only if the upload succeeds in onSuccessData.
        // Cancel discards the report and finishes at once.
        hd = new HintDialog(getActivity(), R.style.MyDialog, new HintDialog.DialogCallBack() {

            @Override
            public void OkDown() {
                // 确定后提交成绩
                hd.dismiss();
                submit();
            }

            @Override
            public void CancleDown() {
                hd.dismiss();
                getActivity().finish();
            }
        }, "", "成绩汇报未提交，是否提交？", "提交", "取消");
        hd.show();
    }

    /**
     * 填报的判断
     */
    private boolean prognosis() {
        // Checks run in order: date present, date not later than today, category chosen, then all
        // four scores; the first failure shows its reminder and the method returns false.
        boolean valid = false;
        if (TextUtils.isEmpty(mTtwaDate.getMessage())) {
            TeacherApplication.showRemind("请选择考试日期");
        } else {
            // A result of 1 from compare_date is treated as the chosen date being later than the
            // current date.
            int myDate = DateUtils.compare_date(mTtwaDate.getMessage(), DateUtils.getCurrentDate());
            if (myDate == 1) {
                TeacherApplication.showRemind("考试日期不能大于当前的日期");
            } else if (TextUtils.isEmpty(mTtwaCategory.getMessage())) {
                TeacherApplication.showRemind("请选择考试类别");
            } else if (TextUtils.isEmpty(mTtwaListening.getMessage())
                    || TextUtils.isEmpty(mTtwaListening.getMessage())
                    || TextUtils.isEmpty(mTtwaReading.getMessage())
                    || TextUtils.isEmpty(mTtwaWriting.getMessage())
                    || TextUtils.isEmpty(mTtwaSpeaking.getMessage())) {
                TeacherApplication.showRemind("请填报四项分数");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    public void submit() {
        if (prognosis()) {
            HashMap<String, Object> object = new HashMap<String, Object>();

            object.put("examDate", mTtwaDate.getMessage()); // 考试日期
            // The category text maps to an exam type: containing A gives 1, otherwise containing G
            // gives 2; A is tested first, and text with neither adds no examType.
            if (TextUtils.isEmpty(mTtwaCategory.getMessage())) {  // 考试类别
                object.put("examType", Integer.parseInt("0"));
            } else if (mTtwaCategory.getMessage().contains("A")) {
                object.put("examType", 1);
            } else if (mTtwaCategory.getMessage().contains("G")) {
                object.put("examType", 2);
            }
            object.put("projectCode", "1515");
            // Each score is parsed from the displayed text; empty rows are left out of the map.
            if (!TextUtils.isEmpty(mTtwaListening.getMessage())) {
                object.put("listenScore", Float.parseFloat(mTtwaListening.getMessage())); // 听力
            }
            if (!TextUtils.isEmpty(mTtwaReading.getMessage())) {
                object.put("readScore", Float.parseFloat(mTtwaReading.getMessage())); // 阅读
            }
            if (!TextUtils.isEmpty(mTtwaWriting.getMessage())) {
                object.put("writeScore", Float.parseFloat(mTtwaWriting.getMessage())); // 写作
            }
            if (!TextUtils.isEmpty(mTtwaSpeaking.getMessage())) {
                object.put("speakScore", Float.parseFloat(mTtwaSpeaking.getMessage())); // 口语
            }
            if (!TextUtils.isEmpty(mTtwaTotalScore.getMessage())) {
                object.put("totalScore", Float.parseFloat(mTtwaTotalScore.getMessage())); // 总分
            }

            object.put("studentUid", rrld.getUID());
            // The fragment is passed as the callback, so onSuccessData or onFailure receives the
            // response, and the listener drives the progress display.
            RequestEngineImpl.getInstance().uploadReport(getActivity(), object, pFileList, this, uiProgressRequestListener);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The root view takes focus and a key listener on every resume so the back key is caught
        // here and routed through ifGoBack.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled and consumed; other key events return false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ifGoBack();
                    return true;
                }
                return false;
            }
        });
    }

    UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
            // Multiplying before dividing keeps the integer percentage exact; for example 512 of
            // 2048 bytes gives 100*512/2048 = 25%.
            LodDialogClass.showCustomCircleProgressDialog(getActivity(), 100 * bytesWrite / contentLength + "%");
        }
    };

    @Override
    public void onFailure(String type, String infomation) {
        // Failure only closes the dialog, leaving the filled form on screen so it can be submitted
        // again.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    @Override
    public void onSuccessData(String response, String type, String parameters) {
        LodDialogClass.closeCustomCircleProgressDialog();
        try {
            JSONObject object = new JSONObject(response);
            // A true Result sets result code 1001 for the caller and closes the screen; false or
            // unparseable JSON leaves it open.
            boolean Result = object.optBoolean("Result");
            if (Result) {
                Intent intent = new Intent();
                getActivity().setResult(1001, intent);
                getActivity().finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
