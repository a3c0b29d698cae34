/*
 * Serializable notice of a large win. It holds the winner's nickname, a nested ContentsBean with
 * the details, and a type that the receiving side fills in.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Site-wide notice of a big win. type is set by the receiver, not sent.
 */
public class AllWorldModel implements Serializable {

    private String nickname;
    /**
     * Defaults to 0, so code that reads it before setType is called sees 0.
     */
    private int type;
    /**
     * ContentsBean must itself be Serializable. Otherwise serializing this object would fail with
     * NotSerializableException whenever contents is set.
     */
    private ContentsBean contents;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ContentsBean getContents() {
        return contents;
    }

    public void setContents(ContentsBean contents) {
        this.contents = contents;
    }

    /**
     * grab is the gift name, anchor the room it was sent in, mutil the multiple won.
     */
    public static class ContentsBean implements Serializable {

        private String grab;
        private String anchor;
        /**
         * mutil is text, so a multiple such as 100 arrives as a string and must be parsed before
         * any arithmetic.
         */
        private String mutil;

        public String getGrab() {
            return grab;
        }

        public void setGrab(String grab) {
            this.grab = grab;
        }

        public String getAnchor() {
            return anchor;
        }

        public void setAnchor(String anchor) {
            this.anchor = anchor;
        }

        public String getMutil() {
            return mutil;
        }

        public void setMutil(String mutil) {
            this.mutil = mutil;
        }
    }
}
