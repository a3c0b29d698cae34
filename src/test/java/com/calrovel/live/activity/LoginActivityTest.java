package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A2: logging in by account from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity typeAndSubmit(String account, String password) {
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
        App.currentUser = null;
        typeAndSubmit("test", "");
        Waits.idleFor(500);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(App.currentUser);
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        typeAndSubmit("test", "wrong");
        Waits.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
