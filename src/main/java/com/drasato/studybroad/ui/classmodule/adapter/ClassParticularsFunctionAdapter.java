/*
 * Supplies a fixed set of seven function entries, each an icon and a label, to a list or grid; the
 * row count comes from the label array and getView reads both arrays at the same position.
 */
package com.drasato.studybroad.ui.classmodule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;

public class ClassParticularsFunctionAdapter extends BaseAdapter {

	/**
	 * Indexed in parallel with mInactiveIconRsIds, so entries must stay in the same order and this
	 * array must be at least as long as the labels, or getView throws for the extra positions.
	 */
	private int[] functionIcon = {
			R.drawable.members_icon,
			R.drawable.attendance_icon,
			R.drawable.feedback_icon,
			R.drawable.ic_testachievement,
			R.drawable.homework_icon,
			R.drawable.correcting_icon,
			R.drawable.ic_realresults
	};

	private String[] mInactiveIconRsIds = new String[]{"班级成员", "出勤情况", "学情反馈", "测试成绩", "任务作业", "批改列表", "实考成绩"};
	private Context context;

	public ClassParticularsFunctionAdapter(Context context) {
		this.context = context;
	}


	@Override
	public int getCount() {
		return mInactiveIconRsIds == null ? 0 : mInactiveIconRsIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint({"NewApi", "DefaultLocale"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 实例化ViewHoler对象
		ViewHoler holder = new ViewHoler();
		// Only a freshly inflated view gets the new holder's child views; a recycled view replaces
		// it with the holder already stored in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_classparticularsfunction, null);
			holder.tv_function_name = (TextView) convertView.findViewById(R.id.tv_function_name);
			holder.iv_function_icon = (ImageView) convertView.findViewById(R.id.iv_function_icon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoler) convertView.getTag();
		}

		holder.tv_function_name.setText(mInactiveIconRsIds[position]);
		holder.iv_function_icon.setImageResource(functionIcon[position]);

		return convertView;
	}

	class ViewHoler {
		ImageView iv_function_icon;
		TextView tv_function_name;
	}

}
