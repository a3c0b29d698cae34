/*
 * IdentityAuthFragment is an Activity built through Robolectric. fill types name, ID card number
 * and phone, presses confirm, and returns the activity. A valid form finishes the activity, shows
 * the success toast and caches the user with auth set. A missing or malformed field is answered by
 * a toast while the screen stays open.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.application.App;
import com.calrovel.live.db.CacheDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Real-name verification (an activity despite its name). */
@RunWith(RobolectricTestRunner.class)
public class IdentityAuthFragmentTest {

    private IdentityAuthFragment fill(String name, String card, String phone) {
        // Each fill builds a fresh activity, so fields never carry over between calls.
        IdentityAuthFragment activity = Robolectric.buildActivity(IdentityAuthFragment.class).setup().get();
        ((EditText) activity.findViewById(R.id.relName)).setText(name);
        ((EditText) activity.findViewById(R.id.strCdCard)).setText(card);
        ((EditText) activity.findViewById(R.id.strPhone)).setText(phone);
        activity.findViewById(R.id.btnConfirm).performClick();
        return activity;
    }

    @Test
    public void verifiedUserIsCachedAsAuthenticated() {
        Session.logIn("d_new", "123456");
        IdentityAuthFragment activity = fill("李雷", "110101199001011234", "13900001111");
        Waits.until(activity::isFinishing);
        assertEquals("认证成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(CacheDataManager.getInstance().loadUser().auth);
    }

    @Test
    public void missingOrWrongFieldsAreRefusedWithoutARequest() {
        Session.logIn("d_a11", "123456");
        // The toast is asserted straight after the click, so the empty-card check runs
        // synchronously before any request.
        fill("李雷", "", "13900001111");
        assertEquals("请输入身份证号!", ShadowToast.getTextOfLatestToast());
        // The five-digit phone is refused as malformed even though the other fields are valid.
        IdentityAuthFragment activity = fill("李雷", "110101199001011234", "12345");
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        // The idle period ensures nothing finishes the activity later, which would happen if a
        // request had been sent and answered.
        Waits.idleFor(300);
        assertFalse(activity.isFinishing());
    }
}
