/*
 * Builds the data for one gift animation by copying catalogue fields from a GiftModel and sender
 * fields from a UserInfoDBModel into one flat object. On the way it parses the catalogue's text
 * id, cid and price into numbers. Both makeGiftAnimationModel overloads fill the receiver in place
 * and return it; the seven-argument one runs the six-argument one first and then adds othersName.
 * The nested DataBean carries the send result alongside, and every field also has a plain getter
 * and setter.
 */
package com.calrovel.live.model;

import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

/**
 * A gift to animate: which gift (id, cid, name, img, svga, price, charge_assign), who sent it
 * (uid, userName, userIconUrl, vipLevel), to whom when not the host (othersName), how many
 * (giftAmount in this send, giftCount so far in the combo), the animation type drawn for the combo
 * (luckAnimType) and the send result (data). Travels as JSON in room message 257.
 */
public class GiftAnimationModel implements Serializable {

    private int id;
    /**
     * 2 marks a big win, shown full screen.
     */
    private int cid;
    private String name;
    private String img;
    private String svga;
    private float price;
    /**
     * Percentage of the price that goes to the receiver, as text.
     */
    private String charge_assign;
    private String uid;
    private String userName;
    private String userIconUrl;
    private String vipLevel;
    private String othersName;
    private float giftAmount;
    private int giftCount;
    private String luckAnimType;
    /**
     * This field is public and also reachable through getData and setData, so both routes change
     * the same reference. makeGiftAnimationModel stores the caller's DataBean without copying it.
     */
    public DataBean data;

    /**
     * Builds the animation of a gift sent to the room host.
     *
     * @param data       send result
     * @param gift       the gift sent
     * @param sender     the sending user
     * @param giftCount  number sent this time
     * @param comboCount number sent so far in the combo
     * @param animType   animation type drawn for the combo
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel gift, UserInfoDBModel sender,
                                                     String giftCount, int comboCount, int animType) {
        // data is assigned first, so it is set even when a later parse throws. Any field written
        // before a failing parse keeps its new value, and the rest keep their old ones.
        this.data = data;
        // Integer.parseInt throws NumberFormatException on null, blank or non-integer text such as
        // "12.0", so the method ends without returning.
        this.id = Integer.parseInt(gift.getId());
        this.cid = Integer.parseInt(gift.getCid());
        this.name = gift.getName();
        this.img = gift.getImg();
        this.svga = gift.getSvga();
        // Float.parseFloat turns "9.9" into 9.9f. It throws NullPointerException on null and
        // NumberFormatException on other non-numeric text.
        this.price = Float.parseFloat(gift.getPrice());
        this.charge_assign = gift.getCharge_assign();
        // Sender values are read straight from the public fields of UserInfoDBModel. A null sender
        // throws NullPointerException here, after the gift fields are already written.
        this.uid = sender.uid;
        this.userName = sender.nickname;
        this.userIconUrl = sender.avatar;
        this.vipLevel = sender.vip_level;
        // The String parameter giftCount becomes the float giftAmount, while comboCount fills the
        // int giftCount. For example, giftCount "5" with comboCount 20 gives giftAmount 5.0 and
        // giftCount 20.
        this.giftAmount = Float.parseFloat(giftCount);
        this.giftCount = comboCount;
        // animType is stored as text, so 3 becomes "3".
        this.luckAnimType = String.valueOf(animType);
        // Returns the same mutated instance, not a new one. A reused object therefore keeps any
        // field this method does not set, such as othersName.
        return this;
    }

    /**
     * Builds the animation of a gift sent to another user, named othersName.
     */
    public GiftAnimationModel makeGiftAnimationModel(DataBean data, GiftModel gift, String othersName,
                                                     UserInfoDBModel sender, String giftCount, int comboCount,
                                                     int animType) {
        // Runs the six-argument overload first, and that call may throw before othersName is set.
        // On success the receiver holds the same values plus othersName.
        makeGiftAnimationModel(data, gift, sender, giftCount, comboCount, animType);
        this.othersName = othersName;
        return this;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSvga() {
        return svga;
    }

    public void setSvga(String svga) {
        this.svga = svga;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserIconUrl() {
        return userIconUrl;
    }

    public void setUserIconUrl(String userIconUrl) {
        this.userIconUrl = userIconUrl;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getOthersName() {
        return othersName;
    }

    public void setOthersName(String othersName) {
        this.othersName = othersName;
    }

    public float getGiftAmount() {
        return giftAmount;
    }

    public void setGiftAmount(float giftAmount) {
        this.giftAmount = giftAmount;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public String getLuckAnimType() {
        return luckAnimType;
    }

    public void setLuckAnimType(String luckAnimType) {
        this.luckAnimType = luckAnimType;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Result of sending a gift: the multiple won (empty when none) and the coins left.
     */
    public static class DataBean implements Serializable {

        /**
         * Both values are kept as the text received. Reading a number from either needs parsing by
         * the caller.
         */
        private String mutil;
        private String remainCoins;

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }

        public String getRemainCoins() {
            return remainCoins;
        }

        public void setRemainCoins(String remainCoins) {
            this.remainCoins = remainCoins;
        }
    }
}
