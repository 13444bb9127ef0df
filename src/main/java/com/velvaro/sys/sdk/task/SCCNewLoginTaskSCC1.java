/*
 * Runs one account login request. start posts the params to the url, disables the caller's
 * control, and onFinish enables it again. A reply whose data has userSizes and smsLoginType 3
 * lists several accounts to choose from, and each choice starts a token check with a new task of
 * this class. Any other reply builds an SCUserBean in loginManage, which runs UserDataManage now,
 * after the quick-register dialog is closed, or not at all, and always calls the listener's
 * FinishClick. UserDataManage stores the session and routes to certification or LoginBefore.
 * Request failures clear the stored user through cleanUserInfo.
 */
package com.velvaro.sys.sdk.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCNoticeBean;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.NoticeDao;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SCCNewLoginTaskSCC1 implements SCCBaseTask {

    private Activity mContext;
    private Map<String, String> params;
    private String url;
    private SCCNewLoginActivity.OnEnbleClickListener enbleClickListener;
    /**
     * Copied onto the user bean. Only the first constructor sets it, so the quick-login
     * constructor leaves it 0.
     */
    private int type = 0;
    private NoticeDao mNoticeDao;
    /**
     * Set only by the second constructor. When true, loginManage shows the quick-register success
     * dialog.
     */
    private boolean isQuickLogin;

    public SCCNewLoginTaskSCC1(Activity context, String url, Map<String, String> params, int type, SCCNewLoginActivity.OnEnbleClickListener onEnbleClickListener) {
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.type = type;
        this.enbleClickListener = onEnbleClickListener;
        mNoticeDao = new NoticeDao(context);

    }

    public SCCNewLoginTaskSCC1(Activity context, boolean isQuickLogin, String url, Map<String, String> params, SCCNewLoginActivity.OnEnbleClickListener onEnbleClickListener) {
        this.isQuickLogin = isQuickLogin;
        this.mContext = context;
        this.url = url;
        this.params = params;
        this.enbleClickListener = onEnbleClickListener;
        mNoticeDao = new NoticeDao(context);

    }

    private void doLogin() {
        // Reset before each request. Only a top-level smsLoginType of 2 in the reply sets it
        // again, and then loginManage skips UserDataManage when no dialog is shown.
        SConsts.isPhoneReg = false;
        SCCHttpUtils.post(this.url, this.params, new SCCHttpListener() {
            @Override
            public void onStart() {
                super.onStart();
                // The control stays disabled for the whole request. onFinish enables it again.
                enbleClickListener.EnbleClick(false);
            }

            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {

                super.onSuccess(json, msg);
                JSONObject data = json.optJSONObject("data");

                // smsLoginType is read twice: at the top level, where 2 marks a phone
                // registration, and inside data, where 3 together with userSizes selects account
                // choice.
                int smsLoginType = json.optInt("smsLoginType", 0);
                if (smsLoginType == 2) {
                    SConsts.isPhoneReg = true;
                }

                if (data != null) {
                    SCCLogger.i("SConsts.userSizes==》" + data.has("userSizes"));
                    SCCLogger.i("SConsts.data=GET=>>>" + data.toString());

                    int dataSmsLoginType = data.optInt("smsLoginType");
                    // Example: data with userSizes, smsLoginType 3 and users
                    // [{userName:a},{userName:b}] shows a two-item list "a", "b". Any other data
                    // goes straight to loginManage.
                    if (data.has("userSizes") && dataSmsLoginType == 3) {
                        JSONArray users = data.getJSONArray("users");
                        //实例化一个长度为users.length的字符串数组
                        String[] items = new String[users.length()];
                        //循环取出付给items
                        for (int k = 0; k < users.length(); k++) {
                            JSONObject user = (JSONObject) users.get(k);
                            items[k] = user.optString("userName");
                        }
                        //把items给AlertDialog显示
                        showListDialog(items, users);
                    } else {
                        loginManage(data);
                    }
                } else {
                    // With no data, the failure path is run by hand: LoginBefore(false, null),
                    // clearing the stored user and a toast. onFinish is then called to enable the
                    // control again.
                    onFailure("-1", "服务器异常");
                    onFinish();
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                // ElvoViaManage is told the login failed before the stored user for the current
                // username is replaced by one with an empty token.
                ElvoViaManage.getInstance().LoginBefore(false, null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExcetion(String errorMsg) {
                super.onExcetion(errorMsg);
                ElvoViaManage.getInstance().LoginBefore(false, null);
                cleanUserInfo();
                Toast.makeText(mContext, "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Every request also ends by clearing SConsts.IS_THIRD_PART.
                SConsts.IS_THIRD_PART = false;
                enbleClickListener.EnbleClick(true);
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18UnEnter(msg);


                // For an under-age user who may not enter, the login activity is closed. The alert
                // activity is then started from the center SDK's context with the server message,
                // value 0 and an empty title.
                mContext.finish();
                SCCLogger.i("未成年=========SCCNEWLOGIN=======onSuccessButUn18UnEnter=====临时弹窗：不给进入游戏");
                Intent intent = new Intent(mContext, SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);

            }
        });
    }

    //保存消息
    private void saveNotice(ArrayList<SCNoticeBean> SCNoticeBeans) {
        //循环判断是否存在消息
        for (SCNoticeBean bean : SCNoticeBeans) {
            // A notice is added only when the query for this username, nav id, id and time returns
            // 0 or less.
            long query = mNoticeDao.query(SConsts.CUR_USERNAME, bean.navId, bean.id, bean.time);
            if (query <= 0) {
                mNoticeDao.add(SConsts.CUR_USERNAME, bean.id, bean.navId, bean.time);
            }
        }
    }

    @Override
    public void start() {
        doLogin();
    }

    @Override
    public void end() {

    }

    /**
     * Reset at the start of every loginManage. It is non-null afterwards only when the
     * quick-register dialog was shown, and that stops loginManage from running UserDataManage at
     * once.
     */
    SCCQuickRegisterSuccessDialog dialog;

    String token = "";

    private void loginManage(final JSONObject data) {
        dialog = null;
        int userId = data.optInt("userId");
        // Kept in a field so the dialog's dismiss callback reads the token of the latest
        // loginManage call.
        token = data.optString("token");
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
        int isReportTT = data.optInt("isReportTT", 0);
        // isReportTT of 1 triggers SCRegGoZhi. A missing field counts as 0.
        if (isReportTT == 1) {
            ElvoViaManage.getInstance().SCRegGoZhi();
        }

        bean.setPassword(data.optString("password"));
        ElvoViaCenterSDK.setLogined(true);

        // Every branch sets the same value, so the bean always carries the constructor's type.
        if (type == 2) {
            bean.setType(type);
        } else if (type == 1) {
            bean.setType(type);
        } else if (type == 3) {
            bean.setType(type);
        } else {
            bean.setType(type);
        }


        // Quick login overrides the type with 2 and waits for the dialog's onClick to run
        // UserDataManage with the bean, token and data captured here.
        if (isQuickLogin && ElvoViaCenterSDK.getContext() != null) {
            bean.setType(2);
            dialog = new SCCQuickRegisterSuccessDialog(ElvoViaCenterSDK.getContext(), bean.getUserName(), bean.getPassword(), bean.getToken());
            dialog.SetOnDismissDialog(new SCCQuickRegisterSuccessDialog.OnDismissDialog() {
                @Override
                public void onClick() {
                    UserDataManage(bean, token, data);
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        // Without a dialog, UserDataManage runs here only when type isn't 2 and the reply wasn't a
        // phone registration. Otherwise the session is left for the FinishClick receiver to
        // handle.
        if (dialog == null) {
            if (type != 2 && !SConsts.isPhoneReg) {
                UserDataManage(bean, token, data);
            }
        }
        // Called in every case, including right after the dialog is shown and before the user has
        // dismissed it.
        enbleClickListener.FinishClick(bean, token, data);
    }

    /**
     * 登录成功后的管理
     */
    public void UserDataManage(SCUserBean bean, String token, JSONObject data) {
        // optString gives an empty string for a missing mobile. So a reply without one, together
        // with bind-phone config "1", opens the bind-phone screen.
        if (bean.getMobile().isEmpty()) {
            String val = SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext());
            if ("1".equals(val)) {
                ElvoViaManage.getInstance().showBangPhone();
            }
        }

        SCCLogger.i("SConsts.CUR_UID==" + bean.getUid());
        //保存当前登录账号信息
        SConsts.CUR_USERNAME = bean.getUserName();
        SConsts.CUR_UID = bean.getUid();
        SConsts.LOGIN_USEID = bean.getUserID();
        SConsts.CUR_TOKEN = token;

        // The stored entry for this username is removed and re-added from the bean while it still
        // holds the password. Only afterwards is the password blanked on that same bean, which
        // then goes to ElvoViaCenterSDK.
        ElvoViaManage.getInstance().removeUserByAccount(bean.getUserName());
        ElvoViaManage.getInstance().setUser(bean);
        bean.setPassword("");
        int isBindCard = data.optInt("isBindCard");
        int statusIDC = data.optInt("statusIDC");
        SCCLogger.e("isBindCard==" + isBindCard);
        SCCLogger.e("statusIDC==" + statusIDC);
        if (statusIDC == 1) {
            //statusIDC 为 1 时通知进入游戏
            SCCDataUpdateUtils.updateGoEnterGame();
        }
        ElvoViaCenterSDK.showFloatingView();
        ElvoViaCenterSDK.setScUserBean(bean);
        Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
        // Same routing as the Tap login: certification for isBindCard 0 with statusIDC 1 or 2,
        // LoginBefore(true, bean) for everything else.
        if ((isBindCard == 0 && statusIDC == 1)||(isBindCard == 0 && statusIDC == 2)) {
            ElvoViaManage.getInstance().showSCCCertification();
        } else {
            ElvoViaManage.getInstance().LoginBefore(true, bean);
        }


    }

    /**
     * The list can't be cancelled, so the user must pick an account. The picked account's token is
     * checked by a nested task of type 1. That task's EnbleClick closes mContext, which happens
     * already on its onStart, and its FinishClick does nothing.
     */
    private void showListDialog(final String[] items, final JSONArray users) {
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(mContext);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    JSONObject user = (JSONObject) users.get(which);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", user.optString("token", ""));
                    SCCNewLoginTaskSCC1 login = new SCCNewLoginTaskSCC1(mContext, SCCApi.TOKEN_VERIFY, params, 1, new SCCNewLoginActivity.OnEnbleClickListener() {
                        @Override
                        public void EnbleClick(Boolean value) {
                            mContext.finish();
                        }

                        @Override
                        public void FinishClick(SCUserBean sCUserBean, String token, JSONObject data) {

                        }
                    });
                    login.start();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        listDialog.setCancelable(false);
        listDialog.show();
    }

    /**
     * 登录失败时清除user数据，防止下次获取到。
     */
    private void cleanUserInfo() {
        // The replacement bean holds only the current username and an empty token. The center SDK
        // is then marked as logged out.
        SCUserBean bean = new SCUserBean();
        bean.setUserName(SConsts.CUR_USERNAME);
        bean.setToken("");
        ElvoViaManage.getInstance().removeUserByAccount(bean.getUserName());
        ElvoViaManage.getInstance().setUser(bean);
        ElvoViaCenterSDK.setLogined(false);
    }
}
