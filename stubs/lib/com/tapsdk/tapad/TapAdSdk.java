// Stand-in for TapAd's TapAdSdk: init keeps the ad config; no ad network is reached.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    private static TapAdConfig config;

    public static void init(Context context, TapAdConfig tapAdConfig) {
        config = tapAdConfig;
    }
}
