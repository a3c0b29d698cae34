/*
 * Serializable holder of four text fields for one share card, each with a plain getter and setter
 * and no checks.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Content of a share card.
 */
public class ShareInvite implements Serializable {

    private String title;
    private String content;
    /**
     * link is stored as given. Nothing here checks that it is well formed or non-empty.
     */
    private String link;
    private String avatar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
