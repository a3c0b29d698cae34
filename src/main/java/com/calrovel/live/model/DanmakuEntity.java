/*
 * Serializable barrage entry that can be built three ways: empty and filled through setters,
 * copied field by field from another entry, or filled from a UserInfoDBModel by Danmaku. Danmaku
 * returns the same instance, so creation and filling chain in one expression.
 */
package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * One barrage entry, parsed from a room message or built locally. type 0 is a room barrage, 1 a
 * site-wide one; danmuType "viphonor" marks the nobility barrage, whose agentId is the room host.
 */
public class DanmakuEntity implements Serializable {

    private int type;
    private String userId;
    private String nickName;
    private String headPic;
    private String level;
    /**
     * msg is public as well as having a getter and setter, so direct writes bypass setMsg.
     */
    public String msg;
    private String agentId;
    private String danmuType;

    public DanmakuEntity() {
    }

    /**
     * Copy, so the queued entry is not changed by later edits of the source.
     */
    public DanmakuEntity(DanmakuEntity entity) {
        // Every field is a String or an int, and strings are immutable, so this field-by-field
        // copy shares no changeable state with the source. A null entity throws
        // NullPointerException here.
        this.type = entity.type;
        this.userId = entity.userId;
        this.nickName = entity.nickName;
        this.headPic = entity.headPic;
        this.level = entity.level;
        this.msg = entity.msg;
        this.agentId = entity.agentId;
        this.danmuType = entity.danmuType;
    }

    /**
     * Fills this entry with the sender's id, name, avatar and level and the message, and returns it.
     */
    public DanmakuEntity Danmaku(UserInfoDBModel user, String msg, int type) {
        // A null user throws NullPointerException here, before any field changes. agentId and
        // danmuType are not touched, so reusing an entry keeps their old values.
        this.userId = user.uid;
        this.nickName = user.nickname;
        this.headPic = user.avatar;
        // String.valueOf turns the level into text; for example, 12 becomes "12".
        this.level = String.valueOf(user.level);
        this.msg = msg;
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getDanmuType() {
        return danmuType;
    }

    public void setDanmuType(String danmuType) {
        this.danmuType = danmuType;
    }
}
