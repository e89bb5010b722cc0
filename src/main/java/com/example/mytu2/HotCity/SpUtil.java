/*
 * A static string cache on one private preferences file, "spcache", shared by every caller. Keys
 * must therefore be unique across all uses, and getString returns defValue for a key that was
 * never saved.
 */
package com.example.mytu2.HotCity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用 SharedPreferences 缓存服务器返回的字符串(如热门城市、快捷登录用户信息)，无网时读取
 */
public class SpUtil {
    private static final String NAME = "spcache";

    public static void saveString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but a read in the same process sees the new
        // value at once.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
