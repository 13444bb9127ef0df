/*
 * Singleton that builds the ad plug-in in init and forwards ShowAD to it. init reads the settings
 * through ElvoViaVSDK, so an application event must have loaded them first. The plug-in class has
 * to implement IElvoViaElvoViaCHAD and have a constructor taking an Activity; a failed build is
 * logged and leaves adPlugin null.
 */
package com.elvovia.rh.sdk.p;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.i.IElvoViaElvoViaCHAD;

/**
 * Reward video ads through the ad plug-in, created by class name when TapMedia_id is set.
 */
public class ElvoViaVAD {
    private static final String AD_PLUGIN = "com.elvovia.scc.sdk.ad.AdFunction";
    private static ElvoViaVAD instance;
    private IElvoViaElvoViaCHAD adPlugin;

    /**
     * Told how a reward ad ended.
     */
    public interface OnAdListener {
        void regSucc(String orderId);

        void regfail(String orderId, String msg);

        void regClose();
    }

    public static ElvoViaVAD getInstance() {
        if (instance == null) {
            synchronized (ElvoViaVAD.class) {
                if (instance == null) {
                    instance = new ElvoViaVAD();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        // An empty or missing TapMedia_id skips the build, so adPlugin stays null and every ShowAD
        // only logs.
        if (TextUtils.isEmpty(ElvoViaVSDK.getInstance().getCHSYSParams().getString("TapMedia_id"))) {
            Log.e("scc", "no TapMedia_id: no ad plug-in");
            return;
        }
        try {
            adPlugin = (IElvoViaElvoViaCHAD) Class.forName(AD_PLUGIN)
                    .getDeclaredConstructor(Activity.class).newInstance(activity);
        } catch (Exception e) {
            Log.e("scc", "ad plug-in " + AD_PLUGIN + " not created: " + e);
        }
    }

    public void ShowAD(String cpOrderID, String uid, String type, OnAdListener onAdListener) {
        // Otherwise only a log line is written and onAdListener is never called, so the caller
        // gets none of regSucc, regfail or regClose.
        if (adPlugin != null && adPlugin.isSupportMethod("ShowAD")) {
            adPlugin.ShowAD(cpOrderID, uid, type, onAdListener);
        } else {
            Log.e("scc", "ShowAD: no ad plug-in");
        }
    }
}
