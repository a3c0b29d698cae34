/*
 * Reports whether the device runs API 18 or newer by checking the running SDK level.
 */
package com.calrovel.live.utils;

import android.os.Build;

/**
 * 系统版本判断。
 */
public class VideoUtil {

    /**
     * API 18 (Android 4.3) or newer.
     */
    public static boolean hasJellyBeanMR2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }
}
