/*
 * Sets up the one-tap phone-number login page of a PhoneNumberAuthHelper as a dialog and handles
 * its UI events. One shared instance is used. initAliLoginConfig fills the two agreement URLs, the
 * layout name and the drawables from the SDK's current activity. It then sizes the dialog from the
 * screen and hands off to PortraitConfig or LandscapeConfig by orientation, and finally installs
 * the click listener. Both orientation methods register the same custom layout, with handlers that
 * open another activity or the fallback login activity, and apply nearly identical AuthUIConfig
 * settings that read the fields set earlier.
 */
package com.velvaro.sys.sdk.activity.n;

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
import android.widget.Toast;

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
 * Holds the page state shared by all three configuration methods; each call to initAliLoginConfig
 * overwrites every field before the orientation config reads it.
 */
public class NAliLoginConfig {
    /**
     * Privacy-policy URL shown as the second agreement link on the page; empty until
     * initAliLoginConfig builds it from the channel id.
     */
    public String SCCSWLoginXieByYinSi = "";
    /**
     * User-agreement URL shown as the first agreement link; also built per channel id in
     * initAliLoginConfig.
     */
    public String SCCSWLoginXieByService = "";
    /**
     * Dialog size in dp, computed by initAliLoginConfig from screen size and orientation and read
     * by both orientation configs.
     */
    private int dialogWidth, dialogHeight;
    /**
     * Name of the layout resource that both orientation configs resolve through ResourceUtils and
     * register as the custom view on the auth page.
     */
    String xml = "";
    /**
     * Loaded in initAliLoginConfig: button becomes the login-button background in both
     * orientations, and logo is passed only by LandscapeConfig.
     */
    Drawable background, logo, button;
    /**
     * Created lazily by getInstance and then reused, so values from the last initAliLoginConfig
     * call stay in place.
     */
    private static NAliLoginConfig instance;

    public static NAliLoginConfig getInstance() {
        if (instance == null) {
            instance = new NAliLoginConfig();
        }
        return instance;
    }

    /**
     * Must run while ElvoViaCenterSDK.getActivity() returns a live activity, since every resource,
     * orientation and screen-size lookup below goes through it.
     */
    public void initAliLoginConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Both URLs end in the channel id, so channel 12 gives a path ending in /12.do.
        SCCSWLoginXieByYinSi = "https://sdk.provider.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do";
        SCCSWLoginXieByService = "https://sdk.provider.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";
        Log.e("scc initText", SCCSWLoginXieByYinSi);
        Log.e("scc initText", SCCSWLoginXieByService);

        xml = "s_ali_login";

        background = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "sc_background"));
        logo = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_logo"));
        button = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getDrawableId(ElvoViaCenterSDK.getActivity(), "dialog_background_red"));
        // Density turns the pixel sizes below into dp, the unit the dialog size setters receive.
        float density = ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().density;

        if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Integer division runs before the multiply. A 2340x1080 landscape screen at density 3
            // gives width 2340/6=390, times 2.5 is 975, over 3 is 325 dp, and height 1080/3=360,
            // times 2.6 is 936, over 3 is 312 dp.
            dialogWidth = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 6) * 2.5 / density);
            dialogHeight = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 2.6 / density);
            LandscapeConfig(mPhoneNumberAuthHelper);
        } else {
            // Portrait takes a wider share of the width and a smaller share of the height:
            // 1080x2340 at density 3 gives width 1080/3=360, times 2.5 is 900, over 3 is 300 dp,
            // and height 2340/3=780, times 1.24 is 967.2, over 3 truncated to 322 dp.
            dialogWidth = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 3) * 2.5 / density);
            dialogHeight = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 1.24 / density);
            PortraitConfig(mPhoneNumberAuthHelper);
        }
        // Installed after the orientation config; the listener captures the helper so its branches
        // can close the login page.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            @Override
            public void onClick(String code, Context context, String jsonData) {
                JSONObject jsonObject = null;
                try {
                    // Event data is parsed only when present. Malformed text yields an empty
                    // object, so the opt lookups below return false or an empty string.
                    if (!TextUtils.isEmpty(jsonData)) {
                        jsonObject = new JSONObject(jsonData);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // auth page UI event codes
                switch (code) {
                    case "700001":
                        Log.e("scc", "点击了授权页默认切换其他登录方式");
                        break;
                    case "700003":
                        Log.e("scc", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    // A tapped agreement link opens the URL carried by the event, one of those set
                    // in the UI config, in the web-view activity under the extra key urls.
                    case "700004":
                        Log.e("scc", "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCWebViewActivity.class);
                        intent.putExtra("urls", jsonObject.optString("url"));
                        ElvoViaCenterSDK.getActivity().startActivity(intent);
                        break;
                    // Login tapped: setPrivacyState(false) starts the box unchecked, so a toast
                    // asks the user to accept the terms until they tick it; when it is checked
                    // this branch does nothing.
                    case "700002":
                        if (!jsonObject.optBoolean("isChecked")) {
                            Toast.makeText(ElvoViaCenterSDK.getActivity(), "同意服务条款才可以登录", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    // The default back button only closes the page.
                    case "700000":
                        Log.e("scc", "点击了授权页默认返回按钮");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                    // A physical back press handed to the app closes the page and opens the
                    // fallback login activity, whereas the top-left back branch below only closes
                    // the page.
                    case "700011":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        Intent loginIntent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                        ElvoViaCenterSDK.getContext().startActivity(loginIntent);
                        break;
                    case "700010":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                }
            }


        });
    }

    /**
     * Registers the custom layout and the portrait dialog style; private, so it is reached only
     * through initAliLoginConfig after the shared fields are filled.
     */
    private void PortraitConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {
        // Sensor portrait lets the page follow both portrait directions; on Android 8.0 it is
        // replaced by BEHIND for the reason given in LandscapeConfig.
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;      //竖屏
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//android 8.0
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Both id names must exist in the inflated layout, because the result of
                        // findViewById is used without a null check.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_slices")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The slices view opens its own activity on top and leaves the
                                // auth page open.
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SlicesSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);
                            }
                        });
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_change_fun")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Switching method closes this page and removes the auth listener
                                // before opening the fallback login activity, so the helper no
                                // longer has that listener to report results to.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });
                    }
                }).build());
        // Offsets and sizes are in dp.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setPrivacyTextSize(11)
                .setPrivacyOffsetY(145)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setNumberColor(Color.parseColor("#384A63"))
                .setNumFieldOffsetY(34)
                .setNumberSizeDp(20)
                .setLogBtnOffsetY(90)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#FDA863"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)
                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create()
        );
    }

    /**
     * Landscape form of PortraitConfig with the same layout and handlers. It differs in
     * sensor-landscape orientation, a privacy offset of 150 instead of 145, and the logo size and
     * image settings. It is public but reads the URLs, layout name and drawables that only
     * initAliLoginConfig sets.
     */
    public void LandscapeConfig(PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE; //横屏
        // On Android 8.0 a translucent activity that asks for a fixed orientation fails, so BEHIND
        // takes the orientation of the activity underneath, as in PortraitConfig.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {//android 8.0
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Same layout name and the same two click handlers as the portrait version, so a change to
        // one handler needs the same change in the other.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override

                    public void onViewCreated(View view) {
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_slices")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SlicesSccActivity.class);
                                ElvoViaCenterSDK.getActivity().startActivity(intent);
                            }
                        });
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_change_fun")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // As in portrait, the page is closed and the listener cleared
                                // before the fallback login activity starts.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);
                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), LoginSccActivity.class);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });
                    }
                }).build());
        // Offsets and sizes are dp, matching PortraitConfig, and the dialog size fields hold the
        // landscape values computed just before this call.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))
                .setPrivacyConectTexts(new String[]{"和"})
                .setPrivacyOperatorIndex(2)
                .setPrivacyState(false)
                .setPrivacyTextSize(11)
                .setPrivacyOffsetY(150)
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)
                .setLogoImgDrawable(logo)
                .setNumberColor(Color.parseColor("#384A63"))
                .setNumFieldOffsetY(34)
                .setNumberSizeDp(20)
                .setLogBtnOffsetY(90)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("本机号码一键登录")
                .setLogBtnBackgroundDrawable(button)
                .setSloganText("（未注册时，默认注册并登录） ")
                .setSloganTextColor(Color.parseColor("#FDA863"))
                .setSloganOffsetY(62)
                .setSloganTextSizeDp(11)
                .setPageBackgroundPath("#ffffff")
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)
                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create()
        );
    }
}
