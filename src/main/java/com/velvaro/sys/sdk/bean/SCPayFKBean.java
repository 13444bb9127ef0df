package com.velvaro.sys.sdk.bean;

/**
 * Handed to SCCPayListener.onPaysSuccess once SCCApi.PAY_STATE reports the order paid. The game
 * only names the type.
 */
public class SCPayFKBean {
}
