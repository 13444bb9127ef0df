/*
 * Runs the under-18 play-time check. start() posts the stored params to SCCApi.UN18CheckTime
 * through SCCHttpUtils, and the anonymous SCCHttpListener turns the reply into a call on the
 * SCCUn18AgeAstrictListener given to the constructor. A success reply reaches the listener's
 * onSuccess only when the body has an integer "code". A failure reply first shows
 * SCCUn18AgeShowAlterDialog with the server message, and onFailure is reported only when the
 * dialog button is clicked. The other two callbacks just log, and end() does nothing, so the task
 * keeps no state beyond its constructor arguments.
 */
package com.velvaro.sys.sdk.task;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.viewlibs.SCCUn18AgeShowAlterDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCUn18CheckSNTast implements SCCBaseTask {
    private Map<String,String> params;
    private Context mContext;
    private SCCUn18AgeAstrictListener mUn18Listener;

    public SCCUn18CheckSNTast(Context mContext, Map<String,String> params, SCCUn18AgeAstrictListener listener) {
        this.mContext = mContext;

        // A null map becomes an empty HashMap, so the post in requestCheckByUn18 always has a map
        // to send.
        if (params != null) {
            this.params = params;
        } else {
            this.params = new HashMap<>();
        }

        this.mUn18Listener = listener;
    }


    public void requestCheckByUn18() {
        SCCLogger.i("- check requestCheckByUn18-");

        SCCHttpUtils.post(SCCApi.UN18CheckTime, params,
                new SCCHttpListener() {

                    @Override
                    public void onSuccess(JSONObject response, String msg) throws JSONException {
                        super.onSuccess(response, msg);
                        SCCLogger.i("- onSuccess -");
                        SCCLogger.i("onSuccess -> " + response);
                        SCCLogger.i("onSuccess -> " + msg);
                        SCCLogger.i("- -");

                        try {
                            // getInt throws JSONException when "code" is missing or not a number;
                            // the catch below then logs the error, and the listener's onSuccess is
                            // not called.
                            response.getInt("code");
                            response.optJSONObject("data");
                            SCCLogger.i("未满18周岁，在特殊时间段");
                            mUn18Listener.onSuccess("可以继续玩");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            SCCLogger.e("JSONException-"+ e.getStackTrace());
                        }
                    }


                    @Override
                    public void onFailure(String code, final String errorMsg) {
                        super.onFailure(code, errorMsg);
                        SCCLogger.i("- onFailure -");
                        SCCLogger.i("onFailure -> " + code);
                        SCCLogger.i("onFailure -> " + errorMsg);
                        SCCLogger.i("- -");

                        SCCLogger.i("未满18周岁，在特殊时间段，超过时间，强制退出");

                        Log.i("SCC", "onSuccessButUn18UnEnter 强制弹出：" + errorMsg );
                        // The listener hears about the failure only from the dialog's click
                        // handler, so it is told after the player dismisses the message. errorMsg
                        // is declared final so the handler can capture it.
                        SCCUn18AgeShowAlterDialog.show(errorMsg, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mUn18Listener.onFailure(errorMsg);
                            }
                        });



                    }


                    @Override
                    public void onSuccessButUn18UnEnter(String body) throws JSONException {
                        super.onSuccessButUn18UnEnter(body);
                        Log.i("SCC", "onSuccessButUn18UnEnter 弹出X：" + body);
                    }


                    @Override
                    public void onExcetion(String errorMsg) {
                        super.onExcetion(errorMsg);
                        SCCLogger.i("- onExcetion -");
                        SCCLogger.i("un18 onExcetion -> " + errorMsg);
                        SCCLogger.i("- -");
                    }

                });

    }

    /**
     * This is the SCCBaseTask entry point, and it only issues the request; the result arrives
     * later through the listener callbacks.
     */
    @Override
    public void start() {
        requestCheckByUn18();
    }

    @Override
    public void end() {

    }
}
