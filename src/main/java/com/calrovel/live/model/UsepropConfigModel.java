/*
 * Four public text fields read directly with no accessors; the prices and the remaining coins are
 * not parsed.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * Prices of the room props (barrage, broadcast, transfer) and the coins left after using one.
 */
public class UsepropConfigModel implements Serializable {

    public String barrage;
    public String broadcast;
    public String transfer;
    public String remainCoins;
}
