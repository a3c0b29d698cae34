package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Entry of the discover list; type is changed locally to follow the download state.
 */
public class FoundModel implements Serializable {

    private String aid;
    private String title;
    private String desctxt;
    private String icon;
    private String linkurl;
    /**
     * The package name is stored exactly as received. Nothing here compares it with anything.
     */
    private String packagename;
    /**
     * Unlike the other fields, type is a primitive int, so it reads 0 until set. setType
     * overwrites it in place on this instance, so every reference to the same object sees the new
     * value.
     */
    private int type;

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
