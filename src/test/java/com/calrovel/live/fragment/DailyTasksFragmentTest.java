/*
 * Exercises the task list hosted in FragmentTransparentActivtiy and the room's daily task button
 * under Robolectric. Each claim test first logs in and posts one share through HttpAction so the
 * share task is done. It then opens the list through the "FRAGMENTNAME" extra and waits until the
 * task row and its claim button appear. Claims are checked by the button text, the coin balance,
 * the button losing its click listener and, for an account without WeChat bound, the binding
 * dialog and the screen it starts. The badge test instead opens a room and pushes the global
 * online-seconds counter.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The daily tasks, claiming the reward of a done task, the WeChat binding it needs, the room's task badge. */
@RunWith(RobolectricTestRunner.class)
public class DailyTasksFragmentTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    /** Shares room 20201 once, by the share dialog's callback request. */
    private static void shareOnce() {
        // A one-element array lets the anonymous callback set a flag that the waiting lambda
        // reads, because a captured local boolean could not be reassigned.
        final boolean[] shared = new boolean[1];
        HttpAction.getInstance().postSharer(AppConfig.shareCallbackUrl, "20201", App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        shared[0] = true;
                    }
                });
        // Only onSuccess is overridden, so a failed share leaves the flag false and this wait
        // never ends through the callback.
        Waits.until(() -> shared[0]);
    }

    /** Logs in, shares a room once and opens the task list as the Me page does. */
    private static FragmentTransparentActivtiy tasksAfterAShare(String account) {
        // Every test account here uses the same password, so callers pass only the account.
        Session.logIn(account, "123456");
        shareOnce();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        // FRAGMENTNAME picks the fragment that the transparent host shows, the same way the Me
        // page opens the task list.
        intent.putExtra("FRAGMENTNAME", "TaskFragment");
        FragmentTransparentActivtiy host = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        // The list is filled after the host is set up, so the test waits for both the share task
        // row and a claim button before anyone clicks.
        Rooms.until(() -> Rooms.shows(host, "分享直播间1次") && Rooms.shows(host, "领取"));
        return host;
    }

    @Test
    public void aDoneShareTaskIsClaimedForItsCoinsAndTheListCloses() throws Exception {
        FragmentTransparentActivtiy host = tasksAfterAShare("c6_tasker");
        Rooms.clickText(host.getWindow().getDecorView(), "领取");
        Rooms.until(() -> Rooms.shows(host, "已领取"));
        // After one share and one claim, the balance must be exactly 10.
        assertEquals(10, Session.coins());
        host.findViewById(R.id.btnClose).performClick();
        // The close button finishes the host, and the wait ends once isFinishing turns true.
        Rooms.until(host::isFinishing);
    }

    @Test
    public void aClaimedShareTasksButtonNoLongerClaims() {
        FragmentTransparentActivtiy host = tasksAfterAShare("c6_fan");
        Rooms.clickText(host.getWindow().getDecorView(), "领取");
        Rooms.until(() -> Rooms.shows(host, "已领取"));
        ViewGroup list = (ViewGroup) host.findViewById(R.id.listview1);
        // Counts the visible buttons that read "已领取". Exactly one is expected, since only the
        // share task was done.
        int claimed = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView button = (TextView) list.getChildAt(i).findViewById(R.id.submitTask1);
            // Rows without a submitTask1 view, or with it hidden, are skipped rather than
            // cast-failed or counted.
            if (button != null && button.isShown() && "已领取".equals(button.getText().toString())) {
                assertFalse("the claimed task's button still claims", button.hasOnClickListeners());
                claimed++;
            }
        }
        assertEquals(1, claimed);
    }

    @Test
    public void claimingWithoutWeChatBoundOffersToBindIt() {
        FragmentTransparentActivtiy host = tasksAfterAShare("c6_nowx");
        Rooms.clickText(host.getWindow().getDecorView(), "领取");
        // For an account without WeChat, claiming raises a dialog instead of changing the row, so
        // the test waits on the latest shown dialog.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // On failure, the dialog's texts become the assertion message, so the cause can be seen.
        assertTrue(Rooms.texts(dialog), Rooms.shows(dialog, "绑定微信后才能领取奖励"));
        Rooms.clickText(dialog, "去绑定");
        // The started intent is read directly after the click. Any other activity started in
        // between would be returned here instead.
        Intent bind = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("BindWeiChatFragment", bind.getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void halfAnHourInARoomRefreshesTheDailyTaskBadge() {
        NewRoomActivity room = Rooms.open("c6_poor", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        ImageView daily = (ImageView) room.findViewById(R.id.dailtBtn);
        // Before the half-hour mark, the daily button has no drawable at all.
        assertNull(daily.getDrawable());
        shareOnce();
        // the room's watch timer counts a second at a time: let it reach its half-hour mark
        App.onlineSeconds = 1797;
        // The check compares the drawable's resource id, not just its presence, so only the
        // icon_dialy_get image passes.
        Rooms.until(() -> daily.getDrawable() != null
                && shadowOf(daily.getDrawable()).getCreatedFromResId() == R.drawable.icon_dialy_get);
    }
}
