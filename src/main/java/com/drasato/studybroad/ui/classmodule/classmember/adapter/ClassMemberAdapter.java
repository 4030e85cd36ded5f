/*
 * Binds a list of Member records to item_class_member rows for a list widget. setDataList swaps in
 * the list and triggers a redraw. getView reuses row views through a ViewHoler kept in each view's
 * tag, then fills in the name, an avatar and a status badge. The avatar is a loaded URL image when
 * one is present, otherwise a placeholder drawn from the name; the badge comes from the member's
 * enrolment flag and its in or out type code.
 */
package com.drasato.studybroad.ui.classmodule.classmember.adapter;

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
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.ui.classmodule.classmember.bean.Member;

import java.util.ArrayList;

public class ClassMemberAdapter extends BaseAdapter {

    private Context mCtx;
    private ArrayList<Member> dataList;

    public ClassMemberAdapter(Context ctx) {
        this.mCtx = ctx;
    }

    public void setDataList(ArrayList<Member> dataList) {
        if (dataList == null) {
            this.dataList = new ArrayList<Member>();
        }
        this.dataList = dataList;
        // Makes the list widget ask again for getCount and getView, so the new rows are drawn.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Returns 0 until a list has been set, so the widget can be attached before data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the member.
        return position;
    }

    /**
     * Caches the three child views of a row, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHoler {
        TextView tv_name;//名字
        UserImageView rl_icon;//头像
        ImageView ic_class_type;
    }

    @SuppressLint({"NewApi", "DefaultLocale"})
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoler holder = new ViewHoler();
        // A null convertView means no recycled row is available; otherwise the holder saved in its
        // tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_class_member, null);

            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
            holder.ic_class_type = (ImageView) convertView.findViewById(R.id.ic_class_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHoler) convertView.getTag();
        }

        Member item = dataList.get(position);
        if (item != null) {
            holder.tv_name.setText(item.getsName());
            String imgUrl = item.getIconUrl();
            String roleID = item.getRoleID();
            // Loads the avatar only for a non-empty URL that is not the literal text "null"; any
            // other value falls back to the name placeholder.
            if (!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)) {
                holder.rl_icon.setImageUrl(imgUrl);
            } else {
                // Picks one of five backgrounds by position, e.g. row 7 gives 7 % 5 = 2, but only
                // for isbind 1 or role "5"; the name is then drawn over it in white.
                if (1 == item.getIsbind() || "5".equals(roleID)) {
                    holder.rl_icon.setBG(position%5);
                }
                holder.rl_icon.setNameColor(mCtx.getResources().getColor(R.color.color_ffffff));
                holder.rl_icon.setImageName(item.getsName());
            }
        }
        // getbValid returns "0" for a missing value, so a member with no enrolment flag takes the
        // off-roll branch.
        if (item.getbValid().equals("1")) {//在册
            if (item.getnInType().equals("2") || item.getnInType().equals("4")) {//转转
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_cha);
            } else {
                // Hiding the badge explicitly matters because the row may be recycled from a
                // member that showed one.
                holder.ic_class_type.setVisibility(View.GONE);
            }

        } else {//离册  态度：1.正常  2.转校  3.退学  4.延迟  5.劝退
            // Out types "2", "3" and "4" each pick their own badge; "0", "1", "5" and any other
            // code hide it.
            if (item.getnOutType().equals("2")) {//转校
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
            } else if (item.getnOutType().equals("3")) {//退学
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_tui);
            } else if (item.getnOutType().equals("4")) {//延期
                holder.ic_class_type.setVisibility(View.VISIBLE);
                holder.ic_class_type.setImageResource(R.drawable.ic_class_yan);
            } else {
                holder.ic_class_type.setVisibility(View.GONE);
            }
        }

        return convertView;
    }


}
