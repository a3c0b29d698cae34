/*
 * Checks the wallet screens, each hosted in FragmentTransparentActivtiy by fragment name through
 * Screens.host. It covers points on the profit screen, exchanging a package, withdrawing with its
 * local checks and the server's refusal, the success page and the records list. nextStarted reads
 * Robolectric's queue of started activities, so each test pops the intent its tap caused and,
 * where the next screen matters, builds that screen from it. withdraw fills the form and submits;
 * callers then look at the toasts or the started intents.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Earnings, exchanging points, withdrawing, the records and the success page. */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentsTest {

    /**
     * Pops the oldest started intent; null when none remain.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void myProfitShowsThePointsInTenThousandsAndOpensExchange() {
        Session.logIn("klmn_rich", "123456");
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "MyProfitFragment", null);
        TextView shell = (TextView) host.findViewById(R.id.strShell);
        // Points are shown in units of ten thousand with two decimals, so a balance of about
        // 123,500 shows as 12.35万.
        Waits.until(() -> "12.35万".equals(shell.getText().toString()));
        host.findViewById(R.id.btnExchange).performClick();
        // The exchange button opens the exchange screen in the same host, chosen by FRAGMENTNAME.
        assertEquals("ExchangeFragment", nextStarted().getStringExtra("FRAGMENTNAME"));
    }

    @Test
    public void exchangingAPackageTakesItsPointsOff() {
        Session.logIn("klmn_wallet", "123456");
        // The balance is read before the exchange to build the expected line.
        long before = Long.parseLong(App.currentUser.shell);
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "ExchangeFragment", null);
        ListView list = (ListView) host.findViewById(R.id.listView);
        // Waits for the three packages the server lists.
        Waits.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Row 0 is built straight from the adapter; tapping its button exchanges the first
        // package, which costs 100 points.
        list.getAdapter().getView(0, null, list).findViewById(R.id.btnExchange).performClick();
        TextView shell = (TextView) host.findViewById(R.id.strShell);
        // For example, a balance of 5000 before must show "珍珠: 4900" after.
        Waits.until(() -> ("珍珠: " + (before - 100)).equals(shell.getText().toString()));
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Fills every field before submitting, and returns the host for callers that need it.
     */
    private FragmentTransparentActivtiy withdraw(String amount, String account, String name, String phone) {
        FragmentTransparentActivtiy host = Screens.host(FragmentTransparentActivtiy.class, "WithdrawalsFragment", null);
        ((EditText) host.findViewById(R.id.editInputCash)).setText(amount);
        ((EditText) host.findViewById(R.id.editPay)).setText(account);
        ((EditText) host.findViewById(R.id.editTrueName)).setText(name);
        ((EditText) host.findViewById(R.id.editCallPhone)).setText(phone);
        host.findViewById(R.id.btnWithdrawals).performClick();
        return host;
    }

    @Test
    public void withdrawingOpensTheSuccessPageRemembersTheFormAndIsListed() {
        Session.logIn("klmn_wallet", "123456");
        withdraw("100", "pay@example.com", "王五", "13900000000");
        final Intent[] box = new Intent[1];
        // The success page starts only after the server accepts, so the queue is polled until an
        // intent appears.
        Waits.until(() -> (box[0] = nextStarted()) != null);
        Intent started = box[0];
        assertEquals("WithdrawalSucceedFragment", started.getStringExtra("FRAGMENTNAME"));
        // Builds the success screen from the started intent, so its button can be tapped.
        FragmentTransparentActivtiy succeed = org.robolectric.Robolectric
                .buildActivity(FragmentTransparentActivtiy.class, started).setup().get();
        succeed.findViewById(R.id.btn_go_back_home).performClick();
        // Going back home starts the tab screen.
        assertEquals(TabMenuActivity.class.getName(), nextStarted().getComponent().getClassName());

        FragmentTransparentActivtiy again = Screens.host(FragmentTransparentActivtiy.class, "WithdrawalsFragment", null);
        // A new withdrawal form comes up with the account from the last withdrawal already filled
        // in.
        assertEquals("pay@example.com", ((EditText) again.findViewById(R.id.editPay)).getText().toString());
        again.findViewById(R.id.btnWithdrawalsRecord).performClick();
        // The records button starts another hosted screen, which is built from that intent.
        FragmentTransparentActivtiy records = org.robolectric.Robolectric
                .buildActivity(FragmentTransparentActivtiy.class, nextStarted()).setup().get();
        // Search runs the records query; the 100 withdrawal must then appear among the screen's
        // texts.
        records.findViewById(R.id.tv_start_search).performClick();
        Waits.until(() -> Screens.texts(records.getWindow().getDecorView()).contains("提现金额:100"));
    }

    @Test
    public void amountRulesAndTheServersRefusalShowAToastAndOpenNothing() {
        Session.logIn("klmn_wallet", "123456");
        withdraw("50", "pay@example.com", "王五", "13900000000");
        // The first three toasts are asserted with no wait, so they come from checks made before
        // any request.
        assertEquals("提现额度大于100元方可提现!", ShadowToast.getTextOfLatestToast());
        withdraw("250", "pay@example.com", "王五", "13900000000");
        assertEquals("额度为100的倍数才可以提现!", ShadowToast.getTextOfLatestToast());
        withdraw("300", "", "王五", "13900000000");
        assertEquals("请确认输入的提现账户!", ShadowToast.getTextOfLatestToast());
        withdraw("1000000", "pay@example.com", "王五", "13900000000");
        // 1000000 passes the local checks, so the request goes to the server, and its refusal
        // toast is awaited.
        Waits.until(() -> "可提现金额不足".equals(ShadowToast.getTextOfLatestToast()));
        // Lets late work finish before asserting; the queue was never drained, so the null also
        // shows that none of the attempts started a screen.
        Waits.idleFor(300);
        assertNull(nextStarted());
    }
}
