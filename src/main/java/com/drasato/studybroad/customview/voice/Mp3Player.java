package com.drasato.studybroad.customview.voice;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.IOException;

/**
 * MediaPlayer wrapper for one recording row. States: 0 preparing, 1 needs a new init (error),
 * 2 prepared, 3 playing, 4 paused, 5 completed. While playing, the position (ms) is reported
 * every 200 ms.
 */
public class Mp3Player implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    private static final int POSITION_INTERVAL = 200;

    private MediaPlayer mMediaPlayer;
    private AudioPlayerListener mListener;
    private int mState;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mPositionUpdater = new Runnable() {
        @Override
        public void run() {
            if (mState == 3 && mMediaPlayer != null) {
                if (mListener != null) {
                    mListener.onUpdateCurrentPosition(mMediaPlayer.getCurrentPosition());
                }
                mHandler.postDelayed(this, POSITION_INTERVAL);
            }
        }
    };

    /**
     * Each row needs its own player, so every call gives a new one.
     */
    public static Mp3Player getInstance() {
        return new Mp3Player();
    }

    public void init(AudioPlayerListener listener) {
        mListener = listener;
    }

    /**
     * Starts preparing the file or URL; false when there is nothing to play.
     */
    public boolean setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnErrorListener(this);
        mState = 0;
        mMediaPlayer.setDataSource(path);
        mMediaPlayer.prepareAsync();
        return true;
    }

    public int getState() {
        return mState;
    }

    public void play() throws IOException {
        if (mMediaPlayer == null || (mState != 2 && mState != 4 && mState != 5)) {
            return;
        }
        mMediaPlayer.start();
        mState = 3;
        mHandler.removeCallbacks(mPositionUpdater);
        mHandler.post(mPositionUpdater);
    }

    public void pause() {
        if (mMediaPlayer != null && mState == 3) {
            mMediaPlayer.pause();
            mState = 4;
        }
    }

    public void seekTo(int ms) {
        if (mMediaPlayer != null && mState >= 2) {
            mMediaPlayer.seekTo(ms);
        }
    }

    /**
     * Length in ms, 0 before the file is prepared.
     */
    public int getDuration() {
        return mMediaPlayer != null && mState >= 2 ? mMediaPlayer.getDuration() : 0;
    }

    /**
     * Lets the media player go; state 1 makes the next tap load the recording again.
     */
    public void release() {
        mHandler.removeCallbacks(mPositionUpdater);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mState = 1;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mState = 2;
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = 5;
        mHandler.removeCallbacks(mPositionUpdater);
        if (mListener != null) {
            mListener.onCompletion();
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(mp, percent);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        if (mListener != null) {
            mListener.onError(mp, what, extra);
        }
        return true;
    }

    public interface AudioPlayerListener {
        void onPrepared();

        void onCompletion();

        void onUpdateCurrentPosition(int time);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onError(MediaPlayer mp, int what, int extra);
    }
}
