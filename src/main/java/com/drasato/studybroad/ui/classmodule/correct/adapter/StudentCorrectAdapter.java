/*
 * Lists a student's spoken-answer recordings, one row per item, each with a play button, a seek
 * bar and time labels. Every getView call creates a Player for the row and stores it in
 * mPlayerList at the row's position. It also starts a thread that loads the answer URL and
 * broadcasts "ACTION_POSITON" carrying the position and the formatted duration. The click
 * listeners share the adapter-wide player field, which remembers the last Player touched, so
 * starting one row pauses the previously active row first.
 */
package com.drasato.studybroad.ui.classmodule.correct.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.StudentCorrectListenerPack.Data.ExamCorrectSpeakList;
import com.drasato.studybroad.tool.Player;

import java.util.ArrayList;
import java.util.List;

public class StudentCorrectAdapter extends BaseAdapter {

	private static final String TAG = "StudentCorrectAdapter";

	private Context mContext;
	private List<ExamCorrectSpeakList> mExamCorrectSpeakListList;
	/**
	 * Shared across rows and reassigned on every getView call; listeners get the row's views as
	 * constructor arguments instead of reading this field later.
	 */
	private ViewHolder holder;
	/**
	 * Last Player clicked, whichever row it belongs to; OnPlayClickListener reads and updates it
	 * to pause a different row before playing.
	 */
	private Player player;

	/**
	 * Indexed by row position through add(position, ...), so each bind inserts at that index and
	 * shifts later entries.
	 */
	private List<Player> mPlayerList;

	public StudentCorrectAdapter(Context pContext) {
		mContext = pContext;
		mExamCorrectSpeakListList = new ArrayList<>();
		mPlayerList = new ArrayList<>();

	}

	@Override
	public int getCount() {
		return mExamCorrectSpeakListList.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not looked up by item or id; getView reads the list by position directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.activity_correct_listener_voice_item, null);
			holder = new ViewHolder();

			holder.mIvPlay = (ImageView) convertView.findViewById(R.id.iv_play);
			holder.mSbProgress = (SeekBar) convertView.findViewById(R.id.sb_progress);
			holder.mTvProgress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.mTvAll = (TextView) convertView.findViewById(R.id.tv_all);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ExamCorrectSpeakList mExamCorrectSpeakList = mExamCorrectSpeakListList.get(position);
		final String url = mExamCorrectSpeakList.getAnswerContent();
		final Player mPlayer = new Player(holder.mSbProgress, holder.mIvPlay);
		// The list is exposed through getmPlayerList so callers can reach the players created for
		// each row.
		mPlayerList.add(position, mPlayer);
		holder.mSbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent(mPlayer, holder.mTvProgress));
		holder.mIvPlay.setOnClickListener(new OnPlayClickListener(mPlayer, holder.mIvPlay));

		final int currPosition = position;
		// Load the audio off the UI thread, then broadcast its duration for this row
		new Thread() {
			@Override
			public void run() {
				try {
					mPlayer.playUrl(url);
					Intent intent = new Intent("ACTION_POSITON");
					intent.putExtra("POSITION", currPosition + "");
					// The duration is sent with a leading slash, e.g. "/02:05", ready to follow
					// the current time; any exception ends the thread without a broadcast.
					intent.putExtra("DURATION", "/"+toTime(mPlayer.mediaPlayer.getDuration()));
					mContext.sendBroadcast(intent);
				} catch (Exception e) {
				}
			}
		}.start();

		return convertView;
	}

	public List<Player> getmPlayerList() {
		return mPlayerList;
	}

	public void setmPlayerList(List<Player> mPlayerList) {
		this.mPlayerList = mPlayerList;
	}

	/**
	 * Formats milliseconds as zero-padded mm:ss, with the seconds rounded. For example, 125400
	 * gives minute 2, remainder 5400, second round(5.4) = 5, and the result "02:05". Zero or
	 * negative input gives "00:00".
	 */
	private String toTime(int time) {
		String realTime;
		if (time <= 0) {
			realTime = "00:00";
		} else {
			String t = "";
			long minute = time / (1000 * 60);
			long remainder = time % (1000 * 60);
			long second = Math.round((float) remainder / 1000);
			if (minute < 10)
				t = t + "0";
			t = t + minute + ":";
			if (second < 10)
				t = t + "0";
			t = t + second;
			realTime = t;
		}
		return realTime;
	}

	private class ViewHolder {
		ImageView mIvPlay;
		SeekBar mSbProgress;
		TextView mTvProgress, mTvAll;
	}

	public List<ExamCorrectSpeakList> getmExamCorrectSpeakListList() {
		return mExamCorrectSpeakListList;
	}

	public void setmExamCorrectSpeakListList(List<ExamCorrectSpeakList> mExamCorrectSpeakListList) {
		// Copies into the adapter's own list rather than keeping the caller's list. It does not
		// notify the view itself.
		this.mExamCorrectSpeakListList.clear();
		this.mExamCorrectSpeakListList.addAll(mExamCorrectSpeakListList);
	}

	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
		Player player;
		TextView tv;
		/**
		 * Target position in milliseconds, kept from the last progress change so that releasing
		 * the thumb seeks there.
		 */
		int progre;

		public SeekBarChangeEvent(Player player, TextView tv) {
			this.player = player;
			this.tv = tv;
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Scales the bar position to the track length, e.g. duration 200000, progress 50, max
			// 100 gives 100000, shown as "01:40".
			progre = player.mediaPlayer.getDuration() * progress / seekBar.getMax();
			tv.setText(toTime(progre));
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		@Instrumented
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Reports the event to the GrowingIO agent before the seek is applied.
			VdsAgent.onStopTrackingTouch(this, seekBar);
			player.mediaPlayer.seekTo(progre);
		}
	}

	class OnPlayClickListener implements View.OnClickListener {

		private Player mMpPlay;

		private ImageView mIvPlay;

		public OnPlayClickListener(Player pPlay, ImageView pIvPlay) {
			mMpPlay = pPlay;
			mIvPlay = pIvPlay;
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);
			// Pausing a different previously clicked player first keeps at most one row sounding
			// through this listener, and resets that row's icon to the play drawable.
			if (player != null && player != mMpPlay) {
				player.pause();
				player.imgplay.setBackgroundResource(R.drawable.bofang);
			}

			// Toggles this row: a playing player is paused and shows the play icon, otherwise it
			// starts and shows the stop icon.
			if (mMpPlay.mediaPlayer.isPlaying()) {
				mMpPlay.pause();
				mIvPlay.setBackgroundResource(R.drawable.bofang);
			} else {
				mMpPlay.play();
				mIvPlay.setBackgroundResource(R.drawable.tingzhi);
			}
			// Remembered so the next click on another row can pause this one.
			player = mMpPlay;
		}
	}

}
