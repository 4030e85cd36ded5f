/*
 * Shows one recorded audio clip as a row with a play/pause button, a seek bar, elapsed and total
 * time, an index label and an optional delete icon. onFinishInflate binds the child views. setData
 * stores the clip's length and path and prepares the player obtained from Mp3Player.getInstance,
 * with a PlayerListener attached. A play click goes through handlePlayerState, which chooses load,
 * play or pause from the player's numeric state. PlayerListener moves the seek bar and labels as
 * the player calls back; the seek bar counts whole seconds while the player reports and seeks in
 * milliseconds. Play and delete taps are also reported, with the row's index, to a
 * VoiceClickListener.
 */
package com.drasato.studybroad.customview.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lidroid.xutils.util.LogUtils;
import com.drasato.ielts.teacher.R;
import com.drasato.studybroad.bean.RecordData;
import com.drasato.studybroad.customview.LodDialogClass;
import com.drasato.studybroad.share.Tips;

import java.io.IOException;

public class Mp3PlayerView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private Mp3Player mPlayer;
    private String mAudioUri;
    /**
     * Set when a play tap had to reload the source. onPrepared then repeats handlePlayerState, so
     * playback goes on without a second tap, and clears the flag.
     */
    private boolean mIsRetry;

    private TextView tv_num;
    private ImageView play_iv, iv_del;
    private AppCompatSeekBar progress_sb;
    private TextView now_time_tv, total_time_tv;
    private VoiceClickListener voiceClickListener;
    private int index;
    private String totalTime;
    /**
     * The clip length in seconds, taken from RecordData. It is the seek bar's maximum and the cap
     * for the elapsed time shown.
     */
    private int duration;
    public Mp3PlayerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public Mp3PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public Mp3PlayerView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    private void initView() {
        tv_num = (TextView) findViewById(R.id.tv_num);
        play_iv = (ImageView) findViewById(R.id.play_iv);
        progress_sb = (AppCompatSeekBar) findViewById(R.id.progress_sb);
        now_time_tv = (TextView) findViewById(R.id.now_time_tv);
        total_time_tv = (TextView) findViewById(R.id.total_time_tv);
        iv_del = (ImageView) findViewById(R.id.iv_del);
        play_iv.setOnClickListener(this);
        iv_del.setOnClickListener(this);
        progress_sb.setOnSeekBarChangeListener(new OnAudioSeekBarChangeListener());
        mIsRetry = false;
    }
    public void setData(RecordData audio, boolean canDel, VoiceClickListener voiceClickListener) {
        this.voiceClickListener = voiceClickListener;
        // With null audio the listener is still stored, but no player is set up and the view keeps
        // its previous state.
        if (audio == null) {
            return;
        }
        if(canDel){
            iv_del.setVisibility(View.VISIBLE);
        }else{
            iv_del.setVisibility(View.GONE);
        }
        // totalTime and duration are stored before initPlayer because onPrepared reads both.
        totalTime= DateUtils.getAudioTimeWithMinuite(audio.getRecordSecond());
        duration=audio.getRecordSecond();
        mAudioUri=audio.getRecordPath();
        initPlayer(audio.getRecordPath(), new PlayerListener());
    }
    public void setIndex(int index) {
        this.index = index;
        tv_num.setText(index+"");
    }
    public void setCanDel(boolean canDel){
        if(canDel){
            iv_del.setVisibility(View.VISIBLE);
        }else{
            iv_del.setVisibility(View.GONE);
        }
    }
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.play_iv:
                // The state change comes first; then the listener learns which index was tapped.
                handlePlayerState();
                if(voiceClickListener!=null){
                    voiceClickListener.playVoiceClick(index);
                }
                break;
            case R.id.iv_del:
                // The view does not remove itself; deletion is left to the listener.
                if(voiceClickListener!=null){
                    voiceClickListener.delVoiceClick(index);
                }

                break;
            default:
                break;
        }
    }

    public void initPlayer(String path, Mp3Player.AudioPlayerListener listener) {
        mPlayer = Mp3Player.getInstance();
        mPlayer.init(listener);
        try {
            // 协议相对地址补全为 http
            String src = path;
            if (src != null && src.startsWith("//")) {
                src = "http:" + src;
            }
            // A false return, or any of the caught exceptions, disables the play button and seek
            // bar. Nothing in this class enables them again.
            if (mPlayer.setDataSource(src)) {
                LogUtils.i(mPlayer.getState() + "");
            } else {
                setAudioViewUnEnable();
            }
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            e.printStackTrace();
            setAudioViewUnEnable();
        }
    }

    private void setAudioViewUnEnable() {
        play_iv.setEnabled(false);
        progress_sb.setEnabled(false);
        Tips.tipShort(context, "初始化音频数据异常");
    }

    // 处理播放器状态
    public void handlePlayerState() {
        LogUtils.e("Player状态：" + mPlayer.getState());
        // State 1 reloads mAudioUri and sets mIsRetry so that onPrepared calls back here. States
        // 2, 4 and 5 start playback, state 3 pauses, and other values do nothing.
        switch (mPlayer.getState()) {
            case 1:
                initPlayer(mAudioUri, new PlayerListener());
                mIsRetry = true;
                break;
            case 2:
            case 4:
            case 5:
                play();
                break;
            case 3:
                pause();
                break;
        }
    }

    public void play() {
        try {
            mPlayer.play();
            // The icon changes only when play returns normally. A failure leaves the play icon in
            // place and shows a toast.
            play_iv.setImageResource(R.drawable.mp3_pause_icon);
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            e.printStackTrace();
            Tips.tipShort(context, "音频数据异常");
        }
    }

    public void pause() {
        mPlayer.pause();
        play_iv.setImageResource(R.drawable.mp3_play_icon);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A row taken away, or on a screen that closes, lets its player go; a tap after it is
        // shown again loads the recording anew.
        if (mPlayer != null) {
            pause();
            mPlayer.release();
        }
    }

    private final class PlayerListener implements
            Mp3Player.AudioPlayerListener {
        @Override
        public void onPrepared() {
            total_time_tv.setText(" / " + totalTime);
            now_time_tv.setText("0\"");
            progress_sb.setMax(duration);
            LogUtils.i("进度最大值：" + duration);
            // After a reload triggered by a tap, handlePlayerState runs once more for that tap,
            // and then the flag is cleared.
            if (mIsRetry) {
                handlePlayerState();
                mIsRetry = false;
            }
        }

        @Override
        public void onCompletion() {
            play_iv.setImageResource(R.drawable.mp3_play_icon);
            now_time_tv.setText("0\"");
            progress_sb.setProgress(0);
        }

        @Override
        public void onUpdateCurrentPosition(int time) {
            // While the user holds the seek bar, player updates are ignored so the thumb stays
            // under the finger.
            if (progress_sb.isPressed()) {
                return;
            }
            LogUtils.i("进度：" + time);
            // time is in milliseconds, so 12500 gives 12 seconds. The label is capped at duration,
            // and SeekBar itself clamps progress to its maximum.
            int show_duration = time / 1000;
            if (show_duration > duration) {
                show_duration = duration;
            }
            now_time_tv.setText(DateUtils
                    .getAudioTimeWithMinuite(show_duration));
            progress_sb.setProgress((time / 1000));
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            LogUtils.i("百分比：" + percent);
            // Buffer progress is drawn only while the player is in state 3 or 4.
            if (mPlayer.getState() == 3
                    || mPlayer.getState() == 4) {
                // This keeps the low 8 bits, 0–255. Values over 100 count as 0, and 100 clears the
                // secondary bar. Example: 40 → 0.4 × duration.
                int currentPercent = percent & 0xFF;
                if (currentPercent > 100) {
                    currentPercent = 0;
                }
                int secondaryProgress = (currentPercent == 100) ? 0
                        : (int) ((currentPercent / 100.0f) * duration);
                progress_sb.setSecondaryProgress(secondaryProgress);
            }
        }

        @Override
        public void onError(MediaPlayer mp, int what, int extra) {
            LogUtils.i("WHAT:" + what + ";EXTRA:" + extra);
            LodDialogClass.closeCustomCircleProgressDialog();
            // Only extra is examined. An IO error keeps the controls enabled so the user can tap
            // play again. Malformed, unsupported and timeout errors disable them. Other codes only
            // log and close the progress dialog.
            switch (extra) {
                case MediaPlayer.MEDIA_ERROR_IO:// -1004
                    Tips.tipShort(context, "音频文件关联失败，\n请点击播放按钮重试");
                    break;
                case MediaPlayer.MEDIA_ERROR_MALFORMED:// -1007
                case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:// -1010
                    Tips.tipShort(context, "音频文件错误");
                    setAudioViewUnEnable();
                    break;
                case MediaPlayer.MEDIA_ERROR_TIMED_OUT:// -110
                    Tips.tipShort(context, "读取音频文件超时");
                    setAudioViewUnEnable();
                    break;
            }
        }

    }

    private final class OnAudioSeekBarChangeListener implements
            android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        @Instrumented
        public void onStopTrackingTouch(SeekBar bar) {
            VdsAgent.onStopTrackingTouch(this, bar);
            // Progress is in seconds and seekTo takes milliseconds, so releasing the thumb at 30
            // seeks to 30000.
            mPlayer.seekTo(bar.getProgress() * 1000);
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only the elapsed label changes here, capped at duration, for both user drags and
            // progress that playback sets.
            int show_duration = progress;
            if (show_duration > duration) {
                show_duration = duration;
            }
            now_time_tv.setText(DateUtils.getAudioTimeWithMinuite(show_duration));
        }
    }
    /**
     * Both callbacks receive the value given to setIndex, not a position that the view tracks
     * itself.
     */
    interface VoiceClickListener{
        void delVoiceClick(int position);
        void playVoiceClick(int position);
    }
}
