/*
 * Configures the one-tap phone-number login page of the gateway auth library, picking a portrait
 * or landscape layout from the host activity's current orientation. initAliLoginConfig builds the
 * two agreement URLs from the channel id, loads drawables into shared fields, then calls
 * PortraitConfig or LandscapeConfig, which read those fields. Each of those registers a custom XML
 * layout, whose two extra buttons open SlicesActivity or switch to LoginActivity, plus an
 * AuthUIConfig that draws a 290 by 310 dialog. A UI click listener handles the library's event
 * codes for back presses, agreement taps and checkbox changes. One lazily created instance is
 * shared through getInstance.
 */
package com.velvaro.sys.sdk.activity.nn;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import elvovia.android.support.v4.content.ContextCompat;

/**
 * 阿里号码认证登录配置
 */
public class NNAliLoginConfig {

    /**
     * Shared singleton; the public URL fields therefore hold whatever the latest
     * initAliLoginConfig call set.
     */
    private static NNAliLoginConfig instance;
    // 隐私协议url
    public String SCCSWLoginXieByYinSi = "";
    // 用户协议url
    public String SCCSWLoginXieByService = "";
    /**
     * Name of the custom layout handed to the auth library; left empty until initAliLoginConfig
     * sets it, so the two layout methods must run after that.
     */
    String xml = "";
    Drawable background, logo, button;
    private int dialogWidth, dialogHeight;

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static NNAliLoginConfig getInstance() {
        if (null == instance) {
            instance = new NNAliLoginConfig();
        }
        return instance;
    }

    /**
     * 初始化一键登录授权页配置
     */
    public void initAliLoginConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        // 这里传入协议1url，协议2url
        SCCSWLoginXieByYinSi = "https://sdk.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do"; //隐私协议
        // Both agreement URLs end with the channel id and ".do", so each channel gets its own
        // documents; they must be set before the UI config below, which embeds them as the page's
        // two links.
        SCCSWLoginXieByService = "https://sdk.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";  //用户协议

        Log.e("scc initText", SCCSWLoginXieByYinSi);
        Log.e("scc initText", SCCSWLoginXieByService);

        xml = "nn_ali_login";
        // Drawables are resolved by name against ElvoViaCenterSDK.getActivity(), which has to be
        // non-null at this point; the button drawable becomes the login button background.
        background = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "sc_background"));
        logo = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_logo"));
        button = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getDrawableId(ElvoViaCenterSDK.getActivity(), "dialog_square_background_gray"));

        // Dialog size passed to setDialogWidth/setDialogHeight in both orientations; matches the
        // BangPhoneActivity window.
        dialogWidth = 290;
        dialogHeight = 310;

        // 根据横竖屏选择一键配置
        if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LandscapeConfig(mPhoneNumberAuthHelper);
        } else {
            PortraitConfig(mPhoneNumberAuthHelper);
        }

        // Handles the library's UI event codes. The back cases close the auth page, one of them
        // then opening LoginActivity; the agreement case opens the link in SCCWebViewActivity; the
        // other cases only log or do nothing.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(final String code, final Context context, final String jsonString) {
                JSONObject jsonObj =null;
                try {
                    // An empty or missing JSON string leaves jsonObj null, while malformed JSON is
                    // replaced by an empty object, so optString then yields "" and optBoolean
                    // false.
                    if (!TextUtils.isEmpty(jsonString)) {
                        jsonObj = new JSONObject(jsonString);
                    }
                } catch (final JSONException exception) {
                    jsonObj = new JSONObject();
                }
                switch (code) {
                    case "700000":
                        Log.e("scc", "点击了授权页默认返回按钮");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                    case "700011":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        // 调用退出授权页面
                        mPhoneNumberAuthHelper.quitLoginPage();
                        // After closing the auth page, this back path falls back to the regular
                        // login screen, started through the SDK context.
                        Intent loginIntent = new Intent(ElvoViaCenterSDK.getActivity(), LoginActivity.class);
                        ElvoViaCenterSDK.getContext().startActivity(loginIntent);

                        break;
                    case "700010":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        // 调用退出授权页面
                        mPhoneNumberAuthHelper.quitLoginPage();

                        break;
                    case "700001":
                        Log.e("scc", "点击了授权页默认切换其他登录方式");
                        break;
                    case "700004":
                        // The event payload supplies the agreement name and URL; the URL is passed
                        // to SCCWebViewActivity under the "urls" extra.
                        Log.e("scc", "点击协议，name: " + jsonObj.optString("name") + ", url: " + jsonObj.optString("url"));
                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCWebViewActivity.class);
                        intent.putExtra("urls", jsonObj.optString("url"));
                        ElvoViaCenterSDK.getActivity().startActivity(intent);
                        break;
                    case "700003":
                        Log.e("scc", "checkbox状态变为" + jsonObj.optBoolean("isChecked"));
                        break;
                    case "700002":
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 初始化竖屏认证页面
     */
    private void PortraitConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // The orientation changes only when SDK_INT is exactly 26 (Android 8.0); 8.1 and every
        // other level keep the sensor-driven portrait lock.
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        // Android 8.0 上改用跟随下层 Activity 的方向
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // The library inflates the "nn_ali_login" layout and passes its root view to
        // onViewCreated, where two ids from that layout get click handlers; both ids must exist
        // there or findViewById returns null.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {//view即为传入的自定义布局模板view

                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "nn_ali_slices")).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(),
                                                SlicesActivity.class);
                                        ElvoViaCenterSDK.getActivity().startActivity(intent);
                                    }
                                });

                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "nn_ali_change_fun")).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // 切换到其他登录方式
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        // Clearing the auth listener after quitting keeps further
                                        // auth results from reaching the old listener while
                                        // LoginActivity takes over.
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(),
                                                LoginActivity.class);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);
                                    }
                                });

                    }
                })
                .build());
        // The privacy checkbox starts unchecked, the library's own nav bar, logo and
        // switch-account button are hidden, and the two agreements are linked with the URLs built
        // in initAliLoginConfig; offsets and sizes lay the number, login button and slogan out
        // inside the 290 by 310 dialog.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")//协议前的文本
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)//协议1
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)//协议2
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#5D6065"))//app协议颜色
                .protocolNameUseUnderLine(true)//协议是否加下划线
                .setPrivacyConectTexts(new String[]{"和"})//协议分割符
                .setPrivacyOperatorIndex(2)//协议排序
                .setPrivacyState(false)//隐私勾选框选项
                .setPrivacyTextSize(11)//协议文本大小
                .setPrivacyOffsetY(175)//协议栏偏移当前布局下方的y轴偏移,底部基准距离
                .setNavHidden(true)//顶部导航栏隐藏
                .setSwitchAccHidden(true)//切换账号按钮的隐藏
                .setNavReturnHidden(true)//顶部导航条返回按钮隐藏
                .setDialogBottom(false)
                .setLogoHidden(true)

                .setNumberColor(Color.parseColor("#384A63"))
                .setNumFieldOffsetY(34)
                .setNumberSizeDp(20)

                .setLogBtnOffsetY(67)
                .setLogBtnWidth(236)
                .setLogBtnMarginLeftAndRight(15)

                .setLogBtnHeight(40)
                .setLogBtnTextSizeDp(14)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#fae7af"))
                .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#ffffff"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)

                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());

    }

    /**
     * 初始化横屏认证页面
     */
    public void LandscapeConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Mirrors PortraitConfig with a sensor landscape lock, again switched to follow the
        // activity behind only on API 26.
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Android 8.0 上改用跟随下层 Activity 的方向
        if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }

        // Same custom layout and button wiring as the portrait page: one button opens
        // SlicesActivity, the other quits the page, clears the auth listener and starts
        // LoginActivity.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(final View view) {//view即为传入的自定义布局模板view

                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "nn_ali_slices")).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(),
                                                SlicesActivity.class);
                                        ElvoViaCenterSDK.getActivity().startActivity(intent);
                                    }
                                });

                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "nn_ali_change_fun")).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        // 切换到其他登录方式
                                        mPhoneNumberAuthHelper.quitLoginPage();
                                        mPhoneNumberAuthHelper.setAuthListener(null);
                                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(),
                                                LoginActivity.class);
                                        ElvoViaCenterSDK.getContext().startActivity(intent);
                                    }
                                });

                    }
                })
                .build());
        // Differs from the portrait config in three places: the privacy offset is 180 instead of
        // 175, the login button text is 16 dp instead of 14, and the logo drawable loaded in
        // initAliLoginConfig is given a 135 by 38 size at offset 0.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")//协议前的文本
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)//协议1
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)//协议2
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#5D6065"))//app协议颜色
                .protocolNameUseUnderLine(true)//协议是否加下划线
                .setPrivacyConectTexts(new String[]{"和"})//协议分割符
                .setPrivacyOperatorIndex(2)//协议排序
                .setPrivacyState(false)//隐私勾选框选项
                .setPrivacyTextSize(11)//协议文本大小
                .setPrivacyOffsetY(180)//协议栏偏移当前布局下方的y轴偏移,底部基准距离
                .setNavHidden(true)//顶部导航栏隐藏
                .setSwitchAccHidden(true)//切换账号按钮的隐藏
                .setNavReturnHidden(true)//顶部导航条返回按钮隐藏
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)
                .setLogoImgDrawable(logo)

                .setNumberColor(Color.parseColor("#384A63"))
                .setNumFieldOffsetY(34)
                .setNumberSizeDp(20)

                .setLogBtnOffsetY(67)
                .setLogBtnWidth(236)
                .setLogBtnMarginLeftAndRight(15)

                .setLogBtnHeight(40)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnTextColor(Color.parseColor("#fae7af"))
                .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#ffffff"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)

                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());

    }
}
