/*
 * Shows a month calendar with the selected day's lessons listed below it. Each month page the
 * calendar creates triggers a request for that month. The reply is cached in ACache under the
 * first-of-month key, and analysisData turns it into per-day lesson counts for the calendar's hint
 * dots. If that month is the selected one, the selected day's lessons are also parsed into the
 * shared lessons list. Clicking a date clears the list and re-parses that month's cached reply
 * with hints off. The mCurrentSelect* fields must be set by initDate before replies arrive,
 * because replies are matched against them.
 */
package com.drasato.studybroad.ui.schedulemodule.fragment;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jeek.calendar.widget.calendar.CalendarUtils;
import com.jeek.calendar.widget.calendar.OnCalendarClickListener;
import com.jeek.calendar.widget.calendar.month.MonthView;
import com.jeek.calendar.widget.calendar.schedule.ScheduleLayout;
import com.jeek.calendar.widget.calendar.schedule.ScheduleRecyclerView;
import com.jimmy.common.base.app.BaseFragment;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.customview.RecyclerViewDivider;
import com.drasato.studybroad.network.RequestCallBackInterface;
import com.drasato.studybroad.network.RequestEngineImpl;
import com.drasato.studybroad.tool.ACache;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.schedulemodule.adapter.ScheduleAdapter;
import com.drasato.studybroad.ui.schedulemodule.bean.ScheduleListData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日程
 */

public class ScheduleFragment extends BaseFragment implements OnCalendarClickListener, View.OnClickListener {

    /**
     * This same instance is given to ScheduleAdapter, so it is only cleared or appended to, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<ScheduleListData.LessonsBean> lessons = new ArrayList<>();
    private ScheduleRecyclerView rvScheduleList;
    private ScheduleAdapter mScheduleAdapter;
    private TextView toptext, previous, next;
    private ScheduleLayout slSchedule;
    private RelativeLayout rLNoTask;
    /**
     * The month is stored 0-based, as Calendar.MONTH gives it, and every formatDate call adds 1.
     */
    private int mCurrentSelectYear;
    private int mCurrentSelectMonth;
    private int mCurrentSelectDay;
    private TextView tv_goToday;

    /**
     * Set once in initDate from the selected date. The analysisData parameter of the same name
     * shadows it.
     */
    private String toDay;

    public static ScheduleFragment getInstance() {
        return new ScheduleFragment();
    }

    @Nullable
    @Override
    protected View initContentView(LayoutInflater inflater, @Nullable ViewGroup container) {
        return inflater.inflate(R.layout.fragment_schedule, container, false);
    }

    @Override
    protected void bindView() {
        toptext = (TextView) searchViewById(R.id.toptext);
        previous = (TextView) searchViewById(R.id.previous);
        next = (TextView) searchViewById(R.id.next);
        tv_goToday = (TextView) searchViewById(R.id.tv_goToday);
        // Must be looked up before initScheduleList, which takes its recycler view from this
        // layout.
        slSchedule = (ScheduleLayout) searchViewById(R.id.slSchedule);
        rLNoTask = (RelativeLayout) searchViewById(R.id.rlNoTask);

        slSchedule.setOnCalendarClickListener(this);
        tv_goToday.setOnClickListener(this);
        initScheduleList();
    }

    @Override
    protected void initData() {
        super.initData();
        // Closed by the request callbacks in getLessionInfoOfMonth, on both success and failure.
        LodDialogClass.showCustomCircleProgressDialog(getActivity(), null, "加载中...");
        initDate();
    }

    @Override
    protected void bindData() {
        super.bindData();

    }

    private void initDate() {
        Calendar mCalendar = Calendar.getInstance();
        // Calendar.MONTH is 0-based, so for calendar month 2 the header gets 3, previous gets 2
        // and next gets 4.
        toptext.setText(Utils.getYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1));
        previous.setText(Utils.getYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH)));
        next.setText(Utils.getYearMonth(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 2));

        // Stores the 0-based month and today's day of month as the initial selection that replies
        // are compared against.
        setCurrentSelectDate(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DATE));

        toDay = StringUtils.formatDate(mCurrentSelectYear, mCurrentSelectMonth + 1, mCurrentSelectDay);

    }

    @Override
    public void onClickDate(int year, int month, int day) {
        // Uses the same offsets as initDate, because the click listener also gives a 0-based
        // month.
        toptext.setText(Utils.getYearMonth(year, month + 1));
        previous.setText(Utils.getYearMonth(year, month));
        next.setText(Utils.getYearMonth(year, month + 2));

        setCurrentSelectDate(year, month, day);
        // Clears the old day's rows before anything is parsed, so a date with no cached month
        // shows an empty list.
        lessons.clear();
        mScheduleAdapter.notifyDataSetChanged();
        if (null != getActivity()) {
            // Reads the reply that getLessionInfoOfMonth cached under the first-of-month key, and
            // passes isHint false since the hints were already set when it was fetched.
            String resultData = ACache.get(getActivity()).getAsString(StringUtils.formatDate(year, month + 1, 1));
            if (!TextUtils.isEmpty(resultData)) {
                analysisData(resultData, null, StringUtils.formatDate(year, month + 1, day), false);
            }
        }
    }

    @Override
    public void onPageChange(int year, int month, int day) {
        // Only refreshes the three month labels; the selection and the list stay on the last
        // clicked day.
        toptext.setText(Utils.getYearMonth(year, month + 1));
        previous.setText(Utils.getYearMonth(year, month));
        next.setText(Utils.getYearMonth(year, month + 2));
    }

    @Override
    public void instantiateItem(int year, int month) {
        // Passes the month unchanged, while the reply handler compares against mCurrentSelectMonth
        // + 1, so the selected month is matched only when this month is already 1-based.
        getLessionInfoOfMonth(StringUtils.formatDate(year, month, 1));
    }

    public void getLessionInfoOfMonth(final String dateParam) {
        RequestEngineImpl.getInstance().requestDate(getActivity(), dateParam, "", new RequestCallBackInterface() {
            @Override
            public void onSuccessData(String s, String typeRequest, String parameters) {
                if (null != getActivity()) {
                    // Guarded because the callback can arrive after the fragment has left its
                    // activity. The reply is still parsed either way.
                    ACache.get(getActivity()).put(dateParam, s);
                }

                //判断返回的是否是当前选中的月份
                if (dateParam.equals(StringUtils.formatDate(mCurrentSelectYear, mCurrentSelectMonth + 1, 1))) {
                    ((MonthView) slSchedule.getMonthCalendar().getMonthViews().get(500)).invalidate();
                    // Parses with the selected day's key. Only the response for the selected
                    // month rebuilds rows, but every response sets hints.
                    lessons.clear();
                    mScheduleAdapter.notifyDataSetChanged();
                    analysisData(s, dateParam, StringUtils.formatDate(mCurrentSelectYear, mCurrentSelectMonth + 1, mCurrentSelectDay), true);
                } else {
                    // Another month's reply only updates hint dots; a null toDay never equals a
                    // key, so no rows are added.
                    analysisData(s, dateParam, null, true);
                }
                // Closes the loading dialog on the first successful reply, whichever month it is
                // for.
                LodDialogClass.closeCustomCircleProgressDialog();
            }

            @Override
            public void onFailure(String typeRequest, String error) {
                // The dialog is closed on failure too; no cache or list change is made.
                LodDialogClass.closeCustomCircleProgressDialog();
            }

            @Override
            public void onErrorRsp(String response, String typeRequest) {

            }
        }, "");
    }

    /**
     * 解析返回数据
     *
     * @param resultData 返回的JSON数据
     * @param dateParam  返回值带的当前月的日期
     * @param toDay      当前选中的日期
     * @param isHint     日历日期是否显示提示小圆点
     */
    private void analysisData(String resultData, String dateParam, String toDay, boolean isHint) {
        JSONObject jsonObject;
        JSONArray array;
        try {
            // Result and Infomation are read only so that a reply missing either of them throws
            // and skips all parsing.
            jsonObject = new JSONObject(resultData);
            jsonObject.getString("Result");
            jsonObject.getString("Infomation");
            String strData = jsonObject.getString("Data");
            array = new JSONArray(strData);

            // Each array element maps one or more date keys to a day object that has a "lessons"
            // array.
            if (null != array && array.length() > 0) {
                Map<String, String> hasTask = new HashMap<>();
                String[] split = null;
                for (int i = 0; i < array.length(); i++) {
                    JSONObject hash = array.optJSONObject(i);
                    Iterator<String> iter = hash.keys();
                    String key = "";
                    while (iter.hasNext()) {
                        key = iter.next();
                        String values = hash.getString(key);

                        // Only the key equal to the selected day's formatted date adds rows to the
                        // list.
                        if (key.equals(toDay)) {
                            analysisLessons(values);
                        }

                        if (isHint) {
                            // The key is split into year, month and day, and the day part maps to
                            // that day's lesson count; a key whose third part is "07" with 3
                            // lessons stores "07" to "3".
                            split = key.split("-");
                            JSONObject lessionObject = new JSONObject(values);
                            String lessons = lessionObject.getString("lessons");
                            JSONArray jsonArray = new JSONArray(lessons);
                            hasTask.put(String.valueOf(split[2]), String.valueOf(jsonArray.length()));
                        }

                    }
                }
                // Year and month come from the last key read, so all keys in one reply are taken
                // to belong to the same month.
                if (isHint && null != split) {
                    CalendarUtils.getInstance(getContext()).addTaskHints(Integer.valueOf(split[0]), Integer.valueOf(split[1]), hasTask);
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad value, so rows or hints already collected stay.
            e.printStackTrace();
        }
        // Runs even after a parse error, showing the empty-day view whenever no lessons were
        // added.
        rLNoTask.setVisibility(lessons.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void analysisLessons(String strJson) {
        // Maps one day object onto ScheduleListData; only its lessons list is used.
        ScheduleListData sld = new Gson().fromJson(strJson, ScheduleListData.class);
        lessons.addAll(sld.getLessons());
        mScheduleAdapter.notifyDataSetChanged();
    }

    private void initScheduleList() {
        // Takes the recycler view built into ScheduleLayout, so the list stays inside the calendar
        // layout.
        rvScheduleList = slSchedule.getSchedulerRecyclerView();
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rvScheduleList.setLayoutManager(manager);
        // Adds a 1-pixel-thick black vertical divider between rows.
        rvScheduleList.addItemDecoration(new RecyclerViewDivider(
                FeedbackAPI.mContext, LinearLayoutManager.VERTICAL, 1,
                ContextCompat.getColor(FeedbackAPI.mContext, R.color.black)));
        // Gives the adapter the shared lessons list by reference.
        mScheduleAdapter = new ScheduleAdapter(mActivity, lessons);
        rvScheduleList.setAdapter(mScheduleAdapter);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_goToday:
                // Moves the layout back to today; any refresh of the list then depends on the
                // calendar's own callbacks.
                slSchedule.goToDay();
                break;
        }
    }

    /**
     * 设置当前选择时间
     *
     * @param year
     * @param month
     * @param day
     */
    private void setCurrentSelectDate(int year, int month, int day) {
        mCurrentSelectYear = year;
        mCurrentSelectMonth = month;
        mCurrentSelectDay = day;
    }

    /**
     * 更新主页时间提示布局
     */
    private void updateTaskHintUi(int lessonsSize) {
        // Adds or removes the dot on mCurrentSelectDay only, so the selection must already be set.
        if (lessonsSize == 0) {
            slSchedule.removeTaskHint(mCurrentSelectDay);
        } else {
            slSchedule.addTaskHint(mCurrentSelectDay);
        }
    }

    /**
     * 获取当前日历的位置 偏移量
     */
    public int getCurrentCalendarPosition() {
        // Returns the current page index of the month calendar's pager.
        return slSchedule.getMonthCalendar().getCurrentItem();
    }

}
