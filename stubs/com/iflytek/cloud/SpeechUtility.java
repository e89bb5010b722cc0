// Stand-in for the iFlytek MSC speech SDK's SpeechUtility, which opens the cloud engine with the
// parameters ("appid=..."). No engine is opened here (see SpeechSynthesizer).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
