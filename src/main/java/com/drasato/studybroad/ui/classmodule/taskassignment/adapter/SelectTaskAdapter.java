/*
 * Feeds a list of task name strings to an AdapterView, one row per string. Each row inflates
 * item_select_task, and recycled rows are reused through a Holder kept in the view's tag.
 */
package com.drasato.studybroad.ui.classmodule.taskassignment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

import java.util.List;

public class SelectTaskAdapter extends BaseAdapter {
    private Context context;
    private List<String> sdlist;

    public SelectTaskAdapter(Context context, List<String> sdlist) {
        this.context = context;
        this.sdlist = sdlist;
    }

    @Override
    public int getCount() {
        // The list given to the constructor must be non-null; the count follows the list's current
        // size.
        return sdlist.size();
    }

    @Override
    public Object getItem(int position) {
        return sdlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A fresh row inflates the layout and caches its TextView in the tag. A recycled row reads
        // the Holder back, and only its text is replaced.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_select_task, null);
            holder.tv_select_task = (TextView) convertView.findViewById(R.id.tv_select_task);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_select_task.setText(sdlist.get(position));

        return convertView;
    }

    class Holder {
        public TextView tv_select_task;    //任务名字


    }
}
