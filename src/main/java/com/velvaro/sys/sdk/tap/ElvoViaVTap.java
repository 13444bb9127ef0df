/*
 * Decides from the "tapClientId" channel parameter whether Tap login is on, and if so loads
 * TapFunction by reflection and keeps it behind the IElvoViaElvoViaCHTap interface in a lazily
 * created singleton. init must run before login or logout. Until it has loaded a plugin, both
 * calls do nothing. login is posted to the current activity's UI thread, while logout runs on the
 * caller's thread.
 */
package com.velvaro.sys.sdk.tap;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.u.LogUtils;

public class ElvoViaVTap {
    /**
     * Set by init: true whenever tapClientId is non-empty, even if loading the plugin then fails.
     */
    public static boolean isOpenTap = false;
    public static boolean TapLoginOk = false;
    private IElvoViaElvoViaCHTap tapPlugin;
    private static ElvoViaVTap instance;
    /**
     * Creates the single instance on first call. The second null check inside the class lock stops
     * two threads that both passed the first check from each creating one.
     */
    public static ElvoViaVTap getInstance() {
        if (instance == null) {
            synchronized (ElvoViaVTap.class) {
                if (instance == null) {
                    instance = new ElvoViaVTap();
                }
            }
        }
        return instance;
    }
    public void init() {
        // TextUtils.isEmpty treats null and an empty string alike, so either leaves Tap off and
        // tapPlugin unchanged.
        if(TextUtils.isEmpty(ElvoViaVSDK.getInstance().getCHSYSParams().getString("tapClientId"))){
            isOpenTap = false;
        }else{
            isOpenTap = true;
            // Loading by class name keeps a direct reference to TapFunction out of this class. If
            // the class can't be found or built, initPlugin returns null and only a log line
            // records it.
            tapPlugin = (IElvoViaElvoViaCHTap)initPlugin("com.velvaro.sys.sdk.tap.TapFunction");
            if(tapPlugin == null){
                Log.e("scc","没有Tap login 功能, TapPlugin 为 null");
            }
            Log.e("scc","----------TapPlugin---------" + tapPlugin);
        }
    }
    /**
     * Resolves the class by name, then calls its constructor that takes one Activity, passing
     * ElvoViaCenterSDK's current activity. Any lookup or construction failure is logged and gives
     * null rather than an exception.
     */
    public Object initPlugin(String pluginName) {
        Class pluginClass;
        try {
            LogUtils.getInstance().setTestString(Log.INFO, "pluginName-------------------->>>>>>>> " + pluginName);
            pluginClass = Class.forName(pluginName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            LogUtils.getInstance().setTestString(Log.INFO, "Tools-------------------->>>>>>>>" + e.getMessage());
            return null;
        }
        try {
            // getDeclaredConstructor(Activity.class) needs a constructor with exactly that
            // parameter type. TapFunction's constructor matches it and also initialises the TapTap
            // SDK.
            return pluginClass.getDeclaredConstructor(Activity.class).newInstance(ElvoViaCenterSDK.getActivity());
        } catch (Exception e) {
            Log.e("scc","e : " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public void login(){
        if(tapPlugin != null){
            // Posting to the activity's UI thread means this method returns before the plugin's
            // login starts.
            ElvoViaCenterSDK.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("scc","进入Tap login");
                    tapPlugin.login();
                }
            });
        }
    }
    public void logout(){
        if(tapPlugin != null){
            tapPlugin.logout();
        }
    }
}
