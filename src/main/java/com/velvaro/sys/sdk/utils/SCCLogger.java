/*
 * Thin wrapper over android.util.Log that tags messages "SCC" by default. Only i() adds the
 * "Center-->" prefix, and the two-argument e() lets the caller pick its own tag.
 */
package com.velvaro.sys.sdk.utils;

import android.util.Log;

public class SCCLogger {

    private static final String TAG = "SCC";

    private static final int TAG_LOG = 0xFFFC;

    public static void i(String log) {
        Log.i(TAG, "Center-->" + log);
    }

    public static void d(String log) {
        Log.d(TAG, log);
    }

    public static void e(String log){
        Log.e(TAG, log);
    }

    public static void e(String tag, String log){
        Log.e(tag, log);
    }
}
