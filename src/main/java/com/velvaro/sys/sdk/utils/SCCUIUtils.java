/*
 * Centers an Activity's window and sizes it as a fraction of the display's pixel size, using
 * different ratios for landscape and portrait.
 */
package com.velvaro.sys.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class SCCUIUtils {

    public static void setWindowSize(Activity activity) {
        Window mWindow = activity.getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.gravity = Gravity.CENTER;

        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int windowWidth = activity.getResources().getDisplayMetrics().widthPixels;
            int windowHeight = activity.getResources().getDisplayMetrics().heightPixels;
            // Integer division happens first, so remainders are dropped: a 1920x1080 landscape
            // display gives 1920/6*3 = 960 wide and (1080/3 = 360)*2.6 = 936 high.
            int realWidth = windowWidth / 6 * 3;
            int realHeight = (int) (windowHeight / 3 * 2.6);
            lp.width = realWidth;
            lp.height = realHeight;
        } else {
            // Portrait on 1080x1920: width (1080/3 = 360)*2.5 = 900, height (1920/3 = 640)*1.5 =
            // 960. Each double result is truncated to int.
            lp.width = (int) (activity.getResources().getDisplayMetrics().widthPixels / 3 * 2.5);
            lp.height = (int) (activity.getResources().getDisplayMetrics().heightPixels / 3 * 1.5);
        }
        mWindow.setAttributes(lp);
    }
}
