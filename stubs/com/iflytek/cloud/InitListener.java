// Stand-in for iFlytek MSC's InitListener (not served by any registry): told when a recognizer is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
