/*
 * Shows the order's pay page in a WebView with JavaScript and DOM storage on, and sends wallet-app
 * links to their apps instead of loading them. Closing the page, by its close button or any other
 * finish, runs the one-shot onPayPageClosed callback once so the caller can check the order.
 */
package com.velvaro.sys.h5;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.UtilTools;

/**
 * 支付页面: loads the "pay_url" extra. Weixin and Alipay links go to their apps.
 */
public class ElvoViaH5GameWebPayActivity extends Activity {

    /**
     * Run once when the page closes; ElvoViaCenterSDK.doPay sets it before opening the page, to ask
     * the order's state. The H5 game opens the page without it.
     */
    public static Runnable onPayPageClosed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId(this, "elvovia_activity_pay"));
        WebView webView = (WebView) findViewById(ResourceUtils.getId(this, "elvovia_pay_wv"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("weixin:")) {
                    if (UtilTools.isWxInstall(ElvoViaH5GameWebPayActivity.this)) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } else {
                        Toast.makeText(ElvoViaH5GameWebPayActivity.this, "请安装微信后再尝试支付", Toast.LENGTH_LONG).show();
                    }
                } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                    if (UtilTools.checkAliPayInstalled(ElvoViaH5GameWebPayActivity.this)) {
                        // The catch keeps the page open when no installed app accepts the alipay
                        // link.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    return false;
                }
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pay_url"));
        findViewById(ResourceUtils.getId(this, "elvovia_pay_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // The field is cleared before the callback runs. A second finish, or a later page opened
        // without a callback, therefore never repeats the same order check.
        Runnable closed = onPayPageClosed;
        onPayPageClosed = null;
        if (closed != null) {
            closed.run();
        }
    }
}
