/*
 * Game-entry report built on SCCHttpUtils. Null params means the form carries only the standard
 * fields, and the bare SCCHttpListener ignores every outcome.
 */
package com.velvaro.sys.sdk.viewlibs;

import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;

public class SCCDataUpdateUtils {

    /** Tells the server the logged-in account entered the game; the answer is not used. */
    public static void updateGoEnterGame() {
        SCCHttpUtils.post(SCCApi.ENTER_GAME, null, new SCCHttpListener());
    }
}
