/*
 * Serializable option row of three text fields with plain getters and setters.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Exchange package: the shell it costs and the coins it gives. id is sent to exchange it.
 */
public class Shell2coinListModel implements Serializable {

    private String id;
    /**
     * All three fields stay text. A ratio, such as coin "100" for shell "10" giving 10, can only
     * be computed after parsing.
     */
    private String shell;
    private String coin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
}
