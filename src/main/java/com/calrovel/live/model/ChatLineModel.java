/*
 * Builds the chat-line messages a user sends when entering a live room or a chat room, when
 * showing VIP or good-number status, or when using a prop. Each set... method ignores the instance
 * it is called on and returns a new ChatLineModel. Each one copies the user's id, nickname, avatar
 * and VIP level from UserInfoDBModel and takes the new-agent, potential and good-number flags from
 * App's static fields. It then stores a MsgModel, turned into JSON by JsonUtil, in msg. The fields
 * are public so the result can be read and serialized directly.
 */
package com.calrovel.live.model;

import com.calrovel.live.application.App;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.utils.JsonUtil;

import java.io.Serializable;

/***
 * 系统消息返回数据模型
 */
public class ChatLineModel implements Serializable{
    /**
     * Action code set by each factory: 261 for room and chat-room entry, 268 for the VIP message,
     * and 292 for both the good-number and the prop messages. This field alone does not tell those
     * last two apart.
     */
    public int userAction;// 用户操作
    public String isPotential;//0:正常 1:潜在
    public String isGoodNumber;//是否是靓号 1 有靓号
    /**
     * Stored as 1 or 0, converted from the boolean App.isNewAgent.
     */
    public int isNewAgent;//是否是新型代理看播 0:正常用户 1:新型代理
    public String userId;
    public String headPic;
    public String normal_Msg;
    public String vipLevel;
    public String nickName;// 通知消息需要
    /**
     * JSON text of a MsgModel, filled in by each factory.
     */
    public String msg;

    /**
     * Leaves out isPotential, isGoodNumber and isNewAgent, so log output does not show those
     * flags.
     */
    @Override
    public String toString() {
        return "ChatLineModel{" +
                "userAction=" + userAction +
                ", userId='" + userId + '\'' +
                ", headPic='" + headPic + '\'' +
                ", normal_Msg='" + normal_Msg + '\'' +
                ", vipLevel='" + vipLevel + '\'' +
                ", nickName='" + nickName + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * 进入直播间提示
     */
    public ChatLineModel setEnterRoomMedel(UserInfoDBModel userInfoDBModel) {
        // A new object is built and returned; the instance this method is called on is not
        // changed.
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 261;
        chatLineModel.nickName = userInfoDBModel.nickname;
        chatLineModel.userId = userInfoDBModel.uid;
        chatLineModel.headPic = userInfoDBModel.avatar;
        chatLineModel.vipLevel = userInfoDBModel.vip_level;
        chatLineModel.normal_Msg = "进入了直播间";
        // The App flags are read at call time, so they reflect the current global state, not
        // anything stored in userInfoDBModel.
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential;
        chatLineModel.isGoodNumber = App.isGoodNumber;
        MsgModel msgModel = new MsgModel();
        // The int level is converted with String.valueOf; MsgModel receives level, entry text and
        // nickname, in that order.
        msgModel.MsgMode(String.valueOf(userInfoDBModel.level), "进入了直播间", userInfoDBModel.nickname);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }


    /**
     * 进入聊天室提示
     */
    public ChatLineModel setEnterChatRoomMedel(UserInfoDBModel userInfoDBModel) {
        // Same as setEnterRoomMedel except for the text given to MsgModel; normal_Msg gets the
        // same text as the room-entry message.
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 261;
        chatLineModel.nickName = userInfoDBModel.nickname;
        chatLineModel.userId = userInfoDBModel.uid;
        chatLineModel.headPic = userInfoDBModel.avatar;
        chatLineModel.vipLevel = userInfoDBModel.vip_level;
        chatLineModel.normal_Msg = "进入了直播间";
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential;
        chatLineModel.isGoodNumber = App.isGoodNumber;
        MsgModel msgModel = new MsgModel();
        msgModel.MsgMode(String.valueOf(userInfoDBModel.level), "进入了聊天室", userInfoDBModel.nickname);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }

    /**
     * No normal_Msg is set here, and vip_level is passed to MsgModel twice, in the second and
     * fourth positions.
     */
    public ChatLineModel setVVipModel(UserInfoDBModel userInfoDBModel) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 268;
        chatLineModel.nickName = userInfoDBModel.nickname;
        chatLineModel.userId = userInfoDBModel.uid;
        chatLineModel.headPic = userInfoDBModel.avatar;
        chatLineModel.vipLevel = userInfoDBModel.vip_level;
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential;
        chatLineModel.isGoodNumber = App.isGoodNumber;
        MsgModel msgModel = new MsgModel();
        msgModel.MsgMode(String.valueOf(userInfoDBModel.level), userInfoDBModel.vip_level, userInfoDBModel.nickname, userInfoDBModel.vip_level);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }

    /**
     * Uses the five-argument MsgModel form, which repeats vip_level and nickname after level.
     */
    public ChatLineModel setGoodNumberModel(UserInfoDBModel userInfoDBModel) {
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 292;
        chatLineModel.nickName = userInfoDBModel.nickname;
        chatLineModel.userId = userInfoDBModel.uid;
        chatLineModel.headPic = userInfoDBModel.avatar;
        chatLineModel.vipLevel = userInfoDBModel.vip_level;
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential;
        chatLineModel.isGoodNumber = App.isGoodNumber;
        MsgModel msgModel = new MsgModel();
        msgModel.MsgMode(String.valueOf(userInfoDBModel.level), userInfoDBModel.vip_level, userInfoDBModel.nickname, userInfoDBModel.vip_level, userInfoDBModel.nickname);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }

    //直播间道具的使用
    public ChatLineModel setPropInuseModel(UserInfoDBModel userInfoDBModel, String o_uid, String o_nickname, String o_gift_name) {
        // The o_ arguments go only into MsgModel, after the same five values that
        // setGoodNumberModel passes.
        ChatLineModel chatLineModel = new ChatLineModel();
        chatLineModel.userAction = 292;
        chatLineModel.nickName = userInfoDBModel.nickname;
        chatLineModel.userId = userInfoDBModel.uid;
        chatLineModel.headPic = userInfoDBModel.avatar;
        chatLineModel.vipLevel = userInfoDBModel.vip_level;
        chatLineModel.isNewAgent = App.isNewAgent ? 1 : 0;
        chatLineModel.isPotential = App.isPotential;
        chatLineModel.isGoodNumber = App.isGoodNumber;
        MsgModel msgModel = new MsgModel();
        msgModel.MsgMode(String.valueOf(userInfoDBModel.level), userInfoDBModel.vip_level, userInfoDBModel.nickname, userInfoDBModel.vip_level, userInfoDBModel.nickname, o_uid, o_nickname, o_gift_name);
        chatLineModel.msg = JsonUtil.getInstance().toJson(msgModel);
        return chatLineModel;
    }
}
