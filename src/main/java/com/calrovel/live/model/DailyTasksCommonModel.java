/*
 * Serializable flat row that merges both task kinds into one shape, so a single list can render
 * them. cate records which source a row came from.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Daily task row as the task list shows it, built from a watch or share task.
 * cate is "watch" or "share"; ratio is the progress, 1 when done.
 */
public class DailyTasksCommonModel implements Serializable {

    private String cate;
    private String coins;
    private String desctxt;
    /**
     * inx keeps the unit of its source, minutes for watch rows and shares for share rows, so it
     * cannot be compared across cate values.
     */
    private int inx;
    private int status;
    /**
     * A double, so partial progress fits; for example, 10 of 30 minutes gives about 0.33.
     */
    private double ratio;

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getCoins() {
        return coins;
    }

    public void setCoins(String coins) {
        this.coins = coins;
    }

    public String getDesctxt() {
        return desctxt;
    }

    public void setDesctxt(String desctxt) {
        this.desctxt = desctxt;
    }

    public int getInx() {
        return inx;
    }

    public void setInx(int inx) {
        this.inx = inx;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getRatio() {
        return ratio;
    }

    public void setRatio(double ratio) {
        this.ratio = ratio;
    }
}
