/*
 * Binds student result records to rows of the item_realresultslist layout. Each row gets an
 * avatar, a student code label, a name, a total score, a gender icon and a class-status badge. A
 * student with UID 0 is shown differently from one with a nonzero UID: the avatar gets a fixed
 * background with white name text, and the code label shows a fixed text on a coloured background.
 * The badge depends first on bValid and then on either nInType or nOutType.
 */
package com.drasato.studybroad.ui.classmodule.correct.adapter;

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
import com.drasato.studybroad.bean.RealResultsListData;
import com.drasato.studybroad.customview.UserImageView;

import java.util.List;

public class RealResultsListAdapter extends BaseAdapter {

  private Context mContext;
  private List<RealResultsListData.DataBean> dataList;
  /**
   * Stored by the constructor but not read anywhere in this adapter.
   */
  private int isCorrect;

  public RealResultsListAdapter(Context context, List<RealResultsListData.DataBean> dataList, int isCorrect) {
    this.mContext = context;
    this.dataList = dataList;
    this.isCorrect = isCorrect;
  }

  @Override
  public int getCount() {
    // A null list is reported as zero rows, so getView and getItem are not called for it.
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
    // Only filled when a new row is inflated; recycled rows replace it with the holder saved by
    // setTag.
    ViewHoler holder = new ViewHoler();
    if (convertView == null) {
      convertView = LayoutInflater.from(mContext).inflate(R.layout.item_realresultslist, null);
      holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
      holder.iv_feedbackparticular_user_name = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_name);
      holder.iv_feedbackparticular_user_sex = (ImageView) convertView.findViewById(R.id.iv_feedbackparticular_user_sex);
      holder.iv_feedbackparticular_user_id = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_id);
      holder.iv_feedbackparticular_user_state = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_state);
      holder.iv_feedbackparticular_secrecy = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_secrecy);
      holder.ic_class_type = (ImageView) convertView.findViewById(R.id.ic_class_type);

      convertView.setTag(holder);
    } else {
      holder = (ViewHoler) convertView.getTag();
    }

    String imgUrl = dataList.get(position).getIconUrl();
    // A URL that is empty or the literal text "null" counts as missing, so the avatar is drawn
    // from the student's name instead of loaded.
    if (TextUtils.isEmpty(imgUrl) || "null".equals(imgUrl)) {
      if (dataList.get(position).getUID() != 0) {
        // Bound students get one of five backgrounds chosen by row position, cycling 0 to 4. For
        // example, position 7 gives 7 % 5 = 2.
        holder.rl_icon.setBG(position % 5);
      } else {
        // Unbound students (UID 0) always get background 6 and white name text, so they stand
        // apart from the cycled backgrounds.
        holder.rl_icon.setBG(6);
        holder.rl_icon.setNameColor(mContext.getResources().getColor(R.color.color_ffffff));
      }
      holder.rl_icon.setImageName(dataList.get(position).getSName());
    } else {
      holder.rl_icon.setImageUrl(imgUrl);
    }

    // The same UID test drives the code label. Each branch sets text, text colour and background
    // together, so a recycled row never keeps the other state's styling.
    if (dataList.get(position).getUID() != 0) {
      holder.iv_feedbackparticular_user_id.setText(dataList.get(position).getSCode());
      holder.iv_feedbackparticular_user_id.setTextColor(mContext.getResources().getColor(R.color.color_9ba2ad));
      holder.iv_feedbackparticular_user_id.setBackgroundResource(R.drawable.color_ffffff);
    } else {
      // Fixed label shown in place of a student code when UID is 0.
      holder.iv_feedbackparticular_user_id.setText("未绑定");
      holder.iv_feedbackparticular_user_id.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
      holder.iv_feedbackparticular_user_id.setBackgroundResource(R.drawable.ca485d_shap_bg);
    }
    holder.iv_feedbackparticular_user_name.setText(dataList.get(position).getSName());
    holder.iv_feedbackparticular_user_state.setText(dataList.get(position).getTotalScore());
    // Only a gender value of 1 picks the man icon; every other value, including 0, shows the woman
    // icon.
    if (dataList.get(position).getNGender() == 1) {
      holder.iv_feedbackparticular_user_sex.setImageResource(R.drawable.man_icon);
    } else {
      holder.iv_feedbackparticular_user_sex.setImageResource(R.drawable.woman_icon);
    }
    RealResultsListData.DataBean item = dataList.get(position);
    // equals is called on bValid, nInType and nOutType directly, so these must not be null. Valid
    // records ("1") badge only in-types "2" and "4". Any other bValid is checked against out-types
    // "2", "3" and "4", each with its own drawable.
    if (item.getbValid().equals("1")) {
      if (item.getnInType().equals("2") || item.getnInType().equals("4")) {
        holder.ic_class_type.setVisibility(View.VISIBLE);
        holder.ic_class_type.setImageResource(R.drawable.ic_class_cha);
      } else {
        // Every branch sets visibility explicitly, so a badge shown on a recycled row is hidden
        // again when the new item has no badge.
        holder.ic_class_type.setVisibility(View.GONE);
      }
    } else {
      if (item.getnOutType().equals("2")) {
        holder.ic_class_type.setVisibility(View.VISIBLE);
        holder.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
      } else if (item.getnOutType().equals("3")) {
        holder.ic_class_type.setVisibility(View.VISIBLE);
        holder.ic_class_type.setImageResource(R.drawable.ic_class_tui);
      } else if (item.getnOutType().equals("4")) {
        holder.ic_class_type.setVisibility(View.VISIBLE);
        holder.ic_class_type.setImageResource(R.drawable.ic_class_yan);
      } else {
        holder.ic_class_type.setVisibility(View.GONE);
      }
    }

    return convertView;
  }

  class ViewHoler {

    public ImageView ic_class_type;
    TextView iv_feedbackparticular_user_id, iv_feedbackparticular_user_name,
        iv_feedbackparticular_user_state, iv_feedbackparticular_secrecy;

    ImageView iv_feedbackparticular_user_sex;
    UserImageView rl_icon;
  }


}
