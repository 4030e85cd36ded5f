package com.drasato.studybroad.tool;

import android.media.MediaPlayer;

import java.io.IOException;

/**
 * One MediaPlayer for a local audio file. Position and duration read 0 until prepared.
 */
public class MediaPlayUtil {

	private MediaPlayer mMediaPlayer;

	private boolean mPrepared;

	private MediaPlayer.OnPreparedListener mOnPreparedListener;

	public MediaPlayUtil() {
		mMediaPlayer = new MediaPlayer();
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mMediaPlayer.setOnCompletionListener(listener);
	}

	/**
	 * Loads path and prepares it; the prepared listener starts playback.
	 */
	public void playUrl(String path) {
		try {
			mPrepared = false;
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(path);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mPrepared = true;
					if (mOnPreparedListener != null) {
						mOnPreparedListener.onPrepared(mp);
					}
				}
			});
			mMediaPlayer.prepareAsync();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getCurrentPosition() {
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public int getDuration() {
		return mPrepared ? mMediaPlayer.getDuration() : 0;
	}

	public void seekTo(int ms) {
		if (mPrepared) {
			mMediaPlayer.seekTo(ms);
		}
	}

	public boolean isPlay() {
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public void start() {
		if (mPrepared) {
			mMediaPlayer.start();
		}
	}

	public void pause() {
		if (isPlay()) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * Lets the player go when its screen closes; nothing plays after this.
	 */
	public void release() {
		mPrepared = false;
		mMediaPlayer.release();
	}
}
