package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a game's page in the TapTap app, or in the browser when TapTap is not installed.
 */
public class TapGameUtil {
    private static final String TAPTAP_PACKAGE = "com.taptap";

    public static void openReviewInTapTap(Activity activity, String appId) {
        open(activity, "taptap://taptap.cn/app?app_id=" + appId + "&tab_name=review",
                "https://www.taptap.cn/app/" + appId + "/review");
    }

    public static void updateGameAndFailToWebInTapTap(Activity activity, String appId, String webUrl) {
        open(activity, "taptap://taptap.cn/app?app_id=" + appId, webUrl);
    }

    private static void open(Activity activity, String tapUri, String webUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tapUri));
        intent.setPackage(TAPTAP_PACKAGE);
        // resolveActivity returns null when no activity in TapTap's package handles the link. The
        // web address is then opened by whichever app handles it.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl));
        }
        activity.startActivity(intent);
    }
}
