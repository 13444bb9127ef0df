/*
 * Launches ElvoViaH5Activity on a Host and drives its WebView through the client Robolectric
 * recorded. It covers the delayed first load, pay links sent to ElvoViaH5GameWebPayActivity or to
 * an installed payment app, the reload offered on load errors, and the quit dialog. The steps
 * share one activity and web view, so they run as a single test in this order.
 */
package com.velvaro.sys.h5;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.os.*;
import android.webkit.*;
import java.lang.reflect.Proxy;
import com.dravato.*;
import com.velvaro.stub.*;
import com.velvaro.sys.sdk.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The H5 game shell. */
@RunWith(RobolectricTestRunner.class)
public class ElvoViaH5ActivityTest {
    @Test
    public void loadsGameHandlesPayLinksReloadAndQuit() {
        StubServer.start();
        StubServer.reset();
        Host host = new Host(false);
        ElvoViaH5Activity h5 = host.launch(ElvoViaH5Activity.class, new Intent());
        WebView web = (WebView) Views.view(h5, "elvovia_h5_wv");
        // Nothing is loaded after 3 s, and the URL is there after 4.5 s, so the first load happens
        // between those two points.
        host.run(3000);
        assertNull(shadowOf(web).getLastLoadedUrl());
        host.run(1500);
        // imei and oaid come out empty here, and model is Build.BRAND joined to Build.MODEL with
        // no separator.
        assertEquals("http://sdk.vendor.example/h5/game.html?gameId=1001&imei=&oaid=&model=" + Build.BRAND + Build.MODEL,
                shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        String pay = "https://pay.payhost.example/pay/toPay.do?orderId=42";
        // true means the web view never loads the pay URL itself; the URL reaches the pay page
        // intact as pay_url.
        assertTrue(client.shouldOverrideUrlLoading(web, pay)); // paid in the pay page alone
        Intent payPage = app.getNextStartedActivity();
        assertEquals(ElvoViaH5GameWebPayActivity.class.getName(), payPage.getComponent().getClassName());
        assertEquals(pay, payPage.getStringExtra("pay_url"));

        // Weixin and Alipay links: their apps when installed, never the web view.
        String wx = "weixin://wap/pay?x=1";
        // With no app installed, the link is still consumed and a toast asks for the app. The null
        // check below shows that neither link started an activity.
        assertTrue(client.shouldOverrideUrlLoading(web, wx));
        assertEquals("请安装微信后再尝试支付", ShadowToast.getTextOfLatestToast());
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?x=1"));
        assertNull(app.getNextStartedActivity());
        PackageInfo weixin = new PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Once com.tencent.mm is installed, the same link starts an activity whose data is the
        // link itself.
        shadowOf(h5.getPackageManager()).installPackage(weixin);
        assertTrue(client.shouldOverrideUrlLoading(web, wx));
        assertEquals(wx, app.getNextStartedActivity().getDataString());

        // The page failing to load offers a reload.
        client.onReceivedHttpError(web, mainFrameRequest(), new WebResourceResponse("text/html", "utf-8", 500, "error", null, null));
        // The dialog's positive button reloads, and the reload is counted after 50 ms.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(50);
        assertEquals(1, shadowOf(web).getReloadInvocations());
        AlertDialog httpError = ShadowAlertDialog.getLatestAlertDialog();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", "http://sdk.vendor.example/h5/game.html");
        // A second, network-level error must raise a new dialog, not reuse the one from the HTTP
        // error.
        assertNotSame(httpError, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("网页加载失败", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        // Back asks whether to quit; 取消 keeps the game (the other button calls System.exit).
        h5.onBackPressed();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("亲爱的主人，您确定要退出嘛~", shadowOf(quit).getMessage());
        // Here BUTTON_POSITIVE is the 取消 button, so the dialog closes and the activity is not
        // finishing.
        quit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.run(50);
        assertFalse(quit.isShowing() || h5.isFinishing());
    }

    /**
     * Builds a WebResourceRequest as a dynamic proxy, since it is an interface. isForMainFrame
     * returns true and every other method returns null, so only that method is meant to be called.
     */
    private static WebResourceRequest mainFrameRequest() {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("isForMainFrame") ? true : null);
    }
}
