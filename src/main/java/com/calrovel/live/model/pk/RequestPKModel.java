/*
 * Serializable bean sent as JSON text inside a pkRequest command; NewRoomPresenter converts it
 * with JsonUtil on both ends, so its field names are the keys on the wire.
 */
package com.calrovel.live.model.pk;

import java.io.Serializable;

/**
 * PK invitation: who asks (uid, nickname, cover), from which room, and the stream to link.
 */
public class RequestPKModel implements Serializable {

    private String uid;
    private String nickname;
    private String cover;
    /**
     * Room of the requester; respondPk hands it to the screen's startPk when the invitation is
     * accepted.
     */
    private String rid;
    private String action;
    /**
     * NewRoomPresenter never plays this one; it plays accelerateUrl instead.
     */
    private String steamUrl;
    /**
     * Played by the invited anchor's pkPlayer in PLAY_TYPE_LIVE_RTMP_ACC once it accepts, through
     * respondPk and startPk.
     */
    private String accelerateUrl;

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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSteamUrl() {
        return steamUrl;
    }

    public void setSteamUrl(String steamUrl) {
        this.steamUrl = steamUrl;
    }

    public String getAccelerateUrl() {
        return accelerateUrl;
    }

    public void setAccelerateUrl(String accelerateUrl) {
        this.accelerateUrl = accelerateUrl;
    }
}
