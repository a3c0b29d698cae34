/*
 * Opens live room screens through Rooms and checks the room's banner carousel. Tapping the banner
 * opens its web page for the current room, swiping to the next room makes the banner open for that
 * room, and a PK panel hides the banner until the PK ends. find searches fragment managers
 * recursively because the carousel fragment sits among nested fragments; carousel waits until it
 * shows a page, and tapBanner taps that page and pops started intents until the web screen's. The
 * room is left after every test.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.newChatRoom.NewChatLink;
import com.calrovel.live.fragment.pklive.PKFragment;
import com.calrovel.live.model.WebTransportModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The room's banner carousel (the server's one room banner "房间活动"). */
@RunWith(RobolectricTestRunner.class)
public class ViewpageFragmentTest {

    /**
     * Leaves the room after each test so the next test opens a fresh one.
     */
    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) {
                return (T) f;
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The carousel's pager once it shows a page. */
    private static ViewGroup carousel(NewRoomActivity room) {
        // Waits until the carousel fragment exists and its pager has laid out at least one page.
        Rooms.until(() -> find(room.getSupportFragmentManager(), ViewpageFragment.class) != null
                && ((ViewGroup) find(room.getSupportFragmentManager(), ViewpageFragment.class).getView()
                .findViewById(R.id.id_viewpager)).getChildCount() > 0);
        return find(room.getSupportFragmentManager(), ViewpageFragment.class).getView().findViewById(R.id.id_viewpager);
    }

    /** Taps the banner shown and returns the page the app opens for it. */
    private static WebTransportModel tapBanner(NewRoomActivity room) {
        // The pager's first child is the page shown; tapping it starts the web screen.
        carousel(room).getChildAt(0).performClick();
        final Intent[] next = new Intent[1];
        // Intents for other screens are dropped while waiting for the web screen's.
        Rooms.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && WebActivity.class.getName().equals(next[0].getComponent().getClassName()));
        return (WebTransportModel) next[0].getSerializableExtra("msgBanner");
    }

    @Test
    public void tappingTheBannerOpensItsPageForThisRoom() {
        NewRoomActivity room = Rooms.open("c15_fan", "20911");
        ViewGroup pager = carousel(room);
        assertEquals(View.VISIBLE, pager.getVisibility());
        WebTransportModel page = tapBanner(room);
        assertEquals(AppConfig.hostUrl + "/ranking", page.url);
        assertEquals("房间活动", page.title);
        // agentId carries the room the banner was tapped in.
        assertEquals("20911", page.agentId);
    }

    @Test
    public void afterASwipeTheBannerOpensForTheNewRoom() {
        // Two rooms in the swipe list, so pager index 1 is room 20921.
        NewRoomActivity room = Rooms.open("c15_fan", "20911", "20921");
        carousel(room);
        ((android.support.v4.view.ViewPager) room.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        // The second room's anchor name appearing marks the switch to the new room.
        Rooms.waitShows(room, "C16家族甲");
        // Runs the room a second longer so the carousel is bound for the new room before the tap.
        Rooms.run(1000);
        assertEquals("20921", tapBanner(room).agentId);
    }

    @Test
    public void theBannerIsHiddenWhileThePkPanelShows() throws Exception {
        // anchor 20913 accepts a PK with 20912, as its client tells the relay
        JSONObject model = new JSONObject().put("uid", "20913").put("rid", "20913");
        // The accept is sent before the room opens, so the viewer enters a room whose PK is
        // already on.
        ImPeer.send("20913", "C2C", "20912", new JSONObject().put("cmd", "pkResponse").put("status", "1")
                .put("model", model.toString()));
        NewRoomActivity room = Rooms.open("c15_fan", "20912");
        // The chat link must be in before its PK panel and banners can arrive.
        Rooms.until(() -> find(room.getSupportFragmentManager(), NewChatLink.class) != null);
        // the room's clock stands still until both the PK panel and the banners are in, which the
        // server sends at the same time, so the panel's hiding step (200 ms on) runs after both
        com.calrovel.live.Waits.until(() -> find(room.getSupportFragmentManager(), PKFragment.class) != null
                && find(room.getSupportFragmentManager(), ViewpageFragment.class) != null);
        ViewGroup pager = carousel(room);
        // Once hidden, the extra second checks that the pager stays gone instead of coming back.
        Rooms.until(() -> pager.getVisibility() == View.GONE);
        Rooms.run(1000);
        assertEquals(View.GONE, pager.getVisibility());

        // the PK's end, told to the room's group once this client is in it (its welcome line has come),
        // takes the panel away and brings the banner back
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C15对战甲房"));
        // A group message with action 1017 from the anchor's own ids, sent as the PK's end.
        ImPeer.say("20912", "Group", "20912", new JSONObject()
                .put("userAction", 1017).put("userId", "20912").put("nickName", "C15对战甲").put("headPic", "").put("msg", "").toString());
        // The panel's removal comes first, and the banner's return is waited for after it.
        Rooms.until(() -> find(room.getSupportFragmentManager(), PKFragment.class) == null);
        Rooms.until(() -> pager.getVisibility() == View.VISIBLE);
    }
}
