/*
 * Callbacks that the room presenter makes on the live room screen. They cover playback and stream
 * state, co-hosting (连麦) requests, links and audio links, PK requests and results, and toast
 * messages. The interface keeps no state and enforces no call order; an implementer reacts to each
 * notification as it arrives. Several link callbacks carry the other user's id together with an
 * int link type, and the PK callbacks carry the opponent's uid where one is involved.
 */
package com.calrovel.live.viewfeatures;

import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.pk.RequestPKModel;

/**
 * What NewRoomPresenter reports to the live room screen (NewRoomActivity).
 */
public interface NewChatRoomView {

    // 播放
    void onPlayStarted();

    void onLiveEnded();

    void onLiveStopped();

    void onStreamInterrupted();

    void onStreamWeak();

    void showLiveVideo();

    void hideLiveVideo();

    void onRoomReset();

    void setSocketEnabled(boolean enable);

    // 连麦
    void onLinkRequest(CommonParseModel<UinfoModel> response, String linkerId, int type);

    void onLinkPlayRequest(String userId, int type);

    void onLinkReady(String linkerId, int type);

    void onLinkConnected(String linkerId, int type);

    void onLinkStarted();

    void onLinkMicRefused();

    void onLinkmicClosed(int type);

    void onAudioLinkJoined(String userId);

    void onAudioLinkLeft(String userId);

    void setChatLinkMuted(boolean muted);

    void updateChatLink(boolean check, String uid);

    // PK
    void onPkRequested(RequestPKModel requestModel);

    void startPk(String rid, String uid, String isBackground);

    void onPkStatusChanged(String msg, boolean isSucceed, String uid);

    void onPkClosed(String message);

    void onPkRejected(String message, String uid);

    void resetPkState();

    void setPkLayout(boolean isRotation);

    // 提示
    void showToast(String msg);

    void showMessageToast(String msg);
}
