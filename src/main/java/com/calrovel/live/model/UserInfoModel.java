/*
 * Generic profile bean with scalar identity, level, balance and status fields, plus a list
 * invester whose element type T the caller picks, such as the nested InvesterBean. Every field has
 * a plain getter and setter and nothing ties the fields together. The object is therefore only as
 * consistent as whatever filled it. The type parameter affects only invester; all other fields
 * have fixed types.
 */
package com.calrovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * Full profile of a user (home page, my page and the profile refresh).
 * myconcern tells whether the current user follows this one; invester lists its top supporters.
 */
public class UserInfoModel<T> implements Serializable {

    /**
     * uid is an int here, while LoginModel, SearchModel and InvesterBean keep uid as text.
     * Matching ids across these types needs String.valueOf or parsing.
     */
    private int uid;
    private String nickname;
    private String avatar;
    private String sign;
    private String sex;
    /**
     * level is an int but vip_level is text, the same split as in LoginModel.
     */
    private int level;
    private String vip_level;
    private String star;
    private String concern;
    private String fans;
    /**
     * coin and shell are text balances, as in LoginModel; parse them before arithmetic.
     */
    private String coin;
    private String shell;
    private String cellphone;
    private String familyname;
    private String xanchor;
    private String authName;
    /**
     * authStatus and authName are text and separate from the realName flag. Nothing here keeps the
     * three in step.
     */
    private String authStatus;
    private boolean realName;
    private boolean is_agent;
    /**
     * myconcern is primitive, so it reads false until set. A follow or unfollow done elsewhere is
     * reflected here only after setMyconcern is called on this copy.
     */
    private boolean myconcern;
    /**
     * invester is null until set. setInvester stores the given list without copying it, so the
     * caller and this object share the list and changes through either are seen by both.
     */
    private List<T> invester;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getConcern() {
        return concern;
    }

    public void setConcern(String concern) {
        this.concern = concern;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getFamilyname() {
        return familyname;
    }

    public void setFamilyname(String familyname) {
        this.familyname = familyname;
    }

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    public String getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(String authStatus) {
        this.authStatus = authStatus;
    }

    public boolean isRealName() {
        return realName;
    }

    public void setRealName(boolean realName) {
        this.realName = realName;
    }

    /**
     * This getter is named is_agent() after the field, not in the isXxx pattern the other boolean
     * getters here follow.
     */
    public boolean is_agent() {
        return is_agent;
    }

    public void setIs_agent(boolean is_agent) {
        this.is_agent = is_agent;
    }

    public boolean isMyconcern() {
        return myconcern;
    }

    public void setMyconcern(boolean myconcern) {
        this.myconcern = myconcern;
    }

    public List<T> getInvester() {
        return invester;
    }

    public void setInvester(List<T> invester) {
        this.invester = invester;
    }

    /**
     * Top supporter of the user.
     */
    public static class InvesterBean implements Serializable {

        /**
         * uid is text here, unlike the outer class's int uid.
         */
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
