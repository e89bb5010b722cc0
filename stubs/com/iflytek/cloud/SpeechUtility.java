// Stand-in for the iFlytek MSC speech SDK's SpeechUtility: keeps the parameters ("appid=...") that the
// cloud engine would be opened with. No engine is opened here (see SpeechSynthesizer).
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    private static SpeechUtility utility;
    private final String params;

    private SpeechUtility(String params) {
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public String getParameter() {
        return params;
    }
}
