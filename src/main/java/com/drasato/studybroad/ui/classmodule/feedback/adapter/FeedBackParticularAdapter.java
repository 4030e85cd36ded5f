/*
 * Backs a ListView with one row per FeedBackParticularData SsfeedbackListBean, showing an avatar,
 * name, gender icon, code and a feedback status. Child views are cached in a ViewHolder stored as
 * the row's tag, so recycled rows skip the lookups. The avatar comes from the icon URL when one is
 * present. Otherwise it is built from the student's name, with a background index taken from the
 * row position or a fixed value.
 */
package com.drasato.studybroad.ui.classmodule.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.customview.UserImageView;
import com.drasato.studybroad.tool.StringUtils;
import com.drasato.studybroad.ui.classmodule.feedback.bean.FeedBackParticularData;

import java.util.List;

public class FeedBackParticularAdapter  extends BaseAdapter {

	Context mContext;
	List<FeedBackParticularData.DataBean.SsfeedbackListBean> mlist;

	public FeedBackParticularAdapter(Context mContext,List<FeedBackParticularData.DataBean.SsfeedbackListBean> mlist) {
		this.mContext=mContext;
		this.mlist=mlist;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested from getView in that case.
		return mlist==null?0:mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist==null?0:mlist.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholer;
		if (convertView == null) {
			convertView = LayoutInflater.from( mContext).inflate( R.layout.item_feedbackparticular, null);
			viewholer = new ViewHolder();
			viewholer.rl_icon = (UserImageView) convertView.findViewById(R.id.rl_icon);
			viewholer.iv_feedbackparticular_user_name = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_name);
			viewholer.iv_feedbackparticular_user_sex = (ImageView) convertView.findViewById(R.id.iv_feedbackparticular_user_sex);
			viewholer.iv_feedbackparticular_user_id = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_id);
			viewholer.iv_feedbackparticular_user_state = (TextView) convertView.findViewById(R.id.iv_feedbackparticular_user_state);
			convertView.setTag(viewholer);
		}else{
			viewholer=(ViewHolder) convertView.getTag();
		}
		// StringUtils.isEmpty picks the branch; the URL branch calls neither setImageName nor
		// setBG.
		if(!StringUtils.isEmpty(mlist.get(position).getIconUrl())){
			viewholer.rl_icon.setImageUrl(mlist.get(position).getIconUrl());
		}else{
			viewholer.rl_icon.setImageName(mlist.get(position).getSName());
			// Students with a nonzero UID cycle through indexes 0 to 4 by row, so row 7 gets 7 % 5
			// = 2. A UID of 0 always gets 6, outside that cycle.
			if(mlist.get(position).getUID()!=0){
				viewholer.rl_icon.setBG(position%5);
			}else{
				viewholer.rl_icon.setBG(6);
			}
		}
		viewholer.iv_feedbackparticular_user_name.setText(mlist.get(position).getSName());
		// Only gender 1 gets the man icon; 0 and every other value get the woman icon. The icon is
		// set as the view's background, not as its image source.
		if(mlist.get(position).getNGender()==1){
			viewholer.iv_feedbackparticular_user_sex.setBackgroundResource(R.drawable.man_icon);
		}else{
			viewholer.iv_feedbackparticular_user_sex.setBackgroundResource(R.drawable.woman_icon);
		}
		viewholer.iv_feedbackparticular_user_id.setText(mlist.get(position).getSCode());
		// An ssFeedbackId of 0 gives the red label; any other id gives the grey one.
		if(mlist.get(position).getSsFeedbackId()==0) {
			viewholer.iv_feedbackparticular_user_state.setText("未反馈");
			viewholer.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.red_default));
		}
		else {
			viewholer.iv_feedbackparticular_user_state.setText("已反馈");
			viewholer.iv_feedbackparticular_user_state.setTextColor(mContext.getResources().getColor(R.color.gray_text_second));
		}

		return convertView;
	}

	class  ViewHolder{
		UserImageView rl_icon;
		TextView iv_feedbackparticular_user_name,iv_feedbackparticular_user_state,iv_feedbackparticular_user_id;
		ImageView iv_feedbackparticular_user_sex;
	}
}
