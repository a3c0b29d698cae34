/*
 * Serializable holder for three balance strings with plain getters and setters. The values are
 * never parsed here, so a blank or null balance reaches the caller unchanged.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Balances of the user: shell (points), coin and cash.
 */
public class MyCapitalModel implements Serializable {

    private String shell;
    private String coin;
    private String cash;

    public String getShell() {
        return shell;
    }

    public void setShell(String shell) {
        this.shell = shell;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getCash() {
        return cash;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }
}
