/*
 * Shows lessons to pick from: each row has a lesson-number label, a teacher name, a date and a
 * mark that is visible only on selected entries. The list passed to the constructor is kept by
 * reference, so changes made to it appear after the owner calls notifyDataSetChanged. getCount
 * requires that list to be non-null. Rows are reused through a Holder stored in each row's tag.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.SelectTestAchievementLesson;

import java.util.List;

public class SelectTestAchievementLessonAdapter extends BaseAdapter {

    private Context context;
    private List<SelectTestAchievementLesson> sclist;

    public SelectTestAchievementLessonAdapter(Context context, List<SelectTestAchievementLesson> sclist){
        this.context = context;
        this.sclist = sclist;
    }

    @Override
    public int getCount() {
        return sclist.size();
    }

    @Override
    public Object getItem(int position) {
        return sclist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // The holder is built and its child views are looked up only when a row is inflated;
        // recycled rows take it back from the tag.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_testachievement_lesson,null);
            holder.iv_issubject = (ImageView) convertView.findViewById(R.id.iv_issubject);
            holder.tv_test_lesson = (TextView) convertView.findViewById(R.id.tv_test_lesson);
            holder.tv_test_creatuser = (TextView) convertView.findViewById(R.id.tv_test_creatuser);
            holder.tv_test_time = (TextView) convertView.findViewById(R.id.tv_test_time);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }
        // Visibility is set in both branches so that a recycled row does not keep the mark from an
        // earlier selected lesson.
        if(sclist.get(position).isSelect()){
            holder.iv_issubject.setVisibility(View.VISIBLE);
        }else{
            holder.iv_issubject.setVisibility(View.GONE);
        }
        // The lesson number is wrapped in the label, so lesson number 3 is shown as "第3课次".
        holder.tv_test_lesson.setText("第"+sclist.get(position).getNLessonNo()+"课次");
        holder.tv_test_creatuser.setText(sclist.get(position).getTeacherName());
        holder.tv_test_time.setText(sclist.get(position).getDtDate());
        return convertView;
    }


    /**
     * Holds a row's child views so that getView can fill them without searching the layout again.
     */
    class Holder{
        public ImageView iv_issubject;
        public TextView tv_test_lesson;
        public TextView tv_test_creatuser;
        public TextView tv_test_time;
    }
}
