/*
 * Pins two rules other tests lean on: how settings read when absent or empty, and that Pay before
 * login is refused without reaching the server.
 */
package com.elvovia.rh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravato.Play;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.v.ElvoViaVCParams;
import com.velvaro.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules the other tests rest on: the loaded settings, and the adapter's state order. */
@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    /** Callers test settings with isEmpty() and no null check: absent or empty reads as "". */
    @Test
    public void absentSettingReadsEmpty() {
        ElvoViaVCParams settings = ElvoViaVSDK.getInstance().getCHSYSParams();
        assertEquals("", settings.getString("noSuchSetting"));
        assertEquals("", settings.getString("toutiaoAppId"));
        // Numeric settings come back typed from the same loaded settings, as int and as long.
        assertEquals(1001, settings.getInt("ELVOVIA_APPID"));
        assertEquals(1000001L, settings.getLong("TapMedia_id"));
    }

    /** Pay after init but before login: code 2 (not inited) and no order on the server. */
    @Test
    public void payBeforeLoginIsRefused() throws Exception {
        Play play = new Play();
        play.init();
        play.game.Pay(6, "p1", "Gem", "ext", "cp-1", "r1", 3, "Hero", "s1", "S1", "0");
        // The short run lets any late callback or request arrive, so the exact list below also
        // rules out a second call.
        play.host.run(500);
        assertEquals("[onCallResult 2]", play.calls.toString());
        // No order is ever created on the server for a refused Pay.
        assertTrue(StubServer.requests("/api/createOrder.html").isEmpty());
    }
}
