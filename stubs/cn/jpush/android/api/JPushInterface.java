/*
 * Stand-in for the JPush push SDK's JPushInterface. The push server can't be had here: a run delivers a
 * custom message by sending ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA, as the SDK does.
 * This gives this install a registration id of its own, made once and kept in the app's preferences.
 * There is no push log to turn on and no statistics to send.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean enable) {
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setStatisticsEnable(boolean enable) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }
}
