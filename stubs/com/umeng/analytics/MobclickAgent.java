// Stand-in for Umeng analytics: an analytics service, so it records nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    /** Page or activity shown. */
    public static void onResume(Context context) {
    }

    /** Page or activity left. */
    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    /** Whether the agent reports crashes; the app has its own crash guard. */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }
}
