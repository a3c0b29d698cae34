/*
 * Robolectric tests of the login screen and the start screen's auto-login against the seeded
 * server. Each test checks where the app goes next through the started intents, and which user
 * App.currentUser holds afterwards. Local broadcast receivers left by earlier tests are cleared
 * first, so they cannot react to these logins.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import android.content.Intent;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Logging in by account or WeChat from the login screen, and the start screen's auto-login. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /** Screens of earlier tests stay registered for the app's local broadcasts: start without them. */
    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }


    private LoginActivity typeAndSubmit(String account, String password) {
        // Types both fields and presses submit, then returns at once without waiting for any
        // reply.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_login_password)).setText(password);
        activity.findViewById(R.id.btn_login_submit).performClick();
        return activity;
    }

    @Test
    public void accountLoginSavesTheUserAndOpensTheTabs() {
        typeAndSubmit("test", "123456");
        Waits.nextActivity(TabMenuActivity.class);
        assertEquals("10001", App.currentUser.uid);
    }

    @Test
    public void emptyPasswordIsRefusedWithoutARequest() {
        // The current user is cleared so that the final assertNull proves no login took place.
        App.currentUser = null;
        typeAndSubmit("test", "");
        // Nothing should happen here, so a fixed wait stands in for a condition.
        Waits.idleFor(500);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        // A null means no activity was started at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(App.currentUser);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        typeAndSubmit("test", "wrong");
        // Any toast will do here. Its text is left to the server.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The user agreement and privacy pages open from the login screen and close by their back icon. */
    @Test
    public void agreementAndPrivacyLinksOpenTheirPages() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.tv_login_agreement).performClick();
        FragmentTransparentActivtiy agreement = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("UserAgreementFragment", agreement.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
        agreement.findViewById(R.id.iv_user_agreement_back).performClick();
        // The back icon must finish the page within the click itself.
        assertEquals(true, agreement.isFinishing());
        activity.findViewById(R.id.tv_login_privacy).performClick();
        FragmentTransparentActivtiy privacy = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("UserPrivateFragment", privacy.getSupportFragmentManager().getFragments().get(0).getClass().getSimpleName());
    }

    @Test
    public void wechatLoginMakesOneAccountForThisWechatUser() {
        // This login does not go through Session, so the test waits for the database itself.
        Waits.until(() -> App.databaseHelper != null);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_login_wechat).performClick();
        Waits.nextActivity(TabMenuActivity.class);
        String uid = App.currentUser.uid;
        // The WeChat login must create a new account, not reuse the seed account.
        assertNotEquals("10001", uid);

        // A second WeChat login from a new login screen must land on the same account as the
        // first.
        Robolectric.buildActivity(LoginActivity.class).setup().get().findViewById(R.id.btn_login_wechat).performClick();
        Waits.nextActivity(TabMenuActivity.class);
        assertEquals(uid, App.currentUser.uid);
    }

    @Test
    public void startScreenLogsAKeptUserInAndSendsOthersToLogin() {
        Session.logIn("ab_lonely", "123456");
        // The cached user stays while App.currentUser is cleared, so StartActivity has to restore
        // the login from the cache.
        App.currentUser = null;
        Robolectric.buildActivity(StartActivity.class).setup();
        Waits.nextActivity(TabMenuActivity.class);
        assertEquals("20107", App.currentUser.uid);

        // after a logout from the settings ("edit"), and with a token the server no longer takes
        Robolectric.buildActivity(StartActivity.class, new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .putExtra("edit", true)).setup();
        Waits.nextActivity(LoginActivity.class);
        // The cached token is replaced with one the server rejects, so the start screen must send
        // the user to login instead of the tabs.
        CacheDataManager.getInstance().update("token", "stale", "20107");
        Robolectric.buildActivity(StartActivity.class).setup();
        Waits.nextActivity(LoginActivity.class);
    }
}
