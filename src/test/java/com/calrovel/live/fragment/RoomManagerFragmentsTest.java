/*
 * Robolectric tests of LiveRoomManagerFragment (the rooms a user manages) and of the
 * ManagerFragment1, 2 and 3 screens (blacklist, mute list and admins), all hosted in
 * FragmentMgrActivity. Setup puts users on a list through HttpAction.postNowordsCommand as the
 * room owner. After that the UI is driven: find the row showing a text, click a button in it, take
 * the intent it started and build that screen from it. The queue of started intents is drained
 * before each click so that nextStarted returns the intent that click produced.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rooms I manage, and a room's blacklist, mute list and admins. */
@RunWith(RobolectricTestRunner.class)
public class RoomManagerFragmentsTest {

    /**
     * Each call removes one intent from the shadow application's queue.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The loop body is empty on purpose: calling nextStarted already removes each intent.
     */
    private static void drain() {
        while (nextStarted() != null) {
            // drop what earlier steps started
        }
    }

    private static View screen(FragmentMgrActivity host) {
        return host.getWindow().getDecorView();
    }

    /** The room owner puts a user on the room's blacklist (1) or mute list (2), as a room's own menu does. */
    private static void ownerAdds(int list, String target) {
        // Set only in onSuccess, so a failed request ends in a Waits.until timeout.
        final boolean[] done = new boolean[1];
        // Puts the current user's uid in both uid positions and needs a logged-in session. list
        // picks the list and target is the user added to it.
        HttpAction.getInstance().postNowordsCommand(AppConfig.groupManageUrl, 1, App.currentUser.uid,
                App.currentUser.uid, App.currentUser.token, list, 1, target, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        done[0] = true;
                    }
                });
        Waits.until(() -> done[0]);
    }

    @Test
    public void ownerAddsAnAdminWhoThenManagesTheRoomsMuteListAndBlacklist() {
        Session.logIn("klmn_host", "123456");
        // Mutes 20502 and blacklists 20500 before the admin screens are opened.
        ownerAdds(2, "20502");
        ownerAdds(1, "20500");
        FragmentMgrActivity rooms = Screens.host(FragmentMgrActivity.class, "LiveRoomManagerFragment", null);
        // The rooms list loads asynchronously; the wait ends once the room's row shows.
        Waits.until(() -> Screens.texts(screen(rooms)).contains("管理房主"));
        drain();
        // Clicks btnManager in that room's row. The started intent must name ManagerFragment3.
        Screens.clickInRow(screen(rooms), "管理房主", R.id.btnManager);
        Intent adminsIntent = nextStarted();
        assertEquals("ManagerFragment3", adminsIntent.getStringExtra("FRAGMENTNAME"));
        FragmentMgrActivity admins = Robolectric.buildActivity(FragmentMgrActivity.class, adminsIntent).setup().get();
        ((EditText) admins.findViewById(R.id.edit)).setText("20504");
        // Searches for uid 20504 on the admins screen, then waits until the found user appears on
        // it.
        admins.findViewById(R.id.btnSearch).performClick();
        Waits.until(() -> Screens.texts(screen(admins)).contains("房管用户"));

        // Switches to the admin's session and reopens the rooms list as that user.
        Session.logIn("klmn_admin", "123456");
        FragmentMgrActivity managed = Screens.host(FragmentMgrActivity.class, "LiveRoomManagerFragment", null);
        Waits.until(() -> Screens.texts(screen(managed)).contains("管理房主"));
        drain();
        Screens.clickInRow(screen(managed), "管理房主", R.id.btnGag);
        Intent gag = nextStarted();
        // The mute list screen receives the room's id "20503" as fragmentData.
        assertEquals("20503", gag.getStringExtra("fragmentData"));
        FragmentMgrActivity muted = Robolectric.buildActivity(FragmentMgrActivity.class, gag).setup().get();
        Waits.until(() -> Screens.texts(screen(muted)).contains("社交用户"));
        // The mute list must not show the user who was blacklisted.
        assertFalse(Screens.texts(screen(muted)).contains("钱包主播"));
        // Clicking btnFollow in the muted user's row removes them, and the wait ends when the row
        // disappears.
        Screens.clickInRow(screen(muted), "社交用户", R.id.btnFollow);
        Waits.until(() -> !Screens.texts(screen(muted)).contains("社交用户"));

        // The earlier screen is still live and is clicked again. The next started intent is taken
        // as the blacklist screen.
        Screens.clickInRow(screen(managed), "管理房主", R.id.btnBlackList);
        FragmentMgrActivity black = Robolectric.buildActivity(FragmentMgrActivity.class, nextStarted()).setup().get();
        Waits.until(() -> Screens.texts(screen(black)).contains("钱包主播"));
        // The blacklist must not show the user who was muted.
        assertFalse(Screens.texts(screen(black)).contains("社交用户"));
    }

    @Test
    public void theOwnerRemovesAnAdminAndLiftsABlacklisting() {
        Session.logIn("klmn_host", "123456");
        // Blacklists 20506 so the second half has a row to lift.
        ownerAdds(1, "20506");
        FragmentMgrActivity rooms = Screens.host(FragmentMgrActivity.class, "LiveRoomManagerFragment", null);
        Waits.until(() -> Screens.texts(screen(rooms)).contains("管理房主"));
        drain();
        Screens.clickInRow(screen(rooms), "管理房主", R.id.btnManager);
        FragmentMgrActivity admins = Robolectric.buildActivity(FragmentMgrActivity.class, nextStarted()).setup().get();
        ((EditText) admins.findViewById(R.id.edit)).setText("20501");
        // Searches for uid 20501 on the admins screen.
        admins.findViewById(R.id.btnSearch).performClick();
        Waits.until(() -> Screens.texts(screen(admins)).contains("资料用户"));
        // btnFollow in the admin's row removes them, and the wait ends when the row is gone.
        Screens.clickInRow(screen(admins), "资料用户", R.id.btnFollow);
        Waits.until(() -> !Screens.texts(screen(admins)).contains("资料用户"));

        // The rooms screen from the start of the test is reused to open the blacklist.
        Screens.clickInRow(screen(rooms), "管理房主", R.id.btnBlackList);
        Intent blackIntent = nextStarted();
        assertEquals("ManagerFragment1", blackIntent.getStringExtra("FRAGMENTNAME"));
        FragmentMgrActivity black = Robolectric.buildActivity(FragmentMgrActivity.class, blackIntent).setup().get();
        Waits.until(() -> Screens.texts(screen(black)).contains("积分大户"));
        Screens.clickInRow(screen(black), "积分大户", R.id.btnFollow);
        Waits.until(() -> !Screens.texts(screen(black)).contains("积分大户"));
    }

    @Test
    public void aMutedUsersRowShowsTheHourTheyWereMuted() {
        Session.logIn("klmn_host", "123456");
        ownerAdds(2, "20505");
        // Opens the mute list directly, with the owner's uid as fragmentData.
        FragmentMgrActivity muted = Screens.host(FragmentMgrActivity.class, "ManagerFragment2", App.currentUser.uid);
        Screens.waitShows(screen(muted), "手机用户");
        java.util.List<String> texts = Screens.texts(screen(muted));
        // Looks for a row text made of a label, an optional space and a yyyy-MM-dd HH:mm:ss time.
        // All texts are printed on failure.
        assertTrue(texts.toString(), texts.stream().anyMatch(
                t -> t.matches("加入时间 ?\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")));
    }
}
