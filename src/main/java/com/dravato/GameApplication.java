/*
 * Forwards each Application lifecycle event to the SDK singleton: base-context attachment,
 * creation, configuration changes, low-memory and trim-memory signals, and termination. Every
 * override calls the framework's superclass method first and then passes the same arguments on, so
 * the SDK always sees these events after Android has finished its own handling.
 */
package com.dravato;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

public class GameApplication extends Application {
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the SDK gets both this Application and the raw base context at
        // the earliest point the process offers.
        ElvoViaVSDK.getInstance().onApplicationAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("test", "zhijian TestApplication突突突 onCreate");
        ElvoViaVSDK.getInstance().onApplicationCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ElvoViaVSDK.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ElvoViaVSDK.getInstance().onAppLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The level is passed on unchanged, for example a TRIM_MEMORY_* constant chosen by the
        // framework.
        ElvoViaVSDK.getInstance().onAppTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ElvoViaVSDK.getInstance().onAppTerminate();
    }
}
