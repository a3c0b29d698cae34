/*
 * Serializable row bean holding five text fields with plain getters and setters. Every value,
 * including num, points and create_time, stays a string, so any arithmetic or date handling
 * happens in the caller.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Row of the gift commission detail: who sent which gift and the points it gave.
 */
public class GiftDeductModel implements Serializable {

    private String nickname;
    private String name;
    /**
     * num and points are not parsed here. A caller that sums them must convert each one and handle
     * blank or null text.
     */
    private String num;
    private String points;
    private String create_time;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
