/*
 * Robolectric tests that host RankAndNearbyFragment in FragmentTransparentActivtiy, with
 * fragmentData "0" for the three-hour ranking and "1" for the nearby anchors. Each test logs in,
 * waits until the fragment's private liveList (read by reflection) holds at least two rooms, and
 * checks that the RecyclerView's adapter shows exactly that many rows. The ranking test clicks the
 * second row and checks that the NewRoomActivity intent carries that same room. The nearby test
 * opens the screen twice: once without location permissions, to see the prompt, and once with them
 * granted, to check the order of places.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.model.LiveModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The 3-hour ranking and nearby anchors, opened from the hot channel's cards. */
@RunWith(RobolectricTestRunner.class)
public class RankAndNearbyFragmentTest {

    /** Screens of earlier tests stay registered for the app's local broadcasts: start without them. */
    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }


    /**
     * Logs in before building the host, then runs it through setup so the fragment's views exist
     * when it returns.
     */
    private static FragmentTransparentActivtiy open(String type) {
        Session.logIn("ab_tabs", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "RankAndNearbyFragment");
        intent.putExtra("fragmentData", type);
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static List<LiveModel> rooms(FragmentTransparentActivtiy host) {
        try {
            // liveList is private, so it is opened by reflection on the fragment found under its
            // tag. If no fragment has that tag, f.get receives null and throws
            // NullPointerException, which this catch does not handle.
            java.lang.reflect.Field f = RankAndNearbyFragment.class.getDeclaredField("liveList");
            f.setAccessible(true);
            return (List<LiveModel>) f.get(host.getSupportFragmentManager().findFragmentByTag("RankAndNearbyFragment"));
        } catch (ReflectiveOperationException e) {
            // Wraps the checked exception so the method can be called inside Waits.until lambdas
            // without a try block.
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void threeHourRankingListsTheLiveRoomsAndOpensOne() throws Exception {
        FragmentTransparentActivtiy host = open("0");
        assertEquals("三小时榜", ((TextView) host.findViewById(R.id.title)).getText().toString());
        RecyclerView list = host.findViewById(com.huangguan.live.R.id.recyclerview);
        // The rooms arrive asynchronously, and at least two are needed so that index 1 exists
        // below.
        Waits.until(() -> rooms(host).size() > 1);
        assertEquals(rooms(host).size(), list.getAdapter().getItemCount());
        // A view holder for position 1 exists only after the list has laid out and bound that row.
        Waits.until(() -> list.findViewHolderForAdapterPosition(1) != null);
        // The room id is read before the click so it can be compared with what the started intent
        // carries.
        String second = rooms(host).get(1).getAvRoomId();
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        final Intent[] next = new Intent[1];
        // Each getNextStartedActivity call takes one intent off the queue, so intents for other
        // activities are skipped until NewRoomActivity appears. The one-slot array lets the lambda
        // hand the matching intent out.
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && NewRoomActivity.class.getName().equals(next[0].getComponent().getClassName()));
        Intent room = next[0];
        // The room travels in the "chatRoomMsg" extra as a serialized LiveModel.
        assertEquals(second, ((LiveModel) room.getSerializableExtra("chatRoomMsg")).getAvRoomId());
    }

    @Test
    public void nearbyAsksForTheLocationAndListsTheNearestFirst() throws Exception {
        // No location permission is granted yet, so this first screen should show the address bar
        // and the toast asking for it.
        FragmentTransparentActivtiy denied = open("1");
        assertEquals("附近主播", ((TextView) denied.findViewById(R.id.title)).getText().toString());
        assertEquals(View.VISIBLE, denied.findViewById(R.id.rl_addr_info).getVisibility());
        assertEquals("请打开定位权限", ShadowToast.getTextOfLatestToast());

        // Both the coarse and the fine permission are granted, so the second screen gets past the
        // permission check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentTransparentActivtiy host = open("1");
        assertEquals(View.GONE, host.findViewById(R.id.rl_addr_info).getVisibility());
        RecyclerView list = host.findViewById(com.huangguan.live.R.id.recyclerview);
        Waits.until(() -> rooms(host).size() > 1);
        assertEquals(rooms(host).size(), list.getAdapter().getItemCount());
        // with no fix the code's default place is Beijing: of the rooms with a place, the Shanghai
        // one comes last (rooms other tests opened have none)
        List<String> places = new java.util.ArrayList<>();
        for (LiveModel room : rooms(host)) {
            // Rooms with an empty address are left out of the order check. getLbs() must be
            // non-null for every room.
            if (!room.getLbs().getAddress().isEmpty()) {
                places.add(room.getLbs().getAddress());
            }
        }
        // The first and last entries of the filtered list are the nearest and farthest places from
        // the default.
        assertEquals("北京", places.get(0));
        assertEquals("上海", places.get(places.size() - 1));
    }
}
