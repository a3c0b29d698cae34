/*
 * Callback contract through which chat-room events reach a listener: typed custom messages with
 * sender profile, connection codes, closure and text notices.
 */
package com.calrovel.live.fragment.newChatRoom;

import com.tencent.TIMUserProfile;

public interface ChatRoomListener {
    void onCustomMessage(int type, String text, TIMUserProfile profile, String data);

    void onConnectionChanged(int code);

    void onLiveClose();

    void onGroupDeleted(String text);

    void onLeaveRoom();

    void onSystemInfo(String text);

    void onGroupCustomInfo(String text);
}
