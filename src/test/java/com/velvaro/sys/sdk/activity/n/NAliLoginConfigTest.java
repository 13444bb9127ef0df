/*
 * Drives the type 3 one-click login page with the LoginPages helpers. Here opens runs an action
 * and returns the activity it started. closesTo runs an action, waits for the page to close and
 * returns the page that opened in its place. The privacy and customer-service links open their
 * pages. A login tap without the agreement tick shows a toast and keeps the page open. A ticked
 * login, the change button and the back press all fall back to LoginSccActivity. AlLogin reopens a
 * new page after each close, since the previous one has finished.
 */
package com.velvaro.sys.sdk.activity.n;

import static com.velvaro.sys.sdk.LoginPages.closesTo;
import static com.velvaro.sys.sdk.LoginPages.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dravato.Host;
import com.dravato.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.LoginPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Page type 3: the one-click page NAliLoginConfig builds. */
@RunWith(RobolectricTestRunner.class)
public class NAliLoginConfigTest {
    private final Host host = new Host(false);

    @Test
    public void buttonsLinksBackAndFallBackOpenLoginScc() {
        LoginAuthActivity page = LoginPages.oneClick(host, "3");
        // The urls extra must equal the service URL the config holds.
        assertEquals(NAliLoginConfig.getInstance().SCCSWLoginXieByService,
                opens(host, () -> page.getPrivacyOneView().performClick()).getIntent().getStringExtra("urls"));
        assertTrue(opens(host, () -> page.findViewById(R.id.sc_ali_slices).performClick()) instanceof SlicesSccActivity);

        page.getLoginButton().performClick(); // not ticked: "700002" refuses
        assertEquals("同意服务条款才可以登录", ShadowToast.getTextOfLatestToast());
        assertFalse(page.isFinishing());
        // Ticking the agreement lets the next login tap go on to the carrier attempt.
        page.getProtocolCheckBox().performClick();
        closesTo(host, page, LoginSccActivity.class, () -> page.getLoginButton().performClick()); // no carrier

        LoginAuthActivity change = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().AlLogin());
        closesTo(host, change, LoginSccActivity.class, () -> change.findViewById(R.id.sc_ali_change_fun).performClick());
        LoginAuthActivity back = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().AlLogin());
        closesTo(host, back, LoginSccActivity.class, back::onBackPressed); // "700011"
    }
}
