/*
 * Serializable row bean of four text fields, uid, nickname, avatar and join_time, each with a
 * plain getter and setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Room manager, muted or blacklisted user row.
 */
public class MangerModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * join_time is kept as text with no parsing, so any date formatting or ordering by it is done
     * by the caller.
     */
    private String join_time;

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

    public String getJoin_time() {
        return join_time;
    }

    public void setJoin_time(String join_time) {
        this.join_time = join_time;
    }
}
