/*
 * Payment outcome callbacks: paid with details, failed, or cancelled or errored.
 */
package com.velvaro.sys.sdk.listener;

import com.velvaro.sys.sdk.bean.SCPayFKBean;

public interface SCCPayListener {
    void onPaysSuccess(SCPayFKBean scPayFKBean);

    void onPaysFailure();

    void onPaysCancelOrError();
}
