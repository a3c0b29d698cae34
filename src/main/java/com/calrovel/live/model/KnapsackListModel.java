/*
 * Groups KnapsackModel items into three separate lists, prop, medal and entry_effect. Each list is
 * returned and replaced by reference, and any of them may be null until set.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

public class KnapsackListModel implements Serializable {
    /**
     * The getter returns this stored list itself, so changes made through it change this model.
     */
    private List<KnapsackModel> prop;
    private List<KnapsackModel> medal;
    private List<KnapsackModel> entry_effect;

    public List<KnapsackModel> getProp() {
        return prop;
    }

    public void setProp(List<KnapsackModel> prop) {
        this.prop = prop;
    }

    public List<KnapsackModel> getMedal() {
        return medal;
    }

    public void setMedal(List<KnapsackModel> medal) {
        this.medal = medal;
    }

    public List<KnapsackModel> getEntry_effect() {
        return entry_effect;
    }

    public void setEntry_effect(List<KnapsackModel> entry_effect) {
        this.entry_effect = entry_effect;
    }
}
