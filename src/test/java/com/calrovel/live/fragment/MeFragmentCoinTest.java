/*
 * Checks the two wallet rows of the Me tab against a live backend. A gift is sent first through
 * HttpAction.postGrab. Then the coin-history and recharge rows are tapped, each click's
 * WebActivity is started from its recorded intent, and the URL its WebView loaded is fetched over
 * HTTP. The history page must show the gift's debit and the recharge page must report an unpaid
 * state.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.WebTransportModel;
import com.will.web.handle.HttpBusinessCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The wallet entries of the "me" tab: recharge (billing, stays unpaid) and the coin history. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentCoinTest {

    /**
     * Reads the whole body as one string: the \\A delimiter matches only at the start of input, so
     * Scanner returns everything as a single token, and an empty body gives no token and yields
     * the empty string.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    private static String openPage(TabMenuActivity tabs, int button) {
        tabs.findViewById(button).performClick();
        // Takes the intent the click queued, which also removes it from Robolectric's record, so
        // each call sees only what its own click started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void coinHistoryShowsASentGiftAndRechargeStaysUnpaid() throws Exception {
        Session.logIn("d_a20", "123456");
        // One-slot array so the anonymous callback can hand its response back, since a captured
        // local must be effectively final.
        final String[] sent = new String[1];
        // a gift of one rose to anchor 20302, the request the gift panel makes
        HttpAction.getInstance().postGrab(AppConfig.buyGrabUrl, "20302", true, App.currentUser.uid,
                App.currentUser.token, "1", "1", new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        sent[0] = response;
                    }
                });
        Waits.until(() -> sent[0] != null);

        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        // The coin-history button is clicked only after it exists and is shown on the Me tab that
        // the people tab brings up.
        Waits.until(() -> tabs.findViewById(R.id.btn_coin_hostroy) != null && tabs.findViewById(R.id.btn_coin_hostroy).isShown());

        String history = openPage(tabs, R.id.btn_coin_hostroy);
        assertTrue(history.startsWith(AppConfig.rewardUrl));
        // The body is both the failure message and the checked text, so a miss prints what the
        // page held; it must contain -1 for the one rose sent above.
        assertTrue(fetch(history), fetch(history).contains("-1"));

        String pay = openPage(tabs, R.id.btn_coin);
        assertTrue(pay.startsWith(AppConfig.wxPayUrl));
        assertTrue(fetch(pay).contains("unpaid"));
    }
}
