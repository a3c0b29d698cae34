/*
 * Logs in an agent account, opens the Me tab of the tab screen, and checks that its two level
 * buttons each start the web screen with the configured URL and title. It then loads the page that
 * screen would show and checks the level text the server computed for this user. nextStarted pops
 * intents from the queue of started activities, meTab finds the Me fragment's view among the tab
 * screen's fragments, and page builds the web screen from a captured intent to fetch its last
 * loaded URL. The Me tab must be shown and filled before its buttons are tapped.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.model.WebTransportModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The family level and the anchor star level, both web pages opened from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class StarLevelPagesTest {

    /**
     * Robolectric records each startActivity call; each call here pops the oldest one, and gives
     * null once none remain.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Null until the Me fragment has been added, which is why the wait checks it before reading
     * its views.
     */
    private static View meTab(TabMenuActivity tabs) {
        for (android.support.v4.app.Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        return null;
    }

    @Test
    public void agentOpensTheFamilyLevelAndTheAnchorStarLevelPages() throws Exception {
        Session.logIn("ehij_agent", "123456");
        TabMenuActivity tabs = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        tabs.findViewById(R.id.layout_people).performClick();
        // A user ID line starting with "ID : " shows that the user's data has reached the tab, so
        // its buttons are ready.
        Waits.until(() -> meTab(tabs) != null
                && ((TextView) meTab(tabs).findViewById(R.id.tv_user_id)).getText().toString().startsWith("ID : "));
        // Empties the queue so that the next popped intent is the one from the button tap, not one
        // the tabs started while loading.
        while (nextStarted() != null) {
            // drop what the tabs started
        }
        meTab(tabs).findViewById(R.id.btnFamilyStarLevel).performClick();
        Intent family = nextStarted();
        assertEquals(WebActivity.class.getName(), family.getComponent().getClassName());
        // The web screen's page data travels as the serializable "msgBanner" extra.
        WebTransportModel familyPage = (WebTransportModel) family.getSerializableExtra("msgBanner");
        assertEquals(AppConfig.jzxjUrl, familyPage.url);
        assertEquals("家族等级", familyPage.title);

        // the pages show the levels that the server's level requests compute for this user
        assertTrue(page(family).contains("晨曦家族：青铜家族"));

        meTab(tabs).findViewById(R.id.btn_anchor_star_level).performClick();
        Intent star = nextStarted();
        WebTransportModel starPage = (WebTransportModel) star.getSerializableExtra("msgBanner");
        assertEquals(AppConfig.zbxjUrl, starPage.url);
        assertEquals("主播星级", starPage.title);
        assertTrue(page(star).contains("暂无星级，本月有效天数0"));
    }

    /** The page that the web screen opened by the intent loads. */
    private static String page(Intent intent) throws Exception {
        // Starting the web screen from the tapped intent makes it load its URL into the WebView,
        // whose shadow keeps the last URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl();
        // Reads the whole response: the \A delimiter matches only at the start of input, so next
        // returns everything as one token.
        try (java.util.Scanner in = new java.util.Scanner(new java.net.URL(url).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
