/*
 * In-app browser that loads the address passed in the "urls" extra, keeps link navigation inside
 * the same WebView, and closes when the back image is tapped. The policy dialog's two agreement
 * links open it.
 */
package com.velvaro.sys.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.velvaro.sys.sdk.utils.ResourceUtils;

public class SCCWebViewActivity extends Activity {

    private WebView scc_activity_web;
    private String mPath;
    private ImageView scc_wv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The screen stays on while the page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(ResourceUtils.getLayoutId(this, "scc_activity_webview"));

        scc_wv_back = (ImageView) findViewById(ResourceUtils.getId(this, "scc_wv_back"));
        scc_wv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        scc_activity_web = (WebView) findViewById(ResourceUtils.getId(this, "scc_activity_web"));
        Intent intent = getIntent();
        // The caller's "urls" extra alone decides which page opens.
        mPath = intent.getStringExtra("urls");
        scc_activity_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation is only logged here; returning false keeps it in this WebView
                // instead of handing it to another app.
                Log.d("baizePay", "url: " + url);

                //返回false时由当前WebView继续加载该链接
                return false;
            }
        });
        // JavaScript and DOM storage are both enabled so that script-driven pages can run and keep
        // local data.
        scc_activity_web.getSettings().setJavaScriptEnabled(true);
        //设置JS脚本可以自动打开窗口
        scc_activity_web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        scc_activity_web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        //适应内容大小
        scc_activity_web.getSettings().setLoadWithOverviewMode(true);
        scc_activity_web.getSettings().setUseWideViewPort(true);
        // Fixing text zoom at 100 percent stops the page from following the system font scale.
        scc_activity_web.getSettings().setTextZoom(100);
        scc_activity_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        scc_activity_web.getSettings().setDomStorageEnabled(true);

        scc_activity_web.loadUrl(mPath);
    }
}
