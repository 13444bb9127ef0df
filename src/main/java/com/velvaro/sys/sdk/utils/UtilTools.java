/*
 * Small device and app helpers: checks for installed apps, clipboard and toast, unit conversion,
 * device and manifest values, and the saved-account store. The store keeps, in the SCC_USER
 * preferences, a JSON array of user names (newest first) plus one token key per name built from
 * TOKEN_NAME. The update, remove and save methods change the store, and the getters read it.
 */
package com.velvaro.sys.sdk.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class UtilTools {

    public static boolean checkAliPayInstalled(Context context) {
        // Looks for any activity that handles the alipays scheme, not for a package, so any app
        // that registers that scheme counts.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    public static boolean isWxInstall(Context context) {
        try {
            // Checks by the package name com.tencent.mm; NameNotFoundException means it is not
            // installed.
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Puts text on the clipboard and says so, e.g. label "QQ" toasts "QQ已复制". */
    public static void copy(Context context, String text, String label) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText(label, text));
        Toast.makeText(context, label + "已复制", Toast.LENGTH_SHORT).show();
    }

    /** Rounds to the nearest pixel, e.g. 101 dp at density 1.5 gives 152 px. */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /** "" when the device id may not be read (no READ_PHONE_STATE, or Android 10 and later). */
    public static String getIMEI(Context context) {
        try {
            String imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /** The application's manifest meta-data value, or "" when there is none. */
    public static String getMetaData(Context context, String name) {
        try {
            // metaData is null when the manifest has no meta-data, and the resulting
            // NullPointerException lands in the catch. A numeric meta-data value also yields "",
            // because Bundle.getString returns only String values.
            return context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.getString(name, "");
        } catch (Exception e) {
            return "";
        }
    }

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Uses the current configuration's pixels, so width and height swap when the screen
        // rotates.
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static void showToast(String msg) {
        // Toast.makeText needs a thread with a Looper, so call this from the main thread.
        Toast.makeText(ElvoViaCenterSDK.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    // ---- saved accounts: the names newest first, each name's token under its own key ----

    private static SharedPreferences accounts() {
        return ElvoViaCenterSDK.getContext().getSharedPreferences(SConsts.SCC_USER, Context.MODE_PRIVATE);
    }

    public static List<String> getUserNameList() {
        List<String> names = new ArrayList<>();
        try {
            // A missing value reads as "[]". A value that is not a JSON array makes the
            // constructor throw before any name is added. Both cases give an empty list.
            JSONArray array = new JSONArray(accounts().getString(SConsts.Cache.USERNAME_LIST, "[]"));
            for (int i = 0; i < array.length(); i++) {
                names.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return names;
    }

    /** Moves the name to the front of the saved list (adds it when new). */
    public static void updateUserNameList(String username) {
        List<String> names = getUserNameList();
        // remove(Object) drops the name's first copy, so each name stays in the list once. For
        // example, [b, a, c] updated with a becomes [a, b, c].
        names.remove(username);
        names.add(0, username);
        accounts().edit().putString(SConsts.Cache.USERNAME_LIST, new JSONArray(names).toString()).apply();
    }

    /** Drops the name and its token. */
    public static void removeUserName(String username) {
        List<String> names = getUserNameList();
        names.remove(username);
        // Both changes go through one editor, so the list and the token are written together.
        accounts().edit().putString(SConsts.Cache.USERNAME_LIST, new JSONArray(names).toString())
                .remove(String.format(SConsts.Cache.TOKEN_NAME, username)).apply();
    }

    public static void saveUserToken(String username, String token) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // getUserToken right after this sees the new token.
        accounts().edit().putString(String.format(SConsts.Cache.TOKEN_NAME, username), token).apply();
    }

    public static String getUserToken(String username) {
        // Returns "" when this name has no saved token.
        return accounts().getString(String.format(SConsts.Cache.TOKEN_NAME, username), "");
    }
}
