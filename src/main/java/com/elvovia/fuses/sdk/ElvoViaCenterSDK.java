/*
 * Adapts a central login and payment SDK to the ElvoViaVSDK host interface. The host calls
 * initSDK, login, pay, submitExtraData, switchLogin, logout and exitSDK on one singleton, and
 * results go back as ElvoViaVSDK.onResult codes: 1 init ok, 2 init failed or not ready, 0 no
 * network, 4 login ok, 5 login failed, 10/11 pay, 25/26 role data. An SDKState value orders the
 * calls: initSDK reaches StateInited, login passes through StateLogin to StateLogined, and pay
 * refuses to run before StateLogined. When the toutiao app id and channel are set, init also
 * starts AppLog reporting: registration and paid-order callbacks run background HTTP checks, and a
 * positive answer is forwarded to GameReportHelper.
 */
package com.elvovia.fuses.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.bytedance.applog.game.GameReportHelper;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.bean.SCPayFKBean;
import com.velvaro.sys.sdk.bean.SCPayInfoBean;
import com.velvaro.sys.sdk.bean.SCRoleInfo;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.listener.SCCInitializeListener;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCLogoutListener;
import com.velvaro.sys.sdk.listener.SCCPayListener;
import com.velvaro.sys.sdk.listener.SCCUploadPlayInfoListener;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.f.ElvoViaActivityCallbackAdapter;
import com.elvovia.rh.sdk.h.SCTrustHttp;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.elvovia.rh.sdk.u.LogUtils;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.elvovia.rh.sdk.v.ElvoViaVCTools;
import com.elvovia.rh.sdk.vw.SCGameExitDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import elvovia.android.support.v4.app.ActivityCompat;

/**
 * Lazily created singleton (see ChSysTwoSDKInstance) that keeps init and login progress and the
 * toutiao settings between host calls. Its methods expect ElvoViaVSDK to already hold the current
 * Activity, because almost every step calls getActivity() on it.
 */
public class ElvoViaCenterSDK {
    /**
     * Filled by parseSDKParams from the ELVOVIA_APPID parameter and passed to the central SDK's
     * initialize together with APP_KEY.
     */
    private int APP_ID;
    /**
     * Channel number. Besides being logged, it is appended to both SharedPreferences file names in
     * login(), so each channel keeps its own first-run flag and last-login time.
     */
    private int ELVOVIA_Channel;
    private String APP_KEY;
    /**
     * The toutiao reporting setup in initSDK and the pending-order check in onResume run only when
     * this id and the channel below are both non-empty.
     */
    private String elvovia_toutiao_appId; // 今日头条APPID
    private String elvovia_toutiao_channel; // 今日头条channel
    /**
     * Starts false and becomes true only when the 6-second countdown started in initSDK finishes.
     * Until then, onResume skips the pending-order check.
     */
    private boolean checkOrdersOnResume = false;
    /**
     * SDK执行 的状态
     */
    enum SDKState {
        StateDefault,
        StateIniting,
        StateInited,
        StateLogin,
        StateLogined,
    }

    /**
     * Set back to StateDefault when init throws, to StateInited after a failed or cancelled login,
     * and to StateLogined after a successful one.
     */
    private SDKState state = SDKState.StateDefault;

    /**
     * Login() 调用是，SDK 还没初始化完成时，改变 loginAfterInit 变量
     */
    private boolean loginAfterInit = false;
    /**
     * Passed as the splash flag to the central SDK's initialize. Nothing in the shown code changes
     * it from false.
     */
    private boolean isShowSplash = false;
    /**
     * sp holds the per-channel first-run flag. timesp holds the last saved year, month, day and
     * minute, and editor is timesp's editor, used by saveTime(). login() assigns all three, so
     * isNewDay() and saveTime() must not run before login() has.
     */
    SharedPreferences sp = null;
    SharedPreferences.Editor editor;
    SharedPreferences timesp;
    /**
     * Guard against overlapping login() calls. The comment inside login() gives the rules for
     * clearing it.
     */
    private Boolean launchingLogin = false;

    /**
     * 单例的内部类
     */
    public static class ChSysTwoSDKInstance {
        /**
         * The holder class is loaded on the first getInstance() call, so the JVM creates the
         * single instance lazily and only once.
         */
        private static final ElvoViaCenterSDK INSTANCE = new ElvoViaCenterSDK();
    }

    public static ElvoViaCenterSDK getInstance() {
        return ChSysTwoSDKInstance.INSTANCE;
    }

    /**
     * Parameters must be parsed before the private initSDK() runs, because it passes APP_ID and
     * APP_KEY to the central SDK.
     */
    public void initSDK(ElvoViaVCParams params) {
        parseSDKParams(params);
        initSDK();
    }

    /**
     * 解析 SDK 参数，如：APP_ID，ELVOVIA_Channel
     */
    private void parseSDKParams(ElvoViaVCParams params) {
        // getInt and getString read named keys from the host-supplied parameter set. The two
        // toutiao keys may be absent, and initSDK checks them before starting reporting.
        APP_ID = params.getInt("ELVOVIA_APPID");
        ELVOVIA_Channel = params.getInt("ELVOVIA_Channel");
        APP_KEY = params.getString("ELVOVIA_APPKEY");
        // 今日头条参数
        elvovia_toutiao_appId = params.getString("toutiaoAppId");
        elvovia_toutiao_channel = params.getString("toutiaoChannel");
        Log.e("SCCTT",APP_ID+" - "+ELVOVIA_Channel + " - " + elvovia_toutiao_appId + " - " + elvovia_toutiao_channel);
    }

    /**
     * 1.渠道SDK的初始化.
     */
    private void initSDK() {
        // Turns on debug output from LogUtils for the whole process before any further logging.
        LogUtils.DEBUG_MODES = true;
        LogUtils.getInstance().d("--initSDK()--");
        // Marks init as in progress. If login() arrives now, the ordinal check (1 is below
        // StateInited's 2) makes it queue itself through loginAfterInit.
        state = SDKState.StateIniting;
        try {
            // Starts the central SDK with the host Activity, app id and key. Its callback below
            // does not examine code; it reports result 1 to the host 500 ms later.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.initialize(ElvoViaVSDK.getInstance().getActivity(), APP_ID, APP_KEY, isShowSplash, new SCCInitializeListener() {
                @Override
                public void initback(int code) {
                    // A no-argument Handler posts to the Looper of the thread that runs this
                    // callback, so the delayed success report goes to that thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            ElvoViaVSDK.getInstance().onResult(
                                    1, "初始化成功");
                        }
                    }, 500);
                }
            });

            // The reporting setup runs as a Runnable on the UI thread, so it may finish after
            // initSDK() has already returned and set StateInited. The CountDownTimer is also
            // created on that thread, so its callbacks run there.
            ElvoViaVSDK.getInstance().getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e("SCCTT", SConsts.strHumeSDK + "  中间件判断SConsts.strHumeSDK");
                                        // Runs only when both toutiao values are non-empty.
                                        // Without them, no registration or purchase reports are
                                        // made, and the pending-order countdown never starts, so
                                        // checkOrdersOnResume stays false.
                                        if (elvovia_toutiao_appId != null && !elvovia_toutiao_appId.isEmpty() &&
                                                !elvovia_toutiao_channel.isEmpty()) {
                            Log.e("SCCTT", " elvovia_toutiao_appId : " + elvovia_toutiao_appId + " elvovia_toutiao_channel : " + elvovia_toutiao_channel);
                      // The InitConfig carries the app id and channel. The calls below turn off
                      // IMEI collection, turn on auto tracking, logging and play tracking, and
                      // turn off encryption and compression. BDConvert is initialised with the
                      // AppLog instance before AppLog.init.
                      InitConfig config = new InitConfig(elvovia_toutiao_appId, elvovia_toutiao_channel);
                        config.setUriConfig(0);
                        config.setImeiEnable(false);
                        config.setAutoTrackEnabled(true);
                        config.setLogEnable(true);
                        AppLog.setEncryptAndCompress(false);
                        config.setEnablePlay(true);
                        BDConvert.getInstance().init(ElvoViaVSDK.getInstance().getActivity().getApplicationContext(),
                                AppLog.getInstance());
                        AppLog.init(ElvoViaVSDK.getInstance().getActivity().getApplicationContext(), config);
                        // Called by ElvoViaManage after a user registers. The report runs on a new
                        // thread because Android does not allow network calls on the main thread.
                        ElvoViaManage.getInstance().setOnRegUserListener(new ElvoViaManage.OnRegUserListener() {
                            @Override
                            public void regSucc() {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Device and user fields collected from the central SDK
                                        // and android.os.Build. appVersion and gameVersion both
                                        // take the same getAppVersion() value, and tBrand and
                                        // model are both brand followed by model.
                                        Map<String, Object> map = new HashMap<>();
                                        map.put("suid",SConsts.CUR_UID);
                                        map.put("oaid",com.velvaro.sys.sdk.ElvoViaCenterSDK.cnOaid);
                                        map.put("imei", com.velvaro.sys.sdk.ElvoViaCenterSDK.cnImei);
                                        map.put("appVersion",com.velvaro.sys.sdk.ElvoViaCenterSDK.getAppVersion());
                                        map.put("gameVersion",com.velvaro.sys.sdk.ElvoViaCenterSDK.getAppVersion());
                                        map.put("mac",com.velvaro.sys.sdk.ElvoViaCenterSDK.getMAC());
                                        map.put("os","Android" + ":" + Build.VERSION.RELEASE);
                                        map.put("tBrand", Build.BRAND + Build.MODEL);
                                        map.put("model", Build.BRAND + Build.MODEL);
                                        JSONObject data = new JSONObject(map);
                                        // The request carries the host app and channel ids,
                                        // syncType "2", and the device map serialised as a JSON
                                        // string in reportData.
                                        Map<String, String> params = new HashMap<>();
                                        params.put("appID", ""+ElvoViaVSDK.getInstance().getAppID());
                                        params.put("channelID", ""+ElvoViaVSDK.getInstance().getCurrChannel());
                                        params.put("syncType","2");
                                        params.put("reportData", data.toString());
                                        String response = SCTrustHttp.httpGet("https://sdk.vendor.example/pay/burialPointRecord.html", params); // 注册上报
                                        Log.e("SCCTT","getPayState --oo: " + response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            int code = json.optInt("state",0);
                                            // Only a response whose "state" field is 1 triggers
                                            // the registration event. A missing field defaults to
                                            // 0, so it counts as not reportable.
                                            if (code == 1) {
                                                Log.e("SCCTT","注册上报");
                                                GameReportHelper.onEventRegister("wechat", true);
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            // A body that is not JSON lands here. The toast has to
                                            // be posted to the main thread because this runs on
                                            // the worker thread.
                                            ElvoViaVSDK.getInstance().runOnMainThread(() -> Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"burialPointRecord 接口异常",Toast.LENGTH_SHORT).show());
                                        }
                                    }
                                }).start();
                            }
                        });

                        // This listener only logs the suid it receives. It sets nothing in AppLog.
                        ElvoViaManage.getInstance().setOnLoginSuidOkTT(new ElvoViaManage.OnLoginSuidOkTT() {
                            @Override
                            public void getSuid(String suid) {
                                Log.e("SCCTT","头条设置 AppLog.setUserUniqueID ： " + suid);
                            }
                        });
                        // ElvoViaTTPayManage calls these after a paid order is confirmed. Only
                        // success leads to a purchase report; the failed and exception callbacks
                        // do nothing.
                        ElvoViaTTPayManage.getInstance().setOnPayResultListener(new ElvoViaTTPayManage.OnPayResultListener() {
                            @Override
                            public void PayResultBySuc(final ElvoViaPayParamsBean bean) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Map<String, String> params = new HashMap<>();
                                        params.put("appID", "" + ElvoViaVSDK.getInstance().getAppID());
                                        params.put("channelID", "" + ElvoViaVSDK.getInstance().getCurrChannel());
                                        // The order key is the bean's order id, or its extension
                                        // when the order id is null. The server uses this key to
                                        // say whether the order should be reported.
                                        params.put("orderId", ""+(bean.getOrderID() == null ? bean.getExtension() : bean.getOrderID()));
                                        String response = SCTrustHttp.httpGet("https://sdk.vendor.example/pay/getOrderIsReport.html", params); // 转化上报
                                        Log.e("SCCTT","getPayState --oo: " + response);
                                        try {
                                            JSONObject json = new JSONObject(response);
                                            // This endpoint signals success with a "code" field
                                            // equal to 1, unlike the registration endpoint, which
                                            // uses "state".
                                            int code = json.optInt("code",0);
                                            if (code == 1) {
                                                JSONObject data = json.optJSONObject("data");
                                                // The reported amount is the integer realMoney
                                                // returned by the server, defaulting to 0, not the
                                                // bean's price. The price is only logged.
                                                int realMoneyInt = data.optInt("realMoney",0);
                                                Log.e("SCCTT","true" + " 支付上报 金额int ： " + realMoneyInt + " 金额string : " + bean.getPrice() + "订单 ： " + bean.getOrderID());
                                                // Purchase event with type "gift", the bean's
                                                // product name, a fixed product-id label, quantity
                                                // 1, channel "wechat", currency "¥", success true
                                                // and the server amount.
                                                GameReportHelper.onEventPurchase("gift", bean.getProductName(), "商品ID", 1, "wechat", "¥", true, realMoneyInt);
                                            }
                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                            ElvoViaVSDK.getInstance().runOnMainThread(() -> Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"getOrderIsReport 接口异常",Toast.LENGTH_SHORT).show());
                                        }
                                    }
                                }).start();
                            }

                            @Override
                            public void PayResultByFailed(ElvoViaPayParamsBean bean) {

                            }

                            @Override
                            public void PayResultByexception(ElvoViaPayParamsBean bean) {

                            }
                        });
                        // A single 6000 ms countdown. The 1000 ms ticks do nothing; only onFinish
                        // matters.
                        countDownTimer = new CountDownTimer(6000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                // From now on, every onResume also checks pending orders.
                                checkOrdersOnResume = true;
                                // Reads the locally stored order list. goCheckOrder runs only when
                                // at least one order is waiting.
                                List<ElvoViaPayParamsBean> billingLists = ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity());
                                Log.e("SCCTT", "countDownTimer : " + billingLists.size());
                                if (billingLists.size() > 0) {
                                    // 查询订单是否支付
                                    ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
                                }
                                // Cancelling inside onFinish is harmless, because the countdown
                                // has already ended.
                                countDownTimer.cancel();
                            }
                        };
                        countDownTimer.start();
                    }
                }
            });

            // Forwards the host Activity's lifecycle to the central SDK. Every override calls
            // super first.
            ElvoViaVSDK.getInstance().setActivityCallback(new ElvoViaActivityCallbackAdapter() {
                @Override
                public void onCreate() {
                    super.onCreate();

                }

                @Override
                public void onStop() {
                    // When the Activity stops, the central SDK's floating view is hidden.
                    super.onStop();
                    /******隐藏浮标*******/
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
                }
                @Override
                public void onResume() {
                    super.onResume();
                    Log.e("SCCTT", "onResume");
                    // Same toutiao condition as at init, plus checkOrdersOnResume. Resumes in the
                    // first 6 seconds after init, before the countdown finishes, do not check
                    // orders.
                    if (elvovia_toutiao_appId != null && !elvovia_toutiao_appId.isEmpty() &&
                            !elvovia_toutiao_channel.isEmpty() && checkOrdersOnResume) {
                        Log.e("SCCTT", "onResume elvovia_toutiao_appId : " + elvovia_toutiao_appId + "  elvovia_toutiao_channel : " + elvovia_toutiao_channel);
                        List<ElvoViaPayParamsBean> billingLists = ElvoViaTTPayManage.getInstance().getOrderList(ElvoViaVSDK.getInstance().getActivity());
                        if (billingLists.size() > 0) {
                            // 查询订单是否支付
                            ElvoViaTTPayManage.getInstance().goCheckOrder(ElvoViaVSDK.getInstance().getActivity());
                        }
                    }
                    // Called on every resume, whether or not the order check ran.
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.onResume();
                }

                @Override
                public void onDestroy() {
                    super.onDestroy();
                    // Tears down the central SDK together with the host Activity.
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    super.onActivityResult(requestCode, resultCode, data);
                    // Request code 1 is answered by calling the central SDK's onInitalize(false).
                    // Other request codes only reach super.
                    if (requestCode == 1) {
                        com.velvaro.sys.sdk.ElvoViaCenterSDK.onInitalize(false);
                    }
                }

                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                    // Permission results go straight to the central SDK, which requested them.
                    com.velvaro.sys.sdk.ElvoViaCenterSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }

                @Override
                public void onPause() {
                    super.onPause();

                }

                @Override
                public boolean onKeyDown(int keyCode, KeyEvent event) {

                    // The back key never reaches the host's default handling. It opens the exit
                    // dialog, and the event is marked as consumed by returning true.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        exitSDK();
                        return true;
                    }
                    return super.onKeyDown(keyCode, event);
                }

            });

            // Pay-state callbacks registered with the host. They only log: failure, caught
            // exception and success each write one debug line.
            ElvoViaVSDK.getInstance().setGoPay(new IElvoViaPayStateByGone() {

                @Override
                public void getPayResultByErrCatch(Exception e) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }

                @Override
                public void getPayResultByFailed(Object result) {
                    LogUtils.getInstance().d("----支付状态--2--支付失败");
                }

                @Override
                public void getPayResultBySuc(ElvoViaPayParamsBean bean) {
                    LogUtils.getInstance().d("----支付状态--2--支付成功");
                }
            });

            // When the central SDK reports a logout, the flow moves straight to switchLogin(),
            // which asks the host to switch accounts.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.setLogoutListener(new SCCLogoutListener() {
                @Override
                public void onLogout() {
                    Log.i("test", "SCC注销成功");
                    switchLogin();
                }
            });
            LogUtils.getInstance().e("======初始化成功======");
            // State becomes StateInited as soon as the setup calls return, without waiting for the
            // async initialize callback or the UI-thread Runnable above.
            state = SDKState.StateInited;
            // Picks up a login() call that arrived before init had finished. The flag is cleared
            // first, so a call from inside login() cannot repeat.
            if (loginAfterInit) {
                loginAfterInit = false;
                login();
            }
        } catch (Exception e) {
            // Any exception during setup leaves the state at StateDefault, so the next login()
            // will run initSDK() again. The host gets result 2.
            state = SDKState.StateDefault;
            Log.e("scc", "初始化失败=>" + e.getMessage());
            ElvoViaVSDK.getInstance().onResult(
                    2, "init failed.");
        }
    }

    /**
     * 2.渠道SDK的登录
     */
    public void login() {
        // login() has three outcomes. On the very first run it only records state and opens the
        // permissions screen. After that, it runs init first if needed. Otherwise it opens the
        // central SDK login on the main thread.
        Boolean firstInit = false;
        // File names include the channel: for channel 3 they are "scc_yinsi_firstInit3" and
        // "myapp3". Both sp and timesp are reopened on each call.
        sp = ElvoViaVSDK.getInstance().getActivity().getSharedPreferences("scc_yinsi_firstInit" + ELVOVIA_Channel, Context.MODE_PRIVATE);
        timesp = ElvoViaVSDK.getInstance().getActivity().getSharedPreferences("myapp" + ELVOVIA_Channel, Context.MODE_PRIVATE);
        editor = timesp.edit();
        firstInit = sp.getBoolean("firstInit", true);
        Log.d("ssc", "firstInit bool :" + firstInit);
        // The flag defaults to true, so it holds only until the first commit. The first call
        // therefore never reaches the central login; it only opens SCCPermissionsActivity.
        if (firstInit) {
            Log.d("ssc", "Init firstInit");
            // This local editor belongs to sp and shadows the field editor, which belongs to
            // timesp and is used by saveTime().
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firstInit", false);

            editor.commit();
            // Saves the current time into timesp. The next login() on the same day then finds
            // stored values and takes the non-new-day path.
            saveTime();
            ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
        } else {
            Log.d("ssc", "login laqiLogin ：" + launchingLogin);
            // launchingLogin blocks a second login while one is in progress. Every branch that does not
            // reach channelLToLogin() clears it again; channelLToLogin() clears it itself.
            if (launchingLogin) {
                return;
            }
            launchingLogin = true;
            // isNewDay also overwrites the stored time. Only the first login of a new calendar
            // day, or the first after the stored values are missing, checks the two permissions.
            if (isNewDay(ElvoViaVSDK.getInstance().getActivity())) {
                int storagePermission = ActivityCompat
                        .checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(),
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                int phoneStatePermission = ActivityCompat
                        .checkSelfPermission(ElvoViaVSDK.getInstance().getActivity(),
                                "android.permission.READ_PHONE_STATE");
                // If either permission is missing, the permissions screen is opened and the guard
                // is cleared, so a later login() can run.
                if (storagePermission != PackageManager.PERMISSION_GRANTED || phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
                    launchingLogin = false;
                    ElvoViaVSDK.getInstance().getActivity().startActivity(new Intent(ElvoViaVSDK.getInstance().getActivity(), SCCPermissionsActivity.class));
                } else {
                    Log.d("ssc", "no firstLogin");
                    // Example: login() during StateDefault (0) sets loginAfterInit and calls
                    // initSDK(). That call ends in StateInited and calls login() again, which now
                    // finds today's time stored, takes the else branch and opens the central
                    // login.
                    if (state.ordinal() < SDKState.StateInited.ordinal()) {
                        launchingLogin = false;
                        loginAfterInit = true;
                        initSDK();
                        return;
                    }
                    try {

                        // Set before posting, so a pay() call cannot succeed until the login
                        // callback sets StateLogined.
                        state = SDKState.StateLogin;
                        // channelLToLogin runs later on the main thread. The catch below only
                        // covers failures while posting, not login failures, which come back
                        // through the listener.
                        ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                channelLToLogin();
                            }
                        });
                    } catch (Exception e) {
                        // Rolling back to StateInited lets a later login() try again without a new
                        // init.
                        state = SDKState.StateInited;
                        launchingLogin = false;
                        LogUtils.getInstance().i("Login Exception..." + e.getMessage());
                        ElvoViaVSDK.getInstance().onResult(
                                5, e.getMessage() + "Login onError...");
                    }
                }
            } else {
                // Same-day path: it skips the permission check and otherwise matches the new-day
                // branch above.
                Log.e("jxp","111111111111111111");
                Log.d("ssc", "no firstLogin");
                // Same init-first rule as the new-day branch: the guard is cleared, and initSDK()
                // will call login() again once it has set StateInited.
                if (state.ordinal() < SDKState.StateInited.ordinal()) {
                    Log.e("jxp","22222222222222");
                    launchingLogin = false;
                    loginAfterInit = true;
                    initSDK();
                    return;
                }
                Log.e("jxp","333333333333333333");
                try {
                    Log.e("jxp","44444444444444444");
                    state = SDKState.StateLogin;
                    ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("jxp","55555555555555555");
                            channelLToLogin();
                        }
                    });
                } catch (Exception e) {
                    Log.e("jxp","666666666666666666666");
                    state = SDKState.StateInited;
                    launchingLogin = false;
                    LogUtils.getInstance().i("Login Exception..." + e.getMessage());
                    ElvoViaVSDK.getInstance().onResult(
                            5, e.getMessage() + "Login onError...");
                }
            }
        }
    }

    /**
     * Shows a dialog that cannot be dismissed by a touch outside or the back key. Confirm is its
     * only button. It asks the central SDK to verify storage permission and, when that returns
     * true, follows the same init-or-login path as login(). When it returns false, nothing more
     * happens.
     */
    private void DialogPermissionsLogin() {
        ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(ElvoViaVSDK.getInstance().getActivity());
                normalDialog.setTitle("权限列表");
                normalDialog.setMessage("进入游戏时，以下两个权限有助于方便您的游戏体验：\n" +
                        "\t1、存储权限：获取后可自动保存您注册的账号密码，以及账号密码截图信息，以避免日后您账号密码的丢失。\n" +
                        "\t2、电话权限：获取后可自动识别您的手机号码，使用您的手机号码一键注册，方便快捷。\n" +
                        "除以上用处外，不用其他用途，请放心游戏。");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        launchingLogin = false;
                        boolean granted = com.velvaro.sys.sdk.ElvoViaCenterSDK.verifyStoragePermissions(ElvoViaVSDK.getInstance().getActivity());
                        Log.d("ssc", "login b : " + granted);
                        if (granted) {
                            // If init has not finished, queue the login and run init, as login()
                            // does.
                            if (state.ordinal() < SDKState.StateInited.ordinal()) {
                                loginAfterInit = true;
                                launchingLogin = false;
                                initSDK();
                                return;
                            }
                            try {

                                state = SDKState.StateLogin;
                                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        channelLToLogin();
                                    }
                                });
                            } catch (Exception e) {
                                state = SDKState.StateInited;
                                launchingLogin = false;
                                LogUtils.getInstance().i("Login Exception..." + e.getMessage());
                                ElvoViaVSDK.getInstance().onResult(
                                        5, e.getMessage() + "Login onError...");
                            }
                        }
                    }
                });
                AlertDialog alertDialog = normalDialog.create();
                // Both settings together make the confirm button the only way to close the dialog.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(false);
                alertDialog.show();
            }
        });
    }

    /**
     * Clears launchingLogin before starting the login, so once the central SDK login is shown, a new
     * login() call is no longer blocked.
     */
    public void channelLToLogin() {
        Log.e("jxp", "拉起顺晨登录");
        launchingLogin = false;
        // The listener's three outcomes decide the next state: success moves to StateLogined;
        // failure and cancel return to StateInited with result 5. The final true argument is
        // passed to doLogin as it stands.
        com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogin(new SCCLoginListener() {
            @Override
            public void onSuccess(SCUserBean userBean) {
                super.onSuccess(userBean);
                state = SDKState.StateLogined;
                String token = userBean.getToken();
                // An empty token only causes a toast; the success results below are still sent.
                if (token.isEmpty()) {
                    Toast.makeText(ElvoViaVSDK.getInstance().getActivity(),"token 为空",Toast.LENGTH_SHORT).show();
                }
                LogUtils.getInstance().i("Login success...");

                // The host receives result 4 with the user name first, then the token through
                // onLoginResult.
                ElvoViaVSDK.getInstance().onResult(4, userBean.getUserName());
                ElvoViaVSDK.getInstance().onLoginResult(token);
            }

            @Override
            public void onFailure() {
                super.onFailure();
                state = SDKState.StateInited;
                LogUtils.getInstance().i("Login onFailure...");
                ElvoViaVSDK.getInstance().onResult(
                        5, "Login onFailure...");
            }

            @Override
            public void onCancel() {
                super.onCancel();
                state = SDKState.StateInited;
                LogUtils.getInstance().i("Login onCancel...");
                ElvoViaVSDK.getInstance().onResult(
                        5, "Login onCancel...");
            }
        }, true);
    }

    /**
     * 3.渠道SDK的注销
     */
    public void logout() {
        try {

            Log.d("scc", "2222");
            // Logs out of the central SDK first, then tells the side that handled the login. The
            // state field is not changed here.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.loginout();
            // Tap logins are logged out through ElvoViaVTap, others through
            // ElvoViaVSDK.onLogout(); exceptions here are silently dropped.
            if (SConsts.isTapLogin) {
                ElvoViaVTap.getInstance().logout();
            } else {
                ElvoViaVSDK.getInstance().onLogout();
            }
        } catch (Exception e) {

        }
    }

    /**
     * 4.渠道SDK的支付
     */
    public void pay(final ElvoViaPayParamsBean elvoViaPayParamsBean) {
        // Payment needs a completed login (ordinal 4). The rejection reuses code 2, worded as not
        // inited.
        if (state.ordinal() < SDKState.StateLogined.ordinal()) {
            ElvoViaVSDK.getInstance().onResult(2,
                    "The sdk is not inited.");
            return;
        }
        // Without a network, result 0 is sent and doPay is never called.
        if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance()
                .getActivity())) {
            ElvoViaVSDK.getInstance().onResult(0,
                    "The network now is unavailable");
            return;
        }
        try {
            LogUtils.getInstance().e("CpOrderID=" + elvoViaPayParamsBean.getOrderID());
            LogUtils.getInstance().e("Extension=" + elvoViaPayParamsBean.getExtension());
            LogUtils.getInstance().e("Price=" + elvoViaPayParamsBean.getPrice());
            LogUtils.getInstance().e("ProductName=" + elvoViaPayParamsBean.getProductName());
            LogUtils.getInstance().e("ProductDesc=" + elvoViaPayParamsBean.getProductDesc());
            LogUtils.getInstance().e("ServerId=" + elvoViaPayParamsBean.getServerId());
            LogUtils.getInstance().e("ServerName=" + elvoViaPayParamsBean.getServerName());
            LogUtils.getInstance().e("RoleId=" + elvoViaPayParamsBean.getRoleId());
            LogUtils.getInstance().e("RoleName=" + elvoViaPayParamsBean.getRoleName());

            SCPayInfoBean payInfoBean = new SCPayInfoBean();
            payInfoBean.setCpOrderID(elvoViaPayParamsBean.getOrderID());
            // Price is sent as its String.valueOf text, so the money string matches however the
            // price type prints.
            payInfoBean.setMoney(String.valueOf(elvoViaPayParamsBean.getPrice()));
            payInfoBean.setProductName(elvoViaPayParamsBean.getProductName());
            payInfoBean.setProductDesc(elvoViaPayParamsBean.getProductDesc());
            payInfoBean.setServerID(elvoViaPayParamsBean.getServerId());
            payInfoBean.setServerName(elvoViaPayParamsBean.getServerName());
            payInfoBean.setRoleID(elvoViaPayParamsBean.getRoleId());
            payInfoBean.setRoleName(elvoViaPayParamsBean.getRoleName());
            // A null extension is sent as the literal text "null", never as a null value.
            payInfoBean.setExtension(elvoViaPayParamsBean.getExtension() == null ? "null" : elvoViaPayParamsBean.getExtension());
            LogUtils.getInstance().e("=======支付测试====");
            // The listener maps success to result 10 and both failure and cancel/error to 11.
            // Exceptions while building the request also give 11, with the exception message.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.doPay(payInfoBean, new SCCPayListener() {
                @Override
                public void onPaysSuccess(SCPayFKBean scPayFKBean) {
                    LogUtils.getInstance().i("========支付成功=========");
                        ElvoViaVSDK.getInstance().onResult(10, "pay success");
                }

                @Override
                public void onPaysFailure() {
                    LogUtils.getInstance().i("========pay onPayFailure=========");
                    ElvoViaVSDK.getInstance().onResult(
                            11, "pay onPayFailure");
                }

                @Override
                public void onPaysCancelOrError() {
                    LogUtils.getInstance().i("========pay cancelled===== 取消支付====");
                    ElvoViaVSDK.getInstance().onResult(11, "pay cancelled.");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            ElvoViaVSDK.getInstance().onResult(11, e.getMessage() + "--pay error");
        }
    }


    /**
     * 5.提交角色扩展数据
     *
     * @param userExtraBean 角色信息
     */
    public void submitExtraData(final ElvoViaUserExtraBean userExtraBean) {
        try {
            LogUtils.getInstance().e("getGameName=" + userExtraBean.getGameName());
            LogUtils.getInstance().e("getMroleCTime=" + userExtraBean.getMroleCTime());
            LogUtils.getInstance().e("getRoleGameName=" + userExtraBean.getRoleGameName());
            LogUtils.getInstance().e("getRoleID=" + userExtraBean.getRoleID());
            LogUtils.getInstance().e("getRoleLevel=" + userExtraBean.getRoleLevel());
            LogUtils.getInstance().e("getRoleName=" + userExtraBean.getRoleName());
            LogUtils.getInstance().e("getRoleVIP=" + userExtraBean.getRoleVIP());
            LogUtils.getInstance().e("getServerName=" + userExtraBean.getServerName());

            LogUtils.getInstance().e("getDataType=" + userExtraBean.getDataType());
            LogUtils.getInstance().e("getMoneyNum=" + userExtraBean.getMoneyNum());
            LogUtils.getInstance().e("getOthers=" + userExtraBean.getOthers());
            LogUtils.getInstance().e("getServerID=" + userExtraBean.getServerID());
            // The role level is sent as an int. Example: "12" becomes 12, and null or "" becomes
            // 0.
            String roleLevel = userExtraBean.getRoleLevel();
            // An empty or null role level is sent as 0. A non-numeric level makes Integer.valueOf
            // throw, which the catch below reports as result code 26.
            if (TextUtils.isEmpty(roleLevel)) {
                roleLevel = "0";
            }
            // The server id is converted with String.valueOf, and the money number is passed as it
            // stands.
            SCRoleInfo scRoleInfo = new SCRoleInfo(userExtraBean.getRoleName(), Integer.valueOf(roleLevel),
                    String.valueOf(userExtraBean.getServerID()), userExtraBean.getMoneyNum());
            // Upload outcome: 25 on success, 26 on failure. The catch below also gives 26, so the
            // host cannot tell a local error from a server failure.
            com.velvaro.sys.sdk.ElvoViaCenterSDK.uploadPlayInfo(scRoleInfo, new SCCUploadPlayInfoListener() {
                @Override
                public void onSuccess(String msg) {
                    super.onSuccess(msg);
                    LogUtils.getInstance().i("----------->>> 提交扩展数据成功：" + msg);
                    ElvoViaVSDK.getInstance().onResult(
                            25, "--user info submit onSuccess--");

                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    LogUtils.getInstance().e("扩展参数提交失败" + msg);
                    ElvoViaVSDK.getInstance().onResult(
                            26, "--user info submit onFailure--");
                }
            });
        } catch (Exception e) {
            LogUtils.getInstance().e("扩展参数提交失败" + e.getMessage());
            ElvoViaVSDK.getInstance().onResult(26, "--user info submit onFailure--");
        }
    }

    /**
     * 6.切换登入
     */
    public void switchLogin() {
        // Without a network, the switch is refused with result 0. Otherwise the host's
        // onSwitchAccount handles the switch, and exceptions are only logged.
        if (!ElvoViaVCTools.isNetworkAvailable(ElvoViaVSDK.getInstance()
                .getActivity())) {
            ElvoViaVSDK.getInstance().onResult(0,
                    "WARNING:The network now is unavailable");
            return;
        }
        try {
            ElvoViaVSDK.getInstance().onSwitchAccount();
        } catch (Exception e) {
            LogUtils.getInstance().e("切换账号失败" + e.getMessage());
        }
    }

    /**
     * 7.退出sdk
     */
    public void exitSDK() {

            try {
                Log.e("chsys","---exitSDK---");
                // The exit dialog is built on the current host Activity. Any exception while
                // showing it is only printed, so the app keeps running.
                final SCGameExitDialog mGameExitDialog = new SCGameExitDialog(ElvoViaVSDK.getInstance().getActivity());
                mGameExitDialog.setPositiveOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The order matters: hide the floating view, log out, destroy the central
                        // SDK and notify the host, then finish every Activity in the task.
                        // System.exit(0) comes last because nothing after it would run.
                        mGameExitDialog.dismiss();
                        com.velvaro.sys.sdk.ElvoViaCenterSDK.hideFloatingView();
                        com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogout();
                        com.velvaro.sys.sdk.ElvoViaCenterSDK.destroy();
                        ElvoViaVSDK.getInstance().onAffirmQuit();
                        ActivityCompat.finishAffinity(ElvoViaVSDK.getInstance().getActivity());
                        ElvoViaVSDK.getInstance().getActivity().finish();
                        System.exit(0);
                    }
                });
                // Cancelling closes the dialog and tells the host through onCancelQuit. No other
                // state changes.
                mGameExitDialog.setNegativeOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mGameExitDialog.dismiss();
                        ElvoViaVSDK.getInstance().onCancelQuit();
                    }
                });
                mGameExitDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    /**
     * Created and started only inside the toutiao block of initSDK, so it stays null when the
     * toutiao values are not configured.
     */
    CountDownTimer countDownTimer;
    /**
     * Returns true when nothing was stored yet, or when the stored year, month or day is lower
     * than now. Example: stored month 5 and day 20 in the same year; now month 5 day 21 gives
     * true, and a second call that day gives false.
     */
    private boolean isNewDay(Activity activity) {
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int minute = t.minute;
        // The stored values must be read before saveTime() below overwrites them with the current
        // time. Otherwise every call would compare now with now and return false.
        int oldminute = timesp.getInt("minute", -1);
        int oldyear = timesp.getInt("year", -1);
        int oldmonth = timesp.getInt("month", -1);
        int olddate = timesp.getInt("date", -1);
        saveTime();
        // The stored minute only serves this missing-value check; it is never compared with the
        // current minute.
        if (oldminute == -1 || oldyear == -1 || oldmonth == -1 || olddate == -1) {
            return true;
        } else {
            logUtil("timeM", t.minute);
            // Fields are checked from largest to smallest. A later year returns true even when the
            // month number is lower, for example stored month 11, now month 0.
            if (oldyear < year) {
                logUtil("month", month);
                return true;
            }
            if (oldmonth < month) {
                return true;
            }
            if (olddate < date) {
                return true;
            }
        }
        // Also reached when the clock has moved backwards, because only "stored lower than now"
        // counts as a new day.
        return false;
    }

    /**
     * Writes the current year, 0-based month, day of month and minute through the field editor,
     * which belongs to timesp. commit() writes synchronously, so a following isNewDay() sees these
     * values.
     */
    private void saveTime() {
        // Time.month is 0-based and monthDay is 1-based, the same encoding isNewDay reads back, so
        // the comparisons stay consistent.
        Time t = new Time();
        t.setToNow();
        int year = t.year;
        int month = t.month;
        int date = t.monthDay;
        int minute = t.minute;
        editor.putInt("year", year);
        editor.putInt("month", month);
        editor.putInt("date", date);
        editor.putInt("minute", minute);
        editor.commit();
    }

    /**
     * Logs an int at verbose level, using name as the log tag.
     */
    private void logUtil(String name, int msg) {
        Log.v(name, msg + "");
    }


}
