// Stand-in for the bytedance conversion SDK's com.bytedance.ads.convert.BDConvert. Nothing is
// sent anywhere: each call is logged and kept in a list that tests read with BDConvert.calls().
package com.bytedance.ads.convert;

import android.content.Context;
import android.util.Log;

import com.bytedance.applog.AppLog;

import java.util.ArrayList;
import java.util.List;

public class BDConvert {

    private static final BDConvert instance = new BDConvert();
    private static final List<String> calls = new ArrayList<>();

    public static BDConvert getInstance() {
        return instance;
    }

    /** The calls made so far, oldest first (a copy), e.g. "init(AppLog)". */
    public static List<String> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    public void init(Context context, AppLog appLog) {
        String call = "init(" + (appLog == null ? "null" : "AppLog") + ")";
        synchronized (calls) {
            calls.add(call);
        }
        Log.i("BDConvert", call);
    }
}
