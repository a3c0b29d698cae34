/*
 * Drives a live room's video and its peer-to-peer signalling from one object that a screen creates
 * and must destroy. The role of this device is never stored: pushView, set by bindPushView, marks
 * the anchor, and every branch that differs by role tests it. The listener registered in the
 * constructor stays until destroy, so commands may arrive at any time; handlers check linkMicOn,
 * linkRequested, linkerId and pkUserId to ignore those that do not fit the current state. Room
 * broadcasts go nowhere until sendMessageToRoom or sendChatText has set roomGroupId.
 */
package com.calrovel.live.presenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.PushUrlModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.pk.RequestPKModel;
import com.calrovel.live.model.pk.ResponsePKModel;
import com.calrovel.live.utils.BeautySettingPannel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.view.TCVideoView;
import com.calrovel.live.viewfeatures.NewChatRoomView;
import com.google.gson.reflect.TypeToken;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Presenter of the live room (NewRoomActivity). It owns the live video: the anchor's pusher, the
 * viewer's main player, the PK opponent's player and the link-mic player. Link mic and PK are
 * negotiated between the users as IM custom messages of their own: a JSON object with a "cmd" key,
 * sent C2C to the other side or to the room group for the rest of the audience. TCChatRoomMgr skips
 * these, as they carry no "userAction". Results go back to the screen through NewChatRoomView.
 */
public class NewRoomPresenter implements TIMMessageListener {

    // 连麦和 PK 的信令
    private static final String CMD_LINK_REQUEST = "linkRequest";
    /**
     * These strings are the values of the "cmd" key, and both ends compare them exactly, so
     * renaming one breaks the exchange with every device that sends the other spelling.
     */
    private static final String CMD_LINK_ACCEPT = "linkAccept";
    private static final String CMD_LINK_REFUSE = "linkRefuse";
    private static final String CMD_LINK_READY = "linkReady";
    private static final String CMD_LINK_STOP = "linkStop";
    private static final String CMD_LINK_JOINED = "linkJoined";
    private static final String CMD_LINK_LEFT = "linkLeft";
    private static final String CMD_PK_REQUEST = "pkRequest";
    private static final String CMD_PK_RESPONSE = "pkResponse";
    private static final String CMD_PK_STOP = "pkStop";

    // PK 应答状态: 接受, 拒绝, 拒绝并且今天不再接收
    private static final String PK_ACCEPT = "1";

    /**
     * Passed with the picker intent; the activity's result must be matched against the same value.
     */
    private static final int REQUEST_PICK_PHOTO = 100;

    private final Activity activity;
    private final NewChatRoomView view;
    private final HttpAction httpAction;
    private final TCChatRoomMgr chatRoomMgr;

    /**
     * Created by bindPushView for the anchor, or by startLinkerPush for a linking viewer;
     * endLinkMic drops only the latter, told apart by pushView being null.
     */
    private TXLivePusher pusher;
    private TXLivePlayer mainPlayer;
    private TXLivePlayer pkPlayer;
    /**
     * Plays the linker's stream on the anchor's side; created only by initLinkMic, so link
     * playback is skipped when that was never called.
     */
    private TXLivePlayer linkPlayer;
    private TCVideoView pushView;
    private TCVideoView linkView;

    /**
     * Only used to start pushing; a URL given before bindPushView is stored but never started
     * later.
     */
    private String pushUrl;
    /**
     * Last stream started by startPlay; the link-mic methods restart it, and stopMainPlayer clears
     * it so those restarts do nothing after leaving.
     */
    private String playUrl;
    // 房间的聊天群: 主播创建的房间, 或观众最近加入的房间
    private String roomGroupId;
    // 观众连麦时的主播
    private String hostId;

    // 连麦
    private boolean linkMicOn;
    // 观众已发出连麦请求, 等待主播回应
    private boolean linkRequested;
    /**
     * Linker's uid: set by acceptLinkMic on the anchor, or to this user by startLinkerPush;
     * linkReady is accepted only from it.
     */
    private String linkerId;
    /**
     * 0 video, 1 audio; endLinkMic keeps it while clearing the other link fields, so
     * onLinkmicClosed still receives it.
     */
    private int linkType;
    /**
     * Set when linkReady arrives; until then playLinkMicStream shows nothing on the anchor's side.
     */
    private String linkerPlayUrl;

    // PK
    private String pkUserId;
    /**
     * Opponent's stream; set by respondPk or by an accepting pkResponse, and played only when
     * startPk runs afterwards.
     */
    private String pkPlayUrl;

    /**
     * The listener is registered at once, so commands reach this instance until destroy removes
     * it; a second presenter created without destroying the first makes both handle every command.
     */
    public NewRoomPresenter(Activity activity, NewChatRoomView view, HttpAction httpAction, TCChatRoomMgr chatRoomMgr) {
        this.activity = activity;
        this.view = view;
        this.httpAction = httpAction;
        this.chatRoomMgr = chatRoomMgr;
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * Connects the room's socket; the room itself is entered by play start (viewer) or by
     * sendMessageToRoom (anchor).
     */
    public void loadRoomData() {
        // Only the socket is enabled; no video or group action happens here.
        view.setSocketEnabled(true);
    }

    // ---------------------------------------------------------------- 推流 (主播)

    /**
     * The anchor's camera. audioOnly pushes sound without the camera; startPreview shows the
     * camera in the view at once.
     */
    public void bindPushView(TCVideoView videoView, boolean audioOnly, boolean startPreview) {
        // Keeping this view marks the device as the anchor for exitRoom, destroy, endLinkMic and
        // onCommand.
        pushView = videoView;
        pusher = new TXLivePusher(activity);
        pusher.setConfig(new TXLivePushConfig());
        pusher.setPushListener(pushListener);
        // With audioOnly the preview never starts, but pushing still starts once setPushUrl
        // arrives.
        if (!audioOnly && startPreview) {
            pusher.startCameraPreview(videoView);
        }
    }

    /**
     * The push URL arrives once the room is created (WatchFragment); pushing starts with it.
     */
    public void setPushUrl(String url) {
        pushUrl = url;
        // An empty URL, or one given before bindPushView, is stored but starts nothing.
        if (pusher != null && !TextUtils.isEmpty(url)) {
            pusher.startPusher(url);
        }
    }

    public void stopPush() {
        if (pusher != null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
            // The screen hears of the stop only when a pusher existed.
            view.onLiveStopped();
        }
    }

    public void switchCamera() {
        if (pusher != null) {
            pusher.switchCamera();
        }
    }

    /**
     * Mirrors the pushed picture, so viewers see it as the anchor does.
     */
    public void setChatEnabled(boolean mirror) {
        // Only the pusher's mirror setting changes, and nothing happens before bindPushView.
        if (pusher != null) {
            pusher.setMirror(mirror);
        }
    }

    /**
     * Mutes or restores the room's sound.
     */
    public void setBarrageEnabled(boolean mute) {
        // One flag mutes both the anchor's pushed sound and a viewer's played sound; the PK and
        // link players are not touched.
        if (pusher != null) {
            pusher.setMute(mute);
        }
        if (mainPlayer != null) {
            mainPlayer.setMute(mute);
        }
    }

    public void setBeautyParams(BeautySettingPannel.BeautyParams params, int key) {
        // Only the three levels are applied, always with the smooth style; the key argument plays
        // no part.
        if (pusher != null && params != null) {
            pusher.setBeautyFilter(TXLiveConstants.BEAUTY_STYLE_SMOOTH, params.beautyLevel, params.whiteLevel, params.ruddyLevel);
        }
    }

    /**
     * Saves a still of the pushed picture as a PNG in the pictures folder.
     */
    public void capturePhoto(TCVideoView videoView) {
        // The still is taken from the pusher, not from the view passed in, so a device with no
        // pusher gets nothing.
        if (pusher == null) {
            return;
        }
        pusher.snapshot(new TXLivePusher.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bmp) {
                if (bmp == null) {
                    view.showToast("截图失败");
                    return;
                }
                // getExternalFilesDir returns null when external storage is unavailable, so
                // internal storage is used instead.
                File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (dir == null) {
                    dir = activity.getFilesDir();
                }
                // The millisecond timestamp gives each capture its own name, such as live_
                // followed by the current millis and .png, so no file is overwritten.
                File file = new File(dir, "live_" + System.currentTimeMillis() + ".png");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect on the output.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
                    view.showToast("截图已保存: " + file.getAbsolutePath());
                } catch (IOException e) {
                    view.showToast("截图失败");
                } finally {
                    // Closed in finally so the stream is released even when the write fails.
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    public void openPhotoPicker() {
        // The picked image comes back through the activity's onActivityResult with
        // REQUEST_PICK_PHOTO.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    /**
     * The anchor creates the room's chat group; TCChatRoomMgr reports the result to the screen.
     */
    public void sendMessageToRoom(String chatAvRoomId, String uid) {
        // Set before the group is created, so broadcasts from the anchor target this group even
        // before creation is reported.
        roomGroupId = chatAvRoomId;
        chatRoomMgr.createChatGroup(chatAvRoomId, uid);
    }

    private final ITXLivePushListener pushListener = new ITXLivePushListener() {
        @Override
        public void onPushEvent(int event, Bundle param) {
            // Push begin shows the video, a disconnect is handed to the screen, and a busy network
            // only warns; other events are ignored.
            if (event == TXLiveConstants.PUSH_EVT_PUSH_BEGIN) {
                view.showLiveVideo();
            } else if (event == TXLiveConstants.PUSH_ERR_NET_DISCONNECT) {
                view.onStreamInterrupted();
            } else if (event == TXLiveConstants.PUSH_WARNING_NET_BUSY) {
                view.showMessageToast("当前网络不佳");
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };

    // ---------------------------------------------------------------- 播放 (观众)

    public void setupMainPlayer(TCVideoView videoView) {
        // Only the main player gets playListener, so begin, end and disconnect events come from
        // the room stream alone; the PK and link players report nothing.
        mainPlayer = new TXLivePlayer(activity);
        mainPlayer.setPlayerView(videoView);
        mainPlayer.setPlayListener(playListener);
    }

    public void setupPkPlayer(TCVideoView videoView) {
        pkPlayer = new TXLivePlayer(activity);
        pkPlayer.setPlayerView(videoView);
    }

    /**
     * Plays the room's stream. A null url (the room gave no .flv stream) reports the live as ended.
     */
    public void startPlay(String url) {
        // Before setupMainPlayer the call is dropped and the url is not stored.
        if (mainPlayer == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.onLiveEnded();
            return;
        }
        playUrl = url;
        // The previous stream is stopped first, clearing its last frame, before the new url starts
        // on the same player.
        mainPlayer.stopPlay(true);
        mainPlayer.startPlay(url, playTypeOf(url));
    }

    /**
     * Unlike stopMainPlayer, playUrl is kept, so later link-mic restarts can still replay it; the
     * screen hides the video either way.
     */
    public void stopPlay(boolean clearLastFrame) {
        if (mainPlayer != null) {
            mainPlayer.stopPlay(clearLastFrame);
        }
        view.hideLiveVideo();
    }

    /**
     * Stops the main stream before the screen moves to another room.
     */
    public void stopMainPlayer(boolean clearLastFrame) {
        if (mainPlayer != null) {
            mainPlayer.stopPlay(clearLastFrame);
        }
        // Clearing playUrl stops playLinkMicStream and startLinkPlay from restarting the old
        // room's stream.
        playUrl = null;
    }

    /**
     * Joins the chat group of the room being played; TCChatRoomMgr reports the result to the
     * screen.
     */
    public void sendChatText(String avRoomId) {
        // Must run before a link request, since updateOnlineCount returns while roomGroupId is
        // null.
        roomGroupId = avRoomId;
        chatRoomMgr.rejoinGroup(avRoomId);
    }

    private final ITXLivePlayListener playListener = new ITXLivePlayListener() {
        @Override
        public void onPlayEvent(int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                view.onPlayStarted();
            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // The stream ending is treated the same as the live ending.
                view.onLiveEnded();
            } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
                view.onStreamWeak();
            }
        }

        @Override
        public void onNetStatus(Bundle status) {
        }
    };

    private static int playTypeOf(String url) {
        if (url.startsWith("rtmp://")) {
            return TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
        }
        return TXLivePlayer.PLAY_TYPE_LIVE_FLV;
    }

    // ---------------------------------------------------------------- 连麦

    /**
     * The view that shows the other side of a link mic: the linker for the anchor, the own camera
     * for the linker.
     */
    public void initLinkMic(TCVideoView smallVideoView) {
        // Must be called before playLinkMicStream on the anchor's side, which skips playback while
        // linkPlayer is null.
        linkView = smallVideoView;
        linkPlayer = new TXLivePlayer(activity);
        linkPlayer.setPlayerView(smallVideoView);
    }

    public boolean isLinkMicOn() {
        return linkMicOn;
    }

    /**
     * A viewer asks the anchor for a link mic of the chosen type (0 video, 1 audio). The request
     * goes to the room group, where only the anchor answers it.
     */
    public void updateOnlineCount(int type) {
        // Without a joined room or a signed-in user nothing is sent and no toast shows.
        if (roomGroupId == null || App.currentUser == null) {
            return;
        }
        if (linkMicOn) {
            view.showMessageToast("正在连麦中");
            return;
        }
        JSONObject json = command(CMD_LINK_REQUEST);
        put(json, "type", type);
        // Set before sending so a quick linkAccept is not dropped; onCommand ignores linkAccept
        // while this is false.
        linkRequested = true;
        sendToRoom(json);
        view.showMessageToast("已发送连麦请求, 等待主播回应");
    }

    /**
     * The anchor accepts; the linker then pushes its stream and answers with linkReady.
     */
    public void acceptLinkMic(String userId, int type) {
        // Only one linker at a time: accepting a second request while linked sends a refusal
        // instead.
        if (linkMicOn) {
            refuseLinkMic(userId, type);
            return;
        }
        // The state is set before replying, so the linker's later linkReady passes the linkerId
        // check.
        linkMicOn = true;
        linkerId = userId;
        linkType = type;
        JSONObject json = command(CMD_LINK_ACCEPT);
        put(json, "type", type);
        sendC2C(userId, json);
    }

    public void refuseLinkMic(String userId, int type) {
        JSONObject json = command(CMD_LINK_REFUSE);
        put(json, "type", type);
        sendC2C(userId, json);
    }

    /**
     * The request dialog closed without an answer; the viewer hears a refusal.
     */
    public void closeLinkMicRequest(String userId, int type) {
        // The viewer receives the same linkRefuse, so it cannot tell an unanswered dialog from a
        // refusal.
        refuseLinkMic(userId, type);
    }

    /**
     * Shows a running link mic. On the linker's side (linkerId is this user) the main stream
     * switches to low latency and the own camera goes into the small view; on the anchor's side
     * the linker's stream plays in the small view (sound only for an audio link).
     */
    public void playLinkMicStream(String userId, TCVideoView smallVideoView, int type, TCVideoView mainVideoView) {
        // The linker's side is recognised by comparing the user id, not by linkerId.
        if (App.currentUser != null && App.currentUser.uid.equals(userId)) {
            if (mainPlayer != null && playUrl != null) {
                // Restarted on the same url in PLAY_TYPE_LIVE_RTMP_ACC; stopPlay(false) keeps the
                // last frame visible meanwhile.
                mainPlayer.stopPlay(false);
                mainPlayer.startPlay(playUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
            }
            // Only a video link (type 0) shows the own camera; this pusher is the one
            // startLinkerPush creates, and it is null until its push URL arrives.
            if (pusher != null && type == 0) {
                pusher.startCameraPreview(smallVideoView);
            }
        } else if (linkPlayer != null && linkerPlayUrl != null) {
            // The player is pointed at the given view on each call, replacing the one set by
            // initLinkMic.
            linkPlayer.setPlayerView(smallVideoView);
            linkPlayer.startPlay(linkerPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        }
    }

    /**
     * The rest of the audience: the anchor's stream now carries the linker, so it is played
     * again.
     */
    public void startLinkPlay(TCVideoView mainVideoView, String userId, int type) {
        if (mainPlayer != null && playUrl != null) {
            mainPlayer.stopPlay(false);
            // The same url is replayed with the type playTypeOf picks, so the anchor's stream,
            // which now carries the linker, is fetched again.
            mainPlayer.startPlay(playUrl, playTypeOf(playUrl));
        }
    }

    /**
     * Ends a running link mic from either side and tells the other side and the room.
     */
    public void stopLinkMic(boolean isLive) {
        // Without a running link the call does nothing.
        if (!linkMicOn) {
            return;
        }
        // isLive true means the anchor, whose peer is the linker; false means the linker, whose
        // peer is the anchor saved in hostId.
        String peer = isLive ? linkerId : hostId;
        if (peer != null) {
            JSONObject json = command(CMD_LINK_STOP);
            put(json, "type", linkType);
            sendC2C(peer, json);
        }
        // Only the anchor tells the room; when the linker stops, the anchor sends linkLeft on
        // receiving its linkStop.
        if (isLive) {
            JSONObject left = command(CMD_LINK_LEFT);
            put(left, "uid", linkerId);
            put(left, "type", linkType);
            sendToRoom(left);
        }
        endLinkMic();
    }

    private void endLinkMic() {
        if (linkPlayer != null) {
            // The last frame of the linker's stream is cleared too.
            linkPlayer.stopPlay(true);
        }
        // The linker's pusher exists only for the link mic; the anchor keeps pushing.
        if (pusher != null && pushView == null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
            // Nulled so a later link builds a fresh pusher, and pause and resume skip it
            // meanwhile.
            pusher = null;
        }
        linkMicOn = false;
        linkerId = null;
        linkerPlayUrl = null;
        // Both screen callbacks run on every end, whichever side stopped and for whatever cause.
        view.onLinkmicClosed(linkType);
        view.onRoomReset();
    }

    /**
     * The linker's side after the anchor accepted: fetches its own push URL, pushes to it and tells
     * the anchor where to play it.
     */
    private void startLinkerPush(final int type) {
        // The flags are set before the HTTP call, so a failed reply can be undone through
        // stopLinkMic(false).
        linkMicOn = true;
        linkerId = App.currentUser.uid;
        linkType = type;
        view.onLinkStarted();
        // App.currentUser is read without a null check; this is reached only from onCommand, which
        // returns early while it is null.
        httpAction.postUidToken(AppConfig.myPushUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                final CommonParseModel<PushUrlModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<PushUrlModel>>() {
                }.getType());
                // The reply is applied through runOnUiThread, since it touches the view and
                // creates the pusher.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // !linkMicOn catches a link stopped while the request was in flight; then
                        // no pusher is ever made.
                        if (model == null || !HttpFunction.isSuccessCode(model.code) || model.data == null || !linkMicOn) {
                            view.showMessageToast("连麦失败");
                            stopLinkMic(false);
                            return;
                        }
                        pusher = new TXLivePusher(activity);
                        pusher.setConfig(new TXLivePushConfig());
                        // This pusher gets no preview here; playLinkMicStream starts one for a
                        // video link.
                        pusher.startPusher(model.data.pushUrl);
                        JSONObject json = command(CMD_LINK_READY);
                        put(json, "type", type);
                        // The anchor plays the linker's push address directly as its link stream.
                        put(json, "playUrl", model.data.pushUrl);
                        // hostId is the sender of the linkAccept that started this.
                        sendC2C(hostId, json);
                        view.onLinkReady(App.currentUser.uid, type);
                    }
                });
            }
        });
    }

    /**
     * The anchor learns who asked for a link mic before the dialog is shown.
     */
    private void showLinkRequest(final String userId, final int type) {
        if (App.currentUser == null) {
            return;
        }
        // The requester's profile is fetched so the dialog can show it; a failed lookup refuses
        // the request automatically.
        httpAction.postMuidSuidEmpty(AppConfig.USER_INFO_URL, App.currentUser.uid, userId, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonParseModel<UinfoModel> model = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<UinfoModel>>() {
                }.getType());
                if (model != null && HttpFunction.isSuccessCode(model.code) && model.data != null) {
                    view.onLinkRequest(model, userId, type);
                } else {
                    refuseLinkMic(userId, type);
                }
            }
        });
    }

    // ---------------------------------------------------------------- PK

    /**
     * The anchor invites another anchor; the model carries this anchor's stream.
     */
    public void sendPkRequest(RequestPKModel requestModel, String targetId) {
        // Cleared so startPk never plays an earlier opponent's stream; an accepting reply sets it
        // again.
        pkPlayUrl = null;
        JSONObject json = command(CMD_PK_REQUEST);
        // The model goes in as a JSON string inside the command, not as a nested object, and the
        // receiver parses that string back.
        put(json, "model", JsonUtil.getInstance().toJson(requestModel));
        sendC2C(targetId, json);
    }

    /**
     * The invited anchor answers: status "1" accepts, "2" refuses, "3" refuses and skips the
     * requester for the day. Accepting starts this side's countdown.
     */
    public void respondPk(RequestPKModel requestModel, ResponsePKModel responseModel, String requesterId, String status) {
        // The reply goes out for every status; only acceptance changes local state.
        sendPkResponse(responseModel, requesterId, status);
        if (PK_ACCEPT.equals(status)) {
            pkUserId = requesterId;
            pkPlayUrl = requestModel.getAccelerateUrl();
            // Status "0" marks the invited side; the requester's side passes "1" from onCommand.
            view.startPk(requestModel.getRid(), requesterId, "0");
        }
    }

    /**
     * A refusal sent without asking the anchor (already in a PK, or another request is open).
     */
    public void respondPkAuto(RequestPKModel requestModel, ResponsePKModel responseModel, String requesterId, String status, int reason) {
        // The requester receives only the status, so it cannot tell this from a refusal made by
        // hand.
        sendPkResponse(responseModel, requesterId, status);
    }

    private void sendPkResponse(ResponsePKModel responseModel, String requesterId, String status) {
        JSONObject json = command(CMD_PK_RESPONSE);
        put(json, "status", status);
        put(json, "model", JsonUtil.getInstance().toJson(responseModel));
        sendC2C(requesterId, json);
    }

    /**
     * After the countdown: the opponent's stream plays beside this one.
     */
    public void startPk(String rid, String uid, String status) {
        pkUserId = uid;
        // App.pkRunning is global, and onCommand refuses every link request while it is true.
        App.pkRunning = true;
        // An empty pkPlayUrl skips playback, but the PK layout still switches.
        if (pkPlayer != null && !TextUtils.isEmpty(pkPlayUrl)) {
            pkPlayer.startPlay(pkPlayUrl, TXLivePlayer.PLAY_TYPE_LIVE_RTMP_ACC);
        }
        view.setPkLayout(false);
        view.setChatLinkMuted(true);
        view.updateChatLink(true, uid);
    }

    /**
     * Ends the PK on this side and tells the opponent.
     */
    public void stopPk(String userId, boolean isAudience) {
        // The opponent is told only when one is known; the local end always runs.
        if (pkUserId != null) {
            sendC2C(pkUserId, command(CMD_PK_STOP));
        }
        endPk();
    }

    /**
     * The anchor withdraws from userId, who is still live: a running PK with it ends, and an
     * unanswered request to it is taken back (its PK dialog closes).
     */
    public void removeUser(String userId) {
        // A user who is not the opponent gets the same pkStop; on its side the sender is not its
        // pkUserId, so only its request dialog closes.
        if (userId != null && userId.equals(pkUserId)) {
            stopPk(userId, false);
        } else if (userId != null) {
            sendC2C(userId, command(CMD_PK_STOP));
        }
    }

    /**
     * Runs in full even without a PK, so the layout, chat link and PK state on screen are restored
     * every time.
     */
    private void endPk() {
        if (pkPlayer != null) {
            pkPlayer.stopPlay(true);
        }
        pkUserId = null;
        pkPlayUrl = null;
        App.pkRunning = false;
        view.setPkLayout(true);
        view.setChatLinkMuted(false);
        view.updateChatLink(false, null);
        view.resetPkState();
    }

    // ---------------------------------------------------------------- 进出房间和生命周期

    /**
     * Leaves the room: the link mic and PK end, the anchor stops pushing, a viewer stops playing
     * and the screen closes.
     */
    public void exitRoom() {
        // The role follows pushView: an anchor ends the link as host, a viewer as linker.
        boolean anchor = pushView != null;
        stopLinkMic(anchor);
        if (pkUserId != null) {
            stopPk(pkUserId, false);
        }
        // The anchor's screen stays open here; only a viewer's activity finishes.
        if (anchor) {
            if (pusher != null) {
                pusher.stopPusher();
                pusher.stopCameraPreview(true);
            }
        } else {
            stopMainPlayer(true);
            activity.finish();
        }
    }

    public void pause() {
        // Only the main player and the pusher pause; the PK and link players keep playing.
        if (mainPlayer != null) {
            mainPlayer.pause();
        }
        if (pusher != null) {
            pusher.pausePusher();
        }
    }

    public void resume() {
        if (mainPlayer != null) {
            mainPlayer.resume();
        }
        if (pusher != null) {
            pusher.resumePusher();
        }
    }

    public void destroy() {
        // Removed first so no command arrives while the players are being torn down.
        TIMManager.getInstance().removeMessageListener(this);
        if (mainPlayer != null) {
            mainPlayer.stopPlay(true);
        }
        if (pkPlayer != null) {
            pkPlayer.stopPlay(true);
        }
        if (linkPlayer != null) {
            linkPlayer.stopPlay(true);
        }
        if (pusher != null) {
            pusher.stopPusher();
            pusher.stopCameraPreview(true);
        }
        // Only a viewer quits the group; the anchor's group is left as it is.
        if (roomGroupId != null && pushView == null) {
            chatRoomMgr.quitChatGroup(roomGroupId);
        }
        chatRoomMgr.release();
    }

    // ---------------------------------------------------------------- IM 信令

    /**
     * Picks this presenter's commands out of the IM messages; all other messages are left to
     * TCChatRoomMgr.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        for (TIMMessage msg : msgs) {
            for (int i = 0; i < msg.getElementCount(); i++) {
                TIMElem elem = msg.getElement(i);
                // A message can hold several elements, and each custom one is checked on its own;
                // text and other types are skipped.
                if (elem == null || elem.getType() != TIMElemType.Custom) {
                    continue;
                }
                try {
                    // A custom payload that is not UTF-8 JSON, or that has no cmd key, is ignored
                    // without any reply.
                    JSONObject json = new JSONObject(new String(((TIMCustomElem) elem).getData(), "UTF-8"));
                    if (json.has("cmd")) {
                        onCommand(msg.getSender(), json);
                    }
                } catch (JSONException | UnsupportedEncodingException e) {
                    // Not a command of this presenter.
                }
            }
        }
        // Returning false passes every message on to the other registered listeners.
        return false;
    }

    private void onCommand(final String sender, final JSONObject json) {
        // Messages from this user are dropped, so a group broadcast never triggers its own sender.
        if (App.currentUser == null || sender == null || sender.equals(App.currentUser.uid)) {
            return;
        }
        String cmd = json.optString("cmd");
        // optInt gives 0 when "type" is missing, which reads as a video link.
        int type = json.optInt("type");
        switch (cmd) {
            case CMD_LINK_REQUEST:
                // Viewers receive link requests in the group too; only the anchor, with pushView
                // set, reacts.
                if (pushView == null) {
                    break;
                }
                // A busy anchor refuses at once, without showing a dialog.
                if (linkMicOn || App.pkRunning) {
                    refuseLinkMic(sender, type);
                } else {
                    showLinkRequest(sender, type);
                }
                break;
            case CMD_LINK_ACCEPT:
                // Accepts that were not asked for, or that come while already linked, are ignored.
                if (!linkRequested || linkMicOn) {
                    break;
                }
                linkRequested = false;
                hostId = sender;
                startLinkerPush(type);
                break;
            case CMD_LINK_REFUSE:
                // A refusal from a busy anchor, a failed lookup or a closed dialog all reach the
                // same callback.
                linkRequested = false;
                view.onLinkMicRefused();
                break;
            case CMD_LINK_READY:
                // linkReady from anyone but the accepted linker is ignored.
                if (linkMicOn && sender.equals(linkerId)) {
                    linkerPlayUrl = json.optString("playUrl");
                    view.onLinkConnected(sender, type);
                    JSONObject joined = command(CMD_LINK_JOINED);
                    put(joined, "uid", sender);
                    put(joined, "type", type);
                    sendToRoom(joined);
                }
                break;
            case CMD_LINK_STOP:
                // A linkStop that arrives with no link running is ignored.
                if (linkMicOn) {
                    // The anchor tells the rest of the room that the linker left.
                    if (pushView != null) {
                        JSONObject left = command(CMD_LINK_LEFT);
                        put(left, "uid", sender);
                        put(left, "type", linkType);
                        sendToRoom(left);
                    }
                    endLinkMic();
                }
                break;
            case CMD_LINK_JOINED:
                // An audio link only updates the list; for video, everyone but the linker itself
                // is asked to replay the stream.
                if (type == 1) {
                    view.onAudioLinkJoined(json.optString("uid"));
                } else if (!json.optString("uid").equals(App.currentUser.uid)) {
                    view.onLinkPlayRequest(json.optString("uid"), type);
                }
                break;
            case CMD_LINK_LEFT:
                // Only audio leaves reach the screen; a video leave triggers nothing here.
                if (type == 1) {
                    view.onAudioLinkLeft(json.optString("uid"));
                }
                break;
            case CMD_PK_REQUEST:
                // A model that fails to parse drops the request without any reply.
                RequestPKModel requestModel = JsonUtil.getInstance().fromJson(json.optString("model"), RequestPKModel.class);
                if (requestModel != null) {
                    view.onPkRequested(requestModel);
                }
                break;
            case CMD_PK_RESPONSE:
                ResponsePKModel responseModel = JsonUtil.getInstance().fromJson(json.optString("model"), ResponsePKModel.class);
                // Any status other than "1", or an unreadable model, counts as a refusal.
                if (PK_ACCEPT.equals(json.optString("status")) && responseModel != null) {
                    pkUserId = sender;
                    pkPlayUrl = responseModel.getAccelerateUrl();
                    view.onPkStatusChanged("对方接受了你的PK邀请", true, sender);
                    view.startPk(responseModel.getRid(), sender, "1");
                } else {
                    view.onPkRejected(sender, "对方拒绝了你的PK邀请");
                }
                break;
            case CMD_PK_STOP:
                // A stop from the current opponent ends the PK; from anyone else it only closes
                // that sender's open request.
                if (sender.equals(pkUserId)) {
                    // endPk is called directly instead of stopPk, so no pkStop is sent back to the
                    // opponent.
                    pkUserId = null;
                    endPk();
                    view.showMessageToast("PK已结束");
                } else {
                    view.onPkClosed(sender);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every outgoing command starts here, so the receiver's cmd check always finds the key.
     */
    private JSONObject command(String cmd) {
        JSONObject json = new JSONObject();
        put(json, "cmd", cmd);
        return json;
    }

    /**
     * JSONObject.put throws a checked exception, for example on a NaN number; it is only logged
     * and the key is then missing.
     */
    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void sendC2C(String peer, JSONObject json) {
        send(TIMConversationType.C2C, peer, json);
    }

    private void sendToRoom(JSONObject json) {
        // Without a joined room, broadcasts are dropped silently.
        if (roomGroupId != null) {
            send(TIMConversationType.Group, roomGroupId, json);
        }
    }

    private void send(TIMConversationType type, String peer, JSONObject json) {
        // An empty or null peer, such as hostId before any accept, sends nothing.
        if (TextUtils.isEmpty(peer)) {
            return;
        }
        TIMMessage msg = new TIMMessage();
        TIMCustomElem elem = new TIMCustomElem();
        try {
            // The receiver decodes with UTF-8 as well, in onNewMessages.
            elem.setData(json.toString().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return;
        }
        msg.addElement(elem);
        TIMManager.getInstance().getConversation(type, peer).sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                // Failures are only logged; no command is retried and no state is rolled back.
                DebugLogs.logDebug("room command failed, code:" + code + ",msg:" + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }
}
