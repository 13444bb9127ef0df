// Stand-in for TapAd's TapAdManager: the entry point that makes ad loaders; no permission is asked here.
package com.tapsdk.tapad;

import android.app.Activity;
import android.content.Context;

public class TapAdManager {
    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    public void requestPermissionIfNecessary(Activity activity) {
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNative();
    }
}
