/*
 * Asserts nothing; it fails only when a wait in Host times out. Its printout shows which screens
 * opened and which Unity messages were sent.
 */
package com.dravato;

import android.content.Intent;
import android.widget.LinearLayout;

import com.unity3d.player.UnityPlayer;
import com.velvaro.stub.StubServer;
import com.velvaro.sys.sdk.activity.SCCYinsiActivity;
import com.velvaro.sys.sdk.utils.ResourceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: launches the app as Android would (GameApplication from the manifest, the launcher,
 * then the game activity it opens), with the server stand-in running, and plays Unity's part:
 * InitSDK, then Login. Prints each screen that opens and each UnitySendMessage.
 * Run with: mvn -q test -Dtest=GameRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class GameRun {
    @Test
    public void start() {
        StubServer.start();
        Host host = new Host(true);
        // ACTION_MAIN opens the launcher activity as the home screen would.
        SCCYinsiActivity launcher = host.launch(SCCYinsiActivity.class, new Intent(Intent.ACTION_MAIN));
        LinearLayout agree = launcher.findViewById(ResourceUtils.getId(launcher, "scc_activity_yinsi_tv_agree"));
        // Either the privacy page asks for agreement, or agreement was already given and the game
        // activity opens at once; the wait ends on whichever happens.
        host.until(() -> host.top(MainActivity.class) != null || agree.isShown());
        if (host.top(MainActivity.class) == null) {
            System.out.println("privacy dialog shown: agree");
            agree.performClick();
            // Agreeing must lead on to the game activity.
            host.until(() -> host.top(MainActivity.class) != null);
        }
        MainActivity game = host.top(MainActivity.class);

        System.out.println("Unity: InitSDK(\"Unity\")");
        game.InitSDK("Unity");
        // Either init result ends the wait, so Login is still tried after a failed init.
        host.until(() -> Host.unityGot("onInitSuccess") || Host.unityGot("onInitFailed"));

        System.out.println("Unity: Login()");
        game.Login();
        // Runs three seconds of app clock, then prints whatever happened by then.
        host.run(3000);
        System.out.println("screens opened: " + host.opened);
        System.out.println("Unity received: " + UnityPlayer.sentMessages());
    }
}
