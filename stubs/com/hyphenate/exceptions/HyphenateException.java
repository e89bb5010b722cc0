// Stand-in for the Hyphenate chat SDK's HyphenateException: a refusal of the in-process chat server
// (com.hyphenate.chat.EMClient), with an EMError code.
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    private final int errorCode;

    public HyphenateException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
