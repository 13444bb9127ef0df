/*
 * Follows a Tap login from the one-click page's Tap button to Unity's onLoginSuccess, then tests a
 * token refresh and a logout. The SCC login request must carry the Tap account's open id and the
 * kid of its access token. A NetworkClient refresh must return a token with a new kid, and a
 * profile fetch with the old token must fail. got collects both the refresh result and the fetch
 * result in order. MainActivity.LoginOut must then clear AccountManager.account and
 * SConsts.isTapLogin.
 */
package com.velvaro.sys.sdk.tap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravato.Host;
import com.dravato.MainActivity;
import com.dravato.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.internal.AccountManager;
import com.taptap.sdk.login.internal.bean.Profile;
import com.taptap.sdk.login.internal.net.HttpCallback;
import com.taptap.sdk.login.internal.net.NetworkClient;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.SConsts;
import com.velvaro.sys.sdk.LoginPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * The one-click page's Tap button -> TapFunction -> Tap token and profile (NetworkClient) -> SCC
 * TapTapLogin -> Unity onLoginSuccess; NetworkClient.refreshToken; LoginOut -> Tap logout.
 */
@RunWith(RobolectricTestRunner.class)
public class TapLoginTest {
    private final Host host = new Host(false);

    @Test
    public void tapButtonLogsInThroughTapTokenRefreshesAndLoginOutLogsOutOfTap() {
        LoginAuthActivity page = LoginPages.oneClick(host, "2");
        StubServer.setStatusIDC(0); // no real-name step in between
        page.findViewById(R.id.scc_ali_login_Tap).performClick();
        host.until(() -> Host.unityGot("onLoginSuccess"));
        assertTrue(page.isFinishing() && SConsts.isTapLogin);
        // thirdUserId must be the open id of the Tap account that AccountManager now holds.
        assertEquals(AccountManager.account.getOpenId(), StubServer.requests("/api/tapTapLogin.html").get(0).get("thirdUserId"));
        // the server verifies the login with Tap's access token, not the public union id
        assertEquals(AccountManager.account.getAccessToken().getKid(), StubServer.requests("/api/tapTapLogin.html").get(0).get("thirdToken"));

        // A refreshed token replaces the old one: a profile asked with the old one fails.
        AccessToken old = AccountManager.account.getAccessToken();
        NetworkClient client = new NetworkClient("security-tap-client", 0);
        List<Object> got = new ArrayList<>();
        // ArrayList.add always returns true, so both lambdas return Unit.INSTANCE, as the Kotlin
        // function types require.
        client.refreshToken(token -> got.add(token) ? Unit.INSTANCE : null, error -> got.add(error) ? Unit.INSTANCE : null);
        host.until(() -> got.size() == 1);
        // A different kid shows that the refresh issued a new token rather than returning the old
        // one.
        assertNotEquals(old.getKid(), ((AccessToken) got.get(0)).getKid());
        // The old token is passed in explicitly; its failure message becomes the second entry in
        // got.
        client.fetchProfile(old, new HttpCallback<Profile>() {
            @Override
            public void onSuccess(Profile profile) {
                got.add(profile);
            }

            @Override
            public void onFail(TapTapException exception) {
                got.add(exception.getMessage());
            }
        });
        host.until(() -> got.size() == 2);
        assertEquals("Fail to fetch profile", got.get(1));

        host.top(MainActivity.class).LoginOut();
        host.until(() -> Host.unityGot("onLogoutSuccess"));
        // LoginOut also clears the Tap account and the isTapLogin flag, not only the SCC session.
        assertNull(AccountManager.account);
        assertFalse(SConsts.isTapLogin);
    }
}
