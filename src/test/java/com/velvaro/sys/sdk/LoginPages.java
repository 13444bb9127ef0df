/*
 * Static helpers for tests that launch MainActivity on a Host instead of using Play. game() resets
 * StubServer, launches and inits the game, and waits for onInitSuccess. oneClick() and
 * savedCertified() build on game(), so the server reset comes before anything they create. opens()
 * and closesTo() spot the next screen by the growth of host.opened.
 */
package com.velvaro.sys.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dravato.Host;
import com.dravato.MainActivity;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Test support: the game inited as Unity does, and the way to its login screens. */
public final class LoginPages {

    public static MainActivity game(Host host) {
        StubServer.start();
        StubServer.reset();
        MainActivity game = host.launch(MainActivity.class, new Intent());
        game.InitSDK("Unity");
        host.until(() -> Host.unityGot("onInitSuccess"));
        return game;
    }

    /** Login() with the page type given, up to the one-click page. */
    public static LoginAuthActivity oneClick(Host host, String loginPageType) {
        // The page type is set before the game is launched and inited.
        Host.setting("loginPageType", loginPageType);
        game(host).Login();
        host.until(() -> host.top(LoginAuthActivity.class) != null);
        return host.top(LoginAuthActivity.class);
    }

    /** An account certified with the ID number given (its birth date sets the age), saved for quick login. */
    public static MainActivity savedCertified(Host host, String idCard) {
        MainActivity game = game(host);
        StubServer.createAccount("player01", "pass1234");
        Map<String, String> params = new HashMap<>();
        params.put("userName", "player01");
        params.put("password", "pass1234");
        params.put("name", "张三");
        params.put("cardNo", idCard);
        // One listener serves both posts: the first reply fills data[0], the second fills data[1].
        // The wait between the posts keeps that order. Only onSuccess is overridden.
        JSONObject[] data = new JSONObject[2];
        SCCHttpListener listener = new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) {
                data[data[0] == null ? 0 : 1] = json.optJSONObject("data");
            }
        };
        SCCHttpUtils.post(SCCApi.LOGIN, params, listener);
        host.until(() -> data[0] != null);
        // The bind request reuses the login params plus the token from the login reply.
        params.put("token", data[0].optString("token"));
        SCCHttpUtils.post(SCCApi.BIND_NAMEIDCARD, params, listener);
        host.until(() -> data[1] != null);
        // Saving the account with that token is what lets a later Login() use it for quick login.
        SCUserBean saved = new SCUserBean();
        saved.setUserName("player01");
        saved.setToken(data[0].optString("token"));
        ElvoViaManage.getInstance().setUser(saved);
        return game;
    }

    /** Runs the action and returns the screen it opens. */
    public static Activity opens(Host host, Runnable action) {
        // Counts the screens opened so far, runs the action, and waits until at least one more has
        // opened. It then returns whatever activity is on top at that point.
        int before = host.opened.size();
        action.run();
        host.until(() -> host.opened.size() > before);
        return host.top(Activity.class);
    }

    /** The tap closes the one-click page and opens the login screen of the class given; returns that. */
    public static Activity closesTo(Host host, LoginAuthActivity page, Class<?> login, Runnable tap) {
        // Waits for the one-click page to finish, then requires the opened screen to be of class
        // login. On failure, the message names the class that actually opened.
        Activity next = opens(host, tap);
        host.until(page::isFinishing);
        assertTrue(next.getClass().getName(), login.isInstance(next));
        return next;
    }
}
