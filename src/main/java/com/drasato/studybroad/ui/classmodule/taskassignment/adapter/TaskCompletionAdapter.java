/*
 * Binds the student entries of a task's completion list to rows of item_task_completion. For each
 * row it picks an avatar, a status or score text and a class-change badge from string flags on the
 * entry. taskType decides whether a corrected task shows its score or only a corrected mark. A
 * null list gives zero rows.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.TaskCompletionData;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.tool.StringUtils;

import java.util.List;

public class TaskCompletionAdapter extends BaseAdapter {
    private Context mCtx;
    private List<TaskCompletionData.DataBean.NotCompletedListBean> dataList;
    private String taskType;
    private String projectCode;

    public TaskCompletionAdapter(Context context, List<TaskCompletionData.DataBean.NotCompletedListBean> dataList, String taskType, String projectCode) {
        this.mCtx = context;
        this.dataList = dataList;
        this.taskType = taskType;
        this.projectCode = projectCode;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi", "DefaultLocale"})
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A Holder is created on every call, but only the one built for a newly inflated row is
        // filled and stored; a recycled row swaps it for the Holder in the tag.
        ViewHoler holder = new ViewHoler();
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(
                    R.layout.item_task_completion, null);
            holder.tv_task_completion_score = (TextView) convertView.findViewById(R.id.tv_task_completion_score);
            holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
            holder.tv_task_completion_name = (TextView) convertView
                    .findViewById(R.id.tv_task_completion_name);
            holder.ic_class_type = (ImageView) convertView.findViewById(R.id.ic_class_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        // With an icon URL the avatar loads that image. Otherwise it shows the student's name on a
        // background index: position % 5 (0–4) for a non-zero UID, so row 7 gets 2, and 6 when the
        // UID is 0.
        if (!StringUtils.isEmpty(dataList.get(position).getIconUrl())) {
            holder.rl_icon.setImageUrl(dataList.get(position).getIconUrl());
        } else {

            holder.rl_icon.setImageName(dataList.get(position).getStudentName());


            if (dataList.get(position).getUID() != 0) {
                holder.rl_icon.setBG(position % 5);
            } else {
                holder.rl_icon.setBG(6);
            }
        }


        TaskCompletionData.DataBean.NotCompletedListBean item = dataList.get(position);

        if (item != null) {
            // The score text is cleared first, so a recycled row does not keep the previous
            // student's status when no branch below sets it.
            holder.tv_task_completion_score.setText("");
            // Only entries whose needCorrect is non-empty and not "0" show a status. An
            // isCorrected of "0" gives the red not-corrected label. Otherwise a non-empty
            // totalScore gives text such as "85分" in black; task types "2" and "4" replace that
            // text with a corrected label but keep the black colour.
            if (!TextUtils.isEmpty(item.getNeedCorrect()) && !item.getNeedCorrect().equals("0")) {    //需要批改
                if (dataList.get(position).getIsCorrected().equals("0")) {
                    holder.tv_task_completion_score.setText("未批改");
                    holder.tv_task_completion_score.setTextColor(mCtx.getResources().getColor(R.color.red_default));

                } else {
                    if (!StringUtils.isEmpty(dataList.get(position).getTotalScore())) {

                        holder.tv_task_completion_score.setText(dataList.get(position).getTotalScore() + "分");
                        holder.tv_task_completion_score.setTextColor(mCtx.getResources().getColor(R.color.black));
                        if (taskType.equals("2") || taskType.equals("4")) {
                            holder.tv_task_completion_score.setText("已批改");
                        }
                    }
                }

            }

            holder.tv_task_completion_name.setText(dataList.get(position).getStudentName());
        }

        // For bValid "1", the nInType values "2" and "4" show ic_class_cha. For any other bValid,
        // the nOutType values "2", "3" and "4" show ic_class_zhuan, ic_class_tui and ic_class_yan.
        // Every other case hides the badge, so a recycled row loses any old one.
        if (item.getbValid().equals("1")) {
            if (item.getnInType().equals("2") || item.getnInType().equals("4")) {
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_cha);
            } else {
                holder.ic_class_type.setVisibility(View.GONE);
            }
        } else {
            if (item.getnOutType().equals("2")) {
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
            } else if (item.getnOutType().equals("3")) {
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_tui);
            } else if (item.getnOutType().equals("4")) {
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_yan);
            } else {
                holder.ic_class_type.setVisibility(View.GONE);
            }
        }

        return convertView;


    }

    class ViewHoler {
        UserImageView rl_icon;
        TextView tv_task_completion_name;
        TextView tv_task_completion_score;
        public ImageView ic_class_type;
    }
}
