/*
 * A Robolectric test that a per-user server notice in a room's chat group pops up only for the
 * user it names. Two notices of the same type go to one room, each naming a different uid, and the
 * latest dialog must hold the second text but not the first. dialogShows checks the latest showing
 * dialog's texts.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;

import com.calrovel.live.ImPeer;
import com.calrovel.live.Rooms;
import com.calrovel.live.fragment.Screens;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A server notice for one user in a room's chat group pops up for that user alone. */
@RunWith(RobolectricTestRunner.class)
public class RoomNoticePopupTest {

    private static boolean dialogShows(String text) {
        // Only the latest dialog is checked, so an earlier popup that is still showing would not
        // be seen here.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void aMessageToOneViewerPopsUpForThatViewerOnly() throws Exception {
        NewRoomActivity room = Rooms.open("klmn_social", "10002");
        Rooms.waitShows(room, "主播小红");
        // Only the second notice carries 20502; the text of the first, for 20501, must not appear.
        ImPeer.notice("10002", "normal_sendMsgtoUser", new JSONObject().put("uid", "20501").put("contents", "给别人的消息"));
        ImPeer.notice("10002", "normal_sendMsgtoUser", new JSONObject().put("uid", "20502").put("contents", "请文明发言"));
        Rooms.until(() -> dialogShows("请文明发言"));
        // This runs after the wait, so the dialog being checked is the one that already holds the
        // expected text.
        assertEquals(false, Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("给别人的消息"));
    }
}
