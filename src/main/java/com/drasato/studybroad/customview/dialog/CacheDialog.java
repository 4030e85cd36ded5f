/*
 * Presents a clear-cache dialog that can delete the image cache, the disk cache, both, or nothing,
 * and each choice goes to the CacheManager singleton before the dialog dismisses. Both
 * constructors inflate the same layout, look up the same six text views and register the dialog
 * itself as click listener for the four action views, so onClick dispatches by view id. setupView
 * reads the two cache sizes from CacheManager and turns them into megabyte labels for the two info
 * views.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.icu.text.DecimalFormat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.CacheManager;

public class CacheDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "CacheDialog";
    private Context context;
    private TextView mTvPictureInfo;
    private TextView mTvExamInfo;
    private TextView mTvClearPicture;
    private TextView mTvClearFile;
    private TextView mTvClearAll;
    private TextView mTvClearCancle;

    public CacheDialog(Context context) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.dialog_clear_cache);
        this.context = context;
        mTvPictureInfo = (TextView) this.findViewById(R.id.tv_more_picture_info);
        mTvExamInfo = (TextView) this.findViewById(R.id.tv_more_exam_info);
        mTvClearPicture = (TextView) this.findViewById(R.id.tv_more_clear_picture);
        mTvClearFile = (TextView) this.findViewById(R.id.tv_more_clear_file);
        mTvClearAll = (TextView) this.findViewById(R.id.tv_more_clear_all);
        mTvClearCancle = (TextView) this.findViewById(R.id.tv_more_clear_cancle);
        mTvClearPicture.setOnClickListener(this);
        mTvClearFile.setOnClickListener(this);
        mTvClearAll.setOnClickListener(this);
        mTvClearCancle.setOnClickListener(this);
    }

    /**
     * Same setup as the one-argument constructor, but with a caller-supplied theme in place of
     * MyDialog.
     */
    public CacheDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        setContentView(R.layout.dialog_clear_cache);
        mTvPictureInfo = (TextView) this.findViewById(R.id.tv_more_picture_info);
        mTvExamInfo = (TextView) this.findViewById(R.id.tv_more_exam_info);
        mTvClearPicture = (TextView) this.findViewById(R.id.tv_more_clear_picture);
        mTvClearFile = (TextView) this.findViewById(R.id.tv_more_clear_file);
        mTvClearAll = (TextView) this.findViewById(R.id.tv_more_clear_all);
        mTvClearCancle = (TextView) this.findViewById(R.id.tv_more_clear_cancle);
        mTvClearPicture.setOnClickListener(this);
        mTvClearFile.setOnClickListener(this);
        mTvClearAll.setOnClickListener(this);
        mTvClearCancle.setOnClickListener(this);
    }

    /**
     * Treats each cache size as bytes, converts it to megabytes by dividing by 1024 twice, and
     * formats it with one decimal place. For example, 1,572,864 bytes becomes 1.5, and the label
     * reads "图片缓存 1.5M".
     */
    private void setupView() {
        DecimalFormat df2 = new DecimalFormat("###0.0");
        double innerCacheSize = CacheManager.getInstance().getCacheSize(context);//图片缓存
        Log.e(TAG, " ++++++++++++++++++++++++  innerCacheSize = " + innerCacheSize);
        innerCacheSize = innerCacheSize / 1024 / 1024;
        Log.e(TAG, " ++++++++++++++++++++++++  innerCacheSize = " + innerCacheSize);
        String strImage = df2.format(innerCacheSize) + "M";
        Log.e(TAG, " +++++++++++++++++++++++++++++ strImage =  " + strImage);
        String showImageStr = "图片缓存 " + strImage;
        Log.e(TAG, " +++++++++++++++++++++++++++++ showImageStr =  " + showImageStr);
        getmTvPictureInfo().setText(showImageStr);

        double cacheExamSize = CacheManager.getInstance().getDiskCacheSize(context);
        Log.e(TAG, " ++++++++++++++++++++++++  cacheSize = " + cacheExamSize);
        cacheExamSize = cacheExamSize / 1024 / 1024;
        Log.e(TAG, " ++++++++++++++++++++++++  cacheSize = " + cacheExamSize);
        // The file-cache label is hidden rather than showing a zero size; INVISIBLE keeps its
        // space in the layout, so the other rows do not shift.
        if (cacheExamSize == 0) {
            getmTvExamInfo().setVisibility(View.INVISIBLE);
        } else {
            String strExam = df2.format(cacheExamSize);
            Log.e(TAG, " +++++++++++++++++++++++++++++ strExam =  " + strExam);
            // A size that is non-zero but rounds to "0.0" is hidden too: 40,000 bytes is about
            // 0.038 MB, which formats as "0.0".
            if (TextUtils.equals(strExam, "0.0")) {
                getmTvExamInfo().setVisibility(View.INVISIBLE);
            } else {
                String showFileStr = "资料缓存 " + strExam + "M";
                Log.e(TAG, " +++++++++++++++++++++++++++++ showFileStr =  " + showFileStr);
                getmTvExamInfo().setText(showFileStr);
            }
        }
    }

    /**
     * Accessors through which setupView reaches the two info views; the setters let callers swap
     * in other views.
     */
    public TextView getmTvPictureInfo() {
        return mTvPictureInfo;
    }

    public void setmTvPictureInfo(TextView mTvPictureInfo) {
        this.mTvPictureInfo = mTvPictureInfo;
    }

    public TextView getmTvExamInfo() {
        return mTvExamInfo;
    }

    public void setmTvExamInfo(TextView mTvExamInfo) {
        this.mTvExamInfo = mTvExamInfo;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the switch handles it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_more_clear_picture:
                CacheManager.getInstance().deleteImageCache();
                dismiss();
                break;
            case R.id.tv_more_clear_file:
                CacheManager.getInstance().deleteDiskCache();
                dismiss();
                break;
            // Clearing everything deletes the image cache first, then the disk cache, then
            // dismisses.
            case R.id.tv_more_clear_all:
                CacheManager.getInstance().deleteImageCache();
                CacheManager.getInstance().deleteDiskCache();
                dismiss();
                break;
            case R.id.tv_more_clear_cancle:
                dismiss();
                break;
        }
    }

}
