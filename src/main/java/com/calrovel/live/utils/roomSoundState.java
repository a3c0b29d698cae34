/*
 * Holds one process-wide sound on/off flag for the live room; it starts as on and init replaces it
 * with the saved value.
 */
package com.calrovel.live.utils;

import android.content.Context;

/**
 * 直播间声音开关状态，启动主界面时从偏好设置载入。
 */
public class roomSoundState {

    private static final roomSoundState INSTANCE = new roomSoundState();

    private boolean soundOn = true;

    private roomSoundState() {
    }

    public static roomSoundState getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the saved on/off state ("roomSound"); sound is on when nothing was saved.
     */
    public void init(Context context) {
        // "config" is the same file SPreferencesTool writes, so a value it stores under
        // "roomSound" is read here.
        soundOn = SharedPreferencesTool.getBoolean2(context, "config", "roomSound", true);
    }
}
