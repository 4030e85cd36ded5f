/*
 * Builds an upgrade dialog with a title, a message, a progress bar with a percentage label, and OK
 * and cancel buttons. The constructor sets the layout and finds the views, so the setters and
 * getters work before show(). Callers set the texts and buttons, then update progress through the
 * ProgressBar and TextView returned by the getters, because the dialog never changes them itself.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

/**
 * @desc自定义升级dialog
 */
public class SharkUpdateDialog extends Dialog {

    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 内容
     */
    private TextView mTvMessage;
    /**
     * 进度
     */
    private ProgressBar mProgress;
    /**
     * 进度百分比
     */
    private TextView mTvNum;
    /**
     * 取消
     */
    private Button mBtnCancle;
    /**
     * 确认
     */
    private Button mBtnOk;
    /**
     * 分割线
     */
    private View mVDialogDiliver;
    /**
     * 按钮分隔线
     */
    private View mVBtnDiliver;

    public SharkUpdateDialog(Context context) {
        // The no-title style comes first, then the layout and view lookup, the same order as
        // SharkConfirmDialog.
        super(context, R.style.Dialog_Notitle);
        setContentView(R.layout.shark_dialog_update);
        initView();
    }

    /**
     * init view
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.confirm_dialog_tv_title);
        mTvMessage = (TextView) findViewById(R.id.confirm_dialog_tv_msg);
        mBtnCancle = (Button) findViewById(R.id.confirm_dialog_btn_cancle);
        mBtnOk = (Button) findViewById(R.id.confirm_dialog_btn_ok);
        // These ids match the confirm dialog's, plus a button divider and the two progress views,
        // so the layout must define all of them.
        mVBtnDiliver = findViewById(R.id.confirm_dialog_btn_divider);
        mVDialogDiliver = findViewById(R.id.confirm_dialog_divider);
        mProgress = (ProgressBar) findViewById(R.id.update_progress);
        mTvNum = (TextView) findViewById(R.id.update_num);
    }

    /**
     * set title of dialog
     */
    public void setTitle(String title) {
        if (null != title) {
            mTvTitle.setText(title);
        }
    }

    /**
     * set message of dialog
     */
    public void setMessage(String message) {
        if (null != message) {
            mTvMessage.setText(message);
        }
    }

    /**
     * 设置确认按钮显示的内容与点击事件
     */
    public void setPdPositiveButton(String name, View.OnClickListener mOnClickListener) {
        if (null != name) {
            mBtnOk.setText(name);
        }
        if (mOnClickListener != null) {
            mBtnOk.setOnClickListener(mOnClickListener);
        }
        mVDialogDiliver.setVisibility(View.VISIBLE);
        mBtnOk.setVisibility(View.VISIBLE);
        // Along with the shared divider, the divider between the buttons is shown, even when only
        // this one button is set.
        mVBtnDiliver.setVisibility(View.VISIBLE);
    }

    /**
     * Gives out the inflated progress bar so the caller can set its progress directly.
     */
    public ProgressBar getmProgress() {
        return mProgress;
    }

    /**
     * Only replaces the field. The new ProgressBar is not added to the layout, so getmProgress
     * then returns a view the dialog shows only if the caller placed it there.
     */
    public void setmProgress(ProgressBar mProgress) {
        this.mProgress = mProgress;
    }

    public TextView getmTvNum() {
        return mTvNum;
    }

    public void setmTvNum(TextView mTvNum) {
        this.mTvNum = mTvNum;
    }

    /**
     * 设置取消按钮显示的内容与点击事件
     */
    public void setPdNegativeButton(String name, View.OnClickListener mOnClickListener) {
        if (null != name) {
            mBtnCancle.setText(name);
        }
        if (mOnClickListener != null) {
            mBtnCancle.setOnClickListener(mOnClickListener);
        }
        mVDialogDiliver.setVisibility(View.VISIBLE);
        mBtnCancle.setVisibility(View.VISIBLE);
        mVBtnDiliver.setVisibility(View.VISIBLE);
    }
}
