/*
 * Configures the one-click phone-number login page shown by PhoneNumberAuthHelper. The singleton's
 * initAliLoginConfig first fills the shared fields: both protocol URLs built from the channel id,
 * three drawables, and a dialog size taken from the display metrics. It then calls PortraitConfig
 * or LandscapeConfig according to the current orientation, and installs a listener for the
 * helper's control codes. Each config method registers a custom layout whose buttons quit the auth
 * page and then either start SCCNewLoginActivity with a different "value" extra or hand off to
 * ElvoViaVTap, and finally copies the shared fields into an AuthUIConfig. The config methods must
 * run after those fields are set, or they read empty strings, zero sizes and null drawables.
 */
package com.velvaro.sys.sdk.ali;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCWebViewActivity;
import com.velvaro.sys.sdk.tap.ElvoViaVTap;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.json.JSONException;
import org.json.JSONObject;

import elvovia.android.support.v4.content.ContextCompat;

public class AliLoginConfig {

    /**
     * Set by initAliLoginConfig to the protocol_as_yinsi URL for the current channel and passed as
     * the second app protocol link. For channel id 123 it ends in ".../protocol_as_yinsi/123.do".
     * It stays empty until init runs.
     */
    public String SCCSWLoginXieByYinSi = "";//租户-隐私政策
    /**
     * Set by initAliLoginConfig to the protocol_as_user URL for the channel and shown as the first
     * protocol, 《用户协议》.
     */
    public String SCCSWLoginXieByService = "";//租户-服务协议
    /**
     * Layout resource name picked by whichever config method ran last. Portrait and landscape
     * share it and overwrite it on every call.
     */
    String xml = "";

    /**
     * Lazily created by getInstance, so every field below survives from one initAliLoginConfig
     * call to the next.
     */
    private static AliLoginConfig instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static AliLoginConfig getInstance() {
        if (instance == null) {
            instance = new AliLoginConfig();
        }
        return instance;
    }

    /**
     * Loaded fresh from mipmap resources on each init. Both config methods use them as the page
     * background, the logo and the login button background.
     */
    Drawable background, logo, button;

    /**
     * Computed in init from the screen size. Both config methods use it for the page dialog and
     * for the width of the privacy alert, whose height is half of dialogHeight.
     */
    private int dialogWidth;
    private int dialogHeight;

    /**
     * Checkbox image from the custom layout. It is reassigned each time onViewCreated runs, so the
     * toggle handler updates the view created most recently.
     */
    private ImageView gouImage;
    /**
     * Mirrors the protocol state pushed through setProtocolChecked. It starts false, which matches
     * setPrivacyState(false), and the singleton keeps the last value across page openings.
     */
    private boolean isagree_login;

    /**
     * Requires ElvoViaCenterSDK.getActivity() to be non-null, since its resources are read
     * directly. The steps run in order: URLs, drawables, size, orientation-specific config, then
     * the click listener. The URLs and sizes must exist before the config methods copy them into
     * the builders.
     */
    public void initAliLoginConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        // Each call rebuilds both URLs from getChannelId(), so a channel change only takes effect
        // after init runs again.
        SCCSWLoginXieByYinSi = "https://sdk.example//api/protocol_as_yinsi/" + ElvoViaCenterSDK.getChannelId() + ".do";
        SCCSWLoginXieByService = "https://sdk.example//api/protocol_as_user/" + ElvoViaCenterSDK.getChannelId() + ".do";


        Log.e("scc initText",SCCSWLoginXieByYinSi);
        Log.e("scc initText",SCCSWLoginXieByService);

        // getMipmapId resolves each name against the current activity's package, so all three
        // drawables must exist as mipmap resources in the host app.
        background = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_background"));
        logo = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_logo"));
        button = ContextCompat.getDrawable(ElvoViaCenterSDK.getActivity(), ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_button"));

        // Pixel sizes are divided by density to get dp. The int division drops the fraction
        // before the factor is applied.
        float scale = ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().density;
        // Orientation is read once, at call time. If the device rotates after init, the other
        // config is not applied until init is called again.
        if (ElvoViaCenterSDK.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape example at 2340x1080 px with density 3: 2340/6 = 390, times 2.5 is 975,
            // divided by 3 gives a width of 325. Then 1080/3 = 360, times 2.6 is 936, divided by 3
            // gives a height of 312, so the privacy alert is 156 high.
            dialogWidth = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 6) * 2.5 / scale);
            dialogHeight = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 2.6 / scale);
            LandscapeConfig(mPhoneNumberAuthHelper);
        } else {
            // Portrait example at 1080x2340 px with density 3: 1080/3 = 360, times 2.23 is 802.8,
            // divided by 3 is 267.6, truncated to 267. Then 2340/3 = 780, times 1.48 is 1154.4,
            // divided by 3 is 384.8, truncated to 384, so the privacy alert is 192 high.
            dialogWidth = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().widthPixels / 3) * 2.23 / scale);
            dialogHeight = (int) ((ElvoViaCenterSDK.getActivity().getResources().getDisplayMetrics().heightPixels / 3) * 1.48 / scale);
            PortraitConfig(mPhoneNumberAuthHelper);
        }


        // Installed after the orientation config. Control codes arrive as strings, and jsonObj
        // carries per-control data such as isChecked, name and url.
        mPhoneNumberAuthHelper.setUIClickListener(new AuthUIControlClickListener() {
            /**
             * 在这里可依据控件ID来做对应的逻辑
             * @param code 控件ID
             * @param context 上下文
             * @param jsonObj 根据 【控件】返回对应的数据 ，
             * 如点击事件 点击协议框 ， 对象中存在name(协议名称),url(跳转url),是否选中协议true/false,来做对应的处理
             */
            @Override
            public void onClick(String code, Context context, String jsonObj) {
                // jsonObject stays null when jsonObj is null or empty. Unparseable JSON falls back
                // to an empty object, so the opt* calls return their defaults: false for booleans
                // and "" for strings.
                JSONObject jsonObject = null;
                try {
                    if (!TextUtils.isEmpty(jsonObj)) {
                        jsonObject = new JSONObject(jsonObj);
                    }
                } catch (JSONException e) {
                    jsonObject = new JSONObject();
                }
                // Codes are compared as exact strings, and any code not listed here is ignored.
                switch (code) {
                    //点击返回按钮的事件回调
                    case "700000":
                        Log.e("scc", "点击了授权页默认返回按钮");
                        // Only closes the auth page and opens no other login screen.
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                    //点击切换其他登录方式的事件回调
                    case "700001":
                        Log.e("scc","点击了授权页默认切换其他登录方式");
                        // Only logged. No navigation follows.
                        break;
                    case "700002":
                        //点击协议选择框的事件回调，可返回协议按钮选中状态
                        break;
                    case "700003":
                        // optBoolean gives false when the isChecked key is absent.
                        Log.e("scc", "checkbox状态变为" + jsonObject.optBoolean("isChecked"));
                        break;
                    case "700004":
                        //点击协议栏的事件回调，可返回协议名称，协议地址url
                        Log.e("scc", "点击协议，name: " + jsonObject.optString("name") + ", url: " + jsonObject.optString("url"));
                        // The agreement URL goes to the web view under the extra key "urls". If
                        // the url key is missing, an empty string is passed.
                        Intent agreementIntent = new Intent(ElvoViaCenterSDK.getActivity(), SCCWebViewActivity.class);
                        agreementIntent.putExtra("urls", jsonObject.optString("url"));
                        ElvoViaCenterSDK.getActivity().startActivity(agreementIntent);
                        break;
                    // 点击controllerAuthPageCancel后点击左上角返回按钮的事件回调
                    case "700010":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制");
                        // Same handling as code 700000: the page is closed with no replacement.
                        mPhoneNumberAuthHelper.quitLoginPage();
                        break;
                    // 点击controllerAuthPageCancel后使用物理返回键的事件回调
                    case "700011":
                        Log.e("scc", "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制");
                        mPhoneNumberAuthHelper.quitLoginPage();
                        // Unlike 700010, the physical back key also opens SCCNewLoginActivity,
                        // with the same extras the user_login button sends (value 1). The intent
                        // names the activity class, but it is started through getContext().
                        Intent loginIntent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                        loginIntent.putExtra("bb", false);
                        loginIntent.putExtra("value", 1);
                        loginIntent.putExtra("isError", false);
                        loginIntent.putExtra("toV", 0);
                        ElvoViaCenterSDK.getContext().startActivity(loginIntent);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reads dialogWidth, dialogHeight, the drawables and both URLs, so it must run after
     * initAliLoginConfig has set them.
     */
    private void PortraitConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        // SENSOR_PORTRAIT lets the page follow the sensor between the two portrait directions. On
        // API 26 exactly, BEHIND is used instead, so the page takes the orientation of the
        // activity underneath.
        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // When isOpenTap is false the "2" variant of the layout is used. Both layouts need every
        // ID looked up in onViewCreated, because each findViewById result is used without a check.
        if (!ElvoViaVTap.isOpenTap) {
            xml = "scc_ali_login_portrait2";
        } else {
            xml = "scc_ali_login_portrait";
        }
        // The custom layout is drawn inside the auth page, and onViewCreated wires its buttons
        // each time that view is built.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Every alternative-login button closes the auth page, clears the auth
                        // listener, then starts SCCNewLoginActivity with the same bb, isError and
                        // toV extras. Only "value" differs: 6 here.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_kefu")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The page is quit and the auth listener cleared before the new
                                // screen starts, so results from the abandoned one-click flow no
                                // longer reach the previous listener.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 6);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // Same sequence with value 1, the value the 700011 back-key path also
                        // uses.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_user_login")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 1);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // Same sequence with value 5.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_phone_login")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 5);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // The flag is set before login() is called, so it is already true by the
                        // time the ElvoViaVTap login flow starts.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_Tap")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                SConsts.alitoTap = true;
                                ElvoViaVTap.getInstance().login();
                            }
                        });

                        // The image is hidden right after lookup. Its click handler below still
                        // swaps its picture.
                        gouImage = (ImageView) view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_login_gou"));
                        gouImage.setVisibility(View.GONE);

                        // Each click flips isagree_login, pushes the new state to the helper, and
                        // swaps the image between scc_agree and scc_disagree, so the flag, the
                        // helper and the image change together.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_login_gou")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isagree_login) {
                                    isagree_login = false;
                                    mPhoneNumberAuthHelper.setProtocolChecked(false);
                                    gouImage.setImageResource(ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_disagree"));
                                } else {
                                    isagree_login = true;
                                    mPhoneNumberAuthHelper.setProtocolChecked(true);
                                    gouImage.setImageResource(ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_agree"));
                                }

                            }
                        });
                    }
                }).build());
        // Field values are copied into the builder at this point, so later changes to the URLs,
        // sizes or drawables do not show until a config method runs again. Offsets are relative to
        // the dialog, and the privacy alert reuses the dialog width with half its height.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")//协议开头
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))//设置协议颜色和协议名称颜色。
                .setPrivacyConectTexts(new String[]{"和"})//设置自定义多协议拼接符。
                .setPrivacyOperatorIndex(2)//设置应用协议名称和运营商协议名称的前后位置。
                .setPrivacyState(false)//设置隐私条款的CheckBox是否默认勾选
                .setPrivacyTextSize(10)//设置协议文字字体大小
                .setPrivacyOffsetY(145)//协议偏移高度
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)
                .setLogoImgDrawable(logo)
                .setNumFieldOffsetY(54)
                .setNumberSizeDp(20)
                .setLogBtnOffsetY(90)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(button)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.1f)//蒙层为半透明黑色
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(dialogHeight / 2)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})//切角弹窗效果
                .setPrivacyAlertTitleTextSize(15)//协议标题
                .setPrivacyAlertTitleColor(Color.BLACK)//协议标题
                .setPrivacyAlertContentTextSize(12)//协议内容
                .setPrivacyAlertContentColor(Color.BLUE)//协议内容-补充色
                .setPrivacyAlertContentBaseColor(Color.RED)//协议内容-主体色
                .setPrivacyAlertContentHorizontalMargin(40)//隐私协议框左右内容右边距
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentVerticalMargin(10) //隐私协议框上内容底部距离
                .setPrivacyAlertBtnTextColor(Color.BLACK)//协议按钮内容颜色
                .setPrivacyAlertBtnGrivaty(new int[]{15, 11})//协议按钮定位
                .setPrivacyAlertBtnOffsetX(160)//协议按钮定位
                .setPrivacyAlertTitleContent("阅读协议")//标题内容
                .setPrivacyAlertBtnContent("确定并继续")//协议按钮内容
                .setPrivacyAlertBtnHorizontalMargin(40)//协议按钮左右内容右边距
                .setPrivacyAlertBtnVerticalMargin(0) //协议按钮上内容底部距离
                .setTapPrivacyAlertMaskCloseAlert(false)
                .setSloganText(" ") //标语
                .setSloganTextSizeDp(11)//标语
                .setPageBackgroundPath("dialog_page_background")
                .setPageBackgroundDrawable(background)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)
                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());
    }

    /**
     * Mirrors PortraitConfig with the same button wiring and alert settings but smaller vertical
     * offsets: protocol 125 instead of 145, number field 35 instead of 54, login button 65 instead
     * of 90. Being public, it can be called without init, in which case it uses whatever the
     * fields currently hold.
     */
    public void LandscapeConfig(final PhoneNumberAuthHelper mPhoneNumberAuthHelper) {

        int authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Only API 26 exactly takes the orientation of the activity underneath (a translucent
        // activity there may not fix one). Every other version follows the sensor within landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            authPageOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Same rule as portrait: the "2" landscape layout is used when isOpenTap is false, and
        // both variants must carry all IDs used below.
        if (!ElvoViaVTap.isOpenTap) {
            xml = "scc_ali_login_landscape2";
        } else {
            xml = "scc_ali_login_landscape";
        }
        // The custom view is registered before the UI config, as in PortraitConfig.
        mPhoneNumberAuthHelper.addAuthRegisterXmlConfig(new AuthRegisterXmlConfig.Builder()
                .setLayout(ResourceUtils.getLayoutId(ElvoViaCenterSDK.getActivity(), xml), new AbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Value 6, the same value as the portrait kefu button.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_kefu")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // The quit-then-clear order matches portrait, so the one-click
                                // flow stops before SCCNewLoginActivity opens.
                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);


                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 6);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // Value 1, the same as the user_login button in portrait and the 700011
                        // back-key path.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_user_login")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 1);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // Value 5, the same as the portrait phone_login button.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_phone_login")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                Intent intent = new Intent(ElvoViaCenterSDK.getActivity(), SCCNewLoginActivity.class);
                                intent.putExtra("bb", false);
                                intent.putExtra("value", 5);
                                intent.putExtra("isError", false);
                                intent.putExtra("toV", 0);
                                ElvoViaCenterSDK.getContext().startActivity(intent);
                            }
                        });

                        // Sets SConsts.alitoTap before starting the ElvoViaVTap login, the same as
                        // in portrait.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "scc_ali_login_Tap")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                mPhoneNumberAuthHelper.quitLoginPage();
                                mPhoneNumberAuthHelper.setAuthListener(null);

                                SConsts.alitoTap = true;
                                ElvoViaVTap.getInstance().login();
                            }
                        });

                        // Overwrites the gouImage reference left by any earlier view, portrait or
                        // landscape.
                        gouImage = (ImageView) view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_login_gou"));

                        gouImage.setVisibility(View.GONE);

                        // Toggles the same isagree_login flag as the portrait handler. Because the
                        // flag lives on the singleton, it carries across orientations.
                        view.findViewById(ResourceUtils.getId(ElvoViaCenterSDK.getActivity(), "sc_ali_login_gou")).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (isagree_login) {
                                    isagree_login = false;
                                    mPhoneNumberAuthHelper.setProtocolChecked(false);
                                    gouImage.setImageResource(ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_disagree"));
                                } else {
                                    isagree_login = true;
                                    mPhoneNumberAuthHelper.setProtocolChecked(true);
                                    gouImage.setImageResource(ResourceUtils.getMipmapId(ElvoViaCenterSDK.getActivity(), "scc_agree"));
                                }

                            }
                        });
                    }
                }).build());
        // Built from the same shared fields as PortraitConfig. Only the protocol, number-field and
        // login-button offsets differ.
        mPhoneNumberAuthHelper.setAuthUIConfig(new AuthUIConfig.Builder()
                .setPrivacyBefore("已阅读并同意")
                .setAppPrivacyOne("《用户协议》", SCCSWLoginXieByService)
                .setAppPrivacyTwo("《隐私协议》", SCCSWLoginXieByYinSi)
                .setAppPrivacyColor(Color.GRAY, Color.parseColor("#EB4174"))//设置协议颜色和协议名称颜色。
                .setPrivacyConectTexts(new String[]{"和"})//设置自定义多协议拼接符。
                .setPrivacyOperatorIndex(2)//设置应用协议名称和运营商协议名称的前后位置。
                .setPrivacyState(false)//设置隐私条款的CheckBox是否默认勾选
                .setPrivacyTextSize(10)//设置协议文字字体大小
                .setPrivacyOffsetY(125)//协议偏移高度
                .setNavHidden(true)
                .setSwitchAccHidden(true)
                .setNavReturnHidden(true)
                .setDialogBottom(false)
                .setLogoHidden(true)
                .setLogoOffsetY(0)
                .setLogoWidth(135)
                .setLogoHeight(38)
                .setLogoImgDrawable(logo)
                .setNumFieldOffsetY(35)
                .setNumberSizeDp(20)
                .setLogBtnOffsetY(65)
                .setLogBtnWidth(200)
                .setLogBtnMarginLeftAndRight(15)
                .setLogBtnHeight(45)
                .setLogBtnTextSizeDp(16)
                .setLogBtnText("一键登录")
                .setLogBtnBackgroundDrawable(button)
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertAlignment(Gravity.CENTER)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertMaskAlpha(0.1f)//蒙层为半透明黑色
                .setPrivacyAlertWidth(dialogWidth)
                .setPrivacyAlertHeight(dialogHeight / 2)
                .setPrivacyAlertCornerRadiusArray(new int[]{10, 10, 10, 10})//切角弹窗效果
                .setPrivacyAlertTitleTextSize(15)//协议标题
                .setPrivacyAlertTitleColor(Color.BLACK)//协议标题
                .setPrivacyAlertContentTextSize(12)//协议内容
                .setPrivacyAlertContentColor(Color.BLUE)//协议内容-补充色
                .setPrivacyAlertContentBaseColor(Color.RED)//协议内容-主体色
                .setPrivacyAlertContentHorizontalMargin(40)//隐私协议框左右内容右边距
                .setPrivacyAlertContentAlignment(Gravity.CENTER)
                .setPrivacyAlertContentVerticalMargin(10) //隐私协议框上内容底部距离
                .setPrivacyAlertBtnTextColor(Color.BLACK)//协议按钮内容颜色
                .setPrivacyAlertBtnGrivaty(new int[]{15, 11})//协议按钮定位
                .setPrivacyAlertBtnOffsetX(160)//协议按钮定位
                .setPrivacyAlertTitleContent("阅读协议")//标题内容
                .setPrivacyAlertBtnContent("确定并继续")//协议按钮内容
                .setPrivacyAlertBtnHorizontalMargin(40)//协议按钮左右内容右边距
                .setPrivacyAlertBtnVerticalMargin(0) //协议按钮上内容底部距离
                .setTapPrivacyAlertMaskCloseAlert(false)
                .setSloganText(" ") //标语
                .setSloganTextSizeDp(11)//标语
                .setPageBackgroundPath("dialog_page_background")
                .setPageBackgroundDrawable(background)
                .setDialogWidth(dialogWidth)
                .setDialogHeight(dialogHeight)
                .setScreenOrientation(authPageOrientation)
                .setNavHidden(true)
                .setStatusBarColor(Color.TRANSPARENT)
                .setStatusBarUIFlag(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
                .create());
    }

}
