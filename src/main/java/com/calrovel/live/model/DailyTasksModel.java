/*
 * Serializable daily task list split into watch and share lists. Each list holds a nested
 * Serializable bean with inx, status, coins and desctxt, and watch beans also carry the time
 * watched so far.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Daily tasks: watch tasks (inx in minutes) and share tasks (inx in shares).
 * status is 0 to do, 1 claimable, 2 claimed.
 */
public class DailyTasksModel implements Serializable {

    /**
     * Both lists are null until set, so iterate only after a null check.
     */
    private List<WatchBean> watch;
    private List<ShareBean> share;

    public List<WatchBean> getWatch() {
        return watch;
    }

    public void setWatch(List<WatchBean> watch) {
        this.watch = watch;
    }

    public List<ShareBean> getShare() {
        return share;
    }

    public void setShare(List<ShareBean> share) {
        this.share = share;
    }

    /**
     * Watch task; have_watch_time is the time watched so far, in seconds.
     */
    public static class WatchBean implements Serializable {

        /**
         * inx is in minutes while have_watch_time is in seconds, so a task with inx 30 is met once
         * have_watch_time reaches 30 * 60 = 1800.
         */
        private int inx;
        /**
         * Defaults to 0 when absent, the same value a task still to do carries.
         */
        private int status;
        /**
         * coins is text and must be parsed before any sum.
         */
        private String coins;
        private String desctxt;
        /**
         * A double, so fractions of a second survive. Progress toward inx is have_watch_time /
         * (inx * 60); for example, 900 / 1800 = 0.5.
         */
        private double have_watch_time;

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

        public double getHave_watch_time() {
            return have_watch_time;
        }

        public void setHave_watch_time(double have_watch_time) {
            this.have_watch_time = have_watch_time;
        }
    }

    /**
     * Share task.
     */
    public static class ShareBean implements Serializable {

        /**
         * Unlike WatchBean there is no progress field here, so the share count done so far is not
         * part of this model.
         */
        private int inx;
        private int status;
        private String coins;
        private String desctxt;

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
    }
}
