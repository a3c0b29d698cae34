/*
 * Serializable portal broadcast. It carries the sender's nickname, level and avatar, and a nested
 * ContentsBean whose living text the receiver decodes into a room.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Portal broadcast; contents.living is the room as LiveModel JSON text.
 */
public class AlltransferModel implements Serializable {

    private String nickname;
    /**
     * level is an int here, unlike the text levels of other models, and it reads 0 when absent.
     */
    private int level;
    private String avatar;
    /**
     * ContentsBean implements Serializable too, which serializing this object requires whenever
     * contents is non-null.
     */
    private ContentsBean contents;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    /**
     * living is parsed into a LiveModel by the receiver; show_msg is the shown text.
     */
    public static class ContentsBean implements Serializable {

        /**
         * Holds the room as raw JSON text, not as a parsed object, so a malformed string only
         * fails when the receiver parses it.
         */
        private String living;
        private String show_msg;

        public String getLiving() {
            return living;
        }

        public void setLiving(String living) {
            this.living = living;
        }

        public String getShow_msg() {
            return show_msg;
        }

        public void setShow_msg(String show_msg) {
            this.show_msg = show_msg;
        }
    }
}
