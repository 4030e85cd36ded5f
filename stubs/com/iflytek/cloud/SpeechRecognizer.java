// Stand-in for iFlytek MSC's SpeechRecognizer (not served by any registry). There is no microphone
// and no speech cloud here: createRecognizer reports a successful init, each startListening reports
// ERROR_NO_SERVICE through the listener's onError (posted to the main thread), stopListening drops
// a report still pending. Parameters are accepted and not used.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SpeechRecognizer {

    /** Error code of the stand-in: dictation is not available. */
    public static final int ERROR_NO_SERVICE = 20001;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable mPendingError;

    private SpeechRecognizer() {
    }

    /**
     * In iFlytek MSC createRecognizer gives null until SpeechUtility has been created; this stub
     * always returns a new recognizer.
     */
    public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (listener != null) {
            recognizer.mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    public boolean setParameter(String key, String value) {
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        stopListening();
        mPendingError = new Runnable() {
            @Override
            public void run() {
                mPendingError = null;
                listener.onError(new SpeechError(ERROR_NO_SERVICE, "语音听写服务不可用"));
            }
        };
        mHandler.post(mPendingError);
        return 0;
    }

    public void stopListening() {
        if (mPendingError != null) {
            mHandler.removeCallbacks(mPendingError);
            mPendingError = null;
        }
    }
}
