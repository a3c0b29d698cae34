/*
 * Logs in and sends gift "7" to anchor 20404 through the RankingListControlFragmentTest helper. It
 * then opens GuardianRankingFragment in FragmentTransparentActivtiy, passing the anchor's uid as
 * "fragmentData". The test checks the total shown in strCoins, then taps a row to confirm that it
 * opens FollewOrFansActivity for user "20406".
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FollewOrFansActivity;
import com.calrovel.live.activity.FragmentTransparentActivtiy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An anchor's guardian ranking, opened from the profile page with the anchor's uid. */
@RunWith(RobolectricTestRunner.class)
public class GuardianRankingFragmentTest {

    @Test
    public void listsTheAnchorsSendersWithTheTotal() {
        Session.logIn("ehij_guest", "123456");
        RankingListControlFragmentTest.sendGift("20404", "7");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
        intent.putExtra("fragmentData", "20404");
        FragmentTransparentActivtiy activity = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // More than one item is required because the child at index 1 is tapped below.
        Waits.until(() -> list.getAdapter().getItemCount() > 1);
        // The total is shown as text, so it is compared as the string "70".
        assertEquals("70", ((TextView) activity.findViewById(R.id.strCoins)).getText().toString());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Without this manual layout the RecyclerView has no children, and getChildAt(1) would
        // return null.
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent user = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FollewOrFansActivity.class.getName(), user.getComponent().getClassName());
        // The user's uid travels as the serializable "userinfo" extra.
        assertEquals("20406", user.getSerializableExtra("userinfo"));
    }
}
