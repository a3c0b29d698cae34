/*
 * Serializable bean for one suggested user, with three text fields and a local boolean selection
 * flag, each behind a plain getter and setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Recommended anchor; isChoice is the selection made before following.
 */
public class NewFollowModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * isChoice starts false and only setChoice changes it. Its accessors, isChoice and setChoice,
     * drop the is prefix from the property name.
     */
    private boolean isChoice;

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

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean isChoice) {
        this.isChoice = isChoice;
    }
}
