/*
 * Backs a ListView with one row per lesson from a list of FeedBackListData.DataBean. getView
 * reuses rows through a ViewHolder kept in the view's tag, then fills the lesson number, the
 * formatted begin date and the teacher name. It also picks a status label and colour, and shows a
 * red line on today's rows that are the viewer's own, or on all of today's rows when the
 * configured teacher id equals the fixed string compared here. The list is held by reference, so
 * later changes a caller makes to it appear once the adapter is refreshed.
 */
package com.drasato.studybroad.ui.classmodule.feedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.manage.AppConfig;
import com.drasato.studybroad.tool.CalendarUtil;
import com.drasato.studybroad.tool.Utils;
import com.drasato.studybroad.ui.classmodule.feedback.bean.FeedBackListData;

import java.text.ParseException;
import java.util.List;

public class FeedBackListAdapter extends BaseAdapter {

	Context mContext;
	List<FeedBackListData.DataBean> mlist;

	public FeedBackListAdapter(Context mContext,List<FeedBackListData.DataBean> mlist) {
		this.mContext=mContext;
		this.mlist=mlist;
	}

	@Override
	public int getCount() {
		// The list must be non-null because its size is read directly; an empty list gives zero
		// rows.
		return mlist.size()>0?mlist.size():0;
	}

	@Override
	public Object getItem(int position) {
		return mlist.size()>0?mlist.size():0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // On first use the row is inflated and its child views are looked up once and kept in a
		 // holder. A recycled row gets that holder back from its tag.
		 ViewHolder viewholer;
        if (convertView == null) {
        	// With a null parent, the root's layout parameters from the XML are not applied.
        	convertView = LayoutInflater.from( mContext).inflate( R.layout.item_feedbacklist, null);
            viewholer = new ViewHolder();
            viewholer.tv_feedback_class_number = (TextView) convertView.findViewById(R.id.tv_feedback_class_number);
			viewholer.tv_feedback_date = (TextView) convertView.findViewById(R.id.tv_feedback_date);
            viewholer.tv_feedback_teacher_name = (TextView) convertView.findViewById(R.id.tv_feedback_teacher_name);
			viewholer.tv_feedback_state = (TextView) convertView.findViewById(R.id.tv_feedback_state);
			viewholer.view_redline = (View) convertView.findViewById(R.id.view_redline);
            convertView.setTag(viewholer);
        }else{
        	viewholer=(ViewHolder) convertView.getTag();
        }

		viewholer.tv_feedback_class_number.setText("第"+mlist.get(position).getLessonNo()+"课次");
		viewholer.tv_feedback_date.setText(CalendarUtil.timestampToYear(Long.valueOf(mlist.get(position).getDateSectBegin())));
		viewholer.tv_feedback_teacher_name.setText(" | "+mlist.get(position).getTeacherName());
		// An isFeedback of 0 gives the red label; any other value gives the grey one.
		if(mlist.get(position).getIsFeedback()==0){ viewholer.tv_feedback_state.setText("未反馈");viewholer.tv_feedback_state.setTextColor(mContext.getResources().getColor(R.color.red_default));}
		else { viewholer.tv_feedback_state.setText("已反馈");viewholer.tv_feedback_state.setTextColor(mContext.getResources().getColor(R.color.gray_text_second));}
		// This runs after the feedback check, so a lesson with status 0 always ends with this grey
		// label whatever isFeedback holds. For example, status 0 with isFeedback 1 shows this
		// text, not the fed-back label.
		if(mlist.get(position).getLessonStatus()==0){ viewholer.tv_feedback_state.setText("未开课");viewholer.tv_feedback_state.setTextColor(mContext.getResources().getColor(R.color.gray_text_second));}

		// the red line marks today's lessons
		try {
			// The test parses the SectBegin string, not the dateSectBegin number used for the date
			// text, and may throw ParseException.
			if(Utils.IsToday(mlist.get(position).getSectBegin())){
				// equals is called on the configured teacher id, so that id must be non-null here.
				if(AppConfig.getConfig(mContext).getTeacherId().equals("学管")||mlist.get(position).getIsOwn()==1){
					viewholer.view_redline.setVisibility(View.VISIBLE);
				}else{
					viewholer.view_redline.setVisibility(View.GONE);
				}
			}else{
				viewholer.view_redline.setVisibility(View.GONE);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	class  ViewHolder{
    	TextView tv_feedback_class_number,tv_feedback_date, tv_feedback_teacher_name,tv_feedback_state;
		View view_redline;
    }
}
