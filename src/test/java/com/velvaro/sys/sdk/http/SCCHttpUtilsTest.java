/*
 * Posts forms through SCCHttpUtils.post to the stub server and records every listener callback in
 * order, so each assertion compares the whole sequence of calls. post clears calls, pairs its
 * params into a form, and idles the main looper every 10 ms for up to 1500 rounds until finish is
 * recorded, then returns whatever arrived by then. onSuccess stores the reply's data object in the
 * data field, which the test reads to set the session for later requests. A wrong password or a
 * refused play-time check goes to onFailure, a minor's login to onSuccessButUn18UnEnter, and a
 * non-API page or an unreachable port to onExcetion. Every case ends with finish.
 */
package com.velvaro.sys.sdk.http;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The server's answer codes reach the matching callback, and onFinish always follows. */
@RunWith(RobolectricTestRunner.class)
public class SCCHttpUtilsTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * Overwritten by each successful reply and null until the first one.
     */
    private JSONObject data;

    private List<String> post(String url, String... params) throws InterruptedException {
        calls.clear();
        Map<String, String> form = new HashMap<>();
        // Params come as name and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // when the last name has no value.
        for (int i = 0; i < params.length; i += 2) {
            form.put(params[i], params[i + 1]);
        }
        SCCHttpUtils.post(url, form, new SCCHttpListener() {
            @Override
            public void onStart() {
                calls.add("start");
            }

            @Override
            public void onSuccess(JSONObject json, String msg) {
                data = json.optJSONObject("data");
                calls.add("success " + msg);
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) {
                calls.add("un18");
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                calls.add("failure " + code + " " + errorMsg);
            }

            @Override
            public void onExcetion(String errorMsg) {
                calls.add("exception");
            }

            @Override
            public void onFinish() {
                calls.add("finish");
            }
        });
        // Up to 1500 rounds with a 10 ms sleep, about 15 s in all; each round idles the main
        // looper so that anything queued there runs.
        for (int i = 0; i < 1500 && !calls.contains("finish"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return calls;
    }

    @Test
    public void answerCodesReachTheirCallbacksAndFinishAlwaysFollows() throws Exception {
        StubServer.start();
        StubServer.reset();
        // A bare Robolectric activity is registered as the SDK's activity before any post.
        ElvoViaCenterSDK.setSCActivity(Robolectric.buildActivity(Activity.class).setup().get());
        StubServer.createAccount("kid01", "pass123");

        assertEquals(asList("start", "failure 1 密码错误", "finish"), post(SCCApi.LOGIN, "userName", "kid01", "password", "bad"));
        assertEquals(asList("start", "success 登录成功", "finish"), post(SCCApi.LOGIN, "userName", "kid01", "password", "pass123"));

        // once logged in, the session goes with every request: a certified minor's play time is refused,
        // and a minor's login gets the under-18 code
        SConsts.CUR_UID = data.getString("userId");
        SConsts.CUR_TOKEN = data.getString("token");
        // The account is certified with a minor's card number; the callbacks of this request are
        // not checked.
        post(SCCApi.BIND_NAMEIDCARD, "name", "李四", "cardNo", "110101201501011234");
        assertEquals(asList("start", "failure 1 根据国家防沉迷规定，未成年人当前时段不能进入游戏", "finish"), post(SCCApi.UN18CheckTime));
        assertEquals(asList("start", "un18", "finish"), post(SCCApi.LOGIN, "userName", "kid01", "password", "pass123"));

        // A page that is not an API reply ends in onExcetion, just like the unreachable port
        // below.
        assertEquals(asList("start", "exception", "finish"), post("http://sdk.vendor.example/api/protocol_as_user/2001.do"));
        assertEquals(asList("start", "exception", "finish"), post("http://127.0.0.1:1/api/login.html"));
    }
}
