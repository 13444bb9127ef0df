package com.velvaro.sys.sdk.bean;

/**
 * A paid order, as SCCApi.PAY_STATE reported it.
 */
public class SCPayFKBean {
    public final String orderId;

    public SCPayFKBean(String orderId) {
        this.orderId = orderId;
    }
}
