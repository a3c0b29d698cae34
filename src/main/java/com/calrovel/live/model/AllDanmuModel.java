/*
 * Serializable carrier for a barrage that reaches every room. It holds the sender's uid, nickname,
 * avatar, level and agent_id, plus shell and the text in contents.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Site-wide or VIP barrage sent over IM; avatar of the VIP barrage is a path on hostUrl.
 */
public class AllDanmuModel implements Serializable {

    private String uid;
    private String nickname;
    private String avatar;
    /**
     * level is text, so a badge lookup must parse it and cope with null or non-numeric input.
     */
    private String level;
    private String agent_id;
    private String shell;
    /**
     * The barrage text itself, null until set; no length or emptiness check is made here.
     */
    private String contents;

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

    public String getAgent_id() {
        return agent_id;
    }

    public void setAgent_id(String agent_id) {
        this.agent_id = agent_id;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
