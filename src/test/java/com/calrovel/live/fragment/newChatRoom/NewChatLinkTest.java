/*
 * Exercises a live room's chat link against a test server and simulated IM clients. It covers a
 * viewer being kicked or told the live ended, rank-rise popups for viewers and anchors, site-wide
 * notices, the gift list and danmaku lanes, entrance effects, the notice and announce lines, and
 * the portal and VIP-lane links. Rooms opens rooms and steps the looper, ImPeer sends or receives
 * messages as other clients, and answer runs one of the app's own requests and waits for its body,
 * which the tests use to act as other users. Screens a test builds itself are recorded in started
 * and torn down after each test along with the room. The choreographer is also unpaused there, so
 * that a paused clock does not carry into the next test. field and set reach NewChatLink's private
 * state.
 */
package com.calrovel.live.fragment.newChatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.fragment.SVGAplayer;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

/**
 * A viewer told in the room that the anchor has kicked them out, or has ended the live.
 * Rank-up popups, site-wide notices and danmaku lanes, entrance effects, the room's
 * notice and announce lines, and jumping to another room from a portal.
 */
@RunWith(RobolectricTestRunner.class)
public class NewChatLinkTest {

    /** Screens a test started itself (the home screen, an anchor's room), closed after it. */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started =
            new java.util.ArrayList<>();

    /**
     * Unpauses first so that teardown's frames and animations run normally.
     */
    @After
    public void leaveRoom() {
        ShadowChoreographer.setPaused(false);
        // Only screens not yet destroyed are taken through pause, stop and destroy, since a room
        // may already have finished itself.
        for (org.robolectric.android.controller.ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        // The list is static, so it is cleared to keep controllers from passing into the next
        // test.
        started.clear();
        Rooms.leave();
    }

    @Test
    public void aViewerKickedByTheAnchorIsToldSo() {
        NewRoomActivity room = Rooms.open("c_newbie", "20202");
        // The anchor's name showing means the room has loaded before the kick is sent.
        Rooms.until(() -> Rooms.shows(room, "C房主乙"));
        // the anchor's app kicks the viewer from its own room (the card's kick request, as the anchor)
        HttpAction.getInstance().postBlacklistCommand(AppConfig.ROOM_MANAGE, 1, "20202", "20202", "20202",
                App.currentUser.token, 1, 1, App.currentUser.uid, new HttpBusinessCallback());
        // Waits for a shown dialog whose views hold the kick message.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您已被踢出房间"));
    }

    @Test
    public void whenTheAnchorEndsTheLiveTheViewerIsToldAndLeavesOnConfirm() {
        NewRoomActivity room = Rooms.open("c_fan", "20206");
        Rooms.until(() -> Rooms.shows(room, "C房主丙"));
        Rooms.run(500);
        // the anchor's app ends its live (ChatRoomPresenter.endLive's request, as the anchor)
        HttpAction.getInstance().postWatchStats(AppConfig.endLiveUrl, "20206", "0", "60", "20206",
                App.currentUser.token, new HttpBusinessCallback());
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "主播已结束直播"));
        Rooms.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // Confirming the end dialog must finish the room screen.
        Rooms.until(room::isFinishing);
    }

    // ---- rank-up popup ----

    @Test
    public void aViewerIsShownTheAnchorsRankRise() throws Exception {
        NewRoomActivity room = Rooms.open("c20_viewer", "20801");
        Rooms.until(() -> Rooms.shows(room, "C20房主"));
        // the anchor's app tells its room the rise (NewChatLink.onRank: sendTextCommand(275, ...))
        ImPeer.say("20801", "Group", "20801", new JSONObject().put("userAction", 275)
                .put("msg", "{\"rank\": \"2\",\"differ_points\":\"120\"}").toString());
        View dialog = waitDialogShowing("主播排名上升到");
        assertTrue(Rooms.shows(dialog, "第2名"));
        assertTrue(Rooms.shows(dialog, "距离上一名还差120积分"));
    }

    @Test
    public void aViewerWhoseLuckRankRisesIsShownIt() throws Exception {
        // the viewer enters ranked on today's luck board, below another client (lucky stars won)
        for (int r = luckRank("20807"), i = 0; r < 2; r = luckRank("20807"), i++) {
            win(r == 0 ? "20807" : "20803");
            assertTrue(i < 5000);
        }
        NewRoomActivity room = Rooms.open("c20_lucky", "20801");
        // Reading the chat link's fields directly only works because the room exposes
        // roomFragment.chatLink.
        NewChatLink link = room.roomFragment.chatLink;
        // rankInitialized true shows the room has read the starting ranking, so a later rise is
        // measured from it.
        Rooms.until(() -> field(link, "rankInitialized").equals(true));
        int before = luckRank("20807");
        // 20807 wins until its rank number is below the starting one, meaning it moved up.
        for (int i = 0; luckRank("20807") >= before; i++) {
            win("20807");
            assertTrue(i < 5000);
        }
        // the room reads the ranking again each 300 s of its timer
        set(link, "elapsedSeconds", 298);
        View dialog = waitDialogShowing("您的排名上升到");
        // The popup's rank must match the server's current luck rank, and the popup must also
        // mention coins.
        assertTrue(Rooms.shows(dialog, "第" + luckRank("20807") + "名"));
        assertTrue(Rooms.shows(dialog, "金币"));
    }

    @Test
    public void anAnchorWhoseRankRisesIsShownItAndTellsTheRoom() throws Exception {
        // another anchor is ahead on today's charm board when this one goes live
        answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20806", false, "20803", "", "4", "1", cb));
        answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20808", false, "20803", "", "2", "1", cb));
        NewChatLink link = goLive("c20_star").roomFragment.chatLink;
        Rooms.until(() -> field(link, "rankInitialized").equals(true));
        // Peer 20809 joins 20808's group so that it receives the anchor's command to the room.
        ImPeer.join("20809", "20808");
        int before = anchorRank("20808");
        // Gifts to 20808 until its rank number drops; past 50 tries the failure message gives the
        // starting rank and the last answer.
        for (int i = 0; anchorRank("20808") >= before; i++) {
            String sent = answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20808", false, "20803", "", "4", "1", cb));
            assertTrue("ranked " + before + ", " + sent, i < 50);
        }
        int now = anchorRank("20808");
        // the room reads the ranking again each 300 s of its timer
        set(link, "elapsedSeconds", 298);
        View dialog = waitDialogShowing("主播排名上升到");
        assertTrue(Rooms.shows(dialog, "第" + now + "名"));
        // The anchor's client tells its room action 275, and the peer's copy must carry the same
        // rank inside its msg JSON.
        assertEquals(String.valueOf(now), new JSONObject(peerHears("20809", 275).getString("msg")).getString("rank"));
    }

    // ---- site-wide notices and danmaku lanes ----

    @Test
    public void aWorldBroadcastFromAnotherRoomRunsInTheDanmakuLane() {
        NewRoomActivity room = openWatching("c20_viewer");
        // another client pays for a world broadcast in its own room (RoomBottomMenuFragment chatMode 2)
        answer(cb -> HttpAction.getInstance().postAuidField(AppConfig.usePropUrl, "20806", "broadcast",
                "全站喊话：C20房乙开播啦", "20803", "", cb));
        Rooms.waitShows(room, "全站喊话：C20房乙开播啦");
        // The sender's nickname must also appear in the danmu lane.
        assertTrue(Rooms.shows(room.findViewById(R.id.danmu), "C20土豪"));
    }

    @Test
    public void bigGiftsAndLuckyWinsElsewhereAreToldAtTheTopAndInTheGiftList() {
        NewRoomActivity room = openWatching("c20_viewer");
        // a sports car (a big gift) sent in another room
        answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20806", false, "20803", "", "4", "1", cb));
        // The top line names sender, gift and receiving anchor, and the gift-info list holds the
        // longer form.
        Rooms.waitShows(room, "C20土豪送出 跑车给 C20房主乙");
        Rooms.until(() -> giftInfoHolds(room, "C20土豪  在  C20房主乙直播间送出了 跑车"));
        // lucky stars until one wins 50 times or more
        String won = "0";
        // Sends lucky stars until the answer's "mutil" multiplier reaches 50 or more, capped at
        // 1000 tries; the expected line then quotes that multiplier.
        for (int i = 0; Integer.parseInt(won) < 50; i++) {
            JsonObject data = JsonParser.parseString(answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl,
                    "20806", false, "20803", "", "3", "1", cb))).getAsJsonObject().getAsJsonObject("data");
            won = data.get("mutil").getAsString();
            assertTrue(i < 1000);
        }
        // The double spaces match the format of the lines in the list.
        String line = "C20土豪  在  C20房主乙直播间送出了 幸运星 中了 " + won + "倍大奖";
        Rooms.until(() -> giftInfoHolds(room, line));
    }

    @Test
    public void aNobilityBoughtInAnotherRoomRunsInTheVipLane() {
        NewRoomActivity room = openWatching("c20_viewer");
        // the purchase made paid (billing stays unpaid but for the test's own call), in room 20806
        ImPeer.form("/test/vip", "uid=20804&vip_level=4&days=30&agent_id=20806");
        Rooms.waitShows(room, "C20白银在C20房主乙的直播间开通了贵族");
    }

    @Test
    public void anAnchorIsToldOfTheRewardForANobilityBoughtInTheRoom() {
        NewRoomActivity room = goLive("c20_star2");
        ShadowChoreographer.setPaused(true); // the lane's item stays while it slides
        ImPeer.form("/test/vip", "uid=20804&vip_level=2&days=30&agent_id=20810");
        // The anchor of room 20810 gets the reward popup for a nobility bought in its room, and
        // confirms it.
        View dialog = waitDialogShowing("C20白银用户在您的直播间办理紫V;你已获得100积分奖励");
        Rooms.clickText(dialog, "确定");
        // the anchor's own lane has no link to the nobility page
        assertEquals(View.GONE, room.findViewById(R.id.danmuVip).findViewById(R.id.tv_danmu_vip).getVisibility());
    }

    // ---- entrance and prop effects ----

    @Test
    public void aNobleViewersEntryPlaysTheNobleEffect() {
        NewRoomActivity room = openWatching("c20_noble");
        // The SVGA player fragment sits in the chat link's child manager, under the svagFragment
        // container.
        SVGAplayer player = (SVGAplayer) room.roomFragment.chatLink.getChildFragmentManager().findFragmentById(R.id.svagFragment);
        SVGAImageView view = player.getView().findViewById(R.id.svgaImageView);
        // Animating with an SVGADrawable means the effect file was loaded and is playing.
        Rooms.until(() -> view.isAnimating() && view.getDrawable() instanceof SVGADrawable);
    }

    @Test
    public void aGoodNumbersEntryPlaysTheGoodNumberEffect() throws Exception {
        NewRoomActivity room = openWatching("c20_viewer");
        // the good number's app enters: sendUserNotice(292, isGoodNumber, user) builds this
        MsgModel model = new MsgModel();
        model.MsgMode("3", "1", "C20土豪", "0", "C20土豪");
        // isGoodNumber "1" marks the entering user as a good number in the message the room
        // receives.
        model.isGoodNumber = "1";
        // Action 292 from 20803 is sent to group 20801, with the model as msg.
        ImPeer.say("20803", "Group", "20801", new JSONObject().put("userAction", 292).put("userId", "20803")
                .put("nickName", "C20土豪").put("headPic", "").put("msg", JsonUtil.getInstance().toJson(model)).toString());
        SVGAImageView view = room.findViewById(R.id.svga_good_number);
        Rooms.until(() -> view.getVisibility() == View.VISIBLE && view.isAnimating());
    }

    @Test
    public void anEquippedEntryPropIsShownAndToldToTheRoom() throws Exception {
        // The peer joins before the viewer enters, so it is in the group when the entrance is
        // told.
        ImPeer.join("20809", "20801");
        NewRoomActivity room = openWatching("c20_car");
        SVGAImageView view = room.findViewById(R.id.svga_good_number);
        Rooms.until(() -> view.getVisibility() == View.VISIBLE);
        // Action 293 is the one the peer must receive, carrying the entering user's nickname.
        JSONObject told = peerHears("20809", 293);
        assertEquals("C20座驾", told.getString("nickName"));
        // The prop's effect URL points at the uploaded file for this account's prop.
        assertTrue(new JSONObject(told.getString("msg")).getString("svgaUrl").endsWith("/uploads/c20_car.svga"));
    }

    // ---- the room's notice and announce lines ----

    @Test
    public void theRoomsNoticeAndTheAnnounceLinesAreShownOnEntry() {
        com.calrovel.live.Session.logIn("c20_viewer", "123456");
        // the home screen reads the announce lines (TabMenuActivity.fetchBadgeList), then its list opens the room
        App.logPaths.clear();
        org.robolectric.android.controller.ActivityController<com.calrovel.live.activity.TabMenuActivity> home =
                org.robolectric.Robolectric.buildActivity(com.calrovel.live.activity.TabMenuActivity.class).setup();
        started.add(home);
        // Waits until the home screen has logged its request.
        Rooms.until(() -> !App.logPaths.isEmpty());
        // Starts the room as the home list does, with room 20801 as the one opened and also as the
        // list to swipe through.
        NewRoomActivity.startWatchRoom(home.get(), Rooms.list("20801").get(0), Rooms.list("20801"));
        NewRoomActivity room = roomStarted();
        // The room's notice appears as a toast on entry.
        Rooms.until(() -> ShadowToast.showedToast("C20房公告：文明观看，理性消费"));
        // The chat must hold an action-10 line and the first logged path, and the room must have
        // read its ranking.
        Rooms.until(() -> Rooms.chatHolds(room, "userAction=10") && Rooms.chatHolds(room, App.logPaths.get(0))
                && field(room.roomFragment.chatLink, "rankInitialized").equals(true));
    }

    // ---- jumping to another room from a portal, or to the nobility page from the VIP lane ----

    @Test
    public void aPortalTakesTheViewerToTheOtherRoomOnConfirm() {
        NewRoomActivity room = openWatching("c20_viewer");
        // another client sends a portal message from room 20806 (RoomBottomMenuFragment chatMode 3)
        answer(cb -> HttpAction.getInstance().postAuidField(AppConfig.usePropUrl, "20806", "transfer",
                "快来C20房乙", "20803", "", cb));
        Rooms.waitShows(room, "快来C20房乙");
        // Taps the portal link in the site-wide lane, which asks before leaving.
        Rooms.clickText(room.findViewById(R.id.danmu_quanzhan), "传送");
        View confirm = waitDialogShowing("是否离开当前直播间?");
        Rooms.clickText(confirm, "确定");
        // the pager scrolls smoothly to the inserted room as the screen draws its frames
        View screen = room.getWindow().getDecorView();
        // Drawing the screen into a bitmap on each step lets the pager's scroll advance frame by
        // frame; each side is at least 1 because a bitmap cannot be created with a zero size.
        android.graphics.Bitmap frame = android.graphics.Bitmap.createBitmap(Math.max(1, screen.getWidth()),
                Math.max(1, screen.getHeight()), android.graphics.Bitmap.Config.ARGB_8888);
        Rooms.until(() -> {
            screen.draw(new android.graphics.Canvas(frame));
            return Rooms.shows(room, "C20房主乙");
        });
        Rooms.until(() -> field(room.roomFragment.chatLink, "rankInitialized").equals(true));
        // The pager must hold two rooms, the first one and the one inserted from the portal.
        assertEquals(2, ((android.support.v4.view.ViewPager) room.findViewById(R.id.view_pager)).getAdapter().getCount());
    }

    @Test
    public void theVipLanesLinkOpensTheNobilityPage() {
        NewRoomActivity room = openWatching("c20_viewer");
        ImPeer.form("/test/vip", "uid=20804&vip_level=3&days=30&agent_id=20806");
        Rooms.waitShows(room, "开通了贵族");
        room.findViewById(R.id.danmuVip).findViewById(R.id.tv_danmu_vip).performClick();
        Intent page;
        // Pops started intents, skipping other screens, until the nobility host appears; a null
        // ends the loop and fails at the assertion.
        do {
            page = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (page != null && !"NobilityControlFragment".equals(page.getStringExtra("FRAGMENTNAME")));
        // fragmentData carries the room the link was tapped in.
        assertEquals("20801", page.getStringExtra("fragmentData"));
    }

    // ---- helpers: other clients, and the app's own requests answered ----

    /**
     * Opens the room with animations that move on the looper's clock only (Rooms.until steps it), so
     * that a sliding danmaku or a playing effect is seen while it runs, not run to its end at once.
     */
    private static NewRoomActivity openWatching(String account) {
        // Paused before the room opens, so its first frames already run on the stepped clock.
        ShadowChoreographer.setPaused(true);
        NewRoomActivity room = Rooms.open(account, "20801");
        // in once the room's state and ranking have been read
        Rooms.until(() -> Rooms.shows(room, "C20房主") && field(room.roomFragment.chatLink, "rankInitialized").equals(true));
        return room;
    }

    /** Whether a row of the room's gift-info list (the notices beside the chat) shows the text. */
    private static boolean giftInfoHolds(NewRoomActivity room, String text) {
        // Reads the gift-info list beside the chat.
        android.widget.ListView list = room.findViewById(R.id.giftInfoChatLine);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, so rows off screen are checked too.
            View row = list.getAdapter().getView(i, null, list);
            if (((android.widget.TextView) row.findViewById(R.id.gift_info_msg)).getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Waits for a shown dialog holding the text, and gives its view. */
    private static View waitDialogShowing(String text) {
        // Only the newest dialog is checked; it must be showing and hold the text.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Runs one of the app's requests and gives the body it was answered with. */
    private static String answer(Consumer<HttpBusinessCallback> request) {
        // A one-slot array lets the callback hand the body back to the waiting loop.
        final String[] body = new String[1];
        request.accept(new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        Rooms.until(() -> body[0] != null);
        return body[0];
    }

    /** A lucky star from the user to anchor 20806 (the gift panel's request); the coins won. */
    private static long win(String uid) {
        // The coins won are read from data.winCoins in the answer.
        return JsonParser.parseString(answer(cb -> HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20806",
                false, uid, "", "3", "1", cb))).getAsJsonObject().getAsJsonObject("data").get("winCoins").getAsLong();
    }

    /** The anchor's place on today's charm board, from the room's ranking request. */
    private static int anchorRank(String anchor) {
        // The anchor is passed as both user and room, and the place is read from data.rank.
        return JsonParser.parseString(answer(cb -> HttpAction.getInstance().postUserId(AppConfig.showRankingUrl, anchor,
                anchor, "", cb))).getAsJsonObject().getAsJsonObject("data").get("rank").getAsInt();
    }

    /** The anchor goes live the way the app does it: the home's live button, the setup panel, start. */
    private static NewRoomActivity goLive(String account) {
        // The steps run in the order the app needs: log in, build the tab screen, tap the live
        // button, start from the panel, then start the live twice.
        com.calrovel.live.Session.logIn(account, "123456");
        org.robolectric.android.controller.ActivityController<com.calrovel.live.activity.TabMenuActivity> home =
                org.robolectric.Robolectric.buildActivity(com.calrovel.live.activity.TabMenuActivity.class).setup();
        started.add(home);
        com.calrovel.live.activity.TabMenuActivity tabs = home.get();
        tabs.findViewById(R.id.img_live).performClick();
        // The setup panel is a framework fragment tagged "dialog", so it is found in
        // getFragmentManager, not the support manager.
        Rooms.until(() -> tabs.getFragmentManager().findFragmentByTag("dialog") != null
                && tabs.getFragmentManager().findFragmentByTag("dialog").getView() != null);
        tabs.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.iv_start_live).performClick();
        NewRoomActivity room = roomStarted();
        Rooms.until(() -> room.roomFragment != null && room.roomFragment.watchFragment != null
                && room.roomFragment.watchFragment.getView() != null);
        View watch = room.roomFragment.watchFragment.getView();
        ((android.widget.EditText) watch.findViewById(R.id.liveTitle)).setText("C20开播");
        watch.findViewById(R.id.startLive).performClick(); // the share choice runs first
        // The share toast shows the first tap was handled, so the second tap goes on to the live
        // itself.
        Rooms.until(() -> ShadowToast.showedToast("分享成功"));
        watch.findViewById(R.id.startLive).performClick();
        // The chat link being added means the live has started.
        Rooms.until(() -> room.roomFragment.chatLink != null && room.roomFragment.chatLink.isAdded());
        return room;
    }

    /** Starts the room screen the app asked for (closed after the test). */
    private static NewRoomActivity roomStarted() {
        final Intent[] intent = new Intent[1];
        // Pops started intents, dropping others, until one targets the room screen.
        Rooms.until(() -> (intent[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && intent[0].getComponent() != null
                && NewRoomActivity.class.getName().equals(intent[0].getComponent().getClassName()));
        org.robolectric.android.controller.ActivityController<NewRoomActivity> room =
                org.robolectric.Robolectric.buildActivity(NewRoomActivity.class, intent[0]).setup();
        // Recorded so that teardown destroys this room screen too.
        started.add(room);
        return room.get();
    }

    /** The user's luck rank in room 20801, from the room's ranking request. */
    private static int luckRank(String uid) {
        // Reads data.luck_rank for the user in room 20801; the setup loop treats 0 apart from
        // every other rank.
        return JsonParser.parseString(answer(cb -> HttpAction.getInstance().postUserId(AppConfig.showRankingUrl, uid,
                "20801", "", cb))).getAsJsonObject().getAsJsonObject("data").get("luck_rank").getAsInt();
    }

    /** The next text command with the action that the other user's client receives. */
    private static JSONObject peerHears(String uid, int action) {
        // A missing command fails the test with the action number, instead of with a null pointer
        // later.
        JSONObject command = ImPeer.nextAction(uid, action);
        if (command == null) {
            throw new AssertionError("no " + action + " heard");
        }
        return command;
    }

    /**
     * Always looks up the name among NewChatLink's declared fields, so the target must be a
     * NewChatLink; a wrong target fails with an IllegalArgumentException rather than the
     * AssertionError.
     */
    private static Object field(Object target, String name) {
        try {
            java.lang.reflect.Field f = NewChatLink.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * setInt needs the field to be an int; a missing field or failed access becomes an
     * AssertionError.
     */
    private static void set(Object target, String name, int value) {
        try {
            java.lang.reflect.Field f = NewChatLink.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setInt(target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
