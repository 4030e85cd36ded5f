/*
 * Shows a list of scheduled lessons, giving the row whose time span contains the moment the
 * adapter was built a red bar, and filling in times, class name, lesson number, address, subject
 * label and a merge icon. The adapter itself is the click listener of every row view: each bind
 * stores the row position as the view tag, and onClick reads it back to open
 * ClassParticularsActivity for that lesson's class.
 */
package com.drasato.studybroad.ui.schedulemodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.activity.ClassParticularsActivity;
import com.drasato.studybroad.ui.schedulemodule.bean.ScheduleListData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.ScheduleViewHolder> implements View.OnClickListener {

    private Context mContext;
    private List<ScheduleListData.LessonsBean> mlist;
    /**
     * Current time in milliseconds cut down to the minute, taken once in the constructor; it stays
     * 0 if parsing fails and is not refreshed while the list is shown.
     */
    private long currentInterval;

    public ScheduleAdapter(Context mContext, List<ScheduleListData.LessonsBean> mlist) {
        super();
        // Formatting to minute precision and parsing back drops seconds and milliseconds, so
        // 10:15:42.300 becomes 10:15:00.000, both in the device's default time zone.
        SimpleDateFormat dd = new SimpleDateFormat("yyyy-MM-dd-HH-mm");//设置日期格式
        try {
            currentInterval  = dd.parse( dd.format( new Date( System.currentTimeMillis() ) ) ).getTime();
        }catch (Exception e){
        }
        this.mContext = mContext;
        this.mlist = mlist;
    }

    @Override
    public ScheduleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_studyplan_main, parent, false);
        ScheduleViewHolder vh = new ScheduleViewHolder(view);
        // One listener serves every row, so it is attached once per created view and the row is
        // identified later from the view tag.
        view.setOnClickListener(this);
        return vh;
    }
    @Override
    public void onBindViewHolder(ScheduleViewHolder viewholer, int position) {
        // The tag is updated on every bind because the view may be reused for a different
        // position.
        viewholer.itemView.setTag(position);
        // Inclusive range test against the lesson's begin and end values, so a lesson starting
        // exactly at the current minute is marked; both branches set a color because recycled
        // views keep the previous one.
        if (currentInterval  >= mlist.get(position).getSectBegin()  && currentInterval <=   mlist.get(position).getSectEnd()){
            viewholer.view_redline.setBackgroundColor(mContext.getResources().getColor(R.color.red_default));
        }else{
            viewholer.view_redline.setBackgroundColor(mContext.getResources().getColor(R.color.gray_text_second));
        }
        viewholer.tv_class_number.setText(mlist.get(position).getClassCode());
        if (mlist.size() > 0) {
            String sdate = String.valueOf(mlist.get(position).getSectBegin());
            String edate = String.valueOf(mlist.get(position).getSectEnd());
            // Begin and end are passed to CalendarUtil.getStrTime as their decimal string form.
            viewholer.textview_plan_starttime.setText(CalendarUtil.getStrTime(sdate));
            viewholer.textview_plan_endtime.setText(CalendarUtil.getStrTime(edate));
            viewholer.textview_plan_title.setText(mlist.get(position).getClassName());
            viewholer.textview_plan_class_num.setText("第" + mlist.get(position).getLessonNo() + "课次");
            String sAddress = mlist.get(position).getSAddress();
            String sNameBr = mlist.get(position).getSNameBr();
            // Whichever of address and branch name is non-empty is shown; when both are present
            // they are joined address first, with no separator.
            if (StringUtils.isEmpty(sAddress)) {
                viewholer.textview_plan_address.setText("" + sNameBr);
            } else if (StringUtils.isEmpty(sNameBr)) {
                viewholer.textview_plan_address.setText("" + sAddress);
            } else {
                viewholer.textview_plan_address.setText(sAddress + sNameBr);
            }
            viewholer.linear_studyplan_content.setVisibility(View.VISIBLE);
            // For a teacher id equal to 学管 only the label name is shown; otherwise the label's
            // lesson number and count come first, for example 3/10课次 followed by the name, and
            // either way 暂无科目 stands in for an empty name.
            if (AppConfig.getConfig(mContext).getTeacherId().equals("学管")) {
                if (StringUtils.isEmpty(mlist.get(position).getLessonLabelName())) {
                    viewholer.tv_lessonlable.setText("暂无科目");
                } else {
                    viewholer.tv_lessonlable.setText(mlist.get(position).getLessonLabelName());
                }
            } else {
                viewholer.tv_lessonlable.setText(mlist.get(position).getLessonLabelNo() + "/" + mlist.get(position).getLessonLabelCount() + "课次 " + (StringUtils.isEmpty(mlist.get(position).getLessonLabelName()) ? "暂无科目" : mlist.get(position).getLessonLabelName()));
            }
            // The merge icon shows only when isMerge equals "1"; any other value hides it
            // explicitly, since recycled views would otherwise keep it visible.
            if (!StringUtils.isEmpty(mlist.get(position).getIsMerge()) && mlist.get(position).getIsMerge().equals("1")) {
                viewholer.iv_classsmerging.setVisibility(View.VISIBLE);
            }else{
                viewholer.iv_classsmerging.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mlist == null ? 0 : mlist.size();
    }

    class ScheduleViewHolder extends RecyclerView.ViewHolder {
        View view_redline;
        //课程
        TextView tv_class_number;
        ImageView iv_classsmerging;
        //开始和结束时间
        TextView textview_plan_starttime;
        TextView textview_plan_endtime;
        //课程标签
        TextView tv_lessonlable;
        //数学 第五课次
        TextView textview_plan_title, textview_plan_class_num;
        //上课地址
        TextView textview_plan_address;
        View linear_studyplan_content;
        //休息
        View rest_ll;

        public ScheduleViewHolder(View itemView) {
            super(itemView);
            textview_plan_starttime = (TextView) itemView.findViewById(R.id.textview_plan_starttime);
            textview_plan_endtime = (TextView) itemView.findViewById(R.id.textview_plan_endtime);
            textview_plan_title = (TextView) itemView.findViewById(R.id.textview_plan_title);
            textview_plan_class_num = (TextView) itemView.findViewById(R.id.textview_plan_class_num);
            textview_plan_address = (TextView) itemView.findViewById(R.id.textview_plan_address);
            tv_class_number = (TextView) itemView.findViewById(R.id.tv_class_number);
            tv_lessonlable = (TextView) itemView.findViewById(R.id.tv_lessonlable);
            iv_classsmerging = (ImageView) itemView.findViewById(R.id.iv_classsmerging);
            view_redline = itemView.findViewById(R.id.view_redline);
            rest_ll = itemView.findViewById(R.id.rest_ll);
            linear_studyplan_content = itemView.findViewById(R.id.linear_studyplan_content);
        }
    }
    //item Click
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        Intent intent = new Intent();
        intent.setClass(mContext, ClassParticularsActivity.class);
        // The tag set in onBindViewHolder gives the list index of the clicked row, and its class
        // id is sent under the key classId.
        intent.putExtra("classId", mlist.get((Integer) view.getTag()).getClassId());
        mContext.startActivity(intent);
    }
}
