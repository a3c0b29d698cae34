/*
 * Serializable user row with uid, nickname, avatar and sign, all text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the follow and fan lists.
 */
public class CpncernModel implements Serializable {

    /**
     * The model does not check uid for null or duplicates, so uniqueness is up to the caller.
     */
    private String uid;
    private String nickname;
    private String avatar;
    private String sign;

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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
