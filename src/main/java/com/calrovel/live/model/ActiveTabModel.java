/*
 * Serializable row of the activity column list. It holds the image, title, start and end times, a
 * timespan and the link, all as text exactly as received.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * One row of the activity column list; url opens in WebActivity.
 */
public class ActiveTabModel implements Serializable {

    private String img;
    private String title;
    /**
     * Times are kept as plain strings, so any ordering or duration arithmetic needs parsing first.
     * A null or malformed value is not checked here.
     */
    private String start_time;
    private String end_time;
    private String timespan;
    private String url;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
