/*
 * Drives one MediaPlayer for a recording and mirrors its position on a SeekBar. play does nothing
 * until playUrl has prepared successfully. play then starts a loop that updates the bar every 500
 * ms while playing, and pause or completion stops that loop.
 */
package com.drasato.studybroad.tool;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;

/**
 * Plays one answer recording and moves its SeekBar along while playing.
 */
public class Player {

	public MediaPlayer mediaPlayer;

	public ImageView imgplay;

	private SeekBar mSeekBar;

	private boolean mPrepared;

	/**
	 * The handler is bound to the main looper, so progress updates touch the SeekBar on the UI
	 * thread whichever thread calls play.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	private Runnable mUpdateProgress = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				if (duration > 0) {
					// Multiplying as long avoids int overflow; with max 100, position 30,000 and
					// duration 120,000, the bar shows 25.
					mSeekBar.setProgress((int) ((long) mSeekBar.getMax() * mediaPlayer.getCurrentPosition() / duration));
				}
				mHandler.postDelayed(this, 500);
			}
		}
	};

	public Player(SeekBar seekBar, ImageView imgplay) {
		mSeekBar = seekBar;
		this.imgplay = imgplay;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mHandler.removeCallbacks(mUpdateProgress);
				mSeekBar.setProgress(mSeekBar.getMax());
			}
		});
	}

	/**
	 * Loads url and prepares it synchronously (callers run this off the UI thread).
	 */
	public void playUrl(String url) {
		try {
			mPrepared = false;
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mPrepared = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void play() {
		if (!mPrepared) {
			return;
		}
		mediaPlayer.start();
		// Removing the callback first stops repeated play calls from running two update loops.
		mHandler.removeCallbacks(mUpdateProgress);
		mHandler.post(mUpdateProgress);
	}

	public void pause() {
		if (mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
		}
		mHandler.removeCallbacks(mUpdateProgress);
	}
}
