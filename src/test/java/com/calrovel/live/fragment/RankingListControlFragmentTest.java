/*
 * Robolectric test of the rankings hub hosted in FragmentTransparentActivtiy. A gift is sent
 * through the app's own HttpAction, and the test checks that it lifts the anchor's figure on the
 * daily consume board. It then switches the hub's tabs to the recharge and family boards. Tapping
 * a family row opens a member list, and tapping a member opens FollewOrFansActivity. Board pages
 * are found among nested fragments by their "fragmentType" (board) and "fragmentData" (period)
 * arguments, and the window is laid out on each poll so that the pager creates them.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.RankingListModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The rankings hub, a board by period, and a family's member ranking. */
@RunWith(RobolectricTestRunner.class)
public class RankingListControlFragmentTest {

    /** Sends count gifts of id 2 (10 coins each) from the logged-in user to the anchor, as the gift panel does. */
    static void sendGift(String anchor, String count) {
        // The one-slot array lets the anonymous callback pass the response out, and Waits.until
        // polls until it is set. Only onSuccess fills it, so a failed request ends in a wait
        // timeout.
        final String[] body = new String[1];
        // Reads App.currentUser, so a session must already be logged in. Gift id "2" and the count
        // are passed as strings.
        HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, anchor, false, App.currentUser.uid,
                App.currentUser.token, "2", count, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        body[0] = response;
                    }
                });
        Waits.until(() -> body[0] != null);
        // Success means the body contains "200" as a quoted JSON string. The body itself is the
        // failure message.
        assertTrue(body[0], body[0].contains("\"200\""));
    }

    /**
     * Does not log in; the screen runs under whatever session the test set up.
     */
    private static FragmentActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "RankingListControlFragment");
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }

    /** The page of the given board and period, found among the nested pager fragments. */
    private static RankingDetailsNewFragment page(List<Fragment> fragments, String board, String period) {
        // Depth-first search. A page is matched only when both the board and the period arguments
        // are equal.
        for (Fragment f : fragments) {
            if (f instanceof RankingDetailsNewFragment && board.equals(f.getArguments().getString("fragmentType"))
                    && period.equals(f.getArguments().getString("fragmentData"))) {
                return (RankingDetailsNewFragment) f;
            }
            // Only fragments that are added are searched further, through their child fragment
            // managers.
            if (f.isAdded()) {
                RankingDetailsNewFragment found = page(f.getChildFragmentManager().getFragments(), board, period);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView rows(FragmentActivity activity, String board, String period) {
        // The window is laid out on every poll so the pager attaches the page. The page counts as
        // ready only once its view exists.
        Waits.until(() -> {
            RowTexts.layOut(activity);
            RankingDetailsNewFragment p = page(activity.getSupportFragmentManager().getFragments(), board, period);
            return p != null && p.getView() != null;
        });
        // The search runs again because the lambda above can only return a boolean, not the page.
        return page(activity.getSupportFragmentManager().getFragments(), board, period).getView()
                .findViewById(R.id.recyclerviewRank);
    }

    @SuppressWarnings("unchecked")
    private static RankingListModel row(RecyclerView list, String uid) {
        // Every row in the adapter's data is cast to RankingListModel, so a row of another type
        // would throw ClassCastException.
        for (Object o : ((BaseQuickAdapter<Object, ?>) list.getAdapter()).getData()) {
            if (uid.equals(((RankingListModel) o).getUid())) {
                return (RankingListModel) o;
            }
        }
        // Null while the row has not loaded yet; callers wait on this.
        return null;
    }

    /** A tab of the hub itself (each board page has tabs of the same ids). */
    private static View hubTab(FragmentActivity activity, int id) {
        // Only direct children of the hub's root view are checked, so a tab with the same id
        // deeper inside a board page is never returned.
        android.view.ViewGroup root = (android.view.ViewGroup) activity.getSupportFragmentManager()
                .findFragmentByTag("RankingListControlFragment").getView();
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i).getId() == id) {
                return root.getChildAt(i);
            }
        }
        throw new AssertionError("no hub tab");
    }

    /**
     * Lays the list out at 1080×1920 so its rows are bound children. index is a child index, which
     * equals the adapter position only while the first row sits at the top.
     */
    private static void clickRow(RecyclerView list, int index) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(index).performClick();
    }

    @Test
    public void giftsShowOnTheStarBoardAndTheFamilyBoardLeadsToTheMembers() {
        // 30 gifts of 10 coins each add 300 to the anchor's daily figure.
        Session.logIn("ehij_fan", "123456");
        sendGift("20401", "30");
        FragmentActivity activity = open();

        RecyclerView star = rows(activity, "consume", "daily");
        Waits.until(() -> row(star, "20401") != null);
        assertEquals("晨曦主播", row(star, "20401").getNickname());
        // Compared with >= because the daily figure is a total that other gifts to the same anchor
        // also add to.
        assertTrue(Long.parseLong(row(star, "20401").getNumval()) >= 300);
        // the sender tops the wealth board with what he spent
        hubTab(activity, R.id.tab_2).performClick();
        RecyclerView wealth = rows(activity, "recharge", "daily");
        Waits.until(() -> row(wealth, "20400") != null);

        hubTab(activity, R.id.tab_4).performClick();
        RecyclerView family = rows(activity, "family", "daily");
        Waits.until(() -> row(family, "2") != null);
        assertEquals("晨曦家族", row(family, "2").getNickname());
        // The row's adapter position is used as its child index in clickRow.
        int index = ((BaseQuickAdapter<?, ?>) family.getAdapter()).getData().indexOf(row(family, "2"));
        clickRow(family, index);

        // The member screen receives the family id as fragmentData and the period of the board it
        // came from as fragmentType.
        FragmentTransparentActivtiy members = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("2", members.getIntent().getStringExtra("fragmentData"));
        assertEquals("daily", members.getIntent().getStringExtra("fragmentType"));
        RecyclerView memberList = members.findViewById(R.id.xr_family_anchor_list);
        Waits.until(() -> memberList.getAdapter().getItemCount() > 1);
        // Taps the second laid-out member row. Its uid is expected in the "userinfo" extra of the
        // started intent.
        clickRow(memberList, 1);
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollewOrFansActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("20401", user.getSerializableExtra("userinfo"));
    }
}
