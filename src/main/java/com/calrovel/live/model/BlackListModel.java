/*
 * Serializable page of blacklisted users: a list of ListBean entries plus the two paging values
 * returned with it.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the blacklist; inx is the next page, seq the cursor.
 */
public class BlackListModel implements Serializable {

    private int inx;
    /**
     * seq is a long, so a cursor above 2147483647 does not overflow as an int would.
     */
    private long seq;
    private List<ListBean> list;

    public int getInx() {
        return inx;
    }

    public void setInx(int inx) {
        this.inx = inx;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes show in this model. It is
     * null until set.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * A blacklisted user.
     */
    public static class ListBean implements Serializable {

        private String uid;
        private String nickname;
        private String avatar;
        /**
         * level and sex are text, so a caller mapping them to icons must parse them and handle
         * null.
         */
        private String level;
        private String sex;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }
    }
}
