/*
 * Builds TabMenuActivity for an account and takes its HomeFragment by the "ListFragment" tag. The
 * home helper is shared with DeblockingFragmentDialogTest. The tests check where the channel pager
 * settles: item 0 (follow) when a followed anchor is live, item 1 (hot) otherwise. They also check
 * tab selection after clicks, whether the potential-stocks icon shows for the account, and the
 * screens that search, messages, the icon and recharge start.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.SreachActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home screen with its channel pager and buttons, the potential-stocks page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** Screens of earlier tests stay registered for the app's local broadcasts: start without them. */
    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }


    /**
     * The helper is package-private for other tests. It logs in before building the activity so
     * the home screen loads data for that account.
     */
    static HomeFragment home(String account) {
        Session.logIn(account, "123456");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        return (HomeFragment) tabs.getSupportFragmentManager().findFragmentByTag("ListFragment");
    }

    @Test
    public void homeOpensOnFollowWhenAFollowedAnchorIsLiveAndItsTabsAndButtonsWork() {
        HomeFragment home = home("ab_home");
        ViewPager pager = home.getView().findViewById(R.id.mAbSlidingTabView);
        // The pager moves to the follow channel only after the followed-anchor data arrives, hence
        // the wait.
        Waits.until(() -> pager.getCurrentItem() == 0);
        assertTrue(home.tab1.isSelected());
        // a user with coins is no potential stock: the icon goes
        Waits.until(() -> home.getView().findViewById(R.id.ivPotentialStocks).getVisibility() == View.GONE);

        home.getView().findViewById(R.id.tab_3).performClick();
        // A tab click sets the pager item synchronously: tab_3 gives item 2 with no wait.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(home.tab3.isSelected());
        assertFalse(home.tab1.isSelected());

        home.getView().findViewById(R.id.btn_search).performClick();
        Waits.nextActivity(SreachActivity.class);
        home.getView().findViewById(R.id.btn_messages).performClick();
        FragmentTransparentActivtiy host = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("RankingListControlFragment", host.getIntent().getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void withNoFollowedAnchorLiveHomeStaysOnHotAndAPotentialStockSeesItsPage() {
        HomeFragment home = home("ab_lonely");
        ViewPager pager = home.getView().findViewById(R.id.mAbSlidingTabView);
        // Nothing changes here to wait on. A fixed 1.5 s idle gives any switch to follow time to
        // happen before the test asserts that the pager stayed on item 1.
        Waits.idleFor(1500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(home.tab2.isSelected());
        View icon = home.getView().findViewById(R.id.ivPotentialStocks);
        assertEquals(View.VISIBLE, icon.getVisibility());

        icon.performClick();
        FragmentTransparentActivtiy host = Waits.nextActivity(FragmentTransparentActivtiy.class);
        // The potential-stocks page is found by its fragment tag in the new host.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("PotentialStocks") instanceof PotentialStocks);
        host.findViewById(R.id.tvToRecharge).performClick();
        WebActivity web = Waits.nextActivity(WebActivity.class);
        // The recharge button passes its target to WebActivity in the "msgBanner" extra.
        assertEquals(AppConfig.rechargeUrl, ((WebTransportModel) web.getIntent().getSerializableExtra("msgBanner")).url);
    }
}
