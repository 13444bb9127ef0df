// Stand-in for the one-click login SDK's login page (the authorisation activity). It shows the
// app layouts registered with addAuthRegisterXmlConfig (each delegate gets onViewCreated), and
// the SDK's own controls from the AuthUIConfig: the login button ("本机号码一键登录" unless the
// config names another word), the agreement check box and the two agreement links, and a nav
// return button unless the config hides it. UI codes go to the helper's UI click listener:
// "700000" nav return, "700002" login tap {"isChecked"}, "700003" check box tap {"isChecked"},
// "700004" agreement tap {"name","url"}, "700011" physical back (the page stays; the app quits it).
// A login tap with the box ticked answers onTokenFailed 600011 (no carrier). Unticked, nothing is
// tried unless the config asks for the privacy alert: confirming it ticks the box and, with
// auto-login on, goes on to the same answer.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginAuthActivity extends Activity {

    static final String DEFAULT_LOGIN_TEXT = "本机号码一键登录";

    private PhoneNumberAuthHelper helper;
    private AuthUIConfig config;
    private CheckBox checkBox;
    private Button loginButton;
    private TextView privacyOneView;
    private TextView privacyTwoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.current();
        helper.page = this;
        config = helper.authUIConfig != null ? helper.authUIConfig : new AuthUIConfig();

        FrameLayout root = new FrameLayout(this);
        for (AuthRegisterXmlConfig xmlConfig : helper.xmlConfigs) {
            View view = LayoutInflater.from(this).inflate(xmlConfig.layoutId, root, false);
            root.addView(view);
            xmlConfig.delegate.onViewCreated(view);
        }

        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);

        if (!config.navHidden && !config.navReturnHidden) {
            TextView navReturnView = new TextView(this);
            navReturnView.setText("返回");
            navReturnView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    helper.uiClick("700000", LoginAuthActivity.this, "{}");
                }
            });
            column.addView(navReturnView);
        }

        if (!TextUtils.isEmpty(config.sloganText)) {
            TextView slogan = new TextView(this);
            slogan.setText(config.sloganText);
            column.addView(slogan);
        }

        loginButton = new Button(this);
        loginButton.setText(TextUtils.isEmpty(config.logBtnText) ? DEFAULT_LOGIN_TEXT : config.logBtnText);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginTap();
            }
        });
        column.addView(loginButton);

        LinearLayout privacyRow = new LinearLayout(this);
        privacyRow.setOrientation(LinearLayout.HORIZONTAL);
        privacyRow.setGravity(Gravity.CENTER_VERTICAL);
        checkBox = new CheckBox(this);
        checkBox.setChecked(config.privacyState);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.uiClick("700003", LoginAuthActivity.this, checkedJson());
            }
        });
        privacyRow.addView(checkBox);
        if (config.privacyBefore != null) {
            TextView before = new TextView(this);
            before.setText(config.privacyBefore);
            privacyRow.addView(before);
        }
        // Only the app's own agreements appear here, while the real page always adds the carrier's
        // service agreement to this row.
        if (config.appPrivacyOneName != null) {
            privacyOneView = agreementLink(config.appPrivacyOneName, config.appPrivacyOneUrl);
            privacyRow.addView(privacyOneView);
        }
        if (config.appPrivacyTwoName != null) {
            if (config.appPrivacyOneName != null) {
                TextView connect = new TextView(this);
                connect.setText(connectText());
                privacyRow.addView(connect);
            }
            privacyTwoView = agreementLink(config.appPrivacyTwoName, config.appPrivacyTwoUrl);
            privacyRow.addView(privacyTwoView);
        }
        column.addView(privacyRow);

        root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    private TextView agreementLink(final String name, final String url) {
        TextView link = new TextView(this);
        link.setText(name);
        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject json = new JSONObject();
                try {
                    json.put("name", name);
                    json.put("url", url);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                helper.uiClick("700004", LoginAuthActivity.this, json.toString());
            }
        });
        return link;
    }

    private String checkedJson() {
        return "{\"isChecked\":" + checkBox.isChecked() + "}";
    }

    private void onLoginTap() {
        helper.uiClick("700002", this, checkedJson());
        if (checkBox.isChecked()) {
            helper.tokenFailed(PhoneNumberAuthHelper.RET_NO_CARRIER);
        } else if (config.privacyAlertIsNeedShow) {
            AlertDialog alert = new AlertDialog.Builder(this)
                    .setTitle(config.privacyAlertTitleContent)
                    .setMessage(privacyText())
                    .setPositiveButton(config.privacyAlertBtnContent, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkBox.setChecked(true);
                            if (config.privacyAlertIsNeedAutoLogin) {
                                helper.tokenFailed(PhoneNumberAuthHelper.RET_NO_CARRIER);
                            }
                        }
                    })
                    .create();
            alert.setCanceledOnTouchOutside(config.tapPrivacyAlertMaskCloseAlert);
            alert.show();
        }
    }

    private String privacyText() {
        StringBuilder text = new StringBuilder();
        if (config.privacyBefore != null) {
            text.append(config.privacyBefore);
        }
        if (config.appPrivacyOneName != null) {
            text.append(config.appPrivacyOneName);
        }
        if (config.appPrivacyTwoName != null) {
            if (config.appPrivacyOneName != null) {
                text.append(connectText());
            }
            text.append(config.appPrivacyTwoName);
        }
        return text.toString();
    }

    private String connectText() {
        return config.privacyConectTexts != null && config.privacyConectTexts.length > 0
                ? config.privacyConectTexts[0] : "和";
    }

    void setProtocolChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** Physical back: the app decides (its UI click listener gets "700011"); the page stays. */
    @Override
    public void onBackPressed() {
        helper.uiClick("700011", this, "{}");
    }

    @Override
    protected void onDestroy() {
        if (helper.page == this) {
            helper.page = null;
        }
        super.onDestroy();
    }

    public Button getLoginButton() {
        return loginButton;
    }

    public CheckBox getProtocolCheckBox() {
        return checkBox;
    }

    public TextView getPrivacyOneView() {
        return privacyOneView;
    }

    public TextView getPrivacyTwoView() {
        return privacyTwoView;
    }
}
