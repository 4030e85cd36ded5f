/*
 * Fills a ListView with one row per class record of a student. The list passed to the constructor
 * or to updateListView becomes the backing data, and null becomes an empty list. getView fills a
 * recycled row from the record at its position: the class name, the lesson progress or a finished
 * label, the code, the date range, and a badge picked from the record's validity and in/out type
 * codes.
 */
package com.drasato.studybroad.ui.studentmodule.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.ui.studentmodule.bean.ClassRecord;

import java.util.ArrayList;

public class StudentDetailAdapter extends BaseAdapter {
    private Context mContext;

    private ArrayList<ClassRecord> mDataList;

    public StudentDetailAdapter(Context ctx, ArrayList<ClassRecord> datas) {
        mContext = ctx;
        if (datas == null) {
            mDataList = new ArrayList<ClassRecord>();
        } else {
            mDataList = datas;
        }
    }

    /**
     * Replaces the backing list instead of copying into it, then asks the view to redraw; passing
     * null empties the list.
     */
    public void updateListView(ArrayList<ClassRecord> list) {
        if (list == null) {
            mDataList = new ArrayList<ClassRecord>();
        } else {
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is also the id, so an id belongs to a slot in the list rather than to a
        // record and can change after an update.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A null convertView means there is no row to recycle. A new row is inflated and its child
        // views are cached in a ViewHolder stored as the row's tag, which the else branch reads
        // back.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_student_detail, null);
            vh.tv_class = (TextView) convertView.findViewById(R.id.tv_class);
            vh.tv_class_number = (TextView) convertView.findViewById(R.id.tv_class_number);
            vh.tv_class_code = (TextView) convertView.findViewById(R.id.tv_class_code);
            vh.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            vh.ic_class_type = (ImageView) convertView.findViewById(R.id.ic_class_type);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        final ClassRecord class1 = mDataList.get(position);
        if (class1 != null) {
            int lessonCount = class1.getLessonCount();
            int lessonAllCount = class1.getLessonAllCount();
            String beginDate = class1.getBeginDate();
            String sCode = class1.getsCode();
            String endDate = class1.getEndDate();
            String sName = class1.getsName();
            String classStatus = class1.getClassStatus();
            vh.tv_class.setText(sName);
            // Status "3" shows the fixed finished label. Any other status, including null, shows
            // progress: for example, lessonCount 3 and lessonAllCount 10 give 第3/10次课.
            if(!TextUtils.isEmpty(classStatus) && "3".equals(classStatus)){
                vh.tv_class_number.setText("已结课");
            }else{
                vh.tv_class_number.setText("第" + lessonCount + "/" + lessonAllCount + "次课");
            }
            vh.tv_class_code.setText(sCode);
            vh.tv_time.setText(beginDate + " - " + endDate);

            // These getters return "0" for an unset field, so the equals calls always have a value
            // to test. When getbValid is "1", the first badge shows only for nInType "2" or "4";
            // otherwise nOutType chooses the badge.
            if(class1.getbValid().equals("1")){
                if(class1.getnInType().equals("2") || class1.getnInType().equals("4")){
                    vh.ic_class_type.setVisibility(View.VISIBLE);
                    vh.ic_class_type.setImageResource(R.drawable.ic_class_cha);
                }else{
                    vh.ic_class_type.setVisibility(View.GONE);
                }
            }else{
                // nOutType "2", "3" and "4" each map to their own drawable, and any other value,
                // including the "0" default, hides the badge. Visibility is set in every branch
                // because a recycled row may still show the badge of the row it last held.
                if(class1.getnOutType().equals("2")){
                    vh.ic_class_type.setVisibility(View.VISIBLE);
                    vh.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
                }else if(class1.getnOutType().equals("3")){
                    vh.ic_class_type.setVisibility(View.VISIBLE);
                    vh.ic_class_type.setImageResource(R.drawable.ic_class_tui);
                }else if(class1.getnOutType().equals("4")){
                    vh.ic_class_type.setVisibility(View.VISIBLE);
                    vh.ic_class_type.setImageResource(R.drawable.ic_class_yan);
                }else{
                    vh.ic_class_type.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    public static class ViewHolder {
        TextView tv_class;
        TextView tv_class_number;
        TextView tv_class_code;
        TextView tv_time;
        public ImageView ic_class_type;
    }
}
