/*
 * Holds one window setup step for the live room, made of window flags and a version check.
 */
package com.calrovel.live.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 直播间窗口设置。
 */
public class PubUtils {

    /**
     * Keeps the screen on while the room is open and, from API 19, lays the room out under a
     * translucent status bar. Call before setContentView.
     */
    public static void setupWindow(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // FLAG_TRANSLUCENT_STATUS exists only from this version, so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
