/*
 * Runs one game through init, a quick-register login and a payment whose page is closed unpaid,
 * then checks what reaches the Toutiao reporting classes. The kept order is checked on the server
 * when the activity resumes. While unpaid it stays in ElvoViaTTPayManage's list. After markPaid,
 * the next resume reports the purchase and empties the list.
 */
package com.dravato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.game.GameReportHelper;
import com.elvovia.rh.sdk.n.tt.ElvoViaTTPayManage;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.h5.ElvoViaH5GameWebPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Toutiao reporting with toutiaoAppId / toutiaoChannel set; the kept order stays while unpaid, leaves once paid. */
@RunWith(RobolectricTestRunner.class)
public class ToutiaoTest {
    @Test
    public void registerAndPaidOrderAreReported() throws Exception {
        Play play = new Play();
        // Both settings are placed before init, because the AppLog init asserted below carries
        // them as aid and channel.
        Host.setting("toutiaoAppId", "tt-app");
        Host.setting("toutiaoChannel", "tt-channel");
        play.init();
        assertTrue(AppLog.calls().toString().contains("init(InitConfig(aid=tt-app, channel=tt-channel"));
        assertEquals("[init(AppLog)]", BDConvert.calls().toString());

        play.login(true);
        play.host.until(() -> GameReportHelper.events().contains("onEventRegister(wechat, true)"));

        // "tt-1" is the order id that markPaid later marks as paid on the server.
        play.game.Pay(6, "p1", "Gem", "ext", "tt-1", "r1", 3, "Hero", "s1", "S1", "0");
        Play.click(play.await(ElvoViaH5GameWebPayActivity.class), "elvovia_pay_close");
        // Closing the pay page yields result 11 through the recorded listener.
        play.host.until(() -> play.calls.contains("onCallResult 11"));
        play.host.run(6000); // the first check of kept orders comes 6 s after init
        int asked = StubServer.requests("/pay/getPayState.html").size();
        // asked was taken first, so the wait below needs a getPayState request caused by this
        // pause and resume, not by the timed check.
        play.controller.pause().resume();
        play.host.until(() -> StubServer.requests("/pay/getPayState.html").size() > asked);
        play.host.run(500);
        // Still exactly one kept order: the unpaid check leaves it in place.
        assertEquals(1, ElvoViaTTPayManage.getInstance().getOrderList(play.game).size());

        StubServer.markPaid("tt-1");
        play.controller.pause().resume();
        play.host.until(() -> GameReportHelper.events().contains("onEventPurchase(gift, Gem, 商品ID, 1, wechat, ¥, true, 6)"));
        assertTrue(ElvoViaTTPayManage.getInstance().getOrderList(play.game).isEmpty());
        // Two events in all, the register and the purchase, so the unpaid checks reported nothing.
        assertEquals(2, GameReportHelper.events().size());
    }
}
