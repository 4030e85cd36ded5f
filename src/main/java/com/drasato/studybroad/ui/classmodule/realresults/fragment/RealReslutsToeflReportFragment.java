/*
 * Collects one student's exam report and uploads it: an exam date, four section scores, a total
 * derived from them, and at most one photo. The fragment registers itself as the click listener
 * for its own views and for the picture and score popups, so onClick dispatches every tap on this
 * screen, including popup buttons. Score taps go through the popup to handleSelectedScore, which
 * recomputes the total. Photo results arrive in onActivityResult and feed pFileList and
 * setPicState. submit validates through prognosis and then sends the data, and onSuccessData
 * closes the screen with result 1001. The ifChange and ifPicChange flags decide whether leaving
 * asks for confirmation first.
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

public class RealReslutsToeflReportFragment extends BasePageFragment implements View.OnClickListener, DateSelectDialog.SelectedBirthdayListener {
    private LinearLayout mLLtRoot;

    private TwoTextViewWithArrow mTtwaDate;//考试日期
    private TwoTextViewWithArrow mTtwaListening;//听力
    private TwoTextViewWithArrow mTtwaReading;//阅读
    private TwoTextViewWithArrow mTtwaWriting;//写作
    private TwoTextViewWithArrow mTtwaSpeaking;//口语
    private TwoTextViewWithArrow mTtwaTotalScore;//总分
    private RelativeLayout mRltAddPic;
    private ImageView mIvPicShow;
    private ImageView mIvPicAdd;
    private View titleBack;
    private View titleRight;

    /**
     * Report bean read from the hosting activity's intent; submit takes studentUid from it, so it
     * must be non-null before submit runs.
     */
    private RealResultsListData.DataBean rrld;
    /**
     * Score picker popup; showScoreChoosePop returns early while this is null.
     */
    private ScorePopupWindows spw;
    /**
     * Row that opened the score popup; handleSelectedScore writes the picked value into it and
     * switches on its id, so it must be set before the confirm button is tapped.
     */
    private TwoTextViewWithArrow mTtwaScoreSelectView;

    /**
     * Name of the last camera capture, built from the current time in milliseconds; the camera
     * result reuses it to locate the photo in the image cache directory.
     */
    private String filename;
    private String mDate;
    private float mListeningScore;
    private float mReadingScore;
    private float mWritingScore;
    private float mSpeakingScore;
    /**
     * Reference strings that each picked score is compared against to decide whether the form
     * changed.
     */
    private String writScore, readScore, listenScore, speakScore;
    /**
     * Set when the date or any score differs from its reference value; together with ifPicChange
     * it makes ifGoBack ask before leaving.
     */
    private boolean ifChange;
    /**
     * Recomputed by setPicState as "the picture list is non-empty".
     */
    private boolean ifPicChange;

    /**
     * Pictures sent with the report; the gallery path appends to it from a background thread, and
     * setPictureList replaces it outright.
     */
    private List<PictureData> pFileList = new ArrayList<>();
    private SelectPicPopupWindow sppWindow;
    private HintDialog hd;

    /**
     * A no-argument Handler binds to the looper of the thread that creates the fragment, so work
     * posted here runs there rather than on the compression thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            //此处可以更新UI
            switch (msg.what) {
                // Sent by the compression thread once every picked file has been added; the dialog
                // shown before compression closes here.
                case 1:
                    LodDialogClass.closeCustomCircleProgressDialog();
                    setPicState();
                    break;
                default:
                    break;
            }

        }

    };

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_toefl_report;
    }

    @Override
    protected void getIntentvalue() {
        // Unchecked cast: the extra must hold a RealResultsListData.DataBean, or a
        // ClassCastException is thrown.
        rrld = (RealResultsListData.DataBean) getActivity().getIntent().getSerializableExtra("RealResultsListData");
    }

    @Override
    protected void init() {
        // Passing this routes the popup's take-photo and pick-photo buttons to onClick.
        sppWindow = new SelectPicPopupWindow(getActivity(), this);
    }

    @Override
    protected void findViews() {
        // Lookups go through the activity's whole view hierarchy, so these ids must be present
        // there when this runs.
        mLLtRoot = (LinearLayout) getActivity().findViewById(R.id.llt_root);
        mTtwaDate = (TwoTextViewWithArrow) getActivity().findViewById(R.id.ttwa_date);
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
        // The same project code string is sent as projectCode in submit; the popup also reports
        // its buttons to onClick.
        spw = new ScorePopupWindows(getActivity(), this, "0101");
    }

    @Override
    protected void bindListener() {
        // Relies on findViews having filled these fields; the total-score row gets no listener
        // because its value is only derived.
        mTtwaListening.setOnClickListener(this);
        mTtwaReading.setOnClickListener(this);
        mTtwaWriting.setOnClickListener(this);
        mTtwaSpeaking.setOnClickListener(this);
        mTtwaDate.setOnClickListener(this);

        mIvPicAdd.setOnClickListener(this);
        mIvPicShow.setOnClickListener(this);
        titleBack.setOnClickListener(this);
        titleRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        Intent sra;
        switch (v.getId()) {

            case R.id.btn_take_photo:
                // 调用照相机
                getImageFromCamera();
                sppWindow.dismiss();
                break;
            case R.id.btn_pick_photo:
                intent = new Intent();
                intent.setClass(getActivity(), ImgFileListActivity.class);
                // Tells the gallery how many pictures are already held, with a cap of one.
                intent.putExtra("picturenum", pFileList.size());
                intent.putExtra("pmax", 1);
                // Request codes come from the fragment id cast to short, minus 1 for gallery, 2
                // for camera and 3 for browsing; for example, id 100 gives 99, 98 and 97, and
                // onActivityResult matches them the same way.
                startActivityForResult(intent, (short) getId() - 1);
                sppWindow.dismiss();
                break;
            case R.id.ll_bar_back:
                ifGoBack();
                break;

            case R.id.ll_bar_collect:
                submit();
                break;

            case R.id.ttwa_date:
                // The dialog starts at the date currently shown and reports the choice through
                // getSelectedBirthday.
                DateSelectDialog dateSelectDialog = new DateSelectDialog(getActivity(), this, mTtwaDate.getMessage());
                dateSelectDialog.showAtLocation(mLLtRoot, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.ttwa_listening:
                // Each section row opens the same popup; showScoreChoosePop records which row it
                // was.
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

            case R.id.iv_pic_show:

                sra = new Intent();
                sra.setClass(getActivity(), CommentPicBrowseActivity.class);
                sra.putExtra("position", 0);
                sra.putExtra("isShowDelete", true);
                Bundle bundle = new Bundle();
                // The browse activity receives the current list and may delete entries
                // (isShowDelete); its returned list comes back under request code getId() - 3.
                bundle.putSerializable("list", (Serializable) pFileList);
                sra.putExtras(bundle);
                startActivityForResult(sra, (short) getId() - 3);
                break;
            case R.id.iv_add:
                // Opens the photo source chooser, whose buttons arrive back here as btn_take_photo
                // and btn_pick_photo.
                sppWindow.showAtLocation((View) getActivity().findViewById(R.id.llt_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // 取消选择分数
            case R.id.scorepicker_cancel_tv:
                spw.dismiss();
                break;
            // Confirm in the score popup: the selected string is written into the row saved by
            // showScoreChoosePop.
            case R.id.scorepicker_true_tv:
                handleSelectedScore(spw.getSelectScore());
                break;
            default:
                break;
        }
    }

    protected void getImageFromCamera() {
        try {
            Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
            // The camera writes straight to this file in the image cache directory, so no image
            // data comes back in the result intent.
            filename = System.currentTimeMillis() + ".jpg";
            // 指定调用相机拍照后照片的储存路径
            Uri imageUri = Uri.fromFile(
                    new File(CacheManager.getInstance().getImageCachePath(), filename));
            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(getImageByCamera, (short) getId() - 2);
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity can handle the capture intent; the user only sees a
            // reminder.
            TeacherApplication.showRemind("请检查是否打开相机权限");
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // The gallery result is handled even without RESULT_OK, but only if it carries a "files"
        // string list.
        if (requestCode == (short) getId() - 1) {
            if (data != null) {
                final Bundle bundle = data.getExtras();
                if (bundle != null && bundle.getStringArrayList("files") != null) {

                    LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "图片压缩中...");

                    // Compression runs off the UI thread; each compressed path is wrapped as a
                    // PictureData with 0, and message 1 then refreshes the view on the handler's
                    // thread.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            ArrayList<String> listfile = bundle.getStringArrayList("files");
                            for (int j = 0; j < listfile.size(); j++) {
                                pFileList.add(new PictureData(new File(FileCompressUtils.compressImage(listfile.get(j))), 0));
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                }
            }

        } else if (requestCode == (short) getId() - 2 && resultCode == Activity.RESULT_OK) {
            // Only a successful capture is used; a cancelled camera leaves the list unchanged.
            addPictureListXJ();

        } else if (requestCode == (short) getId() - 3 && data != null) {
            // The browse screen returns the possibly shortened list, which replaces the current
            // one.
            setPictureList((List<PictureData>) data.getSerializableExtra("list"));
        }

    }


    /**
     * 添加图片 通过相机
     */
    public void addPictureListXJ() {
        // The compressed copy is what gets attached, while the media scan below is pointed at the
        // original capture path.
        File file = new File(FileCompressUtils.compressImage(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(CacheManager.getInstance().getImageCachePath() + "/" + filename));
        mediaScanIntent.setData(contentUri);
        getActivity().sendBroadcast(mediaScanIntent);
        pFileList.add(new PictureData(file, 0));

        setPicState();


    }

    /**
     * 更新图片列表
     */
    public void setPictureList(List<PictureData> list) {
        // The list is replaced rather than merged, so deletions made in the browser take effect.
        pFileList = list;
        setPicState();

    }

    @Override
    public void getSelectedBirthday(String birthday) {
        // A date equal to mDate does not mark the form as changed; any other date does.
        if (!birthday.equals(mDate)) {
            ifChange = true;
        }
        mTtwaDate.setMessage(birthday);
    }

    private void setPicState() {
        // The picture flag follows the list: deleting the last photo clears it, and after that
        // only ifChange can trigger the leave prompt.
        ifPicChange = pFileList.size() > 0;
        if (pFileList.size() > 0) {
            mIvPicShow.setVisibility(View.VISIBLE);
            mIvPicAdd.setVisibility(View.GONE);
            // Only the first picture is previewed; getObject must hold a File, as every path here
            // stores one.
            ImageLoaderManager.loadLocalImage(getActivity(), ((File) pFileList.get(0).getObject()).getAbsolutePath(), mIvPicShow, 0, 0);

        } else {
            mIvPicShow.setVisibility(View.GONE);
            mIvPicAdd.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 处理选择的分数
     *
     * @param scoreStr
     */
    private void handleSelectedScore(String scoreStr) {
        // The picked text is shown at once; parsing it with Float.valueOf afterwards throws if the
        // string is not numeric.
        mTtwaScoreSelectView.setMessage(scoreStr);
        double totalf = 0;
        switch (mTtwaScoreSelectView.getId()) {
            case R.id.ttwa_listening:
                if (!scoreStr.equals(listenScore)) {
                    ifChange = true;
                }
                mListeningScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_reading:
                if (!scoreStr.equals(readScore)) {
                    ifChange = true;
                }
                mReadingScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_writing:
                if (!scoreStr.equals(writScore)) {
                    ifChange = true;
                }
                mWritingScore = Float.valueOf(scoreStr);
                break;
            case R.id.ttwa_speaking:
                if (!scoreStr.equals(speakScore)) {
                    ifChange = true;
                }
                mSpeakingScore= Float.valueOf(scoreStr);
                break;
        }
        // An empty total means this is the first pick, so the stored float fields are summed and
        // unset sections count as 0; otherwise every row's text is parsed again, with empty rows
        // treated as 0.
        if (mTtwaTotalScore.getMessage().equals("")) {
            float total = mListeningScore + mReadingScore + mWritingScore + mSpeakingScore;
            int totalint = (int) total;
            float value = total - totalint;
            totalf = totalint;
            // The fractional part is rounded to the nearest half, with quarters going up: 97.2
            // gives 97, 97.3 gives 97.5 and 97.8 gives 98.
            if (value < 0.25) {
                totalf += 0;
            } else if (value >= 0.25 && value < 0.75) {
                totalf += 0.5;
            } else if (value >= 0.75) {
                totalf += 1;
            }

        }else {

            // Each shown value is re-read so the total reflects every row, including ones set
            // before this pick.
            float listen = "".equals(mTtwaListening.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaListening.getMessage());
            float read = "".equals(mTtwaReading.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaReading.getMessage());
            float writ = "".equals(mTtwaWriting.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaWriting.getMessage());
            float speak = "".equals(mTtwaSpeaking.getMessage()) ? Float.valueOf("0.0") : Float.valueOf(mTtwaSpeaking.getMessage());
            float total = listen + read + writ + speak;
            int totalint = (int) total;
            float value = total - totalint;
            totalf = totalint;
            if (value < 0.25) {
                totalf += 0;
            } else if (value >= 0.25 && value < 0.75) {
                totalf += 0.5;
            } else if (value >= 0.75) {
                totalf += 1;
            }

        }
        // "#.#" drops a trailing .0, so 98.0 displays as "98" and 97.5 as "97.5".
        DecimalFormat df = new DecimalFormat("#.#");
        mTtwaTotalScore.setMessage(df.format(totalf));
        dismissScoreChoosePop();
    }


    /**
     * 显示
     *
     * @param twoTextViewWithArrow
     */
    private void showScoreChoosePop(TwoTextViewWithArrow twoTextViewWithArrow) {
        if (spw == null) {
            return;
        }
        // Must be stored before the popup shows, because the confirm handler relies on it.
        mTtwaScoreSelectView = twoTextViewWithArrow;
        // Presets the picker to the row's current text.
        spw.goItem(twoTextViewWithArrow.getMessage());
        spw.showAtLocation(mLLtRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 隐藏
     */
    private void dismissScoreChoosePop() {
        if (spw != null) {
            spw.dismiss();
        }
    }

    /*
    评估
    */
    private boolean prognosis() {
        if (TextUtils.isEmpty(mTtwaDate.getMessage())) {
            TeacherApplication.showRemind("请选择考试日期");
            return false;
        }
        // DateUtils.compare_date returning 1 rejects the date, and the reminder says it is later
        // than today.
        int myDate = DateUtils.compare_date(mTtwaDate.getMessage(), DateUtils.getCurrentDate());
        if (myDate == 1) {
            TeacherApplication.showRemind("考试日期不能大于当前的日期");
            return false;
        }
        // All four sections must be filled; any empty one stops submission.
        if (TextUtils.isEmpty(mTtwaListening.getMessage()) || TextUtils.isEmpty(mTtwaListening.getMessage()) ||
                TextUtils.isEmpty(mTtwaReading.getMessage()) ||
                TextUtils.isEmpty(mTtwaWriting.getMessage()) ||
                TextUtils.isEmpty(mTtwaSpeaking.getMessage())) {
            TeacherApplication.showRemind("请填报四项分数");
            return false;
        }
        return true;
    }

    /*
    提交
     */
    public void submit() {
        if (prognosis()) {
            HashMap<String, Object> object = new HashMap<>();

            object.put("examDate", mTtwaDate.getMessage());
            // examType is always the integer 0 for this screen.
            object.put("examType", Integer.parseInt("0"));
            object.put("projectCode", "0101");
            if (!TextUtils.isEmpty(mTtwaListening.getMessage())) {
                object.put("listenScore", Float.parseFloat(mTtwaListening.getMessage()));
            }
            if (!TextUtils.isEmpty(mTtwaReading.getMessage())) {
                object.put("readScore", Float.parseFloat(mTtwaReading.getMessage()));
            }
            if (!TextUtils.isEmpty(mTtwaWriting.getMessage())) {
                object.put("writeScore", Float.parseFloat(mTtwaWriting.getMessage()));
            }
            if (!TextUtils.isEmpty(mTtwaSpeaking.getMessage())) {
                object.put("speakScore", Float.parseFloat(mTtwaSpeaking.getMessage()));
            }
            if (!TextUtils.isEmpty(mTtwaTotalScore.getMessage())) {
                object.put("totalScore", Float.parseFloat(mTtwaTotalScore.getMessage()));
            }
            // Throws if rrld is null, for example when the intent lacked the extra.
            object.put("studentUid", rrld.getUID());


            // The fragment itself receives the outcome through onSuccessData or onFailure, while
            // the listener updates the progress dialog during upload.
            RequestEngineImpl.getInstance().uploadReport(getActivity(), object, pFileList, this, uiProgressRequestListener);


        }
    }

    /**
     * 上传文件进度监控
     */
    UIProgressRequestListener uiProgressRequestListener = new UIProgressRequestListener() {
        @Override
        public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
            // Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as "25%".
            long progress = bytesWrite * 100L / contentLength;
            LodDialogClass.showCustomCircleProgressDialog(getActivity(), progress + "%");
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The root view needs focus to receive key events, which is why focus is requested on
        // every resume.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release of back is consumed and routed to ifGoBack; any other key
                // returns false so normal handling continues.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    ifGoBack();
                } else return false;
                return true;
            }
        });
    }

    /**
     * 显示提示框
     */
    private void showDialog() {

        // Confirm submits the pending report; cancel discards it and closes the screen.
        hd = new HintDialog(getActivity(), R.style.MyDialog, new HintDialog.DialogCallBack() {

            public void OkDown() {

                hd.dismiss();
                submit();

            }

            public void CancleDown() {
                hd.dismiss();
                getActivity().finish();
            }
        }, "", "成绩汇报未提交，是否提交？", "提交", "取消");

        hd.show();

    }

    @Override
    public void onSuccessData(String result, String type, String optDesc) {
        LodDialogClass.closeCustomCircleProgressDialog();

        JSONObject jsonObj = null;
        try {
            jsonObj = new JSONObject(result);
            // A missing "Result" key reads as false, which leaves the screen open.
            boolean Result = jsonObj.optBoolean("Result");
            if (Result) {
                // The result code 1001 together with an empty intent is what the calling screen
                // receives after a successful upload.
                Intent intent = new Intent();
                //把处理结果返回给上一个页面
                getActivity().setResult(1001, intent);
                //结束页面操作
                getActivity().finish();

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(String type, String baseBean) {
        // Only the progress dialog is closed; the form stays as it was so the user can retry.
        LodDialogClass.closeCustomCircleProgressDialog();
    }

    public void ifGoBack() {
        // Leaves immediately when nothing changed; otherwise it offers to submit first.
        if (ifChange || ifPicChange) {
            showDialog();
        } else {
            getActivity().finish();
        }
    }
}
