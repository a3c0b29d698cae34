/*
 * Plain serializable holder of the four strings a web page is opened with; all fields are public
 * and set directly.
 */
package com.calrovel.live.model;

import java.io.Serializable;

/**
 * What WebActivity opens: url and title, plus the room host (agentId) and vip level of
 * the nobility and recharge pages.
 */
public class WebTransportModel implements Serializable {

    public String url;
    public String title;
    public String agentId;
    public String vipLevel;
}
