/*
 * Binds a list of submitted tasks to rows of the item_correct layout. Each row shows the item's lc
 * name, task name, submit time made from its timestamp, and user name. The isCorrect value given
 * at construction applies to every row and decides whether the score is filled in or the score
 * view is hidden.
 */
package com.drasato.studybroad.ui.classmodule.correct.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.CorrectListData;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.StringUtils;

import java.util.List;

public class CorrectAdapter extends BaseAdapter {

  private Context mCtx;
  private List<CorrectListData.DataBean.ListBean> dataList;
  /**
   * Set only in the constructor; 0 hides the score view in every row, and any other value shows
   * the formatted score.
   */
  private int isCorrect;


  public CorrectAdapter(Context ctx, List<CorrectListData.DataBean.ListBean> dataList, int isCorrect) {
    this.mCtx = ctx;
    this.dataList = dataList;
    this.isCorrect = isCorrect;
  }

  @Override
  public int getCount() {
    // A null list counts as empty, so no rows are requested and getItem is never reached with a
    // null list.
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
    // This fresh holder is only filled when a new row is inflated; for a recycled row it is
    // replaced by the holder stored in the row's tag.
    ViewHoler holder = new ViewHoler();
    if (convertView == null) {
      convertView = LayoutInflater.from(mCtx).inflate(R.layout.item_correct, null);
      holder.tv_correct_type = (TextView) convertView.findViewById(R.id.tv_correct_type);
      holder.tv_correct_taskname = (TextView) convertView.findViewById(R.id.tv_correct_taskname);
      holder.tv_correct_time = (TextView) convertView.findViewById(R.id.tv_correct_time);
      holder.tv_correct_uname = (TextView) convertView.findViewById(R.id.tv_correct_uname);
      holder.tv_correct_score = (TextView) convertView.findViewById(R.id.tv_correct_score);
      convertView.setTag(holder);
    } else {
      holder = (ViewHoler) convertView.getTag();
    }
    // Concatenating with an empty string turns a null lc name into the text "null" rather than
    // passing null to setText.
    holder.tv_correct_type.setText("" + dataList.get(position).getLcName());
    holder.tv_correct_taskname.setText(dataList.get(position).getTaskName());
    holder.tv_correct_time
        .setText(CalendarUtil.timestampToDate(Long.valueOf(dataList.get(position).getTaskSubmitTime())));
    holder.tv_correct_uname.setText(dataList.get(position).getUName());
    if (isCorrect == 0) {
      holder.tv_correct_score.setVisibility(View.GONE);
    } else {
      holder.tv_correct_score.setText(StringUtils.doubleTrans(dataList.get(position).getScore()));
    }

    return convertView;
  }

  class ViewHoler {

    TextView tv_correct_type, tv_correct_taskname, tv_correct_time, tv_correct_uname, tv_correct_score;

  }


}
