/*
 * Response bean made of an int room id and a nested LiveDataBean with that room's details.
 * liveData stays null until set, since nothing here creates it, so a reader must check it before
 * use. LiveDataBean is a plain bag of room fields: counts are numbers, and most other values,
 * points included, are text.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Whether a user is live: avroom_id above 0 means live, liveData holds the room.
 */
public class PreLiveModel implements Serializable {

    /**
     * avroom_id is a primitive int, so a response that leaves it out reads 0.
     */
    private int avroom_id;
    private LiveDataBean liveData;

    public int getAvroom_id() {
        return avroom_id;
    }

    public void setAvroom_id(int avroom_id) {
        this.avroom_id = avroom_id;
    }

    public LiveDataBean getLiveData() {
        return liveData;
    }

    public void setLiveData(LiveDataBean liveData) {
        this.liveData = liveData;
    }

    /**
     * The live room; room_password "1" means the room is locked.
     */
    public static class LiveDataBean implements Serializable {

        private String title;
        /**
         * admireCount is an int but watchCount is a long. Viewer totals above 2,147,483,647 still
         * fit, while like counts would not.
         */
        private int admireCount;
        private String cover;
        private long watchCount;
        private String createTime;
        private int level;
        /**
         * room_password is kept as text and may be null. A comparison should be written as
         * "1".equals(value), so that null gives false instead of throwing.
         */
        private String room_password;
        private String family;
        /**
         * accumulatePoints is text even though it holds a points total. Parse it before comparing
         * or adding.
         */
        private String accumulatePoints;
        /**
         * Ordered list of stream addresses that may be null or empty. A caller taking an entry
         * such as get(0) must check the size first.
         */
        private List<String> steamurl;
        private String pre;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getAdmireCount() {
            return admireCount;
        }

        public void setAdmireCount(int admireCount) {
            this.admireCount = admireCount;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public long getWatchCount() {
            return watchCount;
        }

        public void setWatchCount(long watchCount) {
            this.watchCount = watchCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getRoom_password() {
            return room_password;
        }

        public void setRoom_password(String room_password) {
            this.room_password = room_password;
        }

        public String getFamily() {
            return family;
        }

        public void setFamily(String family) {
            this.family = family;
        }

        public String getAccumulatePoints() {
            return accumulatePoints;
        }

        public void setAccumulatePoints(String accumulatePoints) {
            this.accumulatePoints = accumulatePoints;
        }

        public List<String> getSteamurl() {
            return steamurl;
        }

        public void setSteamurl(List<String> steamurl) {
            this.steamurl = steamurl;
        }

        public String getPre() {
            return pre;
        }

        public void setPre(String pre) {
            this.pre = pre;
        }
    }
}
