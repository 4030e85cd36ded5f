/*
 * Builds a reusable confirmation dialog with a title, a message and up to three buttons: OK,
 * cancel and no-hint. The constructors set the layout and look up the views at once, so callers
 * configure the dialog through the setters before showing it. Each button setter sets text and
 * listener, and callers choose which buttons appear with the setters or the two single-button
 * helpers.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

public class SharkConfirmDialog extends Dialog {

    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 内容
     */
    private TextView mTvMessage;
    /**
     * 取消
     */
    private Button mBtnCancle;
    /**
     * 确认
     */
    private Button mBtnOk;

    private View mVDialogDiliver;

    private Context context;

    /**
     * Optional third button. setNoHintButton shows it, and it is hidden together with the cancel
     * button.
     */
    private Button confirm_dialog_btn_nohint;

    /**
     * 构造方法
     */
    public SharkConfirmDialog(Context context) {
        // Setting the layout and finding the views inside the constructor lets any setter run
        // before show().
        super(context, R.style.Dialog_Notitle);
        setContentView(R.layout.shark_dialog_confirm);
        this.context = context;
        initView();
    }



    /**
     * Returns the Context given to the constructor, not the themed wrapper that
     * Dialog.getContext() returns.
     */
    public Context getActivityContext(){
        return context;
    }
    /**
     * 构造方法
     */
    public SharkConfirmDialog(Context context, int layoutId) {
        super(context, R.style.Dialog_Notitle);
        // layoutId must contain views with the same ids as the default layout. findViewById
        // returns null for any id it lacks, and the setter using that view then throws on first
        // call.
        setContentView(layoutId);
        this.context = context;
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.confirm_dialog_tv_title);
        mTvMessage = (TextView) findViewById(R.id.confirm_dialog_tv_msg);
        mBtnCancle = (Button) findViewById(R.id.confirm_dialog_btn_cancle);
        mBtnOk = (Button) findViewById(R.id.confirm_dialog_btn_ok);
        mVDialogDiliver = findViewById(R.id.confirm_dialog_divider);
        confirm_dialog_btn_nohint = (Button) findViewById(R.id.confirm_dialog_btn_nohint);
    }

    /**
     * 设置顶部标题
     */
    public void setTitle(String title) {
        if (null != title) {
            mTvTitle.setText(title);
        }
    }

    /**
     * 设置确认提示信息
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
        // A null name or listener leaves the current text or listener in place. Showing any button
        // also shows the shared divider.
        mVDialogDiliver.setVisibility(View.VISIBLE);
        mBtnOk.setVisibility(View.VISIBLE);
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
    }


    public void setNoHintButton(String name, View.OnClickListener mOnClickListener){
        if (null != name) {
            confirm_dialog_btn_nohint.setText(name);
        }
        if (mOnClickListener != null) {
            confirm_dialog_btn_nohint.setOnClickListener(mOnClickListener);
        }
        mVDialogDiliver.setVisibility(View.VISIBLE);
        confirm_dialog_btn_nohint.setVisibility(View.VISIBLE);
    }


    /**
     * 设置只显示一个按钮
     */

    public void setPdNegativeButtonInVisible() {
        // Hides both secondary buttons but leaves the OK button and divider as they are. The
        // button left is whatever the layout or setPdPositiveButton made visible.
        mBtnCancle.setVisibility(View.GONE);
        confirm_dialog_btn_nohint.setVisibility(View.GONE);
    }

    /**
     * 设置只有一个按钮的名称和点击事件
     */

    public void setmBtnOk(String name, View.OnClickListener mOnClickListener) {
        if (null != name) {
            mBtnOk.setText(name);
        }
        if (mOnClickListener != null) {
            mBtnOk.setOnClickListener(mOnClickListener);
        }
        // Unlike setPdPositiveButton, this never makes the OK button or divider visible. It only
        // sets text and listener and hides the other two buttons.
        mBtnCancle.setVisibility(View.GONE);
        confirm_dialog_btn_nohint.setVisibility(View.GONE);
    }
}
