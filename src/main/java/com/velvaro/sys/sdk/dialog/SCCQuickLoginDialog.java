/*
 * Offers the last saved account at the top of the screen and logs it in automatically with its
 * stored token after a three-second countdown. Tapping the bar first cancels the countdown and
 * opens the regular login. The token check posts to TOKEN_VERIFY. On success the response fills a
 * fresh SCUserBean, updates the SConsts session fields, replaces the stored user and goes to
 * LoginBefore, and it may open phone binding or real-name certification. Failures clear the saved
 * token. isFailQuickLogin is shared between the callbacks, and onFinish reads it to decide whether
 * to fall back to the regular login before dismissing.
 */
package com.velvaro.sys.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.BuildConfig;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.bean.SCUserBean;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCCLogger;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.viewlibs.SCCDataUpdateUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SCCQuickLoginDialog extends DialogFragment implements View.OnClickListener {

    private Activity context;
    private LinearLayout sc_dialog_quick_login_LL;
    private TextView sc_dialog_quick_login_account;
    private SCUserBean savedUser;
    /**
     * Starts true so that onFinish opens the regular login unless a success callback cleared it.
     */
    private Boolean isFailQuickLogin = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        setStyle(DialogFragment.STYLE_NO_FRAME, ResourceUtils.getStyleId(activity, "scc_theme"));
        context = activity;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        dialog.getWindow().setGravity(Gravity.TOP);
    }

    /**
     * Runs 3000 ms with a tick every 1000 ms. Once a tick reports 1000 ms or less, the bar stops
     * taking clicks, so the user can't cancel just as the token request is about to fire.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (millisUntilFinished <= 1000) {
                sc_dialog_quick_login_LL.setClickable(false);
            }
        }

        @Override
        public void onFinish() {

            // savedUser is set in onCreateView before the timer starts, so it is filled by the
            // time this runs.
            loginWithToken(savedUser.getToken());

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(ResourceUtils.getLayoutId(context, "scc_quick_login_dialog"), container);
        sc_dialog_quick_login_LL = (LinearLayout) view.findViewById(ResourceUtils.getId(context, "sc_dialog_quick_login_LL"));
        sc_dialog_quick_login_LL.setOnClickListener(this);
        sc_dialog_quick_login_account = (TextView) view.findViewById(ResourceUtils.getId(context, "sc_dialog_quick_login_account"));

        // The first entry of the stored user list is the account offered for quick login.
        savedUser = ElvoViaManage.getInstance().getUser().get(0);
        // Without a name or token there is nothing to verify, so the regular login opens and the
        // timer never starts.
        if (savedUser.getUserName().isEmpty() || savedUser.getToken().isEmpty()) {
            ElvoViaManage.getInstance().Login();
            dismiss();
        } else {
            sc_dialog_quick_login_account.setText(savedUser.getUserName());
            countDownTimer.start();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        // Cancelling here keeps onFinish from sending the token request after the fragment is
        // gone.
        countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtils.getId(context, "sc_dialog_quick_login_LL")) {
            // The countdown is cancelled before dismissing so the automatic login cannot also fire
            // after the user chose the regular login.
            countDownTimer.cancel();
            dismiss();
            ElvoViaManage.getInstance().Login();
        }
    }


    /**
     * Verifies the saved token with the server, and the listener below carries out the whole
     * success, failure and under-18 handling.
     */
    private void loginWithToken(final String datatoken) {
        Map<String, String> params = new HashMap<>();
        params.put("token", datatoken);
        SCCHttpUtils.post(SCCApi.TOKEN_VERIFY, params, new SCCHttpListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject json, String msg) throws JSONException {
                super.onSuccess(json, msg);
                // Cleared before parsing. If data turns out to be null, the onFailure call below
                // sets it back to true.
                isFailQuickLogin = false;
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    int userId = data.optInt("userId");
                    String token = data.optString("token");
                    SCUserBean userBean = new SCUserBean();

                    userBean.setUserName(data.optString("userName"));
                    userBean.setToken(token);
                    // The numeric userId serves as both the int id and its string uid, e.g. 1024
                    // gives "1024".
                    userBean.setUid(userId + "");
                    userBean.setUserID(userId);


                    userBean.setNickname(data.optString("niceName"));
                    userBean.setEmail(data.optString("email"));
                    userBean.setActiveTime(data.optString("activeTime"));
                    userBean.setCreatedTime(data.optString("createdTime"));
                    userBean.setMobile(data.optString("mobile"));

                    userBean.setIsBindCard(data.optInt("isBindCard"));
                    // A missing age defaults to 0.
                    userBean.setAge(data.optInt("age", 0));


                    userBean.setPassword(data.optString("password"));

                    ElvoViaCenterSDK.setLogined(true);
                    userBean.setType(1);
                    // A phone binding step is forced when the account has no mobile and the config
                    // flag reads "1".
                    if (userBean.getMobile().isEmpty() && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                        //强制绑定
                        ElvoViaManage.getInstance().showBangPhone();
                    }
                    SCCLogger.i("SConsts.CUR_UID==" + userBean.getUid());
                    SConsts.CUR_USERNAME = userBean.getUserName();
                    SConsts.CUR_UID = userBean.getUid();
                    SConsts.LOGIN_USEID = userBean.getUserID();

                    SConsts.CUR_TOKEN = token;

                    // Removing by name and then adding keeps a single stored entry for the
                    // account, now carrying the new token.
                    ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
                    ElvoViaManage.getInstance().setUser(userBean);
                    // The password is blanked on the bean after setUser and before it is passed to
                    // LoginBefore.
                    userBean.setPassword("");
                    ElvoViaManage.getInstance().LoginBefore(true, userBean);
                    int isBindCard = data.optInt("isBindCard");
                    int statusIDC = data.optInt("statusIDC");
                    SCCLogger.e("isBindCard==" + isBindCard);
                    SCCLogger.e("statusIDC==" + statusIDC);
                    // statusIDC 1 triggers updateGoEnterGame. Values 1 and 2 together also drive
                    // the certification check below.
                    if (statusIDC == 1) {
                        SCCDataUpdateUtils.updateGoEnterGame();
                    }

                    ElvoViaCenterSDK.showFloatingView();

                    Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
                    // Certification is offered when isBindCard is 0 and statusIDC is 1 or 2, and
                    // only if BuildConfig.FLAG_SHIMING is on.
                    if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
                        // 未实名认证，显示实名认证弹窗
                        if (BuildConfig.FLAG_SHIMING) {
                            ElvoViaManage.getInstance().showSCCCertification();
                        } else {
                            Log.d("test", "不开启");
                        }
                    }
                } else {
                    // A response without data is handled as a failure: the token is cleared, the
                    // flag is set, and then the regular login opens and the dialog closes through
                    // onFinish.
                    onFailure("-1", "服务器异常");
                    onFinish();
                    return;
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                isFailQuickLogin = true;
                // Clearing the stored token means the next quick login check falls through to the
                // regular login.
                cleanUserInfo();
                Toast.makeText(ElvoViaCenterSDK.getContext(), "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onExcetion(String errorMsg) {
                super.onExcetion(errorMsg);
                isFailQuickLogin = true;
                cleanUserInfo();
                Toast.makeText(ElvoViaCenterSDK.getContext(), "提示:" + errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after every outcome. It opens the regular login only when the request
                // failed, and it always dismisses.
                SConsts.IS_THIRD_PART = false;
                if (isFailQuickLogin) {
                    ElvoViaManage.getInstance().Login();
                }
                dismiss();
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18UnEnter(msg);
                SCCLogger.i("========SCCQUICKLOGIN=============临时弹窗：不给进入游戏");
                // Counts as not failed, so onFinish does not open the login. The under-18 alert
                // activity is shown instead, with the server message, value 0 and an empty title.
                isFailQuickLogin = false;
                Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    /**
     * Replaces the stored entry for CUR_USERNAME with one holding only that name and an empty
     * token, then marks the SDK logged out.
     */
    private void cleanUserInfo() {
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(SConsts.CUR_USERNAME);
        userBean.setToken("");

        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        ElvoViaCenterSDK.setLogined(false);

    }
}
