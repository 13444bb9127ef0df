/*
 * Holds the SDK's whole state in static fields: the game activity, app and channel ids, the app
 * key, the listeners and the current account. initialize must run first, because later calls use
 * mActivity without checking it. doLogin opens quick or page login through ElvoViaManage, which
 * reports back through getLoginListener. doPay creates an order, opens ElvoViaH5GameWebPayActivity
 * and checks the order when that page closes. While logined is true, onResume shows a floating
 * button whose menu can switch account, which logs out and tells the listener from
 * setLogoutListener.
 */
package com.velvaro.sys.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;
import com.velvaro.sys.sdk.activity.nn.SlicesActivity;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCCustomerCenterDialogSCC;
import com.velvaro.sys.sdk.dialog.SCCQuickLoginDialog;
import com.velvaro.sys.h5.ElvoViaH5GameWebPayActivity;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.utils.UtilTools;

import java.net.NetworkInterface;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account and pay SDK as the game sees it (the channel adapter
 * com.elvovia.fuses.sdk.ElvoViaCenterSDK calls it): initialize, login, pay, role report, logout,
 * and the floating button shown over the game once an account is logged in.
 */
public class ElvoViaCenterSDK {
    /**
     * Both start as "" and are filled by initialize, from ElvoViaVSDK and UtilTools.getIMEI.
     */
    public static String cnOaid = "";
    public static String cnImei = "";

    /**
     * Request code that verifyStoragePermissions passes to requestPermissions;
     * onRequestPermissionsResult only logs it.
     */
    public static final int REQUEST_PERMISSIONS = 69008;

    private static Activity mActivity;
    private static int mAppId;
    private static int channelId;
    private static String appKey;
    private static SCCInitializeListener initializeListener;
    /**
     * Set only through setLogined and cleared by loginout; onResume reads it to decide whether the
     * button returns.
     */
    private static boolean logined;
    private static SCUserBean scUserBean;
    private static SCCLoginListener loginListener;
    private static SCCLogoutListener logoutListener;
    /**
     * Cached after the first getUDID call.
     */
    private static String udid;
    /**
     * The button added over the game's content view. It is created once, then only hidden and
     * shown; destroy removes it.
     */
    private static View floatView;

    /**
     * Takes the game activity and the ids, sets up Tap login (when tapClientId is set), checks the
     * version, shows the notices, then reads the server's settings: the customer-service contacts
     * and whether one-click login is on (data.isOpenAli 1, then the device is checked for it).
     * initback gets 1 when the settings arrived, else 0.
     */
    public static void initialize(final Activity activity, int appId, String appKey, boolean showSplash,
                                  final SCCInitializeListener listener) {
        // appKey and mActivity are stored before any request is sent, because checkOneClickLogin
        // reads appKey and ShowNotice's callback starts its page from getContext.
        ElvoViaCenterSDK.appKey = appKey;
        initializeListener = listener;
        setSCActivity(activity);
        setmAppId(appId);
        // getInt gives 0 when ELVOVIA_Channel is missing or not a number.
        setChannelId(ElvoViaVSDK.getInstance().getCHSYSParams().getInt("ELVOVIA_Channel"));
        cnOaid = ElvoViaVSDK.getInstance().sccJHOaid;
        cnImei = UtilTools.getIMEI(activity);
        ElvoViaVTap.getInstance().init();
        // The empty over() means nothing in initialize depends on the version answer.
        ElvoViaManage.getInstance().CheckGameVersion(activity, new ElvoViaManage.OnCheckGameVersion() {
            @Override
            public void over() {
            }
        });
        ElvoViaManage.getInstance().ShowNotice("2");
        SCCHttpUtils.post(SCCApi.INIT, null, new SCCHttpListener() {
            // code stays 0 unless onSuccess gets past reading data. If the response has no data
            // object, getJSONObject throws before code becomes 1.
            private int code = 0;

            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                // optString gives "" for a contact the server leaves out.
                SConsts.qq = data.optString("qq");
                SConsts.weixin = data.optString("weixin");
                SConsts.phone = data.optString("phone");
                SConsts.email = data.optString("email");
                // optInt gives 0 when isOpenAli is absent, so one-click login stays off unless the
                // server sends 1.
                if (data.optInt("isOpenAli") == 1) {
                    checkOneClickLogin(activity);
                }
                code = 1;
            }

            @Override
            public void onFinish() {
                listener.initback(code);
            }
        });
    }

    /** SConsts.initAliCom: the one-click SDK says this device can log in with it. */
    private static void checkOneClickLogin(Activity activity) {
        PhoneNumberAuthHelper helper = PhoneNumberAuthHelper.getInstance(activity, new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                // Any other answer leaves initAliCom false, including one with no readable code,
                // where codeOf gives "". ElvoViaManage.Login reads the flag to choose the
                // one-click page.
                SConsts.initAliCom = "600024".equals(ElvoViaManage.codeOf(ret));
            }

            @Override
            public void onTokenFailed(String ret) {
                SConsts.initAliCom = false;
            }
        });
        helper.setAuthSDKInfo(appKey);
        helper.checkEnvAvailable(PhoneNumberAuthHelper.SERVICE_TYPE_LOGIN);
    }

    /** Runs initialize again with its first arguments. */
    public static void onInitalize(boolean showSplash) {
        // Must follow a first initialize, since it reuses the activity, ids, key and listener that
        // call stored.
        initialize(mActivity, mAppId, appKey, showSplash, initializeListener);
    }

    /**
     * quick: the newest saved account still has a token, so SCCQuickLoginDialog logs it in;
     * otherwise the login page opens.
     */
    public static void doLogin(SCCLoginListener listener, boolean quick) {
        // Stored before any page opens, because ElvoViaManage.LoginBefore later reports through
        // getLoginListener.
        loginListener = listener;
        List<SCUserBean> users = ElvoViaManage.getInstance().getUser();
        // users.get(0) is the newest saved account. If that account's token is "", the login page
        // opens even when quick is true.
        if (quick && !users.isEmpty() && !users.get(0).getToken().isEmpty()) {
            new SCCQuickLoginDialog().show(mActivity.getFragmentManager(), "SCCQuickLoginDialog");
        } else {
            ElvoViaManage.getInstance().Login();
        }
    }

    /**
     * Creates the order on the server (data.orderId, data.payUrl) and opens the pay page. When the
     * page closes, the order's state (data.state 1 paid) decides the result; a failed request
     * gives onPaysCancelOrError.
     */
    public static void doPay(SCPayInfoBean info, final SCCPayListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("money", info.getMoney());
        params.put("productName", info.getProductName());
        params.put("productDesc", info.getProductDesc());
        params.put("cpOrderID", info.getCpOrderID());
        params.put("serverID", info.getServerID());
        params.put("serverName", info.getServerName());
        params.put("roleID", info.getRoleID());
        params.put("roleName", info.getRoleName());
        params.put("extension", info.getExtension());
        SCCHttpUtils.post(SCCApi.CREATE_ORDER, params, new PayRequestListener(listener) {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                // Kept final so the close callback can ask this order's state later.
                final String orderId = data.getString("orderId");
                // Set before the page starts, so it is in place when the page finishes. The field
                // holds one order at a time: a second doPay before the first page closes replaces
                // the first callback.
                ElvoViaH5GameWebPayActivity.onPayPageClosed = new Runnable() {
                    @Override
                    public void run() {
                        checkPayState(orderId, listener);
                    }
                };
                Intent intent = new Intent(mActivity, ElvoViaH5GameWebPayActivity.class);
                intent.putExtra("pay_url", data.getString("payUrl"));
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Asks PAY_STATE once for the order. A missing data or state throws JSONException inside
     * onSuccess, so no pay result is sent from there.
     */
    private static void checkPayState(final String orderId, final SCCPayListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        SCCHttpUtils.post(SCCApi.PAY_STATE, params, new PayRequestListener(listener) {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                if (json.getJSONObject("data").getInt("state") == 1) {
                    listener.onPaysSuccess(new SCPayFKBean());
                } else {
                    listener.onPaysFailure();
                }
            }
        });
    }

    /** A pay request that fails tells the pay listener onPaysCancelOrError. */
    private static class PayRequestListener extends SCCHttpListener {
        private final SCCPayListener listener;

        PayRequestListener(SCCPayListener listener) {
            this.listener = listener;
        }

        @Override
        public void onFailure(String code, String errorMsg) {
            listener.onPaysCancelOrError();
        }

        @Override
        public void onExcetion(String errorMsg) {
            listener.onPaysCancelOrError();
        }
    }

    /** Reports the role to SCCApi.UPLOAD_ROLE; the listener gets the server's msg. */
    public static void uploadPlayInfo(SCRoleInfo roleInfo, final SCCUploadPlayInfoListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("roleName", roleInfo.getRoleName());
        // Numeric role fields go to the server as text through String.valueOf. Both failure kinds
        // reach the listener's onFailure with the error text.
        params.put("level", String.valueOf(roleInfo.getLevel()));
        params.put("serverId", roleInfo.getServerId());
        params.put("money", String.valueOf(roleInfo.getMoney()));
        SCCHttpUtils.post(SCCApi.UPLOAD_ROLE, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) {
                listener.onSuccess(msg);
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                listener.onFailure(errorMsg);
            }

            @Override
            public void onExcetion(String errorMsg) {
                listener.onFailure(errorMsg);
            }
        });
    }

    /** Forgets the logged-in account; the saved accounts stay for quick login. */
    public static void loginout() {
        // Clears only the current account, in memory and in SConsts. The saved name and token list
        // is untouched, and the button is hidden, not removed.
        logined = false;
        scUserBean = null;
        SConsts.CUR_UID = "";
        SConsts.CUR_USERNAME = "";
        SConsts.CUR_TOKEN = "";
        hideFloatingView();
    }

    public static void doLogout() {
        loginout();
    }

    /** The player left the account inside the SDK: log out and tell the logout listener. */
    static void logoutAndNotify() {
        doLogout();
        // logoutListener must have been set with setLogoutListener first; there is no null check.
        logoutListener.onLogout();
    }

    public static void destroy() {
        // Removing the button and dropping the field makes the next showFloatingView build a new
        // one on the current mActivity.
        if (floatView != null) {
            ((ViewGroup) floatView.getParent()).removeView(floatView);
            floatView = null;
        }
    }

    /**
     * A small button over the game activity's content; tapping it offers customer service and
     * switch account.
     */
    public static void showFloatingView() {
        // Built once and added to mActivity's content frame at the start edge, centred vertically,
        // with 8 dp padding on a semi-transparent black background. Later calls only make it
        // visible again.
        if (floatView == null) {
            TextView button = new TextView(mActivity);
            button.setText("用户中心");
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0x99000000);
            int padding = UtilTools.dip2px(mActivity, 8);
            button.setPadding(padding, padding, padding, padding);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFloatingMenu();
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL);
            ((ViewGroup) mActivity.findViewById(android.R.id.content)).addView(button, lp);
            floatView = button;
        }
        floatView.setVisibility(View.VISIBLE);
    }

    public static void hideFloatingView() {
        if (floatView != null) {
            floatView.setVisibility(View.GONE);
        }
    }

    private static void showFloatingMenu() {
        new AlertDialog.Builder(mActivity)
                .setItems(new String[]{"联系客服", "切换账号"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Item 0 is customer service; any other item, here the second one,
                        // switches account.
                        if (which == 0) {
                            showCustomerService();
                        } else {
                            logoutAndNotify();
                        }
                    }
                })
                .show();
    }

    /** The customer-service screen of the login page type. */
    private static void showCustomerService() {
        String type = ElvoViaManage.loginPageType();
        // Types 3 and 4 open their own activities. Any other type, including "", gets the dialog,
        // the same fallback ElvoViaManage uses for its pages.
        if ("3".equals(type)) {
            mActivity.startActivity(new Intent(mActivity, SlicesSccActivity.class));
        } else if ("4".equals(type)) {
            mActivity.startActivity(new Intent(mActivity, SlicesActivity.class));
        } else {
            new SCCCustomerCenterDialogSCC(mActivity).show();
        }
    }

    /**
     * Back in the game: a switch of account asked for meanwhile (SConsts.H5WebViewLoginout, set
     * by the under-18 page) logs out; otherwise a logged-in account gets its button back.
     */
    public static void onResume() {
        if (SConsts.H5WebViewLoginout) {
            // The flag is cleared before the logout, so one request logs out only once.
            SConsts.H5WebViewLoginout = false;
            logoutAndNotify();
        } else if (logined) {
            showFloatingView();
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.d("scc", "onRequestPermissionsResult requestCode : " + requestCode);
    }

    public static void setLogoutListener(SCCLogoutListener listener) {
        logoutListener = listener;
    }

    public static SCCLoginListener getLoginListener() {
        return loginListener;
    }

    /**
     * True when storage and phone-state are both granted; otherwise asks for them (request code
     * 69008) and returns false.
     */
    public static boolean verifyStoragePermissions(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        // Stops at the first permission not granted and asks for both at once. The answer arrives
        // in onRequestPermissionsResult with code 69008.
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                activity.requestPermissions(permissions, REQUEST_PERMISSIONS);
                return false;
            }
        }
        return true;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns the same activity as getActivity.
     */
    public static Context getContext() {
        return mActivity;
    }

    public static void setSCActivity(Activity activity) {
        mActivity = activity;
    }

    public static int getChannelId() {
        return channelId;
    }

    public static void setChannelId(int id) {
        channelId = id;
    }

    public static void setmAppId(int appId) {
        mAppId = appId;
    }

    public static int getmAppId() {
        return mAppId;
    }

    /**
     * Returns the same field as getmAppId.
     */
    public static int getAppId() {
        return mAppId;
    }

    /** This install's id: made once and kept under SConsts.Cache.UDID. */
    public static String getUDID() {
        // The first call reads the preferences. If nothing is there, it makes a random UUID and
        // saves it with apply. Later calls use the cached value, so the id stays the same across
        // launches while the app's data is kept.
        if (udid == null) {
            SharedPreferences sp = mActivity.getSharedPreferences(SConsts.Cache.CONFIG, Context.MODE_PRIVATE);
            udid = sp.getString(SConsts.Cache.UDID, "");
            if (udid.isEmpty()) {
                udid = UUID.randomUUID().toString();
                sp.edit().putString(SConsts.Cache.UDID, udid).apply();
            }
        }
        return udid;
    }

    public static void setLogined(boolean isLogined) {
        logined = isLogined;
    }

    public static SCUserBean getScUserBean() {
        return scUserBean;
    }

    public static void setScUserBean(SCUserBean bean) {
        scUserBean = bean;
    }

    /** The app's versionName, "" when unknown. */
    public static String getAppVersion() {
        try {
            // A missing package gives "" instead of an exception.
            return mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Wi-Fi interface's MAC address, e.g. "02:00:00:00:00:00", or "" when there is none. */
    public static String getMAC() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            // Without a wlan0 interface, or without a hardware address, the result is "".
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                // Each byte becomes two upper-case hex digits joined by colons. A negative byte
                // such as -1 prints as FF, because %X treats a Byte as unsigned.
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure while reading the interface, not only a missing one, gives "".
            return "";
        }
    }
}
