/*
 * Robolectric tests of TabMenuActivity, the screen shown after login, and what it does at
 * start-up: the home and me tabs, the requests that fill static lists in App, the update prompt, a
 * promotion popup, the daily sign-in dialog, and the dialogs for a login elsewhere and a banned
 * account. Each test logs in through Session and builds the activity. Dialogs are found among
 * Robolectric's shown dialogs by text or by a web view, and the start screen by draining started
 * intents. setUp first clears LocalBroadcastManager's static instance, so notices reach only the
 * current test's screens.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.DailyAttendanceNewFragmentDialog;
import com.calrovel.live.fragment.HomeFragment;
import com.calrovel.live.fragment.MeFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.utils.SPreferencesTool;
import com.calrovel.live.utils.Utility;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

/** The tab shell, the start-up requests, its dialogs, forced logout and ban. */
@RunWith(RobolectricTestRunner.class)
public class TabMenuActivityTest {

    /** LocalBroadcastManager keeps its first instance statically: the screens of earlier tests would hear the notices. */
    @Before
    public void setUp() throws Exception {
        freshLocalBroadcasts();
    }

    /**
     * Sets the private static mInstance to null through reflection, so the next getInstance call
     * creates a new manager with no receivers.
     */
    public static void freshLocalBroadcasts() throws Exception {
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Every account here signs in with the same password.
     */
    private static TabMenuActivity open(String account) {
        Session.logIn(account, "123456");
        return Robolectric.buildActivity(TabMenuActivity.class).setup().get();
    }

    /** The shown dialog whose title or message reads text, or null. */
    private static Dialog dialogWith(String text) {
        // Scans every dialog shown so far and returns the first one still showing whose tvTitle or
        // tvMsg equals text exactly. Dialogs without those views are skipped by the null checks.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView title = d.findViewById(R.id.tvTitle);
            TextView msg = d.findViewById(R.id.tvMsg);
            if (d.isShowing() && ((title != null && text.equals(title.getText().toString()))
                    || (msg != null && text.equals(msg.getText().toString())))) {
                return d;
            }
        }
        return null;
    }

    /**
     * The promotion popup is told apart from other dialogs by its webView.
     */
    private static Dialog popup() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(R.id.webView) != null) {
                return d;
            }
        }
        return null;
    }

    /** Waits until the app starts the start screen. */
    private static void waitForStartScreen() {
        // Each poll uses up one started intent, so intents before the start screen are skipped.
        // The wait ends on the first intent for StartActivity.
        Waits.until(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && StartActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** Settings' "check update" row. */
    private static void settingsCheckForUpdate() {
        // Opens the settings page inside FragmentMgrActivity by naming it in the FRAGMENTNAME
        // extra, then presses its update row.
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        settings.putExtra("FRAGMENTNAME", "SettingFragment");
        Robolectric.buildActivity(FragmentMgrActivity.class, settings).setup().get().findViewById(R.id.upData).performClick();
    }

    /** The server's answer to a uid-and-token request of the user's, as the app's screens send it. */
    public static String post(String url, String uid) {
        final String[] body = new String[1];
        // The caller must be logged in, because the token is read from App.currentUser.
        HttpAction.getInstance().postUidToken(url, uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        // Only onSuccess fills the body, so the wait ends only on a successful response.
        Waits.until(() -> body[0] != null);
        return body[0];
    }

    @Test
    public void tabsSwitchBetweenHomeAndMeAndBackGoesHome() {
        TabMenuActivity activity = open("ab_tabs");
        // The two tabs are found by tag. Home starts visible and me starts hidden.
        Fragment home = activity.getSupportFragmentManager().findFragmentByTag("ListFragment");
        Fragment me = activity.getSupportFragmentManager().findFragmentByTag("peopleFragment");
        assertTrue(home instanceof HomeFragment && me instanceof MeFragment);
        assertTrue(home.isVisible());
        assertTrue(me.isHidden());

        activity.findViewById(R.id.layout_people).performClick();
        // 100 ms lets the fragment transaction commit before the hidden states are read.
        Waits.idleFor(100);
        assertTrue(home.isHidden());
        assertFalse(me.isHidden());

        activity.findViewById(R.id.layout_room).performClick();
        Waits.idleFor(100);
        assertFalse(home.isHidden());
        assertTrue(me.isHidden());

        // Back on the home tab does not finish the screen. Instead a home intent is started, found
        // by draining intents until one with ACTION_MAIN.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (next != null && !Intent.ACTION_MAIN.equals(next.getAction())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(next.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void startUpRequestsFillTheGiftListBadgesAndUser() {
        // The static lists keep values from earlier tests, so they are cleared before the start-up
        // requests fill them again.
        App.giftList.clear();
        App.stringListU.clear();
        App.logPaths.clear();
        open("ab_tabs");
        // 4 gifts and the 1 coin grab of the seed, copied in as a gift
        Waits.until(() -> App.giftList.size() == 5 && !App.logPaths.isEmpty());
        // List equality also checks order, so the amounts must arrive in this order.
        assertEquals(Arrays.asList("1", "10", "66", "188", "520", "1314"), App.stringListU);
        assertEquals(Arrays.asList("欢迎来到直播间，请文明发言，理性消费", "严禁发布低俗、违法内容，违者将被封禁"), App.logPaths);
        assertEquals("0", App.currentUser.vip_level);
    }

    @Test
    public void anOlderInstallShowsTheUpdatePromptAndTheSameVersionNone() {
        open("ab_tabs");
        // 1.5 s of looper time lets the version check answer. With version code 1 installed, no
        // prompt appears and the settings check shows the no-update toast.
        Waits.idleFor(1500);
        assertNull(dialogWith("发现新版本"));
        assertEquals("1", Utility.getVersionCode(RuntimeEnvironment.getApplication()));
        settingsCheckForUpdate();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tips_no_updata), ShadowToast.getTextOfLatestToast());

        // Sets the installed versionCode to 0 in Robolectric's package manager, so a fresh
        // TabMenuActivity sees an older install.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
        Robolectric.buildActivity(TabMenuActivity.class).setup();
        Waits.until(() -> dialogWith("发现新版本") != null);
        // The check fills App.updateUrl. The settings row then opens WebActivity with the same url
        // in its msgBanner extra.
        assertTrue(App.updateUrl.endsWith("/download/app.apk"));
        settingsCheckForUpdate();
        assertEquals(App.updateUrl, ((WebTransportModel) Waits.nextActivity(WebActivity.class).getIntent()
                .getSerializableExtra("msgBanner")).url);
    }

    @Test
    public void promotionPopupShowsTheActivityPage() {
        open("ab_promo");
        Waits.until(() -> popup() != null);
        Dialog popup = popup();
        WebView page = popup.findViewById(R.id.webView);
        // getLastLoadedUrl gives the url the popup's WebView was last asked to load.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/web/contact"));
        // Showing the popup writes the showDialog preference. The next test presets that value to
        // today's date.
        assertNotNull(SPreferencesTool.getInstance().getString(RuntimeEnvironment.getApplication(), "showDialog"));
        popup.findViewById(R.id.ivClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void promotionPopupIsNotShownTwiceADay() {
        // formatTimestamp takes seconds, which is why the millisecond clock is divided by 1000.
        SPreferencesTool.getInstance().put(RuntimeEnvironment.getApplication(), "showDialog",
                Utility.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis() / 1000));
        open("ab_promo2");
        // After 2 s the popup check has had time to run, and no popup is showing.
        Waits.idleFor(2000);
        assertNull(popup());
    }

    @Test
    public void dailySignInDialogSignsInForToday() throws Exception {
        TabMenuActivity activity = open("ab_sign");
        // The sign-in dialog uses the "dialog" tag. The instanceof test is false while the tag
        // finds nothing.
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof DailyAttendanceNewFragmentDialog);
        DailyAttendanceNewFragmentDialog dialog = (DailyAttendanceNewFragmentDialog) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        Waits.idleFor(100);
        dialog.getView().findViewById(R.id.btnConfirm).performClick();
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().startsWith("签到成功"));
        // The toast is awaited by its prefix and then compared in full, which includes the reward
        // of 5.
        assertEquals("签到成功，获得5金币", ShadowToast.getTextOfLatestToast());

        // post reads the server's sign-in history for this uid, which must now carry today's date.
        JSONObject history = new JSONObject(post(AppConfig.attendanceHistoryUrl, App.currentUser.uid)).getJSONObject("data");
        assertEquals(Utility.formatTimestamp("yyyy-MM-dd", System.currentTimeMillis() / 1000), history.getString("date"));

        // signed in today: the next start shows no dialog
        TabMenuActivity again = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        // A second screen for the same signed-in user shows no fragment under the "dialog" tag
        // after 2 s.
        Waits.idleFor(2000);
        assertNull(again.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void aLoginElsewhereEndsThisSession() {
        open("ab_twice");
        final boolean[] answered = new boolean[1];
        // The same account logs in again with a different device string, as another device would.
        HttpAction.getInstance().loginByAccount(AppConfig.loginUrl, "ab_twice", "123456", "other-device",
                new HttpBusinessCallback() {
                    @Override
                    public void onSuccess(String response) {
                        answered[0] = true;
                    }
                });
        Waits.until(() -> dialogWith("您的账号已在其他设备登录") != null);
        dialogWith("您的账号已在其他设备登录").findViewById(R.id.tvSure).performClick();
        // Confirming leads to StartActivity, and both the in-memory user and the cached user are
        // cleared.
        waitForStartScreen();
        assertNull(App.currentUser);
        assertNull(CacheDataManager.getInstance().loadUser());
    }

    @Test
    public void aBannedAccountIsToldAndLoggedOut() {
        open("ab_banned");
        // The ban request is sent through postDeleteUid to BAN_ACCOUNT. Its callback overrides
        // nothing, so the reply is not read.
        HttpAction.getInstance().postDeleteUid(AppConfig.BAN_ACCOUNT, "10005", "20104", "10005", "",
                new HttpBusinessCallback());
        Waits.until(() -> dialogWith("封号提示") != null);
        Dialog dialog = dialogWith("封号提示");
        assertEquals("您的账号因违规已被封禁", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        // Confirming the ban dialog starts StartActivity and leaves no cached user.
        dialog.findViewById(R.id.tvSure).performClick();
        waitForStartScreen();
        assertNull(CacheDataManager.getInstance().loadUser());
    }
}
