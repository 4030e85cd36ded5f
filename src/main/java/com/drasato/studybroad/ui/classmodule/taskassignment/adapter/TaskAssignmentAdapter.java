/*
 * Binds a list of task assignment entries to rows of item_task_assigment, reusing recycled rows
 * through a Holder. Each row shows the class name, task name, creation time and teacher. The row
 * then takes one of two shapes, depending on the entry's group ID. Without a group ID it shows a
 * styled finished/total count and the performance field; with one it shows the report link and a
 * line instead. The list passed in must be non-null, and the adapter reads it live for the count
 * and the items.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.TaskAssignmentData;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.StringUtils;

import java.util.List;

public class TaskAssignmentAdapter extends BaseAdapter {
    private Context context;
    private List<TaskAssignmentData.DataBean.TaskListBean> tadList;

    public TaskAssignmentAdapter(Context context, List<TaskAssignmentData.DataBean.TaskListBean> tadList) {
        this.context = context;
        this.tadList = tadList;
    }

    @Override
    public int getCount() {
        return tadList.size();
    }

    @Override
    public Object getItem(int position) {
        return tadList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_task_assigment, null);
            holder.tv_labName = (TextView) convertView.findViewById(R.id.tv_labName);    //班级名字
            holder.tv_taskName = (TextView) convertView.findViewById(R.id.tv_taskName);    //任务名字
            holder.tv_creat_time = (TextView) convertView.findViewById(R.id.tv_creat_time);    //创建时间
            holder.tv_teacherName = (TextView) convertView.findViewById(R.id.tv_teacherName);    //老师名字
            holder.tv_completionRate = (TextView) convertView.findViewById(R.id.tv_completionRate);    //完成人数
            holder.tv_check_reports = (TextView) convertView.findViewById(R.id.tv_check_reports);    //查看报告
            holder.tv_performance = (TextView) convertView.findViewById(R.id.tv_performance);    //绩效考核
            holder.ic_spline = convertView.findViewById(R.id.ic_spline);    //实线
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // An empty class name hides the view rather than leaving stale text from a recycled row.
        if (!StringUtils.isEmpty(tadList.get(position).getLabName())) {
            holder.tv_labName.setText(tadList.get(position).getLabName());
            holder.tv_labName.setVisibility(View.VISIBLE);
        } else {
            holder.tv_labName.setVisibility(View.GONE);
        }
        if (!StringUtils.isEmpty(tadList.get(position).getTaskName())) {
            holder.tv_taskName.setText(tadList.get(position).getTaskName());
        }
        // createTime arrives as a string and is parsed with Long.valueOf before CalendarUtil
        // formats it, so a non-numeric value throws NumberFormatException.
        holder.tv_creat_time.setText(CalendarUtil.timestampToDate(Long.valueOf(tadList.get(position).getCreateTime())));
        if (!StringUtils.isEmpty(tadList.get(position).getTeacherName())) {
            holder.tv_teacherName.setText(tadList.get(position).getTeacherName());
        }
        // Entries without a group ID get the finished/total count. For a finished count of "12"
        // and a total of "30" the text is "12/30": style0 covers 0–2 ("12"), style2 covers the
        // slash at 2–3, and style1 covers 3–5 ("30"). All offsets come from the length of the
        // finished count's string, so that count may have any number of digits.
        if (TextUtils.isEmpty(tadList.get(position).getGroupId())) {
            SpannableString styledText = new SpannableString(tadList.get(position).getTaskfinishCount() + "/" + tadList.get(position).getStudentCount());
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style0), 0, tadList.get(position).getTaskfinishCount().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style1), tadList.get(position).getTaskfinishCount().length() + 1, (tadList.get(position).getTaskfinishCount() + "/" + tadList.get(position).getStudentCount()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new TextAppearanceSpan(context, R.style.style2), tadList.get(position).getTaskfinishCount().length(), tadList.get(position).getTaskfinishCount().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tv_completionRate.setText(styledText, TextView.BufferType.SPANNABLE);

            // This shape hides the report link and the line and shows the count and the
            // performance field; the other branch does the reverse. Both branches set all four
            // views because rows are recycled between the two shapes.
            holder.tv_check_reports.setVisibility(View.GONE);
            holder.ic_spline.setVisibility(View.GONE);//实线
            holder.tv_completionRate.setVisibility(View.VISIBLE);//完成人数
            holder.tv_performance.setVisibility(View.VISIBLE);//绩效分数

        } else {
            // Group entries with no task name get a placeholder meaning "no group name".
            if (StringUtils.isEmpty(tadList.get(position).getTaskName())) {
                holder.tv_taskName.setText("无小组名称");
            }
            holder.tv_completionRate.setVisibility(View.GONE);//完成人数
            holder.tv_performance.setVisibility(View.GONE);//绩效分数
            holder.tv_check_reports.setVisibility(View.VISIBLE);//查看报告
            holder.ic_spline.setVisibility(View.VISIBLE);//实线


        }
        return convertView;
    }

    class Holder {
        public TextView tv_labName;    //班级名字
        public TextView tv_taskName;    //任务名字
        public TextView tv_creat_time;    //创建时间
        public TextView tv_teacherName;    //老师名字
        public TextView tv_completionRate;    //完成人数
        public TextView tv_performance;    //绩效考核
        public TextView tv_check_reports;    //查看报告

        public View ic_spline;//实线
    }
}
