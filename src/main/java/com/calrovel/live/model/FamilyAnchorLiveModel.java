/*
 * Serializable statistics row with uid, nickname, date and a timespan, all as text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the anchor live-time statistics: time live on a date.
 */
public class FamilyAnchorLiveModel implements Serializable {

    private String uid;
    private String nickname;
    /**
     * date is text as received, so ordering rows by it is string ordering.
     */
    private String date;
    /**
     * The duration is a string with no unit recorded here, so arithmetic needs parsing and an
     * agreed unit.
     */
    private String timespan;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }
}
