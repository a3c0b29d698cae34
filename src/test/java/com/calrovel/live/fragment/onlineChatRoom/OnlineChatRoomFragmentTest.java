/*
 * Robolectric tests drive the voice chat room screen, which FragmentTransparentActivtiy hosts
 * under the fragment name in its FRAGMENTNAME extra. A test either creates a room from the create
 * page as a host or enters a room as a listener through a serialized ChatRoomMdoel. ImPeer injects
 * the room commands another member would send, as JSON of userAction and actionParam, and reads
 * back what the app sends. Results are checked through views, the latest toast or dialog, and the
 * chat ListView's adapter. Asynchronous effects are awaited with Waits.until polls. Each test logs
 * in first, and tests that enter a room pause, stop and destroy its controller at the end.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.utils.SharedPreferencesTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.agora.rtc.RtcEngine;

/** Voice chat rooms, created by ehij_host, and the seeded room of ehij_dj entered by ehij_guest. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatRoomFragmentTest {

    /**
     * Runs before every test, so a room entered in one test starts its voice engine from nothing.
     */
    @Before
    public void freshVoiceEngine() {
        // the engine is one per process; a room left open by another test would keep its events
        RtcEngine.destroy();
    }

    /** A room command {userAction, actionParam}, as TCChatRoomMgr.sendCustomCommand sends it. */
    private static org.json.JSONObject command(int userAction, String actionParam) throws Exception {
        // put returns the same JSONObject, so the calls chain. actionParam stays a string, so a
        // seat object travels as JSON text inside the command, and the tests parse it again with
        // new JSONObject(getString("actionParam")).
        return new org.json.JSONObject().put("userAction", userAction).put("actionParam", actionParam);
    }

    /**
     * setup() takes the activity through create, start and resume, so the create page's views can
     * be found and clicked as soon as it returns.
     */
    private static FragmentTransparentActivtiy openCreate() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "CreatChatRoomFragment");
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }

    /** Enters the seeded open room 20407 of ehij_dj as a listener, the way the chat-room list does. */
    private static ActivityController<FragmentTransparentActivtiy> enterDjsRoom() {
        return enterRoom("20407", "晨曦主持", "晨曦夜话");
    }

    /**
     * id and uid are both set to the room id, so 20407 names both the room and the account that
     * owns it; the ImPeer calls below join and send as 20407 in group 20407.
     */
    private static ActivityController<FragmentTransparentActivtiy> enterRoom(String id, String host, String title) {
        ChatRoomMdoel room = new ChatRoomMdoel();
        room.setId(id);
        room.setUid(id);
        room.setNickname(host);
        room.setTitle(title);
        room.setCover("");
        // The user is marked as not the host, so entering opens the listener's view of the room.
        room.setHost(false);
        Bundle bundle = new Bundle();
        // The room model rides in the fragmentBundle extra under fragmentType, next to the
        // fragment name.
        bundle.putSerializable("fragmentType", room);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "OnlineChatRoomFragment");
        intent.putExtra("fragmentBundle", bundle);
        // This returns the controller, not the activity, so callers can later pause, stop and
        // destroy the room they entered.
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup();
    }

    /**
     * Does a substring match over every adapter item and skips lines whose msg is null; an empty
     * list gives false. Each item is cast to ChatLineModel, so an item of another type would throw
     * ClassCastException.
     */
    private static boolean chatShows(FragmentTransparentActivtiy room, String text) {
        ListView lines = room.findViewById(R.id.ChatRoomLine);
        for (int i = 0; i < lines.getAdapter().getCount(); i++) {
            ChatLineModel line = (ChatLineModel) lines.getAdapter().getItem(i);
            if (line.msg != null && line.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static void waitForMembers(FragmentTransparentActivtiy room) {
        TextView online = room.findViewById(R.id.tv_online_num);
        // Tests call this before touching the room, using the filled-in online count as the sign
        // that entering has finished.
        Waits.until(() -> online.getText().toString().startsWith("在线: "));
    }

    @Test
    public void titleMustBeShortAndNotBlank() {
        Session.logIn("ehij_host", "123456");
        FragmentTransparentActivtiy page = openCreate();
        EditText title = page.findViewById(R.id.chatRoomTitle);
        // The create page starts with this title already filled in, so a host who changes nothing
        // can still create a room, as hostIsAskedForASeatAndRefuses does.
        assertEquals("晨曦房主的语音聊天室", title.getText().toString());
        // 15 Chinese characters count 30 of the 28 allowed
        title.setText("一二三四五六七八九十一二三四五");
        page.findViewById(R.id.tv_creat_chat_room).performClick();
        assertEquals("聊天话题不能超过28个字符", ShadowToast.getTextOfLatestToast());
        // A title of only spaces gets the empty-title toast, not the length one, so blank input is
        // rejected as empty.
        title.setText("   ");
        page.findViewById(R.id.tv_creat_chat_room).performClick();
        assertEquals("聊天话题不能为空", ShadowToast.getTextOfLatestToast());
        // Neither rejection closes the create page.
        assertFalse(page.isFinishing());
    }

    @Test
    public void hostCreatesEntersAndClosesTheRoom() {
        Session.logIn("ehij_host", "123456");
        FragmentTransparentActivtiy page = openCreate();
        ((EditText) page.findViewById(R.id.chatRoomTitle)).setText("晚安电台");
        page.findViewById(R.id.tv_creat_chat_room).performClick();
        // Creating a room opens the room as a new activity and finishes the create page.
        FragmentTransparentActivtiy room = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertTrue(page.isFinishing());
        assertEquals("晚安电台", ((TextView) room.findViewById(R.id.tv_chat_topic)).getText().toString());
        // 20405 is the host account's room; hostIsAskedForASeatAndRefuses sends its seat request
        // to group 20405 for this reason.
        assertEquals("ID:20405", ((TextView) room.findViewById(R.id.ChatNum)).getText().toString());
        // The follow button is hidden in one's own room.
        assertEquals(View.GONE, room.findViewById(R.id.btnChatFollow).getVisibility());
        waitForMembers(room);

        // the host may mute his own microphone
        room.findViewById(R.id.btnChatMicState).performClick();
        // getCreatedFromResId gives the drawable resource the background was loaded from, which is
        // how the mic state is read off the button.
        assertEquals(R.drawable.chat_mic_state_close,
                shadowOf(room.findViewById(R.id.btnChatMicState).getBackground()).getCreatedFromResId());

        room.findViewById(R.id.ivCloseChatroom).performClick();
        // Closing asks for confirmation first, and only tvSure on that dialog ends the room;
        // finishing is then polled because it need not happen within the click.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        Waits.until(room::isFinishing);
    }

    @Test
    public void listenerEntersChatsFollowsAndLeaves() {
        Session.logIn("ehij_guest", "123456");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        assertEquals("晨曦夜话", ((TextView) room.findViewById(R.id.tv_chat_topic)).getText().toString());
        waitForMembers(room);
        // A chat line containing the enter text shows that the listener's own entry was announced.
        Waits.until(() -> chatShows(room, "进入"));

        // not seated: the own microphone cannot be muted, but all speakers can
        room.findViewById(R.id.btnChatMicState).performClick();
        // An unseated listener cannot mute their own microphone and only gets a toast, while
        // btnChatMicMult still silences every speaker.
        assertEquals("您当前不在麦序上", ShadowToast.getTextOfLatestToast());
        room.findViewById(R.id.btnChatMicMult).performClick();
        assertEquals(R.drawable.chat_mic_audio_close,
                shadowOf(room.findViewById(R.id.btnChatMicMult).getBackground()).getCreatedFromResId());

        // chat
        room.findViewById(R.id.btnEditChat).performClick();
        ((EditText) room.findViewById(R.id.edit_chat_room)).setText("大家晚上好");
        room.findViewById(R.id.btnChatSend).performClick();
        Waits.until(() -> chatShows(room, "大家晚上好"));
        // a whisper needs nobility
        room.findViewById(R.id.btnMessageChat).performClick();
        ((EditText) room.findViewById(R.id.edit_chat_room)).setText("悄悄说");
        room.findViewById(R.id.btnChatSend).performClick();
        assertEquals("贵族才能发送悄悄话，快去开通吧", ShadowToast.getTextOfLatestToast());

        // follow the host
        room.findViewById(R.id.btnChatFollow).performClick();
        Waits.until(() -> room.findViewById(R.id.btnChatFollow).getVisibility() == View.GONE);
        // Following adds the tips_follow_host line to the chat as well as hiding the button.
        assertTrue(chatShows(room, room.getString(R.string.tips_follow_host)));

        // leave
        room.findViewById(R.id.ivCloseChatroom).performClick();
        Waits.until(room::isFinishing);
        // The finished room is destroyed before entering again, so the second controller is a new
        // activity. The hidden follow button it shows is therefore loaded afresh and not left over
        // from the first one.
        controller.pause().stop().destroy();

        // entering again, the host shows as followed
        ActivityController<FragmentTransparentActivtiy> again = enterDjsRoom();
        waitForMembers(again.get());
        assertEquals(View.GONE, again.get().findViewById(R.id.btnChatFollow).getVisibility());
        again.pause().stop().destroy();
    }

    @Test
    public void listenerTakesASeatTheHostGrantsAndLeavesIt() throws Exception {
        Session.logIn("ehij_guest", "123456");
        // The peer joins the room's group as the host account first, so the commands this room
        // sends can be read with nextAction.
        ImPeer.join("20407", "20407");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        waitForMembers(room);

        room.findViewById(R.id.iv_go_mic).performClick();
        // The apply confirmation dialog is given time to appear before its tvSure is clicked.
        Waits.idleFor(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // Tapping go-mic and confirming sends action 279, whose actionParam is the seat JSON with
        // the guest's uid 20406.
        org.json.JSONObject apply = ImPeer.nextAction("20407", 279);
        org.json.JSONObject seat = new org.json.JSONObject(apply.getString("actionParam"));
        assertEquals("20406", seat.getString("uid"));
        // the host agrees, as its dialog's confirm does
        ImPeer.send("20407", "Group", "20407", command(280, seat.toString()));
        Waits.until(() -> chatShows(room, "用户晨曦听众上麦了"));
        // Once seated, the go-mic button shows the leave drawable, and muting the own microphone
        // now works instead of giving a toast.
        assertEquals(R.drawable.chat_leave_mic,
                shadowOf(room.findViewById(R.id.iv_go_mic).getBackground()).getCreatedFromResId());
        // seated, the own microphone can be muted
        room.findViewById(R.id.btnChatMicState).performClick();
        assertEquals(R.drawable.chat_mic_state_close,
                shadowOf(room.findViewById(R.id.btnChatMicState).getBackground()).getCreatedFromResId());

        room.findViewById(R.id.iv_go_mic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // The icon turns back at once, without a wait. The leave command 284, carrying the guest's
        // uid, is then read from the peer.
        assertEquals(R.drawable.chat_go_mic,
                shadowOf(room.findViewById(R.id.iv_go_mic).getBackground()).getCreatedFromResId());
        assertTrue(new org.json.JSONObject(ImPeer.nextAction("20407", 284).getString("actionParam")).getString("uid").equals("20406"));
        controller.pause().stop().destroy();
    }

    @Test
    public void hostsSeatControlsReachTheListener() throws Exception {
        Session.logIn("ehij_guest", "123456");
        ImPeer.join("20407", "20407");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        waitForMembers(room);
        // Seat 2 for the guest, uid 20406, is used by both the invite and the later removal.
        String seat = "{\"uid\":\"20406\",\"nickname\":\"晨曦听众\",\"avatar\":\"\",\"micnum\":2}";

        // invited to seat 2 (onInviteToMic)
        ImPeer.send("20407", "Group", "20407", command(281, seat));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "主播邀请你上麦".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // (the seat line of an earlier test may still be on its way to the host: this one is looked for)
        assertTrue(ImPeer.nextCommand("20407", c -> c.optInt("userAction") == 290
                && "主播邀请用户晨曦听众上麦了".equals(c.optString("actionParam"))) != null);

        // taken off the seat (onCloseMic): the seat is given up on the server and the host told
        ImPeer.send("20407", "Group", "20407", command(287, "{\"uid\":\"20406\",\"micnum\":2}"));
        // The app answers a 287 removal with 288 carrying the bare uid string, not JSON. The chat
        // line is checked without a wait, so it must already be there once that reply has been
        // read.
        assertEquals("20406", ImPeer.nextAction("20407", 288).getString("actionParam"));
        assertTrue(chatShows(room, "主播将用户晨曦听众下麦了"));

        // put out of the room (onLeaveRoom)
        ImPeer.send("20407", "Group", "20407", command(289, "{\"uid\":\"20406\",\"micnum\":0}"));
        Waits.until(() -> "您已被请出聊天室".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        // Confirming the kicked-out dialog finishes the room at once, so isFinishing is asserted
        // directly.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void hostIsAskedForASeatAndRefuses() throws Exception {
        Session.logIn("ehij_host", "123456");
        FragmentTransparentActivtiy page = openCreate();
        // No title is typed, so the room is created with the page's prefilled title.
        page.findViewById(R.id.tv_creat_chat_room).performClick();
        FragmentTransparentActivtiy room = Waits.nextActivity(FragmentTransparentActivtiy.class);
        waitForMembers(room);
        // a user this test run never logs the app in as, so that only the peer reads its messages
        ImPeer.join("20404", "20405");
        ImPeer.send("20404", "Group", "20405", command(279, "{\"uid\":\"20404\",\"nickname\":\"晨曦离队\",\"avatar\":\"\",\"micnum\":1}"));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()
                .equals("用户晨曦离队申请上麦"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        // Refusing through tvCancel sends 291 with the applicant's uid as a plain string.
        assertEquals("20404", ImPeer.nextAction("20404", 291).getString("actionParam"));
    }

    @Test
    public void listenerIsMutedAndThenToldTheRoomClosed() throws Exception {
        Session.logIn("ehij_guest", "123456");
        ImPeer.join("20407", "20407");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        waitForMembers(room);

        // Mutes uid 20406, the logged-in guest, with isNoSpeek 1.
        ImPeer.send("20407", "Group", "20407", command(274, "{\"uid\":\"20406\",\"isNoSpeek\":1}"));
        // The whole send is retried on each poll because the mute arrives asynchronously: sends
        // made before it lands may go through, and the loop ends only once a send gets the muted
        // toast.
        Waits.until(() -> {
            room.findViewById(R.id.btnEditChat).performClick();
            ((EditText) room.findViewById(R.id.edit_chat_room)).setText("还能说话吗");
            room.findViewById(R.id.btnChatSend).performClick();
            return "您已经被禁言了.".equals(ShadowToast.getTextOfLatestToast());
        });

        // The close command 283 carries the room id as its actionParam.
        ImPeer.send("20407", "Group", "20407", command(283, "20407"));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && "当前聊天室已关闭".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg)).getText().toString()));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
    }

    @Test
    public void hostCardShowsTheHostAndGuardsWhispersAndMentions() {
        Session.logIn("ehij_guest", "123456");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        waitForMembers(room);
        room.findViewById(R.id.ChatHeadImg).performClick();
        // The card is a dialog fragment that appears later; each poll checks card() and its dialog
        // for null before reading the ID text.
        Waits.until(() -> card(room) != null && card(room).getDialog() != null
                && "ID: 20407".equals(((TextView) card(room).getDialog().findViewById(R.id.ivChatterInfoID)).getText().toString()));
        android.app.Dialog card = card(room).getDialog();
        assertEquals("晨曦主持", ((TextView) card.findViewById(R.id.ivChatterInfoName)).getText().toString());
        // a listener has neither the moderation menu nor the seat controls
        assertEquals(View.GONE, card.findViewById(R.id.ivChatterInfoMore).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.llHostFunction).getVisibility());
        card.findViewById(R.id.ivChatterInfoPillow).performClick();
        assertEquals("贵族才能发送悄悄话，快去开通吧", ShadowToast.getTextOfLatestToast());
        // Tapping mention on the card closes nothing by itself; the room's input hint is polled
        // until it addresses the host.
        card.findViewById(R.id.ivChatterInfoAite).performClick();
        Waits.until(() -> "你对晨曦主持说".equals(((EditText) room.findViewById(R.id.edit_chat_room)).getHint().toString()));
        controller.pause().stop().destroy();
    }

    @Test
    public void onlineMembersShowTheListenerWhoseTapOpensTheCard() {
        Session.logIn("ehij_guest", "123456");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        android.support.v7.widget.RecyclerView members = room.findViewById(R.id.grid_online_chatroom);
        Waits.until(() -> members.getAdapter().getItemCount() > 0);
        // The pattern requires a count of at least 1 with no leading zero, for example "在线: 12",
        // which rejects "在线: 0".
        assertTrue(((TextView) room.findViewById(R.id.tv_online_num)).getText().toString().matches("在线: [1-9]\\d*"));
        // getChildAt(0) needs the RecyclerView's children to exist, and they do only after a
        // layout pass; layOut is called first for that.
        com.calrovel.live.fragment.RowTexts.layOut(members);
        members.getChildAt(0).performClick();
        Waits.until(() -> card(room) != null && card(room).getDialog() != null && card(room).getDialog().isShowing());
        controller.pause().stop().destroy();
    }

    /**
     * Returns null while no card with this tag is in the fragment manager, which is why every poll
     * above checks for null first.
     */
    private static DialogChatterInfoFragment card(FragmentTransparentActivtiy room) {
        return (DialogChatterInfoFragment) room.getSupportFragmentManager().findFragmentByTag("dialogChatterInfoFragment");
    }

    @Test
    public void giftToTheHostIsPaidFromTheListenersCoins() {
        Session.logIn("ehij_guest", "123456");
        // The list is cleared so that the wait below sees the list loaded by this run and not an
        // earlier one.
        App.giftList.clear();
        ActivityController<com.calrovel.live.activity.TabMenuActivity> tabs =
                Robolectric.buildActivity(com.calrovel.live.activity.TabMenuActivity.class).setup();
        // the tabs load the gift list with the count options and the nobility price limits
        Waits.until(() -> App.giftList.size() > 2 && App.stringListV.size() > 5);
        tabs.pause().stop().destroy();
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        FragmentTransparentActivtiy room = controller.get();
        waitForMembers(room);
        // The coin balance is cleared and opening the gift panel fills it again, so the wait marks
        // a fresh balance.
        App.currentUser.coin = null;
        room.findViewById(R.id.btnChatMicGift).performClick();
        Waits.until(() -> App.currentUser.coin != null);
        long before = Long.parseLong(App.currentUser.coin);

        android.support.v4.view.ViewPager pages = room.findViewById(R.id.viewpager);
        com.calrovel.live.fragment.RowTexts.layOut(room);
        android.support.v7.widget.RecyclerView grid = (android.support.v7.widget.RecyclerView) pages.getChildAt(0);
        com.calrovel.live.fragment.RowTexts.layOut(grid);
        // Finds the index of the gift whose id is "2"; the grid's child at that index is taken to
        // be its cell. If no such gift loaded, the index stays -1 and getChildAt(-1) gives null,
        // so the click throws.
        int lollipop = -1;
        for (int i = 0; i < App.giftList.size(); i++) {
            if ("2".equals(App.giftList.get(i).getId())) {
                lollipop = i;
            }
        }
        grid.getChildAt(lollipop).performClick();
        com.calrovel.live.fragment.RowTexts.layOut(grid);
        room.findViewById(R.id.btnSendGift).performClick();
        // Sending is left to settle for a second before the balance is read again.
        Waits.idleFor(1000);

        App.currentUser.coin = null;
        room.findViewById(R.id.btnChatMicGift).performClick();
        // Polls until the reloaded balance is exactly 10 below the first, for example 500 then
        // 490; any other price keeps the wait going.
        Waits.until(() -> App.currentUser.coin != null && Long.parseLong(App.currentUser.coin) == before - 10);
        controller.pause().stop().destroy();
    }

    @Test
    public void chosenMicSkinIsSavedForTheUser() {
        Session.logIn("ehij_guest", "123456");
        ActivityController<FragmentTransparentActivtiy> controller = enterDjsRoom();
        controller.get().findViewById(R.id.btnChatMicSkin).performClick();
        FragmentTransparentActivtiy skins = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("MicSkinSelectFragment", skins.getIntent().getStringExtra("FRAGMENTNAME"));
        // Choosing the third skin and confirming stores 2 under micSkinId for the current user's
        // uid and closes the skin page.
        skins.findViewById(R.id.iv_skin_bg3).performClick();
        skins.findViewById(R.id.tv_confirm_skin).performClick();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(skins.isFinishing());
        assertEquals(2, SharedPreferencesTool.getInt2(skins, "micSkinId", App.currentUser.uid));
        // Pausing and resuming the room makes it show the saved skin, seen in rl_mic_skin's
        // background drawable.
        controller.pause().resume();
        assertEquals(R.drawable.image_cahtroom_sky,
                shadowOf(controller.get().findViewById(R.id.rl_mic_skin).getBackground()).getCreatedFromResId());
        controller.pause().stop().destroy();
    }
}
