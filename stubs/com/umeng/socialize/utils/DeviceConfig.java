/*
 * Stand-in for the Umeng social SDK's DeviceConfig: holds the application context. UMShareAPI.get() sets
 * it; until then it is the running application, found through Android's ActivityThread, so that the
 * screens that use it before any sign-in screen has run get a context.
 */
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {

    public static Context context = currentApplication();

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
