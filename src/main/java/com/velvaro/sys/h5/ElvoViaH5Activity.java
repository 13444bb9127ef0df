/*
 * Hosts an H5 game page in a WebView and builds its launch URL from device data. onCreate tries to
 * fetch the OAID, first synchronously and then through an async callback. It configures the
 * WebView and shows a progress dialog for four seconds. When the timer ends, it reads the base URL
 * from an assets properties file, appends the imei, oaid and model parameters, and loads it.
 * MyClient sends payment URLs to a separate pay activity and hands the Weixin and Alipay schemes
 * to their apps. Main-page load failures offer a reload, and back presses ask before exiting the
 * process.
 */
package com.velvaro.sys.h5;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;
import com.velvaro.sys.sdk.ElvoViaCenterSDK;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.utils.ResourceUtils;
import com.velvaro.sys.sdk.utils.SCC_GameCofigUtil;
import com.velvaro.sys.sdk.utils.UtilTools;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ElvoViaH5Activity extends Activity {

    private WebView mWebView;
    private CountDownTimer loadTimer;//计时器
    /**
     * Starts empty and is set by the synchronous lookup or later by the async callback. It is read
     * only once, when the timer finishes, so an OAID arriving after the four seconds is not in the
     * loaded URL.
     */
    private String cnOaid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception from the OAID lookup is caught and only shows a welcome toast, so setup of
        // the WebView still goes ahead with cnOaid left unchanged.
        try {
            //【必须】需要先注册，之后才能获取OAID
            DeviceIdentifier.register(ElvoViaVSDK.getInstance().getApplication());
            //同步获取OAID，可能为空字符串
            cnOaid = DeviceIdentifier.getOAID(ElvoViaH5Activity.this);
            if (cnOaid.isEmpty()) {
                //【可选】异步调用
                DeviceID.getOAID(this, new IGetter() {
                    @Override
                    public void onOAIDGetComplete(String oaid) {
                        cnOaid = oaid;
                        Log.e("SCC", "onOAIDGetComplete : " + cnOaid);
                    }

                    @Override
                    public void onOAIDGetError(Exception error) {
                        Log.e("SCC", "onOAIDGetError : " + error);
                    }

                });
            }
        } catch (Exception e) {
            Toast.makeText(ElvoViaH5Activity.this, "欢迎进入游戏", Toast.LENGTH_SHORT).show();
        }
        // 去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The layout and the WebView id are resolved by resource name at runtime rather than
        // through R constants.
        setContentView(ResourceUtils.getLayoutId(ElvoViaH5Activity.this, "activity_elvovia_h5"));

        mWebView = findViewById(ResourceUtils.getId(this, "elvovia_h5_wv"));
        mWebView.setWebViewClient(new MyClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setLoadWithOverviewMode(true);//设置html自适应屏幕比例
        mWebView.getSettings().setUseWideViewPort(true);//适应屏幕,布局调整
        mWebView.getSettings().setTextZoom(100);// 字体大小固定，不受系统字体大小影响
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);// 自适应
        mWebView.getSettings().setDomStorageEnabled(true);// 开启DOM存储

        ElvoViaManage.getInstance().showProgressDialog(ElvoViaH5Activity.this);
        //开始计时，结束后加载H5页面
        loadTimer = new CountDownTimer(4 * 1000, 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //每隔一秒调用一次
            }

            @Override
            public void onFinish() {
                //停止计时清空
                ElvoViaManage.getInstance().hideProgressDialog();
                String h5_url = getH5_url(ElvoViaH5Activity.this);
                // The parameters are joined with "&", so the configured H5URL needs its own query
                // part. Brand and model are concatenated with no separator, giving for example
                // "&model=XiaomiM2" when the brand is Xiaomi and the model is M2.
                h5_url += "&imei=" + UtilTools.getIMEI(ElvoViaH5Activity.this) + "&oaid=" + cnOaid
                        + "&model=" + Build.BRAND + Build.MODEL;
                mWebView.loadUrl(h5_url);
                Log.e("SCC", "h5_url : " + h5_url);
                // Nulling the field lets onDestroy skip cancelling a timer that has already
                // finished.
                if (loadTimer != null) {
                    loadTimer.cancel();
                    loadTimer = null;
                }
            }
        };
        loadTimer.start();


        //渠道相关
        ElvoViaCenterSDK.setSCActivity(ElvoViaH5Activity.this);
        // The channel and app ids are read from config as strings; a non-numeric value makes
        // parseInt throw and aborts onCreate.
        ElvoViaCenterSDK.setChannelId(Integer.parseInt(SCC_GameCofigUtil.get_ELVOVIA_Channel(this)));// 渠道id
        ElvoViaCenterSDK.setmAppId(Integer.parseInt(SCC_GameCofigUtil.get_ELVOVIA_APPID(this)));// app_id
        ElvoViaManage.getInstance().CheckGameVersion(ElvoViaH5Activity.this, new ElvoViaManage.OnCheckGameVersion() {
            @Override
            public void over() {
            }
        });

        ElvoViaManage.getInstance().ShowNotice("2");
    }

    /**
     * Reload retries the WebView's current URL, while close ends the whole process with
     * System.exit instead of just finishing the activity.
     */
    private void showReloadDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaH5Activity.this);
        builder.setTitle("网页加载失败");
        builder.setMessage("请进行网络检查是否连接正常后再进行重新加载");
        builder.setCancelable(true);
        builder.setPositiveButton("重新加载", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mWebView.reload();
            }
        });
        builder.setNegativeButton("关闭游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });
        builder.show();
    }

    class MyClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("https://pay.payhost.example/pay/toPay.do")) {
                Intent intent = new Intent(ElvoViaH5Activity.this, ElvoViaH5GameWebPayActivity.class);
                intent.putExtra("pay_url", url);
                startActivity(intent);
                // Returning true keeps the WebView from loading the pay URL too: it is paid in the
                // pay activity alone.
                return true;
            } else if (url.startsWith("weixin:")) {
                if (UtilTools.isWxInstall(ElvoViaH5Activity.this)) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url)));
                } else {
                    Toast.makeText(ElvoViaH5Activity.this, "请安装微信后再尝试支付", Toast.LENGTH_LONG).show();
                }
            } else if (url.startsWith("alipays:") || url.startsWith("alipay")) {
                if (UtilTools.checkAliPayInstalled(ElvoViaH5Activity.this)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return false;
            }
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The framework calls this only when the main page fails to load (from API 23 through
            // the default onReceivedError(WebView, WebResourceRequest, WebResourceError)).
            Log.d("jxp", "errorCode : " + errorCode + "-- description : " + description);
            showReloadDialog();
        }

        /**
         * This fires for subresources as well; only a main-frame HTTP error shows the reload
         * dialog, so a failing image or script does not interrupt play.
         */
        @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.d("jxp", "request.isForMainFrame() : " + request.isForMainFrame() + "--request ：" + request.toString()
                    + " --error : " + errorResponse.toString());
            if (request.isForMainFrame()) {
                showReloadDialog();
            }
        }
    }

    /**
     * Returns "" when the assets file cannot be opened or read, and null when it has no H5URL key,
     * because Properties.getProperty returns null for absent keys.
     */
    public static String getH5_url(Context context) {
        String H5_url = "";
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("developer_configs_elvovia.properties")) { //文件名
            properties.load(in);
            H5_url = properties.getProperty("H5URL");
            if ("".equals(H5_url)) {
                Log.i("jxp", "参数配置错误,appsecret获取失败");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return H5_url;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops onFinish from loading a URL into the WebView after the activity is
        // destroyed.
        if (loadTimer != null) {
            loadTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ElvoViaH5Activity.this);
        builder.setMessage("亲爱的主人，您确定要退出嘛~");
        builder.setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
                System.exit(0);
            }
        });
        builder.setPositiveButton("取消", null);
        builder.setCancelable(false);
        builder.show();
    }
}
