/*
 * Builds a fresh game for each test: StubServer is started and reset, Unity's message log is
 * cleared, and MainActivity is created through Robolectric. init() must run before login() and
 * before any test reads calls, because init() swaps the SDK's overallCall for a recording proxy.
 * login() and await() wait on host.until for screens and Unity messages rather than on fixed
 * delays.
 */
package com.dravato;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.unity3d.player.UnityPlayer;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Test helper: the game activity as Unity drives it, with the server stand-in fresh. */
public final class Play {
    public final Host host = new Host(false);
    public final ActivityController<MainActivity> controller;
    /**
     * Tests call Unity's entry points, such as InitSDK, Login and Pay, on this activity directly.
     */
    public final MainActivity game;
    /** What reached MainActivity's IElvoViaOverallCallInter: "onCallResult 10", "onLogout"... */
    public final List<String> calls = new CopyOnWriteArrayList<>();

    public Play() {
        StubServer.start();
        StubServer.reset();
        UnityPlayer.clearSentMessages();
        // setup() takes the activity through create, start and resume, so it is in the foreground
        // before any SDK call.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        game = controller.get();
    }

    /** InitSDK as Unity calls it; then MainActivity's listener is wrapped to record its calls. */
    public void init() throws Exception {
        game.InitSDK("Unity");
        // The field is read only after onInitSuccess reaches Unity, so InitSDK has finished before
        // the listener is taken.
        host.until(() -> Host.unityGot("onInitSuccess"));
        // overallCall is private, so it is read by reflection. Renaming that field breaks every
        // test that calls init().
        Field field = ElvoViaVSDK.class.getDeclaredField("overallCall");
        field.setAccessible(true);
        Object inner = field.get(ElvoViaVSDK.getInstance());
        // The proxy records each call, then forwards it with the same arguments to the listener it
        // replaced, so the game still gets every event. Only onCallResult gets its first argument
        // appended; for example, result 10 is recorded as "onCallResult 10".
        ElvoViaVSDK.getInstance().setOverallCall((IElvoViaOverallCallInter) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IElvoViaOverallCallInter.class}, (p, m, a) -> {
                    calls.add(m.getName() + (m.getName().equals("onCallResult") ? " " + a[0] : ""));
                    return m.invoke(inner, a);
                }));
    }

    /** Login(), the one-click page's "account login", then quick register or a made account. */
    public void login(boolean register) {
        StubServer.setStatusIDC(0);
        // Without register, the account is created first so that the name and password typed below
        // match it.
        if (!register) {
            StubServer.createAccount("player1", "pass123");
        }
        game.Login();
        // The one-click page always opens first; its account-login view leads on to
        // SCCNewLoginActivity.
        click(await(LoginAuthActivity.class), "scc_ali_login_user_login");
        SCCNewLoginActivity page = await(SCCNewLoginActivity.class);
        if (register) {
            click(page, "scc_new_login_register");
            // Quick register shows a success dialog, and the login goes on only when its back
            // button is pressed.
            host.until(() -> ShadowDialog.getLatestDialog() instanceof SCCQuickRegisterSuccessDialog);
            Dialog done = ShadowDialog.getLatestDialog();
            done.findViewById(ResourceUtils.getId(game, "but_ch_reg_win_get_back")).performClick();
        } else {
            ((EditText) page.findViewById(ResourceUtils.getId(page, "scc_new_login_account"))).setText("player1");
            ((EditText) page.findViewById(ResourceUtils.getId(page, "scc_new_login_password"))).setText("pass123");
            click(page, "scc_new_login_account_btn");
        }
        // Both paths return only after Unity has received onLoginSuccess.
        host.until(() -> Host.unityGot("onLoginSuccess"));
    }

    /**
     * Waits until an activity of cls is on top of the host, then returns whatever host.top gives
     * at that moment.
     */
    public <T extends Activity> T await(Class<T> cls) {
        host.until(() -> host.top(cls) != null);
        return host.top(cls);
    }

    /**
     * Finds the view by resource name through ResourceUtils and clicks it. A name with no matching
     * view in the activity throws a NullPointerException.
     */
    public static void click(Activity activity, String id) {
        activity.findViewById(ResourceUtils.getId(activity, id)).performClick();
    }

    /** The floating button the SDK adds over the game's content after login. */
    public View floatView() {
        // Gives the last child of the content view. With one child or none it gives null, so a
        // lone view there is never taken for the button.
        ViewGroup content = game.findViewById(android.R.id.content);
        return content.getChildCount() < 2 ? null : content.getChildAt(content.getChildCount() - 1);
    }
}
