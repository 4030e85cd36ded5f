/*
 * Shows SelectSubjectData entries as subject names, each with a marker image that is visible only
 * for selected items. Rows reuse a Holder stored in the view tag. Visibility is set in both
 * branches on every bind, so a recycled row cannot keep another row's marker.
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
import com.drasato.studybroad.bean.SelectSubjectData;

import java.util.List;

public class SelectSubjectAdapter extends BaseAdapter{
	private Context context;
	private List<SelectSubjectData> sclist;

	class Holder {
		public ImageView iv_issubject;
		public TextView tv_subject_name;
	}


	public SelectSubjectAdapter(Context context, List<SelectSubjectData> sclist) {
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
		// Ids equal positions, so they change when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_subject, null);
			holder.iv_issubject = (ImageView) convertView.findViewById(R.id.iv_issubject);
			holder.tv_subject_name = (TextView) convertView.findViewById(R.id.tv_subject_name);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		if(sclist.get(position).isSelect()){
			holder.iv_issubject.setVisibility(View.VISIBLE);
		}else{
			holder.iv_issubject.setVisibility(View.GONE);
		}
		holder.tv_subject_name.setText(sclist.get(position).getStSubjectName());
		return convertView;
	}

}
