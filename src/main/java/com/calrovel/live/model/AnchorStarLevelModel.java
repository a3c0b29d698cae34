/*
 * Holds an anchor's star-level data as plain Serializable beans: figures for the current month and
 * the previous month, the star tiers with their requirements, the effective-day rule and the
 * family level name. Every numeric value is kept as a String, so callers must parse days, points
 * and counts themselves and handle null for any field that was never set. The nested beans are
 * static and Serializable too, so the whole object graph can be serialized along with the outer
 * model.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

public class AnchorStarLevelModel implements Serializable{

    /**
     * Progress in the current natural month. It has the same fields as lastMonthData but is a
     * separate type, so one cannot be assigned to the other without copying field by field.
     */
    private ThisMonthDataBean thisMonthData;
    private LastMonthDataBean lastMonthData;
    /**
     * One entry per star tier, each pairing a star value with its required days, points and VIP
     * count. The list keeps whatever order the setter receives; nothing here sorts it.
     */
    private List<AnchorStarConfigBean> anchorStarConfig;
    /**
     * Null until set; the getter returns the stored reference unchanged.
     */
    private EffectDayConfigBean effectDayConfig;

    private String familyLevelName;//主播所处的家族等级名称

    //主播所处的家族等级名称
    public String getFamilyLevelName() {
        return familyLevelName;
    }

    public void setFamilyLevelName(String familyLevelName) {
        this.familyLevelName = familyLevelName;
    }

    public EffectDayConfigBean getEffectDayConfig() {
        return effectDayConfig;
    }

    public void setEffectDayConfig(EffectDayConfigBean effectDayConfig) {
        this.effectDayConfig = effectDayConfig;
    }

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

    public List<AnchorStarConfigBean> getAnchorStarConfig() {
        return anchorStarConfig;
    }

    public void setAnchorStarConfig(List<AnchorStarConfigBean> anchorStarConfig) {
        this.anchorStarConfig = anchorStarConfig;
    }


    /**
     * Both values are Strings and must be parsed before any arithmetic or comparison with a
     * month's effective_days or all_points.
     */
    public static class EffectDayConfigBean implements Serializable {
        private String effective_time;//每月有效天数
        private String effective_points;//每月有效点数（每天）

        public String getEffective_time() {
            return effective_time;
        }

        public void setEffective_time(String effective_time) {
            this.effective_time = effective_time;
        }

        public String getEffective_points() {
            return effective_points;
        }

        public void setEffective_points(String effective_points) {
            this.effective_points = effective_points;
        }
    }

    /**
     * Has exactly the same fields as LastMonthDataBean but is a distinct type. All values are
     * Strings and stay null until set.
     */
    public static class ThisMonthDataBean implements Serializable {
        private String effective_days;//当前自然月内，有效天数
        private String all_points;//当前自然月内，有效积分（点数）
        private String vip_num;//当前自然月内，当前VIP连线个数
        private String star;//当前自然月内，当前星级
        private String starName;//当前自然月内，当前星级主播名称

        public String getEffective_days() {
            return effective_days;
        }

        public void setEffective_days(String effective_days) {
            this.effective_days = effective_days;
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

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStarName() {
            return starName;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }
    }
    /**
     * The same five String fields as ThisMonthDataBean, describing the previous month.
     */
    public static class LastMonthDataBean implements Serializable {
        private String effective_days;//上月内，有效天数
        private String all_points;//上月内，有效积分（点数）
        private String vip_num;//上月内，当前VIP连线个数
        private String star;//上月内，当前星级
        private String starName;//上月内，当前星级主播名称

        public String getEffective_days() {
            return effective_days;
        }

        public void setEffective_days(String effective_days) {
            this.effective_days = effective_days;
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

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getStarName() {
            return starName;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }

    }

    /**
     * One tier requirement: star identifies the tier, and days, all_points and vip_num are its
     * thresholds, all stored as Strings.
     */
    public static class AnchorStarConfigBean implements Serializable {

        private String star;//星级
        private String days;//当前星级，当前方案所需要的天数
        /**
         * The points figure for this tier. Like the other thresholds, it is a String and must be
         * parsed before comparing.
         */
        private String all_points;
        private String vip_num;//每天有效VIP连线次数
        /**
         * Display name for the tier, the counterpart of starName in the month beans.
         */
        private String starName;

        public String getStar() {
            return star;
        }

        public void setStar(String star) {
            this.star = star;
        }

        public String getDays() {
            return days;
        }

        public void setDays(String days) {
            this.days = days;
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

        public String getStarName() {
            return starName;
        }

        public void setStarName(String starName) {
            this.starName = starName;
        }
    }
}
