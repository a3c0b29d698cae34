/*
 * Gives one shared entry point to a single preference file named by PREFERENCE_NAME. Every method
 * forwards to SharedPreferencesTool with that name, so callers pass only a key and never choose
 * the file. The instance holds no state of its own.
 */
package com.calrovel.live.utils;

import android.content.Context;

/**
 * 单例形式的偏好设置读写，固定使用一个文件，由 SharedPreferencesTool 完成读写。
 */
public class SPreferencesTool {

    /**
     * Changing this name moves every read and write here to another file; roomSoundState reads
     * "config" directly, so the two must stay equal.
     */
    private static final String PREFERENCE_NAME = "config";

    private static final SPreferencesTool INSTANCE = new SPreferencesTool();

    private SPreferencesTool() {
    }

    public static SPreferencesTool getInstance() {
        return INSTANCE;
    }

    /**
     * value may be an Integer, Boolean, String, Long or Float.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferencesTool.putValue(context, PREFERENCE_NAME, key, value);
    }

    /**
     * Returns null when the key was never stored.
     */
    public String getString(Context context, String key) {
        return SharedPreferencesTool.getString2(context, PREFERENCE_NAME, key);
    }

    /**
     * Returns defValue when the key was never stored.
     */
    public boolean getBoolean(Context context, String key, boolean defValue) {
        return SharedPreferencesTool.getBoolean2(context, PREFERENCE_NAME, key, defValue);
    }
}
