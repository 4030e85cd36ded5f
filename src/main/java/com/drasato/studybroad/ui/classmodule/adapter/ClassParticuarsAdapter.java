/*
 * Binds a list of ClassParticularsData entries to progress rows, reusing each inflated row through
 * a ViewHolder kept in the view's tag. When isShow is true the progress-count block is hidden and
 * its two texts are left unset; otherwise both texts are filled and the block is shown. Each bind
 * starts a background task that steps the progress bar up to the row's percentage, and a
 * per-holder token makes an older task stop once the same row is bound again.
 */
package com.drasato.studybroad.ui.classmodule.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.ClassParticularsData;

import java.util.List;
import java.util.concurrent.Executors;

public class ClassParticuarsAdapter extends BaseAdapter {
	Context mContext;
	List<ClassParticularsData> mlist;
	private boolean isShow=false;

	public ClassParticuarsAdapter(Context context, List<ClassParticularsData> list,boolean isShow) {
		mContext = context;
		mlist = list;
		this.isShow = isShow;
	}

	@Override
	public int getCount() {
		return mlist.size() > 0 ? mlist.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return mlist.size() > 0 ? mlist.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewholer;
		if (null == convertView) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_class_particulars, null);
			viewholer = new ViewHolder();
			viewholer.tv_progressing = (TextView) convertView.findViewById(R.id.tv_progressing);
			viewholer.tv_progress_sum = (TextView) convertView.findViewById(R.id.tv_progress_sum);
			viewholer.pb_progress = (ProgressBar) convertView.findViewById(R.id.pb_progress);
			viewholer.tv_finish_percentage = (TextView) convertView.findViewById(R.id.tv_finish_percentage);
			viewholer.tv_progress_title = (TextView) convertView.findViewById(R.id.tv_progress_title);
			viewholer.ll_progress=convertView.findViewById(R.id.ll_progress);
			convertView.setTag(viewholer);
		} else {
			viewholer = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep whatever visibility they had before, so both branches set it
		// explicitly.
		if(isShow){
			viewholer.ll_progress.setVisibility(View.GONE);
		}else {
			viewholer.tv_progressing.setText(mlist.get(position).getStr_progressing());
			viewholer.tv_progress_sum.setText(mlist.get(position).getStr_progress_sum()+"");
			viewholer.ll_progress.setVisibility(View.VISIBLE);
		}
		// A maximum of 100 lets the parsed percentage be used directly as the progress value.
		viewholer.pb_progress.setMax(100);
		final ViewHolder holder = viewholer;
		final int token;
		synchronized (holder) {
			// Incrementing the holder's token claims the row for this bind; a task started by an
			// earlier bind of the same recycled holder sees a different token and returns.
			token = ++holder.animToken;
		}
		Executors.newCachedThreadPool().execute(new Runnable() {
			@Override
			public void run() {
				try {
					String fp = mlist.get(position).getStr_finish_percentage();
					// Takes the digits before the first '%', so "45%" gives 45 and the loop below
					// runs 45 steps of 30 ms, about 1.35 s; a string without '%' makes substring
					// throw, and the catch logs it.
					int progress = Integer.valueOf(fp.substring(0,fp.indexOf("%")));
					for (int i = 0; i < progress; i++) {
						synchronized (holder) {
							if (holder.animToken != token) {
								return;
							}
							holder.pb_progress.setProgress(i + 1);
						}
						Thread.sleep(30);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		viewholer.tv_finish_percentage.setText(mlist.get(position).getStr_finish_percentage());
		viewholer.tv_progress_title.setText(mlist.get(position).getStr_title_name());
		return convertView;
	}

	class ViewHolder {
		TextView tv_progressing;
		TextView tv_progress_sum;
		ProgressBar pb_progress;
		TextView tv_finish_percentage;
		TextView tv_progress_title;
		View ll_progress;
		int animToken;
	}
}
