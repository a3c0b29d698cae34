/*
 * Serializable row bean of a title, an href and a creation time, all text with plain getters and
 * setters.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * System message row; href opens in WebActivity.
 */
public class SystemNavModel implements Serializable {

    private String title;
    /**
     * href is stored unchecked, so a null or blank value reaches the caller as is.
     */
    private String href;
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
