/*
 * Singleton that, on initSDK, keeps the Activity and reads three manifest meta-data values (app
 * id, app name, channel) through UtilTools.getMetaData, logging each one. getParams runs before
 * init, so the fields are already set when init is entered.
 */
package com.velvaro.sys.sdk.toutiao;

import android.app.Activity;
import android.util.Log;

import com.velvaro.sys.sdk.utils.UtilTools;

public class TouTiaoManagement {

    private Activity activity;
    private static TouTiaoManagement instance;
    private String APPID;
    private String APPName;
    private String Channel;

    /**
     * The instance is created on the first call, and that same object is returned on every later
     * call.
     */
    public static TouTiaoManagement getInstance() {
        if (instance == null)
            instance = new TouTiaoManagement();
        return instance;
    }

    public void initSDK(Activity context) {
        activity = context;
        getParams(context);
        init(context);
    }

    private void getParams(Activity context) {
        APPID = UtilTools.getMetaData(context,"SCC_TOUTIAO_APP_ID");
        APPName = UtilTools.getMetaData(context,"SCC_TOUTIAO_APP_NAME");
        Channel = UtilTools.getMetaData(context,"SCC_TOUTIAO_CHANNEL");
        Log.e("jxp","APPID: " + APPID );
        Log.e("jxp","APPName: " + APPName );
        Log.e("jxp","Channel: " + Channel );
    }

    private void init(final Activity context) {

    }



}
