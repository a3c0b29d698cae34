/*
 * Opens NobilityControlFragment in FragmentTransparentActivtiy, always with fragmentData 0, and
 * reads the tier pages' text for a user without nobility and for a noble. Buying is followed from
 * the buy button into the WebActivity request and back to a fresh centre. Retention is checked
 * before and after a paid month is recorded through ImPeer.form. The grading-rule link is followed
 * to its own screen.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The nobility centre, buying (a billing page that stays unpaid) and the grading rules. */
@RunWith(RobolectricTestRunner.class)
public class NobilityControlFragmentTest {

    private static FragmentTransparentActivtiy open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
        intent.putExtra("fragmentData", "0");
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }

    @Test
    public void showsTheFirstTierForAUserWithoutNobilityAndOpensTheUnpaidBuyPage() {
        Session.logIn("ehij_fan", "123456");
        FragmentTransparentActivtiy activity = open();
        TextView progress = activity.findViewById(R.id.tv_nob_detail_info_2);
        Waits.until(() -> progress.getText().toString().contains("当前进度:0/30元"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_nob_detail_info_1)).getText().toString()
                .startsWith("开通金额:30元"));
        // The buy URL already carries the logged-in fan's uid in its query, so it has to match
        // this login.
        assertTrue(AppConfig.appBuyVipUrl.endsWith("/web/vip/buy?uid=20400"));

        activity.findViewById(R.id.iv_nob_buy_or_state).performClick();
        // The buy button starts its page for a result, so the intent comes from the for-result
        // record rather than the plain started list.
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebTransportModel model = (WebTransportModel) web.getSerializableExtra("msgBanner");
        assertEquals(AppConfig.appBuyVipUrl, model.url);
        // The request names agent 0 and tier 1, the first tier offered to a user at level 0.
        assertEquals("0", model.agentId);
        assertEquals("1", model.vipLevel);
        // nothing is paid: on return the centre still offers the purchase
        Robolectric.buildActivity(WebActivity.class, web).setup();
        FragmentTransparentActivtiy again = open();
        TextView progressAgain = again.findViewById(R.id.tv_nob_detail_info_2);
        Waits.until(() -> progressAgain.getText().toString().contains("当前进度:0/30元"));
        assertEquals("0", App.currentUser.vip_level);
    }

    /** A noble's retention counts what was recharged in the month, beside the term's end. */
    @Test
    public void aNoblesRetentionCountsTheMonthsRecharges() {
        Session.logIn("d_anchor", "123456");
        FragmentTransparentActivtiy activity = countsPage();
        // Before the month is paid, the retention progress on this tier reads 0 against a
        // threshold of 250.
        Waits.until(() -> ((TextView) activity.findViewById(R.id.tv_nob_detail_info_2)).getText().toString().contains("保级进度:0/250元"));
        assertTrue(((TextView) activity.findViewById(R.id.tv_nob_detail_info_1)).getText().toString().contains("到期时间:2027-12-31"));
        com.calrovel.live.ImPeer.form("/test/vip", "uid=20301&vip_level=3&days=30"); // a paid month: 500 yuan
        FragmentTransparentActivtiy again = countsPage();
        // The recorded 500 exceeds the 250 needed, so the same tier now reports that retention
        // succeeded.
        Waits.until(() -> ((TextView) again.findViewById(R.id.tv_nob_detail_info_2)).getText().toString().contains("保级成功"));
    }

    /** The centre on the third tier (伯爵), once its answer has set the first page. */
    private static FragmentTransparentActivtiy countsPage() {
        FragmentTransparentActivtiy activity = open();
        Waits.until(() -> ((TextView) activity.findViewById(R.id.tv_nob_detail_info_1)).getText().toString().contains("永久获得"));
        ((android.support.v4.view.ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        return activity;
    }

    @Test
    public void gradingRuleLinkOpensTheRulesPage() {
        Session.logIn("ehij_fan", "123456");
        FragmentTransparentActivtiy activity = open();
        activity.findViewById(R.id.tv_nob_grading_rule).performClick();
        // The rules screen is a separate FragmentTransparentActivtiy whose intent names
        // NobGradingRuleFragment, and that tag must hold the matching class.
        FragmentTransparentActivtiy rules = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("NobGradingRuleFragment", rules.getIntent().getStringExtra("FRAGMENTNAME"));
        assertTrue(rules.getSupportFragmentManager().findFragmentByTag("NobGradingRuleFragment") instanceof NobGradingRuleFragment);
        rules.findViewById(R.id.iv_nob_grading_rulr_back).performClick();
        // The back arrow must finish the rules activity itself.
        assertTrue(rules.isFinishing());
    }
}
