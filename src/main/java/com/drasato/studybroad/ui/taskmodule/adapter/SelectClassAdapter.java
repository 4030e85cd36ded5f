/*
 * Renders a list of SelectClassData rows for class selection. Recycled rows reuse a Holder stored
 * as the view tag, so findViewById runs only when a row is first inflated. Each row shows a
 * selected or unselected icon, the code, name, begin and end dates, head count and a status label.
 * The adapter keeps the list it was given by reference, so edits to that list or its items appear
 * once the adapter is notified.
 */
package com.drasato.studybroad.ui.taskmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectClassData;

import java.util.List;

public class SelectClassAdapter extends BaseAdapter{
	private Context context;
	private List<SelectClassData> sclist;

	class Holder {
		public ImageView iv_mycollect_docx_type;
		public TextView tv_class_number;
		public TextView tv_class_name;
		public TextView tv_class_starttime;
		public TextView tv_class_endtime;
		public TextView tv_class_population;
		public TextView tv_class_state;
	}


	public SelectClassAdapter(Context context, List<SelectClassData> sclist) {
		this.context = context;
		this.sclist = sclist;
	}

	@Override
	public int getCount() {
		return sclist.size();
	}

	@Override
	public Object getItem(int position) {
		return sclist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so they do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_class, null);

			holder.iv_mycollect_docx_type = (ImageView) convertView.findViewById(R.id.iv_mycollect_docx_type);

			holder.tv_class_number = (TextView) convertView.findViewById(R.id.tv_class_number);
			holder.tv_class_name = (TextView) convertView.findViewById(R.id.tv_class_name);
			holder.tv_class_starttime = (TextView) convertView.findViewById(R.id.tv_class_starttime);
			holder.tv_class_endtime = (TextView) convertView.findViewById(R.id.tv_class_endtime);
			holder.tv_class_population = (TextView) convertView.findViewById(R.id.tv_class_population);

			holder.tv_class_state = (TextView) convertView.findViewById(R.id.tv_class_state);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Every field is rebound on each call, because a recycled view still holds the previous
		// row's values.
		if(sclist.get(position).isSelect()){
			holder.iv_mycollect_docx_type.setImageResource(R.drawable.ic_selected);
		}else{
			holder.iv_mycollect_docx_type.setImageResource(R.drawable.ic_noselect);
		}
		holder.tv_class_number.setText(sclist.get(position).getsCode());
		holder.tv_class_name.setText(sclist.get(position).getsName());
		holder.tv_class_starttime.setText(sclist.get(position).getDtBeginDate());
		holder.tv_class_endtime.setText(sclist.get(position).getDtEndDate());
		holder.tv_class_population.setText(sclist.get(position).getSsCount() + "人班");
		// Status codes "0", "1" and "2" map to three labels; any other value sets no text.
		if(sclist.get(position).getClassStatus().equals("0")){
			holder.tv_class_state.setText("上课中");
		}else  if(sclist.get(position).getClassStatus().equals("1")){
			holder.tv_class_state.setText("未开课");
		}else  if(sclist.get(position).getClassStatus().equals("2")){
			holder.tv_class_state.setText("已结课");
		}
		return convertView;
	}

}
