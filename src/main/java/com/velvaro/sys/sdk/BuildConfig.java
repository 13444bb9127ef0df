package com.velvaro.sys.sdk;

public final class BuildConfig {
    /** Real-name certification pop-up after a quick login with an uncertified account. */
    public static final boolean FLAG_SHIMING = true;
}
