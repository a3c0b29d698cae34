/*
 * Serializable reply holding a code and a message, both text, so a success check compares strings
 * rather than numbers.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Reply of the ban-live action.
 */
public class BanLivingModel implements Serializable {

    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
