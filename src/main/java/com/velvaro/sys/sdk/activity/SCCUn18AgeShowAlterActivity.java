/*
 * Shows a blocking age-restriction notice whose message and optional title come from the launching
 * Intent, and whose main button acts on the integer extra "value". Value 2 hands over to the SDK's
 * certification screen. Value 3 asks the server through requestCheckByUn18, which either just
 * closes the notice or calls exitApp. Value 0 and any other value end the process. The second
 * button closes the notice with SConsts.H5WebViewLoginout set to true.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCCUIUtils;

import org.json.JSONException;
import org.json.JSONObject;

import elvovia.android.support.v4.app.ActivityCompat;

public class SCCUn18AgeShowAlterActivity extends Activity implements View.OnClickListener {

    private LinearLayout scc_activity_un_18_btn, scc_activity_un_18_switch_user;
    private TextView scc_activity_un_18_msg, scc_activity_un_18_title;
    /**
     * Mode taken from the "value" extra. It defaults to 0 when the extra is absent, and 0 makes
     * the main button exit the app.
     */
    private int value = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Navigation and status bars are hidden, then SCCUIUtils sizes the window before the
        // layout is inflated.
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide nav bar
                | View.SYSTEM_UI_FLAG_FULLSCREEN; // hide status bar
        decorView.setSystemUiVisibility(uiOptions);
        SCCUIUtils.setWindowSize(this);

        // The layout and view ids are looked up by name through ResourceUtils, so these strings
        // must match the resource names bundled with the app.
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_18_age"));
        Intent intent = getIntent();
        String msg = intent.getStringExtra("msg");
        value = intent.getIntExtra("value", 0);
        String title = intent.getStringExtra("title");
        scc_activity_un_18_title = findViewById(ResourceUtils.getId(this, "scc_activity_un_18_title"));
        // A null or empty title leaves the title the layout already defines.
        if (title != null && !title.isEmpty()) {
            scc_activity_un_18_title.setText(title);
        }

        scc_activity_un_18_msg = findViewById(ResourceUtils.getId(this, "scc_activity_un_18_msg"));
        scc_activity_un_18_msg.setText(msg);
        scc_activity_un_18_btn = findViewById(ResourceUtils.getId(this, "scc_activity_un_18_btn"));
        scc_activity_un_18_btn.setOnClickListener(this);
        scc_activity_un_18_switch_user = findViewById(ResourceUtils.getId(this, "scc_activity_un_18_switch_user"));
        scc_activity_un_18_switch_user.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        SCCLogger.i("X点击的view value:" + value);
        // Ids are resolved by name on each click and compared with the clicked view's id.
        if (view.getId() == ResourceUtils.getId(this, "scc_activity_un_18_btn")) {
            if (value == 0) {
                Toast.makeText(SCCUn18AgeShowAlterActivity.this, "即将退出游戏", Toast.LENGTH_SHORT).show();
                // finishAffinity closes this activity and those below it in the task with the same
                // affinity, and then System.exit ends the process.
                ActivityCompat.finishAffinity(SCCUn18AgeShowAlterActivity.this);
                finish();
                System.exit(0);
            } else if (value == 2) {
                // Opens the certification flow and closes only this notice, so the user stays in
                // the app.
                ElvoViaManage.getInstance().showSCCCertification();
                finish();
            } else if (value == 3) {
                // Closing is left to the server reply handled in requestCheckByUn18.
                requestCheckByUn18();
            } else {
                // Any other value, such as 1, ends the process without a toast or an SDK logout.
                finish();
                System.exit(0);
            }
        } else if (view.getId() == ResourceUtils.getId(this, "scc_activity_un_18_switch_user")) {
            SCCLogger.i("-切换账号-");
            // No logout happens here; the notice just closes with the flag set.
            SConsts.H5WebViewLoginout = true;
            finish();
        }
    }


    /**
     * Posts to SCCApi.UN18CheckTime with no parameters. onSuccess closes only this notice, while
     * onFailure and onSuccessButUn18UnEnter both leave the app through exitApp.
     */
    public void requestCheckByUn18() {
        SCCLogger.i("点击后 ：requestCheckByUn18--- check ---");
        SCCHttpUtils.post(SCCApi.UN18CheckTime, null, new SCCHttpListener() {
            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                finish();
                SCCLogger.i("- onSuccess -");
                SCCLogger.i("onSuccess -> " + json);
                SCCLogger.i("onSuccess -> " + msg);
                SCCLogger.i("- -");
                SCCLogger.i("[已满18 XX：已满18周岁，可以玩]");
                try {
                    json.getInt("code");
                    json.optJSONObject("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    SCCLogger.e("JSONException-" + e.getStackTrace());
                }
            }

            @Override
            public void onFailure(final String code, final String errorMsg) {
                super.onFailure(code, errorMsg);
                exitApp();
                SCCLogger.i("未满18 XX：onFailure");
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18UnEnter(msg);
                exitApp();
                SCCLogger.i("未满18 XX：onSuccessButUn18UnEnter");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                SCCLogger.i("未满18 XX：onFinish");
            }
        });
    }

    /**
     * SDK logout and teardown must run before System.exit, because nothing after exit executes.
     */
    public void exitApp() {
        ElvoViaCenterSDK.doLogout();
        ElvoViaCenterSDK.destroy();
        ActivityCompat.finishAffinity(SCCUn18AgeShowAlterActivity.this);
        finish();
        System.exit(0);
    }

}
