/*
 * Serializable check-in history combining a date, a list of per-day rewards as text, and a numeric
 * counter.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Check-in history: date of the last check-in, the reward per day and the streak count.
 */
public class AttendanceHistroyModel implements Serializable {

    private String date;
    private List<String> coin_list;
    /**
     * Reads 0 when absent, and coin_list may be null as well, so check both before indexing.
     */
    private int num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<String> getCoin_list() {
        return coin_list;
    }

    public void setCoin_list(List<String> coin_list) {
        this.coin_list = coin_list;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
