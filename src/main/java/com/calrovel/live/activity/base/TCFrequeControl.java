/*
 * Sliding-window rate limiter: a circular buffer keeps the times of the triggers it allowed, and
 * before each check it drops those that are at least one window old.
 */
package com.calrovel.live.activity.base;

import android.os.SystemClock;

/**
 * 频率控制：在 seconds 秒的时间窗口内最多允许 counts 次触发。
 */
public class TCFrequeControl {

    private int counts;
    private long windowMillis;
    /**
     * Times (elapsed realtime, ms) of the triggers allowed within the current window, oldest first.
     */
    private long[] triggerTimes;
    /**
     * head indexes the oldest stored time; size counts the stored times and never exceeds counts.
     */
    private int head = 0;
    private int size = 0;

    public void init(int counts, int seconds) {
        this.counts = counts;
        // Multiplied as a long, so a large seconds value cannot overflow int.
        this.windowMillis = seconds * 1000L;
        this.triggerTimes = new long[counts];
        this.head = 0;
        this.size = 0;
    }

    /**
     * Returns true and records the trigger while fewer than counts triggers happened in the last
     * seconds; otherwise returns false and records nothing.
     */
    public synchronized boolean canTrigger() {
        long now = SystemClock.elapsedRealtime();
        // Drops the triggers that have left the window.
        while (size > 0 && now - triggerTimes[head] >= windowMillis) {
            head = (head + 1) % counts;
            size--;
        }
        // With counts 0, size 0 >= 0 refuses every call before any modulo by zero is reached.
        if (size >= counts) {
            return false;
        }
        triggerTimes[(head + size) % counts] = now;
        size++;
        return true;
    }
}
