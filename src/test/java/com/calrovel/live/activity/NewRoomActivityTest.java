/*
 * Robolectric tests that drive NewRoomActivity through the Rooms helper. Each test opens the
 * screen for an account with one or more ids, waits for text on screen or in the chat, then acts
 * on a view and waits for the result. Rooms.leave runs after every test, whether the test passed
 * or failed.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Entering a live room from a list, watching, swiping, following, leaving. */
@RunWith(RobolectricTestRunner.class)
public class NewRoomActivityTest {

    /**
     * JUnit runs this even when a test fails, so the screen a test opened is always handed to
     * Rooms.leave before the next test starts.
     */
    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    @Test
    public void enteringARoomJoinsItAndSwipingMovesToTheNextRoom() {
        // The first id is the page shown first. The test at the end passes the same two ids in the
        // other order and sees the second anchor's text at once.
        NewRoomActivity room = Rooms.open("c_fan", "20201", "20202");
        Rooms.waitShows(room, "C房主甲");
        // the room's welcome line (its pillow talk) comes in once the chat group is joined
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        // the anchor's ranking label, from showRankingUrl (no gifts yet: not ranked)
        Rooms.waitShows(room, "未上榜");
        ((ViewPager) room.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // Page 1 is the second id, 20202. Passing false turns off smooth scrolling, so the page
        // changes at once.
        Rooms.waitShows(room, "C房主乙");
    }

    @Test
    public void pagingAwayAndStraightBackKeepsShowingTheRoom() {
        NewRoomActivity room = Rooms.open("c_fan", "20201", "20202");
        Rooms.waitShows(room, "C房主甲");
        ViewPager pager = (ViewPager) room.findViewById(R.id.view_pager);
        // two page changes within the 300 ms the room view takes to move to its page
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        // This runs 1000 ms, well beyond the 300 ms move, so the delayed work from both page
        // changes has happened before the anchor's text is checked.
        Rooms.run(1000);
        Rooms.waitShows(room, "C房主甲");
    }

    @Test
    public void theAudienceDialogListsTheViewersInTheRoom() {
        NewRoomActivity room = Rooms.open("c_fan", "20201", "20202");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        // The click waits for the welcome line, which by the first test's comment arrives once the
        // chat group is joined.
        room.findViewById(R.id.btn_online).performClick();
        // The latest dialog is read again on each poll, because it may not exist yet when the wait
        // begins.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "C观众"));
    }

    @Test
    public void followingTheAnchorHidesTheButtonAndListsTheRoomAsFollowed() {
        NewRoomActivity room = Rooms.open("c_noble", "20202");
        // Both checks are needed: while the room loads, the button may be absent or not yet
        // visible.
        Rooms.until(() -> room.findViewById(R.id.btnFollow) != null
                && room.findViewById(R.id.btnFollow).getVisibility() == View.VISIBLE);
        View follow = room.findViewById(R.id.btnFollow);
        follow.performClick();
        // The test expects GONE, not INVISIBLE, after the follow.
        Rooms.until(() -> follow.getVisibility() == View.GONE);
        // Exactly one entry is expected in the "gz" list for 20202.
        assertEquals(1, Rooms.listed("gz", "20202").size());
    }

    @Test
    public void closingTheRoomEndsIt() {
        NewRoomActivity room = Rooms.open("c_fan", "20202", "20201");
        Rooms.waitShows(room, "C房主乙");
        room.findViewById(R.id.ivClose).performClick();
        // The click may finish the activity later, so isFinishing is polled rather than asserted
        // once.
        Rooms.until(room::isFinishing);
    }
}
