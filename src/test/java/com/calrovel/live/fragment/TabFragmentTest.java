/*
 * Drives the home screen's channel tabs as a user would and checks each channel against the
 * server's data. It covers the follow count and following a recommended anchor, the hot channel's
 * rank and nearby cards, banner and room, talent and new-star taps, and the voice channel's chat
 * rooms and the real-name gate on creating one. Each test builds a home screen through
 * HomeFragmentTest.home, opens a channel by tapping its tab, then waits with Waits.until for the
 * asynchronous loads before tapping rows. Rows are reached by adapter position after scrolling,
 * with the refresh header at position 0. Started screens are found by class in Robolectric's
 * queue, and local broadcasts are reset before each test.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.WebTransportModel;
import com.will.web.handle.HttpBusinessCallback;
import com.youth.banner.Banner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The follow, hot, talent, new-star and voice channels of the home screen, and a banner. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class TabFragmentTest {

    /** Screens of earlier tests stay registered for the app's local broadcasts: start without them. */
    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }


    /**
     * Both arrays are indexed by page: TAB_IDS[page] is the tab clicked, and POSITIONS[page] is
     * the "position" argument of the fragment that tab shows.
     */
    private static final int[] TAB_IDS = {R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4, R.id.tab_5};
    /** The newInstance position of each page: page 2 (才艺) is 3 and page 3 (新星) is 2. */
    private static final int[] POSITIONS = {0, 1, 3, 2, 4};

    /** Opens the channel of the page by its tab, as the user does. */
    private static TabFragment channel(HomeFragment home, int page) {
        // The tab click makes the home fragment add or show the channel's TabFragment
        // asynchronously, hence the wait that follows.
        home.getView().findViewById(TAB_IDS[page]).performClick();
        // A one-slot array lets the lambda, which can only capture effectively final locals, hand
        // back the fragment it found.
        final TabFragment[] found = new TabFragment[1];
        Waits.until(() -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                // Matches on the position argument, not on order, since several TabFragments can
                // sit in the manager at once; a null view means not yet created. For example, page
                // 2 clicks tab_3 and waits for the fragment whose position is 3.
                if (f instanceof TabFragment && f.getView() != null
                        && f.getArguments().getInt("position") == POSITIONS[page]) {
                    found[0] = (TabFragment) f;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static RecyclerView list(TabFragment channel) {
        // The list id is taken from the com.huangguan.live R class, not from the app's own R.
        return channel.getView().findViewById(com.huangguan.live.R.id.recyclerview);
    }

    /** The row at the adapter position once it is laid out. */
    private static View row(RecyclerView list, int position) {
        // A RecyclerView only keeps view holders for laid-out rows, so the row is scrolled into
        // range and then waited for.
        list.scrollToPosition(position);
        Waits.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Fails at once on a missing view instead of with a later NullPointerException; the cast is
     * unchecked, so a wrong T only fails where the result is used.
     */
    private static <T extends View> T find(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull(v);
        return (T) v;
    }

    /**
     * Reads a private field of TabFragment by reflection; any lookup or access failure ends the
     * test as an IllegalStateException.
     */
    private static Object field(TabFragment channel, String name) {
        try {
            java.lang.reflect.Field f = TabFragment.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(channel);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Pops started intents until one targets the given class, dropping intents for other screens
     * along the way, and keeps waiting while the queue is empty.
     */
    private static Intent started(Class<?> type) {
        final Intent[] next = new Intent[1];
        Waits.until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null && type.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }

    /**
     * Depth-first search for the first Banner in the view tree, the view itself included; gives
     * null if there is none.
     */
    private static Banner banner(View view) {
        if (view instanceof Banner) {
            return (Banner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Banner b = banner(((ViewGroup) view).getChildAt(i));
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    /** The card's screen (ranking "0", nearby "1") lists the live rooms. */
    private static void listsRooms(FragmentTransparentActivtiy screen, String kind) {
        // fragmentData tells the shared host screen which list to show.
        assertEquals(kind, screen.getIntent().getStringExtra("fragmentData"));
        RecyclerView rooms = screen.findViewById(com.huangguan.live.R.id.recyclerview);
        // Passes once at least one room has been loaded into the list.
        Waits.until(() -> rooms.getAdapter().getItemCount() > 0);
    }

    @Test
    public void followChannelCountsFollowedAnchorsLiveAndFollowsARecommendedOne() {
        HomeFragment home = HomeFragmentTest.home("ab_home");
        TabFragment follow = channel(home, 0);
        TextView count = follow.getView().findViewById(R.id.tv_corn_live_num);
        // The count line must show one followed anchor live before the follow, so the later change
        // to two can only come from the tap.
        Waits.until(() -> "- 您关注的主播有1个在直播 -".equals(count.getText().toString()));

        // rows: the refresh header, the followed-anchors header, then the recommended grid
        RecyclerView grid = list(follow);
        Waits.until(() -> grid.getAdapter().getItemCount() > 4);
        // Index 1 of rankLiveList is the second recommended anchor, whose row is adapter position
        // 3, after the refresh header, the followed-anchors header and the first recommended row.
        String second = ((List<LiveModel>) field(follow, "rankLiveList")).get(1).getHost().getUid();
        row(grid, 3).findViewById(R.id.iv_corn_follow).performClick();
        // The count rising to 2 shows that the follow reached the server and the followed list was
        // reloaded, so liveList must now hold the tapped anchor's uid.
        Waits.until(() -> "- 您关注的主播有2个在直播 -".equals(count.getText().toString()));
        boolean followed = false;
        for (LiveModel live : (List<LiveModel>) field(follow, "liveList")) {
            followed |= second.equals(live.getHost().getUid());
        }
        assertTrue(followed);
    }

    @Test
    public void hotChannelOpensARoomTheRankAndNearbyCardsAndABanner() {
        HomeFragment home = HomeFragmentTest.home("ab_lonely");
        TabFragment hot = channel(home, 1);
        RecyclerView list = list(hot);
        // More than 6 rows means the header, the card, the rooms and the banner row are all in the
        // list.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 6);

        // the rank and nearby card is the first row after the refresh header
        View card = row(list, 1);
        find(card, R.id.rl_rank).performClick();
        listsRooms(Waits.nextActivity(FragmentTransparentActivtiy.class), "0");
        // Location permissions are granted before the nearby card is tapped, since that list is
        // built from the user's location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        find(card, R.id.rl_nearby).performClick();
        listsRooms(Waits.nextActivity(FragmentTransparentActivtiy.class), "1");

        // 6 live rooms: the banner comes after the first five
        Banner carousel = banner(row(list, 6));
        assertNotNull(carousel);
        // The carousel's first child is its pager; waiting for it to hold a page means a banner is
        // bound before the tap.
        Waits.until(() -> ((ViewGroup) carousel.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) carousel.getChildAt(0)).getChildAt(0).performClick();
        // The banner's link opens the web screen, carrying the banner's URL and title.
        WebTransportModel page = (WebTransportModel) started(WebActivity.class).getSerializableExtra("msgBanner");
        assertEquals(AppConfig.hostUrl + "/web/contact", page.url);
        assertEquals("欢迎", page.title);

        // Adapter position 2 is the first live room after the refresh header and the card; tapping
        // its cover opens the room screen.
        row(list, 2).findViewById(R.id.live_cover).performClick();
        LiveModel room = (LiveModel) started(NewRoomActivity.class).getSerializableExtra("chatRoomMsg");
        // The room's model travels to the room screen as the "chatRoomMsg" extra.
        assertNotNull(room.getAvRoomId());
    }

    @Test
    public void enteringAFollowedRoomKeepsTheFollowedLockedRoomInTheRow() {
        Session.logIn("ab_tabs", "123456"); // follows 10002 (主播小红); now the locked room 20901 too
        final boolean[] followed = new boolean[1];
        // Follows room 20901 through the app's own request before the home screen loads, so the
        // followed row is read with both anchors in it.
        HttpAction.getInstance().postFollow(AppConfig.followUrl, "follow", "20901", "", App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String body) {
                        followed[0] = true;
                    }
                });
        // Waits for the server's answer; otherwise the home screen could read the followed list
        // before the follow exists.
        Waits.until(() -> followed[0]);
        TabFragment follow = channel(HomeFragmentTest.home("ab_tabs"), 0);
        RecyclerView row = follow.getView().findViewById(R.id.header_recyclerview);
        // The followed row holds exactly the two followed anchors once loaded.
        Waits.until(() -> row.getAdapter().getItemCount() == 2);
        Screens.clickRow(row, "主播小红");
        started(NewRoomActivity.class);
        // Entering one of the rooms must leave both rooms in the row, the locked one included.
        assertEquals(2, row.getAdapter().getItemCount());
    }

    @Test
    public void talentAndNewStarTapsOpenTheTappedRoom() {
        HomeFragment home = HomeFragmentTest.home("ab_lonely");
        // talent lists the anchors with a star: of the live ones only anchor1
        RecyclerView talent = list(channel(home, 2));
        // At least the refresh header and one room.
        Waits.until(() -> talent.getAdapter().getItemCount() >= 2);
        // Position 1 is the first room after the refresh header, the one room expected here.
        row(talent, 1).performClick();
        assertEquals("10002", ((LiveModel) started(NewRoomActivity.class).getSerializableExtra("chatRoomMsg")).getHost().getUid());

        // new stars: adapter position 2 is the second room, after the refresh header
        RecyclerView newStars = list(channel(home, 3));
        Waits.until(() -> newStars.getAdapter().getItemCount() > 3);
        // The name is read before the tap so that the opened room can be matched to the tapped
        // row.
        String name = ((TextView) row(newStars, 2).findViewById(com.huangguan.live.R.id.nickname)).getText().toString();
        row(newStars, 2).performClick();
        assertEquals(name, ((LiveModel) started(NewRoomActivity.class).getSerializableExtra("chatRoomMsg")).getHost().getUsername());
    }

    @Test
    public void voiceChannelOpensAChatRoomAndCreatingOneNeedsTheRealNameCheck() {
        HomeFragment home = HomeFragmentTest.home("ab_home");
        TabFragment voice = channel(home, 4);
        RecyclerView grid = list(voice);
        Waits.until(() -> grid.getAdapter().getItemCount() > 2);
        row(grid, 2).performClick();
        // Voice rooms open in the shared host screen, named by FRAGMENTNAME, with the room's model
        // under "fragmentType" in the "fragmentBundle" extra.
        Intent room = started(com.calrovel.live.activity.FragmentTransparentActivtiy.class);
        assertEquals("OnlineChatRoomFragment", room.getStringExtra("FRAGMENTNAME"));
        assertEquals("深夜电台", ((ChatRoomMdoel) room.getBundleExtra("fragmentBundle").getSerializable("fragmentType")).getTitle());

        row(grid, 1);
        voice.getView().findViewById(R.id.iv_creat_room).performClick();
        assertEquals("CreatChatRoomFragment",
                started(com.calrovel.live.activity.FragmentTransparentActivtiy.class).getStringExtra("FRAGMENTNAME"));

        // an unverified user is asked to verify first
        HomeFragment other = HomeFragmentTest.home("viewer");
        TabFragment otherVoice = channel(other, 4);
        otherVoice.getView().findViewById(R.id.iv_creat_room).performClick();
        // Waits for the newest dialog to show the verification message; a null dialog or a missing
        // tvMsg means it has not come up yet.
        Waits.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : d.findViewById(R.id.tvMsg);
            return msg != null && "开播前需要实名认证".equals(msg.getText().toString());
        });
        // Confirming the dialog must open the identity check, matched by IdentityAuthFragment's
        // class name.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        started(IdentityAuthFragment.class);
    }
}
