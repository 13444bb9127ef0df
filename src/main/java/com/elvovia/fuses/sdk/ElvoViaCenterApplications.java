/*
 * Implements the application lifecycle callbacks of IElvoViaAppCallInter as empty no-ops, and
 * offers a static lookup that reads one key from the bundled developer_configs_elvovia.properties
 * asset.
 */
package com.elvovia.fuses.sdk;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;

import com.velvaro.sys.sdk.utils.SCCLogger;
import com.elvovia.rh.sdk.i.IElvoViaAppCallInter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ElvoViaCenterApplications implements IElvoViaAppCallInter {
    @Override
    public void onAppCreate() {
    }


    @Override
    public void onAppAttachBaseContext(Context base) {

    }

    @Override
    public void onAppConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void onAppTerminate() {

    }

    @Override
    public void onAppLowMemory() {

    }

    @Override
    public void onAppTrimMemory(int level) {

    }
    /**
     * Opens and parses the whole properties asset on every call, so reading several keys repeats
     * the asset I/O each time. A missing key yields null from Properties.getProperty, and an
     * IOException is printed and the starting value returned.
     */
    public static String getElvoviaString(Context context,String name) {
        String value = "";
        Properties properties = new Properties();
        AssetManager assetManager = context.getAssets();
        try (InputStream stream = assetManager.open("developer_configs_elvovia.properties")) {
            properties.load(stream);
            value = properties.getProperty(name);
            if ("".equals(value)) {
                SCCLogger.i("参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return value;
    }
}
