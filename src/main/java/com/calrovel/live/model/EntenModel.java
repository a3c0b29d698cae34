/*
 * Carries per-user room state, such as follow and manager status, VIP level, gift value, free-gift
 * count, star class and PK status. It can be passed between components as a Parcelable or through
 * Java serialization. writeToParcel and the Parcel constructor must write and read the same fields
 * in the same order, because a Parcel stores no field names. CREATOR exposes that constructor to
 * Android, and it is the only constructor declared here.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class EntenModel implements Parcelable, Serializable {
    private long giftValue;
    private  long free_gift_frequency;
    /**
     * Initial values such as false and the empty string apply only when a constructor runs, and
     * the Parcel constructor overwrites all of them.
     */
    private boolean followed = false;
    private String vip_level;
    private boolean ismanager= false;
    private boolean my_agent= false;
    private String accumulate_points = "";
    private boolean isNoWords;//isNoWords 对用户设置主播模块
    private boolean isNewAgent;
    private String star;//0:普通用户1:低星用户2:高星用户，
    private String isMorePotential; //0:正常 1:潜在
    private String isGoodNumber;//是否是靓号 1 有靓号，0：没有靓号
    private boolean isPotential;
    private String pillow_talk; //枕边话

    private boolean isOnPKing;
    private int pk_ptime;

    public String getStar() {
        return star;
    }

    /**
     * Despite the boolean-style name, this returns the String isMorePotential, not the boolean
     * isPotential field.
     */
    public String isPotential() {
        return isMorePotential;
    }

    /**
     * Writes to isMorePotential.
     */
    public void setPotential(String potential) {
        isMorePotential = potential;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public boolean isNoWords() {
        return isNoWords;
    }

    public void setNoWords(boolean noWords) {
        isNoWords = noWords;
    }

    public boolean isMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public long getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(long giftValue) {
        this.giftValue = giftValue;
    }

    public int getPk_ptime() {
        return pk_ptime;
    }

    public void setPk_ptime(int pk_ptime) {
        this.pk_ptime = pk_ptime;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * The accessors use the camel-case name VipLevel for the vip_level field.
     */
    public String getVipLevel() {
        return vip_level;
    }

    public void setVipLevel(String vipLevel) {
        this.vip_level = vipLevel;
    }

    public String getPillow_talk() {
        return pillow_talk;
    }

    public void setPillow_talk(String pillow_talk) {
        this.pillow_talk = pillow_talk;
    }


    public boolean isNewAgent() {
        return isNewAgent;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    public boolean isOnPKing() {
        return isOnPKing;
    }

    public void setOnPKing(boolean onPKing) {
        isOnPKing = onPKing;
    }

    public long getFree_gift_frequency() {
        return free_gift_frequency;
    }

    public void setFree_gift_frequency(long free_gift_frequency) {
        this.free_gift_frequency = free_gift_frequency;
    }

    public String getIsGoodNumber() {
        return isGoodNumber;
    }

    public void setIsGoodNumber(String isGoodNumber) {
        this.isGoodNumber = isGoodNumber;
    }

    /**
     * Covers six fields only; star, PK state, pillow_talk and the potential and good-number flags
     * are left out.
     */
    @Override
    public String toString() {
        return "EntenModel{" +
                "giftValue=" + giftValue +
                ", followed=" + followed +
                ", vipLevel='" + vip_level + '\'' +
                ", ismanager=" + ismanager +
                ", my_agent=" + my_agent +
                ", accumulate_points='" + accumulate_points + '\'' +
                '}';
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

    public String getAccumulate_points() {
        return accumulate_points;
    }

    public void setAccumulate_points(String accumulate_points) {
        this.accumulate_points = accumulate_points;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the parcel format. pillow_talk is written before isMorePotential even
        // though it is declared after it, and the constructor reads in the same order. A new field
        // must go in at the same position in both methods.
        dest.writeLong(this.giftValue);
        dest.writeLong(this.free_gift_frequency);
        // Booleans are written as a single byte, 1 or 0, and the constructor reads back any
        // non-zero byte as true.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.vip_level);
        dest.writeByte(this.ismanager ? (byte) 1 : (byte) 0);
        dest.writeByte(this.my_agent ? (byte) 1 : (byte) 0);
        dest.writeString(this.accumulate_points);
        dest.writeByte(this.isNoWords ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isNewAgent ? (byte) 1 : (byte) 0);
        // writeString accepts null and readString returns null for it, so unset Strings keep their
        // null value through the round trip.
        dest.writeString(this.star);
        dest.writeString(this.pillow_talk);
        dest.writeString(this.isMorePotential);
        dest.writeByte(this.isOnPKing ? (byte) 1 : (byte) 0);
        dest.writeString(this.isGoodNumber);
        dest.writeInt(this.pk_ptime);
    }

    /**
     * Reads in exactly the order writeToParcel wrote. For example, the third value is the followed
     * byte, so swapping two reads of the same type would silently put values in the wrong fields.
     */
    protected EntenModel(Parcel in) {
        this.giftValue = in.readLong();
        this.free_gift_frequency = in.readLong();
        this.followed = in.readByte() != 0;
        this.vip_level = in.readString();
        this.ismanager = in.readByte() != 0;
        this.my_agent = in.readByte() != 0;
        this.accumulate_points = in.readString();
        this.isNoWords = in.readByte() != 0;
        this.isNewAgent = in.readByte() != 0;
        this.star = in.readString();
        this.pillow_talk = in.readString();
        this.isMorePotential = in.readString();
        this.isOnPKing = in.readByte() != 0;
        this.isGoodNumber = in.readString();
        this.pk_ptime = in.readInt();
    }

    /**
     * Required by Parcelable. newArray only allocates an array of the given size, filled with
     * nulls.
     */
    public static final Creator<EntenModel> CREATOR = new Creator<EntenModel>() {
        @Override
        public EntenModel createFromParcel(Parcel source) {
            return new EntenModel(source);
        }

        @Override
        public EntenModel[] newArray(int size) {
            return new EntenModel[size];
        }
    };
}
