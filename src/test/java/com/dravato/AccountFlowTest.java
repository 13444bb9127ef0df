/*
 * Robolectric tests of a logged-in player's account, lifecycle, pay and role flows. Each test
 * starts from a fresh Play that has run init and login, and drives the game through play.game as
 * Unity would. It then waits with play.host.until for Unity messages or for the calls Play
 * records. StubServer answers the SDK's posts, and tests change its state mid-test to steer
 * outcomes.
 */
package com.dravato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;

import com.elvovia.fuses.sdk.ElvoViaCenterApplications;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.h5.ElvoViaH5GameWebPayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/** Flows of a logged-in player, each from MainActivity's methods as Unity calls them. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowTest {
    private Play play;

    @Before
    public void logIn() throws Exception {
        play = new Play();
        play.init();
        play.login(false);
    }

    /** The SDK's login is static: leave none behind for the next test in this JVM. */
    @After
    public void close() {
        com.velvaro.sys.sdk.ElvoViaCenterSDK.doLogout();
        // Destroys the game activity, so the next test starts with none running.
        play.controller.pause().stop().destroy();
    }

    /** The app's events reach the plug-in; stop hides the floating button, resume shows it. */
    @Test
    public void lifecycleReachesTheSdk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The application plug-in must be registered with the running Application instance itself.
        assertSame(app, ElvoViaVSDK.getInstance().getApplication());
        // appPlugin is private, so reflection reads it to check which plug-in was installed.
        Field plugin = ElvoViaVSDK.class.getDeclaredField("appPlugin");
        plugin.setAccessible(true);
        assertTrue(plugin.get(ElvoViaVSDK.getInstance()) instanceof ElvoViaCenterApplications);
        // These two calls assert nothing; they must only reach the plug-in without throwing.
        app.onTrimMemory(Application.TRIM_MEMORY_UI_HIDDEN);
        app.onLowMemory();

        assertEquals(View.VISIBLE, play.floatView().getVisibility());
        play.controller.pause().stop();
        assertEquals(View.GONE, play.floatView().getVisibility());
        play.controller.restart().resume();
        assertEquals(View.VISIBLE, play.floatView().getVisibility());
    }

    @Test
    public void loginOutTellsUnity() {
        play.game.LoginOut();
        play.host.until(() -> Host.unityGot("onLogoutSuccess"));
        assertTrue(play.calls.contains("onLogout"));
        // Logout must also empty MainActivity.suid.
        assertEquals("", MainActivity.suid);
    }

    /** Floating button -> "switch account". */
    @Test
    public void switchAccountFromTheFloatingButton() {
        play.floatView().performClick();
        // Item 1 of the floating button's menu is the switch-account entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        play.host.until(() -> Host.unityGot("onLogoutSuccess"));
        assertTrue(play.calls.contains("onSwitchoverAccount"));
    }

    /** 11 while the order is unpaid, 10 once paid. */
    @Test
    public void payResultFollowsTheOrderState() {
        // Closing the pay page while order cp-1 is still unpaid must report 11.
        play.game.Pay(6, "p1", "Gem", "ext", "cp-1", "r1", 3, "Hero", "s1", "S1", "0");
        Play.click(play.await(ElvoViaH5GameWebPayActivity.class), "elvovia_pay_close");
        play.host.until(() -> play.calls.contains("onCallResult 11"));

        play.game.Pay(6, "p1", "Gem", "ext", "cp-2", "r1", 3, "Hero", "s1", "S1", "0");
        ElvoViaH5GameWebPayActivity page = play.await(ElvoViaH5GameWebPayActivity.class);
        // Marking cp-2 paid before the page closes makes the order-state check return paid.
        StubServer.markPaid("cp-2");
        Play.click(page, "elvovia_pay_close");
        play.host.until(() -> play.calls.contains("onCallResult 10"));
        // Exactly one 10 means the paid result is reported once, not repeated.
        assertEquals(1, play.calls.stream().filter(c -> c.equals("onCallResult 10")).count());
    }

    /** 25 when the server takes the role, 26 when it refuses (session gone). */
    @Test
    public void roleReport() {
        // StubServer keeps the last role form posted, so its fields can be checked against what
        // the game passed.
        play.game.RequestUpdateRole(7, "S7", "Hero", "r1", "", "5", 2);
        play.host.until(() -> play.calls.contains("onCallResult 25"));
        assertEquals("Hero", StubServer.lastRole().get("roleName"));
        assertEquals("5", StubServer.lastRole().get("level"));

        // reset drops the server's session, so the next report is refused and 26 follows.
        StubServer.reset();
        play.game.RequestUpdateRole(7, "S7", "Hero", "r1", "", "6", 3);
        play.host.until(() -> play.calls.contains("onCallResult 26"));
    }
}
