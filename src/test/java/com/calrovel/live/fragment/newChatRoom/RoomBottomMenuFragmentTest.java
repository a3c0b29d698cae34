/*
 * Robolectric tests of a live room's bottom menu. Each test opens room 20201 or 20603 as one
 * account and waits for that room's welcome line in the chat. It then clicks menu controls or
 * dialog buttons and checks input hints, toasts, chat lines, danmaku lanes, the coin balance or
 * the activity that was started. The static helpers are shared: send paces and posts input, lane
 * records items a lane adds later, reads searches visible text, and anchorCard finds the anchor's
 * card dialog. leaveRoom runs after each test, pass or fail.
 */
package com.calrovel.live.fragment.newChatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Sending a chat message in a live room, the limit for low-level viewers, large-font chat.
 * Paid barrage, world broadcast and portal; whisper and @-mention; sharing the room;
 * the invite page.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomBottomMenuFragmentTest {

    @After
    public void leaveRoom() {
        Rooms.leave();
    }

    private NewRoomActivity typeInRoom(String account, String text) {
        NewRoomActivity room = Rooms.open(account, "20201");
        // The input is opened only after the welcome line shows, so the click lands in a room that
        // has finished entering.
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnEdit).performClick();
        send(room, text);
        return room;
    }

    @Test
    public void aSentMessageAppearsInTheRoomChat() {
        NewRoomActivity room = typeInRoom("c_fan", "大家晚上好");
        Rooms.until(() -> Rooms.chatHolds(room, "大家晚上好"));
    }

    @Test
    public void aLowLevelViewerMayNotSendMoreThanTwentyCharacters() {
        // The text is 21 characters, one over the 20-character limit, so the limit toast is
        // expected.
        NewRoomActivity room = typeInRoom("c_newbie", "一二三四五六七八九十一二三四五六七八九十一");
        Rooms.run(1000);
        assertEquals("发言不能超过20个字", ShadowToast.getTextOfLatestToast());
        // Checking for only the first five characters shows that no part of the refused message
        // reached the chat.
        assertFalse(Rooms.chatHolds(room, "一二三四五"));
    }

    @Test
    public void theLargeFontModeOpensFromTheMenuAndClosesFromTheChat() {
        NewRoomActivity room = Rooms.open("c_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnBigFont).performClick();
        assertEquals(View.VISIBLE, room.findViewById(R.id.tv_close_big_font).getVisibility());
        room.findViewById(R.id.tv_close_big_font).performClick();
        assertEquals(View.GONE, room.findViewById(R.id.tv_close_big_font).getVisibility());
    }

    /** Types the text into the open input and sends it (a send less than a second after the last is dropped). */
    private static void send(NewRoomActivity room, String text) {
        // Idling 1100 ms, just over the one-second gap, lets a test call send several times in a
        // row without any send being dropped.
        Waits.idleFor(1100);
        ((EditText) room.findViewById(R.id.edit)).setText(text);
        room.findViewById(R.id.btnSend).performClick();
    }

    private static String hint(NewRoomActivity room) {
        // String.valueOf turns a null hint into "null" instead of throwing, so a missing hint
        // fails the assertEquals with a readable message.
        return String.valueOf(((EditText) room.findViewById(R.id.edit)).getHint());
    }

    /**
     * The items a danmaku lane of the room (R.id.danmu, R.id.danmu_quanzhan) shows from now on; the
     * lane's slide runs through within one looper idle here, so its items are caught as they are added.
     */
    private static List<View> lane(NewRoomActivity room, int lane) {
        // The list is empty when returned and fills as the listener fires, so callers keep it and
        // poll it with showed.
        final List<View> shown = new ArrayList<>();
        ((ViewGroup) room.findViewById(lane)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.add(child);
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    private static boolean showed(List<View> lane, String text) {
        // Iterating a copy means a child added by the listener during the loop cannot cause a
        // ConcurrentModificationException.
        for (View item : new ArrayList<>(lane)) {
            if (reads(item, text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a line of the room's chat list, as its adapter draws it, reads the text. */
    private static boolean chatReads(NewRoomActivity room, String text) {
        ListView chat = (ListView) room.findViewById(R.id.ChatLine);
        // getView with a null convertView builds a fresh row for every adapter position, so lines
        // scrolled off screen are checked as well as visible ones.
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            if (reads(chat.getAdapter().getView(i, null, chat), text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean reads(View view, String text) {
        // A hidden or gone view is skipped along with all its children.
        // aWhisperInTheRoomShowsOnlyToItsTarget relies on this: a whisper that chatHolds finds
        // still reads as absent here.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // contains, not equals, so a line that holds a name before the text still matches.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (reads(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the user card of the room's anchor and waits until it has loaded. */
    private static View anchorCard(NewRoomActivity room) {
        room.findViewById(R.id.layout_head).performClick();
        // A one-element array lets the polling lambda hand the found view back, since a lambda
        // cannot assign a local.
        final View[] card = new View[1];
        Rooms.until(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // The card is found by its "ID: 20201" text; if several showing dialogs match, the
                // last one wins.
                if (dialog.isShowing() && Rooms.shows(dialog.getWindow().getDecorView(), "ID: 20201")) {
                    card[0] = dialog.getWindow().getDecorView();
                }
            }
            return card[0] != null;
        });
        return card[0];
    }

    @Test
    public void aBarrageAWorldBroadcastAndAPortalShowAndChargeTheirPrices() {
        NewRoomActivity room = Rooms.open("c6_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        List<View> danmu = lane(room, R.id.danmu);
        List<View> portal = lane(room, R.id.danmu_quanzhan);
        room.findViewById(R.id.btnMessage).performClick();
        // The three modes show prices of 1, 100 and 10 coins in the hint, and the balance check at
        // the end uses the same three prices.
        assertEquals("弹幕1金币/条", hint(room));
        send(room, "C6的弹幕");
        Rooms.until(() -> showed(danmu, "C6的弹幕"));
        room.findViewById(R.id.btnWorld).performClick();
        assertEquals("弹幕100金币/条", hint(room));
        send(room, "C6的全站广播");
        // The world broadcast is expected in the same danmu lane as the plain barrage; only the
        // portal uses danmu_quanzhan.
        Rooms.until(() -> showed(danmu, "C6的全站广播"));
        room.findViewById(R.id.btnProtal).performClick();
        assertEquals("弹幕10金币/条", hint(room));
        send(room, "C6的传送门");
        Rooms.until(() -> showed(portal, "C6的传送门"));
        // The balance is expected to start at 10000, so the three sends leave 10000 − 1 − 100 − 10
        // = 9889.
        assertEquals(10000 - 1 - 100 - 10, Session.coins());
    }

    @Test
    public void aBarrageOverOneHundredCharactersOrBeyondTheCoinsIsRefused() {
        NewRoomActivity room = Rooms.open("c6_poor", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnMessage).performClick();
        StringBuilder longText = new StringBuilder();
        // 101 characters is one over the 100-character barrage limit.
        for (int i = 0; i < 101; i++) {
            longText.append('长');
        }
        send(room, longText.toString());
        assertEquals("弹幕长度不能超过100个字", ShadowToast.getTextOfLatestToast());
        send(room, "没钱的弹幕");
        // This toast is polled rather than read at once, unlike the length toast, because it only
        // appears once the send has been answered.
        Rooms.until(() -> "金币不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aPrivateRoomRefusesPortalsAndSharing() {
        NewRoomActivity room = Rooms.open("c6_fan", "20603");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C6私密房"));
        room.findViewById(R.id.btnShare).performClick();
        assertEquals("当前为私密直播间无法分享", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.btnMessage).performClick();
        room.findViewById(R.id.btnProtal).performClick();
        send(room, "私密房传送门");
        assertEquals("当前为私密直播间，无法发送传送门", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNobleWhispersToTheAnchor() {
        NewRoomActivity room = Rooms.open("c6_noble", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        // The whisper button lives on the anchor's card dialog, not on the bottom menu.
        anchorCard(room).findViewById(R.id.btnPrivate).performClick();
        assertEquals("你悄悄的对C房主甲说", hint(room));
        send(room, "悄悄话一句");
        Rooms.until(() -> chatReads(room, "我悄悄对C房主甲说"));
    }

    /** Another user's client whispers in room 20201: the room chat's text command, through the IM relay. */
    private static void whisperFrom(String uid, String nick, String to, String toName, String text) throws Exception {
        // whisper_cmd "1" with whisperToId marks the message as a whisper to that uid; sendToName
        // gives the name the chat shows for the target.
        JSONObject msg = new JSONObject().put("level", "5").put("vipLevel", "1").put("normal_Msg", text)
                .put("isManagerStr", "不是超管").put("whisper_cmd", "1").put("whisperToId", to)
                .put("sendToName", toName).put("atString", "");
        // The inner message is embedded as a JSON string under "msg", not as a nested object.
        JSONObject cmd = new JSONObject().put("userAction", 260).put("userId", uid).put("nickName", nick)
                .put("headPic", "").put("vipLevel", "1").put("msg", msg.toString());
        // The relay must answer "200" before the room is polled, so a failed post fails the test
        // here rather than as a timeout.
        assertEquals("200", ImPeer.say(uid, "Group", "20201", cmd.toString()));
    }

    @Test
    public void aWhisperInTheRoomShowsOnlyToItsTarget() throws Exception {
        NewRoomActivity room = Rooms.open("c6_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        // The first whisper is to the anchor 20201, the second to 20600, the uid the invite test
        // expects for c6_fan.
        whisperFrom("20602", "C6贵族", "20201", "C房主甲", "给主播的悄悄话");
        whisperFrom("20602", "C6贵族", "20600", "C6观众", "给你的悄悄话");
        Rooms.until(() -> Rooms.chatHolds(room, "给主播的悄悄话") && Rooms.chatHolds(room, "给你的悄悄话"));
        // The whisper to this viewer is drawn with the sender's name ("C6贵族悄悄对我说"), while the one
        // to the anchor reaches the chat data but no visible line.
        assertTrue(chatReads(room, "C6贵族悄悄对我说"));
        assertFalse(chatReads(room, "给主播的悄悄话"));
    }

    @Test
    public void aViewerWithoutNobilityMayNotWhisperButMayMentionTheAnchor() {
        NewRoomActivity room = Rooms.open("c6_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        View card = anchorCard(room);
        card.findViewById(R.id.btnPrivate).performClick();
        assertEquals("贵族才能发送悄悄话，快去开通吧", ShadowToast.getTextOfLatestToast());
        // The card's home-page button turns the input into a plain mention of the anchor instead
        // of a whisper.
        card.findViewById(R.id.btnHomePage).performClick();
        assertEquals("你对C房主甲说", hint(room));
        send(room, "点名一句");
        Rooms.until(() -> chatReads(room, "我对C房主甲说"));
    }

    @Test
    public void sharingTheRoomToWeChatTellsTheRoomAndCountsForTheShareTask() throws Exception {
        NewRoomActivity room = Rooms.open("c6_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        room.findViewById(R.id.btnShare).performClick();
        // The share sheet is taken to be the latest dialog shown by the share click.
        ShadowDialog.getLatestDialog().findViewById(R.id.shareWeiChat).performClick();
        Rooms.until(() -> Rooms.chatHolds(room, "分享了主播"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // the share callback answered: the daily-task button shows a reward to claim
        ImageView daily = (ImageView) room.findViewById(R.id.dailtBtn);
        Rooms.until(() -> daily.getDrawable() != null
                && shadowOf(daily.getDrawable()).getCreatedFromResId() == R.drawable.icon_dialy_get);
        // the server counts it: the share task of the daily list is done (the room's own task request)
        String tasks = com.calrovel.live.activity.TabMenuActivityTest.post(AppConfig.dailyTaskV2Url, App.currentUser.uid);
        // A status of 1 on the first share task means the server counted the share.
        assertEquals(1, new JSONObject(tasks).getJSONObject("data").getJSONArray("share").getJSONObject(0).getInt("status"));
    }

    @Test
    public void inviteOpensTheInvitePageForTheUser() throws Exception {
        NewRoomActivity room = Rooms.open("c6_fan", "20201");
        Rooms.until(() -> Rooms.chatHolds(room, "欢迎来到C房甲"));
        Rooms.clickText(room.getWindow().getDecorView(), "邀请");
        // Robolectric records the started intent but does not launch it, so the test builds
        // WebActivity from that intent itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, started).setup().get();
        assertTrue(Rooms.shows(web, "邀请"));
        String url = shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // uid=20600 is the uid of c6_fan, the account that opened the room.
        assertTrue(url, url.startsWith(AppConfig.webHost + "/webview/shares/?uid=20600"));
        // The "\A" delimiter makes the whole response a single token; this fetches the page over
        // the network from the built URL.
        try (Scanner page = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(page.next().contains("邀请人：20600"));
        }
    }
}
