/*
 * Routes debug, info and error messages through setTestString, which prints them under one fixed
 * tag only while DEBUG_MODES is true. The flag is static and public, so any caller turns logging
 * on or off at once for every user of the shared instance.
 */
package com.elvovia.rh.sdk.u;

import android.util.Log;

/**
 * SDK log: writes to android.util.Log only while DEBUG_MODES is on.
 */
public class LogUtils {
    private static final String TAG = "ElvoViaSDK";
    public static boolean DEBUG_MODES = false;
    private static LogUtils instance;

    public static LogUtils getInstance() {
        if (instance == null) {
            synchronized (LogUtils.class) {
                if (instance == null) {
                    instance = new LogUtils();
                }
            }
        }
        return instance;
    }

    public void d(String msg) {
        setTestString(Log.DEBUG, msg);
    }

    public void i(String msg) {
        setTestString(Log.INFO, msg);
    }

    public void e(String msg) {
        setTestString(Log.ERROR, msg);
    }

    /**
     * @param level an android.util.Log priority (Log.VERBOSE 2 .. Log.ERROR 6)
     */
    public void setTestString(int level, String msg) {
        if (DEBUG_MODES) {
            // String.valueOf makes a null msg print as the text null instead of passing null on to
            // Log.println.
            Log.println(level, TAG, String.valueOf(msg));
        }
    }
}
