/*
 * Pops up a three-wheel picker for a minute count from 1 to 120, with one wheel per digit:
 * hundreds, tens and units. The constructor splits the starting value into digits, seeds the
 * wheels and attaches change listeners. Each listener stores its new digit and calls updateDays,
 * which narrows the tens and units ranges to keep the number in range, rebuilds num and refreshes
 * the label. Submitting passes num to the SelectedBirthdayListener, and dismissing with a value of
 * zero reports a cancel instead.
 */
package com.drasato.studybroad.customview.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.wheel.NumericWheelAdapter;
import com.drasato.studybroad.customview.wheel.OnWheelChangedListener;
import com.drasato.studybroad.customview.wheel.WheelView;

public class NumSelectDialog extends PopupWindow implements View.OnClickListener {
    private View mMenuView;
    private Context mContext;
    private ViewFlipper viewfipper;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private Button btn_submit;
    private DateNumericAdapter yearAdapter;
    private DateNumericAdapter monthAdapter;
    private DateNumericAdapter dayAdapter;
    /**
     * Current digits as strings, in order hundreds, tens and units despite the date names. They
     * start at "0", so an empty starting value gives "000".
     */
    private String mCurYear="0";
    private String mCurMonth="0";
    private String mCurDay="0";
    /**
     * Concatenated three-digit string such as "045". Callers receive it with its leading zeros,
     * and parseInt is applied wherever a plain number is needed.
     */
    private String num;
    /**
     * Prefix shown before the minute count in the label once a wheel changes; empty unless set
     * through setRightText.
     */
    private String rightText = "";
    SelectedBirthdayListener birthdaytListener;
    private View other;

    private TextView left_text;

    public NumSelectDialog(Context context,
                              SelectedBirthdayListener birthdaytListener, String age) {
        super(context);
        mContext = context;
        this.birthdaytListener = birthdaytListener;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dialog_date_select, null);
        other = mMenuView.findViewById(R.id.other);
        other.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });

        viewfipper = new ViewFlipper(context);
        viewfipper.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        year = (WheelView) mMenuView.findViewById(R.id.year);
        month = (WheelView) mMenuView.findViewById(R.id.month);
        day = (WheelView) mMenuView.findViewById(R.id.day);
        btn_submit = (Button) mMenuView.findViewById(R.id.submit);
        // The cancel button is hidden and this class is never set as its listener, so its taps do
        // not reach onClick.
        Button btn_cancel = (Button) mMenuView.findViewById(R.id.cancel);
        btn_cancel.setVisibility(View.GONE);
        left_text=(TextView) mMenuView.findViewById(R.id.left_text);
        left_text.setVisibility(View.VISIBLE);
        left_text.setText("请选择时间,范围1-120分钟");

        other = mMenuView.findViewById(R.id.other);
        btn_submit.setOnClickListener(this);
        // The backdrop view also routes to onClick, but its id matches no case there, so tapping
        // around the picker does nothing.
        other.setOnClickListener(this);

        // 每个字符对应一个滚轮：百位、十位、个位
        char[] stringArr = age.toCharArray();
        // Values shorter than three characters fill the wheels from the right. "45" gives tens 4
        // and units 5 with hundreds 0, and "7" gives units 7 only; for longer values only the
        // first three characters are read.
        if (!TextUtils.isEmpty(age)) {
            if (stringArr.length == 1) {
                mCurYear = "0";
                mCurMonth = "0";
                mCurDay = String.valueOf(stringArr[0]);
            } else if (stringArr.length == 2) {
                mCurYear = "0";
                mCurMonth = String.valueOf(stringArr[0]);
                mCurDay = String.valueOf(stringArr[1]);
            } else {
                mCurYear = String.valueOf(stringArr[0]);
                mCurMonth = String.valueOf(stringArr[1]);
                mCurDay = String.valueOf(stringArr[2]);
            }
        }
        num = mCurYear + mCurMonth + mCurDay;
        // The hundreds wheel offers only 0 and 1, since the largest count is 120.
        yearAdapter = new DateNumericAdapter(context, 0, 1, Integer.parseInt(mCurYear));
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(Integer.parseInt(mCurYear));
        year.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurYear = newValue + "";
                updateDays(year, month, day);
            }
        });
        monthAdapter = new DateNumericAdapter(context, 0, 9, Integer.parseInt(mCurMonth));
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(Integer.parseInt(mCurMonth));
        month.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurMonth = newValue + "";
                updateDays(year, month, day);
            }
        });
        dayAdapter = new DateNumericAdapter(mContext, 0, 9, Integer.parseInt(mCurDay));
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(Integer.parseInt(mCurDay));
        day.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mCurDay = newValue + "";
                updateDays(year, month, day);
            }
        });

        viewfipper.addView(mMenuView);
        // 100 * 60 * 1000 is 6,000,000 ms, so 100 minutes pass between flips; flipping starts in
        // showAtLocation.
        viewfipper.setFlipInterval(100 * 60 * 1000);

        // 设置弹出窗体的View
        this.setContentView(viewfipper);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不可获取焦点
        this.setFocusable(false);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x33000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);
        this.update();
        this.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                // A zero value is treated as a cancel on dismiss, for example "000" when no
                // starting value was given and no wheel was moved. parseInt reads a leading-zero
                // string like "045" as 45.
                if (Integer.parseInt(num) == 0) {
                    if (birthdaytListener != null) {
                        birthdaytListener.cancle();
                    }
                }
            }
        });
    }

    public String getRightText() {
        return rightText;
    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        viewfipper.startFlipping();
    }

    /**
     * Numeric wheel adapter with size-20 sans-serif text; each getItemText call records the
     * requested index in currentItem.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * Constructor
         *
         * @param context
         *            the current context
         * @param minValue
         *            the wheel min value
         * @param maxValue
         *            the wheel max value
         * @param current
         *            the current value
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue,
                                  int current) {
            super(context, minValue, maxValue);
            this.currentValue = current;
            setTextSize(20);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);

            Typeface font = Typeface.SANS_SERIF;
            view.setTypeface(font);
        }

        @Override
        public CharSequence getItemText(int index) {
            currentItem = index;
            return super.getItemText(index);
        }
    }

    /**
     * Rebuilds the tens and units adapters from the hundreds digit so the total stays within 1 to
     * 120, then recomputes num and the label. With hundreds 0, both wheels span 0 to 9. With
     * hundreds 1, tens is limited to 0 to 2, and at tens 2 the units wheel shrinks to only 0, so
     * the sole choice is 120.
     */
    private void updateDays(WheelView year, WheelView month, WheelView day) {
        if(mCurYear.equals("0")){

            monthAdapter = new DateNumericAdapter(mContext, 0, 9, Integer.parseInt(mCurMonth));
            month.setViewAdapter(monthAdapter);
            month.setCurrentItem(Integer.parseInt(mCurMonth));
            dayAdapter = new DateNumericAdapter(mContext, 0, 9, Integer.parseInt(mCurDay));
            day.setViewAdapter(dayAdapter);
            day.setCurrentItem(Integer.parseInt(mCurDay));
            // Moves the units wheel to 1 when hundreds and tens are both 0, so the picker does not
            // rest on 0 minutes.
            if(mCurDay.equals("0")&&mCurMonth.equals("0")){
                day.setCurrentItem(1);
            }
        }else if(mCurYear.equals("1")){
            if(Integer.parseInt(mCurMonth)<2){
                monthAdapter = new DateNumericAdapter(mContext, 0,2, Integer.parseInt(mCurMonth));
                month.setViewAdapter(monthAdapter);
                month.setCurrentItem(Integer.parseInt(mCurMonth));

                dayAdapter = new DateNumericAdapter(mContext, 0,9, Integer.parseInt(mCurDay));
                day.setViewAdapter(dayAdapter);
                day.setCurrentItem(Integer.parseInt(mCurDay));
            }else if(Integer.parseInt(mCurMonth)==2){
                dayAdapter = new DateNumericAdapter(mContext, 0,0, 0);
                day.setViewAdapter(dayAdapter);
                day.setCurrentItem(0);
                monthAdapter = new DateNumericAdapter(mContext, 0,2, Integer.parseInt(mCurMonth));
                month.setViewAdapter(monthAdapter);
                month.setCurrentItem(2);
            }else if(Integer.parseInt(mCurMonth)>2){
                monthAdapter = new DateNumericAdapter(mContext, 0,2, Integer.parseInt(mCurMonth));
                month.setViewAdapter(monthAdapter);
                month.setCurrentItem(0);
                dayAdapter = new DateNumericAdapter(mContext, 0,9, Integer.parseInt(mCurDay));
                day.setViewAdapter(dayAdapter);
                day.setCurrentItem(Integer.parseInt(mCurDay));
            }
        }

        num = mCurYear + mCurMonth + mCurDay;
        if (left_text != null) {
            // With rightText "时长" and digits 0, 4 and 5, the label reads "时长(45分钟)", replacing the
            // range prompt set in the constructor.
            left_text.setText(getRightText() + "(" + Integer.parseInt(num) + "分钟" + ")");
        }
    }

    @Override
    @Instrumented
    public void onClick(final View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.cancel:

                if (birthdaytListener != null) {
                    birthdaytListener.cancle();
                }
                break;
            // Hands over the three-digit string rather than a parsed number, and does not dismiss
            // the popup.
            case R.id.submit:
                if (birthdaytListener != null) {
                    birthdaytListener.getSelectedBirthday(num);
                }
                break;

        }

    }

    /**
     * Receives the picker result: cancle fires on a dismiss with value zero, and
     * getSelectedBirthday gets num on submit.
     */
    public interface SelectedBirthdayListener {

        public void cancle();

        public void getSelectedBirthday(String time);

    }

}
