/*
 * Wraps one MediaPlayer that draws into a SurfaceHolder and keeps its own playback status in
 * mStatus, reporting each step to a PlayerListener. A data source setter records the URL or asset
 * descriptor and calls prepare(). prepare() waits, through mIsDoPrepare, until surfaceCreated has
 * fired, then starts an asynchronous prepare that ends in onPrepared, after which start() can
 * begin playback. While playing, updateProgress reposts itself on mHandler once a second to report
 * the position. release() drops the player, listener and holder references, so later calls find
 * them null.
 */
package com.drasato.studybroad.ui.mymodule.video;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

/**
 * 播放器，采用原生MediaPlayer和SurfaceView结合方式，支持自定义控制
 */
public class Player implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {

    public static final int UNPREPARED = 1;         //未准备

    public static final int PREPARED = 2;           //已准备

    public static final int PLAYING = 3;            //播放中

    public static final int PAUSE = 4;              //暂停

    public static final int STOP = 5;               //停止

    public static final int COMPLETION = 6;         //播放完成

    public static final int ERROR = 7;              //出错

    public static final int RELEASE = 8;            //已释放

    private static final int DATA_SOURCE_URL = 0;   //播放URL

    private static final int DATA_SOURCE_ASSETS = 1;//播放assets文件夹中的视频


    /**
     * Opened by setAssetDataSource; prepare reads its file descriptor, start offset and length so
     * the player reads just that asset's slice of the APK.
     */
    private AssetFileDescriptor mAssetFileDescriptor;

    /**
     * Created in the constructor and set to null by release(), which is why start, pause, reset,
     * stop, release, isPlaying and getDuration check it for null first.
     */
    public MediaPlayer mMediaPlayer;

    private SurfaceHolder mSurfaceHolder;           //视频容器

    private String mVideoUrl;                       //视频播放地址

    /**
     * Chooses the branch taken in prepare(); the default of 0 is DATA_SOURCE_URL.
     */
    private int mDataSourceType;                    //视频来源类型

    /**
     * Holds one of the constants above and is changed only by this class's own methods and
     * callbacks, never read back from MediaPlayer.
     */
    private int mStatus;                            //当前状态

    /**
     * Runs the progress runnable on the Looper of the thread that built the Player, or on the main
     * Looper if that thread has none.
     */
    private final Handler mHandler;

    /**
     * 是否进行了prepare动作
     */
    private boolean mIsDoPrepare = false;
    /**
     * SurfaceHolder 是否创建完成
     */
    private boolean mIsSurfaceCreated = false;

    private PlayerListener mListener;               //播放监听

    /**
     * updateProgress posts this with a 1000 ms delay and it calls updateProgress again, which
     * forms the once-a-second progress loop.
     */
    private Runnable mUndatePlayPositionRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    /**
     * 监听播放过程的接口
     */
    public interface PlayerListener {

        void onPreparing();

        void onPrepared(MediaPlayer mp);

        void onStart();

        void onUpdateProgress(int playedTime);

        void onBufferingUpdate(MediaPlayer mp, int percent);

        void onPause();

        void onStop();

        void onSetDataSource();

        void onCompletion(MediaPlayer mp);

        void onError(MediaPlayer mp, int what, int extra);

    }

    /**
     * Registers as the holder's callback before the surface may exist, so surfaceCreated can
     * attach the display and run a deferred prepare; the player starts UNPREPARED with no data
     * source.
     */
    public Player(SurfaceHolder sh, PlayerListener listener) {
        mListener = listener;

        mSurfaceHolder = sh;
        if (Looper.myLooper()==null) {
            mHandler = new Handler(Looper.getMainLooper());
        }else{
            mHandler = new Handler();
        }
        mSurfaceHolder.addCallback(this);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnBufferingUpdateListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        // The prepared listener is not set here; prepare() sets it on each preparation.
        mMediaPlayer.setOnErrorListener(this);

        mStatus = UNPREPARED;
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsSurfaceCreated = true;
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
        // A new surface arriving while the status is PAUSE resumes playback at once through
        // start().
        if (mStatus == PAUSE) {
            start();
        } else if (mStatus == UNPREPARED && mIsDoPrepare) {
            // Surface 创建前已请求过 prepare，此时补做
            prepare();
            // Clearing the flag stops a later recreation of the surface from preparing the same
            // source again.
            mIsDoPrepare = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.i(">>>surfaceDestroyed<<<");
    }

    /**
     * 通过url方式设置视频源
     *
     * @param url 可以是本地路径和网络路径
     */
    public void setDataSource(String url) {
        // 以 "//" 开头的地址补上 "http:" 协议
        if (url != null && url.startsWith("//")) {
            url = "http:" + url;
        }
        // Overwrites the source type, so the most recent setter decides what prepare() loads.
        mDataSourceType = DATA_SOURCE_URL;
        mVideoUrl = url;
        if (mListener != null) {
            mListener.onSetDataSource();
        }
        // The listener hears onSetDataSource first; prepare then either starts preparing now or
        // waits for surfaceCreated.
        prepare();
    }

    /**
     * 通过asset方式播放视频，播放assets文件夹中的指定文件
     */
    public void setAssetDataSource(Context context, String name) throws IOException {
        mDataSourceType = DATA_SOURCE_ASSETS;
        AssetManager am = context.getAssets();
        // openFd throws IOException to the caller before the listener is told or prepare runs; the
        // descriptor is kept because prepare may run later.
        mAssetFileDescriptor = am.openFd(name);
        if (mListener != null) {
            mListener.onSetDataSource();
        }
        prepare();
    }

    /**
     * 准备视频
     */
    private void prepare() {
        LogUtils.i(">>>prepare<<<");
        // Without a surface the request is only remembered; surfaceCreated calls prepare again
        // once the surface exists.
        if (!mIsSurfaceCreated) {
            mIsDoPrepare = true;
            return;
        }
        try {
            // reset returns the player to the idle state, the only state in which MediaPlayer
            // accepts setDataSource, so switching videos works from any earlier state.
            mMediaPlayer.reset();
            switch (mDataSourceType) {
                case DATA_SOURCE_URL:
                    if (mVideoUrl != null && mVideoUrl.startsWith("//")) {
                        mVideoUrl = "http:" + mVideoUrl;
                    }
                    mMediaPlayer.setDataSource(mVideoUrl);
                    break;

                case DATA_SOURCE_ASSETS:
                    mMediaPlayer.setDataSource(mAssetFileDescriptor.getFileDescriptor(), mAssetFileDescriptor.getStartOffset(),
                            mAssetFileDescriptor.getLength());
                    break;
            }
            mMediaPlayer.setDisplay(mSurfaceHolder);

            // prepareAsync returns at once; onPrepared later sets PREPARED, and until then mStatus
            // keeps whatever value it had.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setOnPreparedListener(this);
            if (mListener != null) {
                mListener.onPreparing();
            }
        } catch (Exception e) {
            // Any failure here is only printed: mStatus is unchanged and the listener receives no
            // onError.
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before the listener call, so getStatus() called inside onPrepared returns PREPARED
        // and a start() made there keeps its PLAYING status.
        mStatus = PREPARED;
        if (mListener != null) {
            mListener.onPrepared(mp);
        }
    }

    public void start() {
        if (mMediaPlayer != null) {
            // After completion the position sits at the end, so seeking to 0 replays from the
            // start.
            if (mStatus == COMPLETION) {
                mMediaPlayer.seekTo(0);
            }

            mMediaPlayer.start();
            // Starts the once-a-second progress loop, with its first report sent straight away.
            updateProgress();
        }
        if (mListener != null) {
            mListener.onStart();
        }
        // PLAYING is set after onStart, so getStatus called inside onStart still returns the
        // previous state; it is set even when the player has been released.
        mStatus = PLAYING;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mListener != null) {
            mListener.onBufferingUpdate(mp, percent);
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mListener != null) {
            mListener.onPause();
        }
        // surfaceCreated treats PAUSE as a request to resume once a new surface appears.
        mStatus = PAUSE;
    }

    public void reset() {
        if (mMediaPlayer != null) {
            // Stops only while playing, then reset brings the player to idle; mStatus goes back to
            // UNPREPARED without notifying the listener.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
        }
        mStatus = UNPREPARED;
    }

    public void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
        if (mListener != null) {
            mListener.onStop();
        }
        mStatus = STOP;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onCompletion(mp);
        }
        // Set after the listener call; start() later reads COMPLETION to rewind before playing.
        mStatus = COMPLETION;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mListener != null) {
            mListener.onError(mp, what, extra);
        }
        mStatus = ERROR;
        //返回true表示错误已处理，不再回调onCompletion
        return true;
    }

    public void release() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                // stop() runs while the listener is still set, so it receives onStop before the
                // reference is dropped.
                stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            mListener = null;
            mSurfaceHolder = null;
            mAssetFileDescriptor = null;
        }
        // RELEASE is set even when the player was already null.
        mStatus = RELEASE;
    }

    /**
     * 判断是否正在播放视频
     */
    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public int getStatus() {
        return mStatus;
    }

    public int getDuration() {
        // Returns 0 once the player has been released.
        return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
    }

    private void updateProgress() {
        // The loop ends by itself: once playback is paused, stopped or finished, or the listener
        // is gone, nothing is reposted, and start() begins it again.
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            if (mListener != null) {
                mListener.onUpdateProgress(mMediaPlayer.getCurrentPosition());
                mHandler.postDelayed(mUndatePlayPositionRunnable, 1000);
            }
        }
    }

}
