/*
 * Collects a real name and an ID number, checks both locally, and posts them with the current uid,
 * token and app id to the name-binding endpoint. A progress dialog is shown once the request is
 * issued. Each of the three response callbacks hides it again. On success the shared
 * SConsts.verifySuccess flag is set, the returned age is stored on the SDK user bean, and the
 * dialog closes. Two text links lead elsewhere: one replaces this dialog with the
 * authentication-agreement dialog, and the other opens customer service on top of it.
 */
package com.velvaro.sys.sdk.viewlibs;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.dialog.SCCBaseDialog;
import com.velvaro.sys.sdk.dialog.SCCCustomerCenterDialogSCC;
import com.velvaro.sys.sdk.dialog.SCCVersionAndAuthenticationDialogSCC;
import com.velvaro.sys.sdk.http.SCCApi;
import com.velvaro.sys.sdk.http.SCCHttpListener;
import com.velvaro.sys.sdk.http.SCCHttpUtils;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.widget.SCCBaseFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 实名认证弹框
 */
public class SCCCertificationDialogSCC extends SCCBaseDialog {

    private EditText mEditName;
    private EditText mEditIdnumber;
    private Button mBtnOK;
    private TextView tvWhyCert;
    private TextView tvService;
    public Activity mContext;
    private SCCBaseFunction SCCBaseFunction;
    /**
     * An insertion whose text is exactly one space is replaced by an empty string, so it is
     * dropped. Returning null keeps every other insertion unchanged, including pasted text that
     * merely contains spaces.
     */
    private InputFilter filter = new InputFilter() {

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (source.equals(" ")) {
                return "";
            } else {
                return null;
            }
        }
    };

    /**
     * Must run before setContentView, because Android throws if requestWindowFeature is called
     * after content has been added.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        setCanceledOnTouchOutside(false);
    }

    /**
     * The order matters: window features first, then the layout, then view lookup in initView.
     * initView needs the inflated layout, or every findViewById returns null.
     */
    public SCCCertificationDialogSCC(Activity context) {
        super(context);
        mContext = context;
        initWindow();
        // 布局参数只计算，不应用到对话框
        try {
            DisplayMetrics outMetrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int width = outMetrics.widthPixels;
            int height = outMetrics.heightPixels;
            new ViewGroup.LayoutParams(dip2px(context, width) / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
        } catch (Exception e) {
            new ViewGroup.LayoutParams(dip2px(context, 500), dip2px(context, 300));
        }
        setContentView(ResourceUtils.getLayoutId(context, "sccc_dialog_cert1"));
        SCCBaseFunction = new SCCBaseFunction();
        initView();
    }


    private void initView() {
        findViewByIdOnLayout();
        mBtnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // All validation and the network call happen in onBindname. The button itself does
               // no checks.
               onBindname();
            }
        });

        tvWhyCert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到认证协议
               dismiss();
                SCCVersionAndAuthenticationDialogSCC mSCCVersionAndAuthenticationDialog = new SCCVersionAndAuthenticationDialogSCC(ElvoViaCenterSDK.getContext());
                mSCCVersionAndAuthenticationDialog.setPromptType(SCCVersionAndAuthenticationDialogSCC.PROMPT_AUTHEN_URL);
                mSCCVersionAndAuthenticationDialog.show();

            }
        });

        tvService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens on top without dismissing this dialog, so the user comes back to the form
                // afterwards.
                SCCCustomerCenterDialogSCC customerCenterDialog = new SCCCustomerCenterDialogSCC(mContext);
                customerCenterDialog.show();
            }
        });


    }

    private void findViewByIdOnLayout() {
        mEditName = (EditText) findViewById(ResourceUtils.getId(mContext, "et_account_name"));
        mEditIdnumber = (EditText) findViewById(ResourceUtils.getId(mContext, "et_account_identitycard"));
        mBtnOK = (Button) findViewById(ResourceUtils.getId(mContext, "but_yh_confirm"));
        tvWhyCert = (TextView) findViewById(ResourceUtils.getId(mContext,"tv_cert_why"));
        tvService = (TextView) findViewById(ResourceUtils.getId(mContext,"tv_cert_want_contact"));
    }


    /**
     * 关闭对话框及进度框
     */
    private void dismissWithProgress() {
        Log.i("test", "关闭");
        // Closes the dialog through the base class and also closes any progress dialog the base
        // class holds. This is separate from the SCCBaseFunction progress dialog, which callers
        // hide on their own.
        super.dismiss();
        super.dismissProgressDialog();
        dismiss();
    }


    /**
     * Returns true only if every char is from U+4E00 up to but excluding U+9FA5. For example, "张三"
     * passes, while "张a" fails at 'a'. An empty string returns true, because the loop never runs.
     */
    public static boolean isChinese(String string) {
        int n = 0;
        for (int i = 0; i < string.length(); i++) {
            n = string.charAt(i);
            if (!(19968 <= n && n < 40869)) {
                return false;
            }
        }
        return true;
    }

    private void onBindname() {
        // Both inputs are trimmed first, so input made only of whitespace counts as empty.
        String name = mEditName.getText().toString().trim();
        String idnumber = mEditIdnumber.getText().toString().trim();

        if (TextUtils.isEmpty(name)){
            Toast.makeText(mContext, "请输入姓名", Toast.LENGTH_SHORT).show();
            return;
        }
        // An ID shorter than 10 characters is rejected. For example, "123456789" (9 chars) shows
        // the toast, while "1234567890" goes on to the request. No format or checksum check is
        // made here.
        if (TextUtils.isEmpty(idnumber) || idnumber.trim().length() <= 9) {
            Toast.makeText(mContext, "请输入正确的身份证号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardNo", idnumber);
        params.put("name", name);
        // uid and token come from shared SConsts state, so the user must already be logged in for
        // the server to accept the binding.
        params.put("uid", SConsts.CUR_UID);
        params.put("appid", "" + ElvoViaCenterSDK.getmAppId());
        params.put("token", SConsts.CUR_TOKEN);

        SCCHttpUtils.post(SCCApi.BIND_NAMEIDCARD, params,
                new SCCHttpListener() {

                    @Override
                    public void onSuccess(JSONObject result, String msg)
                            throws JSONException {
                        super.onSuccess(result, msg);
                        // A global flag that other SDK code can read to know certification passed.
                        SConsts.verifySuccess = true;
                        // The certified age decides the under-18 check of the login this dialog ends.
                        if (ElvoViaCenterSDK.getScUserBean() != null) {
                            // getJSONObject throws JSONException if "data" is missing, and the
                            // method declares that exception. optInt yields 0 when "age" is
                            // absent, which then reads as under 18.
                            ElvoViaCenterSDK.getScUserBean().setAge(result.getJSONObject("data").optInt("age"));
                        }
                        // Shows the server's message to the user.
                        Toast.makeText(mContext, "" + msg, Toast.LENGTH_SHORT).show();
                        try {

                            // The progress dialog is hidden before closing, because
                            // dismissWithProgress only closes the base-class progress dialog. Any
                            // exception while closing is logged and swallowed, so the success path
                            // cannot crash.
                            if (SCCBaseFunction != null) {
                                SCCBaseFunction.hideProgressDialog();
                            }
                            dismissWithProgress();
                        } catch (Exception e) {
                            Log.e("test", " exception certdialog is :" + e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String message) {
                        super.onFailure(errorCode, message);
                        Log.i("test","--"+message);
                        // Uses the dialog's own context rather than mContext. The server message
                        // is shown for the long duration.
                        Toast.makeText(SCCCertificationDialogSCC.this.getContext(), "" + message, Toast.LENGTH_LONG)
                                .show();
                        if (SCCBaseFunction != null) {
                            SCCBaseFunction.hideProgressDialog();
                        }
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Hiding again here is harmless whichever callback ran first, since the
                        // same progress dialog is hidden in every path.
                        if (SCCBaseFunction != null) {
                            SCCBaseFunction.hideProgressDialog();
                        }
                    }
                });
        // Shown after the request is handed to SCCHttpUtils.post. The callbacks above are what
        // close it.
        SCCBaseFunction.showProgressDialog(ElvoViaCenterSDK.getActivity(),
                "正在实名认证中，请稍后...");
    }

    private void resolvable(final String result) {
    }
    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    @Override
    public int dip2px(Context context, float dpValue) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 10 dp at
        // density 2.0 gives 20.5, which becomes 20 px.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public int px2dip(Context context, float pxValue) {
        // The inverse conversion, rounded the same way. For example, 45 px at density 1.5 gives
        // 30.5, which becomes 30 dp.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


}
