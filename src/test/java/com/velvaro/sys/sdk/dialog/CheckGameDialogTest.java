/*
 * Checks that a server version of 2.0 makes InitSDK show CheckGameDialog, and that the update
 * button picks its target from what the package manager resolves. update polls the fragment
 * manager for the CheckGameDialog tag until its dialog is showing, clicks the update button and
 * returns the next intent Robolectric recorded. Without a matching app the intent carries the web
 * page. Once a ResolveInfo is registered for the app intent, a direct CheckGameVersion call sends
 * that intent bound to the package and runs the callback it was given.
 */
package com.velvaro.sys.sdk.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import com.dravato.*;
import com.velvaro.stub.*;
import com.velvaro.sys.sdk.*;
import com.velvaro.sys.sdk.utils.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** The version check InitSDK runs (ElvoViaManage.CheckGameVersion), CheckGameDialog's update button. */
@RunWith(RobolectricTestRunner.class)
public class CheckGameDialogTest {
    @Test
    public void olderVersionOffersTapTapOrWebPage() {
        Play play = new Play();
        // Set before InitSDK so that the check made during init already sees this version.
        StubServer.setLatestVersion("2.0");
        play.game.InitSDK("Unity");
        assertEquals("https://www.taptap.cn/app/100001", update(play).getDataString());

        // With the TapTap app: its page.
        ResolveInfo tapTap = new ResolveInfo();
        tapTap.activityInfo = new ActivityInfo();
        tapTap.activityInfo.packageName = "com.taptap";
        tapTap.activityInfo.name = "com.taptap.Main";
        // The ResolveInfo is registered for the intent the dialog queries: the same action, data
        // and package.
        shadowOf(play.game.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("taptap://taptap.cn/app?app_id=100001")).setPackage("com.taptap"), tapTap);
        // A one-element array lets the lambda set a flag, since it can't assign a local variable.
        boolean[] over = new boolean[1];
        ElvoViaManage.getInstance().CheckGameVersion(play.game, () -> over[0] = true);
        Intent intent = update(play);
        assertEquals("taptap://taptap.cn/app?app_id=100001", intent.getDataString());
        assertEquals("com.taptap", intent.getPackage());
        assertTrue(over[0]);
    }

    /** Waits for the dialog, taps its update button and returns the intent it started. */
    private static Intent update(Play play) {
        Dialog[] shown = new Dialog[1];
        play.host.until(() -> {
            DialogFragment f = (DialogFragment) play.game.getFragmentManager().findFragmentByTag("CheckGameDialog");
            // getDialog is null until the fragment has created its dialog, so both the fragment
            // and the dialog are checked.
            shown[0] = f == null ? null : f.getDialog();
            return shown[0] != null && shown[0].isShowing();
        });
        shown[0].findViewById(ResourceUtils.getId(play.game, "scc_check_game_yes")).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
