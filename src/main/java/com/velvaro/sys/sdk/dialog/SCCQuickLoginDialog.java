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
    private SCUserBean DataTT;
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

    private CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

            if (millisUntilFinished <= 1000) {
                sc_dialog_quick_login_LL.setClickable(false);
            }
        }

        @Override
        public void onFinish() {

            LoginGoing(DataTT.getToken());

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

        DataTT = (SCUserBean) ElvoViaManage.getInstance().getUser().get(0);
        if (DataTT.getUserName().isEmpty() || DataTT.getToken().isEmpty()) {
            ElvoViaManage.getInstance().Login();
            dismiss();
        } else {
            sc_dialog_quick_login_account.setText(DataTT.getUserName());
            countDownTimer.start();
        }

        return view;
    }

    @Override
    public void onDestroy() {
        countDownTimer.cancel();
        super.onDestroy();
    }


    @Override
    public void onClick(View v) {

        if (v.getId() == ResourceUtils.getId(context, "sc_dialog_quick_login_LL")) {
            countDownTimer.cancel();
            dismiss();
            ElvoViaManage.getInstance().Login();
        }
    }


    private void LoginGoing(final String datatoken) {
        Map<String, String> params = new HashMap<>();
        params.put("token", datatoken);
        SCCHttpUtils.post(SCCApi.TOKEN_VERIFY, params, new SCCHttpListener() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(JSONObject jsonTT, String msg) throws JSONException {
                super.onSuccess(jsonTT, msg);
                isFailQuickLogin = false;
                JSONObject data = jsonTT.optJSONObject("data");
                if (data != null) {
                    int userIdTemp = data.optInt("userId");
                    String token = data.optString("token");
                    SCUserBean SCUserBean1 = new SCUserBean();

                    SCUserBean1.setUserName(data.optString("userName"));
                    SCUserBean1.setToken(token);
                    SCUserBean1.setUid(userIdTemp + "");
                    SCUserBean1.setUserID(userIdTemp);


                    SCUserBean1.setNickname(data.optString("niceName"));
                    SCUserBean1.setEmail(data.optString("email"));
                    SCUserBean1.setActiveTime(data.optString("activeTime"));
                    SCUserBean1.setCreatedTime(data.optString("createdTime"));
                    SCUserBean1.setMobile(data.optString("mobile"));

                    SCUserBean1.setIsBindCard(data.optInt("isBindCard"));
                    SCUserBean1.setAge(data.optInt("age", 0));


                    SCUserBean1.setPassword(data.optString("password"));

                    ElvoViaCenterSDK.setLogined(true);
                    SCUserBean1.setType(1);
                    if (SCUserBean1.getMobile().isEmpty() && "1".equals(SCC_GameCofigUtil.get_Elvovia_BindPhone(ElvoViaCenterSDK.getContext()))) {
                        //强制绑定
                        ElvoViaManage.getInstance().showBangPhone();
                    }
                    SCCLogger.i("SConsts.CUR_UID==" + SCUserBean1.getUid());
                    SConsts.CUR_USERNAME = SCUserBean1.getUserName();
                    SConsts.CUR_UID = SCUserBean1.getUid();
                    SConsts.LOGIN_USEID = SCUserBean1.getUserID();

                    SConsts.CUR_TOKEN = token;

                    ElvoViaManage.getInstance().removeUserByAccount(SCUserBean1.getUserName());
                    ElvoViaManage.getInstance().setUser(SCUserBean1);
                    SCUserBean1.setPassword("");
                    ElvoViaManage.getInstance().LoginBefore(true, SCUserBean1);
                    int isBindCard = data.optInt("isBindCard");
                    int statusIDC = data.optInt("statusIDC");
                    SCCLogger.e("isBindCard==" + isBindCard);
                    SCCLogger.e("statusIDC==" + statusIDC);
                    if (statusIDC == 1) {
                        SCCDataUpdateUtils.updateGoEnterGame();
                    }

                    ElvoViaCenterSDK.showFloatingView();

                    Log.d("test", "isBindCard : " + isBindCard + " statusIDC : " + statusIDC);
                    if ((isBindCard == 0 && statusIDC == 1) || (isBindCard == 0 && statusIDC == 2)) {
                        // 未实名认证，显示实名认证弹窗
                        if (BuildConfig.FLAG_SHIMING) {
                            ElvoViaManage.getInstance().showSCCCertification();
                        } else {
                            Log.d("test", "不开启");
                        }
                    }
                } else {
                    onFailure("-1", "服务器异常");
                    onFinish();
                    return;
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {
                super.onFailure(code, errorMsg);
                isFailQuickLogin = true;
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
                SConsts.IS_THIRD_PART = false;
                if (isFailQuickLogin) {
                    ElvoViaManage.getInstance().Login();
                }
                dismiss();
            }

            @Override
            public void onSuccessButUn18UnEnter(String msg) throws JSONException {
                super.onSuccessButUn18Enter(msg);
                SCCLogger.i("========SCCQUICKLOGIN=============临时弹窗：不给进入游戏");
                isFailQuickLogin = false;
                Intent intent = new Intent(ElvoViaCenterSDK.getContext(), SCCUn18AgeShowAlterActivity.class);
                intent.putExtra("msg", msg);
                intent.putExtra("value", 0);
                intent.putExtra("title", "");
                ElvoViaCenterSDK.getContext().startActivity(intent);
            }
        });
    }

    private void cleanUserInfo() {
        SCUserBean userBean = new SCUserBean();
        userBean.setUserName(SConsts.CUR_USERNAME);
        userBean.setToken("");

        ElvoViaManage.getInstance().removeUserByAccount(userBean.getUserName());
        ElvoViaManage.getInstance().setUser(userBean);
        ElvoViaCenterSDK.setLogined(false);

    }
}
