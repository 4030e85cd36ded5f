/*
 * Bottom navigation bar of the student score screen, with previous, next and complete buttons,
 * built from XML. onFinishInflate looks up the three child TextViews and registers this view as
 * their click listener. A click becomes one of the three BOTTOM_CLICK_TYPE constants and is passed
 * to the StudentScoreBottomInterface if one is set. setBottomState decides which buttons show for
 * a position within a list. It must run after inflation, because the TextView fields are null
 * until onFinishInflate.
 */
package com.drasato.studybroad.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;

/**
 * 学生得分界面弹出Layout
 */
public class StudentScoreBottomView extends LinearLayout implements View.OnClickListener{
    public static final int BOTTOM_CLICK_TYPE_PREVIOUS = 0;// 上一个
    public static final int BOTTOM_CLICK_TYPE_NEXT = 1;// 下一个
    public static final int BOTTOM_CLICK_TYPE_COMPLETE = 2;// 完成
    private TextView tv_previous,tv_next,tv_complete;
    /**
     * Receiver of the click types; while it is null, clicks are dropped without any callback.
     */
    private StudentScoreBottomInterface scoreBottomInterface;
    private Context mCtx;

    public StudentScoreBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCtx = context;
    }

    public StudentScoreBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCtx = context;
    }

    public StudentScoreBottomView(Context context) {
        super(context);
        mCtx = context;
    }

    @Override
    protected void onFinishInflate() {
        // The child lookup must come before bindListener, which dereferences the three fields it
        // fills.
        findViews();
        initViews();
        bindListener();
        super.onFinishInflate();
    }

    private void findViews() {
        tv_previous = (TextView) this.findViewById(R.id.tv_previous);
        tv_next = (TextView) this.findViewById(R.id.tv_next);
        tv_complete = (TextView) this.findViewById(R.id.tv_complete);
    }

    private void initViews() {

    }

    private void bindListener() {
        tv_previous.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        tv_complete.setOnClickListener(this);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before the id is routed.
        VdsAgent.onClick(this, v);
        if(v.getId() == R.id.tv_previous){
            if(scoreBottomInterface != null){
                scoreBottomInterface.studentScoreBottomClick(BOTTOM_CLICK_TYPE_PREVIOUS);
            }
        }else if(v.getId() == R.id.tv_next){
            if(scoreBottomInterface != null){
                scoreBottomInterface.studentScoreBottomClick(BOTTOM_CLICK_TYPE_NEXT);
            }
        }else if(v.getId() == R.id.tv_complete){
            if(scoreBottomInterface != null){
                scoreBottomInterface.studentScoreBottomClick(BOTTOM_CLICK_TYPE_COMPLETE);
            }
        }
    }

    /**
     * 设置底部状态
     * @param curPosition 当前位置
     * @param totalCount 总数
     */
    public void setBottomState(int curPosition,int totalCount){
        // An empty list hides the whole bar, and a single item shows only complete. For example,
        // with totalCount 5, position 0 shows only next, position 4 shows previous and complete,
        // and positions 1 to 3 show previous and next. A position outside 0..totalCount-1, such as
        // -1, falls into the middle case.
        if(totalCount == 0){
            setVisibility(View.GONE);
        }else if(totalCount == 1){
            setVisibility(View.VISIBLE);
            tv_previous.setVisibility(View.GONE);
            tv_complete.setVisibility(View.VISIBLE);
            tv_next.setVisibility(View.GONE);
        }else {
            setVisibility(View.VISIBLE);
            if(curPosition == 0){
                tv_previous.setVisibility(View.GONE);
                tv_complete.setVisibility(View.GONE);
                tv_next.setVisibility(View.VISIBLE);
            }else if(curPosition == totalCount - 1){
                tv_previous.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.VISIBLE);
                tv_next.setVisibility(View.GONE);
            }else {
                tv_previous.setVisibility(View.VISIBLE);
                tv_complete.setVisibility(View.GONE);
                tv_next.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setStudentScoreBottomInterface(StudentScoreBottomInterface scoreBottomInterface){
        this.scoreBottomInterface = scoreBottomInterface;
    }

    public interface StudentScoreBottomInterface {
        void studentScoreBottomClick(int type);
    }
}
