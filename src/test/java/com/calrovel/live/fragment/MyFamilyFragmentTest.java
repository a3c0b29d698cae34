/*
 * Opens MyFamilyFragment inside FragmentTransparentActivtiy for several accounts and submits
 * invite codes through its code field and confirm button. Each test checks the toast, whether the
 * page finishes, and which views a member or a non-member sees.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My family, and joining one by its invite code. */
@RunWith(RobolectricTestRunner.class)
public class MyFamilyFragmentTest {

    /**
     * A null family name leaves out the fragmentData extra, which is the no-family case; a name
     * opens the page as a member would see it.
     */
    private static FragmentTransparentActivtiy open(String familyName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "MyFamilyFragment");
        if (familyName != null) {
            intent.putExtra("fragmentData", familyName);
        }
        return Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
    }

    private static void submit(FragmentTransparentActivtiy activity, String code) {
        ((EditText) activity.findViewById(R.id.code)).setText(code);
        activity.findViewById(R.id.btnConfirm).performClick();
    }

    @Test
    public void joiningByCodeClosesThePageAndASecondJoinIsRefused() {
        Session.logIn("ehij_newbie", "123456");
        FragmentTransparentActivtiy page = open(null);
        assertEquals(View.GONE, page.findViewById(R.id.tv_my_family_name).getVisibility());
        // The lowercase code is accepted, and success both closes the page and shows the
        // inform-family tip.
        submit(page, "ehij02");
        Waits.until(page::isFinishing);
        assertEquals(page.getString(R.string.tips_inform_family), ShadowToast.getTextOfLatestToast());

        FragmentTransparentActivtiy again = open(null);
        // A second join, here with the code in uppercase, must be refused with the already-joined
        // text while the page stays open.
        submit(again, "EHIJ02");
        Waits.until(() -> "您已加入家族".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    @Test
    public void blankOrUnknownCodesAreRefused() {
        Session.logIn("ehij_host", "123456");
        FragmentTransparentActivtiy page = open(null);
        submit(page, "   ");
        // The blank-code tip is expected right after the click with no wait, while the refusal of
        // an unknown code below has to be waited for.
        assertEquals(page.getString(R.string.tips_input_invitation_code), ShadowToast.getTextOfLatestToast());
        submit(page, "NOPE99");
        Waits.until(() -> "邀请码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void aMemberSeesTheFamilyNameWithoutTheCodeEntry() {
        Session.logIn("ehij_anchor", "123456");
        FragmentTransparentActivtiy page = open("晨曦家族");
        assertEquals("我的家族:晨曦家族", ((TextView) page.findViewById(R.id.tv_my_family_name)).getText().toString());
        // With a family name given, the code entry and the tip text are both GONE.
        assertEquals(View.GONE, page.findViewById(R.id.code).getVisibility());
        assertTrue(page.findViewById(R.id.tv_toast_info).getVisibility() == View.GONE);
    }
}
