/*
 * Draws one row per student in a test achievement share list. Each row has an avatar, a name, a
 * gender icon, the student code or an unbound badge, a secrecy tag, a status that is either an
 * absence reason or a score, and a class-change badge. getView reuses rows through a ViewHolder
 * kept in the row's tag. Each piece of text or visibility is set from that position's student
 * record. A single DecimalFormat built in the constructor formats every score.
 */
package com.drasato.studybroad.ui.classmodule.testachievement.adapter;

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
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.testachievement.bean.MidwkTestCorrectListData;

import java.text.DecimalFormat;
import java.util.List;

public class TestAchievementShareAdapter extends BaseAdapter {
	Context mContext;
	List<MidwkTestCorrectListData.DataBean.StudentListBean> mlist;

	/**
	 * Shared score formatter, created once rather than once per row.
	 */
	DecimalFormat df;

	public TestAchievementShareAdapter(Context mContext, List<MidwkTestCorrectListData.DataBean.StudentListBean> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;

		// The pattern drops trailing zeros and keeps at most four decimals, so 85.0 becomes "85"
		// and 90.50 becomes "90.5".
		this.df=new DecimalFormat("###.####");
	}
	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist==null?null:mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_testachievementshare, null);
			holder = new ViewHolder();
			holder.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
			holder.iv_feedbackparticular_user_name = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_name);
			holder.iv_feedbackparticular_user_sex = (ImageView) convertView.findViewById(R.id.iv_feedbackparticular_user_sex);
			holder.iv_feedbackparticular_user_id = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_id);
			holder.iv_feedbackparticular_user_state = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_state);
			holder.iv_feedbackparticular_secrecy = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_secrecy);
			holder.ic_class_type = (ImageView) convertView.findViewById(R.id.ic_class_type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}
		String imgUrl = mlist.get(position).getIconUrl();
		if(!TextUtils.isEmpty(imgUrl) && !"null".equals(imgUrl)){
			holder.rl_icon.setImageUrl(imgUrl);
		}else{
			// Bound students get a rotating background of position % 5. Unbound students get the
			// fixed index 6 and white name text.
			if(1 == mlist.get(position).getIsbind() ){
				holder.rl_icon.setBG(position % 5);
			}else{
				holder.rl_icon.setBG(6);
				holder.rl_icon.setNameColor(mContext.getResources().getColor(R.color.color_ffffff));
			}
			holder.rl_icon.setImageName(mlist.get(position).getSName());
		}
		// Bound students show their code in grey on white. Unbound students show a white "未绑定"
		// label on a badge background.
		if (1 == mlist.get(position).getIsbind()) {// 1.绑定 ， 0为 未绑定
			holder.iv_feedbackparticular_user_id.setText(mlist.get(position).getSCode());
			holder.iv_feedbackparticular_user_id.setTextColor(mContext.getResources().getColor(R.color.color_9ba2ad));
			holder.iv_feedbackparticular_user_id.setBackgroundResource(R.drawable.color_ffffff);
		} else {
			holder.iv_feedbackparticular_user_id.setText("未绑定");
			holder.iv_feedbackparticular_user_id.setTextColor(mContext.getResources().getColor(R.color.color_ffffff));
			holder.iv_feedbackparticular_user_id.setBackgroundResource(R.drawable.ca485d_shap_bg);
		}
		holder.iv_feedbackparticular_user_name.setText(mlist.get(position).getSName());
		if (mlist.get(position).getNGender() ==1) {// 1男，2女
			holder.iv_feedbackparticular_user_sex.setImageResource(R.drawable.man_icon);
		} else {
			holder.iv_feedbackparticular_user_sex.setImageResource(R.drawable.woman_icon);
		}
		if (1 == mlist.get(position).getSecrecy()) {// 0为不保密，1为屏蔽
			holder.iv_feedbackparticular_secrecy.setText("(保密)");
		}else{
			holder.iv_feedbackparticular_secrecy.setText("");
		}
		// An isCheck of "0" selects the not-attended branch. isCheck must be non-null, because
		// equals is called on it.
		if (mlist.get(position).getIsCheck().equals("0")) {
			// With no reason recorded, the row asks for one in red; otherwise the reason is shown
			// in brackets, also in red.
			if(StringUtils.isEmpty(mlist.get(position).getNoCheckReason())){
				holder.iv_feedbackparticular_user_state.setText("未参加(请选择原因)");
				holder.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
			}else {
				holder.iv_feedbackparticular_user_state.setText("未参加(" + mlist.get(position).getNoCheckReason() + ")");
				holder.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
			}

		}else{
			if(StringUtils.isEmpty(mlist.get(position).getScore())){//如果未录入成绩
				holder.iv_feedbackparticular_user_state.setText("未填成绩");
				holder.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
			}else {
				// The score string is parsed and then reformatted, so "88.00" shows as "88". A
				// non-numeric score makes Double.valueOf throw NumberFormatException.
				double score=Double.valueOf(mlist.get(position).getScore());
				holder.iv_feedbackparticular_user_state.setText(df.format(score) + "");
				holder.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.font_main_color));
			}
		}

		//学生班级状态标识
		MidwkTestCorrectListData.DataBean.StudentListBean item = mlist.get(position);
		// bValid, nInType and nOutType are compared as strings and must be non-null. Students with
		// a bValid of "1" show a badge only when nInType is "2" or "4".
		if(item.getbValid().equals("1")){
			if(item.getnInType().equals("2") || item.getnInType().equals("4")){
				holder.ic_class_type.setVisibility(View.VISIBLE);
				holder.ic_class_type.setImageResource(R.drawable.ic_class_cha);
			}else{
				holder.ic_class_type.setVisibility(View.GONE);
			}
		}else{
			if(item.getnOutType().equals("2")){//2：转班，3：退班，4：延迟开班
				holder.ic_class_type.setVisibility(View.VISIBLE);
				holder.ic_class_type.setImageResource(R.drawable.ic_class_zhuan);
			}else if(item.getnOutType().equals("3")){
				holder.ic_class_type.setVisibility(View.VISIBLE);
				holder.ic_class_type.setImageResource(R.drawable.ic_class_tui);
			}else if(item.getnOutType().equals("4")){
				holder.ic_class_type.setVisibility(View.VISIBLE);
				holder.ic_class_type.setImageResource(R.drawable.ic_class_yan);
			}else{
				// Any other out type hides the badge, so a recycled row does not keep an earlier
				// student's icon.
				holder.ic_class_type.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Caches a row's child views; ic_class_type is the badge whose visibility the class-status
	 * branches switch.
	 */
	class ViewHolder {
		UserImageView rl_icon;
		TextView iv_feedbackparticular_user_name;
		ImageView iv_feedbackparticular_user_sex;
		TextView iv_feedbackparticular_user_id;
		TextView iv_feedbackparticular_user_state;
		TextView iv_feedbackparticular_secrecy;
		public ImageView ic_class_type;
	}
}
