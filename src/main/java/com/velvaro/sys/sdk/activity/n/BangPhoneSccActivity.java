/*
 * Shows a centred, full-screen-styled dialog window where a user enters a phone number and an SMS
 * code, then binds that number to the current account. Tapping the code button validates the
 * number, posts a code request with the app id and device UDID, and starts a 60-second countdown
 * on the button. The confirm button validates both fields, disables itself and posts the bind
 * request; success closes the screen, while failure or exception re-enables the button and shows
 * the server message. The countdown timer is a field shared by the request method, its own finish
 * callback and onDestroy, which cancels it.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定手机号页面.
 */
public class BangPhoneSccActivity extends Activity implements View.OnClickListener {
    /**
     * Kept so the anonymous HTTP callbacks can show toasts against this activity.
     */
    private Activity mContext;
    private EditText sc_bang_phone_num, sc_bang_phone_code;
    private TextView sc_bang_phone_code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER; //设置对话框置中显示
        // 获取当前的屏幕方向
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // 横屏
            layoutParams.width = (int) ((getResources().getDisplayMetrics().widthPixels / 6) * 2.5);
            layoutParams.height = (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 2.6);
        } else {
            // 竖屏
            layoutParams.width = (int) ((getResources().getDisplayMetrics().widthPixels / 3) * 2.5);
            layoutParams.height = (int) ((getResources().getDisplayMetrics().heightPixels / 3) * 1.24);
        }
        // Integer division truncates before scaling: a 1920x1080 landscape screen gives
        // 1920/6=320*2.5=800 wide by 1080/3=360*2.6=936 high, and a 1080x1920 portrait screen
        // gives 360*2.5=900 by 640*1.24=793.
        window.setAttributes(layoutParams);

        // Layout and every view id are looked up by resource name at run time, so these names must
        // match the packaged resources or findViewById returns null and the cast or listener call
        // fails.
        setContentView(ResourceUtils.getLayoutId(this, "s_bang_phone_activity"));
        sc_bang_phone_back=(ImageView)findViewById(ResourceUtils.getId(this, "sc_bang_phone_back"));
        sc_bang_phone_back.setOnClickListener(this);
        sc_bang_phone_slices=(ImageView)findViewById(ResourceUtils.getId(this, "sc_bang_phone_slices"));
        sc_bang_phone_slices.setOnClickListener(this);
        sc_bang_phone_num=(EditText)findViewById(ResourceUtils.getId(this, "sc_bang_phone_num"));
        sc_bang_phone_code=(EditText)findViewById(ResourceUtils.getId(this, "sc_bang_phone_code"));
        sc_bang_phone_code_btn=(LinearLayout)findViewById(ResourceUtils.getId(this, "sc_bang_phone_code_btn"));
        sc_bang_phone_code_btn.setOnClickListener(this);
        sc_bang_phone_code_tv=(TextView) findViewById(ResourceUtils.getId(this, "sc_bang_phone_code_tv"));
        sc_bang_phone_btn=(LinearLayout) findViewById(ResourceUtils.getId(this, "sc_bang_phone_btn"));
        sc_bang_phone_btn.setOnClickListener(this);
        sc_bang_phone_retrurn_btn=(LinearLayout)findViewById(ResourceUtils.getId(this, "sc_bang_phone_retrurn_btn"));
        sc_bang_phone_retrurn_btn.setOnClickListener(this);
    }

    private ImageView sc_bang_phone_back;
    private LinearLayout sc_bang_phone_retrurn_btn;
    private LinearLayout sc_bang_phone_code_btn;
    private LinearLayout sc_bang_phone_btn;

    private ImageView sc_bang_phone_slices;
    /**
     * Each click resolves the ids by name again and compares them in turn; the back icon and the
     * return button both just finish the screen.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==ResourceUtils.getId(this, "sc_bang_phone_back")){
            finish();
        }else if(v.getId()==ResourceUtils.getId(this, "sc_bang_phone_slices")){
            Intent intent = new Intent(this, SlicesSccActivity.class);
            startActivity(intent);
        }else if(v.getId()==ResourceUtils.getId(this, "sc_bang_phone_code_btn")){
            //获取验证码
            getPhoneLoginCode();
        }else if(v.getId()==ResourceUtils.getId(this, "sc_bang_phone_btn")){
            //确定
            bindPhone(sc_bang_phone_btn);
        }else if(v.getId()==ResourceUtils.getId(this, "sc_bang_phone_retrurn_btn")){
            finish();
        }
    }
    /**
     * Held in a field so the timer's own onFinish and onDestroy can cancel it.
     */
    private CountDownTimer timer;
    /**
     * Requests an SMS code for the typed number; an invalid number stops here with a toast and no
     * request or countdown.
     */
    private void getPhoneLoginCode(){
        String strPhone=sc_bang_phone_num.getText().toString();
        if(!FormVerifyUtils.checkMobile(strPhone)){
            Toast.makeText(this,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            Map<String, String> params = new HashMap();
            params.put("mobile", strPhone);
            params.put("gameId", "" + ElvoViaCenterSDK.getAppId());
            params.put("udid", ElvoViaCenterSDK.getUDID());
            SCCLogger.d("开始获取验证码=====");
            // Only success is overridden, and it just logs the response.
            SCCHttpUtils.post(SCCApi.AUTH_CODE, params, new SCCHttpListener() {

                @Override
                public void onSuccess(JSONObject json, String msg) {
                    SCCLogger.d("获取验证码=====" + json.toString());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The button is disabled and the countdown starts as soon as the request has been posted,
        // whatever the server later answers.
        sc_bang_phone_code_btn.setEnabled(false);
        timer=new CountDownTimer(60000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left are shown, truncated: 45300 ms remaining displays as 45s.
                sc_bang_phone_code_tv.setText(millisUntilFinished/1000+"s");
            }

            @Override
            public void onFinish() {
                // After 60 seconds the button is re-enabled, relabelled and the finished timer
                // released.
                sc_bang_phone_code_btn.setEnabled(true);
                sc_bang_phone_code_tv.setText("获取");
                if (timer!=null){
                    timer.cancel();
                    timer=null;
                }
            }
        }.start();
    }

    /**
     * Validates both fields, then posts the number and code; the clicked view is passed in so the
     * callbacks can re-enable it.
     */
    private void bindPhone(final View view) {
        String strPhone=sc_bang_phone_num.getText().toString();
        String strCode=sc_bang_phone_code.getText().toString();
        if(!FormVerifyUtils.checkMobile(strPhone)){
            Toast.makeText(this,"请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(strCode)){
            Toast.makeText(this,"请输入验证码!", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            // Disabled before posting to block repeat submissions; it is re-enabled on failure,
            // exception, finish or a thrown exception here.
            view.setEnabled(false);
            Map<String, String> params = new HashMap();
            params.put("mobile", strPhone);
            params.put("vcode", strCode);
            SCCLogger.d("开始获取验证码=====");
            SCCHttpUtils.post(SCCApi.BINGPHONE, params, new SCCHttpListener() {
                @Override
                public void onSuccess(JSONObject json, String msg) {
                    // A successful bind closes the screen.
                    finish();
                }

                @Override
                public void onFailure(String code, String errorMsg) {
                    super.onFailure(code, errorMsg);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }


                @Override
                public void onExcetion(String errorMsg) {
                    super.onExcetion(errorMsg);
                    view.setEnabled(true);
                    Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    view.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            view.setEnabled(true);
        }
    }
    /**
     * Left empty so the system back key does nothing; only the on-screen back and return buttons
     * close this screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they no longer update this activity's views after it is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
