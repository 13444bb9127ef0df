/*
 * Logs in a saved, certified minor and checks that the play-time request follows. While the server
 * lets minors play, no alert and no logout appear. After logout, a check started by hand is
 * refused by the server. That refusal shows an alert, and only its positive button passes the
 * server message to the listener's onFailure.
 */
package com.velvaro.sys.sdk.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;

import com.dravato.Host;
import com.dravato.MainActivity;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.LoginPages;
import com.velvaro.sys.sdk.listener.SCCUn18AgeAstrictListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The play-time check after a minor logs in, and its refusal (SCCUn18AgeShowAlterDialog). */
@RunWith(RobolectricTestRunner.class)
public class SCCUn18CheckSNTastTest {
    private final Host host = new Host(false);

    @Test
    public void minorLoginIsCheckedAndARefusedCheckShowsTheDialog() throws Exception {
        MainActivity game = LoginPages.savedCertified(host, "110101201501010011"); // born 2015
        // Minors are allowed to play at this time, so the check passes and no dialog should
        // follow.
        StubServer.setMinorsMayPlay(true);
        game.Login();
        host.until(() -> Host.unityGot("onLoginSuccess") && StubServer.requests("/api/un18CheckTime.html").size() == 1);
        // The host runs a further 500 so that a late dialog or logout would be caught by the
        // asserts below.
        host.run(500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog()); // may keep playing
        assertFalse(Host.unityGot("onLogoutSuccess"));

        // A check the server refuses (here: no session any more) shows the dialog; OK tells the listener.
        game.LoginOut();
        host.until(() -> Host.unityGot("onLogoutSuccess"));
        String[] refused = new String[1];
        // Built directly with a null second argument; only onFailure matters here, and onSuccess
        // is left empty.
        new SCCUn18CheckSNTast(game, null, new SCCUn18AgeAstrictListener() {
            @Override
            public void onSuccess(String msg) {
            }

            @Override
            public void onFailure(String msg) {
                refused[0] = msg;
            }
        }).start();
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The listener hears of the refusal only after the alert's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until(() -> refused[0] != null);
        assertEquals("请先登录", refused[0]);
    }
}
