/*
 * Exercises the launcher activity that asks the server (/api/isOpenPolicy.html) whether to show
 * the privacy dialog before it opens MainActivity. Before each test the stub server is started and
 * reset, so request counts and the policy setting start fresh. launch starts the activity with a
 * MAIN intent. openLink finds the ClickableSpan whose covered text equals the given name, clicks
 * it, waits for a new entry in host.opened, and returns the urls extra that SCCWebViewActivity
 * received. Agreeing is remembered, so a second launch goes to the game without asking the server
 * again.
 */
package com.velvaro.sys.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dravato.Host;
import com.dravato.MainActivity;
import com.dravato.R;
import com.velvaro.stub.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher asks the server whether to show the privacy dialog. */
@RunWith(RobolectricTestRunner.class)
public class SCCYinsiActivityTest {
    private final Host host = new Host(false);

    @Before
    public void startServer() {
        StubServer.start();
        StubServer.reset();
    }

    private SCCYinsiActivity launch() {
        return host.launch(SCCYinsiActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /** Clicks the agreement link over `name` in the dialog text; returns the page it opens. */
    private String openLink(SCCYinsiActivity launcher, String name) {
        Spanned text = (Spanned) ((TextView) launcher.findViewById(R.id.scc_activity_yinsi_tv)).getText();
        // Spans are matched on their exact covered text; if no span matches, the loop ends in the
        // AssertionError below.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(name)) {
                span.onClick(null);
                // The current count is kept so the newly opened page is found at that index.
                int opened = host.opened.size();
                host.until(() -> host.opened.size() > opened);
                assertEquals(SCCWebViewActivity.class.getName(), host.opened.get(opened));
                return host.top(SCCWebViewActivity.class).getIntent().getStringExtra("urls");
            }
        }
        throw new AssertionError("no link over " + name + " in: " + text);
    }

    @Test
    public void firstRunShowsTheDialogAgreeOpensTheGameAndLaterRunsSkipIt() {
        SCCYinsiActivity launcher = launch();
        View dialog = launcher.findViewById(R.id.scc_activity_yinsi_all_ll);
        host.until(dialog::isShown);
        // The request carries channelId, and the first recorded call is checked for it.
        assertEquals("2001", StubServer.requests("/api/isOpenPolicy.html").get(0).get("channelId"));
        // Each link passes its agreement URL, built from the channel id, as the urls extra.
        assertEquals("https://sdk.vendor.example//api/protocol_as_user/2001.do", openLink(launcher, "《服务协议》"));
        assertEquals("https://sdk.vendor.example//api/protocol_as_yinsi/2001.do", openLink(launcher, "《隐私协议》"));

        launcher.findViewById(R.id.scc_activity_yinsi_tv_agree).performClick();
        host.until(() -> host.top(MainActivity.class) != null);
        assertTrue(launcher.isFinishing());

        MainActivity first = host.top(MainActivity.class);
        SCCYinsiActivity again = launch();
        // A MainActivity instance other than the first shows that the second launch went straight
        // on without the dialog.
        host.until(() -> host.top(MainActivity.class) != first);
        assertTrue(again.isFinishing());
        // There is still only one request, because the second launch skips the server check.
        assertEquals(1, StubServer.requests("/api/isOpenPolicy.html").size());
    }

    @Test
    public void policyClosedOnTheServerOpensTheGameWithoutTheDialog() {
        StubServer.setPolicyOpen(false);
        SCCYinsiActivity launcher = launch();
        host.until(() -> host.top(MainActivity.class) != null);
        assertFalse(launcher.findViewById(R.id.scc_activity_yinsi_all_ll).isShown());
        // The first-run flag is still true, or unset and so read as true; skipping the dialog
        // because the policy is closed does not count as agreeing.
        assertTrue(launcher.getSharedPreferences("scc_yinsi_info", 0).getBoolean("isfirstYS", true));
    }

    @Test
    public void aPolicyReplyThatIsNotJsonStillShowsTheDialog() {
        // The reply to this path can't be parsed, and the launcher still shows the dialog rather
        // than going to the game.
        StubServer.breakPath("/api/isOpenPolicy.html");
        View dialog = launch().findViewById(R.id.scc_activity_yinsi_all_ll);
        host.until(dialog::isShown);
    }
}
