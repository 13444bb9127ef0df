// Stand-in for the one-click login SDK's com.mobile.auth.gatewayauth.AuthUIConfig and its Builder:
// every setter the login configs call, fluent. Only what the stand-in's page (LoginAuthActivity)
// reads is kept: the texts, the check box state, the nav flags and the privacy alert; sizes,
// offsets, colours and drawables are taken and dropped.
package com.mobile.auth.gatewayauth;

import android.graphics.drawable.Drawable;

public class AuthUIConfig {

    String privacyBefore;
    String appPrivacyOneName;
    String appPrivacyOneUrl;
    String appPrivacyTwoName;
    String appPrivacyTwoUrl;
    String[] privacyConectTexts;
    boolean privacyState;
    boolean navHidden;
    boolean navReturnHidden;
    String logBtnText;
    boolean privacyAlertIsNeedShow;
    boolean privacyAlertIsNeedAutoLogin;
    String privacyAlertTitleContent;
    String privacyAlertBtnContent;
    boolean tapPrivacyAlertMaskCloseAlert;
    String sloganText;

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
            return this;
        }

        public Builder protocolNameUseUnderLine(boolean protocolNameUseUnderLine) {
            return this;
        }

        public Builder setPrivacyConectTexts(String[] privacyConectTexts) {
            config.privacyConectTexts = privacyConectTexts;
            return this;
        }

        /**
         * Dropped. The real config uses this index to place the carrier's agreement among the
         * links, and this stub's page shows no carrier agreement at all.
         */
        public Builder setPrivacyOperatorIndex(int privacyOperatorIndex) {
            return this;
        }

        public Builder setPrivacyState(boolean privacyState) {
            config.privacyState = privacyState;
            return this;
        }

        public Builder setPrivacyTextSize(int privacyTextSize) {
            return this;
        }

        public Builder setPrivacyOffsetY(int privacyOffsetY) {
            return this;
        }

        public Builder setNavHidden(boolean navHidden) {
            config.navHidden = navHidden;
            return this;
        }

        /**
         * Dropped. The real page has a switch-account text that this flag hides; this stub's page
         * has none to hide.
         */
        public Builder setSwitchAccHidden(boolean switchAccHidden) {
            return this;
        }

        public Builder setNavReturnHidden(boolean navReturnHidden) {
            config.navReturnHidden = navReturnHidden;
            return this;
        }

        /**
         * Dropped. The real page can sit as a dialog at the bottom of the screen, while this stub
         * always opens a full activity.
         */
        public Builder setDialogBottom(boolean dialogBottom) {
            return this;
        }

        /**
         * Dropped. The stub page never shows a logo, so hiding it changes nothing here, unlike on
         * the real page.
         */
        public Builder setLogoHidden(boolean logoHidden) {
            return this;
        }

        public Builder setLogoOffsetY(int logoOffsetY) {
            return this;
        }

        public Builder setLogoWidth(int logoWidth) {
            return this;
        }

        public Builder setLogoHeight(int logoHeight) {
            return this;
        }

        public Builder setLogoImgDrawable(Drawable logoImgDrawable) {
            return this;
        }

        public Builder setNumberColor(int numberColor) {
            return this;
        }

        public Builder setNumFieldOffsetY(int numFieldOffsetY) {
            return this;
        }

        public Builder setNumberSizeDp(int numberSizeDp) {
            return this;
        }

        public Builder setLogBtnOffsetY(int logBtnOffsetY) {
            return this;
        }

        public Builder setLogBtnWidth(int logBtnWidth) {
            return this;
        }

        public Builder setLogBtnMarginLeftAndRight(int logBtnMarginLeftAndRight) {
            return this;
        }

        public Builder setLogBtnHeight(int logBtnHeight) {
            return this;
        }

        public Builder setLogBtnTextSizeDp(int logBtnTextSizeDp) {
            return this;
        }

        public Builder setLogBtnText(String logBtnText) {
            config.logBtnText = logBtnText;
            return this;
        }

        public Builder setLogBtnTextColor(int logBtnTextColor) {
            return this;
        }

        public Builder setLogBtnBackgroundDrawable(Drawable logBtnBackgroundDrawable) {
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
            return this;
        }

        public Builder setPrivacyAlertBackgroundColor(int privacyAlertBackgroundColor) {
            return this;
        }

        public Builder setPrivacyAlertMaskAlpha(float privacyAlertMaskAlpha) {
            return this;
        }

        public Builder setPrivacyAlertWidth(int privacyAlertWidth) {
            return this;
        }

        public Builder setPrivacyAlertHeight(int privacyAlertHeight) {
            return this;
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] privacyAlertCornerRadiusArray) {
            return this;
        }

        public Builder setPrivacyAlertTitleTextSize(int privacyAlertTitleTextSize) {
            return this;
        }

        public Builder setPrivacyAlertTitleColor(int privacyAlertTitleColor) {
            return this;
        }

        public Builder setPrivacyAlertContentTextSize(int privacyAlertContentTextSize) {
            return this;
        }

        public Builder setPrivacyAlertContentColor(int privacyAlertContentColor) {
            return this;
        }

        public Builder setPrivacyAlertContentBaseColor(int privacyAlertContentBaseColor) {
            return this;
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int privacyAlertContentHorizontalMargin) {
            return this;
        }

        public Builder setPrivacyAlertContentAlignment(int privacyAlertContentAlignment) {
            return this;
        }

        public Builder setPrivacyAlertContentVerticalMargin(int privacyAlertContentVerticalMargin) {
            return this;
        }

        public Builder setPrivacyAlertBtnTextColor(int privacyAlertBtnTextColor) {
            return this;
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] privacyAlertBtnGrivaty) {
            return this;
        }

        public Builder setPrivacyAlertBtnOffsetX(int privacyAlertBtnOffsetX) {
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
            return this;
        }

        public Builder setPrivacyAlertBtnVerticalMargin(int privacyAlertBtnVerticalMargin) {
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
            return this;
        }

        public Builder setSloganTextColor(int sloganTextColor) {
            return this;
        }

        public Builder setSloganOffsetY(int sloganOffsetY) {
            return this;
        }

        public Builder setPageBackgroundPath(String pageBackgroundPath) {
            return this;
        }

        public Builder setPageBackgroundDrawable(Drawable pageBackgroundDrawable) {
            return this;
        }

        public Builder setDialogWidth(int dialogWidth) {
            return this;
        }

        public Builder setDialogHeight(int dialogHeight) {
            return this;
        }

        /**
         * Dropped. The real config fixes the page orientation from this value; here the page keeps
         * whatever orientation the manifest or system gives it.
         */
        public Builder setScreenOrientation(int screenOrientation) {
            return this;
        }

        public Builder setStatusBarColor(int statusBarColor) {
            return this;
        }

        public Builder setStatusBarUIFlag(int statusBarUIFlag) {
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
