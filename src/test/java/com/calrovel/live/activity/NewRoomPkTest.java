package com.calrovel.live.activity;

import static com.calrovel.live.activity.NewRoomAnchorTest.goLive;
import static com.calrovel.live.activity.NewRoomAnchorTest.openAnchorRoom;
import static com.calrovel.live.activity.NewRoomAnchorTest.waitDialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Rooms;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.pklive.PKFragment;
import com.calrovel.live.fragment.pklive.PKListFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** PK between two live anchors; the other anchor is an IM peer (ImPeer). */
@RunWith(RobolectricTestRunner.class)
public class NewRoomPkTest {

    @After
    public void closeRoom() {
        new NewRoomAnchorTest().closeRoom();
    }

    private static JSONObject pkRequestFrom(String uid, String nickname) throws Exception {
        JSONObject model = new JSONObject().put("uid", uid).put("nickname", nickname).put("rid", uid)
                .put("cover", "").put("action", "start").put("accelerateUrl", "rtmp://127.0.0.1/live/" + uid);
        return new JSONObject().put("cmd", "pkRequest").put("model", model.toString());
    }

    /** A 棒棒糖 (10 coins) from the user's client to the anchor, as the gift panel sends it. */
    private static void gift(String from, String anchor) {
        final String[] body = new String[1];
        HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, anchor, false, from, "", "2", "1", new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        Rooms.until(() -> body[0] != null);
        assertTrue(body[0], body[0].contains("\"200\""));
    }

    /** The msgBody of the next server notice of the type that the user's client gets. */
    private static JSONObject notice(String uid, String type) throws Exception {
        JSONObject told = ImPeer.nextCommand(uid, c -> c.optString("data").contains(type));
        return new JSONObject(new JSONObject(told.getString("data")).getString("msgBody"));
    }

    /** The anchor picks a live opponent from the list, the request reaches it, and the countdown's end withdraws it from the opponent. */
    @Test
    public void anchorSendsAndCancelsAPkRequest() {
        App.pkRunning = false;
        NewRoomActivity activity = goLive(openAnchorRoom("d_a12"), "PK发起");
        activity.findViewById(R.id.btnLivePk).performClick();
        Waits.until(() -> Rooms.find(activity.getSupportFragmentManager(), PKListFragment.class) != null
                && Rooms.find(activity.getSupportFragmentManager(), PKListFragment.class).getView() != null);
        PKListFragment list = Rooms.find(activity.getSupportFragmentManager(), PKListFragment.class);
        RecyclerView rows = list.getView().findViewById(R.id.pk_recyclerview);
        Waits.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 40000); // every live anchor's row laid out
        int position = -1;
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView id = rows.getChildAt(i).findViewById(R.id.tv_user_id);
            if ("20302".equals(id.getText().toString())) {
                position = i;
            }
        }
        assertTrue(position >= 0);
        rows.getChildAt(position).findViewById(R.id.tv_request_pk).performClick();
        // the request goes to the opponent's client with this anchor's room
        JSONObject request = ImPeer.nextCommand("20302");
        assertEquals("pkRequest", request.optString("cmd"));
        assertTrue(request.optString("model").contains("20312"));
        assertFalse(list.isAdded());
        assertEquals("20302", ((TextView) activity.findViewById(R.id.tv_pk_id)).getText().toString());

        // the countdown's end (Robolectric runs the animator at once) takes the request back
        Rooms.until(() -> activity.findViewById(R.id.ll_pk_down).getVisibility() == View.GONE);
        assertFalse(App.pkRunning);
        assertEquals("pkStop", ImPeer.nextCommand("20302").optString("cmd"));
    }

    /**
     * An incoming request is accepted, the PK panel opens, a gift moves both anchors' scores,
     * the winner is told when the time runs out, and the anchor ends the PK.
     */
    @Test
    public void anchorAcceptsAPkAndEndsIt() throws Exception {
        App.pkRunning = false;
        NewRoomActivity activity = goLive(openAnchorRoom("d_a13"), "PK应战");
        ImPeer.send("20314", "C2C", "20313", pkRequestFrom("20314", "D主播14"));
        Dialog dialog = waitDialogWith(R.id.acceptMac);
        assertEquals("D主播14", ((TextView) dialog.findViewById(R.id.strName)).getText().toString());
        dialog.findViewById(R.id.acceptMac).performClick();
        JSONObject answer = ImPeer.nextCommand("20314");
        assertEquals("pkResponse", answer.optString("cmd"));
        assertEquals("1", answer.optString("status"));
        Rooms.until(() -> App.pkRunning);
        Waits.until(() -> Rooms.find(activity.getSupportFragmentManager(), PKFragment.class) != null
                && Rooms.find(activity.getSupportFragmentManager(), PKFragment.class).getView() != null);
        // the panel keeps showing once the server's scores for this PK arrive
        Rooms.run(1500);
        assertTrue(Rooms.find(activity.getSupportFragmentManager(), PKFragment.class).getView()
                .findViewById(R.id.rl_pk_root).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_pk_video).getVisibility());

        // a gift to the opponent moves both anchors' panels, each with its own side as 我方
        ImPeer.join("20314", "20314"); // the opponent's client in its room's group
        gift("20321", "20314");
        Rooms.waitShows(activity, "10:对方");
        assertTrue(Rooms.shows(activity, "我方:0"));
        JSONObject scores = notice("20314", "normal_pkprocess").getJSONObject("data");
        assertEquals("10", scores.getJSONObject("thisUidData").getString("all_shell"));
        assertEquals("0", scores.getJSONObject("otherUidData").getString("all_shell"));
        // the PK's time runs out: the panel asks the end, and both rooms are told the winner
        View panel = Rooms.find(activity.getSupportFragmentManager(), PKFragment.class).getView();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(300));
        Rooms.until(() -> ((ImageView) panel.findViewById(R.id.svga_pk_result)).getDrawable() != null); // the winner's animation
        assertEquals("20314", notice("20314", "normal_pkfinal").getJSONObject("data").getString("suid"));

        activity.findViewById(R.id.btnLivePk).performClick();
        Dialog end = waitDialogWith(R.id.tvSure);
        assertEquals("当前正在PK中,是否结束?", ((TextView) end.findViewById(R.id.tvMsg)).getText().toString());
        end.findViewById(R.id.tvSure).performClick();
        assertNotNull(ImPeer.nextCommand("20314", c -> "pkStop".equals(c.optString("cmd"))));
        assertFalse(App.pkRunning);
        // this panel closes, and the opponent's room is told to close its viewers' panels
        Rooms.until(() -> activity.findViewById(R.id.rl_pk_root) == null);
        assertNotNull(ImPeer.nextAction("20314", 1017));
    }

    /** Once the anchor ends an accepted PK, its panel is gone from the room screen's fragments. */
    @Test
    public void endingAPkTakesItsPanelOffTheRoom() throws Exception {
        App.pkRunning = false;
        NewRoomActivity activity = goLive(openAnchorRoom("d_a10"), "PK结束");
        ImPeer.send("20305", "C2C", "20310", pkRequestFrom("20305", "D主播丙"));
        waitDialogWith(R.id.acceptMac).findViewById(R.id.acceptMac).performClick();
        Rooms.until(() -> App.pkRunning && Rooms.find(activity.getSupportFragmentManager(), PKFragment.class) != null);
        activity.findViewById(R.id.btnLivePk).performClick();
        waitDialogWith(R.id.tvSure).findViewById(R.id.tvSure).performClick();
        assertNotNull(ImPeer.nextCommand("20305", c -> "pkStop".equals(c.optString("cmd"))));
        Rooms.run(500);
        assertNull(Rooms.find(activity.getSupportFragmentManager(), PKFragment.class));
    }

    /**
     * Refusing with "not today from this anchor" stores the anchor; a request its sender takes back
     * closes its dialog; a request during a PK is refused unasked.
     */
    @Test
    public void refusalsOfPkRequests() throws Exception {
        App.pkRunning = false;
        NewRoomActivity activity = goLive(openAnchorRoom("d_a15"), "PK拒绝");
        // an anchor refused earlier today, before this room opened
        SharedPreferencesTool.putValue(activity, "pkrequest", "20315", "[\"20399\"]");
        ImPeer.send("20316", "C2C", "20315", pkRequestFrom("20316", "D主播16"));
        Dialog dialog = waitDialogWith(R.id.acceptMac);
        ((CheckBox) dialog.findViewById(R.id.prohibitMac)).performClick();
        dialog.findViewById(R.id.refuseMac).performClick();
        JSONObject answer = ImPeer.nextCommand("20316");
        assertEquals("3", answer.optString("status"));
        assertTrue(SharedPreferencesTool.getString2(activity, "pkrequest", "20315").contains("20316"));
        assertTrue(SharedPreferencesTool.getString2(activity, "pkrequest", "20315").contains("20399"));

        ImPeer.send("20317", "C2C", "20315", pkRequestFrom("20317", "D主播17"));
        Dialog withdrawn = waitDialogWith(R.id.acceptMac);
        ImPeer.send("20317", "C2C", "20315", new JSONObject().put("cmd", "pkStop"));
        Waits.until(() -> !withdrawn.isShowing());

        App.pkRunning = true;
        try {
            ImPeer.send("20317", "C2C", "20315", pkRequestFrom("20317", "D主播17"));
            assertEquals("2", ImPeer.nextCommand("20317").optString("status"));
        } finally {
            App.pkRunning = false;
        }
    }

    /** Refusing PK for today is kept by the server and in the "refusepk" flag, and can be lifted. */
    @Test
    public void refusingPkForToday() {
        NewRoomActivity activity = goLive(openAnchorRoom("d_a18"), "今日不PK");
        activity.findViewById(R.id.btnLivePkSetting).performClick();
        Waits.until(() -> SharedPreferencesTool.getBoolean2(activity, "refusepk", "20318", false));
        activity.findViewById(R.id.btnLivePkSetting).performClick();
        Waits.until(() -> !SharedPreferencesTool.getBoolean2(activity, "refusepk", "20318", true));
    }

    /** A viewer entering a room whose anchor is in a PK sees the PK panel, its scores move, and it closes when the PK ends. */
    @Test
    public void viewerSeesARunningPk() throws Exception {
        com.calrovel.live.Session.logIn("d_g5", "123456");
        // anchors 20319 and 20320 settle a PK between their clients
        JSONObject accept = new JSONObject().put("cmd", "pkResponse").put("status", "1")
                .put("model", new JSONObject().put("uid", "20320").put("rid", "20320").toString());
        ImPeer.send("20320", "C2C", "20319", accept);
        ImPeer.join("20319", "20319"); // the anchor's client in its room's group
        java.util.ArrayList<com.calrovel.live.model.LiveModel> rooms = Rooms.list("20319");
        NewRoomActivity.startWatchRoom(org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get(),
                rooms.get(0), rooms);
        NewRoomActivity room = NewRoomAnchorTest.nextRoom();
        Rooms.until(() -> Rooms.find(room.getSupportFragmentManager(), PKFragment.class) != null
                && Rooms.find(room.getSupportFragmentManager(), PKFragment.class).getView() != null);
        Rooms.run(1500);
        assertTrue(Rooms.find(room.getSupportFragmentManager(), PKFragment.class).getView()
                .findViewById(R.id.rl_pk_root).isShown());

        // once the viewer is in the room's group (its enter line reaches the anchor), its gift moves the panel
        assertNotNull(ImPeer.nextAction("20319", 261));
        gift("20325", "20319");
        Rooms.waitShows(room, "我方:10");
        // the anchor ends the PK: the viewer's panel closes
        ImPeer.send("20319", "C2C", "20320", new JSONObject().put("cmd", "pkStop"));
        Rooms.until(() -> room.findViewById(R.id.rl_pk_root) == null);
        // a new PK opens the panel of the viewer who is in the room
        ImPeer.send("20320", "C2C", "20319", accept);
        Rooms.until(() -> room.findViewById(R.id.rl_pk_root) != null);
    }
}
