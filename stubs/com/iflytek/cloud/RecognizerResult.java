// Stand-in for iFlytek MSC's RecognizerResult (not served by any registry): the JSON text of one
// dictation result. The stand-in recognizer never produces one (no speech cloud here).
package com.iflytek.cloud;

public class RecognizerResult {

    private final String mResultString;

    public RecognizerResult(String resultString) {
        mResultString = resultString;
    }

    public String getResultString() {
        return mResultString;
    }
}
