/*
 * Runs LoginSccActivity unchanged in the nn_login_activity layout, which must keep every sc_login_
 * id.
 */
package com.velvaro.sys.sdk.activity.nn;

import com.velvaro.sys.sdk.activity.n.LoginSccActivity;

/**
 * 登录页面 (loginPageType 4): LoginSccActivity in the nn layout.
 */
public class LoginActivity extends LoginSccActivity {

    @Override
    protected String getLayoutName() {
        return "nn_login_activity";
    }
}
