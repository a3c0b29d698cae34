/*
 * Robolectric tests open anchor 20901's password room as c2_fan and drive the password dialog it
 * brings up. tapLockedRoom waits for the channel's TabFragment, finds the room in its private
 * liveList by reflection, scrolls the list to that row and clicks it, then waits for the dialog
 * the channel shows under the tag "dialog". enter types a password and presses confirm, and
 * nextRoom reads started activities until it meets NewRoomActivity.
 * TabMenuActivityTest.freshLocalBroadcasts runs before each test.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import androidx.test.platform.app.InstrumentationRegistry;

import com.calrovel.live.R;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.model.LiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Unlocking the password room of anchor 20901 (password 4321) from the home list's new-star channel. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class DeblockingFragmentDialogTest {

    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }

    /** Opens the new-star channel as c2_fan, taps the locked room and returns the password dialog. */
    private static DeblockingFragmentDialog tapLockedRoom() {
        HomeFragment home = HomeFragmentTest.home("c2_fan");
        // After the tab_4 click, the wait picks the TabFragment whose "position" argument is 2 and
        // whose view already exists, since its list view is read right after.
        home.getView().findViewById(R.id.tab_4).performClick();
        final TabFragment[] channel = new TabFragment[1];
        Waits.until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof TabFragment && f.getView() != null && f.getArguments().getInt("position") == 2) {
                    channel[0] = (TabFragment) f;
                    return true;
                }
            }
            return false;
        });
        RecyclerView list = channel[0].getView().findViewById(com.huangguan.live.R.id.recyclerview);
        // Waits until liveList holds room 20901; index gives -1 until then.
        Waits.until(() -> index(channel[0]) >= 0);
        // the rows come after the refresh header
        int position = index(channel[0]) + 1;
        list.scrollToPosition(position);
        // findViewHolderForAdapterPosition gives null for rows not yet laid out, so the click
        // waits for the scroll to bind the row.
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Waits.until(() -> channel[0].getChildFragmentManager().findFragmentByTag("dialog") != null
                && ((DeblockingFragmentDialog) channel[0].getChildFragmentManager().findFragmentByTag("dialog")).getView() != null);
        return (DeblockingFragmentDialog) channel[0].getChildFragmentManager().findFragmentByTag("dialog");
    }

    /**
     * Returns the first liveList index whose getAvRoomId is "20901", or -1; a reflection failure
     * is rethrown as IllegalStateException so a missing field fails the test instead of reading as
     * -1.
     */
    private static int index(TabFragment channel) {
        try {
            java.lang.reflect.Field f = TabFragment.class.getDeclaredField("liveList");
            f.setAccessible(true);
            List<LiveModel> rooms = (List<LiveModel>) f.get(channel);
            for (int i = 0; i < rooms.size(); i++) {
                if ("20901".equals(rooms.get(i).getAvRoomId())) {
                    return i;
                }
            }
            return -1;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void enter(DeblockingFragmentDialog dialog, String password) {
        ((EditText) dialog.getView().findViewById(R.id.tv_import_deblocking_psd)).setText(password);
        dialog.getView().findViewById(R.id.btn_affirm_deblocking).performClick();
    }

    /** The next room the app starts, or null when none is started. */
    private static Intent nextRoom() {
        // Intents for other activities are consumed and skipped; null comes back only when the
        // queue is empty.
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && NewRoomActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void theRightPasswordEntersTheLockedRoomAlone() {
        DeblockingFragmentDialog dialog = tapLockedRoom();
        enter(dialog, "4321");
        final Intent[] room = new Intent[1];
        // The lambda stores the found intent in the array so it can be read after the wait.
        Waits.until(() -> (room[0] = nextRoom()) != null);
        assertEquals("20901", ((LiveModel) room[0].getSerializableExtra("chatRoomMsg")).getAvRoomId());
        // a locked room is opened without the other rooms of the list to swipe to
        ArrayList<LiveModel> rooms = room[0].getParcelableArrayListExtra("roomList");
        assertEquals(1, rooms.size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void theRightPasswordsReplyAfterTheScreenSavedItsStateStillEntersTheRoom() {
        DeblockingFragmentDialog dialog = tapLockedRoom();
        enter(dialog, "4321");
        // The instance state is saved after the confirm click and before the reply is waited for;
        // the room must still start.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(dialog.getActivity(), new Bundle());
        final Intent[] room = new Intent[1];
        Waits.until(() -> (room[0] = nextRoom()) != null);
        assertEquals("20901", ((LiveModel) room[0].getSerializableExtra("chatRoomMsg")).getAvRoomId());
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheCloseIconGivesUp() {
        // Clearing toasts first keeps a toast from an earlier test from satisfying the wait below.
        ShadowToast.reset();
        DeblockingFragmentDialog dialog = tapLockedRoom();
        enter(dialog, "1234");
        Waits.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Idling 300 ms after the toast gives a room start a chance to show up before asserting
        // none.
        Waits.idleFor(300);
        assertNull(nextRoom());
        assertTrue(dialog.getDialog().isShowing());

        // The close icon removes the dialog and starts no room.
        dialog.getView().findViewById(R.id.iv_close_deblocking_dialog).performClick();
        Waits.until(() -> !dialog.isAdded());
        assertNull(nextRoom());
    }
}
