/*
 * Chooses and opens the SDK's login, bind-phone and customer pages by the login page type from the
 * game config. It also keeps the saved accounts for quick login and reports finished logins to the
 * listener that ElvoViaCenterSDK holds. A login runs Login, then the one-click or account page,
 * then LoginBefore, which sets the current account and may start the under-18 check.
 * showSCCCertification can report a login not yet reported, guarded by reportedUser. Every context
 * comes from ElvoViaCenterSDK, so its initialize must have run.
 */
package com.velvaro.sys.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.velvaro.sys.sdk.activity.SCCBindPhoneActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCNoticeActvity;
import com.velvaro.sys.sdk.activity.n.BangPhoneSccActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.activity.n.NAliLoginConfig;
import com.velvaro.sys.sdk.activity.nn.BangPhoneActivity;
import com.velvaro.sys.sdk.activity.nn.LoginActivity;
import com.velvaro.sys.sdk.activity.nn.NNAliLoginConfig;
import com.velvaro.sys.sdk.ali.AliLoginConfig;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.CheckGameDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCLoginListener;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.task.SCCUn18CheckSNTast;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.velvaro.sys.sdk.viewlibs.SCCCertificationDialogSCC;
import com.velvaro.sys.sdk.widget.SCCBaseFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The login pages, the saved accounts, and the server's version check and notices.
 */
public class ElvoViaManage {
    private static ElvoViaManage instance;

    private OnRegUserListener onRegUserListener;
    private OnLoginSuidOkTT onLoginSuidOkTT;
    /** The account whose login the login listener last heard of. */
    private SCUserBean reportedUser;
    /**
     * Replaced on each oneClickLogin and kept so the fallback inside the listener can close the
     * page.
     */
    private PhoneNumberAuthHelper authHelper;

    public static ElvoViaManage getInstance() {
        if (instance == null) {
            instance = new ElvoViaManage();
        }
        return instance;
    }

    /**
     * Both this class and ElvoViaCenterSDK choose pages by this value.
     */
    static String loginPageType() {
        return SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getContext());
    }

    // ---- login pages ----

    /**
     * Opens the login page of loginPageType (2 SCCNewLoginActivity, 3 n.LoginSccActivity, 4
     * nn.LoginActivity; anything else as 2), the one-click page first when the device passed the
     * one-click check at initialize.
     */
    public void Login() {
        String type = loginPageType();
        // Only ElvoViaCenterSDK.checkOneClickLogin sets the flag. It is false until that check
        // answers, so an early Login opens the account page.
        if (SConsts.initAliCom) {
            oneClickLogin(type);
        } else {
            accountLogin(type);
        }
    }

    /** One-click login of page type 2 (AliLoginConfig). */
    public void onSWLogin() {
        oneClickLogin("2");
    }

    /** One-click login of page type 3 (NAliLoginConfig). */
    public void AlLogin() {
        oneClickLogin("3");
    }

    private void accountLogin(String type) {
        // For example, "3" opens LoginSccActivity, while "" or any unknown type opens
        // SCCNewLoginActivity.
        Class<?> page = "3".equals(type) ? LoginSccActivity.class
                : "4".equals(type) ? LoginActivity.class : SCCNewLoginActivity.class;
        ElvoViaCenterSDK.getContext().startActivity(new Intent(ElvoViaCenterSDK.getContext(), page));
    }

    /**
     * Shows the one-click page with the page type's config, which wires its own buttons and back
     * codes. Page shown ("600001") and env available ("600024") are no answer yet; any other answer
     * closes the page and opens the account login page of the type, as the configs' "switch
     * login" buttons do. (A one-click token has no server login here.)
     */
    private void oneClickLogin(final String type) {
        final Context context = ElvoViaCenterSDK.getContext();
        TokenResultListener listener = new TokenResultListener() {
            @Override
            public void onTokenSuccess(String ret) {
                // An answer without a code gives "" and falls back, just as a failed token does.
                String code = codeOf(ret);
                if (!"600001".equals(code) && !"600024".equals(code)) {
                    fallBack(code);
                }
            }

            @Override
            public void onTokenFailed(String ret) {
                fallBack(codeOf(ret));
            }

            private void fallBack(String code) {
                Log.e("scc", "一键登录不可用 code : " + code);
                // The one-click page is closed before the account page opens, so the two don't
                // stack.
                authHelper.quitLoginPage();
                accountLogin(type);
            }
        };
        authHelper = PhoneNumberAuthHelper.getInstance(context, listener);
        authHelper.removeAuthRegisterXmlConfig();
        // Same type mapping as accountLogin: 3 and 4 get their configs, anything else
        // AliLoginConfig.
        if ("3".equals(type)) {
            NAliLoginConfig.getInstance().initAliLoginConfig(authHelper);
        } else if ("4".equals(type)) {
            NNAliLoginConfig.getInstance().initAliLoginConfig(authHelper);
        } else {
            AliLoginConfig.getInstance().initAliLoginConfig(authHelper);
        }
        authHelper.getLoginToken(context, 5000);
    }

    /** The "code" of the one-click SDK's JSON answer, "" when it has none. */
    static String codeOf(String ret) {
        // optString also gives "" when the JSON has no code. ElvoViaCenterSDK.checkOneClickLogin
        // uses this method too.
        try {
            return new JSONObject(ret).optString("code");
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * Reports a login to the login listener. On success the account becomes the current one, the
     * toutiao listener gets its uid, and an under-18 account (age 1-17) has its play time checked:
     * a refusal logs it out through the logout listener.
     */
    public void LoginBefore(boolean ok, SCUserBean bean) {
        // doLogin must have stored the listener before a login result arrives.
        SCCLoginListener loginListener = ElvoViaCenterSDK.getLoginListener();
        if (!ok) {
            loginListener.onFailure();
            return;
        }
        // The current account is set before onSuccess, so the listener can already read SConsts
        // and getScUserBean.
        SConsts.CUR_UID = bean.getUid();
        SConsts.CUR_USERNAME = bean.getUserName();
        SConsts.CUR_TOKEN = bean.getToken();
        ElvoViaCenterSDK.setScUserBean(bean);
        // Marked before notifying, so a later certification dismiss sees this bean as reported and
        // doesn't report it twice.
        reportedUser = bean;
        loginListener.onSuccess(bean);
        if (onLoginSuidOkTT != null) {
            onLoginSuidOkTT.getSuid(bean.getUid());
        }
        // An age of 17 starts the check; 0 or 18 skip it.
        if (bean.getAge() > 0 && bean.getAge() < 18) {
            new SCCUn18CheckSNTast(ElvoViaCenterSDK.getContext(), null, new SCCUn18AgeAstrictListener() {
                @Override
                public void onSuccess(String msg) {
                    SCCLogger.i("未成年可以继续玩: " + msg);
                }

                @Override
                public void onFailure(String msg) {
                    // A refusal comes after onSuccess has already fired, so the game sees a login
                    // followed by a logout.
                    ElvoViaCenterSDK.logoutAndNotify();
                }
            }).start();
        }
    }

    // ---- saved accounts ----

    /** Saves the account's name (newest first) and token for quick login. */
    public void setUser(SCUserBean bean) {
        UtilTools.updateUserNameList(bean.getUserName());
        UtilTools.saveUserToken(bean.getUserName(), bean.getToken());
    }

    public void removeUserByAccount(String userName) {
        UtilTools.removeUserName(userName);
    }

    /** The saved accounts, newest first, each with its name and token. */
    public List<SCUserBean> getUser() {
        // Only the name and token are filled; every other field of each new bean keeps
        // SCUserBean's defaults.
        List<SCUserBean> users = new ArrayList<>();
        for (String name : UtilTools.getUserNameList()) {
            SCUserBean bean = new SCUserBean();
            bean.setUserName(name);
            bean.setToken(UtilTools.getUserToken(name));
            users.add(bean);
        }
        return users;
    }

    // ---- after login ----

    /** Opens the bind-phone page of the login page type. */
    public void showBangPhone() {
        String type = loginPageType();
        Class<?> page = "3".equals(type) ? BangPhoneSccActivity.class
                : "4".equals(type) ? BangPhoneActivity.class : SCCBindPhoneActivity.class;
        ElvoViaCenterSDK.getContext().startActivity(new Intent(ElvoViaCenterSDK.getContext(), page));
    }

    /**
     * Shows the real-name certification for the current account. When it closes after a
     * successful certification, the login is reported, unless it already was.
     */
    public void showSCCCertification() {
        // The account is taken when the dialog opens. The flag is reset, so only a success
        // recorded while this dialog is up counts.
        final SCUserBean bean = ElvoViaCenterSDK.getScUserBean();
        SConsts.verifySuccess = false;
        SCCCertificationDialogSCC dialog = new SCCCertificationDialogSCC(ElvoViaCenterSDK.getActivity());
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Compares identity, not content. If LoginBefore already ran with this same bean,
                // nothing is reported again.
                if (SConsts.verifySuccess && bean != reportedUser) {
                    LoginBefore(true, bean);
                }
            }
        });
        dialog.show();
    }

    /** A new account was registered: tells the toutiao register report. */
    public void SCRegGoZhi() {
        // Nothing happens when no register listener has been set.
        if (onRegUserListener != null) {
            onRegUserListener.regSucc();
        }
    }

    public void setOnRegUserListener(OnRegUserListener listener) {
        onRegUserListener = listener;
    }

    public void setOnLoginSuidOkTT(OnLoginSuidOkTT listener) {
        onLoginSuidOkTT = listener;
    }

    public void showProgressDialog(Activity activity) {
        SCCBaseFunction.showProgressDialog(activity, "加载中，请稍后...");
    }

    public void hideProgressDialog() {
        SCCBaseFunction.hideProgressDialog();
    }

    // ---- server checks ----

    /**
     * Asks whether this app version is current (data.isNew 1). When not, keeps the server's
     * TapTap page (data.tapUrl, data.tapId) and shows CheckGameDialog. over() runs when the
     * answer, or its failure, has been handled.
     */
    public void CheckGameVersion(final Activity activity, final OnCheckGameVersion onCheckGameVersion) {
        Map<String, String> params = new HashMap<>();
        params.put("version", ElvoViaCenterSDK.getAppVersion());
        SCCHttpUtils.post(SCCApi.CHECK_VERSION, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                JSONObject data = json.getJSONObject("data");
                // optInt defaults to 1, so a missing isNew counts as current and only an explicit
                // 0 shows the dialog.
                if (data.optInt("isNew", 1) == 0) {
                    SConsts.CheckGameVer = true;
                    SConsts.TapUrl = data.optString("tapUrl");
                    SConsts.TapurlID = data.optString("tapId");
                    new CheckGameDialog().show(activity.getFragmentManager(), "CheckGameDialog");
                }
            }

            @Override
            public void onFinish() {
                // over runs here for both a handled answer and a failed one.
                onCheckGameVersion.over();
            }
        });
    }

    /** Asks for the notices of the type and shows them in SCCNoticeActvity ("data" extra). */
    public void ShowNotice(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        SCCHttpUtils.post(SCCApi.NOTICE, params, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCNoticeActvity.class);
                // The notices go to the page as JSON text. Without a data object, getJSONObject
                // throws and no page opens.
                intent.putExtra("data", json.getJSONObject("data").toString());
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Set through setOnRegUserListener and called by SCRegGoZhi.
     */
    public interface OnRegUserListener {
        void regSucc();
    }

    /**
     * Set through setOnLoginSuidOkTT; LoginBefore passes it the uid of each successful login.
     */
    public interface OnLoginSuidOkTT {
        void getSuid(String suid);
    }

    /**
     * Called by CheckGameVersion once the version request is finished.
     */
    public interface OnCheckGameVersion {
        void over();
    }
}
