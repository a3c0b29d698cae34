/*
 * Holds the state of one mic slot: its id, position number, an int state, an in-use flag, the room
 * id, the nickname, the image and a talking flag. It is a plain serializable holder with no logic,
 * so callers read and set each value through its getter and setter.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * 连麦
 */
public class GoMicModel implements Serializable{

    // 麦序ID
    private String micId;
    // 麦序位置
    private int micNum;
    private int micState;
    /**
     * Kept as a String that starts at "0", not as a boolean. isUse() returns this String, so
     * callers compare text rather than test a truth value.
     */
    private String isUse= "0";
    private String room_id;
    public String getRoom_id() {
        return room_id;
    }
    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    private String nickName;
    public int getMicNum() {
        return micNum;
    }

    public void setMicNum(int micNum) {
        this.micNum = micNum;
    }

    public String isUse() {
        return isUse;
    }

    public void setUse(String use) {
        isUse = use;
    }

    public int getMicState() {
        return micState;
    }

    public void setMicState(int micState) {
        this.micState = micState;
    }

    public String getMicId() {
        return micId;
    }

    public void setMicId(String micId) {
        this.micId = micId;
    }

    public String getMicImg() {
        return micImg;
    }

    public void setMicImg(String micImg) {
        this.micImg = micImg;
    }

    // 麦序头像
    private String micImg;
    private String isTalking;

    public String getIsTalking() {
        return isTalking;
    }

    public void setIsTalking(String isTalking) {
        this.isTalking = isTalking;
    }

    /**
     * Leaves out room_id and nickName, so log output shows only the six slot fields listed here.
     */
    @Override
    public String toString() {
        return "GoMicModel{" +
                "micNum=" + micNum +
                ", isUse=" + isUse +
                ", micState=" + micState +
                ", micId='" + micId + '\'' +
                ", micImg='" + micImg + '\'' +
                ", isTalking='" + isTalking + '\'' +
                '}';
    }
}
