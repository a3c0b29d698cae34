package com.calrovel.live.fragment.newChatRoom;

import com.tencent.TIMUserProfile;

/**
 * Implementers receive chat-room events through these methods; none returns a value.
 */
public interface ChatRoomListener {
    void onReceiveMessage(int type, String text, TIMUserProfile profile, String data);

    void onCodeReceived(int code);

    void onUpdate();

    void onTextMessage(String text);

    void onReset();

    void onNoticeMessage(String text);

    void onCustomMessage(String text);
}
