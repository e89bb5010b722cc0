// Stand-in for the Hyphenate chat SDK's EMCallBack (see com.hyphenate.chat.EMClient): the result of a login.
package com.hyphenate;

public interface EMCallBack {

    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
