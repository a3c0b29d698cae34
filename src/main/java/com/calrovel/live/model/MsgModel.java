/*
 * Carries one chat or room message in public fields for level, VIP level, text and whisper
 * targets. Many fields start as empty strings, while isPotential, isGoodNumber, integral,
 * medalImg, svgaUrl and the colour fields start null. Each constructor fills its own subset. The
 * ones taking a UserInfoDBModel set isManagerStr to one of two fixed labels from its ismanager
 * flag, and some also snapshot static values from App at build time. The void MsgModel and MsgMode
 * methods overwrite fields on an existing instance instead of building one, and leave every field
 * they do not touch as it was.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.calrovel.live.db.model.UserInfoDBModel;

import java.io.Serializable;

public class MsgModel implements Serializable {
    public String level = "";//等级
    public String vipLevel = "";//会员等级
    public String normal_Msg = "";//消息内容
    public String n_loveMsg = "";//怪物心情
    public String enterRoom = "";//进入直播间
    public String n_SendUid = "";//主播关注自己
    public String nickname = "";//用户昵称

    public String n_Followuid = "";//用户关注主播
    public String isManagerStr = "";//是否是管理员
    public String onuse = "";//是否是移动端用户

    public int isNewAgent;
    public String isPotential;
    public String isGoodNumber;

    public String whisper_cmd = "";
    public String whisperToId = "";
    public String sendToName = "";
    public String atString = "";
    public String integral;
    public String medalImg;

    public String svgaUrl;
    public String numColor;
    public String nameColor;

    /**
     * Leaves every field at its declared initial value: empty strings, isNewAgent 0 and the rest
     * null.
     */
    public MsgModel() {
        super();
    }

    /**
     * Level and text only, as action 262 sends them.
     */
    public MsgModel(String level, String normal_Msg) {
        this.level = level;
        this.normal_Msg = normal_Msg;
    }


    /**
     * userInfoDBModel must be non-null because its ismanager flag is read. App.isNewAgent,
     * hostTokenO, hostTokenP and hostTokenQ are copied now, so later changes to App do not reach
     * this message.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoDBModel userInfoDBModel) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (userInfoDBModel.ismanager) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }
        // Set to 1 when App.isNewAgent is true, otherwise 0.
        isNewAgent=App.isNewAgent?1:0;
        isPotential=App.isPotential;
      isGoodNumber = App.isGoodNumber;
      medalImg = App.chatImg;
    }

    /**
     * 私信
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoDBModel userInfoDBModel, String whisper_cmd, String whisperToId, String sendToName, String atString) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        if (userInfoDBModel.ismanager) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }
        // The four whisper values are stored exactly as passed, nulls included, and replace their
        // empty-string defaults.
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;
      // Only App.chatImg is copied here. isNewAgent stays 0, and isPotential and isGoodNumber
      // stay null.
      medalImg = App.chatImg;
    }

    /**
     * Unlike the four-argument user constructor, this one reads nothing from App, so isNewAgent
     * stays 0 and medalImg stays null.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, UserInfoDBModel userInfoDBModel, String onuse) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.onuse = onuse;
        if (userInfoDBModel.ismanager) {
            isManagerStr = "是超管";
        } else {
            isManagerStr = "不是超管";
        }
    }

    /**
     * Takes no user model, so isManagerStr keeps its empty-string default rather than either
     * label.
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, String n_loveMsg) {
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.n_loveMsg = n_loveMsg;
    }

    /**
     * 主播端接收用户私信
     */
    public MsgModel(String level, String vipLevel, String normal_Msg, String whisper_cmd, String whisperToId, String sendToName, String atString) {
        // Sets no App values and no manager label, so isManagerStr stays empty and isNewAgent
        // stays 0.
        this.level = level;
        this.vipLevel = vipLevel;
        this.normal_Msg = normal_Msg;
        this.whisper_cmd = whisper_cmd;
        this.whisperToId = whisperToId;
        this.sendToName = sendToName;
        this.atString = atString;


    }

    //主播关注自己的人
    public void MsgModel(String level, String n_SendUid, String n_Followuid, String normal_Msg, String vipLevel) {
        this.level = level;
        this.n_SendUid = n_SendUid;
        this.normal_Msg = normal_Msg;
        this.n_Followuid = n_Followuid;
        this.vipLevel = vipLevel;
    }

    //登录进入直播间信息
    public void MsgMode(String level, String normal_Msg, String enterRoom) {
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        isNewAgent=App.isNewAgent?1:0;
        isPotential=App.isPotential;
      medalImg = App.chatImg;
    }

    /**
     * Copies App.isGoodNumber but not App.chatImg, the reverse of the three-argument overload, so
     * medalImg is left unchanged.
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String vipLevel) {
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.vipLevel = vipLevel;
        isNewAgent = App.isNewAgent ? 1 : 0;
        isPotential = App.isPotential;
      isGoodNumber = App.isGoodNumber;
    }


    public void MsgMode(String level, String normal_Msg, String enterRoom, String vipLevel, String nickname) {
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.nickname = nickname;
        this.vipLevel = vipLevel;
        isNewAgent = App.isNewAgent ? 1 : 0;
        isPotential = App.isPotential;
      isGoodNumber = App.isGoodNumber;
    }

  /*
     * 座驾
     *
     * @param vipLevel 显示vip等级
     * @param nickname    显示用户名称
     * @param svgaUrl  播放座驾
     */
    public void MsgMode(String level, String normal_Msg, String enterRoom, String vipLevel, String nickname, String svgaUrl,String numColor,String nameColor) {
        // This is the only overload that also sets svgaUrl, numColor and nameColor. Like the four-
        // and five-argument overloads, it leaves medalImg untouched.
        this.level = level;
        this.normal_Msg = normal_Msg;
        this.enterRoom = enterRoom;
        this.nickname = nickname;
        this.vipLevel = vipLevel;
        isNewAgent = App.isNewAgent ? 1 : 0;
        isPotential = App.isPotential;
      isGoodNumber = App.isGoodNumber;
        this.svgaUrl = svgaUrl;
        this.numColor=numColor;
        this.nameColor=nameColor;
    }

}
