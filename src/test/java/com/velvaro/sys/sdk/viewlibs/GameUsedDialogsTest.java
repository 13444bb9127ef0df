/*
 * Builds the game's MainActivity under Robolectric and uses it as the context for SDK pieces the
 * app itself never touches. The notice dialog is shown, switched to its alternate images and
 * closed. The notice page dialog gets a confirm listener, so confirming stays inside the test.
 * Then SnoopRecord, the TouTiao init and the Elvovia string lookup are checked against the same
 * activity.
 */
package com.velvaro.sys.sdk.viewlibs;

import static com.velvaro.sys.sdk.Views.view;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.widget.*;
import com.dravato.*;
import com.elvovia.fuses.sdk.*;
import com.velvaro.sys.sdk.toutiao.*;
import com.velvaro.sys.sdk.utils.*;
import org.junit.*;
import org.junit.runner.*;
import org.robolectric.*;

/** SDK dialogs and helpers the app never calls, used from the game activity as a game would. */
@RunWith(RobolectricTestRunner.class)
public class GameUsedDialogsTest {
    @Test
    public void noticeDialogsRecordsToutiaoAndSettings() {
        MainActivity game = Robolectric.buildActivity(MainActivity.class).setup().get();
        SCCXXNoticeDialog notice = new SCCXXNoticeDialog(game);
        notice.show();
        notice.setSpecialImgByXiaoYao();
        assertEquals(ResourceUtils.getMipmapId(game, "scc_xxnotice_titleggao"), image(notice, "scc_xxnotice_title_image"));
        assertEquals(ResourceUtils.getMipmapId(game, "scc_xxnotice_ggao"), image(notice, "scc_xxnotice_announcement_image"));
        view(notice, "scc_xxnotice_close").performClick();
        assertFalse(notice.isShowing());

        // Confirm would end the process unless the game sets its own listener.
        SCCXXNoticePageDialog page = new SCCXXNoticePageDialog(game);
        boolean[] confirmed = new boolean[1];
        page.setPositiveOnClickListener(v -> confirmed[0] = true);
        page.show();
        view(page, "scc_xxnotice_btn_confirm").performClick();
        // Confirm runs the listener and leaves the page showing; only cancel dismisses it.
        assertTrue(confirmed[0] && page.isShowing());
        view(page, "scc_xxnotice_btn_cancel").performClick();
        assertFalse(page.isShowing());

        SnoopRecord.insertSnoopRecord("login");
        SnoopRecord.insertSnoopRecord("pay");
        // Entries come newest first, each made of an HH:MM:SS time, the name and a blank line. The
        // pattern allows exactly these two entries, so any record left by an earlier insert in the
        // same process makes it fail.
        assertTrue(SnoopRecord.getSnoopFormatString().matches("\\d\\d:\\d\\d:\\d\\d\npay\n\n\\d\\d:\\d\\d:\\d\\d\nlogin\n\n"));

        TouTiaoManagement.getInstance().initSDK(game); // the manifest's empty toutiao meta-data: no failure
        assertEquals("http://sdk.vendor.example/h5/game.html?gameId=1001", ElvoViaCenterApplications.getElvoviaString(game, "H5URL"));
        assertNull(ElvoViaCenterApplications.getElvoviaString(game, "noSuchKey"));
    }

    private static int image(Dialog d, String id) {
        // Robolectric's shadow keeps the resource id each drawable was loaded from, so this
        // compares which mipmap the dialog set rather than its pixels.
        return shadowOf(((ImageView) view(d, id)).getDrawable()).getCreatedFromResId();
    }
}
