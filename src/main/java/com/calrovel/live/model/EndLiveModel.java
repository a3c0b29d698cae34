/*
 * Serializable end-of-broadcast summary pairing the room's LiveModel with today's gain as text and
 * two int durations.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Summary shown when a broadcast ends: the room (record), the gain of today and the time
 * live, in seconds, this time and today.
 */
public class EndLiveModel implements Serializable {

    /**
     * Null until set, so reading the room needs a null check.
     */
    private LiveModel record;
    private String todayGain;
    /**
     * In seconds, so 3725 reads as 1 h 2 min 5 s. An int holds up to 2147483647 seconds, far
     * beyond a day.
     */
    private int todayTimeSpan;
    private int thisTimeSpan;

    public LiveModel getRecord() {
        return record;
    }

    public void setRecord(LiveModel record) {
        this.record = record;
    }

    public String getTodayGain() {
        return todayGain;
    }

    public void setTodayGain(String todayGain) {
        this.todayGain = todayGain;
    }

    public int getTodayTimeSpan() {
        return todayTimeSpan;
    }

    public void setTodayTimeSpan(int todayTimeSpan) {
        this.todayTimeSpan = todayTimeSpan;
    }

    public int getThisTimeSpan() {
        return thisTimeSpan;
    }

    public void setThisTimeSpan(int thisTimeSpan) {
        this.thisTimeSpan = thisTimeSpan;
    }
}
