/*
 * Checks FormVerifyUtils.checkMobile: two 11-digit numbers starting with 1 pass, while null,
 * empty, a 12 prefix, 10 or 12 digits, a country-code form and a trailing letter all fail.
 */
package com.velvaro.sys.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FormVerifyUtilsTest {
    @Test
    public void checkMobileTakesMainlandMobileNumbersOnly() {
        assertTrue(FormVerifyUtils.checkMobile("13812345678"));
        assertTrue(FormVerifyUtils.checkMobile("19912345678"));
        for (String no : new String[]{null, "", "12812345678", "1381234567", "138123456789", "+8613812345678", "1381234567a"}) {
            assertFalse(no, FormVerifyUtils.checkMobile(no));
        }
    }
}
