/*
 * Robolectric tests of the viewer's gift panel in room 20302. Each test logs in with its own
 * account, builds TabMenuActivity so the static gift lists in App fill, enters the room as a
 * viewer and opens the panel through openPanel. The tests then cover sending and combo payment,
 * the refusal rules, the knapsack tab and the recharge page. The panel state and the coin balance
 * are read from App statics and App.currentUser, which every test shares. The room is closed after
 * every test.
 */
package com.calrovel.live.fragment.newChatRoom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.NewRoomAnchorTest;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.knapsack.KnapsackFragment;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.WebTransportModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** A viewer's gift panel in a live room (room 20302). */
@RunWith(RobolectricTestRunner.class)
public class NewGiftViewFragmentTest {

    /**
     * Runs after every test, so the next test never starts inside a room that this one left open.
     */
    @After
    public void closeRoom() {
        new NewRoomAnchorTest().closeRoom();
    }

    /** Logs in, lets the tabs load the gift list, enters the room and opens the gift panel. */
    private NewRoomActivity openPanel(String account) {
        Session.logIn(account, "123456");
        // Clearing first means the wait below only passes on a gift list loaded after this login,
        // not one left over from an earlier test.
        App.giftList.clear();
        // setup() drives the tab activity through its lifecycle, which is what is expected to fill
        // App.giftList and App.stringListV.
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // The room is entered only once both static lists hold data.
        Waits.until(() -> !App.giftList.isEmpty() && !App.stringListV.isEmpty());
        ArrayList<LiveModel> rooms = Rooms.list("20302");
        // Starts watching the first room of the list for 20302 and passes the whole list along.
        NewRoomActivity.startWatchRoom(tabs, rooms.get(0), rooms);
        NewRoomActivity room = NewRoomAnchorTest.nextRoom();
        // Clicking too early would hit a button that is not yet shown, so the test waits until the
        // gift button is visible and NewGiftViewFragment is attached.
        Rooms.until(() -> room.findViewById(R.id.btnGift) != null && room.findViewById(R.id.btnGift).isShown()
                && Rooms.find(room.getSupportFragmentManager(), NewGiftViewFragment.class) != null);
        room.findViewById(R.id.btnGift).performClick();
        Rooms.until(() -> room.findViewById(R.id.giftView).isShown());
        return room;
    }

    /** Picks the gift at the index of the first page and sends it with the send button. */
    private void send(NewRoomActivity room, int index) {
        ViewPager pager = room.findViewById(R.id.viewpager);
        // Takes the pager's first child as the first page's grid; the cast fails if that page is
        // not a RecyclerView.
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        // Waits until the grid has laid out more than index items so getChildAt(index) is not
        // null; index 3, for example, needs at least four children.
        Rooms.until(() -> grid.getChildCount() > index);
        grid.getChildAt(index).performClick();
        // Lets the selection settle for 100 ms before the send button is pressed.
        Waits.idleFor(100);
        room.findViewById(R.id.btnSendGift).performClick();
    }

    /**
     * True as soon as any of the four gift animation tracks is shown and holds at least one child;
     * false when none does.
     */
    private static boolean tracks(NewRoomActivity room) {
        for (int id : new int[]{R.id.giftAnimOne, R.id.giftAnimTwo, R.id.giftAnimThree, R.id.giftAnimFour}) {
            android.view.ViewGroup track = room.findViewById(id);
            if (track.isShown() && track.getChildCount() > 0) {
                return true;
            }
        }
        return false;
    }

    /** A rose goes to the anchor, the server takes the coins, and the combo button sends again. */
    @Test
    public void giftIsPaidAndComboSendsAgain() {
        NewRoomActivity room = openPanel("d_g1");
        send(room, 0); // 玫瑰, 1 coin
        // The balance is compared as a string, so it must read exactly "9999" after the 1-coin
        // gift.
        Rooms.until(() -> "9999".equals(App.currentUser.coin));
        // the gift plays on one of the four tracks
        Rooms.until(() -> tracks(room));
        View combo = room.findViewById(R.id.layoutTimeCount2);
        assertEquals(View.VISIBLE, combo.getVisibility());
        combo.performClick();
        // One combo click sends the same gift again and takes the balance from 9999 to 9998.
        Rooms.until(() -> "9998".equals(App.currentUser.coin));
        // After 4000 ms of run time the combo button is expected to have hidden itself.
        Rooms.run(4000);
        assertEquals(View.GONE, combo.getVisibility());
    }

    /** A lucky gift needs nobility; a gift above the balance opens the recharge dialog. */
    @Test
    public void giftRulesRefuseBeforeSending() {
        NewRoomActivity room = openPanel("d_g2");
        send(room, 2); // 幸运星, lucky, 5 coins, above the commoners' limit
        assertEquals("贵族才能赠送此礼物", ShadowToast.getTextOfLatestToast());
        // The panel is opened again, and the test waits for it before the next send.
        room.findViewById(R.id.btnGift).performClick();
        Rooms.until(() -> room.findViewById(R.id.giftView).isShown());
        send(room, 3); // 跑车, 1000 coins
        // A showing dialog is taken as the recharge prompt; a balance still at "5" afterwards
        // shows that neither gift was charged.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Rooms.run(500);
        assertEquals("5", App.currentUser.coin);
    }

    /** The knapsack tab lists the user's props. */
    @Test
    public void knapsackListsTheProps() {
        NewRoomActivity room = openPanel("d_g3");
        // The knapsack fragment and its view must both exist before its list is searched for the
        // prop text.
        room.findViewById(R.id.iv_knapsack).performClick();
        Rooms.until(() -> Rooms.find(room.getSupportFragmentManager(), KnapsackFragment.class) != null
                && Rooms.find(room.getSupportFragmentManager(), KnapsackFragment.class).getView() != null);
        Rooms.waitShows(room, "喇叭");
    }

    /** Recharge opens the payment page for this anchor's room. */
    @Test
    public void rechargeOpensThePaymentPage() {
        NewRoomActivity room = openPanel("d_g4");
        room.findViewById(R.id.btnRecharge).performClick();
        // Reads the intent that the click recorded, without running the activity it names.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The page model travels as a serializable extra under "msgBanner"; its agentId must carry
        // the room id.
        WebTransportModel page = (WebTransportModel) intent.getSerializableExtra("msgBanner");
        assertEquals(AppConfig.wxPayUrl, page.url);
        assertEquals("20302", page.agentId);
    }
}
