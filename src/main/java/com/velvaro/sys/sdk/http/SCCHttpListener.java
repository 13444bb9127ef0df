/*
 * Base listener for SCCHttpUtils.post. Every method is an empty default, so a caller that
 * overrides only onSuccess quietly ignores failures and exceptions.
 */
package com.velvaro.sys.sdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Callbacks of SCCHttpUtils.post, all on the main thread: onStart first, then one of onSuccess
 * (code 0), onSuccessButUn18UnEnter (code 1001, an under-18 account may not play now), onFailure
 * (any other code) or onExcetion (no answer, or not JSON), and onFinish last. Callers override the
 * ones they need.
 */
public class SCCHttpListener {

    public void onStart() {
    }

    /**
     * json is the whole answer, so callers read data from it themselves. SCCHttpUtils catches a
     * JSONException thrown here and passes it to onExcetion, and onFinish still follows.
     */
    public void onSuccess(JSONObject json, String msg) throws JSONException {
    }

    public void onSuccessButUn18UnEnter(String msg) throws JSONException {
    }

    public void onSuccessButUn18Enter(String msg) throws JSONException {
    }

    public void onFailure(String code, String errorMsg) {
    }

    public void onExcetion(String errorMsg) {
    }

    public void onFinish() {
    }
}
