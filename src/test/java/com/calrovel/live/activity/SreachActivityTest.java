/*
 * Robolectric tests drive the user search screen while logged in as klmn_admin. A search is run by
 * putting the keyword in the edit box and firing the search editor action. The first test waits
 * for the result row, follows from it, then builds a second screen to find the word in the history
 * and checks the page its row opens. Activities that screens start are read back from the shadow
 * application's queue, oldest first.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.fragment.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Searching users, following inline, the history, and an empty query. */
@RunWith(RobolectricTestRunner.class)
public class SreachActivityTest {

    /**
     * Takes the oldest intent still queued by the shadow application, or null once the queue is
     * empty, so each call consumes what it returns.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void search(SreachActivity activity, String keyword) {
        EditText edit = (EditText) activity.findViewById(R.id.edit);
        edit.setText(keyword);
        // Fires the same editor action as the keyboard's search key; the screen's handling of it
        // decides what is searched or refused.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchFindsAUserFollowsInlineAndKeepsTheWordInTheHistory() {
        Session.logIn("klmn_admin", "123456");
        SreachActivity activity = Robolectric.buildActivity(SreachActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        search(activity, "积分大户");
        Waits.until(() -> Screens.texts(screen).contains("积分大户"));
        Screens.clickInRow(screen, "积分大户", R.id.btnFollow);
        Waits.until(() -> {
            Screens.texts(screen);
            return activity.findViewById(R.id.next).getVisibility() == View.VISIBLE;
        });
        // a rebind of the rows, as on scrolling, keeps the follow
        ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter().notifyDataSetChanged();
        Screens.texts(screen);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.next).getVisibility());

        // A second screen built from scratch must list the earlier keyword, so the history
        // outlives the first activity.
        SreachActivity again = Robolectric.buildActivity(SreachActivity.class).setup().get();
        View history = again.getWindow().getDecorView();
        Waits.until(() -> Screens.texts(history).contains("积分大户"));
        // Empties the queue so the intent read after the row click is the one that click started.
        while (nextStarted() != null) {
            // drop what the screens started
        }
        Screens.clickRow(history, "积分大户");
        Intent page = nextStarted();
        assertEquals(FollewOrFansActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("20506", page.getExtras().get("userinfo"));
    }

    @Test
    public void anEmptyQueryIsRefused() {
        Session.logIn("klmn_admin", "123456");
        SreachActivity activity = Robolectric.buildActivity(SreachActivity.class).setup().get();
        search(activity, "  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }
}
