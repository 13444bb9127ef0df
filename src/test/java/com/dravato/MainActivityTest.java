/*
 * Drives MainActivity the way Unity does, through Play, and checks what comes back: the init
 * message sent to Unity, the exit dialog opened by the back key and by exitGame, and the reward-ad
 * flow against StubServer. Each test builds its own Play, which starts and resets StubServer and
 * clears Unity's message log. Assertions on sentMessages and on server requests therefore see only
 * that test's traffic.
 */
package com.dravato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.elvovia.rh.sdk.p.ElvoViaVAD;
import com.elvovia.rh.sdk.vw.SCGameExitDialog;
import com.unity3d.player.UnityPlayer;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The game activity before any login, as Unity drives it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void initSdkReachesUnity() throws Exception {
        new Play().init();
        // The whole list is compared, not just its contents, so any other message sent to Unity
        // during init fails the test.
        assertEquals("[Unity.onInitSuccess(初始化成功)]", UnityPlayer.sentMessages().toString());
    }

    /** Back key and exitGame: the exit dialog; cancel keeps the game (onCancelQuit). */
    @Test
    public void backAndExitGameAskBeforeQuitting() throws Exception {
        Play play = new Play();
        play.init();
        // The back key and exitGame must each open the exit dialog on their own. Cancelling
        // between them leaves nothing showing, so the second cancelExitDialog checks a dialog that
        // exitGame opened.
        play.game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        cancelExitDialog();
        play.game.exitGame();
        cancelExitDialog();
        // calls holds only what reached the wrapped listener after init(). Each entry is the
        // listener method's own name, so "onKeyDowns" is recorded as the method is named. Each
        // cancel adds one onCancelQuit.
        assertEquals(Arrays.asList("onKeyDowns", "onCancelQuit", "onCancelQuit"), play.calls);
    }

    /**
     * Takes the newest dialog Robolectric recorded and requires it to be the SDK exit dialog and
     * showing. It then presses the cancel view, found by resource name, and requires the dialog to
     * have closed.
     */
    private static void cancelExitDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SCGameExitDialog && dialog.isShowing());
        dialog.findViewById(ResourceUtils.getId(dialog.getContext(), "scc_xxnotice_btn_cancel")).performClick();
        assertTrue(!dialog.isShowing());
    }

    /**
     * giveClick -> the ad plays -> the props are given on the server -> regSucc; both over
     * https. A refused click or a reply that is not JSON fails the ad.
     */
    @Test
    public void rewardAdGivesProps() throws Exception {
        Play play = new Play();
        play.init();
        List<String> heard = showAd("ad-1");
        // The wait is for both callbacks; the assertion below also fixes their order, regClose
        // before regSucc.
        play.host.until(() -> heard.size() == 2);
        assertEquals(Arrays.asList("regClose", "regSucc ad-1"), heard);
        // "12" is the third ShowAD argument and reaches the click request as adId; the order id
        // passed first reaches giveProps as cpOrderID.
        assertEquals("12", StubServer.requests("/stimulate/giveClick.html").get(0).get("adId"));
        assertEquals("ad-1", StubServer.requests("/stimulate/giveProps.html").get(0).get("cpOrderID"));
        assertFalse(StubServer.reachedOverPlainHttp("/stimulate/giveClick.html"));
        assertFalse(StubServer.reachedOverPlainHttp("/stimulate/giveProps.html"));

        // An empty order id is refused with a single regfail carrying the SDK's message, and
        // nothing else is heard.
        List<String> refused = showAd("");
        play.host.until(() -> !refused.isEmpty());
        assertEquals("[regfail 缺少订单号]", refused.toString());
        // breakPath spoils giveClick for the rest of the test, so ad-2 must end in a regfail. Only
        // its prefix is checked, because the message text is not fixed here.
        StubServer.breakPath("/stimulate/giveClick.html");
        List<String> broken = showAd("ad-2");
        play.host.until(() -> !broken.isEmpty());
        assertTrue(broken.toString(), broken.get(0).startsWith("regfail "));
    }

    /**
     * Starts an ad for cpOrderID with the fixed values "10001" and "12" and returns the list the
     * listener fills. A CopyOnWriteArrayList lets callbacks add to it while the test polls it
     * through host.until.
     */
    private static List<String> showAd(String cpOrderID) {
        List<String> heard = new CopyOnWriteArrayList<>();
        ElvoViaVAD.getInstance().ShowAD(cpOrderID, "10001", "12", new ElvoViaVAD.OnAdListener() {
            public void regSucc(String orderId) {
                heard.add("regSucc " + orderId);
            }

            public void regfail(String orderId, String msg) {
                heard.add("regfail " + msg);
            }

            public void regClose() {
                heard.add("regClose");
            }
        });
        return heard;
    }
}
