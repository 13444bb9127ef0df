/*
 * Drives the type 2 one-click page and checks which value extra each exit hands to
 * SCCNewLoginActivity. The customer-service, user-login and phone-login buttons each close the
 * page with their own value, and so does the back press. ElvoViaManage.onSWLogin opens a new page
 * before each next step. A login tap without the tick raises the agreement alert; confirming it
 * leads to a fallback that carries no value.
 */
package com.velvaro.sys.sdk.ali;

import static com.velvaro.sys.sdk.LoginPages.closesTo;
import static com.velvaro.sys.sdk.LoginPages.opens;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.dravato.Host;
import com.dravato.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.velvaro.sys.sdk.LoginPages;
import com.velvaro.sys.sdk.ElvoViaManage;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Page type 2: the one-click page AliLoginConfig builds (its Tap button: TapLoginTest). */
@RunWith(RobolectricTestRunner.class)
public class AliLoginConfigTest {
    private final Host host = new Host(false);

    @Test
    public void buttonsLinksBackAndFallBackOpenAccountLogin() {
        LoginAuthActivity first = LoginPages.oneClick(host, "2");
        assertEquals(AliLoginConfig.getInstance().SCCSWLoginXieByYinSi,
                opens(host, () -> first.getPrivacyTwoView().performClick()).getIntent().getStringExtra("urls"));

        // Buttons and values are paired by index, so the two arrays must keep the same length and
        // order: the kefu button gives 6, user login 1 and phone login 5.
        int[] buttons = {R.id.scc_ali_login_kefu, R.id.scc_ali_login_user_login, R.id.scc_ali_login_phone_login};
        int[] values = {6, 1, 5};
        LoginAuthActivity page = first;
        for (int i = 0; i < buttons.length; i++) {
            // Copied into effectively final locals because the lambda can't capture the reassigned
            // page or the loop index.
            LoginAuthActivity p = page;
            int id = buttons[i];
            assertEquals(values[i], value(p, () -> p.findViewById(id).performClick()));
            // Each tap closes the page, so onSWLogin opens a new one for the next button and,
            // after the loop, for the back press.
            page = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().onSWLogin());
        }
        LoginAuthActivity back = page;
        assertEquals(1, value(back, back::onBackPressed)); // "700011"

        // Login tap without the tick: the agreement alert; confirming it tries the login, which
        // fails here (no carrier) and falls back to the account login page.
        LoginAuthActivity login = (LoginAuthActivity) opens(host, () -> ElvoViaManage.getInstance().onSWLogin());
        login.getLoginButton().performClick();
        // -1 is the default in value, so this fallback reaches the account login page without a
        // value extra.
        assertEquals(-1, value(login, () -> ShadowAlertDialog.getLatestAlertDialog()
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick()));
    }

    /** The "value" extra (-1 when absent) of the SCCNewLoginActivity the tap opens as it closes the page. */
    private int value(LoginAuthActivity page, Runnable tap) {
        return closesTo(host, page, SCCNewLoginActivity.class, tap).getIntent().getIntExtra("value", -1);
    }
}
