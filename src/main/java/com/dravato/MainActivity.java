/*
 * Unity activity that bridges C# calls to the SDK and sends the SDK's results back to a Unity
 * GameObject. C# calls the public bridge methods, which post SDK work onto the UI thread through
 * the static mActivity. InitSDK stores the target GameObject name and then, in _InitSDK, registers
 * a listener before starting the SDK. Listener callbacks hop to the SDK's main-thread helper,
 * update the shared static login cache (suid, username) and reach Unity through callUnityFunc.
 * onCreate must have run before any bridge method, and InitSDK must come before the calls that
 * rely on the listener. Activity lifecycle events are forwarded to the SDK before each superclass
 * call.
 */
package com.dravato;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaChPayBean;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.p.ElvoViaVPay;
import com.elvovia.rh.sdk.p.ElvoViaVUser;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Filled from a successful login result and reset to empty on logout or account switch;
     * RequestUpdateRole reports whatever it holds at call time.
     */
    public static String username = "";  //用户名
    /**
     * Has the same lifecycle as username and is sent as the user ID in role reports, so a report
     * made before login sends an empty ID.
     */
    public static String suid = "";  //sdk返回的用户ID
    /**
     * Defaults to "Unity" until InitSDK replaces it with the caller's name.
     */
    public static String gameObjectName = "Unity";  //设置cs端的gameObject名字
    /**
     * Assigned in onCreate; every bridge method posts its work through it, so it must be set
     * before C# calls any of them.
     */
    public static Activity mActivity = null;
    public static String TAG = "Unity";  //Unity的tag标签

    /**
     * 调用C#中的方法
     * @param mainFuncName 方法名
     * @param mainFuncParam 参数
     */
    public static void callUnityFunc(String mainFuncName, String mainFuncParam){
        // TextUtils.isEmpty is true for both null and "", so after InitSDK(null) or InitSDK("")
        // every callback to Unity is logged and dropped.
        if(TextUtils.isEmpty(gameObjectName)){
            Log.e(TAG, "gameObject is null, please set gameObject first");
            return;
        }
        // Calls the named method on the named GameObject with one string argument; structured data
        // must be encoded into that string, as onTruthResult does with JSON.
        UnityPlayer.UnitySendMessage(gameObjectName, mainFuncName, mainFuncParam);
    }

    /**
     * 初始化SDK
     * @param goName 需要调用GameObject的脚本名，约定回调接口
     *                 onInitSuccess：初始化成功
     *                 onInitFailed：初始化失败
     *                 onLoginSuccess：登陆成功
     *               ****************************
     *                   调用onLoginSuccess接口时，第二个参数是 JSONObject string格式
     *               ****************************
     *                 onLoginFailed：登陆失败
     *                 onLogoutSuccess：用户注销成功
     */
    public void InitSDK(String goName){
        Log.e(TAG, "InitSDK");
        // Stored before the UI-thread hop, so callbacks raised during init already target the new
        // GameObject.
        gameObjectName = goName;
        // Calls from C# can arrive on a thread other than the Android UI thread, so the SDK setup
        // is posted onto it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _InitSDK();
            }
        });
    }

    /**
     * 登陆
     */
    public void Login(){
        Log.e(TAG, "Login!!!!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The outcome comes back asynchronously through the listener: onTruthResult on
                // success, or result code 5 on failure.
                ElvoViaVUser.getInstance().login();
            }
        });
    }

    /**
     *  注销
     */
    public void LoginOut(){
        Log.e(TAG, "LoginOut!!!!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A logout that the SDK reports back through onLogout clears the cached user and
                // tells Unity onLogoutSuccess.
                ElvoViaVUser.getInstance().logout();
            }
        });
    }

    /**
     *  支付
     */
    public void Pay(int payPrice, String productId, String productName, String attach, String cpOrderId, String roleId, int roleLevel, String roleName, String serverId, String serverName, String vip)
    {
        Log.e(TAG, "Pay!!!!"+payPrice+productId+productName+attach+cpOrderId+roleId+roleLevel+roleName+serverId+serverName+vip);

        ElvoViaPayParamsBean payParamsBean = new ElvoViaPayParamsBean();
        payParamsBean.setProductId(productId);  //商品ID
        payParamsBean.setPrice(payPrice);  //商品价格
        payParamsBean.setProductName(productName); //商品标题
        // The product name also serves as the description because no separate description
        // parameter exists.
        payParamsBean.setProductDesc(productName);  //商品描述
        // Coin count and purchase quantity are both fixed at 1, so the amount charged comes only
        // from payPrice.
        payParamsBean.setCoinNum(1);
        payParamsBean.setExtension(attach);  //拓展信息
        payParamsBean.setServerId(serverId);  //服务器ID
        payParamsBean.setServerName(serverName); //服务器名字
        payParamsBean.setRoleName(roleName);  //游戏角色名
        payParamsBean.setRoleId(roleId);  //游戏角色ID
        payParamsBean.setRoleLevel(roleLevel);  //游戏角色等级
        payParamsBean.setVip(vip);  //vip
        payParamsBean.setOrderID(cpOrderId);  //游戏方订单ID
        payParamsBean.setBuyNum(1);  //购买数量
        // SetParams must be called before the task is posted; otherwise run would hand pay a null
        // bean.
        PayRunnable action = new PayRunnable(){
            ElvoViaPayParamsBean param;

            @Override
            public void SetParams(ElvoViaPayParamsBean params) {
                this.param = params;
            }
            @Override
            public void run() {
                ElvoViaVPay.getInstance().pay(param);

            }
        };
        action.SetParams(payParamsBean);

        mActivity.runOnUiThread(action);
    }

    /**
     *  玩家数据，CP调用SDK的接口，用于上报用户服务区信息
     * @param serverId 服务器ID
     * @param serverName 服务器名字
     * @param roleName 玩家名字
     * @param roleId 玩家ID
     * @param others CP其他扩展信息
     * @param roleLevel 当前等级
     * @param dataType 1、角色创建 2、进入游戏
     *                 3、升级 4、退出游戏
     *                 5、玩家支付
     */
    public void RequestUpdateRole(int serverId, String serverName, String roleName, String roleId, String others, String roleLevel, int dataType)
    {
        Log.e(TAG, "RequestUpdateRole"+serverId+serverName+ roleName+roleId+ others+ roleLevel+dataType);

        ElvoViaUserExtraBean userCenterBean = new ElvoViaUserExtraBean();
        // Every branch, default included, stores dataType unchanged: 3 stays 3, and an unlisted 9
        // stays 9.
        switch (dataType) {
            case 1:
                userCenterBean.setDataType(1);
                break;
            case 2:
                userCenterBean.setDataType(2);
                break;
            case 3:
                userCenterBean.setDataType(3);
                break;
            case 4:
                userCenterBean.setDataType(4);
                break;
            case 5:
                userCenterBean.setDataType(5);
                break;
            default:
                userCenterBean.setDataType(dataType);
        }

        // The user fields come from the static login cache rather than from the parameters, so a
        // report made after logout carries empty strings.
        userCenterBean.setSuid(suid);

        // 用户名字
        userCenterBean.setUsername(username);

        // 服id
        userCenterBean.setServerID(serverId);

        // 服名
        userCenterBean.setServerName(serverName);

        // 角色id
        userCenterBean.setRoleID(roleId);

        // 角色名称
        userCenterBean.setRoleName(roleName);

        // 角色等级
        userCenterBean.setRoleLevel(roleLevel);

        // 游币余额
        userCenterBean.setMoneyNum(0);

        // 游戏自定义名称
        userCenterBean.setRoleGameName("");

        // 其他字段
        userCenterBean.setOthers(others);

        // 游戏自定义名称
        userCenterBean.setGameName("");

        // 角色创建时间
        userCenterBean.setMroleCTime("");

        // 角色等级刷新时间
        userCenterBean.setRoleLevelMTime("");

        // Uses the same pattern as Pay: the bean is attached through SetParams and only then
        // posted to the UI thread.
        UpdateRunnable action = new UpdateRunnable(){
            ElvoViaUserExtraBean param;

            @Override
            public void SetParams(ElvoViaUserExtraBean params) {
                this.param = params;
            }
            @Override
            public void run() {
                ElvoViaVUser.getInstance().submitExtraData(param);
            }
        };
        action.SetParams(userCenterBean);
        mActivity.runOnUiThread(action);
    }

    /**
     * 初始化函数
     */
    public void _InitSDK(){
        // The listener is registered before init and onCreate are called, so any result those
        // calls report already has a receiver.
        ElvoViaVSDK.getInstance().setOverallCall(new IElvoViaOverallCallInter() {
            @Override
            public void onAffirmQuit() {
            }

            @Override
            public void onCallResult(int code, String msg) {
                // Each callback re-posts to the SDK's main-thread helper before it touches the
                // static fields or calls Unity.
                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "->>>: "+msg);
                        // Only codes 1, 2 and 5 reach Unity. Codes 4, 8, 23 and 24 are only
                        // logged, and any other code falls through silently. Unity learns of a
                        // successful login from onTruthResult instead.
                        switch (code) {               //回调码
                            case 1: //初始化成功
                                Log.e(TAG, "result info:初始化成功 :"+msg);
                                callUnityFunc("onInitSuccess", msg);
                                break;
                            case 2: //初始化失败
                                Log.e(TAG, "result info:初始化失败:"+msg);
                                callUnityFunc("onInitFailed", msg);
                                break;
                            case 4://登录成功
                                Log.e(TAG, "result info:登录成功:"+msg);
                                break;
                            case 5://登录失败
                                Log.e(TAG, "result info:登录失败:"+msg);
                                callUnityFunc("onLoginFailed", msg);
                                break;
                            case 8://退出成功
                                Log.e(TAG, "result info:退出成功:"+msg);
                                break;
                            case 23://分享成功
                                Log.e(TAG, "result info:分享成功:"+msg);
                                break;
                            case 24://分享失败
                                Log.e(TAG, "result info:分享失败:"+msg);
                                break;
                        }
                    }
                });

            }

            @Override
            public void onCancelQuit() {
            }

            @Override
            public void onKeyDowns(int keyCode, KeyEvent event) {
            }

            @Override
            public void onLoginCallResult(String result) {
                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "The sdk login result is : " + "SDK 登录成功:" + result);
                    }
                });
            }

            @Override
            public void onLogout() {
                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable(){
                    @Override
                    public void run() {
                        Log.e(TAG, "个人中心退出帐号成功");
                        // The cache is cleared before Unity is notified, so a role report
                        // triggered by onLogoutSuccess already sees empty values.
                        suid = "";
                        username = "";
                        callUnityFunc("onLogoutSuccess", "success");
                    }
                });

            }

            @Override
            public void onPayResult(ElvoViaChPayBean bean) {
            }

            @Override
            public void onSwitchoverAccount() {
                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unity cannot tell an account switch from a logout: it receives the same
                        // onLogoutSuccess with "success" after the same cache reset.
                        Log.e(TAG, "onSwitchoverAccount?");
                        suid = "";
                        username = "";
                        callUnityFunc("onLogoutSuccess", "success");
                    }
                });
            }

            @Override
            public void onSwitchoverAccount(String s) {
            }

            @Override
            public void onTruthResult(final ElvoViaLoginBean bean) {
                ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isSuc is false the failure is only logged, and Unity receives no
                        // callback.
                        if(bean.isSuc()) {
                            String token = bean.getToken();  //登录成功后登录返回信息的token内容
                            suid = bean.getSuid();   //用户的suid
                            // This local shadows the static field, which is why the next line
                            // names the static through the class.
                            String username = bean.getUsername();
                            // JSONObject.quote escapes and wraps each value in quotes, so a token
                            // abc becomes "abc" and a name containing a quote character still
                            // yields valid JSON for the C# side.
                            MainActivity.username = username;

                            // JSONObject string格式，包含userId，userToken，userName三个值
                            callUnityFunc("onLoginSuccess", "{\"userId\": " + JSONObject.quote(suid) + ",\"userToken\": " + JSONObject.quote(token) + ",\"userName\": " + JSONObject.quote(username) + "}");
                        } else {
                            Log.e(TAG, "获取Token失败");
                        }
                    }
                });
            }

        });
        // init receives the activity stored in onCreate, and the SDK's onCreate is called only
        // after init.
        ElvoViaVSDK.getInstance().init(mActivity);
        ElvoViaVSDK.getInstance().onCreate();
    }

    /**
     *  退出游戏
     */
    public void exitGame(){
        Log.e(TAG, "exitGame!!!!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any quit confirmation from the SDK arrives at onAffirmQuit or onCancelQuit,
                // which take no action here.
                ElvoViaVUser.getInstance().exit();
            }
        });
    }

    /**
     * A Runnable that receives its pay bean through SetParams before Pay posts it.
     */
    public interface PayRunnable extends Runnable
    {
        public void SetParams(ElvoViaPayParamsBean params);
    }

    /**
     * The same arrangement as PayRunnable, holding the role-report bean for RequestUpdateRole.
     */
    public interface UpdateRunnable extends Runnable
    {
        public void SetParams(ElvoViaUserExtraBean params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Publishes this instance to the static bridge only after super.onCreate has set up the
        // Unity player.
        mActivity = this;
    }

    @Override
    protected void onStart() {
        // Each lifecycle override here notifies the SDK before calling super, the reverse of the
        // order used in GameApplication.
        ElvoViaVSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    protected void onPause() {
        ElvoViaVSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        ElvoViaVSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    protected void onStop() {
        ElvoViaVSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        ElvoViaVSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The codes and data are forwarded unchanged, so results of activities the SDK started
        // reach it as well as Unity.
        ElvoViaVSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onRestart() {
        ElvoViaVSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        ElvoViaVSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    public void onBackPressed() {
        ElvoViaVSDK.getInstance().onBackPressed();
        super.onBackPressed();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Whatever the SDK does with the key, the event still goes to super, and only super's
        // result is returned.
        ElvoViaVSDK.getInstance().onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The SDK gets the permission results first, with the same arrays that super then
        // receives.
        ElvoViaVSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
