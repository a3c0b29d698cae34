/*
 * Robolectric tests of the anchor side of NewRoomActivity, plus static helpers that the PK tests
 * reuse. openAnchorRoom logs in, opens the tab screen, taps the live button and then the start
 * button in its dialog, and hands the started intent to nextRoom. nextRoom builds the activity and
 * keeps its controller in the static field opened. goLive fills in the title and presses start
 * twice. closeRoom runs after every test: it removes NewRoomPresenter listeners from the IM
 * manager and tears down the stored screen, so the next test's room is the only one answering IM
 * commands.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.ImPeer;
import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.fragment.WatchFragment;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The anchor opens the room, sets it up, goes live in public and ends with the summary. */
@RunWith(RobolectricTestRunner.class)
public class NewRoomAnchorTest {

    /**
     * Static so that closeRoom can reach the screen nextRoom built, even when closeRoom is called
     * from another test class through a fresh instance. It is null when no room is open.
     */
    private static org.robolectric.android.controller.ActivityController<NewRoomActivity> opened;

    /** Starts the room screen the app asked for, kept so that it can be closed after the test. */
    public static NewRoomActivity nextRoom() {
        // Listeners left by earlier rooms are removed before the new screen registers its own, so
        // an IM command is not answered twice.
        dropRoomListeners();
        // A one-element array lets the lambda store the intent it found, because a local captured
        // by a lambda must be effectively final.
        final Intent[] started = new Intent[1];
        // Each poll takes the next started intent off Robolectric's queue. Intents for other
        // screens are used up and skipped until one names NewRoomActivity.
        Waits.until(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].getComponent() != null
                && NewRoomActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // setup() runs create, start and resume with the app's own intent, so the screen gets the
        // extras the app put in.
        opened = Robolectric.buildActivity(NewRoomActivity.class, started[0]).setup();
        return opened.get();
    }

    /** Drops the IM command listeners of room screens that earlier tests left open. */
    static void dropRoomListeners() {
        try {
            // messageListeners is a private field, read here through reflection. The list of the
            // singleton instance is edited in place.
            java.lang.reflect.Field field = com.tencent.TIMManager.class.getDeclaredField("messageListeners");
            field.setAccessible(true);
            ((java.util.List<?>) field.get(com.tencent.TIMManager.getInstance()))
                    .removeIf(l -> l instanceof com.calrovel.live.presenter.NewRoomPresenter);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once instead of leaving old listeners registered.
            throw new AssertionError(e);
        }
    }

    /** Closes the room screen as Android does, so that its IM listener does not outlive the test. */
    @After
    public void closeRoom() {
        dropRoomListeners();
        if (opened != null) {
            try {
                // pause, stop and destroy follow the order Android uses. A screen that already
                // finished itself may throw here, and that exception is swallowed.
                opened.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // the screen may have finished itself
            }
            // Cleared so that a later closeRoom does not tear down the same controller a second
            // time.
            opened = null;
        }
    }

    /**
     * The account must be able to go live. The helper returns only once the watch fragment's start
     * panel is visible, ready for goLive.
     */
    static NewRoomActivity openAnchorRoom(String account) {
        Session.logIn(account, "123456");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.img_live).performClick();
        // The fragment is found by the "dialog" tag and must also have its view, because
        // findViewById on a null view would throw.
        Waits.until(() -> tabs.getFragmentManager().findFragmentByTag("dialog") instanceof SecretFragmentDialog
                && tabs.getFragmentManager().findFragmentByTag("dialog").getView() != null);
        tabs.getFragmentManager().findFragmentByTag("dialog").getView().findViewById(R.id.iv_start_live).performClick();
        NewRoomActivity activity = nextRoom();
        // Each link in the chain is checked for null in turn, because roomFragment, watchFragment
        // and its view appear at different times while the screen loads.
        Waits.until(() -> activity.roomFragment != null && activity.roomFragment.watchFragment != null
                && activity.roomFragment.watchFragment.getView() != null
                && activity.roomFragment.watchFragment.getView().findViewById(R.id.startPanel).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * The screen must come from openAnchorRoom with its start panel showing. Returning the same
     * activity lets calls chain, as in goLive(openAnchorRoom(account), title).
     */
    static NewRoomActivity goLive(NewRoomActivity activity, String title) {
        WatchFragment watch = activity.roomFragment.watchFragment;
        ((EditText) watch.getView().findViewById(R.id.liveTitle)).setText(title);
        watch.getView().findViewById(R.id.startLive).performClick(); // the share choice runs first
        // The second press waits for the share toast, which marks the share step as finished.
        Waits.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        watch.getView().findViewById(R.id.startLive).performClick();
        // The start panel going away and the chat fragment being added together mark the room as
        // live for the steps that follow.
        Waits.until(() -> watch.getView().findViewById(R.id.startPanel).getVisibility() == View.GONE);
        Waits.until(() -> activity.roomFragment.chatLink != null && activity.roomFragment.chatLink.isAdded());
        return activity;
    }

    /** The room's state on the server, read through the app's live-status request. */
    private static String liveStatus(String rid) {
        // The callback fills this; it stays null until a response arrives.
        final String[] body = new String[1];
        com.calrovel.live.funaction.HttpAction.getInstance().postUidAuid(com.calrovel.live.application.AppConfig.liveStatusUrl,
                App.currentUser.uid, rid, App.currentUser.token, new com.will.web.handle.HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        body[0] = response;
                    }
                });
        // Only onSuccess is overridden, so the wait ends only when a successful response has been
        // stored.
        Waits.until(() -> body[0] != null);
        return body[0];
    }

    /**
     * Returns the latest dialog once it is showing and holds the given view id, so callers can
     * pick a dialog by the button they expect, such as acceptMac or tvSure.
     */
    static Dialog waitDialogWith(int id) {
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anchorGoesLiveAndEndsWithTheSummary() {
        NewRoomActivity activity = goLive(openAnchorRoom("d_a9"), "D房甲开播");
        // The server is asked directly, so this checks the live state that goLive produced, not
        // just what the screen shows.
        assertTrue(liveStatus("20309").contains("直播中"));
        // a viewer's three gifts of 10 coins during the live are today's gain in the summary
        final String[] sent = new String[1];
        // The arguments "2", "3" send three of the gift that NewRoomPkTest.gift sends once with
        // "2", "1". At 10 coins each, 3 × 10 = 30 is the gain the summary must show.
        HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20309", false, "20303", "", "2", "3",
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        sent[0] = response;
                    }
                });
        Waits.until(() -> sent[0] != null);
        // the anchor's mirror and beauty controls
        activity.findViewById(R.id.btnMirror).performClick();
        // The first toast is kept so the second press can be shown to give a different one.
        String first = ShadowToast.getTextOfLatestToast();
        activity.findViewById(R.id.btnMirror).performClick();
        assertTrue(!first.equals(ShadowToast.getTextOfLatestToast()));
        // Each press of the beauty button switches the panel between VISIBLE and GONE.
        activity.findViewById(R.id.btnBeautyClick).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layouBeauty).getVisibility());
        activity.findViewById(R.id.btnBeautyClick).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layouBeauty).getVisibility());


        // Back is sent straight to onKeyDown. While live, it brings up a confirmation dialog with
        // a tvSure button.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Waits.until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvSure) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        // The summary fragment is looked up by tag in the support fragment manager, and its view
        // must exist before its fields are read.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("EndLiveFragment") != null
                && activity.getSupportFragmentManager().findFragmentByTag("EndLiveFragment").getView() != null);
        View end = activity.getSupportFragmentManager().findFragmentByTag("EndLiveFragment").getView();
        assertEquals(App.currentUser.nickname, ((TextView) end.findViewById(R.id.str)).getText().toString());
        // This matches the coins sent above: three gifts of 10.
        assertEquals("30", ((TextView) end.findViewById(R.id.strCoins)).getText().toString());
        // The same status request now returns a different state from the one checked after going
        // live.
        assertTrue(liveStatus("20309").contains("主播已下播"));
    }

    @Test
    public void emptyTitleIsRefused() {
        NewRoomActivity activity = openAnchorRoom("d_anchor3");
        WatchFragment watch = activity.roomFragment.watchFragment;
        // No title was set, so the press stops with a toast and the start panel stays visible.
        watch.getView().findViewById(R.id.startLive).performClick();
        assertEquals("请输入悄悄话", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, watch.getView().findViewById(R.id.startPanel).getVisibility());
    }

    /** A viewer's link-mic request reaches the anchor, who accepts it. */
    @Test
    public void anchorAcceptsALinkMicRequest() throws Exception {
        NewRoomActivity activity = goLive(openAnchorRoom("d_anchor4"), "连麦");
        // App.pkRunning is static and shared between tests. It is cleared so the request is
        // handled as a normal link-mic request.
        App.pkRunning = false;
        // ImPeer plays the viewer's client, sending a linkRequest command of type 0 as a Group
        // message.
        ImPeer.send("20303", "Group", "20307", new JSONObject().put("cmd", "linkRequest").put("type", 0));
        Dialog dialog = waitDialogWith(R.id.acceptMac);
        assertEquals("D观众", ((TextView) dialog.findViewById(R.id.strName)).getText().toString());
        dialog.findViewById(R.id.acceptMac).performClick();
        // The reply is read from the queue for 20303 and must be the accept command.
        JSONObject answer = ImPeer.nextCommand("20303");
        assertEquals("linkAccept", answer.getString("cmd"));
    }

    /** During a PK the request is refused without asking. */
    @Test
    public void linkMicRequestIsRefusedDuringPk() throws Exception {
        NewRoomActivity activity = goLive(openAnchorRoom("d_anchor5"), "PK中");
        // With a PK marked running, the room answers the request itself and no dialog is shown.
        App.pkRunning = true;
        // The finally block puts the flag back even if an assertion fails, so later tests start
        // with no PK running.
        try {
            ImPeer.send("20304", "Group", "20308", new JSONObject().put("cmd", "linkRequest").put("type", 0));
            JSONObject answer = ImPeer.nextCommand("20304");
            assertEquals("linkRefuse", answer.getString("cmd"));
        } finally {
            App.pkRunning = false;
        }
    }
}
