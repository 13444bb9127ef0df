/*
 * Runs one login request and turns its response into the SDK's logged-in state. start posts the
 * given URL and parameters; the response either opens an account picker when the server returns
 * several users (each pick starts a nested token-verify task) or is mapped into an SCUserBean by
 * loginManage. UserDataManage then writes the user into SConsts globals and the manager's
 * saved-user list, may prompt for phone binding, shows the floating view and either opens ID
 * certification or reports login success. On failure the cached token is blanked and the login
 * callback receives false. The supplied listener is told to disable clicks when the request
 * starts, re-enable them when it finishes, and receives the bean once login completes.
 */
package com.velvaro.sys.sdk.activity.n;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.task.SCCBaseTask;
import com.velvaro.sys.sdk.utils.NoticeDao;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSccTask implements SCCBaseTask {
    /**
     * Login kind copied onto the user bean; the four-argument constructor leaves it 0, and account
     * picks from the list use 1.
     */
    private int type;
    private Activity mContext;
    private String url;
    private Map<String, String> params;
    private LoginSccActivity.OnEnbleClickListener enbleClickListener;
    private NoticeDao mNoticeDao;
    /**
     * Token from the latest successful response, kept for UserDataManage and the listener.
     */
    String token = "";

    /**
     * Variant that records the login type; the first assignment to 0 is overwritten by the
     * parameter.
     */
    public LoginSccTask(Activity context, String url, Map<String, String> params, int type, LoginSccActivity.OnEnbleClickListener listener) {
        this.type = 0;
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.type = type;
        this.enbleClickListener = listener;
        this.mNoticeDao = new NoticeDao(context);
    }

    /**
     * Same as above but type stays 0.
     */
    public LoginSccTask(Activity context, String url, Map<String, String> params, LoginSccActivity.OnEnbleClickListener listener) {
        this.type = 0;
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.enbleClickListener = listener;
        this.mNoticeDao = new NoticeDao(context);
    }

    /**
     * Resets the phone-registration flag before each request so a stale true from an earlier login
     * cannot leak through.
     */
    private void doLogin() {
        SConsts.isPhoneReg = false;
        SCCHttpUtils.post(this.url, this.params, new SCCHttpListener() {
            public void onStart() {
                super.onStart();
                LoginSccTask.this.enbleClickListener.EnbleClick(false);
            }

            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                JSONObject data = json.optJSONObject("data");
                // smsLoginType is read at the top level of the response here but from data for the
                // multi-account case below.
                if (json.optInt("smsLoginType", 0) == 2) {
                    SConsts.isPhoneReg = true;
                }
                if (data != null) {
                    SCCLogger.i("SConsts.userSizes==》" + data.has("userSizes"));
                    // 只输出字段名，避免令牌和密码进入日志
                    SCCLogger.i("SConsts.data=GET=>>>" + data.names());
                    int smsLoginType = data.optInt("smsLoginType");
                    // A response listing several accounts with smsLoginType 3 lets the user choose
                    // one instead of logging in directly.
                    if (data.has("userSizes") && smsLoginType == 3) {
                        final JSONArray users = data.getJSONArray("users");
                        String[] items = new String[users.length()];
                        for (int k = 0; k < users.length(); k++) {
                            items[k] = ((JSONObject) users.get(k)).optString("userName");
                        }
                        LoginSccTask.this.showListDialog(items, users);
                    } else {
                        LoginSccTask.this.loginManage(data);
                    }
                } else {
                    // A response without data is routed through the failure path and then finish,
                    // so clicks are re-enabled.
                    onFailure("-1", "服务器异常");
                    onFinish();
                }
            }

            // Failures report an unsuccessful login to the manager, blank the cached token of the
            // current username and show the server message.
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false, null);
                LoginSccTask.this.cleanUserInfo();
                Toast.makeText(LoginSccTask.this.mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            public void onExcetion(String errorMsg) {
                super.onExcetion(errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false, null);
                LoginSccTask.this.cleanUserInfo();
                Toast.makeText(LoginSccTask.this.mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            public void onFinish() {
                super.onFinish();
                // Clears the third-party login flag after every request, successful or not.
                SConsts.IS_THIRD_PART = false;
                LoginSccTask.this.enbleClickListener.EnbleClick(true);
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18UnEnter(msg);
                // For a blocked minor the host activity is closed and the age notice is launched
                // from the SDK context, carrying the server message.
                LoginSccTask.this.mContext.finish();
                SCCLogger.i("未成年=========SCCLoginSccTask======onSuccessButUn18UnEnter()>>>>>>");

                Intent intent = new Intent(LoginSccTask.this.mContext, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    public void start() {
        this.doLogin();
    }

    public void end() {
    }

    /**
     * Maps the response data into a user bean; optString and optInt yield empty strings and 0 for
     * absent fields, so later isEmpty checks do not meet null.
     */
    private void loginManage(final JSONObject data) {
        int userId = data.optInt("userId");
        token = data.optString("token");
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(data.optString("userName"));
        userBean.setToken(token);
        userBean.setUid(userId + "");
        userBean.setUserID(userId);
        userBean.setNickname(data.optString("niceName"));// 昵称
        userBean.setEmail(data.optString("email"));//邮箱
        userBean.setActiveTime(data.optString("activeTime"));
        userBean.setCreatedTime(data.optString("createdTime"));
        userBean.setMobile(data.optString("mobile"));//手机号
        userBean.setIsBindCard(data.optInt("isBindCard"));//是否绑定身份证，实名认证
        userBean.setAge(data.optInt("age", 0));//获取年龄
        if (data.optInt("isReportTT", 0) == 1) {
            // Triggered by a server-side flag isReportTT equal to 1.
            ElvoViaManage.getInstance().SCRegGoZhi();
        }
        userBean.setPassword(data.optString("password"));
        ElvoViaCenterSDK.setScUserBean(userBean);
        ElvoViaCenterSDK.setLogined(true);
        // Every branch stores type unchanged.
        if (type == 2) {
            userBean.setType(type);
        } else if (type == 1) {
            userBean.setType(type);
        } else if (type == 3) {
            userBean.setType(type);
        } else {
            userBean.setType(type);
        }
        // Global state is updated before the listener is told that login finished.
        UserDataManage(userBean, token, data);
        enbleClickListener.FinishClick(userBean, token, data);

    }

    /**
     * Publishes a logged-in user: optional phone-binding prompt, global session fields, saved-user
     * list, floating view, then certification or success callback.
     */
    public void UserDataManage(SCUserBean userBean, String token, JSONObject data) {
        // An empty mobile shows the bind-phone screen only when the game config value is the
        // string "1".
        if (userBean.getMobile().isEmpty()) {//为空是要绑定手机号
            if ("1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {//如果后台开启了强制绑定
                ElvoViaManage.getInstance().showBangPhone();//必须绑定手机号
            }
        }
        SCCLogger.i("SConsts.CUR_UID==" + userBean.getUid());
        SConsts.CUR_USERNAME = userBean.getUserName();
        SConsts.CUR_UID = userBean.getUid();
        SConsts.LOGIN_USEID = userBean.getUserID();
        SConsts.CUR_TOKEN = token;
        // Removing by username first makes setUser replace any stored entry for this account
        // rather than add a second one.
        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        ElvoViaCenterSDK.setScUserBean(userBean);
        // The password is blanked on the bean only after it has been passed to setUser and
        // setScUserBean.
        userBean.setPassword("");
        int isBindCard = data.optInt("isBindCard");
        int statusIDC = data.optInt("statusIDC");
        SCCLogger.e("isBindCard==" + isBindCard);
        SCCLogger.e("statusIDC==" + statusIDC);

        if (statusIDC == 1) {
            //统计进入游戏
            SCCDataUpdateUtils.updateGoEnterGame();
        }
        ElvoViaCenterSDK.showFloatingView();

        Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
        // Certification is required only when no ID card is bound and statusIDC is 1 or 2; for
        // example isBindCard 0 with statusIDC 0 reports success through LoginBefore(true, ...).
        if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
            ElvoViaManage.getInstance().showSCCCertification();
        } else {
            ElvoViaManage.getInstance().LoginBefore(true, userBean);
        }
    }

    /**
     * 显示弹出列表的方法
     */
    private void showListDialog(String[]
                                        items, final JSONArray users) {

        AlertDialog.Builder listDialog = new AlertDialog.Builder(mContext);

        // The tapped index selects the matching entry in users, since items was filled in the same
        // order.
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject user = (JSONObject) users.get(which);
                    Map<String, String> params = new HashMap();
                    params.put("token", user.optString("token", ""));
                    // Each pick re-logs in with that account's token as type 1; its FinishClick is
                    // empty, so this task's own listener is not called again.
                    LoginSccTask login = new LoginSccTask(mContext, SCCApi.TOKEN_VERIFY, params, 1, new LoginSccActivity.OnEnbleClickListener() {
                        @Override
                        public void EnbleClick(Boolean value) {
                            // EnbleClick is first called with false when the nested request
                            // starts, so the host activity finishes at that point.
                            mContext.finish();
                        }

                        @Override
                        public void FinishClick(SCUserBean userBean, String token, JSONObject data) {

                        }
                    });
                    login.start();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Not cancelable, so the user must pick an account to continue.
        listDialog.setCancelable(false);
        listDialog.show();

    }

    /**
     * 清除账号缓存.
     */
    private void cleanUserInfo() {
        // Builds a bean with the current username and an empty token and saves it over the stored
        // entry, keeping the name but dropping the token.
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(SConsts.CUR_USERNAME);
        userBean.setToken("");
        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);

        ElvoViaCenterSDK.setLogined(false);
    }
}
