/*
 * Contract a chat-room screen implements so other code can drive its UI. Callers use it to open
 * the PK, gift and rank panels, switch chat, mute and barrage on or off, and update the online
 * count and user states. They also use it to show PK requests, live info and end-of-live data, and
 * to ask whether the viewer is anchor or manager.
 */
package com.calrovel.live.activity.roomInterface;

import android.widget.Chronometer;

import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.pk.RequestPKModel;

/**
 * 一起聊
 */

public interface NewChatRoomInterface {

    /**
     * 显示PK面板
     */
    void showPKPanel();

    void hideChatList();

    void resumeChat();

    void showRankList();




    /**
     * 显示PK的请求
     */
    void showPKRequest(RequestPKModel model,String action);

    /**
     * isPlaying, isAnchor and isManager are the boolean state queries; apart from getChatRoomMgr,
     * every other method here returns nothing.
     */
    boolean isPlaying();

    void showEndLive(long creatime, EndLiveModel model,Chronometer tvDuration);



    TCChatRoomMgr getChatRoomMgr();

    void showMessageToast(String name);

    void updateUserState(String userState,boolean state);

    void setChatEnabled(boolean enabled);

    void setMuted(boolean muted);

    void updateOnlineCount(int count);

    void showToast(String connotion);


    void setBarrageEnabled(boolean enabled);

    void removeUser(String id);

    void closeInput();


    void showLiveInfo(LiveModel liveModel);

    void refreshRoom();

    boolean isAnchor();

    boolean isManager();

    /**
     * 显示礼物面板
     */
    void showGiftPanel();

    void finishLive();
}
