/*
 * Fills the class list rows from a list of maps. getView inflates a row once and caches its views
 * in a Holder stored on the view's tag. On every call it rewrites every field from the map at that
 * position, so a recycled row never keeps text from an earlier class.
 */
package com.drasato.studybroad.ui.classmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

import java.util.HashMap;
import java.util.List;

/**
 * Class list rows. Each map holds sCode, sName, dtBeginDate, dtEndDate, stuNum and isMerge
 * ("1" shows the merged-class icon); classStatus ("0" 上课中, "1" 未开课, "2" 已结课) is shown only
 * after setStateShow(true), as the search results mix all three states.
 */
public class ClassListViewAdapter extends BaseAdapter {
    /**
     * Held by reference, so the caller's later changes to the list show up after
     * notifyDataSetChanged.
     */
    private List<HashMap<String, Object>> mList;
    private Context mContext;
    private boolean mStateShow;

    /**
     * Found once per inflated row and reused through the view tag, so scrolling doesn't repeat
     * findViewById.
     */
    class Holder {
        TextView tv_class_number;
        TextView tv_class_name;
        TextView tv_class_starttime;
        TextView tv_class_endtime;
        TextView tv_class_population;
        TextView tv_class_state;
        ImageView iv_classsmerging;
    }

    public ClassListViewAdapter(List<HashMap<String, Object>> list, Context context) {
        this.mList = list;
        this.mContext = context;
    }

    public void setStateShow(boolean stateShow) {
        this.mStateShow = stateShow;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_list, null);
            holder.tv_class_number = (TextView) convertView.findViewById(R.id.tv_class_number);
            holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
            holder.tv_class_starttime = (TextView) convertView.findViewById(R.id.tv_class_starttime);
            holder.tv_class_endtime = (TextView) convertView.findViewById(R.id.tv_class_endtime);
            holder.tv_class_population = (TextView) convertView.findViewById(R.id.tv_class_population);
            holder.tv_class_state = (TextView) convertView.findViewById(R.id.tv_class_state);
            holder.iv_classsmerging = (ImageView) convertView.findViewById(R.id.iv_classsmerging);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        HashMap<String, Object> item = mList.get(position);
        // String.valueOf turns a missing key into the text "null".
        holder.tv_class_number.setText(String.valueOf(item.get("sCode")));
        holder.tv_class_name.setText(String.valueOf(item.get("sName")));
        holder.tv_class_starttime.setText(String.valueOf(item.get("dtBeginDate")));
        holder.tv_class_endtime.setText(String.valueOf(item.get("dtEndDate")));
        // An stuNum of 25 shows as 25人班.
        holder.tv_class_population.setText(item.get("stuNum") + "人班");
        // Calling equals on "1" also copes with a missing key. Only the String "1" shows the icon;
        // an Integer 1 does not.
        holder.iv_classsmerging.setVisibility("1".equals(item.get("isMerge")) ? View.VISIBLE : View.GONE);
        // Both branches set the visibility, because a recycled row keeps whatever visibility it
        // had on its last use.
        if (mStateShow) {
            holder.tv_class_state.setVisibility(View.VISIBLE);
            String status = String.valueOf(item.get("classStatus"));
            // Any status other than "0" or "1", including a missing one, reads 已结课.
            holder.tv_class_state.setText("0".equals(status) ? "上课中" : "1".equals(status) ? "未开课" : "已结课");
        } else {
            holder.tv_class_state.setVisibility(View.GONE);
        }
        return convertView;
    }
}
