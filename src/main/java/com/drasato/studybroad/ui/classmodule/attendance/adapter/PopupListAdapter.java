/*
 * Lists class lessons in a popup, one row per lesson reading "第N课次" with N the lesson number;
 * lessonStatus 1 makes the text gray, other values black, and the row at the selected index turns
 * red. The selected index comes from the constructor or setSelectPosition, and setting the stored
 * class id redraws the rows.
 */
package com.drasato.studybroad.ui.classmodule.attendance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.classmodule.attendance.bean.ClassLesson;

import java.util.List;

public class PopupListAdapter extends BaseAdapter {
    private Context context;
    List<ClassLesson> data;
    private int position;
    private String classId = "0";
    /**
     * When true, getCount adds a leading slot whose getItem is null, shifting lessons down by one
     * (index 3 gives data.get(2)).
     */
    boolean isHasAll;

    public PopupListAdapter(Context context, List<ClassLesson> data, int position) {
        this.context = context;
        this.data = data;
        this.position = position;
    }

    public void setSelectPosition(int position) {
        // Only stores the index; nothing here calls notifyDataSetChanged.
        this.position = position;
    }

    @Override
    public int getCount() {
        return isHasAll ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return isHasAll ? (i == 0 ? null : data.get(i-1)) : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.popup_list_item, null);
        }
        TextView title = (TextView) view.findViewById(R.id.class_title);
        ClassLesson mydata = (ClassLesson) data
                .get(i);
        title.setText("第" + mydata.nLessonNo + "课次");

        if (mydata.lessonStatus == 1) {
            title.setTextColor(context.getResources().getColor(R.color.gray));
        } else {
            title.setTextColor(context.getResources().getColor(R.color.black));
        }

        // Runs after the status colors so the selected row is red whatever its lessonStatus.
        if (i == position) {
            title.setTextColor(context.getResources().getColor(R.color.red_default));
        }

        return view;
    }


    public void setClassId(String classId) {
        this.classId = classId;
        notifyDataSetChanged();
    }

    public String getClassId() {
        return this.classId;
    }
}
