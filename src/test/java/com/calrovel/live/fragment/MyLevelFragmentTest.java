/*
 * Opens MyLevelFragment for a logged-in account and checks that the experience the server reports
 * drives the progress bar and the next-level text, and is written to the user cache.
 */
package com.calrovel.live.fragment;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.Session;
import com.calrovel.live.Waits;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.db.CacheDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My level page, from the Me tab's level row. */
@RunWith(RobolectricTestRunner.class)
public class MyLevelFragmentTest {

    @Test
    public void showsTheServersExperienceAndCachesIt() {
        Session.logIn("ehij_newbie", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "MyLevelFragment");
        FragmentTransparentActivtiy activity = Robolectric.buildActivity(FragmentTransparentActivtiy.class, intent).setup().get();
        ProgressBar bar = activity.findViewById(R.id.pb_progressbar);
        // level 2 with 1500 experience: 3000 more to the next level
        Waits.until(() -> bar.getMax() == 4500);
        // The bar's maximum is the current experience plus the remainder, 1500 + 3000 = 4500, and
        // its progress is the current 1500.
        assertEquals(1500, bar.getProgress());
        assertEquals(activity.getString(R.string.str_experience_upgrade) + "3000",
                ((TextView) activity.findViewById(R.id.strNextExp)).getText().toString());
        // The cached user keeps the remainder, 3000, as nextexp, not the bar's maximum of 4500.
        assertEquals(3000, CacheDataManager.getInstance().loadUser().nextexp);
    }
}
