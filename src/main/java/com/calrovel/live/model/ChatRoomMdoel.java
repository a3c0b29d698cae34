/*
 * Serializable voice chat room. It holds the room id, the owner's uid and nickname, title, cover,
 * members and level as text, plus a local isHost flag that is not text.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Voice chat room of the room list, or the one being created. host tells the owner apart.
 */
public class ChatRoomMdoel implements Serializable {

    private String id;
    private String uid;
    private String nickname;
    private String title;
    private String cover;
    /**
     * members is text, so showing or comparing it as a count needs parsing.
     */
    private String members;
    private String level;
    /**
     * Defaults to false, so isHost() returns false until setHost(true) is called.
     */
    private boolean isHost;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isHost() {
        return isHost;
    }

    /**
     * The setter is named setHost while the getter keeps the field name isHost, the JavaBean form
     * for a boolean.
     */
    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }
}
