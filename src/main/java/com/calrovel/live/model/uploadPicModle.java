/*
 * Serializable bean holding one string, the avatar address returned after an upload, read through
 * getAvatar.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Reply of an avatar upload: the new avatar address.
 */
public class uploadPicModle implements Serializable {

    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
