/*
 * Writes messages to logcat under one tag at debug, info or error level.
 */
package com.calrovel.live.utils;

import android.util.Log;

/**
 * 调试日志，按级别写到 logcat。
 */
public class DebugLogs {

    private static final String TAG = "DebugLogs";

    public static void logDebug(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
