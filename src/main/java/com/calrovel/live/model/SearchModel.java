/*
 * Serializable bean for one user found by a search. It combines text profile fields, an optional
 * nested LiveModel for the room and a follow flag, each with a plain getter and setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * User found by a search; avroom is the room when the user is live.
 */
public class SearchModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    private String level;
    private String star;
    /**
     * star and fans are counts kept as text.
     */
    private String fans;
    /**
     * avroom is null unless set, and nothing here fills it, so a reader must check it before
     * touching the room.
     */
    private LiveModel avroom;
    /**
     * isFollow is primitive, so it reads false until setFollow is called. Its accessors, isFollow
     * and setFollow, drop the is prefix.
     */
    private boolean isFollow;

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
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public LiveModel getAvroom() {
        return avroom;
    }

    public void setAvroom(LiveModel avroom) {
        this.avroom = avroom;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }
}
