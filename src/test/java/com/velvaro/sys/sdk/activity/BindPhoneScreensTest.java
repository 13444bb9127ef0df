/*
 * Drives the bind-phone screen for login page types 2, 3 and 4 after a Play session has logged in.
 * open picks a type through the loginPageType setting, calls ElvoViaManage.showBangPhone and waits
 * for the matching activity to be on top. other covers the shorter path that types 3 and 4 share.
 * bind types the code the stub server recorded for the phone, submits it, and checks that the
 * server account player1 now holds that number. Every step shares the one Play host, so the pages
 * open one after another in the same run.
 */
package com.velvaro.sys.sdk.activity;

import static com.velvaro.sys.sdk.Views.type;
import static com.velvaro.sys.sdk.Views.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.os.*;
import java.time.*;
import com.dravato.*;
import com.velvaro.stub.*;
import com.velvaro.sys.sdk.*;
import com.velvaro.sys.sdk.activity.n.*;
import com.velvaro.sys.sdk.activity.nn.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The bind-phone screen of each login page type, opened by ElvoViaManage.showBangPhone after a login. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneScreensTest {
    @Test
    public void bindsPhoneWithServerCodeOnEachPageType() throws Exception {
        Play play = new Play();
        play.init();
        play.login(false);
        Host host = play.host;

        // Type 2 in full: refusals, the 60 s countdown, the bind.
        Activity page = open(host, "2", SCCBindPhoneActivity.class);
        // A seven-digit number is refused by the get-code button with a toast.
        type(page, "scc_bind_phone_num", "1381234");
        view(page, "scc_bind_phone_get").performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(page, "scc_bind_phone_num", "13812345678");
        // The number is now valid but the code field is still empty, so the bind button refuses
        // with its own toast.
        view(page, "scc_bind_phone_btn").performClick();
        assertEquals("请输入验证码!", ShadowToast.getTextOfLatestToast());
        view(page, "scc_bind_phone_get").performClick();
        // Waits until the stub server has recorded a code for this number before the clock is
        // advanced.
        host.until(() -> StubServer.lastCode("13812345678") != null);
        // 58 s and then 2 more seconds bracket the 60 s countdown: the button is still disabled at
        // 58 s and enabled again at 60 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertFalse(view(page, "scc_bind_phone_get").isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(view(page, "scc_bind_phone_get").isEnabled());
        bind(host, page, "scc_bind_phone_", "13812345678");

        // Types 3 and 4: their own views and customer-service screens.
        other(host, "3", BangPhoneSccActivity.class, "sc_bang_phone_", SlicesSccActivity.class, "13900000003");
        other(host, "4", BangPhoneActivity.class, "nn_bang_phone_", SlicesActivity.class, "13900000004");
    }

    private static Activity open(Host host, String type, Class<? extends Activity> cls) {
        // The type is set before showBangPhone runs so that the call picks this type's page.
        Host.setting("loginPageType", type);
        ElvoViaManage.getInstance().showBangPhone();
        // Polls until host.top finds an instance of cls, then returns that instance.
        host.until(() -> host.top(cls) != null);
        return host.top(cls);
    }

    private static void other(Host host, String type, Class<? extends Activity> cls, String ids,
                              Class<? extends Activity> slices, String phone) {
        Activity page = open(host, type, cls);
        // The customer-service link must bring up the slices activity; afterwards the test goes on
        // typing into page through its reference.
        view(page, ids + "slices").performClick();
        host.until(() -> host.top(slices) != null);
        type(page, ids + "num", phone);
        view(page, ids + "code_btn").performClick();
        host.until(() -> StubServer.lastCode(phone) != null);
        bind(host, page, ids, phone);
    }

    /** Binds with the code the server sent; the page closes. */
    private static void bind(Host host, Activity page, String ids, String phone) {
        // The code is taken from the stub server's record for this phone, not read from the UI.
        type(page, ids + "code", StubServer.lastCode(phone));
        view(page, ids + "btn").performClick();
        // The page finishes after a successful bind; the mobile number is then checked on the
        // server-side account.
        host.until(page::isFinishing);
        assertEquals(phone, StubServer.account("player1").get("mobile"));
    }
}
