/*
 * Account and profile bean filled from a response, holding credentials, profile text, level and
 * experience numbers, balances and two flags, each behind a plain getter and setter. It has no
 * behaviour of its own; callers copy out what they need. Nothing here keeps the fields consistent
 * with one another.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * User returned by register, login and the user-info request: the account (uid, token,
 * sig for IM) and the profile fields cached in UserInfoDBModel.
 */
public class LoginModel implements Serializable {

    private String uid;
    /**
     * token and sig are plain non-transient strings and the class is Serializable, so a serialized
     * copy of this object carries them too.
     */
    private String token;
    private String sig;
    private String nickname;
    private String avatar;
    private String sex;
    private String age;
    private String sign;
    private String cellphone;
    /**
     * level, exp and nextexp are ints and read 0 when never set. A progress ratio must be computed
     * in floating point: 30f / 120 gives 0.25, while integer division gives 0. A nextexp of 0 must
     * not be used as a divisor.
     */
    private int level;
    private String vip_level;
    private int exp;
    private int nextexp;
    /**
     * coin and shell stay text while level is numeric, so balances need parsing before any
     * arithmetic.
     */
    private String coin;
    private String shell;
    /**
     * auth and ismanager are primitive flags, so they read false unless set.
     */
    private boolean auth;
    private boolean ismanager;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSig() {
        return sig;
    }

    public void setSig(String sig) {
        this.sig = sig;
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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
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

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getNextexp() {
        return nextexp;
    }

    public void setNextexp(int nextexp) {
        this.nextexp = nextexp;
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

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }
}
