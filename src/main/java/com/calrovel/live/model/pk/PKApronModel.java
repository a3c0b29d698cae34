/*
 * Serializable bean of one supporter entry, uid and avatar, used in the topUid lists of
 * PKCurrentResultModel.UidDataBean.
 */
package com.calrovel.live.model.pk;

import java.io.Serializable;

/**
 * Top supporter of one side of a PK.
 */
public class PKApronModel implements Serializable {

    private String uid;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
