/*
 * Round-trips a string and an int through SharedPreferencesTool under the same names and reads
 * each back with the getter of its type.
 */
package com.calrovel.live.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferencesToolTest {

    @Test
    public void storesEachTypeUnderItsKey() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesTool.putValue(context, "prefs", "name", "anchor");
        SharedPreferencesTool.putValue(context, "prefs", "level", 7);
        assertEquals("anchor", SharedPreferencesTool.getString2(context, "prefs", "name"));
        assertEquals(7, SharedPreferencesTool.getInt2(context, "prefs", "level"));
    }
}
