/*
 * Header of the student score screen, showing a student's avatar, name, gender icon and code, plus
 * a public/private sharing choice. setData fills the header from a StudentListBean. setIsEdit
 * chooses between the two-button sharing selector and a read-only text label, and setSecretState
 * writes the sharing value into whichever of the two is active. Because setSecretState branches on
 * isEdit, setIsEdit should be called first. Only the editable path records the choice that
 * getStudentScoreShareType returns.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;

/**
 * 学生得分界面学生基本信息
 */
public class StudentScoreStudentBaseDataView extends RelativeLayout implements View.OnClickListener {
    public static final int STUDENT_SCORE_SHARE_TYPE_PUBLIC = 0;// 公开
    public static final int STUDENT_SCORE_SHARE_TYPE_PRIVARY = 1;// 保密
    private TextView tv_student_secret, tv_pulbic, tv_privary;
    private LinearLayout llt_student_secret;
    /**
     * Last sharing choice made in edit mode; it is 0 (public) until then.
     */
    private int studentScoreShareType = 0;
    private boolean isEdit;
    private Context mCtx;
    private TextView tv_name, tv_workid;
    private ImageView iv_user_sex;
    private UserImageView headview;

    public StudentScoreStudentBaseDataView(Context context) {
        super(context);
        mCtx = context;
    }

    public StudentScoreStudentBaseDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public StudentScoreStudentBaseDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
    }

    @Override
    protected void onFinishInflate() {
        findViews();
        initViews();
        bindListener();
        super.onFinishInflate();
    }

    private void findViews() {
        headview = (UserImageView) this.findViewById(R.id.headview);
        llt_student_secret = (LinearLayout) this.findViewById(R.id.llt_student_secret);
        tv_pulbic = (TextView) this.findViewById(R.id.tv_pulbic);
        tv_privary = (TextView) this.findViewById(R.id.tv_privary);
        tv_student_secret = (TextView) this.findViewById(R.id.tv_student_secret);
        tv_name = (TextView) this.findViewById(R.id.tv_name);
        iv_user_sex = (ImageView) this.findViewById(R.id.iv_user_sex);
        tv_workid = (TextView) this.findViewById(R.id.tv_workid);
    }

    private void initViews() {

    }

    private void bindListener() {
        tv_pulbic.setOnClickListener(this);
        tv_privary.setOnClickListener(this);
    }

    /**
     * 设置是否可编辑
     **/
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Exactly one of the selector row and the read-only label is visible at a time.
        if (isEdit) {
            llt_student_secret.setVisibility(VISIBLE);
            tv_student_secret.setVisibility(GONE);
        } else {
            llt_student_secret.setVisibility(GONE);
            tv_student_secret.setVisibility(VISIBLE);
        }
    }

    public void setData(MidwkTestCorrectListData.DataBean.StudentListBean studentListBean) {
        String sName = studentListBean.getSName();
        String sCode = studentListBean.getSCode();
        int sex = studentListBean.getNGender();
        String headUrl = studentListBean.getIconUrl();
        // An empty or null name falls back to a placeholder label, and any gender value other than
        // 1 gets the woman icon.
        if (TextUtils.isEmpty(sName)) {
            tv_name.setText("暂无姓名");
        } else {
            tv_name.setText(sName);
        }
        if (sex == 1) {
            iv_user_sex.setImageResource(R.drawable.man_icon);
        } else {
            iv_user_sex.setImageResource(R.drawable.woman_icon);
        }
        // Without an avatar URL, the header calls setBG with index 0 when isbind is 1 and 6
        // otherwise. It then passes sName to setImageName even when sName is empty or null.
        if (!StringUtils.isEmpty(headUrl)) {
            headview.setImageUrl(headUrl);
        } else {
            if (studentListBean.isbind == 1) {
                headview.setBG(0);
            } else {
                headview.setBG(6);
            }
            headview.setImageName(sName);
        }
        // isbind 1 shows the student code; any other value shows an unbound label with a different
        // text color and background. Both colors are resolved through FeedbackAPI.mContext, not
        // through this view's own context.
        if (studentListBean.isbind == 1) {
            tv_workid.setText(sCode);
            tv_workid.setTextColor(FeedbackAPI.mContext.getResources().getColor(R.color.color_9ba2ad));
            tv_workid.setBackgroundResource(R.drawable.color_ffffff);
        } else {
            tv_workid.setText("未绑定");
            tv_workid.setTextColor(FeedbackAPI.mContext.getResources().getColor(R.color.color_ffffff));
            tv_workid.setBackgroundResource(R.drawable.ca485d_shap_bg);

        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // There is no isEdit check here. The two buttons sit inside llt_student_secret, which
        // setIsEdit hides when editing is off.
        if (v.getId() == R.id.tv_pulbic) {
            setSecretState(STUDENT_SCORE_SHARE_TYPE_PUBLIC);
        } else if (v.getId() == R.id.tv_privary) {
            setSecretState(STUDENT_SCORE_SHARE_TYPE_PRIVARY);
        }
    }

    /**
     * In edit mode, the chosen button is selected and the value is stored. In read-only mode, only
     * the label text changes and studentScoreShareType keeps its old value. Values other than 0
     * and 1 change nothing in either mode.
     */
    public void setSecretState(int shareType) {
        if (isEdit) {
            switch (shareType) {
                case STUDENT_SCORE_SHARE_TYPE_PUBLIC:
                    tv_pulbic.setSelected(true);
                    tv_privary.setSelected(false);
                    studentScoreShareType = STUDENT_SCORE_SHARE_TYPE_PUBLIC;
                    break;
                case STUDENT_SCORE_SHARE_TYPE_PRIVARY:
                    tv_pulbic.setSelected(false);
                    tv_privary.setSelected(true);
                    studentScoreShareType = STUDENT_SCORE_SHARE_TYPE_PRIVARY;
                    break;
            }
        } else {
            switch (shareType) {
                case STUDENT_SCORE_SHARE_TYPE_PUBLIC:
                    tv_student_secret.setText("公开");
                    break;
                case STUDENT_SCORE_SHARE_TYPE_PRIVARY:
                    tv_student_secret.setText("保密");
                    break;
            }
        }
    }

    public int getStudentScoreShareType() {
        return studentScoreShareType;
    }
}
