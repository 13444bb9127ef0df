/*
 * Turns one server call into a form post on a background thread and one verdict back on the main
 * thread. post merges the SDK's standard fields with the caller's parameters and reports onStart
 * at once. AsyncTask then runs SCCHttpRequest, and onPostExecute sorts the answer by its code
 * field into one of the listener's outcomes, always ending with onFinish.
 */
package com.velvaro.sys.sdk.http;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form posts to the account and pay server, answered with {"code":int,"msg":String,"data":...}.
 */
public class SCCHttpUtils {

    /** The server's code for an under-18 account that may not play now. */
    private static final int CODE_UN18_UN_ENTER = 1001;
    /**
     * Fallback text for onExcetion when the answer was empty without an exception, and for
     * onFailure when the server's msg is empty.
     */
    private static final String NETWORK_ERROR = "网络异常，请稍后再试";

    /**
     * Adds gameId, channelId and udid, and once logged in uid and token; a caller's own value for
     * one of these keys wins (TOKEN_VERIFY sends the saved account's token). The request runs off
     * the main thread; the listener is called on it.
     */
    public static void post(final String url, Map<String, String> params, final SCCHttpListener listener) {
        // Standard fields go in first and the caller's map is copied over them, so any key the
        // caller gives replaces the standard one.
        final Map<String, String> form = new HashMap<>();
        form.put("gameId", String.valueOf(ElvoViaCenterSDK.getmAppId()));
        form.put("channelId", String.valueOf(ElvoViaCenterSDK.getChannelId()));
        form.put("udid", ElvoViaCenterSDK.getUDID());
        if (!TextUtils.isEmpty(SConsts.CUR_UID)) {
            form.put("uid", SConsts.CUR_UID);
            form.put("token", SConsts.CUR_TOKEN);
        }
        if (params != null) {
            form.putAll(params);
        }
        listener.onStart();
        // AsyncTask.execute uses the serial executor, so posts run one after another on a shared
        // background thread, never side by side.
        new AsyncTask<Void, Void, String>() {
            private String error = NETWORK_ERROR;

            @Override
            protected String doInBackground(Void... voids) {
                try {
                    // body() is read without checking ok(), so a JSON body sent with any HTTP
                    // status is judged only by its code field.
                    return SCCHttpRequest.post(url).readTimeout(30000).connectTimeout(30000).form(form).body();
                } catch (Exception e) {
                    error = String.valueOf(e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String response) {
                SCCLogger.i("HttpTask_url= " + url + " response= " + response);
                try {
                    if (TextUtils.isEmpty(response)) {
                        listener.onExcetion(error);
                    } else {
                        JSONObject json = new JSONObject(response);
                        // A missing or non-numeric code becomes -1 and goes to onFailure. For
                        // example, {"msg":""} gives onFailure("-1", NETWORK_ERROR).
                        int code = json.optInt("code", -1);
                        String msg = json.optString("msg", "");
                        if (code == 0) {
                            listener.onSuccess(json, msg);
                        } else if (code == CODE_UN18_UN_ENTER) {
                            listener.onSuccessButUn18UnEnter(msg);
                        } else {
                            listener.onFailure(String.valueOf(code), StringUtils.isEmpty(msg) ? NETWORK_ERROR : msg);
                        }
                    }
                } catch (JSONException e) {
                    // Catches both an answer that is not JSON and a JSONException thrown inside
                    // onSuccess or onSuccessButUn18UnEnter.
                    listener.onExcetion(e.getMessage());
                }
                listener.onFinish();
            }
        }.execute();
    }
}
