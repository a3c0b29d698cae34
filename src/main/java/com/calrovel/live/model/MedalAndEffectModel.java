/*
 * Groups two optional image sets, a medal and an entry effect, each as a nested serializable bean
 * of string fields. Every leaf field is a String, so serializing the outer model also serializes
 * both beans with no further requirements. Either bean may be null until its setter is called, so
 * readers must check before reaching into it.
 */
package com.calrovel.live.model;

import java.io.Serializable;

public class MedalAndEffectModel implements Serializable {

  private MedalBean medal;
  private EntryEffectBean entry_effect;

  public MedalBean getMedal() {
    return medal;
  }

  public void setMedal(MedalBean medal) {
    this.medal = medal;
  }

  public EntryEffectBean getEntry_effect() {
    return entry_effect;
  }

  public void setEntry_effect(EntryEffectBean entry_effect) {
    this.entry_effect = entry_effect;
  }

  /**
   * Medal images and animation source as four strings, each stored and returned exactly as given.
   */
  public static class MedalBean implements Serializable {

    private String img;
    private String sub_img;
    private String chat_img;
    private String svga;

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getSub_img() {
      return sub_img;
    }

    public void setSub_img(String sub_img) {
      this.sub_img = sub_img;
    }

    public String getChat_img() {
      return chat_img;
    }

    public void setChat_img(String chat_img) {
      this.chat_img = chat_img;
    }

    public String getSvga() {
      return svga;
    }

    public void setSvga(String svga) {
      this.svga = svga;
    }
  }

  /**
   * Has the same four fields as MedalBean plus numColor and nameColor. The two classes share no
   * base type, so a change to one is not reflected in the other.
   */
  public static class EntryEffectBean implements Serializable {

    private String img;
    private String sub_img;
    private String chat_img;
    private String svga;
    private String numColor;
    private String nameColor;

    public String getImg() {
      return img;
    }

    public void setImg(String img) {
      this.img = img;
    }

    public String getSub_img() {
      return sub_img;
    }

    public void setSub_img(String sub_img) {
      this.sub_img = sub_img;
    }

    public String getChat_img() {
      return chat_img;
    }

    public void setChat_img(String chat_img) {
      this.chat_img = chat_img;
    }

    public String getSvga() {
      return svga;
    }

    public void setSvga(String svga) {
      this.svga = svga;
    }

    public String getNumColor() {
      return numColor;
    }

    public void setNumColor(String numColor) {
      this.numColor = numColor;
    }

    public String getNameColor() {
      return nameColor;
    }

    public void setNameColor(String nameColor) {
      this.nameColor = nameColor;
    }
  }
}
