/*
 * Serializable bean of one entry in the list of anchors offered for a PK: id, display name, avatar
 * and an integer level.
 */
package com.calrovel.live.model.pk;

import java.io.Serializable;

/**
 * Anchor that can be asked to PK.
 */
public class PKListModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * Unlike the string fields, level is an int, so it reads as 0 when the reply omits it.
     */
    private int level;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
