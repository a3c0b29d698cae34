/*
 * Opens family rooms through Rooms and checks the FamilyLiveRoomFragment that a room adds for a
 * family anchor. panel waits until that fragment exists and its list holds all of the family's
 * rooms. indexOf reads the fragment's private liveList by reflection to turn a room id into an
 * adapter position. The tests cover the family name and level skin, moving the room pager by
 * tapping a row, the timed collapse and reopening of the list, and the missing panel in a locked
 * family room or a room without a family. The room is left after each test.
 */
package com.calrovel.live.fragment;

import static com.calrovel.live.fragment.ViewpageFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.model.LiveModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The family panel of family "C16家族" (live anchors 20921, 20922 and the locked room 20923). */
@RunWith(RobolectricTestRunner.class)
public class FamilyLiveRoomFragmentTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    /** The room's family panel once the server's list of live family rooms has filled it. */
    private static FamilyLiveRoomFragment panel(NewRoomActivity room) {
        // find comes from ViewpageFragmentTest. The count 3 is the family's three rooms, the
        // locked 20923 included, so the list is complete before a test reads it.
        Rooms.until(() -> find(room.getSupportFragmentManager(), FamilyLiveRoomFragment.class) != null
                && list(find(room.getSupportFragmentManager(), FamilyLiveRoomFragment.class)).getAdapter().getItemCount() == 3);
        return find(room.getSupportFragmentManager(), FamilyLiveRoomFragment.class);
    }

    private static RecyclerView list(FamilyLiveRoomFragment panel) {
        return panel.getView().findViewById(R.id.rv_family_list);
    }

    @SuppressWarnings("unchecked")
    private static int indexOf(FamilyLiveRoomFragment panel, String rid) throws Exception {
        java.lang.reflect.Field f = FamilyLiveRoomFragment.class.getDeclaredField("liveList");
        f.setAccessible(true);
        List<LiveModel> rooms = (List<LiveModel>) f.get(panel);
        for (int i = 0; i < rooms.size(); i++) {
            if (rid.equals(rooms.get(i).getAvRoomId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theFamilyPanelListsTheLiveFamilyRoomsAndATapMovesThere() throws Exception {
        NewRoomActivity room = Rooms.open("c16_fan", "20921");
        FamilyLiveRoomFragment panel = panel(room);
        assertEquals("C16家族", ((TextView) panel.getView().findViewById(R.id.tv_family_name)).getText().toString());
        // the family's level 2 gives the panel its "b" skin
        assertEquals(R.drawable.family_level_b, org.robolectric.Shadows.shadowOf(
                panel.getView().findViewById(R.id.rl_family_live_room).getBackground()).getCreatedFromResId());
        RecyclerView rows = list(panel);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // The index in liveList is used directly as the adapter position of that room's row.
        int position = indexOf(panel, "20922");
        // the room's views get no layout pass here: the list is laid out by hand
        rows.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        // 200 by 1200 pixels is tall enough for all three rows to be bound, so the holder at the
        // chosen position exists.
        rows.layout(0, 0, 200, 1200);
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        // the room pager scrolls smoothly to the family room, put in next below this one: its frames are run here
        android.support.v4.view.ViewPager pager = room.findViewById(R.id.view_pager);
        // The pager's current item is already 1 before any scroll frame runs. Only the visual
        // scroll is still pending.
        assertEquals(1, pager.getCurrentItem());
        Rooms.until(() -> {
            // Each poll advances the pager's scroller by one step until the family room's content
            // is shown.
            pager.computeScroll();
            return Rooms.shows(room, "C16家族乙");
        });
    }

    @Test
    public void theListCollapsesAfterThreeSecondsAndATapOnThePanelOpensIt() {
        NewRoomActivity room = Rooms.open("c16_fan", "20922");
        FamilyLiveRoomFragment panel = panel(room);
        RecyclerView rows = list(panel);
        // 3500 ms covers the three-second collapse with half a second to spare.
        Rooms.run(3500);
        assertEquals(View.GONE, rows.getVisibility());

        panel.getView().findViewById(R.id.rl_family_live_room).performClick();
        // Half a second of run time lets the panel's open take effect before visibility is read.
        Rooms.run(500);
        assertEquals(View.VISIBLE, rows.getVisibility());
        // while open, a tap outside the list closes it again
        panel.getView().findViewById(R.id.view_close_click).performClick();
        Rooms.until(() -> rows.getVisibility() == View.GONE);
    }

    @Test
    public void noPanelInALockedFamilyRoomNorInARoomWithoutAFamily() {
        NewRoomActivity locked = Rooms.open("c16_fan", "20923");
        // The "未上榜" text signals that the room has loaded. The extra 500 ms gives a late panel
        // time to be added, so the null check is meaningful.
        Rooms.waitShows(locked, "未上榜");
        Rooms.run(500);
        assertNull(find(locked.getSupportFragmentManager(), FamilyLiveRoomFragment.class));
        // The first room is left before the second opens. The @After hook then leaves the second
        // one.
        Rooms.leave();

        NewRoomActivity plain = Rooms.open("c16_fan", "20911");
        Rooms.waitShows(plain, "未上榜");
        Rooms.run(500);
        assertNull(find(plain.getSupportFragmentManager(), FamilyLiveRoomFragment.class));
    }
}
