/*
 * Plain serializable holder with getters and setters for a level string and a list of LiveModel
 * entries. Nothing is checked, so both stay null until set.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Family panel of a live room: the family level and its rooms that are live.
 */
public class FamilyLiveModel implements Serializable {

    private String level;
    private List<LiveModel> liveList;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public List<LiveModel> getLiveList() {
        return liveList;
    }

    public void setLiveList(List<LiveModel> liveList) {
        this.liveList = liveList;
    }
}
