/*
 * Vertical layout built in code, with a title TextView above a single-line numeric EditText.
 * Callers fill the field with setData, switch editing with setisEdit and read the typed text back
 * with getStudentScore.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 学生得分界面测试结果: a title and the score field, editable only in edit mode.
 */
public class StudentScoreResultView extends LinearLayout {

    private TextView tv_result_title;
    private EditText et_score;

    public StudentScoreResultView(Context context) {
        super(context);
        init(context);
    }

    public StudentScoreResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        // 12 dp in pixels, used for the title's left, top and right padding.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        tv_result_title = new TextView(context);
        tv_result_title.setText("学生测试结果");
        tv_result_title.setPadding(pad, pad, pad, 0);
        addView(tv_result_title);
        et_score = new EditText(context);
        et_score.setHint("请输入分数");
        // Digits with a decimal point, so half-point scores such as 6.5 can be typed.
        et_score.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        et_score.setSingleLine(true);
        addView(et_score, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Starts read-only until a caller enables editing.
        setisEdit(false);
    }

    public void setisEdit(boolean isEdit) {
        et_score.setEnabled(isEdit);
    }

    /**
     * A null score shows an empty field.
     */
    public void setData(String score) {
        et_score.setText(score == null ? "" : score);
    }

    public TextView getScoreResultTitleView() {
        return tv_result_title;
    }

    /**
     * Returns the raw text, which may be empty; no number check is done here.
     */
    public String getStudentScore() {
        return et_score.getText().toString();
    }
}
