/*
 * Serializable bean of three text fields with plain getters and setters.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * App update: code is the newest version code, url the apk, destxt the notes.
 */
public class UpDataModel implements Serializable {

    /**
     * code is kept as text. Comparing it with a numeric version needs parsing first, because as
     * strings "10" sorts before "9".
     */
    private String code;
    private String url;
    private String destxt;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDestxt() {
        return destxt;
    }

    public void setDestxt(String destxt) {
        this.destxt = destxt;
    }
}
