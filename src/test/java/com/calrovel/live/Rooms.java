/*
 * Test helpers that find live rooms through the app's own home list request, open NewRoomActivity
 * on them under Robolectric, and then read and drive the room's view tree. open needs
 * Session.logIn and list to run first. It stores the built room and its controller in static
 * fields, and leave reads them later, so each open should be paired with a leave before the next
 * test logs in. until and run move the main looper's clock on in 100 ms steps, unlike Waits, so
 * that delayed work in the room can run. The text searches walk only shown views, depth first.
 */
package com.calrovel.live;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.will.web.handle.HttpBusinessCallback;

import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * Opens live rooms the way the home lists do: the room list from the app's own list request
 * (TabFragment's liveListUrl, newest first), then NewRoomActivity.startWatchRoom with it.
 */
public final class Rooms {

    private Rooms() {
    }

    /** The live rooms with the given room ids, in that order, as the home list request gives them. */
    public static ArrayList<LiveModel> list(String... rids) {
        // The list kind is fixed to "xx" here. An id that is not among the first 50 entries of the
        // reply leaves the result shorter. For example, ids ("a", "b") with only "a" listed give a
        // size of 1 against 2, and the call fails.
        ArrayList<LiveModel> rooms = listed("xx", rids);
        if (rooms.size() != rids.length) {
            throw new AssertionError("rooms not live");
        }
        return rooms;
    }

    /** The rooms with the given ids that the home list of the kind ("xx" newest, "gz" followed) holds. */
    public static ArrayList<LiveModel> listed(String posi, String... rids) {
        // A one-element array lets the anonymous callback hand the reply to this method. It stays
        // null until the reply arrives.
        final String[] body = new String[1];
        // Only one page of 50 entries is asked for, so rooms past the fiftieth are never matched.
        // App.currentUser must already be set, because its uid and token go into the request.
        HttpAction.getInstance().postPositionList(AppConfig.liveListUrl, posi, App.currentUser.uid, 50, 1, "1",
                App.currentUser.token, 1, new HttpBusinessCallback() {
                    @Override
                    public void a(String response) {
                        body[0] = response;
                    }
                });
        // Runs the main looper until the callback has stored the body. It fails after the
        // fifteen-second limit of Waits.until.
        Waits.until(() -> body[0] != null);
        CommonListResult<LiveModel> result = JsonUtil.getInstance().fromJson(body[0],
                new TypeToken<CommonListResult<LiveModel>>() {
                }.getType());
        // The outer loop runs over the requested ids, so the result follows the caller's order,
        // not the server's. An id passed twice, or a room listed twice, is added twice. Ids that
        // are not found are skipped without error.
        ArrayList<LiveModel> rooms = new ArrayList<>();
        for (String rid : rids) {
            for (LiveModel model : result.data) {
                if (rid.equals(model.getAvRoomId())) {
                    rooms.add(model);
                }
            }
        }
        return rooms;
    }

    /** Logs the account in and opens the first of the rooms with the others below it in the pager. */
    public static NewRoomActivity open(String account, String... rids) {
        // Login must come first, because the list request sends the current user's uid and token.
        Session.logIn(account, "123456");
        ArrayList<LiveModel> rooms = list(rids);
        // A bare activity, built and set up, serves only as the context that startWatchRoom starts
        // from.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The first room is the one entered, and the whole list is handed over as well. With no
        // ids, list returns an empty list and get(0) throws IndexOutOfBoundsException.
        NewRoomActivity.startWatchRoom(from, rooms.get(0), rooms);
        // Under Robolectric, startWatchRoom only records the intent. The loop pulls it from the
        // application's shadow, and the room is then built from that same intent.
        final android.content.Intent[] started = new android.content.Intent[1];
        Waits.until(() -> (started[0] = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        // The controller is kept so that leave can destroy the room if the back key does not.
        controller = Robolectric.buildActivity(NewRoomActivity.class, started[0]).setup();
        opened = controller.get();
        return opened;
    }

    /**
     * Only one room is tracked at a time. A second open without leave overwrites both fields.
     */
    private static NewRoomActivity opened;
    private static org.robolectric.android.controller.ActivityController<NewRoomActivity> controller;

    /** Leaves the room last opened by its back key (the room's own way out) and logs out of IM. */
    public static void leave() {
        // A room that was never opened, or is already destroyed, gets no key events, but the IM
        // logout below still runs.
        if (opened != null && !opened.isDestroyed()) {
            if (!opened.isFinishing()) {
                // the back key as a device gives it: the room leaves its socket room on the way out
                opened.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
                opened.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
            }
            // Gives the back handling and the finish time to run on the main looper before the
            // room's state is checked again.
            Waits.idleFor(200);
            // If the back key did not end in destruction, the controller finishes the lifecycle,
            // so that no live room is carried into the next test.
            if (!opened.isDestroyed()) {
                controller.destroy();
            }
        }
        opened = null;
        // off IM as well, so that the next login of the account is not told of this session
        com.calrovel.live.activity.mgr.TCLoginMgr.getInstance().logout();
        // Lets the logout's posted work settle before the caller goes on.
        Waits.idleFor(300);
    }

    /** The first fragment of the type under the manager, looking into the added fragments' own managers. */
    @SuppressWarnings("unchecked")
    public static <T extends android.support.v4.app.Fragment> T find(android.support.v4.app.FragmentManager fm, Class<T> type) {
        // The search is depth first and checks each fragment before its children, so a match at an
        // outer level wins over one nested deeper.
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
            // Only fragments that are added are searched into. The child managers of the others
            // are skipped.
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Whether a shown TextView under the view holds the text. */
    public static boolean shows(View view, String text) {
        // isShown is false when the view or any of its ancestors is not visible, so a whole hidden
        // branch is rejected at its root.
        if (view == null || !view.isShown()) {
            return false;
        }
        // This is a substring match: a search for "ab" matches a TextView showing "cab". Buttons
        // and EditTexts count too, since they are TextViews.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a shown TextView of the activity holds the text. */
    public static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Like Waits.until, but moves the main looper's clock on as well (100 ms a round), so that the
     * room's delayed steps (stream fetch, page attach, timers) run.
     */
    public static void until(java.util.function.BooleanSupplier condition) {
        // The limit is fifteen seconds of wall time. The looper clock, moved 100 ms a round, can
        // run far ahead of it.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // The looper clock moves first and tasks due within that 100 ms run, so the condition
            // is checked after each step.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // The short real pause also runs the looper again, so that replies from worker threads
            // can post back between rounds.
            Waits.idleFor(20);
        }
    }

    /** Runs the room for the given time on the looper's clock. */
    public static void run(long millis) {
        // The time is rounded up to whole 100 ms steps. For example, run(250) loops at t = 0, 100
        // and 200, which moves the clock by 300 ms.
        for (long t = 0; t < millis; t += 100) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Waits.idleFor(10);
        }
    }

    /** Waits until a shown TextView of the activity holds the text; on a timeout prints what is shown. */
    public static void waitShows(Activity activity, String text) {
        try {
            // A timeout is caught so that it can be rethrown with every shown text and the latest
            // toast, which shows what the screen held instead.
            until(() -> shows(activity, text));
        } catch (AssertionError e) {
            StringBuilder seen = new StringBuilder();
            texts(activity.getWindow().getDecorView(), seen);
            throw new AssertionError("\"" + text + "\" not shown; shown: " + seen
                    + "; toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** The texts shown under the view, for failure messages. */
    public static String texts(View view) {
        StringBuilder seen = new StringBuilder();
        texts(view, seen);
        return seen.toString();
    }

    /**
     * Each non-empty text is wrapped in brackets and appended in depth-first order, for example
     * "[a][b]". Hidden branches are left out.
     */
    private static void texts(View view, StringBuilder seen) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            seen.append('[').append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), seen);
            }
        }
    }

    /** Whether the room's chat list (its adapter's lines) holds a line with the text. */
    public static boolean chatHolds(Activity activity, String text) {
        // The chat lines come from the adapter, not from the rows on screen. So a line that has
        // scrolled off or is not yet drawn still counts.
        android.widget.ListView chat = (android.widget.ListView) activity.findViewById(com.calrovel.live.R.id.ChatLine);
        if (chat == null || chat.getAdapter() == null) {
            return false;
        }
        for (int i = 0; i < chat.getAdapter().getCount(); i++) {
            // Each item is matched through its String.valueOf form, so what counts is the item's
            // toString, and a null item reads as "null".
            if (String.valueOf(chat.getAdapter().getItem(i)).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Clicks the shown view under the root whose text is exactly the text. */
    public static void clickText(View view, String text) {
        // Unlike shows, this needs an exact match, and the first match in depth-first order is
        // clicked.
        View found = find(view, text);
        if (found == null) {
            throw new AssertionError("no \"" + text + "\" in " + texts(view));
        }
        found.performClick();
    }

    /**
     * This is the text search, told apart from the fragment search of the same name only by its
     * parameter types. It returns the first shown TextView whose whole text equals the given text.
     */
    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
