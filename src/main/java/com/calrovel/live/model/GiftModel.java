/*
 * Catalogue entry for one gift that holds every value, numbers and flags included, as a string
 * with plain getters and setters. GiftAnimationModel.makeGiftAnimationModel parses id and cid with
 * Integer.parseInt and price with Float.parseFloat. Those three fields must therefore hold numeric
 * text before the gift is passed there.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Gift of the catalogue. cid "1" marks gifts that can combo when multi_click is "1";
 * is_luck "1" marks lucky gifts.
 */
public class GiftModel implements Serializable {

    private String id;
    /**
     * GiftAnimationModel parses cid to an int. A value such as " 1" with a space, or an empty
     * value, throws NumberFormatException there.
     */
    private String cid;
    private String name;
    private String img;
    private String svga;
    /**
     * price is text. Float.parseFloat in GiftAnimationModel reads "9.9" as 9.9f but throws
     * NullPointerException when this is null.
     */
    private String price;
    private String comment;
    private String is_luck;
    private String multi_click;
    private String charge_assign;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getIs_luck() {
        return is_luck;
    }

    public void setIs_luck(String is_luck) {
        this.is_luck = is_luck;
    }

    public String getMulti_click() {
        return multi_click;
    }

    public void setMulti_click(String multi_click) {
        this.multi_click = multi_click;
    }

    public String getCharge_assign() {
        return charge_assign;
    }

    public void setCharge_assign(String charge_assign) {
        this.charge_assign = charge_assign;
    }
}
