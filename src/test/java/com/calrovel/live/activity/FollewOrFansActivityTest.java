/*
 * Robolectric tests of the user page and the blacklist screen against the seeded server. Each test
 * logs a seed account in with Session and opens pages with a uid under the "userinfo" extra. It
 * then clicks through and checks the shown texts, the toasts and the intents started. Changes to
 * the server made in one test (follows, reports, blacklist entries) stay until Waits resets the
 * server, and that happens only once per JVM.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.fragment.Screens;
import com.calrovel.live.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A user's home page, the follow and fans lists, following, reporting, blacklisting, the room. */
@RunWith(RobolectricTestRunner.class)
public class FollewOrFansActivityTest {

    /** Opens a user's page the way the Me tab and the lists do: the uid under "userinfo". */
    private static FollewOrFansActivity page(String uid, String nickname) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollewOrFansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("userinfo", uid);
        intent.putExtras(bundle);
        // setup runs the lifecycle, and waitShows blocks until the nickname appears, which means
        // the page's user reply has arrived.
        FollewOrFansActivity activity = Robolectric.buildActivity(FollewOrFansActivity.class, intent).setup().get();
        Screens.waitShows(activity.getWindow().getDecorView(), nickname);
        Screens.drain();
        return activity;
    }

    private static boolean shows(FollewOrFansActivity activity, String text) {
        // This is a substring test on all shown texts joined together.
        return Screens.texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void followingFromAUsersPageListsThemOnMyPageAndUnfollowingUndoesIt() {
        Session.logIn("klmn_social", "123456");
        FollewOrFansActivity other = page("10003", "主播小明");
        TextView follow = (TextView) other.findViewById(R.id.tv_folows);
        other.findViewById(R.id.tv_folows).performClick();
        // The button's text changing is taken as proof that the follow request has come back. The
        // toast is checked only after that.
        Waits.until(() -> "已关注".equals(follow.getText().toString()));
        assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());

        FollewOrFansActivity mine = page("20502", "社交用户");
        Waits.until(() -> shows(mine, "主播小明"));
        // After the switch, the list of the other tab must no longer show the followed user.
        // Switching back must show them again.
        mine.findViewById(R.id.tab_2).performClick();
        Waits.until(() -> !shows(mine, "主播小明"));
        Waits.idleFor(1000); // the fans answer lands before the next tab is asked for
        mine.findViewById(R.id.tab_1).performClick();
        Waits.until(() -> shows(mine, "主播小明"));
        Screens.drain();
        // Tapping the row must start a page for exactly the followed user's uid.
        Screens.clickRow(mine.getWindow().getDecorView(), "主播小明");
        Intent row = Screens.nextStarted();
        assertEquals("10003", row.getStringExtra("userinfo"));

        // The first page is still open, so a second tap on the same button unfollows, and its text
        // goes back.
        other.findViewById(R.id.tv_folows).performClick();
        Waits.until(() -> "关注".equals(follow.getText().toString()));
        FollewOrFansActivity after = page("20502", "社交用户");
        // Absence cannot be waited for, so a freshly opened page gets a fixed time to load before
        // the check.
        Waits.idleFor(500);
        assertFalse(shows(after, "主播小明"));
    }

    @Test
    public void reportingAndBlacklistingFromTheMenuThenRemovingFromMyBlacklist() {
        Session.logIn("klmn_social", "123456");
        FollewOrFansActivity other = page("10002", "主播小红");
        // Each menu action opens the menu again from the settings button. A report takes two
        // dialog taps: the action, then a reason.
        other.findViewById(R.id.btnSetting).performClick();
        Screens.tapInDialog("举报");
        Screens.tapInDialog("色情违规直播");
        Waits.until(() -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
        other.findViewById(R.id.btnSetting).performClick();
        Screens.tapInDialog("加入黑名单");
        Waits.until(() -> "拉黑成功".equals(ShadowToast.getTextOfLatestToast()));

        FragmentMgrActivity black = Screens.host(FragmentMgrActivity.class, "BlackListMgrFragmnet", null);
        View screen = black.getWindow().getDecorView();
        Screens.waitShows(screen, "主播小红");
        // Clicks the button with id btn inside the blocked user's row.
        Screens.clickInRow(screen, "主播小红", R.id.btn);
        Waits.until(() -> !Screens.texts(screen).contains("主播小红"));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // A fresh blacklist screen shows that the removal reached the server and was not only a
        // change to the list on screen.
        FragmentMgrActivity again = Screens.host(FragmentMgrActivity.class, "BlackListMgrFragmnet", null);
        Waits.idleFor(500);
        assertFalse(Screens.texts(again.getWindow().getDecorView()).contains("主播小红"));
    }

    @Test
    public void aVerifiedAnchorsPageEntersTheirLiveRoom() {
        Session.logIn("klmn_admin", "123456");
        FollewOrFansActivity anchor = page("10003", "主播小明");
        anchor.findViewById(R.id.iv_space_room_bg).performClick();
        final Intent[] box = new Intent[1];
        // Only the class of the started activity is checked, not its extras.
        Waits.until(() -> (box[0] = Screens.nextStarted()) != null);
        assertEquals(NewRoomActivity.class.getName(), box[0].getComponent().getClassName());
    }

    @Test
    public void aUserTheServerDoesNotHaveLeavesNoLoadingDialogShowing() {
        Session.logIn("klmn_social", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FollewOrFansActivity.class);
        // The uid goes in as a plain extra instead of a Bundle. This gives the same "userinfo"
        // string extra.
        intent.putExtra("userinfo", "29999");
        Robolectric.buildActivity(FollewOrFansActivity.class, intent).setup();
        try {
            // The test passes when no loading dialog was ever made or it has been dismissed. On a
            // timeout, the message is replaced with one that names the dialog.
            Waits.until(() -> LoadingDialog.dialog == null || !LoadingDialog.dialog.isShowing());
        } catch (AssertionError e) {
            throw new AssertionError("the loading dialog still shows");
        }
    }
}
