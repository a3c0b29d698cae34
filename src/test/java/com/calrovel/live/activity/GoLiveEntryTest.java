/*
 * Robolectric tests of the go-live button on TabMenuActivity. A seed account's verification and
 * rank decide whether the start dialog, a real-name prompt, or a refusal appears, and whether a
 * room is created. The start dialog is a framework fragment tagged "dialog", while the password
 * dialog is a support fragment under the same tag. That is why the two are looked up in different
 * managers. Cleanup after each test is delegated to NewRoomAnchorTest.
 */
package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.fragment.IdentityAuthFragment;
import com.calrovel.live.fragment.PasswordFragmentDialog;
import com.calrovel.live.fragment.SecretFragmentDialog;
import com.calrovel.live.application.App;
import android.widget.EditText;
import org.robolectric.shadows.ShadowToast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The go-live button of the tabs, behind the real-name check. */
@RunWith(RobolectricTestRunner.class)
public class GoLiveEntryTest {

    @org.junit.After
    public void closeRoom() {
        new NewRoomAnchorTest().closeRoom();
    }

    @Test
    public void verifiedUserGetsTheStartDialog() {
        Session.logIn("d_a10", "123456");
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        activity.findViewById(R.id.img_live).performClick();
        // The start dialog lives in the framework fragment manager, not the support one.
        Waits.until(() -> activity.getFragmentManager().findFragmentByTag("dialog") instanceof SecretFragmentDialog);
    }

    @Test
    public void unverifiedUserIsSentToTheRealNamePage() {
        Session.logIn("d_new2", "123456");
        TabMenuActivity activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        activity.findViewById(R.id.img_live).performClick();
        // This waits for any dialog that has the message view, then checks its text and confirms
        // it.
        Waits.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvMsg) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开播前需要实名认证", ((TextView) dialog.findViewById(R.id.tvMsg)).getText().toString());
        dialog.findViewById(R.id.tvSure).performClick();
        assertNotNull(Waits.nextActivity(IdentityAuthFragment.class));
    }

    /**
     * Set by openDialog or by the verify test, and then read by pressLive.
     */
    private TabMenuActivity activity;

    private android.app.Fragment openDialog(String account) {
        Session.logIn(account, "123456");
        activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        return pressLive();
    }

    private android.app.Fragment pressLive() {
        activity.findViewById(R.id.img_live).performClick();
        // The wait also requires the dialog's view to exist, so callers can find its child views
        // as soon as this returns.
        Waits.until(() -> activity.getFragmentManager().findFragmentByTag("dialog") instanceof SecretFragmentDialog
                && activity.getFragmentManager().findFragmentByTag("dialog").getView() != null);
        return activity.getFragmentManager().findFragmentByTag("dialog");
    }

    /** A private live takes a silver-crown noble and a four-digit code, kept for the room creation. */
    @Test
    public void privateLiveTakesAFourDigitCode() {
        android.app.Fragment secret = openDialog("d_anchor");
        secret.getView().findViewById(R.id.iv_private_space).performClick();
        Waits.until(() -> activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof PasswordFragmentDialog
                && activity.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        android.view.View pw = activity.getSupportFragmentManager().findFragmentByTag("dialog").getView();
        ((EditText) pw.findViewById(R.id.tv_import_password)).setText("12a4");
        pw.findViewById(R.id.btn_affirm_password).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        ((EditText) pw.findViewById(R.id.tv_import_password)).setText("1234");
        pw.findViewById(R.id.btn_affirm_password).performClick();
        // The accepted code ends up in App.stateTextG, and App.stateCountH is set to 1.
        assertEquals("1234", App.stateTextG);
        assertEquals(1, App.stateCountH);
        assertNotNull(NewRoomAnchorTest.nextRoom());
    }

    /** Verifying in the running app lets the next press of the live button create the room. */
    @Test
    public void verifyingInTheRunningAppLetsTheUserGoLive() {
        Session.logIn("d_new", "123456");
        // The tabs are built before verifying, so the later button press goes through the screen
        // that was already running.
        activity = Robolectric.buildActivity(TabMenuActivity.class).setup().get();
        IdentityAuthFragment auth = Robolectric.buildActivity(IdentityAuthFragment.class).setup().get();
        ((EditText) auth.findViewById(R.id.relName)).setText("李雷");
        ((EditText) auth.findViewById(R.id.strCdCard)).setText("110101199001011234");
        ((EditText) auth.findViewById(R.id.strPhone)).setText("13900001111");
        auth.findViewById(R.id.btnConfirm).performClick();
        // The real-name screen finishing is taken as the sign that the server accepted the
        // verification.
        Waits.until(auth::isFinishing);
        pressLive().getView().findViewById(R.id.iv_start_live).performClick();
        assertNotNull(NewRoomAnchorTest.nextRoom());
    }

    @Test
    public void privateLiveIsRefusedBelowSilverCrown() {
        android.app.Fragment secret = openDialog("d_anchor2");
        secret.getView().findViewById(R.id.iv_private_space).performClick();
        // The toast is checked straight after the click with no wait, so the refusal must happen
        // within the click itself.
        assertEquals("银冠以下贵族无法开启私密直播间", ShadowToast.getTextOfLatestToast());
    }
}
