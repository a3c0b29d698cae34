/*
 * Holds a family's star-level data as one serializable object graph: a record for last month, one
 * for this month, a binding message and a list of level config entries, each a static nested bean
 * reached through the outer getters. There is no logic. Every getter returns the stored reference
 * or value as is, and every setter replaces it. Callers must handle null beans, a null list, and
 * numbers that arrive as String and need parsing.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field here or in a nested bean changes it, and copies serialized before the change no
 * longer read back.
 */
public class FamilyStarLevelModel implements Serializable {

    private LastMonthDataBean lastMonthData;
    private ThisMonthDataBean thisMonthData;
    private BindingMsgBean bindingMsg;
    /**
     * May be null or empty. The getter hands out this same list instance, so edits made through it
     * change this model.
     */
    private List<FamilyLevelConfigBean> familyLevelConfig;

    public LastMonthDataBean getLastMonthData() {
        return lastMonthData;
    }

    public void setLastMonthData(LastMonthDataBean lastMonthData) {
        this.lastMonthData = lastMonthData;
    }

    public ThisMonthDataBean getThisMonthData() {
        return thisMonthData;
    }

    public void setThisMonthData(ThisMonthDataBean thisMonthData) {
        this.thisMonthData = thisMonthData;
    }

    public BindingMsgBean getBindingMsg() {
        return bindingMsg;
    }

    public void setBindingMsg(BindingMsgBean bindingMsg) {
        this.bindingMsg = bindingMsg;
    }

    public List<FamilyLevelConfigBean> getFamilyLevelConfig() {
        return familyLevelConfig;
    }

    public void setFamilyLevelConfig(List<FamilyLevelConfigBean> familyLevelConfig) {
        this.familyLevelConfig = familyLevelConfig;
    }

    /**
     * Static, so it carries no hidden reference to an outer instance and serializes on its own.
     */
    public static class LastMonthDataBean implements Serializable {

        private String level;
        private String levelName;
        /**
         * Unlike the matching fields in ThisMonthDataBean, vip_num and effective_anchors are int
         * here, so an unset value reads as 0 rather than null. Callers reading both months must
         * handle the two types differently.
         */
        private int vip_num;
        private String all_points;
        private int effective_anchors;

        public int getEffective_anchors() {
            return effective_anchors;
        }

        public void setEffective_anchors(int effective_anchors) {
            this.effective_anchors = effective_anchors;
        }

        public String getAll_points() {
            return all_points;
        }

        public void setAll_points(String all_points) {
            this.all_points = all_points;
        }

        public int getVip_num() {
            return vip_num;
        }

        public void setVip_num(int vip_num) {
            this.vip_num = vip_num;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }

    /**
     * All five values are String, including vip_num and effective_anchors. Turning them into
     * numbers is left to the caller; for example, Integer.parseInt turns "12" into 12 but throws
     * on null or non-numeric text.
     */
    public static class ThisMonthDataBean implements Serializable {

        private String level;
        private String levelName;
        private String vip_num;
        private String all_points;
        private String effective_anchors;

        public String getEffective_anchors() {
            return effective_anchors;
        }

        public void setEffective_anchors(String effective_anchors) {
            this.effective_anchors = effective_anchors;
        }

        public String getAll_points() {
            return all_points;
        }

        public void setAll_points(String all_points) {
            this.all_points = all_points;
        }

        public String getVip_num() {
            return vip_num;
        }

        public void setVip_num(String vip_num) {
            this.vip_num = vip_num;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }

    /**
     * Holds two String values, an_limit and family_anchors, with no parsing or range check.
     */
    public static class BindingMsgBean implements Serializable {

        private String an_limit;
        private String family_anchors;

        public String getFamily_anchors() {
            return family_anchors;
        }

        public void setFamily_anchors(String family_anchors) {
            this.family_anchors = family_anchors;
        }

        public String getAn_limit() {
            return an_limit;
        }

        public void setAn_limit(String an_limit) {
            this.an_limit = an_limit;
        }
    }

    /**
     * One entry of the familyLevelConfig list. It uses anchor_num where the month beans use
     * effective_anchors, and keeps every value as String.
     */
    public static class FamilyLevelConfigBean implements Serializable {

        private String level;
        private String anchor_num;
        private String all_points;
        private String vip_num;
        private String levelName;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getAnchor_num() {
            return anchor_num;
        }

        public void setAnchor_num(String anchor_num) {
            this.anchor_num = anchor_num;
        }

        public String getAll_points() {
            return all_points;
        }

        public void setAll_points(String all_points) {
            this.all_points = all_points;
        }

        public String getVip_num() {
            return vip_num;
        }

        public void setVip_num(String vip_num) {
            this.vip_num = vip_num;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }
    }
}
