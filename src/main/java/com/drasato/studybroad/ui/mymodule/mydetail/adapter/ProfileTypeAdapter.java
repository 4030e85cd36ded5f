/*
 * Adapts a list of ProfileType items to dropdown rows, and each item's selected flag decides how
 * its row looks. The list can be swapped later through setDataList, which also redraws. Rows are
 * recycled through a ViewHolder kept as the row's tag, and a null list counts as empty.
 */
package com.drasato.studybroad.ui.mymodule.mydetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.mymodule.mydetail.bean.ProfileType;

import java.util.List;

/**
 * Rows of the materials-category dropdown: the category name, with a check mark and the theme
 * colour on the selected one.
 */
public class ProfileTypeAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProfileType> mDataList;

    class ViewHolder {
        TextView tv_type_name;
        ImageView iv_type_selected;
    }

    public ProfileTypeAdapter(Context context, List<ProfileType> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    public void setDataList(List<ProfileType> dataList) {
        // The caller's list itself is kept, so flipping the selected flags on its items and
        // calling notifyDataSetChanged is enough to redraw.
        this.mDataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list, for example one passed to setDataList, yields no rows.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_profile_type, null);
            holder = new ViewHolder();
            holder.tv_type_name = (TextView) convertView.findViewById(R.id.tv_type_name);
            holder.iv_type_selected = (ImageView) convertView.findViewById(R.id.iv_type_selected);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProfileType item = mDataList.get(position);
        // Both branches below set colour and visibility, because a recycled row may still carry
        // the other state.
        holder.tv_type_name.setText(item.getsName());
        if (item.isSelected()) {
            holder.tv_type_name.setTextColor(mContext.getResources().getColor(R.color.titlecolor));
            holder.iv_type_selected.setVisibility(View.VISIBLE);
        } else {
            holder.tv_type_name.setTextColor(mContext.getResources().getColor(R.color.gray_text_first));
            // INVISIBLE still keeps the check mark's space in the row's layout.
            holder.iv_type_selected.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
