/*
 * Runs a voice chat room screen: an IM group carries chat text, gifts and numbered room commands,
 * an RTC channel carries the audio, and HTTP calls keep the server's member list, mic seats and
 * room state in step. onCreateView binds the views, starts the member refresh timer, creates the
 * RTC engine and then creates (owner) or joins (guest) the IM group; a successful join calls
 * joinRtcChannel and asks for room info, and that reply drives the rest of setup. RTC callbacks,
 * network replies, socket pushes and timer ticks are turned into handler messages, so doHandler
 * does the view work in one place. Mic seats live in micList, numbered 1 to 8, and are changed
 * both by local actions and by the custom commands handled in onCustomMessage, each of which
 * redraws the matching seat views. onDestroyView leaves the channel and group and releases
 * listeners, queues, child fragments and the engine.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.adapter.ChatMsgAdapter;
import com.calrovel.live.adapter.GridViewAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.SVGAplayer;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.ChatRoomMdoel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GoMicModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonListResult;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.ChatAnimationFactory;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.NetWorkGlideImageGetter;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.NewSceneAnimation;
import com.calrovel.live.view.RichText;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import io.agora.rtc.Constants;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as listener for the chat room manager, the user info dialog, the gift panel and the chat
 * list adapter, so most entry points are callbacks rather than direct calls. Owner checks are done
 * by comparing a uid with roomId (App.currentUser.uid.equals(roomId)), and the RTC offline handler
 * compares roomId with a channel uid in the same way, so the code treats a room id as its owner's
 * uid.
 */
public class OnlineChatRoomFragment extends BaseFragment implements TCChatRoomMgr.SystemMessageListener
        , TCChatRoomMgr.TCChatRoomListener, DialogChatterInfoFragment.ChatterInfoListener
        , IChatRoomGiftViewFragment, AdapterCallBack {
    /**
     * Static, so every instance shares one Rect; the layout listener overwrites it with the
     * window's visible area on each layout pass, so its contents only describe the latest pass.
     */
    public static Rect visibleFrame = new Rect();
    /**
     * Read from the room model in onCreate; it decides the follow and go-mic button visibility and
     * the RTC role chosen at join time, while most later owner checks compare uid with roomId
     * instead.
     */
    private boolean isHost;
    /**
     * Room model taken from the arguments in onCreate; stays null when the bundle or the logged-in
     * user is missing.
     */
    private ChatRoomMdoel chatRoom;
    private String roomId;
    private String roomNickname;
    private String selfUid;
    private String roomTitle;
    private List<GoMicModel> micList;
    private long messageCount;
    private ChatMsgAdapter chatAdapter;
    private ArrayList<MamberModel> memberList;
    private ArrayList<ChatLineModel> chatLines;
    /**
     * appendChatLine drops any incoming line whose userId equals this value.
     */
    private String lastSenderUid = "";
    /**
     * targetUid, targetNickname and targetExtra address the next chat message; the edit and
     * whisper buttons and onAtUser/onWhisper set them, and sendChatMessage puts them into every
     * 260 command.
     */
    private String targetUid;
    private String targetNickname;
    private String targetExtra;
    /**
     * Flipped by the btnChatMicMult button and passed to setAllRemoteMuted; setMicMuted also reads
     * it to pick mode 2 when unmuting the local stream.
     */
    private boolean localMuted;
    /**
     * Flipped by the btnChatMicState button and passed to setMicMuted; closeMic sets it to true
     * for the current user and the kick dialog's confirm resets it to false.
     */
    private boolean remoteMuted;
    private boolean danmuShown = false;
    private RtcEngine rtcEngine;
    /**
     * Handler codes posted by the layout listener; doHandler resizes the root view and swaps the
     * edit bar and footer for each.
     */
    private final int keyboardShowCode = 111, keyboardHideCode = 222;
    /**
     * Set only by the keyboard handler cases; the layout listener posts a hide only while this is
     * true, so repeated non-keyboard layout changes do not send repeated hides.
     */
    private boolean keyboardVisible = false;
    private FragmentManager fragmentManager;
    private boolean privateChat = false;
    /**
     * 0 sends a room message and 4 a whisper; sendChatMessage handles only these two, and the send
     * button blocks mode 4 for vip_level below 1.
     */
    private int chatMode = 0;
    /**
     * Passed as the message type inside the 260 command: "0" for room messages and "1" for
     * whispers.
     */
    private String msgType;
    /**
     * Makes the follow announcement (local system line plus 266 command) happen at most once per
     * fragment, even if the follow request succeeds again.
     */
    private boolean followNotified = false;
    /**
     * Own gifts whose multiple is at least 500, waiting for the grand win animation; the head is
     * the one playing and the frame-1000 callback removes it. onDestroyView sets the list to null,
     * which that callback checks.
     */
    private ArrayList<GiftAnimationModel> giftQueue = new ArrayList<>();
    private NewSceneAnimation sceneAnimation;
    private ShowbiggrabWebFragment bigGrabFragment;
    private Vibrator vibrator;
    private ChatAnimationFactory animationFactory;
    private EntenModel roomInfo;
    private SVGAplayer svgaPlayer;
    /**
     * Member list refresh timer; its task runs on the Timer's own thread, and startRefreshTimer
     * and onDestroyView cancel it before replacing or dropping it.
     */
    private Timer refreshTimer;
    /**
     * Counts failed group joins for this room; reset to 0 on success and limits onJoinGroupResult
     * to one automatic retry.
     */
    private int retryCount;
    /**
     * Vibrator pattern of alternating wait and vibrate durations in milliseconds, played once
     * (repeat index -1) by showMultiplier and cancelled when the grand animation reaches frame
     * 1000.
     */
    long[] vibratePattern = {100, 10, 100, 1000};
    /**
     * Member refresh period in milliseconds, 20000 by default; the 4444 handler case rewrites it
     * from the reply, but the Timer reads it only when startRefreshTimer schedules the task.
     */
    private long refreshInterval = 20000;
    /**
     * Seat state sent with the 285 command and drawn by setMicStateIcon: 1 hides the state icon, 2
     * shows the mute icon, 3 shows the closed-mic icon.
     */
    private int micMode = 1;
    //处理重连问题
    private String reconnectMessage = "";
    // 是否是代理用户
    private boolean isMyAgent = false;
    /**
     * Set when any 280 command arrives or a 291 refusal for this user arrives; the 131313 request
     * timeout refreshes the seat list only while it is still false.
     */
    private boolean micBusy = false;
    /**
     * Owner side: true while a mic request dialog is open and cleared by either dialog button, so
     * the 141414 timeout only acts on a request nobody answered.
     */
    private boolean micRequestPending = false;
    /**
     * Milliseconds before the requester's 131313 timeout and the owner's 141414 auto-refusal fire;
     * both use 30000.
     */
    private int micRequestTimeout = 30000;
    /**
     * The owner's current request dialog; a new 279 request dismisses the previous one before
     * replacing it, and the 141414 timeout dismisses it.
     */
    private CommDialog micRequestDialog;
    /**
     * RTC engine callbacks; the ones that change views or seat state only post handler messages,
     * each guarded against a null handler, so the work happens in doHandler.
     */
    final IRtcEngineEventHandler rtcHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onJoinChannelSuccess(channel, uid, elapsed);
            // Seats are reloaded from the server once audio has joined, so the seat views match
            // the room the user has just entered.
            refreshMicList();
            DebugLogs.logDebug("rtcEngineEventHandler-onJoinChannelSuccess-" + channel + "--/"
                    + "--uid--" + uid + "--/-elapsed-" + elapsed);
        }

        @Override
        public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
            super.onRejoinChannelSuccess(channel, uid, elapsed);
            // Same reload after the engine rejoins a channel following a drop, since seats may
            // have changed meanwhile.
            refreshMicList();
            DebugLogs.logDebug("rtcEngineEventHandler-onRejoinChannelSuccess-" + channel + "--/"
                    + "--uid--" + uid + "--/-elapsed-" + elapsed);
        }

        @Override
        public void onWarning(int warn) {
            super.onWarning(warn);
            DebugLogs.logDebug("rtcEngineEventHandler-onWarning-" + warn);
        }

        @Override
        public void onError(int i) {
            super.onError(i);
            DebugLogs.logDebug("rtcEngineEventHandler--onError--" + i);
            if (handler != null) {
                // The error code travels as the message object; the 121212 case shows a toast for
                // codes 3 and 17 and ignores the rest.
                handler.obtainMessage(121212, i).sendToTarget();
            }
        }

        @Override
        public void onApiCallExecuted(int error, String api, String result) {
            super.onApiCallExecuted(error, api, result);
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            super.onLeaveChannel(stats);
        }

        @Override
        public void onUserJoined(int uid, int elapsed) {
            super.onUserJoined(uid, elapsed);
            DebugLogs.logDebug("rtcEngineEventHandler--onUserJoined---" + uid);
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            super.onUserOffline(uid, reason);
            DebugLogs.logDebug("rtcEngineEventHandler--onUserOffline---" + uid);
            // Only reason 1 is acted on. If the uid that left matches roomId the owner's audio is
            // gone and 9999 asks the user to leave; otherwise, if that uid holds a seat, 101010
            // clears the seat.
            if (handler != null
                    && reason == 1) {
                if (roomId.equals(String.valueOf(uid))) {
                    // Cleared before posting 9999, because that case shows its room-closed dialog
                    // only while closingRoom is false.
                    closingRoom = false;
                    handler.obtainMessage(9999, uid).sendToTarget();
                } else if (isOnMic(String.valueOf(uid))) {
                    handler.obtainMessage(101010, uid).sendToTarget();
                }
            }
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            super.onUserMuteAudio(uid, muted);
            DebugLogs.logDebug("rtcEngineEventHandler--onUserMuteAudio---" + uid + "--/--muted-" + muted);
        }

        @Override
        public void onConnectionInterrupted() {
            super.onConnectionInterrupted();
            DebugLogs.logDebug("rtcEngineEventHandler--onConnectionInterrupted---" + "uid---");
        }

        @Override
        public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {
            super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate);
            DebugLogs.logDebug("rtcEngineEventHandler--onRemoteAudioTransportStats---"
                    + "uid---" + uid + "--/--Thread-" + Thread.currentThread().getId());
            if (handler != null) {
                handler.obtainMessage(6666, uid).sendToTarget();
            }
        }

        @Override
        public void onUserMuteVideo(int uid, boolean muted) {
            super.onUserMuteVideo(uid, muted);
            DebugLogs.logDebug("rtcEngineEventHandler--onUserMuteVideo---"
                    + "uid---" + uid + "--/--Thread-" + Thread.currentThread().getId());
        }

        @Override
        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
            super.onAudioVolumeIndication(speakers, totalVolume);
            // Each report lists speakers with a volume; above 60 posts 7777 to start that
            // speaker's talking animation, anything else posts 8888 to stop it. Example: volumes
            // 75 and 20 give one start and one stop. Reports come at the interval set by
            // enableAudioVolumeIndication in joinRtcChannel.
            for (int i = 0; i < speakers.length; i++) {
                if (speakers[i].volume > 60) {
                    int uid = speakers[i].uid;
                    if (handler != null) {
                        handler.obtainMessage(7777, uid).sendToTarget();
                    }
                } else {
                    int uid = speakers[i].uid;
                    if (handler != null) {
                        handler.obtainMessage(8888, uid).sendToTarget();
                    }
                }
            }
        }

        @Override
        public void onLastmileQuality(int quality) {
            super.onLastmileQuality(quality);
        }
    };
    //是否在麦序上
    private boolean onMic = false;
    /**
     * Visible height seen on the previous layout pass; 0 until the first pass, which only records
     * a baseline.
     */
    private int previousVisibleHeight;
    // 监听键盘的弹起和收起
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rlMicSkin != null) {
                // rlMicSkin is null after ButterKnife unbinds, so the null check keeps late layout
                // passes from touching a released view.
                rlMicSkin.getWindowVisibleDisplayFrame(visibleFrame);
                int rootHeight = rlMicSkin.getRootView().getHeight();
                int visibleHeight = visibleFrame.height();
                // Keyboard height is the root view height minus the bottom of the visible frame;
                // root 2000 with bottom 1200 gives 800.
                int keyboardHeight = rootHeight - visibleFrame.bottom;
                // The first pass only stores the baseline, so the initial layout is never taken
                // for a keyboard change.
                if (previousVisibleHeight == 0) {
                    previousVisibleHeight = visibleHeight;
                    return;
                }
                // Layout passes that do not change the visible height are ignored, so unrelated
                // relayouts do not post handler messages.
                if (previousVisibleHeight == visibleHeight) {
                    return;
                }
                previousVisibleHeight = visibleHeight;
                // A covered part larger than a fifth of the root counts as the keyboard: 800
                // against a 2000 root exceeds 400 and posts keyboardShowCode with 800; a small
                // change such as 100 only posts a hide, and only while the keyboard is marked
                // visible.
                if (keyboardHeight > rootHeight / 5) {
                    getHandler().obtainMessage(keyboardShowCode, keyboardHeight).sendToTarget();
                } else if (keyboardVisible) {
                    getHandler().obtainMessage(keyboardHideCode).sendToTarget();
                }
            }
        }
    };
    /**
     * Read by the 9999 handler case to suppress the room-closed dialog; the close button sets it
     * and the RTC offline callback clears it.
     */
    private boolean closingRoom = false;

    /**
     * Fragments need a public no-argument constructor so Android can recreate them; arguments come
     * through newInstance instead.
     */
    public OnlineChatRoomFragment() {
    }

    /**
     * All views below are bound by ButterKnife in onCreateView and released by unbinder.unbind in
     * onDestroyView, which is why callbacks that can fire late check views for null.
     */
    @BindView(R.id.BigGiftView)
    RelativeLayout BigGiftView;
    @BindView(R.id.BigGif_head)
    ImageView BigGifHead;
    @BindView(R.id.BigGif_iconVip)
    ImageView BigGifIconVip;
    @BindView(R.id.BigGif_iconVVip)
    ImageView BigGifIconVVip;
    @BindView(R.id.BigGif_userId)
    TextView BigGifUserId;
    @BindView(R.id.BigGif_content)
    TextView BigGifContent;
    @BindView(R.id.BigGif_bg)
    ImageView BigGifBg;
    @BindView(R.id.BigGift)
    SVGAImageView BigGift;
    @BindView(R.id.edit_chat_room)
    EditText edit;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.svgaBigGiftImageView)
    SVGAImageView svgaBigGiftImageView;
    @BindView(R.id.editLayout)
    LinearLayout editLayout;
    //底部栏
    @BindView(R.id.footerBarChatRoom)
    LinearLayout footerBarChatRoom;
    @BindView(R.id.grid_online_chatroom)
    RecyclerView gridOnlineChatroom;
    @BindView(R.id.tv_online_num)
    TextView tvOnlineNum;
    /**
     * Seat N uses ivMicPlaceN, tvMicNameN, ivTalkingAnimN and ivMicStateN; the switch statements
     * in the seat methods map seat numbers 1 to 8 onto these fields.
     */
    @BindView(R.id.iv_mic_place1)
    ImageView ivMicPlace1;
    @BindView(R.id.tv_mic_name1)
    TextView tvMicName1;
    @BindView(R.id.iv_talking_anim1)
    ImageView ivTalkingAnim1;
    @BindView(R.id.ChatRoomLine)
    ListView ChatRoomLine;
    @BindView(R.id.layoutDanmu)
    LinearLayout layoutDanmu;

    @BindView(R.id.iv_mic_state1)
    ImageView ivMicState1;

    @BindView(R.id.ChatUserName)
    MarqueTextView ChatUserName;
    @BindView(R.id.ChatHeadImg)
    ImageView ChatHeadImg;
    @BindView(R.id.ChatNum)
    TextView ChatNum;
    @BindView(R.id.strJiang)
    TextView strJiang;
    @BindView(R.id.strJiangS)
    TextView strJiangS;
    @BindView(R.id.ll_beishu)
    LinearLayout llBeishu;
    @BindView(R.id.ll_beishu_s)
    LinearLayout llBeishuS;
    @BindView(R.id.ll_gift_num)
    LinearLayout llGiftNum;
    @BindView(R.id.ll_gift_num_s)
    LinearLayout llGiftNumS;
    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.img_gift_s)
    ImageView imgGiftS;
    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.icon2_s)
    ImageView icon2S;
    @BindView(R.id.gif_img_head)
    ImageView gifImgHead;
    @BindView(R.id.gif_img_head_s)
    ImageView gifImgHeadS;
    @BindView(R.id.gift_info)
    RelativeLayout giftInfo;
    @BindView(R.id.gift_info_s)
    RelativeLayout giftInfoS;
    @BindView(R.id.ly_gift_view)
    RelativeLayout lyGiftView;
    @BindView(R.id.ly_gift_view_s)
    RelativeLayout lyGiftViewS;
    @BindView(R.id.icon_title2)
    ImageView iconTitle2;
    @BindView(R.id.icon_title2_s)
    ImageView iconTitle2S;
    @BindView(R.id.giftPic)
    ImageView giftPic;
    @BindView(R.id.txt_gift_name)
    MarqueTextView txtGiftName;
    @BindView(R.id.txt_gift_name_s)
    MarqueTextView txtGiftNameS;
    @BindView(R.id.txt_from_user)
    MarqueTextView txtFromUser;
    @BindView(R.id.txt_from_user_s)
    MarqueTextView txtFromUserS;
    @BindView(R.id.iv_multi)
    ImageView ivMulti;
    @BindView(R.id.iv_multi_s)
    ImageView ivMultiS;
    @BindView(R.id.gif_img_win)
    ImageView gifImgWin;
    @BindView(R.id.gif_img_win_s)
    ImageView gifImgWinS;
    @BindView(R.id.gif_img_win_bg1)
    ImageView gifImgWinBg1;
    @BindView(R.id.gif_img_win_bg2)
    ImageView gifImgWinBg2;
    @BindView(R.id.gif_img_win_s_bg1)
    ImageView gifImgWinSBg1;
    @BindView(R.id.gif_img_win_s_bg2)
    ImageView gifImgWinSBg2;

    @BindView(R.id.grandView1)
    RelativeLayout grandView;
    @BindView(R.id.ll_grand_prix_beishu1)
    LinearLayout llMyselfWin;
    @BindView(R.id.iv_mic_place5)
    ImageView ivMicPlace5;
    @BindView(R.id.iv_mic_place6)
    ImageView ivMicPlace6;
    @BindView(R.id.hander)
    ImageView hander;
    @BindView(R.id.iv_mic_place3)
    ImageView ivMicPlace3;
    @BindView(R.id.iv_mic_place2)
    ImageView ivMicPlace2;
    @BindView(R.id.layout_head_hat)
    RelativeLayout layoutHeadHat;
    @BindView(R.id.iv_mic_place4)
    ImageView ivMicPlace4;
    @BindView(R.id.tv_mic_name2)
    TextView tvMicName2;
    @BindView(R.id.iv_talking_anim2)
    ImageView ivTalkingAnim2;
    @BindView(R.id.iv_mic_state2)
    ImageView ivMicState2;
    @BindView(R.id.iv_mic_state3)
    ImageView ivMicState3;
    @BindView(R.id.iv_mic_state4)
    ImageView ivMicState4;
    @BindView(R.id.tv_mic_name3)
    TextView tvMicName3;
    @BindView(R.id.iv_talking_anim3)
    ImageView ivTalkingAnim3;
    @BindView(R.id.iv_mic_state5)
    ImageView ivMicState5;
    @BindView(R.id.iv_mic_state6)
    ImageView ivMicState6;
    @BindView(R.id.tv_mic_name4)
    TextView tvMicName4;
    @BindView(R.id.iv_talking_anim4)
    ImageView ivTalkingAnim4;
    @BindView(R.id.iv_mic_place7)
    ImageView ivMicPlace7;
    @BindView(R.id.iv_mic_place8)
    ImageView ivMicPlace8;
    @BindView(R.id.tv_mic_name5)
    TextView tvMicName5;
    @BindView(R.id.iv_talking_anim5)
    ImageView ivTalkingAnim5;
    @BindView(R.id.iv_mic_state7)
    ImageView ivMicState7;
    @BindView(R.id.iv_mic_state8)
    ImageView ivMicState8;
    @BindView(R.id.tv_mic_name6)
    TextView tvMicName6;
    @BindView(R.id.iv_talking_anim6)
    ImageView ivTalkingAnim6;
    @BindView(R.id.tv_mic_name7)
    TextView tvMicName7;
    @BindView(R.id.iv_talking_anim7)
    ImageView ivTalkingAnim7;
    @BindView(R.id.tv_mic_name8)
    TextView tvMicName8;
    @BindView(R.id.iv_talking_anim8)
    ImageView ivTalkingAnim8;

    @BindView(R.id.btnDanmu)
    TextView btnDanmu;
    @BindView(R.id.btnWorld)
    TextView btnWorld;
    @BindView(R.id.btnProtal)
    TextView btnProtal;
    @BindView(R.id.btnChatMicSkin)
    ImageView btnChatMicSkin;
    @BindView(R.id.btnChatMicMult)
    ImageView btnChatMicMult;
    @BindView(R.id.btnChatMicState)
    ImageView btnChatMicState;
    @BindView(R.id.btnChatMicGift)
    ImageView btnChatMicGift;
    @BindView(R.id.btnRoom)
    TextView btnRoom;
    @BindView(R.id.btnEditChat)
    TextView btnEditChat;
    @BindView(R.id.btnMessageChat)
    ImageView btnMessageChat;
    @BindView(R.id.btnChatFollow)
    Button btnChatFollow;
    @BindView(R.id.liveChatTime)
    Chronometer liveChatTime;
    @BindView(R.id.ivCloseChatroom)
    ImageView ivCloseChatroom;
    @BindView(R.id.linearLayout7)
    LinearLayout linearLayout7;
    @BindView(R.id.ivStarIconChat)
    ImageView ivStarIconChat;
    //特权标签
    @BindView(R.id.iconVVipChat)
    ImageView iconVVipChat;
    @BindView(R.id.iv_go_mic)
    ImageView ivGoMic;
    @BindView(R.id.icon_official_chat)
    ImageView iconOfficialChat;

    @BindView(R.id.iv_chat_anchor_anim)
    ImageView ivChatAnchorAnim;
    @BindView(R.id.iv_chat_anchor_img)
    ImageView ivChatAnchorImg;
    @BindView(R.id.iv_chat_room_owner_icon)
    ImageView ivChatRoomOwnerIcon;
    @BindView(R.id.tv_chat_room_owner_name)
    TextView tvChatRoomOwnerName;
    @BindView(R.id.btnChatSend)
    TextView btnChatSend;
    @BindView(R.id.ll_owner_info)
    LinearLayout llOwnerInfo;
    @BindView(R.id.tv_chat_topic)
    MarqueTextView tvChatTopic;
    @BindView(R.id.rl_mic_skin)
    RelativeLayout rlMicSkin;
    @BindView(R.id.numText_s)
    LinearLayout numTextS;
    @BindView(R.id.numText)
    LinearLayout numText;
    @BindView(R.id.chat_handImg_bg)
    ImageView chatHandImgBg;
    /**
     * Root of the room layout; the keyboard cases replace its layout params to shrink it above the
     * keyboard and restore full screen size afterwards.
     */
    @BindView(R.id.layoutFoot)
    RelativeLayout chatroomRootView;
    @BindView(R.id.rl_chat_room_line)
    RelativeLayout rlChatRoomLine;
    private Unbinder unbinder;

    private GridViewAdapter1 adapter;
    private List<GoMicModel> micListCopy;
    /**
     * Gift panel child fragment placed in contentFrame; null until initGiftFragment and again
     * after onDestroyView, and openGiftDialog and onSendGift do nothing while it is null.
     */
    private ChatRoomGiftViewFragment giftViewFragment;
    /**
     * Records whether the member list being posted came from the socket or from HTTP;
     * handleOnlineList sets it just before posting 4444, and that case uses it to choose
     * refreshInterval.
     */
    private boolean fromSocket;

    /**
     * 创建fragment对象
     */
    public static OnlineChatRoomFragment newInstance(Bundle bundle) {
        // Wraps the caller's bundle under "fragmentBundle"; onCreate expects that inner bundle to
        // hold the room model under "fragmentType".
        OnlineChatRoomFragment onLineCheatRoomFragment = new OnlineChatRoomFragment();
        Bundle args = new Bundle();
        args.putBundle("fragmentBundle", bundle);
        onLineCheatRoomFragment.setArguments(args);
        return onLineCheatRoomFragment;
    }

    /**
     * Public route into confirmExit, so an owner gets the close dialog and a guest leaves at once,
     * the same as the close button.
     */
    public void requestExit() {
        confirmExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while the room is open; the flag is set on the hosting activity's
        // window.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Bundle bundle = getArguments().getBundle("fragmentBundle");
        // Without the inner bundle or a logged-in user, every room field keeps its default null
        // value.
        if (bundle == null || App.currentUser == null) {
            return;
        }
        chatRoom = (ChatRoomMdoel) bundle.getSerializable("fragmentType");
        roomId = chatRoom.getId();
        roomNickname = chatRoom.getNickname();
        roomTitle = chatRoom.getTitle();
        // selfUid is used by the guest exit paths as the uid passed to leaveChannel.
        selfUid = App.currentUser.uid;
        isHost = chatRoom.isHost();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: views are bound first, initChatViews creates micList, chatLines and
        // the gift fragment, initMemberList creates memberList, and the RTC engine must exist
        // before enterChatRoom because a successful group join calls joinRtcChannel.
        View view = inflater.inflate(R.layout.fragment_online_chatroom, container, false);
        unbinder = ButterKnife.bind(this, view);
        initChatViews(view);
        initMemberList();
        initRtcEngine();
        enterChatRoom();
        initClickListeners();
        // Registered last so the first layout pass, which only stores the baseline height, happens
        // after the views are ready.
        rlMicSkin.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return view;
    }

    private void initMemberList() {
        // Builds the horizontal member strip; memberList is the adapter's backing list, so later
        // clear and addAll calls followed by notifyDataSetChanged update the strip in place.
        liveChatTime.setVisibility(View.GONE);
        memberList = new ArrayList<>();
        micListCopy = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridOnlineChatroom.setLayoutManager(layoutManager);
        adapter = new GridViewAdapter1(getContext(), R.layout.item_member_list, memberList);
        gridOnlineChatroom.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 点击查找个人信息
                String identity = memberList.get(position).getUid();
                // Member clicks open the info dialog without a seat position (false, 0); seat
                // clicks go through clickMicPlace, which passes the seat number.
                showChatterInfoDialog(identity, roomId, false, 0);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    private void initChatViews(View view) {
        if (App.currentUser != null && App.currentUser.uid != null) {
            // The owner cannot follow the room or request a seat, so those buttons are hidden; for
            // guests they show only when a logged-in user with a uid exists.
            if (isHost) {
                btnChatFollow.setVisibility(View.GONE);
                ivGoMic.setVisibility(View.GONE);
            } else {
                btnChatFollow.setVisibility(View.VISIBLE);
                ivGoMic.setVisibility(View.VISIBLE);
            }
        }
        //开启在线人数的定时器
        startRefreshTimer();
        // 初始化聊天间控件
        if (chatRoom != null) {
            ChatUserName.setText(chatRoom.getNickname());
            GlideHelper.loadImage(ChatHeadImg, chatRoom.getCover());
            ChatNum.setText("ID:" + chatRoom.getId());
            GlideHelper.loadImage(ivChatAnchorImg, chatRoom.getCover());
            tvChatRoomOwnerName.setText(chatRoom.getNickname());
            tvChatTopic.setText(chatRoom.getTitle());
        }
        // 礼物效果
        initGiftFragment();
        sceneAnimation = new NewSceneAnimation();
        animationFactory = new ChatAnimationFactory(getContext(), false);
        // The animation factory receives both gift banner view sets, the _s views and the plain
        // ones, and plays the gifts passed to enqueue on them.
        animationFactory.bindSecondGiftViews(lyGiftViewS, iconTitle2S, icon2S, txtFromUserS, txtGiftNameS, ivMultiS, llGiftNumS, strJiangS
                , imgGiftS, gifImgHeadS, giftInfoS, llBeishuS, gifImgWinS, gifImgWinSBg1, gifImgWinSBg2);
        animationFactory.bindFirstGiftViews(lyGiftView, iconTitle2, icon2, txtFromUser, txtGiftName, ivMulti, llGiftNum
                , strJiang, imgGift, gifImgHead, giftInfo, llBeishu, gifImgWin, gifImgWinBg1, gifImgWinBg2);

        // Registering here routes onCustomMessage, onJoinGroupResult, onConnectionChanged and the
        // other room callbacks to this fragment; onDestroyView releases the manager.
        TCChatRoomMgr.getInstance().setChatRoomListener((TCChatRoomMgr.TCChatRoomListener) this);
        micList = new ArrayList<>();
        chatLines = new ArrayList<>();
        chatAdapter = new ChatMsgAdapter(getContext(), R.layout.item_chat_line, chatLines, this);
        ChatRoomLine.setAdapter(chatAdapter);
        // Each entry of App.logPaths is replayed as a local system line with action 10 when the
        // chat list is created.
        for (int i = 0; i < App.logPaths.size(); i++) {
            addSystemMessage(10, App.logPaths.get(i));
        }
    }

    /**
     * Owner path of enterChatRoom: creates the IM group named by roomId with the current uid as
     * owner.
     */
    private void sendRoomEvent(String roomId, String uid) {
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        // 房主创建聊天室
        if (App.currentUser != null && App.currentUser.uid != null) {
            TCChatRoomMgr.getInstance().createChatGroup(roomId, App.currentUser.uid);
        }
    }


    private void initClickListeners() {
        // fragmentManager is assigned here and showChatterInfoDialog shows its dialogs with it, so
        // info dialogs work only after this method has run.
        fragmentManager = getFragmentManager();
        // Every button and seat sends its click to onClick, which switches on the view id.
        ivCloseChatroom.setOnClickListener(this);
        btnEditChat.setOnClickListener(this);
        btnMessageChat.setOnClickListener(this);
        btnChatMicSkin.setOnClickListener(this);
        btnChatMicMult.setOnClickListener(this);
        btnChatMicState.setOnClickListener(this);
        btnChatMicGift.setOnClickListener(this);
        ivGoMic.setOnClickListener(this);
        ChatHeadImg.setOnClickListener(this);
        btnChatFollow.setOnClickListener(this);
        ivChatAnchorImg.setOnClickListener(this);
        btnChatSend.setOnClickListener(this);

        ivMicPlace1.setOnClickListener(this);
        ivMicPlace2.setOnClickListener(this);
        ivMicPlace3.setOnClickListener(this);
        ivMicPlace4.setOnClickListener(this);
        ivMicPlace5.setOnClickListener(this);
        ivMicPlace6.setOnClickListener(this);
        ivMicPlace7.setOnClickListener(this);
        ivMicPlace8.setOnClickListener(this);
    }


    /**
     * The engine is created once, with the app id from resources and rtcHandler for callbacks; if
     * creation throws, rtcEngine stays null and joinChannel and leaveChannel skip their calls.
     */
    private void initRtcEngine() {
        if (rtcEngine == null) {
            try {
                rtcEngine = RtcEngine.create(getContext(), getString(R.string.agora_app_id), rtcHandler);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void joinRtcChannel() {
        // In the live broadcasting profile broadcasters send audio and the audience only listens,
        // so seat changes later switch the role with setClientRole instead of rejoining.
        rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING);
        // Volume reports every 1000 ms with smoothing 3 feed onAudioVolumeIndication, which drives
        // the talking animations.
        rtcEngine.enableAudioVolumeIndication(1000, 3);
        rtcEngine.setAudioProfile(Constants.AUDIO_PROFILE_DEFAULT, Constants.AUDIO_SCENARIO_DEFAULT);
        if (isHost) {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
        } else {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
        }
        // The RTC uid is the user's uid parsed as an int, so Integer.parseInt throws for a uid
        // that is not a decimal number.
        joinChannel(roomId, Integer.parseInt(App.currentUser.uid));
    }

    private void joinChannel(final String roomId, int uid) {
        if (rtcEngine != null) {
            // Joins with a null token, the room id as channel name, empty optional info and the
            // given numeric uid.
            rtcEngine.joinChannel(null, roomId, "", uid);
        }
    }

    private void leaveChannel(String roomId, int uid) {
        if (rtcEngine != null) {
            rtcEngine.leaveChannel();
        }
    }


    /**
     * Mutes or unmutes this user's outgoing audio, then recomputes micMode, redraws the user's own
     * seat icon and broadcasts 285 so others redraw it. Example: muted true gives 3; muted false
     * gives 2 when localMuted is true and 1 otherwise.
     */
    private void setMicMuted(boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteLocalAudioStream(muted);
            // getMicIndex returns 0 when the user holds no seat; setMicStateIcon then changes no
            // view but still posts the status to the server.
            int micNum = getMicIndex(App.currentUser.uid);
            if (muted) {
                micMode = 3;
            } else {
                if (localMuted) {
                    micMode = 2;
                } else {
                    micMode = 1;
                }

            }
            setMicStateIcon(micNum, micMode);

            try {
                JSONObject object = new JSONObject();
                object.put("micnum", micNum);
                object.put("type", micMode);
                TCChatRoomMgr.getInstance().sendCustomCommand(285, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mutes or unmutes all incoming audio and mirrors setMicMuted: muted true gives mode 2; muted
     * false gives 3 when remoteMuted is true and 1 otherwise. The result is drawn on the user's
     * seat and broadcast with command 285.
     */
    private void setAllRemoteMuted(boolean muted) {
        if (rtcEngine != null) {
            rtcEngine.muteAllRemoteAudioStreams(muted);
            int micNum = getMicIndex(App.currentUser.uid);
            if (muted) {
                micMode = 2;
            } else {
                if (remoteMuted) {
                    micMode = 3;
                } else {
                    micMode = 1;
                }

            }
            setMicStateIcon(micNum, micMode);
            try {
                JSONObject object = new JSONObject();
                object.put("micnum", micNum);
                object.put("type", micMode);
                TCChatRoomMgr.getInstance().sendCustomCommand(285, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the 1-based seat number holding uid, or 0 when none does; with seats [A, B, C], uid
     * B gives 2.
     */
    private int getMicIndex(String uid) {
        if (micList != null) {
            for (int i = 0; i < micList.size(); i++) {
                if (uid.equals(micList.get(i).getMicId())) {
                    return i + 1;
                }
            }
        }
        return 0;
    }

    /**
     * 销毁rtc资源
     */
    private void destroyRtcEngine() {
        // Calls the static RtcEngine.destroy on a new thread once an engine exists, after the
        // channel has been left in onDestroyView.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (rtcEngine != null) {
                    RtcEngine.destroy();
                }
            }
        }).start();

    }

    private void enterChatRoom() {
        if (App.currentUser == null || App.currentUser.uid == null) return;
        // The owner creates the group and a guest joins it; both paths end in onJoinGroupResult,
        // the owner's through onSendError with code 0, which calls joinGroup.
        if (isHost) {
            sendRoomEvent(roomId, App.currentUser.uid);
        } else {
            TCChatRoomMgr.getInstance().joinGroup(roomId);
        }
    }

    /**
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ivCloseChatroom:
                // Marks the exit as started from the close button before confirmExit runs.
                closingRoom = true;
                confirmExit();
                break;
            case R.id.btnEditChat:
                // Starts a room message addressed to the room owner: clears the edit text, hides
                // the footer and opens the keyboard, and the keyboard case then shows the edit
                // bar.
                privateChat = true;
                chatMode = 0;
                msgType = "0";
                targetUid = chatRoom.getUid();
                targetNickname = chatRoom.getNickname();
                targetExtra = "";
                if (footerBarChatRoom.getVisibility() == View.VISIBLE) {
                    footerBarChatRoom.setVisibility(View.GONE);
                }
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                edit.setHint("说你想说的心里话");
                Utility.showSoftKeyboard(edit, getContext());
                break;
            case R.id.btnMessageChat:
                // 悄悄话
                if (App.currentUser.uid.equals(roomId)) {
                    ToastUtils.showNonBlankToast(getContext(), "房主无法对自己发送悄悄话");
                    return;
                }
                chatMode = 4;
                msgType = "1";
                targetUid = chatRoom.getUid();
                targetNickname = chatRoom.getNickname();
                targetExtra = "";
                if (footerBarChatRoom.getVisibility() == View.VISIBLE) {
                    footerBarChatRoom.setVisibility(View.GONE);
                }
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                edit.setHint("你悄悄的说");
                Utility.showSoftKeyboard(edit, getContext());
                break;
            case R.id.iv_chat_anchor_img:
                showChatterInfoDialog(roomId, roomId, false, 0);
                break;

            // 选择麦位皮肤
            case R.id.btnChatMicSkin:
                // Opens the skin picker in a separate activity; applyMicSkin in onResume applies
                // the chosen skin when the user returns.
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "MicSkinSelectFragment");
                startActivity(intent);
                break;
            case R.id.btnChatMicMult:
                // The icon shows the state about to be set: localMuted false becomes true, so the
                // closed audio icon is drawn first.
                if (!localMuted) {
                    btnChatMicMult.setBackgroundResource(R.drawable.chat_mic_audio_close);
                } else {
                    btnChatMicMult.setBackgroundResource(R.drawable.chat_mic_audio_open);
                }
                localMuted = !localMuted;
                setAllRemoteMuted(localMuted);
                break;
            case R.id.btnChatMicState:
                // Only the owner or a seat holder can mute their own microphone; anyone else gets
                // a toast.
                if (App.currentUser.uid.equals(roomId) || isOnMic(App.currentUser.uid)) {
                    if (!remoteMuted) {
                        btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_close);
                    } else {
                        btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_open);
                    }
                    remoteMuted = !remoteMuted;
                    setMicMuted(remoteMuted);
                } else {
                    ToastUtils.showNonBlankToast(getContext(), "您当前不在麦序上");
                }
                break;
            case R.id.btnChatMicGift:
                openGiftDialog();
                break;
            case R.id.iv_go_mic:
                // A seat holder gets the leave-seat dialog through toggleMic with fromSelf true;
                // anyone else starts a seat request.
                if (onMic || isOnMic(App.currentUser.uid)) {
                    toggleMic(App.currentUser.uid, onMic, true);
                    onMic = !onMic;
                } else {
                    applyForMic(App.currentUser.uid, onMic);
                }
                break;
            case R.id.ChatHeadImg:
                // 当前房间用户头像 (个人信息)
                showChatterInfoDialog(roomId, roomId, false, 0);
                break;
            case R.id.btnChatFollow:
                // Follows the room owner, whose uid is roomId; the reply arrives as ACTION_FOLLOW.
                followUser(roomId, "follow");
                break;
            case R.id.btnChatSend:
                // 发送消息
                if (App.currentUser.vip_level != null) {
                    if (Integer.parseInt(App.currentUser.vip_level) < 1) {
                        if (chatMode == 4) {
                            ToastUtils.showNonBlankToast(getContext(), "贵族才能发送悄悄话，快去开通吧");
                            return;
                        }
                    }
                }
                sendChatMessage();
                break;


            // Seat buttons 1 to 8 pass their seat number to clickMicPlace.
            case R.id.iv_mic_place1:
                // 麦序
                clickMicPlace(1);
                break;
            case R.id.iv_mic_place2:
                // 麦序
                clickMicPlace(2);
                break;
            case R.id.iv_mic_place3:
                // 麦序
                clickMicPlace(3);
                break;
            case R.id.iv_mic_place4:
                // 麦序
                clickMicPlace(4);
                break;
            case R.id.iv_mic_place5:
                // 麦序
                clickMicPlace(5);
                break;
            case R.id.iv_mic_place6:
                // 麦序
                clickMicPlace(6);
                break;
            case R.id.iv_mic_place7:
                // 麦序
                clickMicPlace(7);
                break;
            case R.id.iv_mic_place8:
                // 麦序
                clickMicPlace(8);
                break;
            default:
                break;
        }
    }

    private void clickMicPlace(int position) {
        // 麦序
        if (micList != null && micList.size() >= 8) {
            String micusestate = micList.get(position - 1).isUse();
            if (micusestate.equals("1")) {
                String uId = micList.get(position - 1).getMicId();
                showChatterInfoDialog(uId, roomId, true, position);
            }
        }

    }

    private void openGiftDialog() {
        // Passes the room to the gift panel and hides the footer; the panel's clearGiftAnimation
        // callback shows the footer again.
        if (giftViewFragment != null) {
            giftViewFragment.setChatRoom(chatRoom);
            if (footerBarChatRoom.getVisibility() == View.VISIBLE) {
                footerBarChatRoom.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 退出房间, 房主关闭聊天室, 观众先下麦再离开
     */
    private void confirmExit() {
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        int micIndex = getMicIndex(App.currentUser.uid);
        // The owner closes the room only after confirming in a dialog; a guest leaves at once.
        if (App.currentUser.uid.equals(roomId)) {
            final CommDialog dialog = new CommDialog();
            dialog.show(getActivity(), "提示", "是否关闭聊天室", false, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();

                }

                @Override
                public void onConfirm() {
                    // On confirm: leave the audio channel, tell the server the room is closed,
                    // broadcast 283 with roomId so guests show the closed dialog, destroy the IM
                    // group, then go back.
                    leaveChannel(roomId, Integer.valueOf(roomId));
                    HttpAction.getInstance().postRoomUid(AppConfig.closeChatRoomUrl, roomId, App.currentUser.uid, App.currentUser.token, null);
                    TCChatRoomMgr.getInstance().sendCustomCommand(283, roomId);
                    TCChatRoomMgr.getInstance().destroyChatGroup(roomId);
                    getActivity().onBackPressed();


                }
            });
        } else {
            // A guest steps off any seat without a dialog (fromSelf false), leaves audio, reports
            // the exit, broadcasts 262 so others drop them from the member strip, quits the group
            // and goes back.
            toggleMic(App.currentUser.uid, onMic, false);
            leaveChannel(roomId, Integer.valueOf(selfUid));
            HttpAction.getInstance().postRoomPre(AppConfig.outRoomUrl, roomId, "2", App.currentUser.uid, 0, App.currentUser.token, null);
            TCChatRoomMgr.getInstance().sendUserCommand(262, "离开了", App.currentUser);
            TCChatRoomMgr.getInstance().quitChatGroup(roomId);
            getActivity().onBackPressed();

        }
    }

    //不弹窗直接退出聊天室
    private void leaveRoom() {
        // Same steps as confirmExit without dialog or navigation, for paths that show their own
        // dialog and finish the activity themselves.
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        int micIndex = getMicIndex(App.currentUser.uid);
        if (App.currentUser.uid.equals(roomId)) {
            leaveChannel(roomId, Integer.valueOf(roomId));
            HttpAction.getInstance().postRoomUid(AppConfig.closeChatRoomUrl, roomId, App.currentUser.uid, App.currentUser.token, null);
            TCChatRoomMgr.getInstance().sendCustomCommand(283, roomId);
            TCChatRoomMgr.getInstance().destroyChatGroup(roomId);
        } else {
            toggleMic(App.currentUser.uid, onMic, false);
            leaveChannel(roomId, Integer.valueOf(selfUid));
            HttpAction.getInstance().postRoomPre(AppConfig.outRoomUrl, roomId, "2", App.currentUser.uid, 0, App.currentUser.token, null);
            TCChatRoomMgr.getInstance().sendUserCommand(262, "离开了", App.currentUser);
            TCChatRoomMgr.getInstance().quitChatGroup(roomId);
        }
    }

    /**
     * 发起上麦申请
     *
     * @param uid 本人id
     */
    private void applyForMic(final String uid, boolean onMic) {
        //进入麦序的时候先刷新麦序列表
        refreshMicList();
        // refreshMicList is asynchronous; its 296 reply may land before or after the user
        // confirms, so the checks below use whatever micList holds at that moment.
        final CommDialog dialog = new CommDialog();
        dialog.show(getActivity(), "提示", "向房主发起上麦申请", false, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Rejects a request from someone already seated, and one made while every seat is
                // taken.
                if (isOnMic(uid)) {
                    ToastUtils.showNonBlankToast(getActivity(), "你已在麦序上，请退出重试");
                    refreshMicList();
                    return;
                }
                if (getFreeMicIndex() == 0) {
                    ToastUtils.showNonBlankToast(getContext(), "当前麦序已满，请稍后再试");
                    return;
                }
                // The request names the first free seat, for example seats 1 to 3 taken and 4 free
                // gives micnum 4; the owner's 280 reply echoes this same JSON.
                int index = getFreeMicIndex();
                try {
                    JSONObject object = new JSONObject();
                    object.put("uid", App.currentUser.uid);
                    object.put("nickname", App.currentUser.nickname);
                    object.put("avatar", App.currentUser.avatar);
                    object.put("micnum", index);
                    TCChatRoomMgr.getInstance().sendCustomCommand(279, object.toString());
                    if (handler != null) {
                        // 131313 after micRequestTimeout reloads the seats if neither a 280 nor a
                        // 291 refusal for this user arrived.
                        handler.sendEmptyMessageDelayed(131313, micRequestTimeout);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void toggleMic(final String uid, boolean onMic, boolean fromSelf) {
        // fromSelf true is the user's own choice and asks for confirmation; false is used by exit
        // paths and by the owner removing someone, and acts at once.
        if (fromSelf) {
            if (!isOnMic(uid)) {
                ToastUtils.showNonBlankToast(getActivity(), "您当前不在麦序上");
                return;
            }
            final CommDialog dialog = new CommDialog();
            dialog.show(getActivity(), "提示", "是否确认下麦", false, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    if (App.currentUser.uid.equals(uid)) {
                        // The current user drops to the audience role so their audio stops being
                        // sent, then announces the change with a 290 line locally and to the room.
                        rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                        OnlineChatRoomFragment.this.onMic = false;
                        String msg1 = "用户" + App.currentUser.nickname + "下麦了";
                        TCChatRoomMgr.getInstance().sendCustomCommand(290, msg1);
                        addSystemMessage(290, msg1);
                        ivGoMic.setBackgroundResource(R.drawable.chat_go_mic);
                        btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_open);
                    }
                    try {
                        JSONObject object = new JSONObject();
                        object.put("uid", App.currentUser.uid);
                        object.put("nickname", App.currentUser.nickname);
                        object.put("avatar", App.currentUser.avatar);
                        int index = 1;
                        // Finds the seat number of uid so the 284 command and resetMicPlace clear
                        // the right seat.
                        for (int i = 0; i < micList.size(); i++) {
                            if (uid.equals(micList.get(i).getMicId())) {
                                index = i + 1;
                            }
                        }
                        object.put("micnum", index);
                        resetMicPlace(App.currentUser.uid, index);
                        TCChatRoomMgr.getInstance().sendCustomCommand(284, object.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // The server deletes the seat; on a success code the seat list is reloaded
                    // through 296.
                    HttpAction.getInstance().postRoomUidToken(AppConfig.roomMicDelUrl, roomId, App.currentUser.uid, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                        @Override
                        public void a(String json) {
                            super.a(json);
                            if (json != null) {
                                CommonParseModel<CommonModel> model = JsonUtil.getInstance().fromJson(json,
                                        new TypeToken<CommonParseModel<CommonModel>>() {
                                        }.getType());
                                if (model != null && HttpFunction.isSuccessCode(model.code)) {
                                    refreshMicList();
                                }
                            }
                        }
                    });

                }
            });
        } else {
            // Without a dialog the same steps run; only when uid is the current user does the
            // local role and button state change.
            if (App.currentUser.uid.equals(uid)) {
                rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
                this.onMic = false;
                ivGoMic.setBackgroundResource(R.drawable.chat_go_mic);
                btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_open);
            }
            try {
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("nickname", App.currentUser.nickname);
                object.put("avatar", App.currentUser.avatar);
                int index = 1;
                for (int i = 0; i < micList.size(); i++) {
                    if (uid.equals(micList.get(i).getMicId())) {
                        index = i + 1;
                    }
                }
                object.put("micnum", index);
                resetMicPlace(uid, index);
                TCChatRoomMgr.getInstance().sendCustomCommand(284, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // When the owner removes someone, the target uid and the owner's own uid are both
            // sent, with no reply handling.
            HttpAction.getInstance().postRoomUidToken(AppConfig.roomMicDelUrl, roomId, uid, App.currentUser.uid, App.currentUser.token, null);
        }

    }

    /**
     * Posts the server's seat list JSON as 296, where doHandler replaces micList and redraws each
     * used seat.
     */
    private void refreshMicList() {
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        HttpAction.getInstance().postRoomUid2(AppConfig.roomMicListUrl, roomId, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void a(String json) {
                super.a(json);
                if (json != null && OnlineChatRoomFragment.this.handler != null) {
                    OnlineChatRoomFragment.this.handler.obtainMessage(296, json).sendToTarget();
                }
            }
        });
    }

    /**
     * The reply code is handed to the ACTION_FOLLOW case, which announces the follow and hides the
     * button on success.
     */
    private void followUser(String uid, String followType) {
        if (App.currentUser == null || App.currentUser.uid == null)
            return;
        HttpAction.getInstance().postFollow(AppConfig.followUrl, followType, uid, "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void a(String json) {
                super.a(json);

                CommonParseModel model = JsonUtil.getInstance().fromJson(json, CommonParseModel.class);
                if (model != null) {
                    OnlineChatRoomFragment.this.handler.obtainMessage(ACTION_FOLLOW, model.code).sendToTarget();
                }
            }
        });
    }

    /**
     * Text of the latest send; used for the repeat check and by the send callbacks to echo the
     * line into the chat list.
     */
    private String lastMessage;

    /**
     * 发送消息
     */
    private void sendChatMessage() {
        // The keyboard closes first, so a rejected message still hides it.
        Utility.hideSoftKeyboard(edit, getContext());
        // Limits apply only to vip_level above 0 with user level below 3: the same text twice in a
        // row is refused, and so is text longer than 20 characters.
        if (App.currentUser.vip_level != null && !App.currentUser.vip_level.isEmpty()) {
            if (Integer.valueOf(App.currentUser.vip_level) > 0) {
                if (App.currentUser.level < 3) {
                    if (lastMessage != null && lastMessage.equals(edit.getText().toString().trim())) {
                        ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_member_onspeek_));
                        return;
                    } else if (edit.getText().length() > 20) {
                        ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_member_not_20));
                        return;
                    }
                }
            }
        }
        // Stored trimmed before the empty check, so a blank message sends nothing but still
        // replaces lastMessage.
        lastMessage = edit.getText().toString().trim();
        if (lastMessage.isEmpty()) return;
        switch (chatMode) {
            // 普通消息
            case 0:
                // roomInfo is set by the 3333 case; until the room info reply arrives, sending
                // shows the join error toast.
                if (roomInfo != null) {
                    if (!roomInfo.isNoWords()) {
                        // Sent as command 260 with the target fields; the line is added to the
                        // chat list only after the IM reports success.
                        TCChatRoomMgr.getInstance().sendComplexCommand(260, App.currentUser, lastMessage, msgType,
                                targetUid, targetNickname, targetExtra, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        sendSuccess(timMessage);
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        // Error 10017 and 80001 map to the muted and
                                        // sensitive-words messages; other codes show nothing.
                                        if (code == 10017) {
                                            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_chat_message_nospeek));
                                        } else if (code == 80001) {
                                            ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_chat_message_sensitive_words));
                                        }
                                    }

                                    public void sendSuccess(TIMMessage message) {
                                        // Echoes the sent message into the local list with the
                                        // same type and target that were sent.
                                        addMessage(260, lastMessage, msgType, targetUid, targetNickname, targetExtra);
                                    }
                                });
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "加入聊天室异常，请重试");
                }
                break;
            // 悄悄话
            case 4:

                // Whispers follow the same path as room messages; only msgType "1" set by the
                // whisper entry points marks them.
                if (roomInfo != null) {
                    if (!roomInfo.isNoWords()) {
                        TCChatRoomMgr.getInstance().sendComplexCommand(260, App.currentUser, lastMessage, msgType,
                                targetUid, targetNickname, targetExtra, new TIMValueCallBack<TIMMessage>() {
                                    @Override
                                    public void onSuccess(TIMMessage timMessage) {
                                        sendSuccess(timMessage);
                                    }

                                    @Override
                                    public void onError(int code, String desc) {
                                        if (code == 10017) {
                                            ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                                        } else if (code == 80001) {
                                            ToastUtils.showNonBlankToast(getActivity(), "您的聊天内容包含敏感词汇.");
                                        }
                                    }

                                    public void sendSuccess(TIMMessage message) {
                                        addMessage(260, lastMessage, msgType, targetUid, targetNickname, targetExtra);
                                    }
                                });
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "加入聊天室异常，请重试");
                }

                break;
            default:
                break;
        }
    }

    /**
     * 在聊天界面显示系统消息
     *
     * @param userAction
     * @param normal_Msg
     */
    public void addSystemMessage(int userAction, String normal_Msg) {
        // Builds a chat line carrying the current user's identity and the given action, wraps the
        // text in a MsgModel serialized into msg, and appends it; used for local notices such as
        // 290, 266 and 10.
        ChatLineModel msg = new ChatLineModel();
        msg.userAction = userAction;
        msg.userId = App.currentUser.uid;
        msg.headPic = App.currentUser.avatar;
        msg.nickName = App.currentUser.nickname;
        msg.vipLevel = App.currentUser.vip_level;
        msg.isNewAgent = App.isNewAgent ? 1 : 0;
        msg.isPotential = App.isPotential;
        msg.normal_Msg = normal_Msg;

        MsgModel model = new MsgModel(String.valueOf(App.currentUser.level)
                , App.currentUser.vip_level
                , normal_Msg
                , App.currentUser);

        msg.msg = JsonUtil.getInstance().toJson(model);
        appendChatLine(msg);
    }

    /**
     * 聊天界面显示消息
     */
    private void addMessage(int userAction, String normal_Msg, String msgType, String targetUid, String targetNickname, String targetExtra) {
        // Like addSystemMessage, but the MsgModel also carries message type and target, so the
        // adapter gets the addressing of a sent message.
        ChatLineModel msg = new ChatLineModel();
        msg.userAction = userAction;
        msg.userId = App.currentUser.uid;
        msg.headPic = App.currentUser.avatar;
        msg.nickName = App.currentUser.nickname;
        msg.vipLevel = App.currentUser.vip_level;
        msg.isNewAgent = App.isNewAgent ? 1 : 0;
        msg.isPotential = App.isPotential;
        msg.normal_Msg = normal_Msg;

        MsgModel model = new MsgModel(String.valueOf(App.currentUser.level)
                , App.currentUser.vip_level
                , normal_Msg
                , App.currentUser, msgType, targetUid, targetNickname, targetExtra);
        msg.msg = JsonUtil.getInstance().toJson(model);
        appendChatLine(msg);
    }

    /**
     * 添加聊天消息到聊天列表中
     *
     * @param chatLine
     */
    public void appendChatLine(ChatLineModel chatLine) {
        try {
            // Lines from lastSenderUid are dropped before reaching the list.
            if (this.lastSenderUid.equals(chatLine.userId)) {
                return;
            }
            if (chatLines != null) {
                // A join notice (action 261) at the bottom is removed before the next line is
                // added, so only the latest join notice stays visible: [..., 260, 261] plus a new
                // 260 gives [..., 260, 260].
                if (chatLines.size() > 0) {
                    ChatLineModel cm = chatLines.get(chatLines.size() - 1);
                    if (cm != null && cm.userAction == 261) {
                        chatLines.remove(cm);
                    }
                }
                chatLines.add(chatLine);
                chatAdapter.notifyDataSetChanged();
                // If the line's MsgModel carries the marker "是超管" in isManagerStr, the member list
                // is fetched again.
                MsgModel model = JsonUtil.getInstance().fromJson(chatLine.msg, MsgModel.class);
                if (model != null) {
                    if (model.isManagerStr != null) {
                        if (model.isManagerStr.equals("是超管")) {
                            fetchOnlineMembers(roomId, App.currentUser.uid.equals(roomId), "2");
                        }
                    }
                }
                return;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化礼物fragment
     */
    private void initGiftFragment() {
        // Added once, only when the room has an id; commitAllowingStateLoss lets the commit go
        // through even after the activity has saved state.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (giftViewFragment == null && chatRoom != null && chatRoom.getId() != null) {
            Bundle args = new Bundle();
            args.putSerializable("data", chatRoom);
            args.putString("SenderId", chatRoom.getId());

            giftViewFragment = new ChatRoomGiftViewFragment();
            giftViewFragment.setArguments(args);
            giftViewFragment.setGiftCallback(this);
            transaction.add(R.id.contentFrame, giftViewFragment, "ChatRoomGiftViewFragment");
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * 展示用户信息弹窗
     *
     * @param uid
     */
    private void showChatterInfoDialog(String uid, String roomId, boolean isOnmic, int position) {
        // Each call builds a new dialog wired back to this fragment through ChatterInfoListener;
        // isOnmic and position tell it which seat, if any, the user holds.
        DialogChatterInfoFragment dialogChatterInfoFragment = new DialogChatterInfoFragment();
        dialogChatterInfoFragment.setChatterInfoListener(this);
        dialogChatterInfoFragment.setChatterInfo(uid, roomId, isOnmic, position, isMyAgent);
        dialogChatterInfoFragment.show(fragmentManager, "dialogChatterInfoFragment");
    }


    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so a skin picked in the skin activity shows on return.
        applyMicSkin();
    }

    private void applyMicSkin() {
        // Skin ids are stored per uid; 0 to 3 select a background, and any other value falls back
        // to the default.
        switch (SharedPreferencesTool.getInt2(getContext(), "micSkinId", App.currentUser.uid)) {
            case 0:
                rlMicSkin.setBackgroundResource(R.drawable.image_cahtroom_default);
                break;
            case 1:
                rlMicSkin.setBackgroundResource(R.drawable.image_cahtroom_cool_black);
                break;
            case 2:
                rlMicSkin.setBackgroundResource(R.drawable.image_cahtroom_sky);
                break;
            case 3:
                rlMicSkin.setBackgroundResource(R.drawable.image_cahtroom_stage);
                break;
            default:
                rlMicSkin.setBackgroundResource(R.drawable.image_cahtroom_default);
                break;
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        GoMicModel model;
        switch (msg.what) {
            case 1111:
                // Room creation failed: the dialog tells the server to close the room and finishes
                // the activity.
                CommDialog commDialog = new CommDialog();
                commDialog.show(getActivity(), "提示", "创建房间失败，请重新关闭应用后重试!", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        HttpAction.getInstance().postRoomUid(AppConfig.closeChatRoomUrl, roomId, App.currentUser.uid, App.currentUser.token, null);
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            // 进入聊天室后处理房间数据
            case 3333:
                // Room info arrived after a successful join; roomInfo enables sending, and the
                // member list is fetched.
                roomInfo = (EntenModel) msg.obj;
                boolean isRoomHost = App.currentUser.uid.equals(roomId);
                fetchOnlineMembers(roomId, isRoomHost, "2");
                // 获得潜在用户标识
                App.isPotential = roomInfo.isPotential();
                String vipLevel = String.valueOf(roomInfo.getVipLevel());
                App.currentUser.vip_level = vipLevel;
                isMyAgent = roomInfo.isMy_agent();
                CacheDataManager.getInstance().update("vip_level", vipLevel, String.valueOf(App.currentUser.uid));
                App.currentUser = CacheDataManager.getInstance().loadUser();
                if (App.currentUser != null) {
                    // Announces the entry to the room with command 261 using the reloaded user.
                    TCChatRoomMgr.getInstance().sendUserCommand(261, "进入了聊天室", App.currentUser);
                    if (!App.currentUser.uid.equals(roomId)) {
                        ChatLineModel chatLineModel = new ChatLineModel();
                        appendChatLine(chatLineModel.setEnterChatRoomMedel(App.currentUser));
                        if (!vipLevel.isEmpty()) {
                            // vip levels 1 to 7 show the entry effect locally and send a 268
                            // notice; level 3 does both, level 8 neither.
                            if (Integer.valueOf(vipLevel) > 0 && Integer.valueOf(vipLevel) < 8) {
                                showVipEffect(JsonUtil.getInstance().toJson(chatLineModel.setVVipModel(App.currentUser)));
                                TCChatRoomMgr.getInstance().sendUserNotice(268, vipLevel, App.currentUser);
                            }
                        }
                    }
                }
                App.isNewAgent = roomInfo.isNewAgent();
                //获取当前用户的关注状态
                boolean isFollowed = roomInfo.isFollowed();
                if (isFollowed) {
                    if (btnChatFollow != null) {
                        btnChatFollow.setVisibility(View.GONE);
                        btnChatFollow.setEnabled(false);
                    }
                } else {
                    if (!App.currentUser.uid.equals(roomId)) {
                        if (btnChatFollow != null) {
                            btnChatFollow.setVisibility(View.VISIBLE);
                            btnChatFollow.setEnabled(true);
                        }
                    }
                }
                break;
            case ACTION_FOLLOW:
                // Only a success code announces and hides the button; followNotified limits the
                // announcement to once.
                if (HttpFunction.isSuccessCode((String) msg.obj)) {
                    if (!followNotified) {
                        followNotified = true;
                        addSystemMessage(266, getString(R.string.tips_follow_host));
                        TCChatRoomMgr.getInstance().sendUserCommandWithExtra(266, "关注了主播", App.currentUser, roomId);
                    }
                    if (btnChatFollow != null) {
                        btnChatFollow.setVisibility(View.GONE);
                        btnChatFollow.setEnabled(false);
                    }
                }
                break;
            // 处理获取到的成员信息
            case 4444:
                // Parses the member reply, whether from socket or HTTP, into a typed list result.
                CommonListResult<MamberModel> mamberModel = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<MamberModel>>() {
                }.getType());
                if (mamberModel != null) {
                    if (HttpFunction.isSuccessCode(mamberModel.code)) {
                        // Socket replies set 86400 and HTTP replies take the server's frequence,
                        // falling back to 20000 when it is 0; the running Timer keeps its period
                        // until startRefreshTimer runs again.
                        if (fromSocket) {
                            refreshInterval = 86400;
                        } else {
                            refreshInterval = mamberModel.frequence;
                            if (refreshInterval == 0) {
                                refreshInterval = 20000;
                            }
                        }
                        // Replies can arrive after the fragment is detached, so the list and
                        // labels change only while it is added.
                        if (isAdded()) {
                            if (memberList != null) {
                                memberList.clear();
                                memberList.addAll(mamberModel.data);
                            }
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            ChatUserName.setText(roomNickname);
                            ChatNum.setText("ID:" + roomId);
                            DebugLogs.logDebug("tvOnlineNum---" + mamberModel.count);
                            tvOnlineNum.setText("在线: " + mamberModel.count);
                        }
                    }
                }
                break;
            // 房主离开语音频道时提示聊天室已关闭
            case 9999:
                // The owner's audio left: unless closingRoom is set, a dialog tells the user the
                // room closed and runs confirmExit on confirm.
                int callUid = (int) msg.obj;
                String uid = String.valueOf(callUid);
                if (roomId.equals(uid) && !closingRoom) {
                    final CommDialog closeDialog = new CommDialog();
                    closeDialog.show(getActivity(), "提示", "当前聊天室已关闭", true, R.color.main_red, "确定", "", new CommDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            confirmExit();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
                break;
            case 271:
                // Scheduled ten seconds after a reconnecting status; asks the room manager to send
                // an empty message.
                TCChatRoomMgr.getInstance().sendEmptyMessage();
                break;
            case 301:
                //显示聊天室连接状态消息
                addSystemMessage(10, reconnectMessage);
                break;
            case 121212:
                // Toasts only for RTC errors 3 and 17; other codes are only logged by the
                // callback.
                int errorCode = (int) msg.obj;
                if (errorCode == 3) {
                    ToastUtils.showNonBlankToast(getActivity(), "聊天室初始化异常，请退出重试");
                } else if (errorCode == 17) {
                    ToastUtils.showNonBlankToast(getActivity(), "加入聊天室异常，请重新进入");
                }
                break;
            // 麦序
            case 5555:
                // The invitee's seat was saved on the server: draw it, switch the go-mic icon to
                // leave, set onMic and broadcast 282 so everyone draws the seat.
                model = (GoMicModel) msg.obj;
                updateMicPlace(model);
                try {
                    JSONObject object = new JSONObject();
                    object.put("uid", model.getMicId());
                    object.put("nickname", model.getNickName());
                    object.put("avatar", App.currentUser.avatar);
                    object.put("micnum", model.getMicNum());
                    ivGoMic.setBackgroundResource(R.drawable.chat_leave_mic);
                    onMic = true;
                    TCChatRoomMgr.getInstance().sendCustomCommand(282, object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 293:
                // Draws one seat posted after a 280 command filled it.
                updateMicPlace((GoMicModel) msg.obj);
                break;
            // 刷新麦序列表, 更新所有麦位
            case 296:
                // micList is replaced with the server's seats and each used seat is redrawn; seats
                // marked "0" are skipped by updateMicPlace, so emptied seats are cleared only
                // through resetMicPlace.
                CommonListResult<GoMicModel> microInfo = JsonUtil.getInstance().fromJson(msg.obj.toString(), new TypeToken<CommonListResult<GoMicModel>>() {
                }.getType());
                if (microInfo != null) {
                    if (micList != null) {
                        micList.clear();
                        micList.addAll(microInfo.data);
                        for (int i = 0; i < micList.size(); i++) {
                            updateMicPlace(micList.get(i));
                        }
                    }
                }
                break;
            case 7777:
                // A uid matching roomId drives the owner's avatar animation (index 0); other uids
                // drive their seat's animation.
                int uid1 = (int) msg.obj;
                if (roomId.equals(String.valueOf(uid1))) {
                    startTalkingAnim(0);
                } else {
                    int micIndex = getMicIndex(String.valueOf(uid1));
                    startTalkingAnim(micIndex);
                }
                break;
            case 8888:
                int uid2 = (int) msg.obj;
                if (roomId.equals(String.valueOf(uid2))) {
                    stopTalkingAnim(0);
                } else {
                    int micIndex = getMicIndex(String.valueOf(uid2));
                    stopTalkingAnim(micIndex);
                }
                break;
            case 101010:
                // A seat holder's audio dropped: clear their seat, post a local notice, remove
                // them from the member strip and delete the seat on the server.
                int uid3 = (int) msg.obj;
                //更新麦序
                try {
                    int index = 1;
                    for (int i = 0; i < micList.size(); i++) {
                        if (String.valueOf(uid3).equals(micList.get(i).getMicId())) {
                            index = i + 1;
                        }
                    }
                    resetMicPlace(String.valueOf(uid3), index);
                    addSystemMessage(290, "用户" + uid3 + "下麦了");
                    removeMember(String.valueOf(uid3));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpAction.getInstance().postRoomUidToken(AppConfig.roomMicDelUrl, roomId, String.valueOf(uid3), App.currentUser.uid, App.currentUser.token, null);
                break;

            case 131313:
                //请求麦序超时
                if (!micBusy) {
                    refreshMicList();
                }
                break;
            case 141414:
                //上麦申请超时自动拒绝
                if (micRequestPending && micRequestDialog != null) {
                    micRequestDialog.dismiss();
                    refreshMicList();
                    TCChatRoomMgr.getInstance().sendCustomCommand(291, (String) msg.obj);
                }
                break;
            case 151515:
                // Scheduled one second after a request or approval so the seat list reflects the
                // change.
                refreshMicList();
                break;
            // 键盘状态
            case keyboardShowCode:
                if (chatroomRootView != null) {
                    keyboardVisible = true;
                    int height = ScreenUtils.getStatusBarHeight(getActivity());
                    RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Root height becomes screen height minus keyboard height, plus the status bar
                    // on API 21 and later except one listed device model; screen 1920, keyboard
                    // 800 and status bar 60 give 1180.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && !android.os.Build.MODEL.equals("vivo X21i A")) {
                        linearParams.height = App.displayMetrics.heightPixels - (int) msg.obj + height;
                    } else {
                        linearParams.height = App.displayMetrics.heightPixels - (int) msg.obj;
                    }
                    linearParams.width = App.displayMetrics.widthPixels;
                    chatroomRootView.setLayoutParams(linearParams);
                    // The edit bar replaces the footer only when it was hidden, so repeated show
                    // messages leave the layout unchanged.
                    if (editLayout.getVisibility() == View.GONE) {
                        editLayout.setVisibility(View.VISIBLE);
                        if (!privateChat)
                            btnRoom.setVisibility(View.GONE);
                        else {
                            btnRoom.setVisibility(View.GONE);
                        }
                        footerBarChatRoom.setVisibility(View.GONE);
                    }
                    edit.requestFocus();
                }
                break;
            case keyboardHideCode:
                if (chatroomRootView != null) {
                    keyboardVisible = false;
                    ViewGroup.LayoutParams linearParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Restores the root to full screen size and swaps the edit bar back for the
                    // footer.
                    linearParams.height = App.displayMetrics.heightPixels;
                    linearParams.width = App.displayMetrics.widthPixels;
                    chatroomRootView.setLayoutParams(linearParams);
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        editLayout.setVisibility(View.GONE);
                        footerBarChatRoom.setVisibility(View.VISIBLE);
                    }
                }
                // 关闭软键盘
                if (layoutDanmu != null && layoutDanmu.getVisibility() == View.VISIBLE) {
                    layoutDanmu.setVisibility(View.GONE);
                    danmuShown = false;
                    chatMode = 0;
                    btnRoom.setText("悄");
                    btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c9c9c9));
                    btnRoom.setBackgroundResource(R.drawable.danmu_off);
                    btnRoom.setPadding(0, 0, ScreenUtils.dp2px(getContext(), 14), 0);
                }
                Utility.hideSoftKeyboard(edit, getContext());
                break;
            // 被下麦后重置麦位
            case 261:
                // Posted by kickFromMic after the server removed this user's seat; arg1 holds the
                // uid as an int and arg2 the seat number.
                String mic = String.valueOf(msg.arg1);
                int micnum = msg.arg2;
                if (App.currentUser.uid.equals(mic)) {
                    ivGoMic.setBackgroundResource(R.drawable.chat_go_mic);
                    onMic = false;
                }
                resetMicPlace(mic, micnum);
                break;
            default:
                break;
        }
    }

    /**
     * Index 0 is the owner's avatar, 1 to 8 the seats; other values do nothing.
     */
    private void stopTalkingAnim(int index) {
        switch (index) {
            case 0:
                stopAnim(ivChatAnchorAnim);
                break;
            case 1:
                stopAnim(ivTalkingAnim1);
                break;
            case 2:
                stopAnim(ivTalkingAnim2);
                break;
            case 3:
                stopAnim(ivTalkingAnim3);
                break;
            case 4:
                stopAnim(ivTalkingAnim4);
                break;
            case 5:
                stopAnim(ivTalkingAnim5);
                break;
            case 6:
                stopAnim(ivTalkingAnim6);
                break;
            case 7:
                stopAnim(ivTalkingAnim7);
                break;
            case 8:
                stopAnim(ivTalkingAnim8);
                break;
            default:
                break;
        }
    }

    private void stopAnim(ImageView iv) {
        if (iv != null) {
            iv.setVisibility(View.GONE);
            // The cast assumes the view's drawable is an animation list, as startAnim sets.
            AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
    }

    private void startTalkingAnim(int index) {
        switch (index) {
            case 0:
                startAnim(ivChatAnchorAnim);
                break;
            case 1:
                startAnim(ivTalkingAnim1);
                break;
            case 2:
                startAnim(ivTalkingAnim2);
                break;
            case 3:
                startAnim(ivTalkingAnim3);
                break;
            case 4:
                startAnim(ivTalkingAnim4);
                break;
            case 5:
                startAnim(ivTalkingAnim5);
                break;
            case 6:
                startAnim(ivTalkingAnim6);
                break;
            case 7:
                startAnim(ivTalkingAnim7);
                break;
            case 8:
                startAnim(ivTalkingAnim8);
                break;
            default:
                break;
        }
    }

    private void startAnim(ImageView iv) {
        // The animation drawable is set again each time; stopping a running one first makes start
        // restart it from its first frame.
        iv.setVisibility(View.VISIBLE);
        iv.setImageResource(R.drawable.chat_room_talk_list);
        AnimationDrawable animationDrawable = (AnimationDrawable) iv.getDrawable();
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    /**
     * 获得聊天间的成员
     *
     * @param roomId
     * @param isHost
     */
    public void fetchOnlineMembers(final String roomId, boolean isHost, String roomScene) {
        // With an authenticated socket, the member list is pushed to memberRefreshListener after
        // the owner creates or a guest joins the socket room; otherwise one HTTP request fetches
        // it.
        if (SocketIOUtils.getInstance().isAuthenticated()) {
            //连接时socket
            SocketIOUtils.getInstance().setRefreshMemberListener(memberRefreshListener);
            if (isHost) {
                SocketIOUtils.getInstance().createRoom(roomId);
            } else {
                SocketIOUtils.getInstance().joinRoom(roomId);
            }
        } else {
            //未连接时http
            if (App.currentUser == null || App.currentUser.uid == null) {
                return;
            }
            // The HTTP reply goes through handleOnlineList with fromSocket false, so the 4444 case
            // takes the refresh period from the reply.
            HttpAction.getInstance().enterRoomDefault(AppConfig.enterRoomUrl, roomId, App.currentUser.uid, roomScene, App.currentUser.token, "1", new HttpBusinessCallback() {
                @Override
                public void a(String json) {
                    super.a(json);
                    //http 成员
                    handleOnlineList(json, false);
                }
            });
        }
    }

    /**
     * Socket pushes of the member list go through handleOnlineList with fromSocket true.
     */
    private SocketIOUtils.RefreshMemberListener memberRefreshListener = new SocketIOUtils.RefreshMemberListener() {
        @Override
        public void onMembersRefreshed(String json) {
            DebugLogs.logInfo("获取房间观众列表Socket" + json);
            //socket 成员
            handleOnlineList(json, true);
        }
    };

    private void handleOnlineList(String data, boolean requestFlag) {
        // Set before posting, so the 4444 case sees the source of the list it is about to parse.
        fromSocket = requestFlag;
        if (data != null) {
            DebugLogs.logDebug("getOnLineList---" + data);
            handler.obtainMessage(4444, data).sendToTarget();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaves audio and the IM group again even if an exit path already did, then drops queued
        // gift animations.
        leaveChannel(roomId, Integer.valueOf(App.currentUser.uid));
        if (roomId.equals(App.currentUser.uid)) {
            TCChatRoomMgr.getInstance().destroyChatGroup(roomId);
        } else {
            TCChatRoomMgr.getInstance().quitChatGroup(roomId);
        }
        App.giftAnimationQueue.clear();
        //清空麦位置
        if (micList != null) {
            // Lists are cleared and set to null, and code that can still run later, such as
            // isOnMic, getMicIndex and the grand animation callback, checks them for null.
            micList.clear();
            micList = null;
        }
        //清空聊天间成员
        if (memberList != null) {
            memberList.clear();
            memberList = null;
        }
        if (giftQueue != null) {
            giftQueue.clear();
            giftQueue = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (svgaPlayer != null) {
            svgaPlayer.stopAndClear();
        }
        // The timer is cancelled so no more member fetches start after the view is gone.
        if (refreshTimer != null) {
            refreshTimer.purge();
            refreshTimer.cancel();
            refreshTimer = null;
        }
        if (bigGrabFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(bigGrabFragment);
            transaction.commitAllowingStateLoss();
        }
        if (animationFactory != null) {

            animationFactory.clearAnimations();
            animationFactory.release();
            animationFactory = null;
        }
        if (sceneAnimation != null) {
            sceneAnimation.clear();
        }
        //移除礼物
        if (giftViewFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(giftViewFragment);
            transaction.commitAllowingStateLoss();
            giftViewFragment = null;
        }
        // The room manager is released and the views unbound before the RTC engine is destroyed on
        // a background thread.
        TCChatRoomMgr.getInstance().release();
        unbinder.unbind();
        destroyRtcEngine();
    }

    @Override
    public void onAtUser(UinfoModel userInfo, String uid, String isVip) {
        // Starts a room message addressed to the chosen user, with the nickname also put into
        // targetExtra; the keyboard opens 100 ms later through the handler.
        privateChat = true;
        chatMode = 0;
        msgType = "0";
        targetUid = uid;
        targetNickname = userInfo.getNickname();
        targetExtra = userInfo.getNickname();
        if (footerBarChatRoom.getVisibility() == View.VISIBLE) {
            footerBarChatRoom.setVisibility(View.GONE);
        }
        if (edit.length() > 0) {
            edit.getText().clear();
        }
        edit.setHint("你对" + targetNickname + "说");
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.showSoftKeyboard(edit, getContext());
                }
            }, 100);
        }
    }

    @Override
    public void onWhisper(UinfoModel userInfo, String uid, String isVip) {
        // Starts a whisper (chatMode 4, msgType "1") to the chosen user; the send button still
        // blocks it for vip_level below 1.
        privateChat = true;
        chatMode = 4;
        msgType = "1";
        targetUid = uid;
        targetNickname = userInfo.getNickname();
        targetExtra = "";
        if (footerBarChatRoom.getVisibility() == View.VISIBLE) {
            footerBarChatRoom.setVisibility(View.GONE);
        }
        if (edit.length() > 0) {
            edit.getText().clear();
        }
        edit.setHint("你悄悄的对" + targetNickname + "说");
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.showSoftKeyboard(edit, getContext());
                }
            }, 100);
        }
    }

    @Override
    public void onSendGift(UinfoModel userInfo, String uid) {
        // Opens the gift panel aimed at the chosen user, passing "1" as the third argument.
        if (giftViewFragment != null) {
            giftViewFragment.showGiftPanel(uid, userInfo.getNickname(), "1");
        }
    }

    @Override
    public void onInviteToMic(UinfoModel userInfo, String uid) {
        //判断是否已经上麦
        if (isOnMic(uid)) {
            ToastUtils.showNonBlankToast(getActivity(), "当前用户已在麦序上");
            return;
        }
        // Only the owner can invite; the invite names the first free seat and is sent as 281,
        // which only the invited user acts on.
        if (App.currentUser.uid.equals(roomId)) {
            if (getFreeMicIndex() == 0) {
                ToastUtils.showNonBlankToast(getContext(), "当前麦序已满，请稍后再试");
                return;
            }
            int index = getFreeMicIndex();
            GoMicModel goMicModel = micList.get(index - 1);
            // The free seat is checked again in case it is in use by someone else.
            if (goMicModel.isUse().equals("1") && !micList.get(index - 1).getMicId().equals(uid)) {
                ToastUtils.showNonBlankToast(getActivity(), "当前麦序已被使用，请稍后再试");
                return;
            }
            try {
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("nickname", userInfo.getNickname());
                object.put("avatar", userInfo.getAvatar());
                object.put("micnum", index);
                TCChatRoomMgr.getInstance().sendCustomCommand(281, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBanMic(UinfoModel userInfo, String uid, int type) {
        if (!isOnMic(uid)) {
            ToastUtils.showNonBlankToast(getContext(), "当前用户未在麦序上");
            return;
        }
        // Marks the user's seat closed locally and broadcasts 286 so the target mutes their own
        // stream.
        int index = getMicIndex(uid);
        closeMic(uid, index);

        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("micnum", index);
            TCChatRoomMgr.getInstance().sendCustomCommand(286, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean isOnMic(String uid) {
        // Linear scan of micList; false when the list is null or empty.
        if (micList != null) {
            for (int i = 0; i < micList.size(); i++) {
                if (uid.equals(micList.get(i).getMicId())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onCloseMic(String uid, int type) {
        // Clears the user's seat locally and broadcasts 287, which makes the target run
        // kickFromMic and drop to the audience.
        int micIndex = getMicIndex(uid);
        if (isOnMic(uid)) {
            try {
                JSONObject object = new JSONObject();
                object.put("uid", uid);
                object.put("micnum", micIndex);
                resetMicPlace(uid, micIndex);
                TCChatRoomMgr.getInstance().sendCustomCommand(287, object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtils.showNonBlankToast(getContext(), "当前用户未在麦序上");
        }
    }

    @Override
    public void onLeaveRoom(UinfoModel userInfo, String uid, int type) {
        // Only the owner can remove a user; the type argument is used as the seat number.
        if (App.currentUser.uid.equals(roomId)) {
            sendMicChange(uid, type);
        }
    }

    /**
     * If the index is in range, the user first leaves their seat without a dialog; then 289 is
     * broadcast so the target leaves the room and others clear that seat.
     */
    private void sendMicChange(String uid, int index) {
        if (index > 0 && index < 8) {
            toggleMic(uid, onMic, false);
        }

        try {
            JSONObject object = new JSONObject();
            object.put("uid", uid);
            object.put("micnum", index);
            TCChatRoomMgr.getInstance().sendCustomCommand(289, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFollowHost(String targetUid) {
        //接收关注信息
        if (targetUid != null) {
            followUser(targetUid, "follow");
        }
    }

    @Override
    public void onUnfollowHost(String targetUid) {
        // Shows the follow button again after an unfollow.
        if (btnChatFollow != null) {
            btnChatFollow.setVisibility(View.VISIBLE);
            btnChatFollow.setEnabled(true);
        }
    }

    @Override
    public void onItemClick(String uid) {
        // Opens the sender's info dialog, with their seat number when they hold one.
        int index = getMicIndex(uid);
        if (isOnMic(uid)) {
            showChatterInfoDialog(uid, roomId, true, index);
        } else {
            showChatterInfoDialog(uid, roomId, false, 0);
        }

    }

    @Override
    public void onConnectionChanged(int status) {
        // Status 0 means reconnecting: an empty message is scheduled for ten seconds later,
        // replacing any earlier one. Status -1 sets the disconnected text.
        if (status == 0) {
            reconnectMessage = "聊天室重连中";
            if (handler != null) {
                handler.removeMessages(271);
                handler.sendEmptyMessageDelayed(271, 10000);
            }
        } else if (status == -1) {
            reconnectMessage = "聊天室断开连接，请检查网络";
        }
        // The status line is posted five seconds later; removing any pending 301 first means quick
        // status changes show only the last one.
        if (handler != null) {
            handler.removeMessages(301);
            handler.sendEmptyMessageDelayed(301, 5000);
        }
    }

    @Override
    public void onSendError(int code, String desc) {
        // Code 0 goes on to join the group; any other code shows the creation failure dialog.
        if (code == 0) {
            TCChatRoomMgr.getInstance().joinGroup(roomId);
        } else {
            if (handler != null) {
                handler.obtainMessage(1111).sendToTarget();
            }
        }
    }

    @Override
    public void onJoinGroupResult(int code, String groupId, String joinedGroupId) {
        // Only a join for this room starts audio and asks for room info; success resets the retry
        // counter.
        if (code == 0) {
            //加入群聊的时候
            if (roomId.equals(joinedGroupId)) {
                joinRtcChannel();
                sendChatMessageSilently(joinedGroupId, "2");
                retryCount = 0;
            }

        } else {
            //加入群聊失败的时候 只有在进入聊天室的时候重试加入
            if (!roomId.equals(joinedGroupId)) {
                return;
            } else {
                // The first failure retries once; the second raises retryCount to 2 and stops.
                retryCount++;
                if (retryCount < 2) {
                    TCChatRoomMgr.getInstance().joinGroup(roomId);
                }
            }
        }
    }

    /**
     * 获取进入房间后的房间数据
     *
     * @param roomId
     * @param roomScene
     */
    private void sendChatMessageSilently(String roomId, String roomScene) {
        // Requests room info for this room and scene, posting the parsed data as 3333 on a success
        // code.
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        } else {
            HttpAction.getInstance().postRoomInfo(AppConfig.roomInfoUrl, roomId, roomScene, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void a(String json) {
                    super.a(json);
                    CommonParseModel<EntenModel> model = JsonUtil.getInstance().fromJson(json, new TypeToken<CommonParseModel<EntenModel>>() {
                    }.getType());
                    if (model != null) {
                        if (HttpFunction.isSuccessCode(model.code)) {
                            if (OnlineChatRoomFragment.this.handler != null) {
                                OnlineChatRoomFragment.this.handler.obtainMessage(3333, model.data).sendToTarget();
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onSendResult(int code, TIMMessage message) {
        // Only logs the outcome of a sent message.
        if (message != null) {
            if (code == 0) {
                if (message.getElement(0).getType() == TIMElemType.Text) {
                    DebugLogs.logInfo("onSendTextMsgsuccess:" + message);
                } else {
                    DebugLogs.logInfo("onSendMsgSuccess:");
                }
            } else {
                DebugLogs.logInfo("onSendMsgfail:" + code + " msg:" + message.getMsgId());
            }
        }
    }

    private void setNoWords(boolean noWords) {
        // Ignored until room info has loaded; sendChatMessage reads the flag from roomInfo.
        if (roomInfo != null) {
            roomInfo.setNoWords(noWords);
        }
    }

    @Override
    public void onCustomMessage(int type, String data, TIMUserProfile profile, String groupId) {
        // data is either a serialized chat line or, for room commands, a bare value that becomes
        // the line's msg.
        ChatLineModel line = JsonUtil.getInstance().fromJson(data, ChatLineModel.class);
        if (line == null || line.msg == null) {
            // a room command (sendCustomCommand) carries its parameter bare: it is the line's msg
            line = new ChatLineModel();
            line.msg = data;
        }
        final ChatLineModel msg = line;
        switch (type) {
            case 260:
                //正常聊天消息
                appendChatLine(msg);
                break;
            case 257: {
                //礼物消息
                GiftAnimationModel model = JsonUtil.getInstance().fromJson(data, GiftAnimationModel.class);
                if (model != null) {
                    model.setUid(profile.getIdentifier());
                    showGiftAnimation(model);
                }
                break;
            }
            case 261:
                //加入聊天室
                messageCount++;

                appendChatLine(msg);
                break;
            case 262:
                //离开聊天室
                removeMember(msg.userId);
                break;
            case 266:
                //关注主播
                appendChatLine(msg);
                break;
            //麦序动作提示
            case 290:
                if (msg != null) {
                    // The text is shown as a local system line built from the current user's
                    // fields.
                    addSystemMessage(290, msg.msg);
                }
                break;
            case 269:
                //聊天室被关闭
                if (msg != null && msg.userId != null && msg.userId.equals(App.currentUser.uid)) {
                    leaveRoom();
                    CommDialog closeChatRoomDialog = new CommDialog();
                    closeChatRoomDialog.show(getActivity(), "提示", "聊天室已被关闭!", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case 268:
                //vip 进场特效
                showVipEffect(data);
                break;
            case 267:
                //被踢出聊天室
                if (msg != null && msg.msg.equals(App.currentUser.uid)) {
                    ToastUtils.showNonBlankToast(getContext(), getString(R.string.toast_kick_tips));
                    leaveChannel("", Integer.valueOf(App.currentUser.uid));
                }
                break;
            case 270:
                //封号或禁言
                if (msg.userId.equals(App.currentUser.uid)) {
                    switch (msg.msg) {
                        case "封号":
                            new CommDialog().show(getActivity(), "封号提示",
                                    "您的账号因违规被管理员封停! 如有问题请联系官方客服.", true, R.color.main_red, "确定",
                                    "取消", new CommDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            leaveRoom();
                                            TCLoginMgr.getInstance().logout();
                                            CacheDataManager.getInstance().deleteMessageRecord(App.currentUser.uid);
                                            CacheDataManager.getInstance().deleteAll();
                                            Intent intent = new Intent(getActivity(), StartActivity.class);
                                            startActivity(intent);
                                            System.exit(0);
                                            App.currentUser = null;
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                            break;
                        case "禁言": {
                            // The line's nickName holds the global marker and headPic the duration
                            // in seconds: a fixed literal selects the permanent text, otherwise
                            // minutes = seconds / 60, so "600" gives 10; without the marker a
                            // general message is shown.
                            String tip = msg.nickName.equals("是全局")
                                    ? msg.headPic.equals("4294967296")
                                    ? "您已经被超管永久禁言! 如有问题请联系官方客服."
                                    : "您已经被超管禁言：" + Integer.valueOf(msg.headPic) / 60
                                    + "分钟! 如有问题请联系官方客服."
                                    : "超管已经将您禁言了! 如有问题请联系官方客服.";
                            new CommDialog().show(getActivity(), "禁言提示", tip, true, R.color.main_red, "确定", "取消", null);
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 274:
                //禁言状态
                try {
                    // Payload {uid, isNoSpeek}: 1 mutes this user's sending and any other value
                    // unmutes it.
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int isNoSpeek = object.getInt("isNoSpeek");
                    if (uid.equals(App.currentUser.uid)) {
                        if (isNoSpeek == 1) {
                            setNoWords(true);
                        } else {
                            setNoWords(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 房主收到上麦申请
            case 279:
                // Only the owner handles seat requests.
                if (roomId.equals(App.currentUser.uid)) {
                    try {
                        final JSONObject object = new JSONObject(msg.msg);
                        final String uid = object.optString("uid");
                        String nickName = object.optString("nickname");
                        object.optInt("micnum");
                        micRequestPending = true;
                        // A new request replaces any open request dialog.
                        if (micRequestDialog != null) {
                            micRequestDialog.dismiss();
                        }
                        micRequestDialog = new CommDialog();
                        micRequestDialog.show(getActivity(), "提示", "用户" + nickName + "申请上麦", false, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                            @Override
                            public void onCancel() {
                                micRequestPending = false;
                                TCChatRoomMgr.getInstance().sendCustomCommand(291, uid);
                                micRequestDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                micRequestPending = false;
                                if (isOnMic(uid)) {
                                    ToastUtils.showNonBlankToast(getActivity(), "当前用户已在麦序上");
                                    refreshMicList();
                                    return;
                                }
                                ivGoMic.setBackgroundResource(R.drawable.chat_go_mic);
                                // Approval forwards the request JSON unchanged as 280, so the seat
                                // is the one the requester picked; seats reload a second later.
                                TCChatRoomMgr.getInstance().sendCustomCommand(280, object.toString());
                                handler.sendEmptyMessageDelayed(151515, 1000);
                            }
                        });
                        if (handler != null) {
                            // Arms the auto-refusal for this requester; micRequestPending decides
                            // whether it still acts when it fires.
                            Message msg1 = new Message();
                            msg1.what = 141414;
                            msg1.obj = uid;
                            handler.sendMessageDelayed(msg1, micRequestTimeout);
                            handler.sendEmptyMessageDelayed(151515, 1000);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 同意申请上麦
            case 280:
                if (msg != null && App.currentUser != null && App.currentUser.uid != null) {
                    // Any approval marks micBusy, stopping the requester's timeout from reloading
                    // seats.
                    micBusy = true;
                    try {
                        JSONObject object = new JSONObject(msg.msg);
                        String uid = object.optString("uid");
                        int micNum = object.optInt("micnum");
                        // Approvals fill seat micnum in micList locally; a seat already held by
                        // another uid is refused.
                        GoMicModel mic = micList.get(micNum - 1);
                        if (mic.isUse().equals("1") && !micList.get(micNum - 1).getMicId().equals(uid)) {
                            ToastUtils.showNonBlankToast(getActivity(), "当前麦序已被使用，请稍后再试");
                            return;
                        }
                        mic.setMicId(object.optString("uid"));
                        mic.setMicImg(object.optString("avatar"));
                        mic.setNickName(object.optString("nickname"));
                        mic.setRoom_id(roomId);
                        mic.setMicState(1);
                        mic.setMicNum(micNum);
                        mic.setUse("1");
                        // For the approved user: become a broadcaster, announce, switch the
                        // button, and save the seat on the server, reloading seats on success.
                        if (uid.equals(App.currentUser.uid)) {
                            rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                            String msg1 = "用户" + App.currentUser.nickname + "上麦了";
                            TCChatRoomMgr.getInstance().sendCustomCommand(290, msg1);
                            addSystemMessage(290, msg1);
                            ivGoMic.setBackgroundResource(R.drawable.chat_leave_mic);
                            onMic = true;
                            HttpAction.getInstance().postMicPosition(AppConfig.roomMicLinkUrl, roomId, App.currentUser.uid, App.currentUser.avatar, mic.getMicNum(), mic.getMicState(), mic.isUse(), App.currentUser.token, new HttpBusinessCallback() {
                                @Override
                                public void a(String json) {
                                    super.a(json);

                                    if (json != null) {

                                        CommonParseModel<CommonModel> model = JsonUtil.getInstance().fromJson(json,
                                                new TypeToken<CommonParseModel<CommonModel>>() {
                                                }.getType());
                                        if (model != null && HttpFunction.isSuccessCode(model.code)) {
                                            refreshMicList();
                                        }
                                    }
                                }
                            });
                        }
                        // Every receiver redraws the approved seat through 293.
                        if (handler != null) {
                            handler.obtainMessage(293, mic).sendToTarget();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 上麦申请被拒绝
            case 291:
                // The refusal carries the requester's uid as its msg.
                if (msg != null && msg.msg.equals(App.currentUser.uid)) {
                    micBusy = true;
                    ToastUtils.showNonBlankToast(getActivity(), "房主拒绝了你的上麦请求");
                }
                break;
            // 主播邀请上麦
            case 281:
                try {
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int micNum = object.optInt("micnum");
                    if (uid.equals(App.currentUser.uid)) {
                        // The invited user's seat model is filled before they answer; cancelling
                        // reloads the seats from the server.
                        final GoMicModel mic = micList.get(micNum - 1);
                        mic.setMicId(object.optString("uid"));
                        mic.setMicImg(object.optString("avatar"));
                        mic.setNickName(object.optString("nickname"));
                        mic.setRoom_id(roomId);
                        mic.setMicState(1);
                        mic.setMicNum(micNum);
                        mic.setUse("1");
                        if (getActivity() != null) {
                            final CommDialog dialog = new CommDialog();
                            dialog.show(getActivity(), "提示", "主播邀请你上麦", false, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                                @Override
                                public void onCancel() {
                                    onMic = false;
                                    dialog.dismiss();
                                    refreshMicList();
                                }

                                @Override
                                public void onConfirm() {
                                    // Accepting switches to broadcaster and saves the seat; on
                                    // success 5555 draws it and broadcasts 282.
                                    rtcEngine.setClientRole(Constants.CLIENT_ROLE_BROADCASTER);
                                    onMic = true;
                                    String msg = "主播邀请用户" + App.currentUser.nickname + "上麦了";
                                    TCChatRoomMgr.getInstance().sendCustomCommand(290, msg);
                                    addSystemMessage(290, msg);
                                    HttpAction.getInstance().postMicPosition(AppConfig.roomMicLinkUrl, roomId, App.currentUser.uid, App.currentUser.avatar, mic.getMicNum(), mic.getMicState(), mic.isUse(), App.currentUser.token, new HttpBusinessCallback() {
                                        @Override
                                        public void a(String json) {
                                            super.a(json);
                                            if (json != null) {
                                                CommonParseModel<CommonModel> model = JsonUtil.getInstance().fromJson(json,
                                                        new TypeToken<CommonParseModel<CommonModel>>() {
                                                        }.getType());
                                                if (model != null && HttpFunction.isSuccessCode(model.code)) {
                                                    refreshMicList();
                                                    if (OnlineChatRoomFragment.this.handler != null) {
                                                        OnlineChatRoomFragment.this.handler.obtainMessage(5555, mic).sendToTarget();
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // 用户上麦
            case 282:
                try {
                    // Another user took a seat: copy uid, avatar and nickname into that seat and
                    // draw it.
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int index = object.optInt("micnum");
                    GoMicModel mic = micList.get(index - 1);
                    mic.setMicId(uid);
                    mic.setMicImg(object.optString("avatar"));
                    mic.setNickName(object.optString("nickname"));
                    mic.setRoom_id(roomId);
                    mic.setMicState(1);
                    mic.setMicNum(index);
                    mic.setUse("1");
                    updateMicPlace(mic);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 房主关闭了聊天室
            case 283:
                // msg holds the closed room's id; only a match closes this screen.
                if (msg.msg.equals(roomId)) {
                    leaveChannel(roomId, Integer.valueOf(App.currentUser.uid));
                    if (getActivity() != null) {
                        final CommDialog roomClosedDialog = new CommDialog();
                        roomClosedDialog.show(getActivity(), "提示", "当前聊天室已关闭", true, R.color.main_red, "确定", "", new CommDialog.Callback() {
                            @Override
                            public void onCancel() {
                                roomClosedDialog.dismiss();
                            }

                            @Override
                            public void onConfirm() {
                                leaveRoom();
                                getActivity().finish();
                            }
                        });
                    }
                }
                break;
            // 用户下麦
            case 284:
                if (App.currentUser != null && App.currentUser.uid != null) {
                    try {
                        // Someone left a seat: clear it and reload the seat list.
                        JSONObject object = new JSONObject(msg.msg);
                        resetMicPlace(object.optString("uid"), object.optInt("micnum"));
                        refreshMicList();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // 麦位状态更新
            case 285:
                if (msg == null) {
                    return;
                } else {
                    try {
                        // Redraws a seat's state icon from {micnum, type}; setMicStateIcon also
                        // posts the status to the server.
                        JSONObject object = new JSONObject(msg.msg);
                        int micType = object.optInt("type");
                        String mic = object.optInt("micnum") + "";
                        int micnum = Integer.valueOf(mic);
                        setMicStateIcon(micnum, micType);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                break;
            // 被主播闭麦
            case 286:
                if (msg == null) return;
                try {
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int micnum = object.optInt("micnum");
                    // The target mutes their own stream, and every receiver marks the seat closed.
                    if (App.currentUser.uid.equals(uid)) {
                        setMicMuted(true);
                    }
                    closeMic(uid, micnum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // 被主播下麦
            case 287:
                if (msg == null) return;
                try {
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int micnum = object.optInt("micnum");
                    // Every receiver runs kickFromMic; only the target changes role and is told.
                    kickFromMic(uid, micnum);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case 288:
                // Owner side: the removed user confirmed the seat deletion, so reload seats.
                if (roomId.equals(App.currentUser.uid)) {
                    refreshMicList();
                }
                break;
            // 被请出聊天室
            case 289:
                if (msg == null || App.currentUser == null || App.currentUser.uid == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(msg.msg);
                    String uid = object.optString("uid");
                    int micNum = object.optInt("micnum");
                    // The removed user leaves and finishes after the dialog; everyone else clears
                    // that seat.
                    if (App.currentUser.uid.equals(uid)) {
                        leaveRoom();
                        CommDialog dialog = new CommDialog();
                        dialog.show(getActivity(), "提示", "您已被请出聊天室", false, R.color.main_red, "确定", "", new CommDialog.Callback() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                getActivity().finish();
                            }
                        });
                    } else {
                        resetMicPlace(uid, micNum);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void removeMember(String uid) {
        if (memberList != null
                && memberList.size() > 0) {
            // Removes the entries whose uid matches, then refreshes the strip.
            for (int i = 0; i < memberList.size(); i++) {
                if (uid.equals(memberList.get(i).getUid())) {
                    memberList.remove(i);
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void kickFromMic(final String uid, final int index) {
        // For the target: drop to audience, announce, delete the seat on the server, and on
        // success reset the local seat through 261 and send 288 so the owner reloads seats.
        if (App.currentUser.uid.equals(uid)) {
            rtcEngine.setClientRole(Constants.CLIENT_ROLE_AUDIENCE);
            String msg1 = "主播将用户" + App.currentUser.nickname + "下麦了";
            TCChatRoomMgr.getInstance().sendCustomCommand(290, msg1);
            addSystemMessage(290, msg1);
            HttpAction.getInstance().postRoomUidToken(AppConfig.roomMicDelUrl, roomId, App.currentUser.uid, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void a(String json) {
                    super.a(json);
                    if (json != null) {

                        CommonParseModel<CommonModel> model = JsonUtil.getInstance().fromJson(json,
                                new TypeToken<CommonParseModel<CommonModel>>() {
                                }.getType());
                        if (model != null && HttpFunction.isSuccessCode(model.code)) {
                            refreshMicList();
                            if (OnlineChatRoomFragment.this.handler != null) {
                                OnlineChatRoomFragment.this.handler.obtainMessage(261, Integer.parseInt(uid), index).sendToTarget();
                            }
                            TCChatRoomMgr.getInstance().sendCustomCommand(288, uid);
                        }
                    }
                }
            });
            String mesg = "你已被房主下麦";
            final CommDialog dialog = new CommDialog();
            // After confirm the mic-state button and remoteMuted return to unmuted.
            dialog.show(getActivity(), "提示", mesg, true, R.color.main_red, "确定", "", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_open);
                    remoteMuted = false;
                }
            });
        }
        // Every receiver reloads seats and clears the seat right away, without waiting for the
        // server.
        refreshMicList();
        resetMicPlace(uid, index);

    }


    private void closeMic(String uid, int index) {
        // Marks the seat closed (mode 3) and broadcasts 285; the target also sees the closed
        // button and remoteMuted becomes true, while the stream itself is muted only by the 286
        // handler.
        if (App.currentUser.uid.equals(uid)) {
            btnChatMicState.setBackgroundResource(R.drawable.chat_mic_state_close);
            remoteMuted = true;
        }
        micMode = 3;
        setMicStateIcon(index, micMode);
        try {
            JSONObject object = new JSONObject();
            object.put("micnum", index);
            object.put("type", micMode);
            TCChatRoomMgr.getInstance().sendCustomCommand(285, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setMicStateView(ImageView micState, int type) {

        // Same mapping as setMicStateIcon (1 hide, 2 mute icon, 3 closed icon) but for a given
        // view and without posting to the server.
        switch (type) {
            case 1:
                micState.setVisibility(View.GONE);
                break;
            case 2:
                micState.setVisibility(View.VISIBLE);
                micState.setBackgroundResource(R.drawable.chat_mic_place_mute);
                break;
            case 3:
                micState.setVisibility(View.VISIBLE);
                micState.setBackgroundResource(R.drawable.chat_mic_close_mic);
                break;
            default:
                micState.setVisibility(View.GONE);
                break;
        }
    }

    private void setMicStateIcon(int index, int type) {
        // Draws the state icon for seat index by type; indexes outside 1 to 8 change no view.
        switch (index) {
            case 1:
                if (type == 1) {
                    ivMicState1.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState1.setVisibility(View.VISIBLE);
                    ivMicState1.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState1.setVisibility(View.VISIBLE);
                    ivMicState1.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 2:
                if (type == 1) {
                    ivMicState2.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState2.setVisibility(View.VISIBLE);
                    ivMicState2.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState2.setVisibility(View.VISIBLE);
                    ivMicState2.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 3:
                if (type == 1) {
                    ivMicState3.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState3.setVisibility(View.VISIBLE);
                    ivMicState3.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState3.setVisibility(View.VISIBLE);
                    ivMicState3.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 4:
                if (type == 1) {
                    ivMicState4.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState4.setVisibility(View.VISIBLE);
                    ivMicState4.setBackgroundResource(R.drawable.chat_mic_place_mute);
                } else if (type == 3) {
                    ivMicState4.setVisibility(View.VISIBLE);
                    ivMicState4.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 5:
                if (type == 1) {
                    ivMicState5.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState5.setVisibility(View.VISIBLE);
                    ivMicState5.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState5.setVisibility(View.VISIBLE);
                    ivMicState5.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 6:
                if (type == 1) {
                    ivMicState6.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState6.setVisibility(View.VISIBLE);
                    ivMicState6.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState6.setVisibility(View.VISIBLE);
                    ivMicState6.setBackgroundResource(R.drawable.chat_mic_close_mic);

                }
                break;
            case 7:
                if (type == 1) {
                    ivMicState7.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState7.setVisibility(View.VISIBLE);
                    ivMicState7.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState7.setVisibility(View.VISIBLE);
                    ivMicState7.setBackgroundResource(R.drawable.chat_mic_close_mic);
                }
                break;
            case 8:
                if (type == 1) {
                    ivMicState8.setVisibility(View.GONE);
                } else if (type == 2) {
                    ivMicState8.setVisibility(View.VISIBLE);
                    ivMicState8.setBackgroundResource(R.drawable.chat_mic_place_mute);

                } else if (type == 3) {
                    ivMicState8.setVisibility(View.VISIBLE);
                    ivMicState8.setBackgroundResource(R.drawable.chat_mic_close_mic);
                }
                break;
            default:
                break;
        }
        // Posts the state for every call, including ones driven by a received 285.
        HttpAction.getInstance().postMicStatus(AppConfig.updateMicStatusUrl, roomId, App.currentUser.uid, index, type, App.currentUser.token, null);

    }

    /**
     * 重置麦位为初始状态
     *
     * @param index
     */
    private void resetMicPlace(String uid, int index) {
        // Restores the seat's placeholder image and "N号麦" label and hides its state and talking
        // icons.
        switch (index) {
            case 1:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace1);
                ivTalkingAnim1.clearAnimation();
                ivTalkingAnim1.setVisibility(View.GONE);
                tvMicName1.setText("1号麦");
                ivMicState1.setVisibility(View.GONE);
                break;
            case 2:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace2);
                ivTalkingAnim2.clearAnimation();
                ivTalkingAnim2.setVisibility(View.GONE);
                tvMicName2.setText("2号麦");
                ivMicState2.setVisibility(View.GONE);
                break;
            case 3:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace3);
                ivTalkingAnim3.clearAnimation();
                ivTalkingAnim3.setVisibility(View.GONE);
                tvMicName3.setText("3号麦");
                ivMicState3.setVisibility(View.GONE);
                break;
            case 4:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace4);
                ivTalkingAnim4.clearAnimation();
                ivTalkingAnim4.setVisibility(View.GONE);
                tvMicName4.setText("4号麦");
                ivMicState4.setVisibility(View.GONE);
                break;
            case 5:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace5);
                ivTalkingAnim5.clearAnimation();
                ivTalkingAnim5.setVisibility(View.GONE);
                tvMicName5.setText("5号麦");
                ivMicState5.setVisibility(View.GONE);
                break;
            case 6:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace6);
                ivTalkingAnim6.clearAnimation();
                ivTalkingAnim6.setVisibility(View.GONE);
                tvMicName6.setText("6号麦");
                ivMicState6.setVisibility(View.GONE);
                break;
            case 7:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace7);
                ivTalkingAnim7.clearAnimation();
                ivTalkingAnim7.setVisibility(View.GONE);
                tvMicName7.setText("7号麦");
                ivMicState7.setVisibility(View.GONE);
                break;
            case 8:
                Glide.with(getContext()).load(R.drawable.chat_room_mic_place).into(ivMicPlace8);
                ivTalkingAnim8.clearAnimation();
                ivTalkingAnim8.setVisibility(View.GONE);
                tvMicName8.setText("8号麦");
                ivMicState8.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    //获取空闲的第一个位置
    private int getFreeMicIndex() {
        // Returns the first seat marked "0", scanning at most eight; seats ["1","0","1"] give 2,
        // and 0 means none is free.
        if (micList.size() == 0) return 0;
        for (int i = 0; i < 8 && i < micList.size(); i++) {
            if (micList.get(i).isUse().equals("0")) {
                return i + 1;
            }
        }
        return 0;
    }


    private void updateMicPlace(GoMicModel mic) {
        if (mic.isUse().equals("0"))
            return;
        if (mic != null) {
            // Draws by the seat's own number, not its list position; seats marked "0" are returned
            // from before drawing.
            switch (mic.getMicNum()) {
                case 1:
                    GlideHelper.loadCircleImage(ivMicPlace1, mic.getMicImg());
                    setMicStateView(ivMicState1, mic.getMicState());
                    tvMicName1.setText(mic.getNickName());
                    break;
                case 2:
                    GlideHelper.loadCircleImage(ivMicPlace2, mic.getMicImg());
                    setMicStateView(ivMicState2, mic.getMicState());
                    tvMicName2.setText(mic.getNickName());
                    break;
                case 3:
                    GlideHelper.loadCircleImage(ivMicPlace3, mic.getMicImg());
                    setMicStateView(ivMicState3, mic.getMicState());
                    tvMicName3.setText(mic.getNickName());
                    break;
                case 4:
                    GlideHelper.loadCircleImage(ivMicPlace4, mic.getMicImg());
                    setMicStateView(ivMicState4, mic.getMicState());
                    tvMicName4.setText(mic.getNickName());
                    break;
                case 5:
                    GlideHelper.loadCircleImage(ivMicPlace5, mic.getMicImg());
                    setMicStateView(ivMicState5, mic.getMicState());
                    tvMicName5.setText(mic.getNickName());
                    break;
                case 6:
                    GlideHelper.loadCircleImage(ivMicPlace6, mic.getMicImg());
                    setMicStateView(ivMicState6, mic.getMicState());
                    tvMicName6.setText(mic.getNickName());
                    break;
                case 7:
                    GlideHelper.loadCircleImage(ivMicPlace7, mic.getMicImg());
                    setMicStateView(ivMicState7, mic.getMicState());
                    tvMicName7.setText(mic.getNickName());
                    break;
                case 8:
                    GlideHelper.loadCircleImage(ivMicPlace8, mic.getMicImg());
                    setMicStateView(ivMicState8, mic.getMicState());
                    tvMicName8.setText(mic.getNickName());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void clearGiftAnimation() {
        // The gift panel's callback: brings the footer back once the panel hides it.
        if (footerBarChatRoom.getVisibility() == View.GONE)
            footerBarChatRoom.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGiftAnimation(GiftAnimationModel model) {
        if (model == null) {
            return;
        }
        // cid 2 gifts open the grab fragment and play the scene animation; every other gift goes
        // to the banner factory.
        if (model.getCid() == 2) {
            showBigGrabFragment();
            sceneAnimation.show(BigGift, BigGifHead, BigGifUserId, BigGifIconVip
                    , BigGifIconVVip, BigGifContent, model, BigGiftView, bigGrabFragment, getActivity());
        } else {
            int multiple = -1;
            if (model.data != null && model.data.getMutil() != null && !model.data.getMutil().isEmpty()) {
                multiple = Integer.parseInt(model.data.getMutil());
            }
            // A gift of the current user with multiple 500 or more joins giftQueue; the grand
            // animation starts only when the queue was empty, and later entries play as earlier
            // ones finish.
            if (model.data != null && multiple > 0 && multiple >= 500 && model.getUid().equals(App.currentUser.uid)) {
                int nowQueueCount = giftQueue.size();
                giftQueue.add(model);
                if (nowQueueCount == 0) {
                    //如果只有当前的礼物，执行动画效果。
                    playGrandAnimation(model, multiple);
                }

            }

            if (animationFactory != null) {
                animationFactory.enqueue(model);
            }
        }

    }

    //大礼物下拉窗口
    private void showBigGrabFragment() {
        // Adds the grab fragment once, while the fragment is added.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (getFragmentManager() != null && bigGrabFragment == null && isAdded()) {
            bigGrabFragment = new ShowbiggrabWebFragment();
            transaction.add(R.id.contentFrame, bigGrabFragment, "showbiggrabWebFragment");
            transaction.show(bigGrabFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    //大倍数中奖动画
    private void playGrandAnimation(final GiftAnimationModel model, final int multi) {
        // Plays the win animation; frame 70 shrinks the number layout, frame 1000 hides the views,
        // dequeues the head and plays the next if any remain.
        if (model.getUid().equals(App.currentUser.uid)) {
            grandView.setVisibility(View.VISIBLE);
            SVGAPlayUtil.getInstance().play(getContext(), svgaImageView, "500bei.svga");
            SVGAPlayUtil.getInstance().setCallback(new SVGAPlayUtil.SSVAGCallback() {
                @Override
                public void onFrame(int frameNum, double percentage) {
                    if (frameNum == 1000) {
                        if (llMyselfWin != null) {
                            llMyselfWin.removeAllViews();
                            llMyselfWin.setVisibility(View.GONE);
                            grandView.setVisibility(View.GONE);
                        }

                        if (giftQueue != null) {
                            giftQueue.remove(0);
                            if (giftQueue.size() > 0) {
                                playGrandAnimation(model, multi);
                            }
                        }
                        if (vibrator != null) {
                            vibrator.cancel();
                        }
                    } else if (frameNum == 70) {
                        ScaleAnimation scalePic = new ScaleAnimation(1f, 0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scalePic.setDuration(450);
                        llMyselfWin.startAnimation(scalePic);

                    }
                }

                @Override
                public void onFinished() {
                    // When the animation ends, the multiplier is drawn and scaled in.
                    showMultiplier(multi, llMyselfWin);
                }
            });
        }
    }

    private void showMultiplier(int number, LinearLayout layout) {
        // The number grows from the centre over 500 ms after a 1500 ms delay, then the device
        // vibrates if a vibrator is set.
        renderNumber(number, layout);
        layout.setVisibility(View.VISIBLE);
        ScaleAnimation scale = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setDuration(500);
        scale.setStartOffset(1500);
        layout.startAnimation(scale);
        if (vibrator != null) {
            vibrator.vibrate(vibratePattern, -1);
        }
    }

    private void renderNumber(int number, LinearLayout layout) {
        //清空layout再添加
        layout.removeAllViews();
        String[] record;
        // Splits the number into digits, skipping empty pieces: 520 gives images shuzi5, shuzi2
        // and shuzi0, then beishu, rendered as one line of HTML images.
        record = String.valueOf(number).split("");
        StringBuilder builder = new StringBuilder();
        for (String value : record) {
            if (value.isEmpty()) {
                continue;
            }
            builder.append("<img src='file:///android_asset/medal/shuzi");
            builder.append(value);
            builder.append(".png");
            builder.append("'>");
        }
        builder.append("<img src='file:///android_asset/medal/beishu.png'>");

        RichText richText = new RichText(getContext());
        NetWorkGlideImageGetter imgGetter = new NetWorkGlideImageGetter(getContext(), richText);
        Spanned html = Html.fromHtml(builder.toString(), imgGetter, null);

        richText.setGravity(Gravity.CENTER);
        richText.setMaxLines(1);
        richText.setText(html);
        layout.addView(richText);
    }

    private void showVipEffect(String data) {
        try {
            // data holds a "msg" field whose value is itself JSON with vipLevel; the member list
            // is refreshed, and levels 3 to 6 also queue the effect in the SVGA player fragment.
            JSONObject body = new JSONObject(data);
            String content2 = body.optString("msg");
            JSONObject msgJson = new JSONObject(content2);
            String vipLevel = msgJson.getString("vipLevel");
            if (App.currentUser.uid.equals(roomId)) {
                fetchOnlineMembers(roomId, true, "2");
            } else {
                fetchOnlineMembers(roomId, false, "2");
            }
            if (vipLevel.equals("3") || vipLevel.equals("4") || vipLevel.equals("5") || vipLevel.equals("6")) {
                svgaPlayer = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
                svgaPlayer.enqueue(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRefreshTimer() {
        // Any running timer is cancelled before a new one is created, so at most one refresh task
        // exists.
        if (refreshTimer != null) {
            refreshTimer.purge();
            refreshTimer.cancel();
            refreshTimer = null;
        }
        refreshTimer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (App.currentUser != null) {
                    //重新获取房间成员
                    fetchOnlineMembers(roomId, App.currentUser.uid.equals(roomId), "2");
                }
            }
        };
        // The first fetch runs after 1000 ms; the period is read once here, so later changes to
        // refreshInterval need another call.
        refreshTimer.schedule(task, 1000, refreshInterval);
    }

    /**
     * Handler code for the follow result, posted by followUser and handled in doHandler.
     */
    private static final int ACTION_FOLLOW = 2222;

    /**
     * Required by the listener; system info is ignored here.
     */
    @Override
    public void onSystemInfo(String version) {

    }

    /**
     * Required by the listener; group deletion notices are ignored here.
     */
    @Override
    public void onGroupDeleted(String reason) {

    }

    /**
     * Required by the listener; custom group info is ignored here.
     */
    @Override
    public void onGroupCustomInfo(String json) {

    }

}
