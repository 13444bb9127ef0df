/*
 * Walks Unity's Login() through the SDK's login screens against StubServer. It covers account
 * login with certification, quick login of a saved account, quick register with a forced phone
 * bind, phone-code login with several accounts on one phone, closing the login page, and the rules
 * for minors. Each test starts from init with loginPageType 2 and bindPhone 0, and may change
 * either before its own Login(). Accounts made through server() go straight to the server over
 * HTTP, so the game learns of them only by logging in.
 */
package com.velvaro.sys.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dravato.Host;
import com.dravato.Play;
import com.dravato.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.unity3d.player.UnityPlayer;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.activity.SCCBindPhoneActivity;
import com.velvaro.sys.sdk.activity.SCCNewLoginActivity;
import com.velvaro.sys.sdk.activity.SCCPermissionsActivity;
import com.velvaro.sys.sdk.activity.SCCUn18AgeShowAlterActivity;
import com.velvaro.sys.sdk.activity.n.LoginSccActivity;
import com.velvaro.sys.sdk.activity.nn.LoginActivity;
import com.velvaro.sys.sdk.dialog.SCCQuickRegisterSuccessDialog;
import com.velvaro.sys.sdk.viewlibs.SCCCertificationDialogSCC;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Unity's Login() after InitSDK, through the login pages the SDK opens. */
@RunWith(RobolectricTestRunner.class)
public class LoginFromUnityTest {
    /**
     * Built anew for each test by startGame.
     */
    private Play play;
    private Host host;

    @Before
    public void startGame() throws Exception {
        // These settings go in before Play is built and inited. Tests that need other values set
        // them after init, before Login().
        Host.setting("loginPageType", "2");
        Host.setting("bindPhone", "0");
        play = new Play();
        play.init();
        host = play.host;
    }

    /** Unity's Login(): the one-click page opens first; its view `button` leads to `page`. */
    private <T extends Activity> T login(String button, Class<T> page) {
        play.game.Login();
        Play.click(play.await(LoginAuthActivity.class), button);
        // When the given button does not lead to page, this wait never sees it on top.
        return play.await(page);
    }

    /** Waits for the n-th onLoginSuccess Unity gets and returns its JSON. */
    private JSONObject loginSuccess(int n) throws Exception {
        // Counting onLoginSuccess messages lets a test tell a second login from the first. skip(n
        // - 1) picks the n-th in send order, and its arg is parsed as JSON.
        host.until(() -> UnityPlayer.sentMessages().stream().filter(m -> m.method.equals("onLoginSuccess")).count() >= n);
        return new JSONObject(UnityPlayer.sentMessages().stream()
                .filter(m -> m.method.equals("onLoginSuccess")).skip(n - 1).findFirst().get().arg);
    }

    /**
     * The view with that id must be an EditText, or the cast throws.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** A request from another device; returns the answer's data. */
    private static JSONObject server(String path, String... params) throws Exception {
        // params are name, value pairs; for example ("mobile", "138…", "vcode", "1") becomes
        // mobile=138…&vcode=1. Values are URL-encoded as UTF-8, names are not, and an odd count
        // throws on the last name.
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://sdk.vendor.example/api/" + path).openConnection();
        // setDoOutput makes the request a POST with the form as its body.
        c.setDoOutput(true);
        c.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Gives the reply's "data" object, or null when the reply has none.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
    }

    /** An account made elsewhere earlier; returns a session token. */
    private static String account(String name) throws Exception {
        StubServer.createAccount(name, "pass123");
        // Logs in with the same fixed password createAccount set, so the token belongs to this
        // account.
        return server("login.html", "userName", name, "password", "pass123").getString("token");
    }

    @Test
    public void aMinorCertifiedAtLoginIsLoggedOutWhenPlayTimeIsOver() throws Exception {
        StubServer.createAccount("kid02", "pass123");
        SCCNewLoginActivity page = login("scc_ali_login_user_login", SCCNewLoginActivity.class);
        View root = page.getWindow().getDecorView();
        type(root, R.id.scc_new_login_account, "kid02");
        type(root, R.id.scc_new_login_password, "pass123");
        // The password matches, so the flow goes on to the certification dialog instead of
        // failing.
        page.findViewById(R.id.scc_new_login_account_btn).performClick();
        host.until(() -> ShadowDialog.getLatestDialog() instanceof SCCCertificationDialogSCC);
        View cert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(cert, R.id.et_account_name, "李四");
        type(cert, R.id.et_account_identitycard, "110101201501011234");
        // The name and card number entered here are what lead to the play-time refusal awaited
        // below.
        cert.findViewById(R.id.but_yh_confirm).performClick();
        // the play-time check refuses: SCCUn18AgeShowAlterDialog ("提示"), then its OK logs out
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "提示".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        // The refusal ends in a logout sent to Unity, not a login success.
        host.until(() -> Host.unityGot("onLogoutSuccess"));
    }

    @Test
    public void accountLoginCertifiesThenTheSavedAccountLogsInQuickly() throws Exception {
        int uid = StubServer.createAccount("amy01", "pass123");
        SCCNewLoginActivity page = login("scc_ali_login_user_login", SCCNewLoginActivity.class);
        // The permissions screen opens on the way to the login page.
        assertTrue(host.opened.contains(SCCPermissionsActivity.class.getName()));

        View root = page.getWindow().getDecorView();
        type(root, R.id.scc_new_login_account, "amy01");
        // A wrong password first: Unity gets onLoginFailed and a toast, and the page stays open so
        // the same fields can be typed again.
        type(root, R.id.scc_new_login_password, "wrong");
        page.findViewById(R.id.scc_new_login_account_btn).performClick();
        host.until(() -> Host.unityGot("onLoginFailed"));
        assertEquals("提示:密码错误", ShadowToast.getTextOfLatestToast());

        type(root, R.id.scc_new_login_password, "pass123");
        page.findViewById(R.id.scc_new_login_account_btn).performClick();
        host.until(() -> ShadowDialog.getLatestDialog() instanceof SCCCertificationDialogSCC);
        View cert = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(cert, R.id.et_account_name, "张三");
        type(cert, R.id.et_account_identitycard, "110101199001011234");
        // Nothing reaches Unity until certification is confirmed.
        assertFalse(Host.unityGot("onLoginSuccess"));
        cert.findViewById(R.id.but_yh_confirm).performClick();
        JSONObject user = loginSuccess(1);
        // userId is the uid createAccount returned, and userName is the typed account.
        assertEquals(String.valueOf(uid), user.getString("userId"));
        assertEquals("amy01", user.getString("userName"));
        // The server now records the account as certified.
        assertEquals(true, StubServer.account("amy01").get("certified"));

        // the next login: the saved account logs in by itself (quick-login dialog)
        play.game.Login();
        // The second Login() needs no input: the account saved by the first login is used, and
        // Unity gets the same JSON as before.
        assertEquals(user.toString(), loginSuccess(2).toString());
        // The bind-phone screen never opened, since bindPhone is 0 for this test.
        assertFalse(host.opened.contains(SCCBindPhoneActivity.class.getName()));

        // the game closed within the quick-login dialog's 3 s countdown: nothing logs in
        int verified = StubServer.requests("/api/tokenVerify.html").size();
        play.game.Login();
        host.run(1000);
        // After 1 s the quick-login dialog is still present, within its countdown.
        assertNotNull(play.game.getFragmentManager().findFragmentByTag("SCCQuickLoginDialog"));
        // Destroying the activity inside the countdown; after 3 s more, no new tokenVerify request
        // may appear.
        play.controller.pause().stop().destroy();
        host.run(3000);
        assertEquals(verified, StubServer.requests("/api/tokenVerify.html").size());
    }

    @Test
    public void quickRegisterShowsTheNewAccountAndForcesAPhoneBind() throws Exception {
        StubServer.setStatusIDC(0);
        // bindPhone is switched on after init but before Login(), so this login must end on the
        // bind-phone screen.
        Host.setting("bindPhone", "1");
        login("scc_ali_login_user_login", SCCNewLoginActivity.class).findViewById(R.id.scc_new_login_register).performClick();
        host.until(() -> ShadowDialog.getLatestDialog() instanceof SCCQuickRegisterSuccessDialog);
        Dialog shown = ShadowDialog.getLatestDialog();
        String name = ((TextView) shown.findViewById(R.id.tv_ch_win_account)).getText().toString();
        // The dialog shows the generated account name and the password the server stored for it.
        assertEquals(StubServer.account(name).get("password"), ((TextView) shown.findViewById(R.id.tv_ch_win_pass)).getText().toString());
        assertFalse(Host.unityGot("onLoginSuccess"));

        // Only the dialog's back button completes the login; the bind-phone screen follows it.
        shown.findViewById(R.id.but_ch_reg_win_get_back).performClick();
        assertEquals(name, loginSuccess(1).getString("userName"));
        host.until(() -> host.top(SCCBindPhoneActivity.class) != null);
    }

    @Test
    public void phoneCodeLoginLetsThePlayerPickOneOfThePhonesAccounts() throws Exception {
        StubServer.setStatusIDC(0);
        String phone = "13800138000";
        // Both accounts are bound to the same phone, each with the code the server last issued for
        // that phone.
        for (String name : new String[]{"amy01", "bob02"}) {
            String token = account(name);
            server("authCode.html", "mobile", phone);
            server("bindPhone.html", "token", token, "mobile", phone, "vcode", StubServer.lastCode(phone));
        }
        // Keeping the last code lets the wait below tell the page's new request apart from the
        // codes used for binding.
        String oldCode = StubServer.lastCode(phone);
        View page = login("scc_ali_login_phone_login", SCCNewLoginActivity.class).getWindow().getDecorView();
        type(page, R.id.scc_new_login_phone, phone);
        page.findViewById(R.id.scc_new_login_get_code).performClick();
        host.until(() -> !oldCode.equals(StubServer.lastCode(phone)));
        type(page, R.id.scc_new_login_code, StubServer.lastCode(phone));
        page.findViewById(R.id.scc_new_login_phone_btn).performClick();

        // The phone matches two accounts, so an alert with a list asks which one to use.
        host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ListView picker = ShadowAlertDialog.getLatestAlertDialog().getListView();
        assertEquals(2, picker.getCount());
        // The order of the list is not asserted, so bob's position is looked up rather than
        // assumed.
        int bob = "bob02".equals(picker.getItemAtPosition(1)) ? 1 : 0;
        shadowOf(picker).performItemClick(bob);
        assertEquals("bob02", loginSuccess(1).getString("userName"));
    }

    @Test
    public void closingTheLoginPageTellsUnityTheLoginFailed() {
        // Page type 3 changes the path: the one-click view sc_ali_change_fun leads to
        // LoginSccActivity.
        Host.setting("loginPageType", "3");
        LoginSccActivity page = login("sc_ali_change_fun", LoginSccActivity.class);
        page.findViewById(R.id.sc_login_close).performClick();
        host.until(() -> Host.unityGot("onLoginFailed"));
        // Closing the page also finishes it, after Unity is told of the failure.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aCertifiedMinorIsRefusedWhenMinorsMayNotPlay() throws Exception {
        // Page type 4 leads through nn_ali_change_fun to LoginActivity. The account is certified
        // on the server before the game sees it.
        Host.setting("loginPageType", "4");
        server("bindNameIdCard.html", "token", account("kid01"), "name", "李四", "cardNo", "110101201501011234");
        LoginActivity page = login("nn_ali_change_fun", LoginActivity.class);
        View root = page.getWindow().getDecorView();
        type(root, R.id.sc_login_account, "kid01");
        type(root, R.id.sc_login_password, "pass123");
        root.findViewById(R.id.sc_login_account_btn).performClick();
        // The refusal opens SCCUn18AgeShowAlterActivity, whose message mentions 防沉迷. The login
        // page finishes, and Unity gets no login success.
        host.until(() -> host.top(SCCUn18AgeShowAlterActivity.class) != null);
        TextView msg = host.top(SCCUn18AgeShowAlterActivity.class).findViewById(R.id.scc_activity_un_18_msg);
        assertTrue(msg.getText().toString().contains("防沉迷"));
        assertTrue(page.isFinishing());
        assertFalse(Host.unityGot("onLoginSuccess"));
    }
}
