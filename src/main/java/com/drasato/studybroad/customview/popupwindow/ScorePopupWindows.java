/*
 * Shows a score picker built on a WheelMain wheel inside the scorepicker layout, taking the full
 * screen width but only the height its content needs. The project code is handed to
 * initScorePicker when the wheel is set up. The cancel and confirm views share the caller's single
 * click listener, so that listener tells them apart by view id and reads the choice through
 * getSelectScore, while goItem scrolls the wheel to a given score.
 */
package com.drasato.studybroad.customview.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.time.ScreenInfo;
import com.drasato.studybroad.customview.time.WheelMain;

public class ScorePopupWindows extends PopupWindow {

    private static final String TAG = "ScorePopupWindows";
    private WheelMain mWheelMain;
    private View mView;

    @SuppressLint("InflateParams")
    public ScorePopupWindows(Activity context, OnClickListener itemsOnClick, String prodjectcode) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = inflater.inflate(R.layout.scorepicker, null);
        mWheelMain = new WheelMain(mView, true);

        ScreenInfo screenInfo = new ScreenInfo(context);
        // The screen height is set on the wheel before initScorePicker runs, so it is already in
        // place while the picker is built.
        mWheelMain.screenheight = screenInfo.getHeight();
        mWheelMain.initScorePicker(prodjectcode);
        View canceltv = mView.findViewById(R.id.scorepicker_cancel_tv);
        View truetv = mView.findViewById(R.id.scorepicker_true_tv);

        canceltv.setOnClickListener(itemsOnClick);
        truetv.setOnClickListener(itemsOnClick);

        // 设置PopupWindow的View
        this.setContentView(mView);
        // 设置PopupWindow弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置PopupWindow弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置PopupWindow弹出窗体可点击
        this.setFocusable(true);
        // 设置PopupWindow弹出窗体动画效果
        this.setAnimationStyle(R.style.popwindow_anim_style);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        // 设置PopupWindow弹出窗体的背景
        this.setBackgroundDrawable(dw);

    }

    public String getSelectScore() {
        // Returns whatever score the wheel currently shows; the popup keeps no copy of its own.
        String selectscore = mWheelMain.getSelectScore();
        return selectscore;
    }

    /**
     * 跳转到某个分数的位置
     *
     * @param score
     */
    public void goItem(String score) {
        // WheelMain turns the score string into a wheel position, and the wheel is then moved to
        // it.
        int scoreposition = mWheelMain.getItem(score);
        mWheelMain.goCurrentItem(scoreposition);
    }

}
