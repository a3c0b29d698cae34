/*
 * Robolectric tests of registering from LoginActivity, of the follow guide shown to a new user,
 * and of changing the password from the settings screen. SMS codes come from Screens.smsCode,
 * which polls the test server for the last code sent to a phone. Results are checked on screen
 * (titles, toasts, started activities) and also by logging in again through
 * HttpAction.loginByAccount, whose response code "200" means success. Each test uses its own phone
 * number. setUp clears the local broadcast receivers left by earlier tests before each test.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.TabMenuActivityTest;
import com.calrovel.live.activity.FragmentMgrActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.LoginActivity;
import com.calrovel.live.activity.TabMenuActivity;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Registering with phone and SMS code, the new user's anchors to follow, changing the password from the settings. */
@RunWith(RobolectricTestRunner.class)
public class RegisterFragmentTest {

    /** Screens of earlier tests stay registered for the app's local broadcasts: start without them. */
    @Before
    public void setUp() throws Exception {
        TabMenuActivityTest.freshLocalBroadcasts();
    }


    /**
     * Returns the "code" field of the login response, or an empty string if the field is missing
     * (optString). The wait ends only when onSuccess fires.
     */
    private static String login(String account, String password) throws Exception {
        final String[] body = new String[1];
        HttpAction.getInstance().loginByAccount(AppConfig.loginUrl, account, password, App.deviceId, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                body[0] = response;
            }
        });
        Waits.until(() -> body[0] != null);
        return new JSONObject(body[0]).optString("code");
    }

    private static void type(Activity host, int id, String text) {
        ((EditText) host.findViewById(id)).setText(text);
    }

    /** Types the phone, asks for the code and waits until the server has sent it. */
    private static String askForCode(Activity host, String phone) {
        // The phone number must be in the field before the code button is tapped, because the
        // request sends that number.
        type(host, com.huangguan.live.R.id.userId, phone);
        host.findViewById(R.id.strCode).performClick();
        // Blocks until the server holds a code for this phone, which happens only after the tap's
        // request has reached it.
        return Screens.smsCode(phone);
    }

    private static FragmentTransparentActivtiy registerScreen() {
        // App.databaseHelper can still be null when a test starts; the login screen is built only
        // once it is set.
        Waits.until(() -> App.databaseHelper != null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_login_register).performClick();
        // The register button starts a FragmentTransparentActivtiy, and that activity is returned
        // for the test to fill in.
        return Waits.nextActivity(FragmentTransparentActivtiy.class);
    }

    @Test
    public void registeringWithTheSmsCodeLogsTheNewUserIn() throws Exception {
        FragmentTransparentActivtiy host = registerScreen();
        assertEquals("注册", ((TextView) host.findViewById(R.id.title)).getText().toString());
        String code = askForCode(host, "13900020150");
        type(host, R.id.code, code);
        type(host, R.id.passWord, "abc123");
        host.findViewById(R.id.btn_login).performClick();

        // A successful registration moves on to TabMenuActivity and sets App.currentUser to the
        // new account.
        Waits.nextActivity(TabMenuActivity.class);
        assertEquals("13900020150", App.currentUser.cellphone);
        // Logging in again with the new password confirms the account exists on the server, not
        // only in the app.
        assertEquals("200", login("13900020150", "abc123"));
    }

    /** Registers the phone with the code the server sent; gives the guide the app started, or null. */
    private static Intent registerAndGetGuide(String phone) {
        FragmentTransparentActivtiy host = registerScreen();
        type(host, R.id.code, askForCode(host, phone));
        type(host, R.id.passWord, "abc123");
        // Empties the queue of started activities, so the loop below sees only what registering
        // starts.
        Screens.drain();
        host.findViewById(R.id.btn_login).performClick();
        // The guide is started as part of registering, so the test waits until the new user is the
        // current one.
        Waits.until(() -> App.currentUser != null && phone.equals(App.currentUser.cellphone));
        Intent guide = null;
        // Takes every started intent off the queue and keeps the last one that names
        // NewFollowFragment. If none does, null is returned.
        for (Intent next = Screens.nextStarted(); next != null; next = Screens.nextStarted()) {
            if ("NewFollowFragment".equals(next.getStringExtra("FRAGMENTNAME"))) {
                guide = next;
            }
        }
        return guide;
    }

    /** The anchors the server recommends to the user now. */
    private static String recommended() {
        return TabMenuActivityTest.post(AppConfig.recommendAnchorUrl, App.currentUser.uid);
    }

    @Test
    public void aNewUserFollowsTheTickedAnchorsAndIsOfferedThemOnce() throws Exception {
        // The guide intent is built into its own activity. If registration started no guide, the
        // intent is null.
        FragmentTransparentActivtiy guide = Robolectric.buildActivity(FragmentTransparentActivtiy.class,
                registerAndGetGuide("13900020152")).setup().get();
        Screens.waitShows(guide.getWindow().getDecorView(), "主播小明");
        // every anchor comes ticked: untick one
        Screens.clickRow(guide.getWindow().getDecorView(), "主播小明");
        // Follows the anchors that are still ticked and closes the guide.
        guide.findViewById(R.id.btnFollow).performClick();
        assertTrue(guide.isFinishing());
        // The recommendation request runs again on each poll until the followed anchor drops out.
        // The unticked anchor must still be listed.
        Waits.until(() -> !recommended().contains("主播小红"));
        assertTrue(recommended().contains("主播小明"));

        // The next new user is expected to get no guide.
        assertEquals(null, registerAndGetGuide("13900020153"));
    }

    @Test
    public void registerRefusesABadPhoneAShortPasswordAndAWrongCode() throws Exception {
        FragmentTransparentActivtiy host = registerScreen();
        // A five-digit phone number fails the local check, so the toast is there right after the
        // click with no wait.
        type(host, com.huangguan.live.R.id.userId, "12345");
        type(host, R.id.passWord, "abc123");
        type(host, R.id.code, "1");
        host.findViewById(R.id.btn_login).performClick();
        assertEquals("手机号无效或已注册", ShadowToast.getTextOfLatestToast());

        String code = askForCode(host, "13900020151");
        // A three-character password is rejected even though the code is correct.
        type(host, R.id.passWord, "abc");
        type(host, R.id.code, code);
        host.findViewById(R.id.btn_login).performClick();
        assertEquals("密码长度须为6到16位", ShadowToast.getTextOfLatestToast());

        type(host, R.id.passWord, "abc123");
        // Picks a code that always differs from the real one: "000000", or "111111" when the real
        // code happens to be "000000".
        type(host, R.id.code, code.equals("000000") ? "111111" : "000000");
        host.findViewById(R.id.btn_login).performClick();
        // The wrong code is only detected after a server round trip, so the toast is awaited.
        Waits.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The failed registration must leave no account that can log in with this phone and
        // password.
        assertTrue(!"200".equals(login("13900020151", "abc123")));
    }

    @Test
    public void settingsChangesThePasswordWithTheSmsCode() throws Exception {
        // Same wait as registerScreen, because the settings screen also starts from a fresh app.
        Waits.until(() -> App.databaseHelper != null);
        Intent settings = new Intent(RuntimeEnvironment.getApplication(), FragmentMgrActivity.class);
        settings.putExtra("FRAGMENTNAME", "SettingFragment");
        Activity settingsScreen = Robolectric.buildActivity(FragmentMgrActivity.class, settings).setup().get();
        settingsScreen.findViewById(R.id.changePwd).performClick();
        FragmentTransparentActivtiy host = Waits.nextActivity(FragmentTransparentActivtiy.class);
        assertEquals("修改密码", ((TextView) host.findViewById(R.id.title)).getText().toString());

        // The code is requested for this phone number, and the new password is then checked
        // through the ab_reset account.
        String code = askForCode(host, "13900020105");
        type(host, R.id.code, code);
        type(host, R.id.passWord, "654321");
        host.findViewById(R.id.btn_login).performClick();
        // The password change is answered asynchronously, so the test waits for any toast before
        // comparing its text.
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        // the screen closes a second after the toast
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(host.isFinishing());
        // The new password must log in and the old one must fail.
        assertEquals("200", login("ab_reset", "654321"));
        assertTrue(!"200".equals(login("ab_reset", "123456")));
    }
}
