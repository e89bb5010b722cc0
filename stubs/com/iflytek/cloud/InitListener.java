// Stand-in for the iFlytek MSC speech SDK's InitListener: told when SpeechSynthesizer is ready.
package com.iflytek.cloud;

public interface InitListener {

    void onInit(int code);
}
