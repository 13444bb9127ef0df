/*
 * Reads game configuration from three sources: the ElvoViaVSDK parameter object, the application
 * manifest meta-data, and the developer_configs_elvovia.properties asset. No value is cached, so
 * each call reads its source again. A failed asset or manifest read is printed and becomes a
 * fallback return (null or "") instead of an exception.
 */
package com.velvaro.sys.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The string getters read from the ElvoViaVSDK params and ignore their Context. The last four
 * instead load developer_configs_elvovia.properties from assets on every call.
 */
public class SCC_GameCofigUtil {
    public static String getSCJH_JIANKANG(Context context) {
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("bsVersions");
    }

    public static String get_ELVOVIA_TAP_WEB(Context context) {
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("tapUrl");
    }
    public static String get_ELVOVIA_TAP_APPID(Context context) {
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("tapId");
    }

    public static String get_Elvovia_LOGIN_TYPE(Context context) {
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("loginPageType");
    }

    public static String get_Elvovia_BindPhone(Context context) {
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("bindPhone");
    }

    /**
     * Returns "1" only when toutiaoAppId and toutiaoChannel are both non-empty, and "0" when
     * either one is empty.
     */
    public static String get_elvovia_toutiao(Context context){

         if (!ElvoViaVSDK.getInstance().getCHSYSParams().getString("toutiaoAppId").isEmpty() &&
         !ElvoViaVSDK.getInstance().getCHSYSParams().getString("toutiaoChannel").isEmpty()) {
             return "1";
         }
        return "0";
    }


    public static String getELVOVIA_channelsonId(Context context){
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("channelSonId");
    }


    public static String get_Elvovia_GONE_ZHUCE(Context context){
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("regButton");
    }
    public static String getshunchen_PERMISSIONS(Context context){
        return ElvoViaVSDK.getInstance().getCHSYSParams().getString("permissions");


    }









    /**
     * 获取资源文件properties
     *
     * @param context
     * @param assetsPropertiesFile
     *            properties文件名
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetsPropertiesFile) {
        // The asset is read as UTF-8 through a Reader, so non-ASCII keys and values load as
        // written. The try-with-resources closes the reader on every path.
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open(assetsPropertiesFile), "UTF-8")) {
            Properties pro = new Properties();
            pro.load(reader);

            String keyStr, keyVal;
            Map<String, String> result = new HashMap<String, String>();
            for (Map.Entry<Object, Object> entry : pro.entrySet()) {
                // Keys and values are trimmed. If two keys become equal after trimming, only the
                // one entrySet yields first is kept, and Properties does not define that order.
                keyStr = entry.getKey().toString().trim();
                keyVal = entry.getValue().toString().trim();
                if (!result.containsKey(keyStr)) {
                    result.put(keyStr, keyVal);
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Takes the key first and the Context second. It returns "" only when the package lookup
     * fails; when the manifest lacks the key, Bundle.getString gives null instead.
     */
    public static String getMetaData(String name, Context context) {
        String msg = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            msg = appInfo.metaData.getString(name);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return msg;
    }

    /**
     * Like the three getters after it, this opens the properties asset afresh on each call and
     * reads one key. It uses Properties.load(InputStream), which decodes the file as ISO-8859-1,
     * unlike the UTF-8 reader in getAssetPropConfig. The result is null when the key is absent,
     * and the log fires only for an explicitly empty value. The initial "" is returned when the
     * asset cannot be opened.
     */
    public static String getElvoviaGameActvity(Context context) {
        String elvovia_game_actvity = "";
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
            properties.load(in);
            elvovia_game_actvity = properties.getProperty("elvovia_Game_actvity");

            if ("".equals(elvovia_game_actvity)) {
                SCCLogger.i("参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return elvovia_game_actvity;
    }

    // 获取当前应用的APPID
    public static String get_ELVOVIA_APPID(Context context) {
        String ELVOVIA_APPID = "";
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
            properties.load(in);
            ELVOVIA_APPID = properties.getProperty("ELVOVIA_APPID");

            if ("".equals(ELVOVIA_APPID)) {
                SCCLogger.i("参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ELVOVIA_APPID;
    }

    public static String get_ELVOVIA_Channel(Context context) {
        String ELVOVIA_Channel = "";
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
            properties.load(in);
            ELVOVIA_Channel = properties.getProperty("ELVOVIA_Channel");
            if ("".equals(ELVOVIA_Channel)) {
                SCCLogger.i("参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ELVOVIA_Channel;
    }

    /**
     * Unlike getAssetPropConfig, the value is not trimmed, so trailing whitespace in the file
     * stays part of the returned string.
     */
    public static String getshunchen_SCREEN(Context context) {
        String elvovia_SCREEN = "";
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) {
            properties.load(in);
            elvovia_SCREEN = properties.getProperty("elvovia_SCREEN");
            if ("".equals(elvovia_SCREEN)) {
                SCCLogger.i("参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return elvovia_SCREEN;
    }

}
