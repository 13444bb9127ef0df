/*
 * Receives the Application lifecycle from ElvoViaVSDK, one method per event. An implementation
 * needs an accessible no-argument constructor because it is built by reflection.
 */
package com.elvovia.rh.sdk.i;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The app plug-in named by ELVOVIA_APPLICATION in the settings; ElvoViaVSDK hands it the
 * application events.
 */
public interface IElvoViaAppCallInter {
    void onAppCreate();

    void onAppAttachBaseContext(Context base);

    void onAppConfigurationChanged(Configuration newConfig);

    void onAppTerminate();

    void onAppLowMemory();

    void onAppTrimMemory(int level);
}
