/*
 * Drives the Me tab of TabMenuActivity under Robolectric. meTab logs in an account, starts the tab
 * host, selects the people tab and clears the start queue, and me() then limits every lookup to
 * the MeFragment's own view. Each test taps a row and checks the next started intent's extras, a
 * dialog, or the notice badge. The queue must be empty before the first tap, or an intent from the
 * tabs' start-up would be read instead.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.model.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Me tab, customer service, the task entry, system notices and their badge. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Pops the oldest intent Robolectric recorded as started, or null once none remain; every call
     * consumes what it returns.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Empties that queue, so intents started while the tabs came up cannot be mistaken for the one
     * a later click starts.
     */
    private static void drain() {
        while (nextStarted() != null) {
            // drop what the tabs started
        }
    }

    /**
     * Holds the controller from the last meTab call so a test can pause and resume the same tab
     * host; each meTab call replaces it.
     */
    private static ActivityController<TabMenuActivity> controller;

    private static TabMenuActivity meTab(String account) {
        Session.logIn(account, "123456");
        controller = Robolectric.buildActivity(TabMenuActivity.class).setup();
        TabMenuActivity tabs = controller.get();
        tabs.findViewById(R.id.layout_people).performClick();
        // The user id label, filled with an "ID : " prefix, is the sign that the Me tab has loaded
        // the account before any row is tapped.
        Waits.until(() -> {
            TextView id = (TextView) tabs.findViewById(R.id.tv_user_id);
            return id != null && id.getText().toString().startsWith("ID : ");
        });
        drain();
        return tabs;
    }

    /**
     * Searches the fragments the activity currently holds for the MeFragment and returns its root
     * view; the AssertionError fails the test when that tab was never attached.
     */
    private static View me(TabMenuActivity tabs) {
        for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static String text(TabMenuActivity tabs, int id) {
        return ((TextView) me(tabs).findViewById(id)).getText().toString();
    }

    @Test
    public void meTabShowsTheAccountAndItsRowsOpenTheirScreens() {
        TabMenuActivity tabs = meTab("klmn_wallet");
        assertEquals("ID : 20500", text(tabs, R.id.tv_user_id));
        assertEquals("钱包主播", text(tabs, R.id.nickname));
        assertEquals("LV.2", text(tabs, R.id.strLevel));
        me(tabs).findViewById(R.id.btnProfit).performClick();
        assertEquals("MyProfitFragment", nextStarted().getStringExtra("FRAGMENTNAME"));
        me(tabs).findViewById(R.id.btn_edit).performClick();
        assertEquals("EditInfoFragment", nextStarted().getStringExtra("FRAGMENTNAME"));
        me(tabs).findViewById(R.id.btn_phone).performClick();
        Intent phone = nextStarted();
        assertEquals("PhoneBindFragment", phone.getStringExtra("FRAGMENTNAME"));
        // The phone-binding screen is opened with an empty string as its data, not with a missing
        // extra, for this account.
        assertEquals("", phone.getStringExtra("fragmentData"));
        me(tabs).findViewById(R.id.btnUserInfo).performClick();
        // The user-info row passes the account's id under the userinfo key instead of a fragment
        // name.
        assertEquals("20500", nextStarted().getStringExtra("userinfo"));
        me(tabs).findViewById(R.id.btn_live_mgr).performClick();
        assertEquals("LiveRoomManagerFragment", nextStarted().getStringExtra("FRAGMENTNAME"));
        me(tabs).findViewById(R.id.btn_blacklist).performClick();
        assertEquals("BlackListMgrFragmnet", nextStarted().getStringExtra("FRAGMENTNAME"));
        me(tabs).findViewById(R.id.setting).performClick();
        assertEquals("SettingFragment", nextStarted().getStringExtra("FRAGMENTNAME"));
    }

    /** A nickname changed on its screen shows when the Me tab comes back. */
    @Test
    public void meTabShowsAChangedNicknameWhenItComesBack() {
        TabMenuActivity tabs = meTab("klmn_social");
        // The tab host is paused before the edit screen runs and resumed after it finishes, so the
        // nickname check covers what the tab shows on coming back rather than at first load.
        controller.pause();
        FragmentMgrActivity edit = Screens.host(FragmentMgrActivity.class, "EditNameFargment", null);
        ((EditText) edit.findViewById(R.id.editText)).setText("改名主播");
        edit.findViewById(R.id.tv_mgr_action).performClick();
        Waits.until(edit::isFinishing);
        controller.resume();
        Waits.until(() -> "改名主播".equals(text(tabs, R.id.nickname)));
    }

    @Test
    public void customerServiceOpensTheDeskWithTheUser() {
        TabMenuActivity tabs = meTab("klmn_wallet");
        me(tabs).findViewById(R.id.btn_customer).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The desk dialog's message must start with the nickname followed by the id in brackets.
        assertTrue(shadowOf(dialog).getMessage().toString().startsWith("钱包主播 (20500)"));
    }

    @Test
    public void taskEntryOpensTheDailyTasks() {
        TabMenuActivity tabs = meTab("klmn_wallet");
        me(tabs).findViewById(R.id.btnTask).performClick();
        Intent task = nextStarted();
        assertEquals("TaskFragment", task.getStringExtra("FRAGMENTNAME"));
        FragmentTransparentActivtiy host = Robolectric.buildActivity(FragmentTransparentActivtiy.class, task).setup().get();
        // The lookup uses the tag TaskFragment, yet the fragment under that tag must be a
        // DailyTasksFragment.
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("TaskFragment"));
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("TaskFragment") instanceof DailyTasksFragment);
    }

    @Test
    public void unreadNoticesShowABadgeThatGoesOnceTheListIsRead() {
        TabMenuActivity tabs = meTab("klmn_social");
        TextView badge = (TextView) me(tabs).findViewById(R.id.tv_notice_num);
        // This account starts with two unread notices, so the badge must be visible and read 2
        // before the list is opened.
        Waits.until(() -> badge.getVisibility() == View.VISIBLE && "2".equals(badge.getText().toString()));
        me(tabs).findViewById(R.id.btn_system_notice).performClick();
        FragmentTransparentActivtiy notices = Robolectric.buildActivity(FragmentTransparentActivtiy.class, nextStarted()).setup().get();
        Waits.until(() -> Screens.texts(notices.getWindow().getDecorView()).contains("平台公告"));
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.rl_notice);
        // Tapping the first notice row must start a WebActivity carrying a WebTransportModel whose
        // title matches the notice shown in the list.
        list.getChildAt(0).performClick();
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("平台公告", ((WebTransportModel) web.getSerializableExtra("msgBanner")).title);

        // Selecting the people tab again brings the Me tab back; once the list has been read, the
        // badge must go to GONE rather than just show empty text.
        tabs.findViewById(R.id.layout_people).performClick();
        Waits.until(() -> badge.getVisibility() == View.GONE);
    }
}
