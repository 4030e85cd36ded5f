/*
 * Shows a list of SortModel rows grouped by first letter. Each row's section is the upper-case
 * first char of its sortLetters, and getView shows the letter header only on the first row of its
 * section, found by scanning from the top. The list must already be ordered by letter; otherwise a
 * letter's header appears only once while its rows are scattered. updateListView swaps in another
 * list and redraws.
 */
package com.drasato.studybroad.ui.studentmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.ui.studentmodule.bean.SortModel;

import java.util.List;

/**
 * The A-Z student list. The first row of each letter carries the letter as a header; each row
 * shows the avatar (or the name on a coloured disc), the name, and the student code or 未绑定.
 */
public class StudentSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<SortModel> mList;

    class ViewHolder {
        TextView tv_letter;
        UserImageView rl_icon;
        TextView tv_name;
        TextView tv_number;
    }

    public StudentSortAdapter(Context context, List<SortModel> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * Shows another list (a search result or the full list again).
     */
    public void updateListView(List<SortModel> list) {
        // The list reference is kept, not copied, so later changes to it show on the next redraw.
        this.mList = list;
        notifyDataSetChanged();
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
        return position;
    }

    /**
     * The position of the first row whose letter is the given char, or -1 if there is none.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            // Sections are compared as char codes, so 'A' is 65; the scan is linear, and getView
            // runs it once for each row drawn.
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    private int getSectionForPosition(int position) {
        // sortLetters must be non-empty, since an empty string makes charAt(0) throw.
        return mList.get(position).sortLetters.toUpperCase().charAt(0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_sort, null);
            holder = new ViewHolder();
            holder.tv_letter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortModel item = mList.get(position);
        // For letters A, A, B: rows 0 and 2 are the first rows of their letter and get a header,
        // and row 1 does not. The header text is sortLetters as stored, while the comparison uses
        // its upper case.
        if (position == getPositionForSection(getSectionForPosition(position))) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(item.sortLetters);
        } else {
            // GONE also hides a header left over on a recycled row.
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(item.name);
        // As on the detail screen: bound students show their code, the others a 未绑定 badge, and
        // a missing picture (also the text "null") falls back to the name.
        if (1 == item.isbind) {
            holder.tv_number.setText(item.studentCode);
            holder.tv_number.setTextColor(mContext.getResources().getColor(R.color.color_9ba2ad));
            holder.tv_number.setBackgroundResource(R.drawable.color_ffffff);
        } else {
            holder.tv_number.setText("未绑定");
            holder.tv_number.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
            holder.tv_number.setBackgroundResource(R.drawable.ca485d_shap_bg);
        }
        if (TextUtils.isEmpty(item.hradImg) || "null".equals(item.hradImg)) {
            // Bound students get one of five backgrounds by position (row 7 gives 2), so
            // neighbouring rows differ; every unbound student gets background 6.
            holder.rl_icon.setBG(1 == item.isbind ? position % 5 : 6);
            holder.rl_icon.setNameColor(mContext.getResources().getColor(R.color.color_ffffff));
            holder.rl_icon.setImageName(item.name);
        } else {
            holder.rl_icon.setImageUrl(item.hradImg);
        }
        return convertView;
    }
}
