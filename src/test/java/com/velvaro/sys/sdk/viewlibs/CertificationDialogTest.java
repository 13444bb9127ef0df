/*
 * Logs in a newly created, uncertified account through the one-click page's account button and the
 * account login page, then works through the real-name dialog that holds back onLoginSuccess. fill
 * sets the name and id fields and presses confirm, so each bad pair is refused with a toast and
 * leaves the dialog up. The why link hides the dialog behind an explanation dialog whose back
 * button brings certification back. The contact link opens on top of it. A valid pair completes
 * the login and marks the server account certified.
 */
package com.velvaro.sys.sdk.viewlibs;

import static com.velvaro.sys.sdk.Views.view;
import static org.junit.Assert.*;

import android.app.*;
import android.widget.*;
import com.dravato.*;
import com.mobile.auth.gatewayauth.*;
import com.velvaro.stub.*;
import com.velvaro.sys.sdk.*;
import com.velvaro.sys.sdk.activity.*;
import com.velvaro.sys.sdk.dialog.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** An uncertified account's login (statusIDC 1) waits on the real-name dialog. */
@RunWith(RobolectricTestRunner.class)
public class CertificationDialogTest {
    @Test
    public void certificationReportsTheLogin() throws Exception {
        Play play = new Play();
        play.init();
        // Created after init and before Login, so the account exists when the form is sent.
        StubServer.createAccount("cert01", "pass123");
        play.game.Login();
        Play.click(play.await(LoginAuthActivity.class), "scc_ali_login_user_login");
        SCCNewLoginActivity page = play.await(SCCNewLoginActivity.class);
        Views.type(page, "scc_new_login_account", "cert01");
        Views.type(page, "scc_new_login_password", "pass123");
        Play.click(page, "scc_new_login_account_btn");
        play.host.until(() -> ShadowDialog.getLatestDialog() instanceof SCCCertificationDialogSCC);
        Dialog cert = ShadowDialog.getLatestDialog();
        assertFalse(Host.unityGot("onLoginSuccess"));
        // An empty name with a well-formed id is refused because of the name alone.
        fill(cert, "", "110101199003071234");
        assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
        // A nine-digit id is refused as malformed.
        fill(cert, "张三", "110101199");
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

        view(cert, "tv_cert_why").performClick();
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why instanceof SCCVersionAndAuthenticationDialogSCC && why.isShowing() && !cert.isShowing());
        view(why, "scc_version_authen_back").performClick();
        // cert is taken again from the latest dialog before checking that it shows once more.
        cert = ShadowDialog.getLatestDialog();
        assertTrue(cert instanceof SCCCertificationDialogSCC && cert.isShowing());

        view(cert, "tv_cert_want_contact").performClick();
        Dialog contact = ShadowDialog.getLatestDialog();
        // The contact dialog opens on top while cert stays showing.
        assertTrue(contact instanceof SCCCustomerCenterDialogSCC && contact.isShowing() && cert.isShowing());
        view(contact, "scc_customer_center_close").performClick();

        fill(cert, "张三", "110101199003071234");
        play.host.until(() -> Host.unityGot("onLoginSuccess"));
        // Success closes the certification dialog.
        assertFalse(cert.isShowing());
        assertEquals(true, StubServer.account("cert01").get("certified"));
    }

    private static void fill(Dialog d, String name, String id) {
        ((TextView) view(d, "et_account_name")).setText(name);
        ((TextView) view(d, "et_account_identitycard")).setText(id);
        view(d, "but_yh_confirm").performClick();
    }
}
