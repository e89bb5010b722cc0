// Stand-in for the iFlytek MSC speech SDK's SpeechError: why SpeechSynthesizer could not speak a text.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    public SpeechError(String description) {
        super(description);
    }
}
