/*
 * Describes one knapsack item with nine String fields and implements both Serializable and
 * Parcelable, so it can go into a Java serialization stream or an Android Parcel. writeToParcel
 * writes the fields in a fixed order. The protected Parcel constructor, reached through CREATOR,
 * reads them back in that same order.
 */
package com.calrovel.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class KnapsackModel implements Parcelable,Serializable {

    private String pid;
    private String prid;
    private String prop;
    private String img;
    private String desctxt;
    /**
     * num is a String, so any count arithmetic needs the caller to parse it first.
     */
    private String num;
    private String newer;
    private String is_used;
    private String cateid;

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. Parcel data carries
     * no field names, so reordering or adding a field on one side only shifts every later value
     * into the wrong field.
     */
    protected KnapsackModel(Parcel in) {
        pid = in.readString();
        prid = in.readString();
        prop = in.readString();
        img = in.readString();
        desctxt = in.readString();
        num = in.readString();
        newer = in.readString();
        is_used = in.readString();
        cateid = in.readString();
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getNewer() {
        return newer;
    }

    public void setNewer(String newer) {
        this.newer = newer;
    }

    public String getIs_used() {
        return is_used;
    }

    public void setIs_used(String is_used) {
        this.is_used = is_used;
    }

    public String getCateid() {
        return cateid;
    }

    public void setCateid(String cateid) {
        this.cateid = cateid;
    }

    /**
     * Leaves out is_used and cateid, so those two do not show up in logs.
     */
    @Override
    public String toString() {
        return "KnapsackModel{" +
                "pid='" + pid + '\'' +
                ", prid='" + prid + '\'' +
                ", prop='" + prop + '\'' +
                ", img='" + img + '\'' +
                ", desctxt='" + desctxt + '\'' +
                ", num='" + num + '\'' +
                ", newer='" + newer + '\'' +
                '}';
    }

    /**
     * Returns 0 because the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(prid);
        dest.writeString(prop);
        dest.writeString(img);
        dest.writeString(desctxt);
        dest.writeString(num);
        dest.writeString(newer);
        dest.writeString(is_used);
        dest.writeString(cateid);
    }

    /**
     * Android finds this public static CREATOR by name when it reads a KnapsackModel from a
     * Parcel. newArray only allocates an array of nulls of the requested size.
     */
    public static final Creator<KnapsackModel> CREATOR = new Creator<KnapsackModel>() {
        @Override
        public KnapsackModel createFromParcel(Parcel in) {
            return new KnapsackModel(in);
        }

        @Override
        public KnapsackModel[] newArray(int size) {
            return new KnapsackModel[size];
        }
    };
}
