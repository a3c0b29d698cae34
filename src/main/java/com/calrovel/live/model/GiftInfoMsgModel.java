/*
 * Serializable row bean with an int type and six text fields, each with a plain getter and setter
 * and no checks between them.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the in-room gift and win message list. type 0 is a gift, 1 a win.
 */
public class GiftInfoMsgModel implements Serializable {

    /**
     * type is primitive, so a row never given a type reads 0. Nothing here ties which text fields
     * are filled to the type value.
     */
    private int type;
    private String senderName;
    private String receiveName;
    private String giftName;
    private String giftCount;
    /**
     * multiple and giftCount both stay text. A row can carry both, one or neither, because no
     * setter clears another field.
     */
    private String multiple;
    /**
     * cid is kept as text, unlike the int cid of GiftAnimationModel, so comparing the two needs a
     * conversion.
     */
    private String cid;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(String giftCount) {
        this.giftCount = giftCount;
    }

    public String getMultiple() {
        return multiple;
    }

    public void setMultiple(String multiple) {
        this.multiple = multiple;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
