/*
 * Holds two string lists as given, each null until set, with accessors that return the stored
 * lists themselves.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

public class RankOrNearbyModel implements Serializable {

    private List<String> fj_anchor;
    private List<String> sb_anchor;

    public List<String> getFj_anchor() {
        return fj_anchor;
    }

    public void setFj_anchor(List<String> fj_anchor) {
        this.fj_anchor = fj_anchor;
    }

    public List<String> getSb_anchor() {
        return sb_anchor;
    }

    public void setSb_anchor(List<String> sb_anchor) {
        this.sb_anchor = sb_anchor;
    }


    /**
     * Relies on List.toString, so a null list prints as null and a filled list shows as [a, b].
     */
    @Override
    public String toString() {
        return "RankOrNearbyModel{" +
                "fj_anchor=" + fj_anchor +
                ", sb_anchor=" + sb_anchor +
                '}';
    }
}
