/*
 * Runs a simpler login page with an account panel and a phone-code panel, and nothing for
 * register, Tap or contacts. Form checks and the SMS code come from SCCNewLoginActivity's static
 * helpers. A LoginSccTask does the request: its listener turns the two login buttons off during
 * requests and only closes the page on success. Subclasses can swap the layout through
 * getLayoutName but must keep every "sc_login_" id.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCUIUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面 (loginPageType 3): account login and phone-code login through LoginSccTask. Closing the
 * page cancels the login.
 */
public class LoginSccActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance, including subclass pages, and not cleared in this
     * class.
     */
    private static Activity mContext;
    private View mAccountLL, mPhoneLL;
    private EditText mAccount, mPassword, mPhone, mCode;
    private Button mGetCode;
    /**
     * Off while a login request runs.
     */
    private View[] mLoginButtons;

    public static Activity getmContext() {
        return mContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        SCCUIUtils.setWindowSize(this);
        // The layout name is overridable, but the ids looked up below are fixed, so every layout
        // must contain them all.
        setContentView(ResourceUtils.getLayoutId(this, getLayoutName()));
        // Each name becomes "sc_login_" + name, and onClick strips the prefix again, so this list
        // and onClick's branches must agree.
        String[] buttons = {"close", "to_account", "to_phone", "account_btn", "get_code", "phone_btn"};
        for (String name : buttons) {
            findViewById(ResourceUtils.getId(this, "sc_login_" + name)).setOnClickListener(this);
        }
        mAccountLL = findViewById(ResourceUtils.getId(this, "sc_login_account_LL"));
        mPhoneLL = findViewById(ResourceUtils.getId(this, "sc_login_phone_LL"));
        mAccount = (EditText) findViewById(ResourceUtils.getId(this, "sc_login_account"));
        mPassword = (EditText) findViewById(ResourceUtils.getId(this, "sc_login_password"));
        mPhone = (EditText) findViewById(ResourceUtils.getId(this, "sc_login_phone"));
        mCode = (EditText) findViewById(ResourceUtils.getId(this, "sc_login_code"));
        mGetCode = (Button) findViewById(ResourceUtils.getId(this, "sc_login_get_code"));
        // Only the two login buttons exist on this page; both are switched together by EnbleClick.
        mLoginButtons = new View[]{findViewById(ResourceUtils.getId(this, "sc_login_account_btn")),
                findViewById(ResourceUtils.getId(this, "sc_login_phone_btn"))};
        // The page always opens on the account panel; no intent extra is read.
        showPhone(false);
    }

    /**
     * The layout; nn.LoginActivity shows the same views in its own.
     */
    protected String getLayoutName() {
        return "s_login_activity";
    }

    private void showPhone(boolean phone) {
        mPhoneLL.setVisibility(phone ? View.VISIBLE : View.GONE);
        mAccountLL.setVisibility(phone ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // For example, "sc_login_phone_btn" becomes "phone_btn".
        String name = getResources().getResourceEntryName(v.getId()).replace("sc_login_", "");
        if ("close".equals(name)) {
            onBackPressed();
        } else if ("to_account".equals(name)) {
            showPhone(false);
        } else if ("to_phone".equals(name)) {
            showPhone(true);
        } else if ("account_btn".equals(name)) {
            Map<String, String> params = SCCNewLoginActivity.accountParams(this, mAccount, mPassword);
            if (params != null) {
                // Type 3 is an account login and type 2 below is a phone-code login, the same
                // codes SCCNewLoginActivity passes.
                login(SCCApi.LOGIN, params, 3);
            }
        } else if ("get_code".equals(name)) {
            SCCNewLoginActivity.getPhoneLoginCode(this, mPhone, mGetCode);
        } else if ("phone_btn".equals(name)) {
            Map<String, String> params = SCCNewLoginActivity.phoneParams(this, mPhone, mCode);
            if (params != null) {
                login(SCCApi.PHONE_LOGIN, params, 2);
            }
        }
    }

    /**
     * LoginSccTask keeps the account and reports the login; the page then closes.
     */
    private void login(String url, Map<String, String> params, int type) {
        // Unlike SCCNewLoginActivity, this page hands nothing on and shows no dialog on success;
        // whatever follows the login is up to the task.
        new LoginSccTask(this, url, params, type, new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean value) {
                for (View button : mLoginButtons) {
                    button.setEnabled(value);
                }
            }

            @Override
            public void FinishClick(SCUserBean userBean, String token, JSONObject data) {
                // The page only closes here, so onBackPressed and its onCancel are not called
                // after a successful login.
                finish();
            }
        }).start();
    }

    /**
     * Leaving without logging in: the login listener gets onCancel.
     */
    @Override
    public void onBackPressed() {
        // The close button also comes here, so closing the page by either path reports onCancel.
        finish();
        ElvoViaCenterSDK.getLoginListener().onCancel();
    }

    /**
     * Told by LoginSccTask: EnbleClick(false) when a request starts, (true) when it ends;
     * FinishClick once an account is logged in.
     */
    public interface OnEnbleClickListener {
        void EnbleClick(Boolean value);

        void FinishClick(SCUserBean userBean, String token, JSONObject data);
    }
}
