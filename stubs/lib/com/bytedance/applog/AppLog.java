// Stand-in for the bytedance AppLog SDK's com.bytedance.applog.AppLog. Nothing is sent anywhere:
// each call is logged and kept in a list that tests read with AppLog.calls().
package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AppLog {

    private static final List<String> calls = new ArrayList<>();
    private static final AppLog instance = new AppLog();

    private static void record(String call) {
        synchronized (calls) {
            calls.add(call);
        }
        Log.i("AppLog", call);
    }

    /** The calls made so far, oldest first (a copy), e.g. "init(InitConfig(aid=..., ...))". */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public static AppLog getInstance() {
        return instance;
    }

    public static void setEncryptAndCompress(boolean enable) {
        record("setEncryptAndCompress(" + enable + ")");
    }

    public static void init(Context context, InitConfig config) {
        record("init(" + config + ")");
    }
}
