/*
 * Drives the type 4 one-click page with the same LoginPages helpers as type 3. The second privacy
 * link and the slices button open their pages. A ticked login tap, the change button and the back
 * press each close the page and land on LoginActivity. ElvoViaManage.Login reopens a new page
 * after each close.
 */
package com.velvaro.sys.sdk.activity.nn;

import static com.velvaro.sys.sdk.LoginPages.closesTo;
import static com.velvaro.sys.sdk.LoginPages.opens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dravato.Host;
import com.dravato.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.LoginPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page type 4: the one-click page NNAliLoginConfig builds. */
@RunWith(RobolectricTestRunner.class)
public class NNAliLoginConfigTest {
    private final Host host = new Host(false);

    @Test
    public void buttonsLinksBackAndFallBackOpenLogin() {
        LoginAuthActivity page = LoginPages.oneClick(host, "4");
        // Type 4 checks the second privacy link, which carries the YinSi URL.
        assertEquals(NNAliLoginConfig.getInstance().SCCSWLoginXieByYinSi,
                opens(host, () -> page.getPrivacyTwoView().performClick()).getIntent().getStringExtra("urls"));
        assertTrue(opens(host, () -> page.findViewById(R.id.nn_ali_slices).performClick()) instanceof SlicesActivity);
        // The box is ticked before the first login tap, so the unticked refusal is not exercised
        // for this type.
        page.getProtocolCheckBox().performClick();
        closesTo(host, page, LoginActivity.class, () -> page.getLoginButton().performClick()); // no carrier

        // This page type is reopened through ElvoViaManage.Login rather than AlLogin.
        LoginAuthActivity change = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().Login());
        closesTo(host, change, LoginActivity.class, () -> change.findViewById(R.id.nn_ali_change_fun).performClick());
        LoginAuthActivity back = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().Login());
        closesTo(host, back, LoginActivity.class, back::onBackPressed); // "700011"
    }
}
