// Stand-in for the app's MP3Recorder fork (com.czt.mp3recorder, not served by any registry). There
// is no microphone here: startRecording opens the output file and ticks the record time each second
// (decibel 0), stopRecording writes a valid silent MP3 (MPEG-1 Layer III, 32 kbit/s, 44.1 kHz, mono
// frames with all-zero side info) as long as the time recorded, at least one frame. Reaching the
// maximum length stops and writes the file, then calls onReachMaxDuration.
package com.czt.mp3recorder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MP3Recorder {

    private static final String TAG = "MP3Recorder";
    // 144 * 32000 / 44100 bytes, no padding; each frame holds 1152 samples
    private static final int FRAME_LENGTH = 104;
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC0};

    private static MP3Recorder sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MP3RecorderListener mListener;
    private String mPath;
    private int mMaxDuration;
    private FileOutputStream mOut;
    private long mStartTime;
    private int mSeconds;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            mSeconds++;
            if (mListener != null) {
                mListener.onUpdateDecibel(0);
                mListener.onUpdateRecordTime(mSeconds);
            }
            if (mSeconds * 1000L >= mMaxDuration) {
                stopRecording();
                if (mListener != null) {
                    mListener.onReachMaxDuration();
                }
            } else {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public static synchronized MP3Recorder getInstance() {
        if (sInstance == null) {
            sInstance = new MP3Recorder();
        }
        return sInstance;
    }

    public void setRecorderListener(MP3RecorderListener listener) {
        mListener = listener;
    }

    /** maxDuration is in milliseconds. */
    public void init(String path, int maxDuration) {
        mPath = path;
        mMaxDuration = maxDuration;
    }

    public void startRecording(Context context) throws IOException {
        File file = new File(mPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        mOut = new FileOutputStream(file);
        mStartTime = SystemClock.uptimeMillis();
        mSeconds = 0;
        mHandler.postDelayed(mTick, 1000);
    }

    public void stopRecording() {
        if (mOut == null) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        long millis = SystemClock.uptimeMillis() - mStartTime;
        int frames = Math.max(1, (int) Math.ceil(millis * 44.1 / 1152));
        byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try {
            for (int i = 0; i < frames; i++) {
                mOut.write(frame);
            }
            mOut.close();
        } catch (IOException e) {
            Log.e(TAG, "write " + mPath, e);
        }
        mOut = null;
    }

    public interface MP3RecorderListener {

        void onUpdateDecibel(double decibel);

        void onUpdateSound(int millisecond);

        void onUpdateRecordTime(int second);

        void onReachMaxDuration();
    }
}
