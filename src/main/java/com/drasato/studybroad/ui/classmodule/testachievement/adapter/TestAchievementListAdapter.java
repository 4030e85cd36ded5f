/*
 * Turns test achievement records into list rows. Each row has a summary line, a short test-type
 * tag, the test title and a creator label. The list given at construction is kept by reference and
 * must be non-null for getCount. Rows are reused through a Holder kept in each row's tag, and
 * every text field is rewritten on each call so recycled rows show only the current record.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.TaskAchievementData;

import java.util.List;

public class TestAchievementListAdapter extends BaseAdapter {

    private Context context;
    private List<TaskAchievementData.DataBean> tadList;

    public TestAchievementListAdapter(Context context, List<TaskAchievementData.DataBean> tadList){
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
        // Child views are looked up only when a row is first inflated; afterwards the holder comes
        // from the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_test_achievement,null);
            holder.tv_context = (TextView) convertView.findViewById(R.id.tv_context);
            holder.tv_task_lcName = (TextView) convertView.findViewById(R.id.tv_task_lcName);
            holder.tv_task_name = (TextView) convertView.findViewById(R.id.tv_task_name);
            holder.tv_createuser = (TextView) convertView.findViewById(R.id.tv_createuser);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Joins the lesson time, the lesson number and the teacher with " | " separators; for
        // lesson 3 this gives "time | 第3课次 | teacher".
        holder.tv_context.setText(tadList.get(position).getLessonTime()+" | 第"+tadList.get(position).getLessonNo()+"课次"+" | "+tadList.get(position).getTeacherName());
        // Shows only the first two characters of the test type name, so the name must have at
        // least two characters; otherwise substring throws StringIndexOutOfBoundsException.
        holder.tv_task_lcName.setText(tadList.get(position).getTestTypeName().substring(0,2));
        holder.tv_task_name.setText(tadList.get(position).getTitle());
        // The creator label is written when a creator is present and cleared otherwise.
        if(!StringUtils.isEmpty(tadList.get(position).getCreateUser())){
            holder.tv_createuser.setText("创建人："+tadList.get(position).getCreateUser());
        }else{
            holder.tv_createuser.setText("");
        }
        return convertView;
    }

    /**
     * Caches the four text views of a row for reuse across getView calls.
     */
    class Holder{
        public TextView tv_context;
        public TextView tv_task_lcName;
        public TextView tv_task_name;
        public TextView tv_createuser;

    }
}
