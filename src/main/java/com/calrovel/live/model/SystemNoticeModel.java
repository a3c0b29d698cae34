/*
 * Serializable row bean like SystemNavModel plus an img field, every value text with plain getters
 * and setters.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * System notice row; href opens in WebActivity.
 */
public class SystemNoticeModel implements Serializable {

    private String title;
    /**
     * img and href are stored unchecked, so a null or blank value reaches the caller as is.
     */
    private String img;
    private String href;
    /**
     * create_time stays text, with no date parsing.
     */
    private String create_time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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
