/*
 * Drives the live room screen under Robolectric as one signed-in account, while ImPeer and form()
 * play other users' clients over HTTP and IM. Each test then checks the card's toasts against the
 * notices those clients receive and the server's later answers. Tests chain the same helpers:
 * open() settles a room, cardOf() reaches a user's card through the audience list, manage() or
 * more() opens its menu, and notice() waits for a matching IM command. goLive() keeps its activity
 * controller in the static anchorRoom so that closeAnchorRoom() can tear the anchor's screen down
 * after each test.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.NewRoomActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The user card of the anchor in a live room, and following from it. Moderating a user
 * from the card (platform manager, anchor, room manager). A viewer asking the anchor for a
 * link mic from the anchor's card. The other side is another client (its HTTP and IM requests
 * here), and sees the result as its notices and the server's answers.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoFragmengDailogTest {

    @org.junit.Before
    public void seeded() {
        Waits.idleFor(0); // the server is put back to its seed before a test's own requests
    }

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    @Test
    public void theAnchorsCardShowsTheAnchorAndFollowsFromIt() {
        NewRoomActivity room = Rooms.open("c_fan", "10002"); // a seed anchor that never uploaded an avatar
        // The welcome line appearing in the chat is taken as the sign that the room has joined and
        // is ready for taps.
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到直播间"));
        room.findViewById(R.id.layout_head).performClick();
        // This polls rather than checking once, because the card's ID and follow label may fill in
        // after the dialog itself appears.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ID: 10002")
                && Rooms.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "＋关注"));
        // The card view is captured once, so the follow click and the later "已关注" check both act
        // on this same dialog.
        View card = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        card.findViewById(R.id.btnFollow).performClick();
        Rooms.until(() -> Rooms.shows(card, "已关注"));
        assertEquals("关注成功!", ShadowToast.getTextOfLatestToast());
        // Exactly one listed entry is expected, so a follow recorded twice would fail here as well
        // as a missing one.
        assertEquals(1, Rooms.listed("gz", "10002").size());
    }

    // ---------------------------------------------------------------- the other clients

    /** A form request of another user's app. */
    private static JsonObject form(String path, String... kv) {
        // Builds a URL-encoded body from alternating key and value arguments, for example
        // ("rid","20716","uid","20704") gives "rid=20716&uid=20704". An odd count makes kv[i + 1]
        // throw ArrayIndexOutOfBoundsException.
        StringBuilder body = new StringBuilder();
        try {
            for (int i = 0; i < kv.length; i += 2) {
                // The "&" is added only before the second and later pairs, and only values are
                // encoded, so keys must already be plain.
                body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this branch only turns the checked exception
            // into a test failure.
            throw new AssertionError(e);
        }
        // Gson's getAsJsonObject throws if the answer is not a JSON object, which fails the test
        // at the request rather than later.
        return JsonParser.parseString(ImPeer.form(path, body.toString())).getAsJsonObject();
    }

    /** The user enters the live room from its own app: the enter request and the room's chat group. */
    private static void enter(String uid, String rid) {
        // The server's answer is ignored here; tests that need it call form() directly.
        form("/api/room/enter", "rid", rid, "uid", uid, "roomtype", "1");
        // Joining the chat group is what lets this uid receive the room's notices and speak
        // through say().
        ImPeer.join(uid, rid);
    }

    /** The anchor's app makes the user a manager of its room (its manager screen's request). */
    private static void makeManager(String anchor, String uid) {
        // Run before the room screen opens, so the card menu loaded afterwards already reflects
        // the grant.
        form("/api/room/admins", "uid", anchor, "type", "add", "adminUid", uid);
    }

    /** The code the relay answers when the user says something in the room's chat group. */
    private static String say(String uid, String rid) {
        // Tests compare the returned code with "200" when speaking is allowed and "10017" when the
        // relay refuses it.
        return ImPeer.say(uid, "Group", rid, "你好");
    }

    /** Waits for the IM notice the user receives whose key holds the value (see ImPeer.nextCommand). */
    private static JSONObject notice(String uid, String key, Object value) {
        // The value is compared as a string, so an int such as 274 matches a notice whose key
        // holds "274" or 274.
        JSONObject notice = ImPeer.nextCommand(uid, n -> String.valueOf(value).equals(n.optString(key)));
        if (notice == null) {
            // No matching command is a failure that names the key, the value and the uid.
            throw new AssertionError("no " + key + "=" + value + " for " + uid);
        }
        return notice;
    }

    // ---------------------------------------------------------------- the card

    private static View latestDialog() {
        // Every dialog opened later replaces this one, so callers re-read it after each step
        // instead of keeping the view.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /**
     * Depth-first search for the first TextView whose whole text equals the argument; it returns
     * null when none matches.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the room as the account and waits until it has settled. */
    private static NewRoomActivity open(String account, String rid, String welcome) {
        NewRoomActivity room = Rooms.open(account, rid);
        Rooms.until(() -> Rooms.chatHolds(room, welcome));
        Rooms.run(2500); // the follow button's animation ends (its message closes the audience list)
        return room;
    }

    /** Taps the user in the room's audience list and waits for the user's card. */
    private static View cardOf(NewRoomActivity room, String nickname, String uid) {
        room.findViewById(R.id.btn_online).performClick();
        // The audience list is itself a dialog, so the wait holds until it shows the nickname.
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && findText(latestDialog(), nickname) != null);
        View row = findText(latestDialog(), nickname);
        // Climbs from the matched text to the view directly under the RecyclerView, which is the
        // row that takes the click. If no RecyclerView is above it, the climb reaches a non-View
        // parent and the cast fails.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Waiting for "ID: uid" tells the user's card apart from the audience list dialog it
        // replaces.
        Rooms.until(() -> Rooms.shows(latestDialog(), "ID: " + uid));
        return latestDialog();
    }

    /** Opens the card's manage menu and picks the entry. */
    private static void manage(View card, String entry) {
        more(card);
        Rooms.until(() -> Rooms.shows(latestDialog(), entry));
        Rooms.clickText(latestDialog(), entry);
    }

    /** Taps the card's manage button. */
    private static void more(View card) {
        // Clearing toasts first means waitToast cannot match an identical toast left over from an
        // earlier action in the same test.
        ShadowToast.reset();
        // the card's menu as one start of the app fills it (each test here starts the application again)
        List<String> menu = new ArrayList<>(new java.util.LinkedHashSet<>(com.calrovel.live.application.App.filePaths));
        // The list is cleared and refilled in place rather than replaced, so anything holding this
        // list object sees the deduplicated order kept by the LinkedHashSet.
        com.calrovel.live.application.App.filePaths.clear();
        com.calrovel.live.application.App.filePaths.addAll(menu);
        card.findViewById(R.id.btnMore_click).performClick();
    }

    private static void waitToast(String text) {
        // Relies on more() having reset the toasts, so the match belongs to the current action.
        Rooms.until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    // ----------------------------------------------------------------

    @Test
    public void aRoomManagerMutesAViewerInTheRoomAndLiftsIt() {
        // The manager grant and the target's entry come before the room opens, so the audience
        // list and the card menu already include them.
        makeManager("20716", "20703");
        enter("20704", "20716");
        NewRoomActivity room = open("c9_admin", "20716", "欢迎来到C9房1");
        manage(cardOf(room, "C9甲", "20704"), "禁止在房间内发言");
        waitToast("禁言成功");
        // the target's client is told (274) and the relay refuses what it says in the room
        JSONObject mute = notice("20704", "userAction", 274);
        // The notice's msg is a JSON string, so the mute flag is checked as the text "isNoSpeek":1
        // inside it.
        assertTrue(mute.optString("msg"), mute.optString("msg").contains("\"isNoSpeek\":1"));
        assertEquals("10017", say("20704", "20716"));
        // the card read again offers the opposite, and lifts it
        manage(cardOf(room, "C9甲", "20704"), "允许在房间内发言");
        waitToast("解禁成功");
        // After lifting the mute, the same request to the relay answers "200" again.
        assertEquals("200", say("20704", "20716"));
    }

    @Test
    public void aRoomManagerKicksAViewerWhoCannotComeBack() {
        makeManager("20717", "20703");
        enter("20714", "20717");
        // The anchor's client joins its own group so it receives the 267 and 270 notices checked
        // below.
        ImPeer.join("20717", "20717");
        NewRoomActivity room = open("c9_admin", "20717", "欢迎来到C9房2");
        manage(cardOf(room, "C9丁", "20714"), "将该用户移出房间");
        waitToast("成功踢出");
        // the target is put out of the chat group and told by the server; the room (here the anchor) hears of it
        notice("20714", "subtype", "KICK");
        assertTrue(notice("20714", "subtype", "CUSTOM_INFO").optString("data").contains("您已被踢出房间"));
        assertEquals("20714", notice("20717", "userAction", 267).optString("msg"));
        assertEquals("踢人", notice("20717", "userAction", 270).optString("msg"));
        // The kick also blacklists: a fresh enter request is refused with this message.
        assertEquals("您已被该房间列入黑名单",
                form("/api/room/enter", "rid", "20717", "uid", "20714", "roomtype", "1").get("message").getAsString());
    }

    @Test
    public void aRoomManagerMayNotMuteOrKickHighNobles() {
        makeManager("20718", "20703");
        enter("20707", "20718");
        enter("20708", "20718");
        NewRoomActivity room = open("c9_admin", "20718", "欢迎来到C9房3");
        // a room mute is refused above nobility 2, a kick above 3
        manage(cardOf(room, "C9三爵", "20707"), "禁止在房间内发言");
        waitToast("高级别贵族无法操作。");
        // The refused mute leaves the noble able to speak.
        assertEquals("200", say("20707", "20718"));
        manage(cardOf(room, "C9四爵", "20708"), "将该用户移出房间");
        waitToast("高级别贵族无法操作。");
        // Pending work runs first, so a kick that had gone through would show up as a refused
        // enter below.
        Rooms.run(500);
        assertEquals("200", form("/api/room/enter", "rid", "20718", "uid", "20708", "roomtype", "1").get("code").getAsString());
    }

    @Test
    public void aViewerWithoutRightsIsRefused() {
        makeManager("20719", "20703");
        // Both users enter so that they appear in the audience list next to the viewer's own row.
        enter("20703", "20719");
        enter("20722", "20719");
        NewRoomActivity room = open("c9_plain", "20719", "欢迎来到C9房4");
        // The card of 20711 is the viewer's own, and the manage button is refused at once with a
        // toast.
        more(cardOf(room, "C9平民", "20711"));
        waitToast("不能对自己操作");
        // 20703, made a room manager above, is also refused straight from the manage button.
        more(cardOf(room, "C9房管", "20703"));
        waitToast("不能对超管操作");
        more(cardOf(room, "C9戊", "20722"));
        Rooms.until(() -> Rooms.shows(latestDialog(), "禁止在房间内发言"));
        // A viewer without rights gets the room entries but no site-wide mute entry.
        assertFalse(Rooms.shows(latestDialog(), "全站禁言"));
        Rooms.clickText(latestDialog(), "禁止在房间内发言");
        waitToast("您没有管理权限");
        // The refused mute leaves 20722 able to speak.
        assertEquals("200", say("20722", "20719"));
    }

    /** A chat line of the user's client in the room, as the room's chat box sends it (260). */
    private static void chat(String uid, String nickname, String rid, String text) throws Exception {
        // The fields appear both at the top level and again inside msg, which is a JSON string
        // rather than a nested object, matching what the chat box sends.
        JSONObject line = new JSONObject().put("userAction", 260).put("userId", uid).put("nickName", nickname)
                .put("headPic", "").put("vipLevel", "0").put("level", 3).put("normal_Msg", text)
                .put("msg", new JSONObject().put("level", "3").put("vipLevel", "0").put("normal_Msg", text).toString());
        ImPeer.say(uid, "Group", rid, line.toString());
    }

    @Test
    public void aViewerStopsSeeingAUsersMessages() throws Exception {
        enter("20722", "20719");
        NewRoomActivity room = open("c9_plain", "20719", "欢迎来到C9房4");
        chat("20722", "C9戊", "20719", "第一句");
        Rooms.until(() -> Rooms.chatHolds(room, "第一句"));
        manage(cardOf(room, "C9戊", "20722"), "不看TA发言(重置房间后无效)");
        chat("20722", "C9戊", "20719", "第二句");
        chat("20703", "C9房管", "20719", "第三句");
        // A later line from another user acts as a marker: once it shows, the second line, sent
        // before it, would have shown too had it not been hidden.
        Rooms.until(() -> Rooms.chatHolds(room, "第三句"));
        assertFalse(Rooms.chatHolds(room, "第二句"));
    }

    @Test
    public void aPlatformManagerMutesAUserSiteWide() {
        enter("20705", "20720");
        NewRoomActivity room = open("admin", "20720", "欢迎来到C9房5");
        manage(cardOf(room, "C9乙", "20705"), "全站禁言");
        // Choosing the site-wide mute opens a second menu of durations.
        Rooms.until(() -> Rooms.shows(latestDialog(), "10分钟禁言"));
        Rooms.clickText(latestDialog(), "10分钟禁言");
        waitToast("禁言成功");
        JSONObject told = notice("20705", "userAction", 270);
        assertEquals("禁言", told.optString("msg"));
        assertEquals("是全局", told.optString("nickName"));
        // The notice carries the action in msg, the scope in nickName and the length in headPic;
        // 10 minutes is 600 seconds.
        assertEquals("600", told.optString("headPic"));
        // muted in every room, not only this one
        assertEquals("10017", say("20705", "20701"));
    }

    @Test
    public void aPlatformManagerBansAnAccount() {
        enter("20706", "20721");
        NewRoomActivity room = open("admin", "20721", "欢迎来到C9房6");
        manage(cardOf(room, "C9丙", "20706"), "封停账号");
        waitToast("封号成功!");
        assertEquals("封号", notice("20706", "userAction", 270).optString("msg"));
        // The banned user's client is forced offline through a CUSTOM_INFO notice.
        assertTrue(notice("20706", "subtype", "CUSTOM_INFO").optString("data").contains("normal_forceOffline"));
        // Logging in as the banned account is refused afterwards.
        assertEquals("该账号已被封禁",
                form("/api/user/login", "account", "c9_target3", "password", "123456").get("message").getAsString());
    }

    @Test
    public void aPlatformManagerClosesAndBansAnAnchorsLive() {
        // The anchor's client joins its own group so it receives the 269 notice.
        ImPeer.join("20702", "20702");
        NewRoomActivity room = open("admin", "20702", "欢迎来到C9房乙");
        room.findViewById(R.id.layout_head).performClick();
        Rooms.until(() -> Rooms.shows(latestDialog(), "ID: 20702"));
        manage(latestDialog(), "关闭直播");
        assertEquals("20702", notice("20702", "userAction", 269).optString("userId"));
        // The card is opened again for the second action; the lookup waits for the anchor's ID
        // before using the menu.
        room.findViewById(R.id.layout_head).performClick();
        Rooms.until(() -> Rooms.shows(latestDialog(), "ID: 20702"));
        manage(latestDialog(), "禁止直播");
        Rooms.until(() -> Rooms.shows(latestDialog(), "10分钟禁播"));
        Rooms.clickText(latestDialog(), "10分钟禁播");
        waitToast("禁播成功");
        // the live ends with its chat group, so the anchor hears it from the server
        assertTrue(notice("20702", "subtype", "CUSTOM_INFO").optString("data").contains("您已被禁播"));
        // The status request then answers code 201 instead of 200.
        assertEquals("201", form("/api/live/status", "uid", "20702", "auid", "20702").get("code").getAsString());
    }

    /**
     * Set only by goLive; it stays null in tests that never go live, and closeAnchorRoom clears it
     * after tearing the screen down.
     */
    private static org.robolectric.android.controller.ActivityController<NewRoomActivity> anchorRoom;

    /** The anchor goes live as the go-live entry does (TabMenuActivity's live button, start, title, start). */
    private static NewRoomActivity goLive(String account, String title) {
        com.calrovel.live.Session.logIn(account, "123456");
        com.calrovel.live.activity.TabMenuActivity tabs = org.robolectric.Robolectric
                .buildActivity(com.calrovel.live.activity.TabMenuActivity.class).setup().get();
        // The live button opens a dialog fragment tagged "dialog"; the wait below needs both the
        // fragment and its view before clicking.
        tabs.findViewById(R.id.img_live).performClick();
        Waits.until(() -> tabs.getFragmentManager().findFragmentByTag("dialog") instanceof SecretFragmentDialog
                && tabs.getFragmentManager().findFragmentByTag("dialog").getView() != null);
        tabs.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.iv_start_live).performClick();
        // A one-element array lets the lambda store the intent it polls for.
        final android.content.Intent[] started = new android.content.Intent[1];
        // Started intents are taken one at a time, and any that do not target NewRoomActivity are
        // discarded until the room's intent appears.
        Waits.until(() -> (started[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null && started[0].getComponent() != null
                && NewRoomActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // Building the room from the captured intent keeps the extras the start button set.
        anchorRoom = org.robolectric.Robolectric.buildActivity(NewRoomActivity.class, started[0]).setup();
        NewRoomActivity room = anchorRoom.get();
        Waits.until(() -> room.roomFragment != null && room.roomFragment.watchFragment != null
                && room.roomFragment.watchFragment.getView() != null);
        View watch = room.roomFragment.watchFragment.getView();
        ((TextView) watch.findViewById(R.id.liveTitle)).setText(title);
        watch.findViewById(R.id.startLive).performClick(); // the share choice comes first
        Waits.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second press, after the share toast, is the one that starts the live.
        watch.findViewById(R.id.startLive).performClick();
        // The chat link fragment being added marks the live as running.
        Waits.until(() -> room.roomFragment.chatLink != null && room.roomFragment.chatLink.isAdded());
        return room;
    }

    @After
    public void closeAnchorRoom() {
        if (anchorRoom != null) {
            try {
                // Pause, stop and destroy run in lifecycle order; if the screen already finished
                // itself, the exception is swallowed.
                anchorRoom.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen may have finished itself
            }
            anchorRoom = null;
        }
        try { // its IM command listener goes with it
            // The listener list is private and reached by reflection. Without removing the
            // presenter, commands in later tests would still reach a destroyed room's presenter.
            java.lang.reflect.Field field = com.tencent.TIMManager.class.getDeclaredField("messageListeners");
            field.setAccessible(true);
            ((List<?>) field.get(com.tencent.TIMManager.getInstance()))
                    .removeIf(l -> l instanceof com.calrovel.live.presenter.NewRoomPresenter);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test instead of silently leaving listeners behind.
            throw new AssertionError(e);
        }
    }

    @Test
    public void theAnchorKicksAViewerFromItsLiveRoom() {
        NewRoomActivity room = goLive("c9_anchor3", "C9房丙开播");
        enter("20724", "20723");
        // Gives the anchor's room time to list the new viewer before the audience list is opened.
        Rooms.run(2500);
        manage(cardOf(room, "C9己", "20724"), "将该用户移出房间");
        waitToast("成功踢出");
        assertTrue(notice("20724", "subtype", "CUSTOM_INFO").optString("data").contains("您已被踢出房间"));
        assertEquals("您已被该房间列入黑名单",
                form("/api/room/enter", "rid", "20723", "uid", "20724", "roomtype", "1").get("message").getAsString());
    }

    // ----------------------------------------------------------------

    /** Taps the anchor's head, then the link-mic button of the anchor's card. */
    private static void linkFromAnchorsCard(NewRoomActivity room, String anchor) {
        room.findViewById(R.id.layout_head).performClick();
        Rooms.until(() -> Rooms.shows(latestDialog(), "ID: " + anchor));
        // The link-mic button sits on the anchor's card, so the card must show the anchor's ID
        // first.
        latestDialog().findViewById(R.id.btnLinkToMic).performClick();
    }

    @Test
    public void aNobleViewerAsksTheAnchorForAVideoLinkAndJoinsIt() throws Exception {
        ImPeer.join("20701", "20701"); // the anchor's client in its room's group
        NewRoomActivity room = open("c9_linker", "20701", "欢迎来到C9房");
        linkFromAnchorsCard(room, "20701");
        // nobility 2 and real-name pass: video or audio, then the confirmation
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && latestDialog().findViewById(R.id.iv_video_linkmic) != null);
        latestDialog().findViewById(R.id.iv_video_linkmic).performClick();
        Rooms.until(() -> Rooms.shows(latestDialog(), "是否向主播申请连麦?"));
        Rooms.clickText(latestDialog(), "确定");
        waitToast("已发送连麦请求, 等待主播回应");
        // After choosing video, the anchor's client receives a linkRequest with type 0.
        assertEquals(0, notice("20701", "cmd", "linkRequest").optInt("type"));
        // the anchor accepts: the viewer pushes, shows its camera small with a close button, and tells the anchor where
        ImPeer.send("20701", "C2C", "20709", new JSONObject().put("cmd", "linkAccept").put("type", 0));
        Rooms.until(() -> room.findViewById(R.id.small_video_view).getVisibility() == View.VISIBLE
                && room.findViewById(R.id.ivCloseLinkMac).getVisibility() == View.VISIBLE);
        // The viewer's play URL ends in its own uid, 20709, the same client the accept was sent
        // to.
        assertEquals("rtmp://127.0.0.1/live/20709", notice("20701", "cmd", "linkReady").optString("playUrl"));
    }

    @Test
    public void aViewerBelowNobility2IsSentToUpgrade() {
        NewRoomActivity room = open("c9_plain", "20701", "欢迎来到C9房");
        linkFromAnchorsCard(room, "20701");
        Rooms.until(() -> Rooms.shows(latestDialog(), "贵族等级达到2级才能连麦, 请先升级"));
        Rooms.clickText(latestDialog(), "点击前往升级");
        // The upgrade target is identified by the FRAGMENTNAME extra of the next started intent.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertEquals("NobilityControlFragment", next.getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void aViewerWithoutRealNameIsSentToVerify() {
        NewRoomActivity room = open("c9_unauth", "20701", "欢迎来到C9房");
        linkFromAnchorsCard(room, "20701");
        Rooms.until(() -> Rooms.shows(latestDialog(), "连麦前需要实名认证"));
        Rooms.clickText(latestDialog(), "去认证");
        // Real-name checking comes in this test's account path and opens IdentityAuthFragment as
        // the started activity's component.
        assertEquals(IdentityAuthFragment.class.getName(), org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theAnchorTakesALinkRequestButRefusesOneDuringAPk() throws Exception {
        goLive("c9_anchor4", "C9房丁开播");
        ImPeer.join("20709", "20725"); // a noble viewer's client in the room
        com.calrovel.live.application.App.pkRunning = true; // as a running PK sets it (NewRoomPresenter.startPk)
        // The finally block clears the static flag even when the assertion fails, so later tests
        // never start with a PK running.
        try {
            ImPeer.send("20709", "Group", "20725", new JSONObject().put("cmd", "linkRequest").put("type", 1));
            // The refusal echoes the request's type 1.
            assertEquals(1, notice("20709", "cmd", "linkRefuse").optInt("type"));
        } finally {
            com.calrovel.live.application.App.pkRunning = false;
        }
        // The same request after the flag is cleared reaches the anchor's accept dialog instead.
        ImPeer.send("20709", "Group", "20725", new JSONObject().put("cmd", "linkRequest").put("type", 1));
        Rooms.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Rooms.shows(latestDialog(), "C9连麦") && latestDialog().findViewById(R.id.acceptMac) != null);
        latestDialog().findViewById(R.id.acceptMac).performClick();
        assertEquals(1, notice("20709", "cmd", "linkAccept").optInt("type"));
    }
}
