/*
 * Serializable bean of one withdrawal row, read and written only through its getters and setters.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Withdrawal record; date is a time in milliseconds.
 */
public class WithdrawalsModel implements Serializable {

    private long date;
    /**
     * The amount stays a string, so any formatting or arithmetic is left to whoever reads it.
     */
    private String money;
    private int status;
    private String desc_txt;

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDesc_txt() {
        return desc_txt;
    }

    public void setDesc_txt(String desc_txt) {
        this.desc_txt = desc_txt;
    }
}
