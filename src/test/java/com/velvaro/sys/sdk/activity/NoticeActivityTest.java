/*
 * Checks the notice page that Play.init brings up. The list holds two notices and the first one is
 * shown on open. Each notice's link is tapped through the first ClickableSpan in the shared text
 * view. Selecting the second item swaps in a notice whose link starts a view intent. The VIP panel
 * shows a number and copies it to the clipboard with a toast. Started activities are read from the
 * ShadowApplication queue, and each getNextStartedActivity call consumes one entry.
 */
package com.velvaro.sys.sdk.activity;

import static com.velvaro.sys.sdk.Views.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.text.*;
import android.text.style.*;
import android.view.*;
import android.widget.*;
import com.dravato.*;
import com.velvaro.sys.sdk.*;
import com.velvaro.sys.sdk.utils.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The notices InitSDK asks for (ElvoViaManage.ShowNotice("2")) in SCCNoticeActvity. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {
    @Test
    public void noticesVipPanelCopyAndLinks() throws Exception {
        Play play = new Play();
        play.init();
        SCCNoticeActvity page = play.await(SCCNoticeActvity.class);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ListView list = (ListView) view(page, "scc_activity_notice_listview");
        TextView text = (TextView) view(page, "scc_activity_notice_listView_tv");
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(text.getText().toString().contains("欢迎来到游戏"));
        tapLink(text); // code://: handled by the page, nothing opens
        assertNull(app.getNextStartedActivity());

        // populateItems lays out the ListView's children; without it, getChildAt(1) has no view to
        // click.
        shadowOf(list).populateItems();
        list.getChildAt(1).findViewById(ResourceUtils.getId(page, "scc_activity_notice_item_LL")).performClick();
        tapLink(text); // the TapTap review link; no TapTap app here: its web page
        assertEquals("https://www.taptap.cn/app/100001/review", app.getNextStartedActivity().getDataString());

        assertEquals(View.VISIBLE, view(page, "scc_activity_notice_vip_LL").getVisibility());
        view(page, "scc_activity_notice_vip_action").performClick();
        // The VIP action writes the number into the same notice text view the links live in.
        assertTrue(text.getText().toString().contains("800012345"));
        view(page, "scc_activity_notice_vip_copy").performClick();
        ClipboardManager cm = page.getSystemService(ClipboardManager.class);
        assertEquals("800012345", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("QQ已复制", ShadowToast.getTextOfLatestToast());
    }

    private static void tapLink(TextView text) {
        Spanned s = (Spanned) text.getText();
        // Only the first span is tapped, so each notice must carry its link as its first
        // ClickableSpan; with no span, indexing [0] throws.
        s.getSpans(0, s.length(), ClickableSpan.class)[0].onClick(text);
    }
}
