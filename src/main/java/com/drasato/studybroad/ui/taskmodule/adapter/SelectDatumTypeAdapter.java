/*
 * Shows SelectDatumTypeData entries as plain text rows, coloring selected entries red_default and
 * the rest color_363a40. A Holder kept in the view tag avoids repeated lookups on recycled rows.
 * Both color and text are reset on every bind, so recycled rows never keep an old state.
 */
package com.drasato.studybroad.ui.taskmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.SelectDatumTypeData;

import java.util.List;

public class SelectDatumTypeAdapter extends BaseAdapter{
	private Context context;
	private List<SelectDatumTypeData> sdlist;

	class Holder {
		public TextView tv_select_type_datum;
	}


	public SelectDatumTypeAdapter(Context context, List<SelectDatumTypeData> sdlist) {
		this.context = context;
		this.sdlist = sdlist;
	}

	@Override
	public int getCount() {
		return sdlist.size();
	}

	@Override
	public Object getItem(int position) {
		return sdlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_daturm, null);
			holder.tv_select_type_datum = (TextView) convertView.findViewById(R.id.tv_select_type_datum);


			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		SelectDatumTypeData sdt = sdlist.get(position);
		if(sdt.isSelect()){
			holder.tv_select_type_datum.setTextColor(context.getResources().getColor(R.color.red_default));
		}else{
			holder.tv_select_type_datum.setTextColor(context.getResources().getColor(R.color.color_363a40));
		}
		holder.tv_select_type_datum.setText(sdlist.get(position).getsName());
		return convertView;
	}

}
