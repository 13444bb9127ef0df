/*
 * Login outcome callbacks. Each is an empty default, so callers override only the outcomes they
 * handle.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCUserBean;

/**
 * Told by ElvoViaManage.LoginBefore (onSuccess, onFailure) and by a login page closed without
 * logging in (onCancel).
 */
public class SCCLoginListener {

    public void onSuccess(SCUserBean userBean) {
    }

    public void onFailure() {
    }

    public void onCancel() {
    }
}
