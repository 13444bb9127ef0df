/*
 * Wraps the TapTap SDK. The constructor initialises it with tapClientId and tapClientToken from
 * the channel parameters. login asks TapTap for an account and exchanges its open id and
 * access-token fields with the server. logout signs out of TapTap and both SDK layers. A
 * successful server reply becomes an SCUserBean, which is stored in SConsts statics and
 * ElvoViaCenterSDK before routing to certification or LoginBefore. SConsts.alitoTap changes which
 * login activity is closed on success and which fallback login starts on cancel.
 */
package com.velvaro.sys.sdk.tap;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TapFunction implements IElvoViaElvoViaCHTap {
    private Activity mActivity;
    String clientId = "";
    String clientToken = "";
    /**
     * Construction initialises the TapTap SDK at once, so the activity passed in is the one given
     * to TapTapSdk.init and later used to start the login.
     */
    public TapFunction(Activity context) {
        this.mActivity = context;
        initTapSdk();
    }
    private void initTapSdk() {
        // Both values come from the same channel parameter set that ElvoViaVTap checked before
        // building this object.
        clientId = ElvoViaVSDK.getInstance().getCHSYSParams().getString("tapClientId");
        clientToken = ElvoViaVSDK.getInstance().getCHSYSParams().getString("tapClientToken");
        Log.e("scc","clientId : " + clientId);
        TapTapSdkOptions tapSdkOptions = new TapTapSdkOptions(
                clientId, clientToken, 0
        );
        tapSdkOptions.setEnableLog(true);
        TapTapSdk.init(mActivity, tapSdkOptions);
        Log.e("scc", "TapTap 初始化");

    }
    @Override
    public void login() {
        Log.e("scc","进入Tap login 拉起");
        String[] scopes = new String[]{
                "basic_info"
        };
        // Requests only the basic_info scope. The outcome arrives in one of the three callbacks
        // below.
        TapTapLogin.loginWithScopes(mActivity, scopes, new TapTapCallback<TapTapAccount>() {
            @Override
            public void onSuccess(TapTapAccount tapTapAccount) {
                // Set as soon as TapTap succeeds, before the server exchange. In this class only
                // logout sets it back to false.
                SConsts.isTapLogin = true;
                Log.e("scc","openid : " + tapTapAccount.getOpenId() + " unionid : " + tapTapAccount.getUnionId());
                Map<String, String> params = new HashMap<>();
                params.put("thirdUserId", tapTapAccount.getOpenId());
                // The server gets the token's kid as thirdToken and its mac key as thirdMacKey,
                // along with the open id and a fixed loginType of "12".
                params.put("thirdToken", tapTapAccount.getAccessToken().getKid());
                params.put("thirdMacKey", tapTapAccount.getAccessToken().getMacKey());
                params.put("loginType", "12");
                SCCHttpUtils.post(SCCApi.TapTapLogin, params, new SCCHttpListener() {
                    @Override
                    public void onSuccess(JSONObject json, String msg) throws JSONException {
                        // The reply is re-parsed from its string form before data is read. A
                        // missing userId gives 0 and a missing token gives an empty string.
                        JSONObject data = new JSONObject(json.toString()).optJSONObject("data");

                        int userId = data.optInt("userId", 0);
                        final String token = data.optString("token", "");
                        //登录成功后赋值
                        final SCUserBean bean = new SCUserBean();
                        bean.setUserName(data.optString("userName"));
                        bean.setToken(token);
                        bean.setUid("" + userId);
                        bean.setUserID(userId);
                        bean.setNickname(data.optString("niceName"));
                        bean.setEmail(data.optString("email"));
                        bean.setActiveTime(data.optString("activeTime"));
                        bean.setCreatedTime(data.optString("createdTime"));
                        bean.setMobile(data.optString("mobile"));
                        bean.setIsBindCard(data.optInt("isBindCard"));
                        bean.setAge(data.optInt("age", 0));

                        //保存当前登录账号信息
                        SConsts.CUR_USERNAME = bean.getUserName();
                        SConsts.CUR_UID = bean.getUid();
                        SConsts.LOGIN_USEID = bean.getUserID();
                        SConsts.CUR_TOKEN = token;
                        ElvoViaCenterSDK.setLogined(true);


                        // Only when SConsts.alitoTap is false, the login activity for the
                        // configured login type is closed: "2" closes SCCNewLoginActivity's
                        // context, "3" closes LoginSccActivity's, and any other value closes
                        // neither.
                        if(!SConsts.alitoTap){
                            if("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))){
                                SCCNewLoginActivity.getmContext().finish();
                            }else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))){
                                LoginSccActivity.getmContext().finish();
                            }
                        }
                        ElvoViaCenterSDK.setScUserBean(bean);
                        final int isBindCard = data.optInt("isBindCard");
                        final int statusIDC = data.optInt("statusIDC");
                        ElvoViaCenterSDK.showFloatingView();
                        Log.d("scc","isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
                        // Certification is shown only when isBindCard is 0 and statusIDC is 1 or
                        // 2. For example, isBindCard 0 with statusIDC 3, or isBindCard 1 with any
                        // status, goes to LoginBefore(true, bean).
                        if ((isBindCard == 0 && statusIDC == 1)||(isBindCard == 0 && statusIDC == 2)) {
                            ElvoViaManage.getInstance().showSCCCertification();
                        } else {
                            ElvoViaManage.getInstance().LoginBefore(true, bean);
                        }

                    }
                });
            }



            @Override
            public void onFail(TapTapException exception) {
                // Failure and cancel both report result code 5 with "login fail" to ElvoViaVSDK.
                // Failure does nothing more.
                ElvoViaVSDK.getInstance().onResult(5,"login fail");
            }

            @Override
            public void onCancel() {
                ElvoViaVSDK.getInstance().onResult(5,"login fail");
                // After a cancel with alitoTap set, the fallback login for the configured type
                // starts: onSWLogin for "2", AlLogin for "3", nothing otherwise.
                if (SConsts.alitoTap){
                    if ("2".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))){
                        ElvoViaManage.getInstance().onSWLogin();
                    }else if ("3".equals(SCC_GameCofigUtil.get_Elvovia_LOGIN_TYPE(ElvoViaCenterSDK.getActivity()))){
                        ElvoViaManage.getInstance().AlLogin();
                    }
                }

            }
        });
    }

    @Override
    public void logout() {
        // Clears the Tap flag, signs out of TapTap, then logs out of ElvoViaCenterSDK and finally
        // notifies ElvoViaVSDK, in that order.
        SConsts.isTapLogin = false;
        TapTapLogin.logout();
        Log.e("scc"," 走Tap 登出成功 通知 scc 和 聚合 登出");
        ElvoViaCenterSDK.loginout();
        ElvoViaVSDK.getInstance().onLogout();
    }



    /**
     * Reads a string under the given name from the application's manifest meta-data, fetched with
     * GET_META_DATA.
     */
    private String getMetaData(String name, Context context) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo.metaData.getString(name);
    }


}
