/*
 * Stand-in for the Umeng social SDK's UMShareAPI. A sign-in service is not rebuilt: every sign-in
 * through QQ, WeChat or Weibo, and every request for the platform's user info, answers that it was
 * cancelled. Like the SDK, it keeps the application context in DeviceConfig.context.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.DeviceConfig;

public class UMShareAPI {

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI api;

    public static synchronized UMShareAPI get(Context context) {
        DeviceConfig.context = context.getApplicationContext();
        if (api == null) {
            api = new UMShareAPI();
        }
        return api;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onCancel(platform, ACTION_AUTHORIZE);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onCancel(platform, ACTION_GET_PROFILE);
    }

    // No sign-in screen is opened, so no result comes back for it.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
