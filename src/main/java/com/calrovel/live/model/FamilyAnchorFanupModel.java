/*
 * Serializable statistics row with uid, nickname, date and a fans count, all as text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the anchor fan-growth statistics: new fans on a date.
 */
public class FamilyAnchorFanupModel implements Serializable {

    private String uid;
    private String nickname;
    /**
     * date is text as received, so ordering rows by it is string ordering.
     */
    private String date;
    /**
     * The count is a string, so summing rows means parsing each one and handling null or
     * non-numeric values.
     */
    private String fans;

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

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }
}
