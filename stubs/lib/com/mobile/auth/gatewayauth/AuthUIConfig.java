// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.AuthUIConfig and its Builder:
// every setter the login configs call, fluent, each value kept. The stand-in's page
// (LoginAuthActivity) reads the texts, the check box state, the nav flags and the privacy alert;
// sizes, offsets, colours and drawables are only kept.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    String privacyBefore;
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;
    int privacyBaseColor;
    int privacyNameColor;
    boolean protocolNameUseUnderLine;
    String[] privacyConectTexts;
    int privacyOperatorIndex;
    boolean privacyState;
    int privacyTextSize;
    int privacyOffsetY;
    boolean navHidden;
    boolean switchAccHidden;
    boolean navReturnHidden;
    boolean dialogBottom;
    boolean logoHidden;
    int logoOffsetY;
    int logoWidth;
    int logoHeight;
    Drawable logoImgDrawable;
    int numberColor;
    int numFieldOffsetY;
    int numberSizeDp;
    int logBtnOffsetY;
    int logBtnWidth;
    int logBtnMarginLeftAndRight;
    int logBtnHeight;
    int logBtnTextSizeDp;
    String logBtnText;
    int logBtnTextColor;
    Drawable logBtnBackgroundDrawable;
    boolean privacyAlertIsNeedShow;
    boolean privacyAlertIsNeedAutoLogin;
    int privacyAlertAlignment;
    int privacyAlertBackgroundColor;
    float privacyAlertMaskAlpha;
    int privacyAlertWidth;
    int privacyAlertHeight;
    int[] privacyAlertCornerRadiusArray;
    int privacyAlertTitleTextSize;
    int privacyAlertTitleColor;
    int privacyAlertContentTextSize;
    int privacyAlertContentColor;
    int privacyAlertContentBaseColor;
    int privacyAlertContentHorizontalMargin;
    int privacyAlertContentAlignment;
    int privacyAlertContentVerticalMargin;
    int privacyAlertBtnTextColor;
    int[] privacyAlertBtnGrivaty;
    int privacyAlertBtnOffsetX;
    String privacyAlertTitleContent;
    String privacyAlertBtnContent;
    int privacyAlertBtnHorizontalMargin;
    int privacyAlertBtnVerticalMargin;
    boolean tapPrivacyAlertMaskCloseAlert;
    String sloganText;
    int sloganTextSizeDp;
    int sloganTextColor;
    int sloganOffsetY;
    String pageBackgroundPath;
    Drawable pageBackgroundDrawable;
    int dialogWidth;
    int dialogHeight;
    int screenOrientation;
    int statusBarColor;
    int statusBarUIFlag;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setPrivacyBefore(String privacyBefore) {
            config.privacyBefore = privacyBefore;
            return this;
        }

        public Builder setAppPrivacyOne(String appPrivacyOneName, String appPrivacyOneUrl) {
            config.appPrivacyOneName = appPrivacyOneName;
            config.appPrivacyOneUrl = appPrivacyOneUrl;
            return this;
        }

        public Builder setAppPrivacyTwo(String appPrivacyTwoName, String appPrivacyTwoUrl) {
            config.appPrivacyTwoName = appPrivacyTwoName;
            config.appPrivacyTwoUrl = appPrivacyTwoUrl;
            return this;
        }

        public Builder setAppPrivacyColor(int privacyBaseColor, int privacyNameColor) {
            config.privacyBaseColor = privacyBaseColor;
            config.privacyNameColor = privacyNameColor;
            return this;
        }

        public Builder protocolNameUseUnderLine(boolean protocolNameUseUnderLine) {
            config.protocolNameUseUnderLine = protocolNameUseUnderLine;
            return this;
        }

        public Builder setPrivacyConectTexts(String[] privacyConectTexts) {
            config.privacyConectTexts = privacyConectTexts;
            return this;
        }

        public Builder setPrivacyOperatorIndex(int privacyOperatorIndex) {
            config.privacyOperatorIndex = privacyOperatorIndex;
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            config.privacyTextSize = privacyTextSize;
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            config.privacyOffsetY = privacyOffsetY;
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            config.navHidden = navHidden;
            return this;
        }

        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            config.switchAccHidden = switchAccHidden;
            return this;
        }

        public Builder setNavReturnHidden(boolean navReturnHidden) {
            config.navReturnHidden = navReturnHidden;
            return this;
        }

        public Builder setDialogBottom(boolean dialogBottom) {
            config.dialogBottom = dialogBottom;
            return this;
        }

        public Builder setLogoHidden(boolean logoHidden) {
            config.logoHidden = logoHidden;
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            config.logoOffsetY = logoOffsetY;
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            config.logoWidth = logoWidth;
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            config.logoHeight = logoHeight;
            return this;
        }

        public Builder setLogoImgDrawable(Drawable logoImgDrawable) {
            config.logoImgDrawable = logoImgDrawable;
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            config.numberColor = numberColor;
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            config.numFieldOffsetY = numFieldOffsetY;
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            config.numberSizeDp = numberSizeDp;
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            config.logBtnOffsetY = logBtnOffsetY;
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            config.logBtnWidth = logBtnWidth;
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            config.logBtnMarginLeftAndRight = logBtnMarginLeftAndRight;
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            config.logBtnHeight = logBtnHeight;
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            config.logBtnTextSizeDp = logBtnTextSizeDp;
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            config.logBtnTextColor = logBtnTextColor;
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
            config.logBtnBackgroundDrawable = logBtnBackgroundDrawable;
            return this;
        }

        public Builder setPrivacyAlertIsNeedShow(boolean privacyAlertIsNeedShow) {
            config.privacyAlertIsNeedShow = privacyAlertIsNeedShow;
            return this;
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean privacyAlertIsNeedAutoLogin) {
            config.privacyAlertIsNeedAutoLogin = privacyAlertIsNeedAutoLogin;
            return this;
        }

        public Builder setPrivacyAlertAlignment(int privacyAlertAlignment) {
            config.privacyAlertAlignment = privacyAlertAlignment;
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int privacyAlertBackgroundColor) {
            config.privacyAlertBackgroundColor = privacyAlertBackgroundColor;
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float privacyAlertMaskAlpha) {
            config.privacyAlertMaskAlpha = privacyAlertMaskAlpha;
            return this;
        }

        public Builder setPrivacyAlertWidth(int privacyAlertWidth) {
            config.privacyAlertWidth = privacyAlertWidth;
            return this;
        }

        public Builder setPrivacyAlertHeight(int privacyAlertHeight) {
            config.privacyAlertHeight = privacyAlertHeight;
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] privacyAlertCornerRadiusArray) {
            config.privacyAlertCornerRadiusArray = privacyAlertCornerRadiusArray;
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int privacyAlertTitleTextSize) {
            config.privacyAlertTitleTextSize = privacyAlertTitleTextSize;
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int privacyAlertTitleColor) {
            config.privacyAlertTitleColor = privacyAlertTitleColor;
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int privacyAlertContentTextSize) {
            config.privacyAlertContentTextSize = privacyAlertContentTextSize;
            return this;
        }

        public Builder setPrivacyAlertContentColor(int privacyAlertContentColor) {
            config.privacyAlertContentColor = privacyAlertContentColor;
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int privacyAlertContentBaseColor) {
            config.privacyAlertContentBaseColor = privacyAlertContentBaseColor;
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int privacyAlertContentHorizontalMargin) {
            config.privacyAlertContentHorizontalMargin = privacyAlertContentHorizontalMargin;
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int privacyAlertContentAlignment) {
            config.privacyAlertContentAlignment = privacyAlertContentAlignment;
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int privacyAlertContentVerticalMargin) {
            config.privacyAlertContentVerticalMargin = privacyAlertContentVerticalMargin;
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int privacyAlertBtnTextColor) {
            config.privacyAlertBtnTextColor = privacyAlertBtnTextColor;
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] privacyAlertBtnGrivaty) {
            config.privacyAlertBtnGrivaty = privacyAlertBtnGrivaty;
            return this;
        }

        public Builder setPrivacyAlertBtnOffsetX(int privacyAlertBtnOffsetX) {
            config.privacyAlertBtnOffsetX = privacyAlertBtnOffsetX;
            return this;
        }

        public Builder setPrivacyAlertTitleContent(String privacyAlertTitleContent) {
            config.privacyAlertTitleContent = privacyAlertTitleContent;
            return this;
        }

        public Builder setPrivacyAlertBtnContent(String privacyAlertBtnContent) {
            config.privacyAlertBtnContent = privacyAlertBtnContent;
            return this;
        }

        public Builder setPrivacyAlertBtnHorizontalMargin(int privacyAlertBtnHorizontalMargin) {
            config.privacyAlertBtnHorizontalMargin = privacyAlertBtnHorizontalMargin;
            return this;
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int privacyAlertBtnVerticalMargin) {
            config.privacyAlertBtnVerticalMargin = privacyAlertBtnVerticalMargin;
            return this;
        }

        public Builder setTapPrivacyAlertMaskCloseAlert(boolean tapPrivacyAlertMaskCloseAlert) {
            config.tapPrivacyAlertMaskCloseAlert = tapPrivacyAlertMaskCloseAlert;
            return this;
        }

        public Builder setSloganText(String sloganText) {
            config.sloganText = sloganText;
            return this;
        }

        public Builder setSloganTextSizeDp(int sloganTextSizeDp) {
            config.sloganTextSizeDp = sloganTextSizeDp;
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            config.sloganTextColor = sloganTextColor;
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            config.sloganOffsetY = sloganOffsetY;
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            config.pageBackgroundPath = pageBackgroundPath;
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable pageBackgroundDrawable) {
            config.pageBackgroundDrawable = pageBackgroundDrawable;
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            config.dialogWidth = dialogWidth;
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            config.dialogHeight = dialogHeight;
            return this;
        }

        public Builder setScreenOrientation(int screenOrientation) {
            config.screenOrientation = screenOrientation;
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            config.statusBarColor = statusBarColor;
            return this;
        }

        public Builder setStatusBarUIFlag(int statusBarUIFlag) {
            config.statusBarUIFlag = statusBarUIFlag;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
