/*
 * Serializable bean the invited anchor sends back as JSON text inside a pkResponse command, next
 * to a separate status field.
 */
package com.calrovel.live.model.pk;

import java.io.Serializable;

/**
 * Reply to a PK invitation, with the stream of the replying room.
 */
public class ResponsePKModel implements Serializable {

    private String uid;
    private String nickname;
    private String cover;
    /**
     * Passed to the requester's screen startPk when the status accepts.
     */
    private String rid;
    /**
     * On acceptance the requester stores this as pkPlayUrl and plays it in startPk.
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

    public String getAccelerateUrl() {
        return accelerateUrl;
    }

    public void setAccelerateUrl(String accelerateUrl) {
        this.accelerateUrl = accelerateUrl;
    }
}
