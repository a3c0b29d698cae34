/*
 * Serializable statistics row with uid, nickname, date and a share count, all as text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the anchor share statistics: shares on a date.
 */
public class FamilyAnchorShareModel implements Serializable {

    private String uid;
    private String nickname;
    /**
     * date is text as received, so ordering rows by it is string ordering.
     */
    private String date;
    /**
     * num is a string, so totals need parsing and a check for null or non-numeric values.
     */
    private String num;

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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
