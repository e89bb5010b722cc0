// Stand-in for com.baidu.mapapi.SDKInitializer of the Baidu map SDK (not served here; it needs
// native code and the maker's servers): keeps the application context, from which the map
// replacements load resources. No key is checked.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private static Context context;

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return context;
    }
}
