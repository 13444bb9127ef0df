/*
 * Shows a prompt dialog that cannot be cancelled, with a title and text set by setPromptType. Only
 * PROMPT_AUTHEN_URL has text here; any other type leaves whatever the layout shows. The back
 * button is the only way out: it dismisses the dialog and reopens certification through
 * ElvoViaManage.
 */
package com.velvaro.sys.sdk.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.utils.ResourceUtils;

/**
 * 提示弹框. PROMPT_AUTHEN_URL explains why real-name certification is asked for; its button goes
 * back to the certification dialog.
 */
public class SCCVersionAndAuthenticationDialogSCC extends SCCBaseDialog {

    public static final int PROMPT_AUTHEN_URL = 1;

    private TextView mTitle;
    private TextView mContent;

    public SCCVersionAndAuthenticationDialogSCC(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Neither an outside touch nor the back key closes it, so every exit passes through the
        // back button and reopens certification.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(ResourceUtils.getLayoutId(context, "scc_version_authen_dialog"));
        mTitle = (TextView) findViewById(ResourceUtils.getId(context, "scc_version_authen_title"));
        mContent = (TextView) findViewById(ResourceUtils.getId(context, "scc_version_authen_content"));
        findViewById(ResourceUtils.getId(context, "scc_version_authen_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The certification dialog was closed to show this one: the login waits on it.
                dismiss();
                ElvoViaManage.getInstance().showSCCCertification();
            }
        });
    }

    /**
     * Values other than PROMPT_AUTHEN_URL are ignored and change nothing.
     */
    public void setPromptType(int type) {
        if (type == PROMPT_AUTHEN_URL) {
            mTitle.setText("为什么要实名认证");
            mContent.setText("根据国家新闻出版署《关于防止未成年人沉迷网络游戏的通知》，网络游戏用户须使用有效身份信息进行实名注册。"
                    + "未成年用户的游戏时段和时长将受到限制。您的身份信息仅用于实名认证，我们会严格保密。");
        }
    }
}
