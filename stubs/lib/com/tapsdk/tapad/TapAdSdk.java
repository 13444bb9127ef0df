// Stand-in for TapAd's TapAdSdk: init takes the ad config; no ad network is reached.
package com.tapsdk.tapad;

import android.content.Context;

public class TapAdSdk {
    public static void init(Context context, TapAdConfig tapAdConfig) {
    }
}
