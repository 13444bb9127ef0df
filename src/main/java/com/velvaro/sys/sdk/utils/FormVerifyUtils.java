/*
 * Checks phone input. matches() needs the whole string to fit, so spaces or a +86 prefix fail.
 */
package com.velvaro.sys.sdk.utils;

public class FormVerifyUtils {

    /** A mainland China mobile number: 11 digits, "1" then 3-9, e.g. 13812345678. */
    public static boolean checkMobile(String mobile) {
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }
}
