/*
 * Serializable row bean of text identity and amount fields plus an int level, each with a plain
 * getter and setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the guardian ranking; ouid stands in when uid is empty.
 */
public class GuardianModel implements Serializable {

    private String uid;
    /**
     * ouid is held separately from uid. Neither setter fills or falls back to the other, so
     * choosing between them is left to the reader.
     */
    private String ouid;
    private String nickname;
    private String avatar;
    /**
     * amount stays text. Sorting rows by it as strings would put "9" after "10".
     */
    private String amount;
    private int level;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getOuid() {
        return ouid;
    }

    public void setOuid(String ouid) {
        this.ouid = ouid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
