// Stand-in for the TapTap SDK core's TapTapSdk: init keeps the options for the login stand-in and turns the SDK log on or off.
package com.taptap.sdk.core;

import android.content.Context;

import com.taptap.sdk.kit.internal.TapLogger;

public class TapTapSdk {
    private static TapTapSdkOptions options;

    public static void init(Context context, TapTapSdkOptions sdkOptions) {
        options = sdkOptions;
        TapLogger.INSTANCE.setEnableLog(sdkOptions.isEnableLog());
    }

    public static TapTapSdkOptions getOptions() {
        return options;
    }
}
