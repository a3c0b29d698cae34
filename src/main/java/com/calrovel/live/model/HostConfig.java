/*
 * Holds configuration values as five Strings and two ints, with plain getters and setters and no
 * validation or defaults beyond Java's own.
 */
package com.calrovel.live.model;

/**
 * Does not implement Serializable, unlike the model classes beside it, so it cannot travel inside
 * a Java-serialized object graph as is.
 */
public class HostConfig {

    public String getHuangguan() {
        return huangguan;
    }

    public void setHuangguan(String huangguan) {
        this.huangguan = huangguan;
    }

    private String huangguan;
    private String hgstatic;
    private String hgweb;
    private String hgsocket;
    /**
     * hgimSdkAppId and hgimAccountType are int, so they read as 0 until set, while the String
     * fields read as null.
     */
    private int hgimSdkAppId;
    private int hgimAccountType;
    private String hgimBigGroupID;

    public String getHgstatic() {
        return hgstatic;
    }

    public void setHgstatic(String hgstatic) {
        this.hgstatic = hgstatic;
    }

    public String getHgweb() {
        return hgweb;
    }

    public void setHgweb(String hgweb) {
        this.hgweb = hgweb;
    }

    public String getHgsocket() {
        return hgsocket;
    }

    public void setHgsocket(String hgsocket) {
        this.hgsocket = hgsocket;
    }

    public int getHgimSdkAppId() {
        return hgimSdkAppId;
    }

    public void setHgimSdkAppId(int hgimSdkAppId) {
        this.hgimSdkAppId = hgimSdkAppId;
    }

    public int getHgimAccountType() {
        return hgimAccountType;
    }

    public void setHgimAccountType(int hgimAccountType) {
        this.hgimAccountType = hgimAccountType;
    }

    public String getHgimBigGroupID() {
        return hgimBigGroupID;
    }

    public void setHgimBigGroupID(String hgimBigGroupID) {
        this.hgimBigGroupID = hgimBigGroupID;
    }
}
