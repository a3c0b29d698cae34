/*
 * Exercises the official-agent hub and each page it opens, every one hosted in FragmentMgrActivity
 * and built from an intent with a fragment name and an optional type. Tests log in as the agent,
 * or first as a fan or guest to create data through the same backend, then read RecyclerView rows
 * through RowTexts and check toasts. The date pages are driven through pick, which sets the
 * fragment's private select mode and reports the day. The four report pages share query and differ
 * only by type.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/** The official-agent hub and the pages it opens, as the family agent ehij_agent (family 2). */
@RunWith(RobolectricTestRunner.class)
public class OfficialActingFragmentTest {

    /**
     * A null type leaves the extra out, so the opened fragment sees the same null that
     * getStringExtra returns for the hub's plain pages.
     */
    private static FragmentMgrActivity open(String name, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        intent.putExtra("FRAGMENTNAME", name);
        if (type != null) {
            intent.putExtra("type", type);
        }
        return Robolectric.buildActivity(FragmentMgrActivity.class, intent).setup().get();
    }

    @Test
    public void hubButtonsOpenTheAgentPages() {
        Session.logIn("ehij_agent", "123456");
        FragmentMgrActivity hub = open("OfficialActingFragmnet", null);
        assertTrue(hub.getSupportFragmentManager().findFragmentByTag("OfficialActingFragmnet") instanceof OfficialActingFragment);
        // These are three parallel arrays: button i must open names[i] with type types[i]. The
        // last four buttons share RelatedDataQueryFragment and differ only by type 1 to 4, and a
        // null expected type means no type extra at all.
        int[] buttons = {R.id.btn_bound_anchor, R.id.btn_invite_anchor, R.id.btn_gift_deduct, R.id.btn_anchor_attendance,
                R.id.btn_fans_growth, R.id.btn_wechat_visitor, R.id.btn_anchor_share};
        String[] names = {"BoundAnchorFragment", "InviteAnchorFragment", "GiftDeductFragment", "RelatedDataQueryFragment",
                "RelatedDataQueryFragment", "RelatedDataQueryFragment", "RelatedDataQueryFragment"};
        String[] types = {null, null, null, "1", "2", "3", "4"};
        for (int i = 0; i < buttons.length; i++) {
            hub.findViewById(buttons[i]).performClick();
            Intent next = shadowOf(hub).getNextStartedActivity();
            assertEquals(FragmentMgrActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(names[i], next.getStringExtra("FRAGMENTNAME"));
            assertEquals(types[i], next.getStringExtra("type"));
        }
    }

    @Test
    public void boundAnchorsListTheFamilyAndRemovingOneLeavesTheFamily() {
        Session.logIn("ehij_agent", "123456");
        FragmentMgrActivity page = open("BoundAnchorFragment", null);
        RecyclerView list = page.findViewById(R.id.rv_bound_anchor);
        Waits.until(() -> RowTexts.of(list).contains("ID:20404"));
        assertTrue(RowTexts.of(list).contains("ID:20401"));
        RowTexts.layOut(list);
        // The search starts at child 1, so child 0 is never compared; it stops at the first row
        // whose info text is the removed anchor's id.
        int row = 1;
        while (!"ID:20404".equals(((TextView) list.getChildAt(row).findViewById(R.id.tv_info)).getText().toString())) {
            row++;
        }
        list.getChildAt(row).performClick();
        // Tapping the row opens a confirm dialog; its sure button sends the removal, and the
        // success toast is awaited before the list is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        Waits.until(() -> "移除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(RowTexts.of(list).contains("ID:20404"));
        // read back: a new page no longer lists the anchor
        FragmentMgrActivity again = open("BoundAnchorFragment", null);
        RecyclerView list2 = again.findViewById(R.id.rv_bound_anchor);
        Waits.until(() -> RowTexts.of(list2).contains("ID:20401"));
        assertFalse(RowTexts.of(list2).contains("ID:20404"));
    }

    @Test
    public void boundAnchorsShowTheServerRefusalToANonAgent() {
        // This account is not a family head, so the page's own request must come back with the
        // server's refusal toast.
        Session.logIn("ehij_guest", "123456");
        open("BoundAnchorFragment", null);
        Waits.until(() -> "您还不是家族长".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviteCodeIsShownAndCopied() {
        Session.logIn("ehij_agent", "123456");
        FragmentMgrActivity page = open("InviteAnchorFragment", null);
        TextView code = page.findViewById(R.id.tv_invited_code);
        // The code is filled in from the server; copying must put exactly that text on the
        // clipboard and show the copied toast.
        Waits.until(() -> "EHIJ02".equals(code.getText().toString()));
        page.findViewById(R.id.rl_copy_invited_code).performClick();
        ClipboardManager clip = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("EHIJ02", clip.getText().toString());
        assertEquals("成功复制到剪切板", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void giftCommissionBetweenTwoDates() {
        Session.logIn("ehij_fan", "123456");
        // The fan's five gifts to anchor 20401 are what the commission query must find for today.
        RankingListControlFragmentTest.sendGift("20401", "5");
        Session.logIn("ehij_agent", "123456");
        FragmentMgrActivity page = open("GiftDeductFragment", null);
        GiftDeductFragment fragment = (GiftDeductFragment) page.getSupportFragmentManager().findFragmentByTag("GiftDeductFragment");
        page.findViewById(R.id.btn_gift_deduct).performClick();
        // With no date chosen the query is refused at once, start time first; the end-time tip
        // comes only once a start is set.
        assertEquals("请选择开始时间", ShadowToast.getTextOfLatestToast());

        Calendar today = Calendar.getInstance();
        pick(page, fragment, R.id.et_deduct_start_time, today);
        page.findViewById(R.id.btn_gift_deduct).performClick();
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        pick(page, fragment, R.id.et_deduct_end_time, today);
        page.findViewById(R.id.btn_gift_deduct).performClick();

        RecyclerView list = page.findViewById(R.id.rv_gift_deduct_list);
        // 5 gifts of 10 coins at the family's 20 percent
        Waits.until(() -> RowTexts.of(list).contains("棒棒糖×5|10积分"));
        // The total label is checked only for its unit suffix, not for a value.
        assertTrue(((TextView) page.findViewById(R.id.tv_gift_deduct_integral)).getText().toString().endsWith("积分"));

        // a range that ended yesterday holds nothing of today
        Calendar yesterday = Calendar.getInstance();
        // Moving both ends of the range one day back excludes every gift sent today, so the total
        // must drop to 0 and the gift row must disappear.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        pick(page, fragment, R.id.et_deduct_start_time, yesterday);
        pick(page, fragment, R.id.et_deduct_end_time, yesterday);
        page.findViewById(R.id.btn_gift_deduct).performClick();
        TextView gain = page.findViewById(R.id.tv_gift_deduct_integral);
        Waits.until(() -> "0积分".equals(gain.getText().toString()));
        assertFalse(RowTexts.of(list).contains("棒棒糖"));
    }

    /** Taps a date field and picks the day in the picker it shows. */
    private static void pick(FragmentMgrActivity page, GiftDeductFragment fragment, int field, Calendar day) {
        // the picker itself is not drawn: this build lacks the picker library's font asset; the
        // field the tap selects is set as onClick does, then the picked day is reported
        try {
            java.lang.reflect.Field mode = GiftDeductFragment.class.getDeclaredField("dateSelectMode");
            mode.setAccessible(true);
            // Mode 1 marks the start field and 2 the end field, the value a tap on that field
            // would have set.
            mode.setInt(fragment, field == R.id.et_deduct_start_time ? 1 : 2);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than letting the date land in
            // the wrong field.
            throw new AssertionError(e);
        }
        // Calendar.MONTH is zero-based and is passed unchanged; the view argument is null because
        // no picker exists.
        fragment.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Opens the report page for one type, queries the given anchor id (the duration report passes
     * an empty one), and returns all row texts once the anchor's row appears.
     */
    private static String query(String type, String anchorId) {
        FragmentMgrActivity page = open("RelatedDataQueryFragment", type);
        ((EditText) page.findViewById(R.id.et_query_anchor_id)).setText(anchorId);
        page.findViewById(R.id.btn_start_query).performClick();
        RecyclerView list = page.findViewById(R.id.rv_related_query);
        Waits.until(() -> RowTexts.of(list).contains("晨曦主播"));
        return RowTexts.of(list);
    }

    @Test
    public void liveDurationReportListsTheFamilyAnchorsForToday() {
        Session.logIn("ehij_agent", "123456");
        String rows = query("1", "");
        // Expects zero hours and zero minutes for the family anchor, dated today.
        assertTrue(rows, rows.contains("晨曦主播|直播时长|0小时0分钟|" + State.today()));
    }

    @Test
    public void fansGrowthReportCountsTodaysNewFollowersOfTheAnchor() {
        Session.logIn("ehij_guest", "123456");
        final String[] body = new String[1];
        // The guest follows anchor 20401 first, so today's new-follower count has one follower to
        // show.
        HttpAction.getInstance().postFollow(AppConfig.followUrl, "follow", "20401", "", App.currentUser.uid,
                App.currentUser.token, new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        body[0] = response;
                    }
                });
        Waits.until(() -> body[0] != null);
        Session.logIn("ehij_agent", "123456");
        String rows = query("2", "20401");
        // Everything from the anchor's name to the end must match exactly: count 1, today's date,
        // a trailing separator and nothing after it.
        assertEquals("晨曦主播|新增粉丝|1|" + State.today() + "|", rows.substring(rows.indexOf("晨曦主播")));
    }

    @Test
    public void visitorAndShareReportsAnswerPerAnchor() {
        Session.logIn("ehij_agent", "123456");
        String visitors = query("3", "20401");
        assertTrue(visitors, visitors.contains("晨曦主播|新增访问|0"));
        String shares = query("4", "20401");
        assertTrue(shares, shares.contains("晨曦主播|"));
        // The share report for 20401 must not list the other member's name, which shows its rows
        // are per anchor.
        assertFalse(shares.contains("晨曦离队"));
    }

    /** The date the reports show for today. */
    private static final class State {
        /**
         * Formats the current date as yyyy-MM-dd in the default time zone, the form the report
         * rows print.
         */
        static String today() {
            return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        }
    }
}
