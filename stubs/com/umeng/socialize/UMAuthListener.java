// Stand-in for the Umeng social SDK's UMAuthListener (older 6.x form, without onStart): the answer to a
// sign-in through UMShareAPI.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {

    int ACTION_AUTHORIZE = 0;

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);

    void onCancel(SHARE_MEDIA platform, int action);
}
