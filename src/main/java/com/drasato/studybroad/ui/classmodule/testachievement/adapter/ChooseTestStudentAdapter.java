/*
 * Adapts a list of class members into selectable rows, each showing a name, an avatar and a
 * selected or unselected mark. setDataList swaps in a new list and asks the attached view to
 * redraw. getView reuses rows through a ViewHoler kept in the row's tag and fills them from the
 * member at that position. getCount reports zero while no list has been set.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.adapter;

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
import java.util.List;

public class ChooseTestStudentAdapter extends BaseAdapter{


    private Context mCtx;
    private List<Member> dataList;

    public ChooseTestStudentAdapter(Context ctx){
        this.mCtx=ctx;
    }

    public void setDataList(List<Member> dataList){
        if(dataList == null){
            this.dataList = new ArrayList<Member>();
        }
        this.dataList = dataList;
        // Makes the attached list view query getCount and getView again so that it reflects the
        // new list.
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created on every call, but on the recycled path it is replaced by the one
        // stored in the row's tag.
        ViewHoler holder = new ViewHoler();

        if(convertView == null){
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_choose_test_student, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
            holder.iv_ischoose_student = (ImageView) convertView.findViewById(R.id.iv_ischoose_student);
            convertView.setTag(holder);
        }else{
            holder = (ViewHoler)convertView.getTag();
        }

        Member item = dataList.get(position);
        if(item != null){
            holder.tv_name.setText(item.getsName());

            String imgUrl = item.getIconUrl();
            String roleID = item.getRoleID();
            // The literal string "null" is treated like an empty URL, so the avatar falls back to
            // drawing the member's name.
            if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
                holder.rl_icon.setImageUrl(imgUrl);
            }else{
                // Only bound members or role ID "5" get a background, chosen by position % 5, so
                // the colour index cycles through 0 to 4; for example, position 7 gets 2. Other
                // rows keep whatever background the recycled view last had.
                if(1 == item.getIsbind() || "5".equals(roleID)){
                    holder.rl_icon.setBG(position % 5);
                }
                holder.rl_icon.setNameColor(mCtx.getResources().getColor(R.color.color_ffffff));

                holder.rl_icon.setImageName(item.getsName());
            }
        }

        // Both branches set an image, so a recycled row never keeps the previous member's
        // selection mark.
        if(item.isSelect()){
            holder.iv_ischoose_student.setImageResource(R.drawable.ic_selected);
        }else{
            holder.iv_ischoose_student.setImageResource(R.drawable.ic_noselect);
        }

        return convertView;
    }

    /**
     * Caches the three child views so that findViewById runs only when a row is first inflated.
     */
    class ViewHoler{
        TextView tv_name;
        UserImageView rl_icon;
        ImageView iv_ischoose_student;
    }



}
