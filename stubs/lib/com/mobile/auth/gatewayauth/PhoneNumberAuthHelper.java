// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.PhoneNumberAuthHelper.
// There is no carrier here: the environment check always says available ("600024"), getLoginToken
// opens the stand-in's page (LoginAuthActivity) and says "600001" (page shown), and a login tap on
// that page answers onTokenFailed with "600011" (no carrier). Token answers reach the auth listener
// on the main thread; UI taps reach the UI click listener with the codes the login configs read.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberAuthHelper {

    public static final int SERVICE_TYPE_LOGIN = 2;

    static final String RET_ENV_AVAILABLE = "{\"code\":\"600024\",\"msg\":\"env available\"}";
    static final String RET_PAGE_SHOWN = "{\"code\":\"600001\",\"msg\":\"page shown\"}";
    static final String RET_NO_CARRIER = "{\"code\":\"600011\",\"msg\":\"no carrier\"}";

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TokenResultListener authListener;
    AuthUIControlClickListener uiClickListener;
    AuthUIConfig authUIConfig;
    final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    /** The page now open, set by the page itself. */
    LoginAuthActivity page;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.authListener = listener;
        return instance;
    }

    static synchronized PhoneNumberAuthHelper current() {
        return instance;
    }

    /**
     * Empty here. The real helper keeps this authentication key and its calls fail without it;
     * this stub works whether or not the key was set.
     */
    public void setAuthSDKInfo(String info) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.authListener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    /**
     * The type is ignored here; the real helper checks the network for that service type before it
     * answers.
     */
    public void checkEnvAvailable(int type) {
        tokenSuccess(RET_ENV_AVAILABLE);
    }

    /**
     * The timeout is ignored; in the real helper it bounds how long, in milliseconds, fetching the
     * token may take before it fails.
     */
    public void getLoginToken(Context context, int timeout) {
        Intent intent = new Intent(context, LoginAuthActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        tokenSuccess(RET_PAGE_SHOWN);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
        }
    }

    public void setProtocolChecked(boolean checked) {
        if (page != null) {
            page.setProtocolChecked(checked);
        }
    }

    void uiClick(String code, Context context, String json) {
        if (uiClickListener != null) {
            uiClickListener.onClick(code, context, json);
        }
    }

    /** The listener is read when the answer is delivered, so one cleared meanwhile gets nothing. */
    void tokenSuccess(final String ret) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = authListener;
                if (listener != null) {
                    listener.onTokenSuccess(ret);
                }
            }
        });
    }

    void tokenFailed(final String ret) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TokenResultListener listener = authListener;
                if (listener != null) {
                    listener.onTokenFailed(ret);
                }
            }
        });
    }
}
