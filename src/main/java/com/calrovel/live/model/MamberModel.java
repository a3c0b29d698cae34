/*
 * Holds one member entry as a plain serializable bean: text fields for ids, avatar, levels and
 * medal, boolean flags for agent and manager state, and an int onTop. Every accessor reads or
 * writes a single field with no checks. Null strings and any int pass through unchanged, and
 * fields that are never set stay null, false or 0.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class MamberModel implements Serializable {

    private String uid;
    private String avatar;
    private String xanchor;
    private String vip_level;
    private String nickname;
    private String level;
    private String medal_use;
    private boolean my_agent;
    private int onTop;
    private boolean ismanager;

    private boolean isNewAgent;

    public String getMedal_use() {
        return medal_use;
    }

    public void setMedal_use(String medal_use) {
        this.medal_use = medal_use;
    }


    /**
     * Field isNewAgent pairs with isNewAgent() and setNewAgent, while my_agent uses getMy_agent
     * and ismanager uses isIsmanager, so the accessor prefix differs from field to field.
     */
    public boolean isNewAgent() {
        return isNewAgent;
    }

    public void setNewAgent(boolean newAgent) {
        isNewAgent = newAgent;
    }

    public boolean getMy_agent() {
        return my_agent;
    }

    public void setMy_agent(boolean my_agent) {
        this.my_agent = my_agent;
    }

    public int getOnTop() {
        return onTop;
    }

    public void setOnTop(int onTop) {
        this.onTop = onTop;
    }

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

    public String getXanchor() {
        return xanchor;
    }

    public void setXanchor(String xanchor) {
        this.xanchor = xanchor;
    }

    public String getVip_level() {
        return vip_level;
    }

    public void setVip_level(String vip_level) {
        this.vip_level = vip_level;
    }


    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public boolean isIsmanager() {
        return ismanager;
    }

    public void setIsmanager(boolean ismanager) {
        this.ismanager = ismanager;
    }

  private String isGoodNumber;

  public String getIsGoodNumber() {
    return isGoodNumber;
  }

  /**
   * The parameter is named goodNumber, but it is stored in the field isGoodNumber.
   */
  public void setIsGoodNumber(String goodNumber) {
    isGoodNumber = goodNumber;
  }

  /**
   * Lists uid, avatar, xanchor, vip_level, my_agent, onTop and ismanager; nickname, level,
   * medal_use, isNewAgent and isGoodNumber do not appear in the text.
   */
  @Override
  public String toString() {
    return "MamberModel{" +
        "uid='" + uid + '\'' +
        ", avatar='" + avatar + '\'' +
        ", xanchor='" + xanchor + '\'' +
        ", vip_level='" + vip_level + '\'' +
        ", my_agent='" + my_agent + '\'' +
        ", onTop=" + onTop +
        ", ismanager=" + ismanager +
        '}';
  }
}
