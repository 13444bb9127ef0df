/*
 * Collects a mobile number and a verification code in a fixed-size, title-less window and binds
 * the number to the current user through two form posts. The "get code" button validates the
 * number, posts it with the game id and UDID, then locks itself for 60 seconds behind a
 * CountDownTimer held in the timer field. The bind button validates both inputs, posts them, and
 * closes the activity on success. onClick routes every tap by comparing view ids that
 * ResourceUtils resolves from resource names at runtime. onDestroy cancels any running timer.
 */
package com.velvaro.sys.sdk.activity.nn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.velvaro.sys.sdk.utils.UtilTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BangPhoneActivity extends Activity implements View.OnClickListener {
    private Activity mContext;
    private ImageView nn_bang_phone_slices;
    private EditText nn_bang_phone_num, nn_bang_phone_code;
    private LinearLayout nn_bang_phone_code_btn, nn_bang_phone_btn, nn_bang_phone_retrurn_btn;
    private TextView nn_bang_phone_code_tv;
    /**
     * Countdown that keeps the code button locked; set in getPhoneLoginCode, and nulled when it
     * finishes so a later request builds a new one.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // requestWindowFeature has to run before setContentView, which is why the window setup
        // comes first in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //  修改属性
        Window window = getWindow();
        // The window attributes are edited in place to centre a window of 290 by 310, passed
        // through UtilTools.dip2px; NNAliLoginConfig uses the same 290 by 310 dialog size.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = UtilTools.dip2px(this, 290);
        layoutParams.height = UtilTools.dip2px(this, 310);
        // Layout and view ids are resolved by name through ResourceUtils instead of generated R
        // constants, so each name must match a resource packaged with the host app.
        setContentView(ResourceUtils.getLayoutId(this, "nn_bang_phone_activity"));
        nn_bang_phone_slices = findViewById(ResourceUtils.getId(this, "nn_bang_phone_slices"));
        nn_bang_phone_slices.setOnClickListener(this);
        nn_bang_phone_num = findViewById(ResourceUtils.getId(this, "nn_bang_phone_num"));
        nn_bang_phone_code = findViewById(ResourceUtils.getId(this, "nn_bang_phone_code"));
        nn_bang_phone_code_btn = findViewById(ResourceUtils.getId(this, "nn_bang_phone_code_btn"));
        nn_bang_phone_code_btn.setOnClickListener(this);
        nn_bang_phone_code_tv = findViewById(ResourceUtils.getId(this, "nn_bang_phone_code_tv"));
        nn_bang_phone_btn = findViewById(ResourceUtils.getId(this, "nn_bang_phone_btn"));
        nn_bang_phone_btn.setOnClickListener(this);
        nn_bang_phone_retrurn_btn = findViewById(ResourceUtils.getId(this, "nn_bang_phone_retrurn_btn"));
        nn_bang_phone_retrurn_btn.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed, so the window closes only through the return button or a
        // successful bind.
        return;
    }

    /**
     * 获取验证码接口
     */
    private void getPhoneLoginCode() {
        String strphone = nn_bang_phone_num.getText().toString();
        // An invalid number stops here with a toast, before any request is sent or the countdown
        // starts.
        if (!FormVerifyUtils.checkMobile(strphone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> formData = new HashMap<String, String>();
            formData.put("mobile", strphone);
            // Concatenating with an empty string turns the app id into the text form the form map
            // needs.
            formData.put("gameId", ElvoViaCenterSDK.getAppId() + "");
            formData.put("udid", ElvoViaCenterSDK.getUDID());
            SCCLogger.d("开始获取验证码=====");
            // Only success is overridden here, to log the response; failures fall through to the
            // SCCHttpListener defaults.
            SCCHttpUtils.post(SCCApi.AUTH_CODE, formData, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject object, String msg) {
                    SCCLogger.d("获取验证码=====" + object.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        //60秒内只能获取一次验证码
        nn_bang_phone_code_btn.setEnabled(false);
        // Runs for 60000 ms and ticks every 1000 ms; the button stays disabled until onFinish,
        // even if the post above failed or threw.
        timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: 42350 ms left shows "42s".
                nn_bang_phone_code_tv.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                nn_bang_phone_code_btn.setEnabled(true);
                nn_bang_phone_code_tv.setText("获取验证码");
                // Clearing the field lets onDestroy skip a timer that has already finished.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }
        }.start();
    }

    /**
     * 绑定手机号
     */
    private void bindPhone(final View view) {
        String strphone = nn_bang_phone_num.getText().toString();
        String strCode = nn_bang_phone_code.getText().toString();
        if (!FormVerifyUtils.checkMobile(strphone)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(strCode)) {
            Toast.makeText(this, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // The button passed in is disabled for the whole request to block duplicate
            // submissions; every failure path below turns it back on.
            view.setEnabled(false);
            Map<String, String> formData = new HashMap<String, String>();
            formData.put("mobile", strphone);
            formData.put("vcode", strCode);
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.BINGPHONE, formData, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject object, String msg) {
                    // A successful bind closes the window; the button is not re-enabled here.
                    BangPhoneActivity.this.finish();
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    super.onFailure(code, errorMsg);
                    // Server-side rejection: re-enable the button and show the returned message.
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onExcetion(String errorMsg) {
                    super.onExcetion(errorMsg);
                    // Transport or parsing error reported by the HTTP layer: same recovery as
                    // onFailure.
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    // Also re-enables the button, whatever the request's outcome.
                    super.onFinish();
                    view.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If building or sending the request throws synchronously, no listener callback will
            // fire, so the button is re-enabled here.
            view.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch resolves the id by name again, so the ids compared must be the names
        // registered in onCreate.
        if (v.getId() == ResourceUtils.getId(this, "nn_bang_phone_slices")) {
            startActivity(new Intent(this, SlicesActivity.class));
        } else if (v.getId() == ResourceUtils.getId(this, "nn_bang_phone_code_btn")) {
            getPhoneLoginCode();
        } else if (v.getId() == ResourceUtils.getId(this, "nn_bang_phone_btn")) {
            bindPhone(nn_bang_phone_btn);
        } else if (v.getId() == ResourceUtils.getId(this, "nn_bang_phone_retrurn_btn")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they do not update views after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
