/*
 * Exam-attendance selector for the student score screen. One value, studentScoreInCaseType, drives
 * the selected state of six fixed XML buttons and of a row of buttons built at runtime from a list
 * of SelectSubjectData. Both click paths, the fixed buttons in onClick and the generated ones in
 * MyClickListener, act only while isEdit is true. Each stores the new type, passes it through
 * setStudentScoreInCaseType to refresh visibility and selection, and then notifies the
 * StudentScoreInCaseInterface. A generated button's type is its item's LC_ID parsed as an integer,
 * and the switch over the fixed buttons reads that same number, so an LC_ID of "2" also selects
 * the fixed truant button.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectSubjectData;

import java.util.List;

/**
 * 学生得分界面考态
 */
public class StudentScoreInCaseView extends LinearLayout implements View.OnClickListener{
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_JOIN = 0;// 加入
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_LEAVE = 1;// 请假
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_TRUANT = 2;// 旷考
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_BELATE = 3;// 迟到
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_NONEED = 4;// 不需要
    public static final int STUDENTSCOREINCASE_CLICK_TYPE_OTHER = 5;// 其他
    private TextView tv_in_case_join, tv_in_case_leave, tv_in_case_truant, tv_in_case_belate, tv_in_case_noneed, tv_in_case_other;
    /**
     * Current attendance type. It starts at 0 (JOIN) and is overwritten by every accepted click
     * and every setStudentScoreInCaseType call.
     */
    private int studentScoreInCaseType = 0;
    private StudentScoreInCaseInterface scoreInCaseInterface;
    private Context mCtx;
    private LinearLayout llt_data;
    /**
     * Gate for all click handling and for the visibility rule in setStudentScoreInCaseType; it is
     * false until setIsEdit is called.
     */
    boolean isEdit;//是否可编辑
    private TextView tv_incase_title;//考态试卷类型
    /**
     * Items behind the generated buttons. Child i of llt_data is built from item i, and both the
     * selection loop and MyClickListener rely on that index match.
     */
    private List<SelectSubjectData> dataList;

    public StudentScoreInCaseView(Context context) {
        super(context);
        mCtx = context;
    }

    public StudentScoreInCaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public StudentScoreInCaseView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        llt_data = (LinearLayout) this.findViewById(R.id.llt_data);
        tv_incase_title = (TextView) this.findViewById(R.id.tv_incase_title);
        tv_in_case_join = (TextView) this.findViewById(R.id.tv_in_case_join);
        tv_in_case_leave = (TextView) this.findViewById(R.id.tv_in_case_leave);
        tv_in_case_truant = (TextView) this.findViewById(R.id.tv_in_case_truant);
        tv_in_case_belate = (TextView) this.findViewById(R.id.tv_in_case_belate);
        tv_in_case_noneed = (TextView) this.findViewById(R.id.tv_in_case_noneed);
        tv_in_case_other = (TextView) this.findViewById(R.id.tv_in_case_other);
    }

    /**
     * Lets callers set the title text directly; it returns null before inflation finishes.
     */
    public TextView getInCaseTitle() {
        return tv_incase_title;
    }


    private void initViews() {

    }

    private void bindListener() {
        tv_in_case_join.setOnClickListener(this);
        tv_in_case_leave.setOnClickListener(this);
        tv_in_case_truant.setOnClickListener(this);
        tv_in_case_belate.setOnClickListener(this);
        tv_in_case_noneed.setOnClickListener(this);
        tv_in_case_other.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // While not editable, every click is ignored, including the listener callback.
        if (isEdit) {
            if (v.getId() == R.id.tv_in_case_join) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_JOIN;
                setStudentScoreInCaseType(studentScoreInCaseType);
            } else if (v.getId() == R.id.tv_in_case_leave) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_LEAVE;
                setStudentScoreInCaseType(studentScoreInCaseType);
            } else if (v.getId() == R.id.tv_in_case_truant) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_TRUANT;
                setStudentScoreInCaseType(studentScoreInCaseType);
            } else if (v.getId() == R.id.tv_in_case_belate) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_BELATE;
                setStudentScoreInCaseType(studentScoreInCaseType);
            } else if (v.getId() == R.id.tv_in_case_noneed) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_NONEED;
                setStudentScoreInCaseType(studentScoreInCaseType);
            } else if (v.getId() == R.id.tv_in_case_other) {
                studentScoreInCaseType = STUDENTSCOREINCASE_CLICK_TYPE_OTHER;
                setStudentScoreInCaseType(studentScoreInCaseType);
            }
            // The listener is told the type only after the view state is updated, so a callback
            // that calls getStudentScoreInCaseType sees the new value.
            if (scoreInCaseInterface != null) {
                scoreInCaseInterface.studentScoreInCaseClick(studentScoreInCaseType);
            }

        }
    }

    public void setDataList(List<SelectSubjectData> dataList) {
        // Old generated buttons are always cleared first, so passing null or an empty list leaves
        // llt_data empty, and in that case the current type is not reapplied.
        llt_data.removeAllViews();
        this.dataList = dataList;
        if(dataList!=null&&dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                // getLC_ID must hold a decimal integer. Otherwise Integer.valueOf throws
                // NumberFormatException and the loop stops with only the earlier buttons added,
                // while dataList already points at the new list.
                int posType = Integer.valueOf(dataList.get(i).getLC_ID()).intValue();
                TextView textView = new TextView(mCtx);
                textView.setSingleLine();
                LinearLayout.LayoutParams layoutParams = null;
                // Names longer than three characters get weight 1.5 instead of 1, and with width 0
                // the row is split by weight. For example, one five-character name and one
                // two-character name take 60% and 40% of the row.
                if(dataList.get(i).getStSubjectName().length()>3){
                    layoutParams = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.5f);
                }else{
                    layoutParams = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                }
                // The first item gets the left-end background, the last gets the right-end one,
                // and the others get the middle one. A single-item list takes the left-end
                // background because the i==0 test wins.
                if(i==0){
                    textView.setBackgroundResource(R.drawable.attendance_left_bg);
                }else if(i==dataList.size()-1){
                    textView.setBackgroundResource(R.drawable.attendance_right_bg);
                }else{
                    textView.setBackgroundResource(R.drawable.attendance_center_bg);
                }
                textView.setLayoutParams(layoutParams);
                textView.setGravity(Gravity.CENTER);
                // The padding values are raw pixels, while setTextSize(14) below is in scaled
                // pixels.
                textView.setPadding(0,20,0,20);
                textView.setText(dataList.get(i).getStSubjectName());
                ColorStateList csl = mCtx.getResources().getColorStateList(
                        R.color.attendance_state_text_color);
                if (csl != null) {
                    textView.setTextColor(csl);
                }
                textView.setTextSize(14);
                // Each button carries its own index, so its listener can find its item in
                // dataList.
                textView.setOnClickListener(new MyClickListener(i));
                llt_data.addView(textView);
            }
            // Reapplies the stored type, so the new button whose LC_ID matches it shows as
            // selected right away.
            setStudentScoreInCaseType(studentScoreInCaseType);
        }

    }

    /**
     * 设置是否可编辑
     **/
    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /**
     * Stores the type, then sets visibility. The view is always shown while editable; otherwise it
     * is hidden only when the type is JOIN (0).
     */
    public void setStudentScoreInCaseType(int scoreInCaseType) {
        studentScoreInCaseType = scoreInCaseType;
        if (isEdit) {
            setVisibility(VISIBLE);
        } else {
            if (scoreInCaseType != STUDENTSCOREINCASE_CLICK_TYPE_JOIN) {
                setVisibility(VISIBLE);
            } else {
                setVisibility(GONE);
            }
        }
        if(dataList!=null&&dataList.size()>0) {
            for (int i = 0; i < dataList.size(); i++) {
                TextView textView =(TextView) llt_data.getChildAt(i);
                // The type and LC_ID are compared as strings, so type 3 selects only the child
                // whose LC_ID is exactly "3", and "03" never matches. The null checks cover
                // dataList holding more items than llt_data has children, as after setDataList
                // stopped early.
                if (dataList.get(i).getLC_ID().equals(String.valueOf(scoreInCaseType))) {
                    if (textView != null)
                        textView.setSelected(true);
                } else {
                    if (textView != null)
                        textView.setSelected(false);
                }
            }
        }
        // Only values 0 to 5 touch the six fixed buttons; any other type leaves their previous
        // selection in place.
        switch (scoreInCaseType) {
            case STUDENTSCOREINCASE_CLICK_TYPE_JOIN:
                tv_in_case_join.setSelected(true);
                tv_in_case_leave.setSelected(false);
                tv_in_case_truant.setSelected(false);
                tv_in_case_belate.setSelected(false);
                tv_in_case_noneed.setSelected(false);
                tv_in_case_other.setSelected(false);
                break;
            case STUDENTSCOREINCASE_CLICK_TYPE_LEAVE:
                tv_in_case_join.setSelected(false);
                tv_in_case_leave.setSelected(true);
                tv_in_case_truant.setSelected(false);
                tv_in_case_belate.setSelected(false);
                tv_in_case_noneed.setSelected(false);
                tv_in_case_other.setSelected(false);
                break;
            case STUDENTSCOREINCASE_CLICK_TYPE_TRUANT:
                tv_in_case_join.setSelected(false);
                tv_in_case_leave.setSelected(false);
                tv_in_case_truant.setSelected(true);
                tv_in_case_belate.setSelected(false);
                tv_in_case_noneed.setSelected(false);
                tv_in_case_other.setSelected(false);
                break;
            case STUDENTSCOREINCASE_CLICK_TYPE_BELATE:
                tv_in_case_join.setSelected(false);
                tv_in_case_leave.setSelected(false);
                tv_in_case_truant.setSelected(false);
                tv_in_case_belate.setSelected(true);
                tv_in_case_noneed.setSelected(false);
                tv_in_case_other.setSelected(false);
                break;
            case STUDENTSCOREINCASE_CLICK_TYPE_NONEED:
                tv_in_case_join.setSelected(false);
                tv_in_case_leave.setSelected(false);
                tv_in_case_truant.setSelected(false);
                tv_in_case_belate.setSelected(false);
                tv_in_case_noneed.setSelected(true);
                tv_in_case_other.setSelected(false);
                break;
            case STUDENTSCOREINCASE_CLICK_TYPE_OTHER:
                tv_in_case_join.setSelected(false);
                tv_in_case_leave.setSelected(false);
                tv_in_case_truant.setSelected(false);
                tv_in_case_belate.setSelected(false);
                tv_in_case_noneed.setSelected(false);
                tv_in_case_other.setSelected(true);
                break;
        }
    }

    public int getStudentScoreInCaseType() {
        return studentScoreInCaseType;
    }

    public void setStudentScoreInCaseInterface(StudentScoreInCaseInterface scoreInCaseInterface) {
        this.scoreInCaseInterface = scoreInCaseInterface;
    }

    public interface StudentScoreInCaseInterface {
        void studentScoreInCaseClick(int type);
    }

    class MyClickListener implements View.OnClickListener {

        /**
         * Index into both dataList and llt_data's children, fixed when the button is created.
         */
        int position;

        MyClickListener(int position) {
            this.position = position;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            if (isEdit) {
                // Deselects every generated button except the clicked one. The cast assumes
                // llt_data holds only the TextViews added by setDataList.
                for (int i = 0; i < llt_data.getChildCount(); i++) {
                    TextView textView = (TextView) llt_data.getChildAt(i);
                    if(position==i){
                        textView.setSelected(true);
                    }else{
                        textView.setSelected(false);
                    }
                }
                // The clicked item's LC_ID becomes the type. setStudentScoreInCaseType then
                // applies visibility and also selects the fixed button with that number; for
                // example, LC_ID "1" selects the leave button too.
                studentScoreInCaseType = Integer.valueOf(dataList.get(position).getLC_ID()).intValue();
                setStudentScoreInCaseType(studentScoreInCaseType);
                if (scoreInCaseInterface != null) {
                    scoreInCaseInterface.studentScoreInCaseClick(studentScoreInCaseType);
                }

            }
        }
    }



}
