/*
 * Runs a login page with three panels that it swaps by visibility: account and password, phone
 * number with SMS code, and customer-service contacts. onCreate wires every clickable view to
 * onClick, which tells the views apart by resource entry name. Each login button checks its form
 * with the static helpers that LoginSccActivity also calls, then starts an SCCNewLoginTaskSCC1.
 * The listener built in login turns all login buttons off while a request runs. After success it
 * decides whether the new account is first shown in a dialog before the task's UserDataManage
 * receives it.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.activity.n.SlicesSccActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.task.SCCNewLoginTaskSCC1;
import com.velvaro.sys.sdk.utils.FormVerifyUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCUIUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录页面 (loginPageType 2). The "value" extra picks the panel: 1 account login, 5 phone-code
 * login, 6 customer service. Quick register, and Tap login when Tap is on. Closing the page
 * cancels the login.
 */
public class SCCNewLoginActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance and not cleared anywhere in this class, so
     * getmContext still returns a page after it has finished.
     */
    private static Activity mContext;
    private View mAccountLL, mPhoneLL, mKefuLL;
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
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_new_login"));
        // Each name becomes the view id "scc_new_login_" + name, and onClick strips that same
        // prefix off again. A new entry needs a matching branch there and a view with that id in
        // the layout, since findViewById's result is used without a null check.
        String[] buttons = {"close", "to_account", "to_phone", "kefu", "account_btn", "get_code", "phone_btn", "register", "tap"};
        for (String name : buttons) {
            findViewById(ResourceUtils.getId(this, "scc_new_login_" + name)).setOnClickListener(this);
        }
        mAccountLL = findViewById(ResourceUtils.getId(this, "scc_new_login_account_LL"));
        mPhoneLL = findViewById(ResourceUtils.getId(this, "scc_new_login_phone_LL"));
        mKefuLL = findViewById(ResourceUtils.getId(this, "scc_new_login_kefu_LL"));
        mAccount = (EditText) findViewById(ResourceUtils.getId(this, "scc_new_login_account"));
        mPassword = (EditText) findViewById(ResourceUtils.getId(this, "scc_new_login_password"));
        mPhone = (EditText) findViewById(ResourceUtils.getId(this, "scc_new_login_phone"));
        mCode = (EditText) findViewById(ResourceUtils.getId(this, "scc_new_login_code"));
        mGetCode = (Button) findViewById(ResourceUtils.getId(this, "scc_new_login_get_code"));
        View register = findViewById(ResourceUtils.getId(this, "scc_new_login_register"));
        View tap = findViewById(ResourceUtils.getId(this, "scc_new_login_tap"));
        // All four are switched together by EnbleClick, so quick register and Tap cannot be
        // pressed while an account or phone login runs. Tap is included even when it is hidden
        // below.
        mLoginButtons = new View[]{findViewById(ResourceUtils.getId(this, "scc_new_login_account_btn")),
                findViewById(ResourceUtils.getId(this, "scc_new_login_phone_btn")), register, tap};
        // regButton "0" hides quick register.
        if ("0".equals(SCC_GameCofigUtil.get_Elvovia_GONE_ZHUCE(this))) {
            register.setVisibility(View.GONE);
        }
        if (!ElvoViaVTap.isOpenTap) {
            tap.setVisibility(View.GONE);
        }
        // The contacts are filled into the kefu panel even while it is hidden, so switching to
        // panel 6 later needs no further setup.
        SlicesSccActivity.showContacts(this, mKefuLL);
        // A missing extra gives 1. Any value other than 5 or 6 (for example 3) also lands on the
        // account panel, because showPanel only singles out those two.
        showPanel(getIntent().getIntExtra("value", 1));
    }

    /**
     * Exactly one panel is visible after each call. For value 1, phone and kefu are GONE and the
     * account panel is VISIBLE; for 6, only kefu is VISIBLE.
     */
    private void showPanel(int value) {
        mPhoneLL.setVisibility(value == 5 ? View.VISIBLE : View.GONE);
        mKefuLL.setVisibility(value == 6 ? View.VISIBLE : View.GONE);
        mAccountLL.setVisibility(value != 5 && value != 6 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // For example, the id name "scc_new_login_account_btn" becomes "account_btn". Only views
        // registered in onCreate reach this method.
        String name = getResources().getResourceEntryName(v.getId()).replace("scc_new_login_", "");
        if ("close".equals(name)) {
            onBackPressed();
        } else if ("to_account".equals(name)) {
            showPanel(1);
        } else if ("to_phone".equals(name)) {
            showPanel(5);
        } else if ("kefu".equals(name)) {
            showPanel(6);
        } else if ("account_btn".equals(name)) {
            Map<String, String> params = accountParams(this, mAccount, mPassword);
            if (params != null) {
                // Type 3 marks an account login, in the same codes SCUserBean.type uses, and
                // FinishClick reads it to decide the follow-up.
                login(SCCApi.LOGIN, params, 3, false);
            }
        } else if ("get_code".equals(name)) {
            // The helper checks the number itself and locks mGetCode for the countdown.
            getPhoneLoginCode(this, mPhone, mGetCode);
        } else if ("phone_btn".equals(name)) {
            Map<String, String> params = phoneParams(this, mPhone, mCode);
            if (params != null) {
                // Type 2 is the only type for which FinishClick always hands the account to the
                // task.
                login(SCCApi.PHONE_LOGIN, params, 2, false);
            }
        } else if ("register".equals(name)) {
            // Quick register sends no form fields and uses the task's quick constructor, so no
            // type is passed.
            login(SCCApi.QUICK_REGISTER, new HashMap<String, String>(), 0, true);
        } else if ("tap".equals(name)) {
            // Not from the one-click page: TapFunction closes this page once Tap logs in.
            SConsts.alitoTap = false;
            ElvoViaVTap.getInstance().login();
        }
    }

    /**
     * type 2 (phone code) leaves the account to FinishClick: an account the server has just made
     * (SConsts.isPhoneReg) is shown in SCCQuickRegisterSuccessDialog first. Quick register's task
     * shows that dialog itself.
     */
    private void login(String url, Map<String, String> params, final int type, final boolean quick) {
        final SCCNewLoginTaskSCC1[] task = new SCCNewLoginTaskSCC1[1];
        OnEnbleClickListener listener = new OnEnbleClickListener() {
            @Override
            public void EnbleClick(Boolean value) {
                for (View button : mLoginButtons) {
                    button.setEnabled(value);
                }
            }

            @Override
            public void FinishClick(final SCUserBean userBean, final String token, final JSONObject data) {
                // The page closes first in every case, so the dialog below cannot use this page as
                // its context.
                finish();
                // Quick register returns here because its task shows the dialog itself. An account
                // login (type 3) also returns unless SConsts.isPhoneReg is set, while a phone-code
                // login always goes on.
                if (quick || (type != 2 && !SConsts.isPhoneReg)) {
                    return;
                }
                if (SConsts.isPhoneReg) {
                    // Built on ElvoViaCenterSDK.getContext(), because finish() has already closed
                    // this page.
                    final SCCQuickRegisterSuccessDialog dialog = new SCCQuickRegisterSuccessDialog(ElvoViaCenterSDK.getContext(),
                            userBean.getUserName(), userBean.getPassword(), token);
                    dialog.SetOnDismissDialog(new SCCQuickRegisterSuccessDialog.OnDismissDialog() {
                        @Override
                        public void onClick() {
                            // The account reaches the task only when the dialog's button is
                            // pressed, and then the dialog is closed.
                            task[0].UserDataManage(userBean, token, data);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    // No account was just created, so the login is handed on at once without a
                    // dialog.
                    task[0].UserDataManage(userBean, token, data);
                }
            }
        };
        // Chosen by the quick flag. The quick constructor takes a boolean in place of type, and
        // both get the same listener.
        task[0] = quick ? new SCCNewLoginTaskSCC1(this, true, url, params, listener)
                : new SCCNewLoginTaskSCC1(this, url, params, type, listener);
        task[0].start();
    }

    /**
     * userName and password from the account form, or null (after a toast) when one is empty.
     * n.LoginSccActivity uses it too.
     */
    public static Map<String, String> accountParams(Activity activity, EditText accountView, EditText passwordView) {
        // Both values are trimmed, so input made only of spaces counts as empty and shows the
        // toast.
        String account = accountView.getText().toString().trim();
        String password = passwordView.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userName", account);
        params.put("password", password);
        return params;
    }

    /**
     * mobile and vcode from the phone-code form, or null (after a toast) when the number is not a
     * mobile number or the code is empty. n.LoginSccActivity uses it too.
     */
    public static Map<String, String> phoneParams(Activity activity, EditText phoneView, EditText codeView) {
        String phone = phoneView.getText().toString().trim();
        String code = codeView.getText().toString().trim();
        // The number is checked before the code, so a bad number with an empty code only shows the
        // number toast.
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return null;
        }
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(activity, "请输入验证码!", Toast.LENGTH_SHORT).show();
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("vcode", code);
        return params;
    }

    /**
     * Sends the login SMS code to the phone field's number (a toast instead when it is not a
     * mobile number) and locks the button for 60 s. n.LoginSccActivity uses it too.
     */
    public static void getPhoneLoginCode(final Activity activity, EditText phoneView, final Button getCode) {
        String phone = phoneView.getText().toString().trim();
        if (!FormVerifyUtils.checkMobile(phone)) {
            Toast.makeText(activity, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The request is sent without waiting for its answer. Only onFailure is handled here, and
        // it shows the server's message in a toast.
        SCCHttpUtils.post(SCCApi.AUTH_CODE, params, new SCCHttpListener() {
            @Override
            public void onFailure(String code, String errorMsg) {
                Toast.makeText(activity, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
        // The button is locked as soon as the request is sent, not when it answers, so a failed
        // send still keeps it locked for the full countdown.
        getCode.setEnabled(false);
        // 60000 ms in 1000 ms ticks. Integer division drops the fraction, so 45500 ms left shows
        // "45s". onFinish restores the button and its label.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getCode.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                getCode.setEnabled(true);
                getCode.setText("获取验证码");
            }
        }.start();
    }

    /**
     * Leaving without logging in: the login listener gets onCancel.
     */
    @Override
    public void onBackPressed() {
        // Both the close button and the back key end here, so each of them reports onCancel.
        finish();
        ElvoViaCenterSDK.getLoginListener().onCancel();
    }

    /**
     * Told by SCCNewLoginTaskSCC1: EnbleClick(false) when a request starts, (true) when it ends;
     * FinishClick once an account is logged in.
     */
    public interface OnEnbleClickListener {
        void EnbleClick(Boolean value);

        void FinishClick(SCUserBean userBean, String token, JSONObject data);
    }
}
