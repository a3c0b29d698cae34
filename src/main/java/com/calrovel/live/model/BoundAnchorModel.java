/*
 * Serializable record of an anchor: uid, nickname, avatar and the create_time of the binding, all
 * as text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Anchor bound to the current agent.
 */
public class BoundAnchorModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * The time is a string as received, so sorting by it compares text, not instants.
     */
    private String create_time;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
