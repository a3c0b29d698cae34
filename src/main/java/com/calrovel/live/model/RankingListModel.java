/*
 * Serializable ranking row whose level is stored as an int but read back through getLevel as a
 * String. The other fields are plain text with ordinary accessors.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the rankings; numval is the score. level is public because the Kotlin adapter reads it as
 * an int, while getLevel gives it as text for the Java adapter.
 */
public class RankingListModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * level is public so it can be read directly as an int. setLevel and this field share the same
     * value.
     */
    public int level;
    private String numval;
    private String familyname;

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

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLevel() {
        // String.valueOf turns level 0 into "0", so an unset level shows as "0" rather than null.
        return String.valueOf(level);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getNumval() {
        return numval;
    }

    public void setNumval(String numval) {
        this.numval = numval;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }
}
