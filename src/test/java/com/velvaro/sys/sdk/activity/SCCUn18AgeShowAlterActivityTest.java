/*
 * Launches the under-18 page directly with value, title and msg extras after an adult account has
 * logged in, then presses its buttons. page builds each intent from the top MainActivity and
 * launches it through Host. Value 3 sends the play-time check and closes the page. Value 2 opens
 * the certification dialog while the page finishes. The switch-user button sets
 * SConsts.H5WebViewLoginout. The last launch leaves out the title extra to show that the message
 * is still filled in.
 */
package com.velvaro.sys.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dravato.Host;
import com.dravato.MainActivity;
import com.dravato.R;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.LoginPages;
import com.velvaro.sys.sdk.viewlibs.SCCCertificationDialogSCC;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The under-18 page's main button for "value" 3 (play-time check passes: page closes) and 2
 * (real-name certification), and its switch-user button. Values 0 and others, and a refused check,
 * end in System.exit: not run here.
 */
@RunWith(RobolectricTestRunner.class)
public class SCCUn18AgeShowAlterActivityTest {
    private final Host host = new Host(false);

    @Test
    public void checkAgainCertifyAndSwitchUser() throws Exception {
        MainActivity game = LoginPages.savedCertified(host, "110101199001010011"); // an adult
        game.Login();
        // The login must report onLoginSuccess before any page is launched over MainActivity.
        host.until(() -> Host.unityGot("onLoginSuccess"));

        SCCUn18AgeShowAlterActivity check = page(3);
        assertEquals("未成年提示", ((TextView) check.findViewById(R.id.scc_activity_un_18_title)).getText().toString());
        check.findViewById(R.id.scc_activity_un_18_btn).performClick();
        host.until(check::isFinishing);
        // Exactly one request shows that the click sent the check once.
        assertEquals(1, StubServer.requests("/api/un18CheckTime.html").size());

        SCCUn18AgeShowAlterActivity certify = page(2);
        certify.findViewById(R.id.scc_activity_un_18_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SCCCertificationDialogSCC);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The page is already finishing while the certification dialog stays up.
        assertTrue(certify.isFinishing());

        // Value 0 is used here because only the switch-user button is pressed; the main button,
        // which would exit, is never touched.
        SCCUn18AgeShowAlterActivity exit = page(0);
        exit.findViewById(R.id.scc_activity_un_18_switch_user).performClick();
        assertTrue(SConsts.H5WebViewLoginout);
        assertTrue(exit.isFinishing());

        // started with no title: the page opens with its message
        Intent untitled = new Intent(host.top(MainActivity.class), SCCUn18AgeShowAlterActivity.class)
                .putExtra("value", 3).putExtra("msg", "防沉迷");
        TextView msg = host.launch(SCCUn18AgeShowAlterActivity.class, untitled).findViewById(R.id.scc_activity_un_18_msg);
        assertEquals("防沉迷", msg.getText().toString());
    }

    /**
     * Every page gets the same title and msg, so only value changes what the main button does.
     */
    private SCCUn18AgeShowAlterActivity page(int value) {
        Intent intent = new Intent(host.top(MainActivity.class), SCCUn18AgeShowAlterActivity.class)
                .putExtra("value", value).putExtra("title", "未成年提示").putExtra("msg", "防沉迷");
        return host.launch(SCCUn18AgeShowAlterActivity.class, intent);
    }
}
