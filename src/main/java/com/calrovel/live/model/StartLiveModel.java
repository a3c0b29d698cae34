/*
 * Holds a serializable result with an int rid, a coin count, a long expireDoubleLevel, a list of
 * strings and several string fields, each with a plain getter and setter. Numeric fields read 0
 * and object fields read null until set. getSteamurl returns the stored list itself, so changing
 * it changes this model.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

public class StartLiveModel implements Serializable {

    private int rid;
    private String pushres;
    private String vip_level;
    private String xanchor;
    private int countGainCoins;
    /**
     * Must hold a serializable List implementation, such as ArrayList, for Java serialization of
     * this model to succeed.
     */
    private List<String> steamurl;
    private long expireDoubleLevel;
    private String star;

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public long getExpireDoubleLevel() {
        return expireDoubleLevel;
    }

    public void setExpireDoubleLevel(long expireDoubleLevel) {
        this.expireDoubleLevel = expireDoubleLevel;
    }

    public List<String> getSteamurl() {
        return steamurl;
    }

    public void setSteamurl(List<String> steamurl) {
        this.steamurl = steamurl;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPushres() {
        return pushres;
    }

    public void setPushres(String pushres) {
        this.pushres = pushres;
    }

    public int getCountGainCoins() {
        return countGainCoins;
    }

    public void setCountGainCoins(int countGainCoins) {
        this.countGainCoins = countGainCoins;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }
}
