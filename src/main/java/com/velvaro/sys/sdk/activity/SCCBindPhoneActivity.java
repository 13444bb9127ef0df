/*
 * Shows a phone-binding screen where the user enters a mobile number, requests a verification code
 * and then submits the number with the code to the server. onClick routes taps to three actions:
 * request a code, bind, or close. Requesting a code starts a 60-second countdown kept in the timer
 * field, and onDestroy cancels it. Binding disables the tapped button until a server callback or
 * an exception re-enables it. The Back key is ignored, so only a successful bind or the close view
 * ends the screen.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCCUIUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 手机绑定界面
 *
 */
public class SCCBindPhoneActivity extends Activity implements View.OnClickListener {
    /**
     * Kept so the anonymous HTTP listeners can show toasts, since inside them this refers to the
     * listener rather than the activity.
     */
    private Activity mContext;
    private EditText scc_bind_phone_num, scc_bind_phone_code;
    private LinearLayout scc_bind_phone_get, scc_bind_phone_btn;
    private TextView scc_bind_phone_get_tv, scc_bind_phone_tiaogou;
    /**
     * Countdown for the code button; it is non-null only while a countdown runs, and it is cleared
     * in onFinish and cancelled in onDestroy.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the navigation and status bars before the layout is set, so the screen starts
        // fullscreen.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        SCCUIUtils.setWindowSize(this);
        // The layout and every view are found by resource name through ResourceUtils, so these
        // name strings must match the resource names exactly.
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_bind_phone"));
        scc_bind_phone_num = (EditText) findViewById(ResourceUtils.getId(this, "scc_bind_phone_num"));
        scc_bind_phone_code = (EditText) findViewById(ResourceUtils.getId(this, "scc_bind_phone_code"));

        scc_bind_phone_get = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_bind_phone_get"));
        scc_bind_phone_get.setOnClickListener(this);

        scc_bind_phone_get_tv = (TextView) findViewById(ResourceUtils.getId(this, "scc_bind_phone_get_tv"));

        scc_bind_phone_btn = (LinearLayout) findViewById(ResourceUtils.getId(this, "scc_bind_phone_btn"));
        scc_bind_phone_btn.setOnClickListener(this);

        scc_bind_phone_tiaogou = (TextView) findViewById(ResourceUtils.getId(this, "scc_bind_phone_tiaogou"));
        scc_bind_phone_tiaogou.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each click looks the ids up by name again and compares them with the tapped view's id.
        if (v.getId() == ResourceUtils.getId(this, "scc_bind_phone_get")) {
            getPhoneLoginCode();
        } else if (v.getId() == ResourceUtils.getId(this, "scc_bind_phone_btn")) {
            bindPhone(v);
        } else if (v.getId() == ResourceUtils.getId(this, "scc_bind_phone_tiaogou")) {
            finish();
        }
    }

    private void getPhoneLoginCode() {
        String phone = scc_bind_phone_num.getText().toString();
        // An invalid number stops here, so no request is sent and the countdown does not start.
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            // Appending "" turns the app id into a String for the parameter map.
            map.put("gameId", ElvoViaCenterSDK.getAppId() + "");
            map.put("udid", ElvoViaCenterSDK.getUDID());
            SCCLogger.d("开始获取验证码=====");

            SCCHttpUtils.post(SCCApi.AUTH_CODE, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject json, String msg) {
                    SCCLogger.d("获取验证码=====" + json.toString());
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even if the post threw and its exception was caught, so the button locks for
        // 60 seconds whenever the number passes validation.
        scc_bind_phone_get.setEnabled(false);
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the remaining time, so 59 400 ms shows as "59s".
                scc_bind_phone_get_tv.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                scc_bind_phone_get.setEnabled(true);
                scc_bind_phone_get_tv.setText("获取");
                // Nulling the field marks that no countdown is running, so onDestroy skips the
                // cancel.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }.start();
    }

    /**
     * Here v is the bind button. Disabling it blocks duplicate submissions while a request is in
     * flight.
     */
    private void bindPhone(final View v) {
        String phone = scc_bind_phone_num.getText().toString();
        String code = scc_bind_phone_code.getText().toString();
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only an empty code is rejected here; its format is not checked.
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            v.setEnabled(false);
            Map<String, String> map = new HashMap<>();
            map.put("mobile", phone);
            map.put("vcode", code);
            SCCLogger.d("开始获取验证码=====");

            SCCHttpUtils.post(SCCApi.BINGPHONE, map, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject json, String msg) {
                    // A successful bind closes the screen.
                    finish();
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    super.onFailure(code, errorMsg);
                    v.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String errorMsg) {
                    super.onExcetion(errorMsg);
                    v.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // The button is also re-enabled here, as well as in the failure callbacks, so
                    // it becomes usable again whichever of these callbacks the HTTP layer invokes.
                    super.onFinish();
                    v.setEnabled(true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Restores the button when building or posting the request throws.
            v.setEnabled(true);
        }

    }

    /**
     * The empty body swallows the Back key, so the user cannot leave the screen this way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops later ticks from updating views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
