/*
 * Full-screen PopupWindow that lets the user pick a date on three wheels and passes it to a
 * SelectedBirthdayListener. The constructor works out the preselected date, sets the year wheel
 * from mMinYear to the current year, fills the month wheel, then has updateDays size the day
 * wheel. Listeners on the year and month wheels keep the day wheel in step, and onClick handles
 * the buttons and the outside area, all of which dismiss.
 */
package com.drasato.studybroad.customview.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.wheel.NumericWheelAdapter;
import com.drasato.studybroad.customview.wheel.OnWheelChangedListener;
import com.drasato.studybroad.customview.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Bottom popup with year / month / day wheels. Confirm reports the date as "yyyy-MM-dd" and
 * closes; cancel or a tap above the panel closes without a report.
 */
public class DateSelectDialog extends PopupWindow implements View.OnClickListener {

    private static final int YEARS_BACK = 10;

    private Context mContext;
    private SelectedBirthdayListener mListener;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * First year on the year wheel: year item i stands for mMinYear + i.
     */
    private int mMinYear;

    /**
     * currentDate is "yyyy-MM-dd" to preselect; empty or unreadable preselects today.
     */
    public DateSelectDialog(Activity context, SelectedBirthdayListener listener, String currentDate) {
        super(context);
        mContext = context;
        mListener = listener;
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_date_select, null);
        year = (WheelView) view.findViewById(R.id.year);
        month = (WheelView) view.findViewById(R.id.month);
        day = (WheelView) view.findViewById(R.id.day);
        Button btn_submit = (Button) view.findViewById(R.id.submit);
        Button btn_cancel = (Button) view.findViewById(R.id.cancel);
        btn_submit.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        view.findViewById(R.id.other).setOnClickListener(this);

        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH) + 1;
        int curDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Only a dash-separated year, month and day pass the pattern; anything else keeps today's
        // values.
        if (currentDate != null && currentDate.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
            String[] parts = currentDate.split("-");
            curYear = Integer.parseInt(parts[0]);
            curMonth = Integer.parseInt(parts[1]);
            curDay = Integer.parseInt(parts[2]);
        }
        // Reaches back at least YEARS_BACK years, and further when the preselected year is older,
        // e.g. an input 15 years back starts the wheel there instead of 10 years back.
        mMinYear = Math.min(curYear, calendar.get(Calendar.YEAR) - YEARS_BACK);

        year.setViewAdapter(new NumericWheelAdapter(context, mMinYear, calendar.get(Calendar.YEAR)));
        year.setCurrentItem(curYear - mMinYear);
        month.setViewAdapter(new NumericWheelAdapter(context, 1, 12));
        month.setCurrentItem(curMonth - 1);
        // updateDays reads the year and month items to count the days, so it runs only after both
        // are set.
        updateDays();
        day.setCurrentItem(curDay - 1);

        // Only year and month changes resize the day wheel; a day change needs no update.
        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        year.addChangingListener(dayUpdater);
        month.addChangingListener(dayUpdater);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Dims the whole screen behind the panel with a translucent dark colour.
        setBackgroundDrawable(new ColorDrawable(0x33000000));
    }

    /**
     * The day wheel spans the days of the chosen month.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months are zero-based, like the month wheel's index, e.g. item 1 is February.
        calendar.set(mMinYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        // E.g. February of a leap year gives 29, so the wheel shows 1–29.
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setViewAdapter(new NumericWheelAdapter(mContext, 1, maxDays));
        // Clamps the day when moving to a shorter month, e.g. item 30 (the 31st) becomes item 29
        // (the 30th) in April.
        if (day.getCurrentItem() >= maxDays) {
            day.setCurrentItem(maxDays - 1);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Only the confirm button reports; month and day items are zero-based, hence the +1, and
        // the format pads them, e.g. items 2 and 4 give "-03-05".
        if (v.getId() == R.id.submit && mListener != null) {
            mListener.getSelectedBirthday(String.format(Locale.CHINA, "%04d-%02d-%02d",
                    mMinYear + year.getCurrentItem(), month.getCurrentItem() + 1, day.getCurrentItem() + 1));
        }
        // Every click, cancel and the outside area included, closes the popup.
        dismiss();
    }

    public interface SelectedBirthdayListener {
        void getSelectedBirthday(String date);
    }
}
