/*
 * Central singleton between the host Application, the game activity and the plug-ins. The first
 * application event stores the Application and loads the settings from the assets properties file,
 * which may name an app plug-in built by reflection. init then keeps the activity, reads the OAID
 * and starts the center SDK and the ad plug-in with those settings. Activity events go to the
 * callback set by setActivityCallback and results go to the listener set by setOverallCall; each
 * is skipped while its target is null. init depends on the loaded settings and on
 * getApplication(), so an application event has to run before it.
 */
package com.elvovia.rh.sdk.aa;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.velvaro.sys.sdk.SConsts;
import com.elvovia.fuses.sdk.ElvoViaCenterSDK;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.i.IElvoViaAppCallInter;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.p.ElvoViaVAD;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The aggregate SDK the game talks to. Holds the settings, the game activity and the listeners;
 * hands application events to the app plug-in, activity events to the channel adapter's callback
 * and results to the game's IElvoViaOverallCallInter.
 */
public class ElvoViaVSDK {
    private static final String TAG = "ElvoViaVSDK";
    private static final String CONFIG_FILE = "developer_configs_elvovia.properties";

    /**
     * Created by getInstance; the second null check inside the class lock stops two first callers
     * from each building an instance.
     */
    private static ElvoViaVSDK instance;

    /**
     * OAID read in init(); "" when the device has none.
     */
    public String sccJHOaid = "";

    private Application application;
    private Activity activity;
    /**
     * Null until loadParams runs; after that it is never replaced, so later loads are skipped.
     */
    private ElvoViaVCParams chsysParams;
    /**
     * Null when ELVOVIA_APPLICATION is empty or its class could not be built; the application
     * events then do nothing.
     */
    private IElvoViaAppCallInter appPlugin;
    private IElvoViaOverallCallInter overallCall;
    private ElvoViaActivityCallbackAdapter activityCallback;
    /**
     * Returned by getGoPay to ElvoViaTTPayManage, which reports the state of each kept order to
     * it.
     */
    private IElvoViaPayStateByGone goPay;

    public static ElvoViaVSDK getInstance() {
        if (instance == null) {
            synchronized (ElvoViaVSDK.class) {
                if (instance == null) {
                    instance = new ElvoViaVSDK();
                }
            }
        }
        return instance;
    }

    /**
     * Loads the settings from assets and creates the app plug-in, once.
     */
    private void loadParams(Context context) {
        // Both onApplicationAttachBaseContext and onApplicationCreate call this; the guard makes
        // the later call a no-op, so the plug-in is built once and both events reach the same
        // instance.
        if (chsysParams != null) {
            return;
        }
        // When the file is missing or unreadable the map stays empty and the settings are still
        // built from it, so chsysParams is not null after this method.
        Map<String, String> configs = new HashMap<>();
        try {
            Properties properties = new Properties();
            InputStream stream = context.getAssets().open(CONFIG_FILE);
            properties.load(stream);
            stream.close();
            for (String key : properties.stringPropertyNames()) {
                configs.put(key, properties.getProperty(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "load " + CONFIG_FILE + " failed: " + e.getMessage());
        }
        chsysParams = new ElvoViaVCParams(configs);
        String appName = chsysParams.getString("ELVOVIA_APPLICATION");
        if (!TextUtils.isEmpty(appName)) {
            try {
                // The class has to implement IElvoViaAppCallInter and have an accessible
                // no-argument constructor; otherwise the failure is logged and appPlugin stays
                // null.
                appPlugin = (IElvoViaAppCallInter) Class.forName(appName).getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                Log.e(TAG, "app plug-in " + appName + " not created: " + e);
            }
        }
    }

    // ---------------- application events ----------------

    public void onApplicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        // The settings are read through the base context passed here; onApplicationCreate only
        // reads them if this did not run.
        loadParams(base);
        if (appPlugin != null) {
            appPlugin.onAppAttachBaseContext(base);
        }
    }

    public void onApplicationCreate(Application application) {
        this.application = application;
        loadParams(application);
        if (appPlugin != null) {
            appPlugin.onAppCreate();
        }
    }

    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        if (appPlugin != null) {
            appPlugin.onAppConfigurationChanged(newConfig);
        }
    }

    public void onAppLowMemory() {
        if (appPlugin != null) {
            appPlugin.onAppLowMemory();
        }
    }

    public void onAppTrimMemory(int level) {
        if (appPlugin != null) {
            appPlugin.onAppTrimMemory(level);
        }
    }

    public void onAppTerminate() {
        if (appPlugin != null) {
            appPlugin.onAppTerminate();
        }
    }

    // ---------------- init ----------------

    public void setOverallCall(IElvoViaOverallCallInter overallCall) {
        this.overallCall = overallCall;
    }

    /**
     * Keeps the game activity, reads the OAID, then starts the channel adapter and the ad plug-in.
     */
    public void init(Activity activity) {
        this.activity = activity;
        try {
            // register uses the Application stored by an application event; if reading the OAID
            // throws, the error is logged and sccJHOaid keeps its previous value.
            DeviceIdentifier.register(getApplication());
            sccJHOaid = DeviceIdentifier.getOAID(activity);
        } catch (Exception e) {
            Log.e(TAG, "OAID: " + e.getMessage());
        }
        // Both starts read the settings from loadParams, so calling init before any application
        // event gives them null settings.
        ElvoViaCenterSDK.getInstance().initSDK(chsysParams);
        ElvoViaVAD.getInstance().init(activity);
    }

    public void setActivityCallback(ElvoViaActivityCallbackAdapter activityCallback) {
        this.activityCallback = activityCallback;
    }

    public void setGoPay(IElvoViaPayStateByGone goPay) {
        this.goPay = goPay;
    }

    public IElvoViaPayStateByGone getGoPay() {
        return goPay;
    }

    // ---------------- activity events ----------------

    public void onCreate() {
        // Events that arrive before setActivityCallback are dropped, not queued; the same holds
        // for every activity method below.
        if (activityCallback != null) {
            activityCallback.onCreate();
        }
    }

    public void onStart() {
        if (activityCallback != null) {
            activityCallback.onStart();
        }
    }

    public void onPause() {
        if (activityCallback != null) {
            activityCallback.onPause();
        }
    }

    public void onResume() {
        if (activityCallback != null) {
            activityCallback.onResume();
        }
    }

    public void onStop() {
        if (activityCallback != null) {
            activityCallback.onStop();
        }
    }

    public void onDestroy() {
        if (activityCallback != null) {
            activityCallback.onDestroy();
        }
    }

    public void onRestart() {
        if (activityCallback != null) {
            activityCallback.onRestart();
        }
    }

    public void onNewIntent(Intent intent) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(intent);
        }
    }

    public void onBackPressed() {
        if (activityCallback != null) {
            activityCallback.onBackPressed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallback != null) {
            activityCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * @return true when the activity callback consumed the key
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The game's listener sees every key, but only the callback's answer decides the result:
        // when the callback returns true, the listener still runs and true is returned.
        boolean consumed = false;
        if (activityCallback != null) {
            consumed = activityCallback.onKeyDown(keyCode, event);
        }
        if (overallCall != null) {
            overallCall.onKeyDowns(keyCode, event);
        }
        return consumed;
    }

    // ---------------- results to the game ----------------

    public void onResult(int code, String msg) {
        // Results are dropped while no listener is set.
        if (overallCall != null) {
            overallCall.onCallResult(code, msg);
        }
    }

    /**
     * Reports the token, then the account that just logged in (SConsts.CUR_UID / CUR_USERNAME).
     */
    public void onLoginResult(String token) {
        if (overallCall != null) {
            // The token goes out twice, first alone and then inside a success bean. The bean reads
            // SConsts.CUR_UID and CUR_USERNAME at this moment, so they must already hold the new
            // account.
            overallCall.onLoginCallResult(token);
            overallCall.onTruthResult(new ElvoViaLoginBean(true, token, SConsts.CUR_UID, SConsts.CUR_USERNAME));
        }
    }

    public void onLogout() {
        if (overallCall != null) {
            overallCall.onLogout();
        }
    }

    public void onSwitchAccount() {
        if (overallCall != null) {
            overallCall.onSwitchoverAccount();
        }
    }

    public void onAffirmQuit() {
        if (overallCall != null) {
            overallCall.onAffirmQuit();
        }
    }

    public void onCancelQuit() {
        if (overallCall != null) {
            overallCall.onCancelQuit();
        }
    }

    // ---------------- getters ----------------

    public Activity getActivity() {
        return activity;
    }

    public Application getApplication() {
        return application;
    }

    public ElvoViaVCParams getCHSYSParams() {
        return chsysParams;
    }

    public int getAppID() {
        // Reads through chsysParams, which stays null until an application event loads the
        // settings.
        return chsysParams.getInt("ELVOVIA_APPID");
    }

    public int getCurrChannel() {
        return chsysParams.getInt("ELVOVIA_Channel");
    }

    /**
     * Runs the task now when called on the main thread, else posts it there.
     */
    public void runOnMainThread(Runnable runnable) {
        // Equal loopers mean this is the main thread; a background thread has another looper or
        // none.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // Posting only needs the main looper, so any thread may call this; the task then runs
            // after this method returns.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
