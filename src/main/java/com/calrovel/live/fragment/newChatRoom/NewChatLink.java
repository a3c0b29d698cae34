/*
 * Runs the interactive overlay of a live room: host header, follow button, online list, chat
 * lines, danmaku channels, gift and win animations, PK state and moderation dialogs. setLiveModel
 * and initViews both call loadRoomIfReady, so whichever of the two runs last triggers the first
 * entry, and each later call leaves the current room before entering the new one. Network loads go
 * through a ChatRoomPresenter that is given this fragment as its view, and the overridden
 * callbacks such as onEnterRoomInfo, onMemberList and onRank update the views with the results.
 * Chat-room traffic arrives in onCustomMessage, onSystemInfo and onGroupCustomInfo, which route
 * each message by its action code or type string to the chat list, the danmaku managers, the gift
 * queues or a dialog. A one-second Timer started on entry drives member refreshes, rank polling
 * and the viewer's daily online-time count.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.activity.FragmentTransparentActivtiy;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.StartActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.mgr.TCLoginMgr;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.ChatMsgAdapter;
import com.calrovel.live.adapter.GiftInfoMsgAdapter;
import com.calrovel.live.adapter.GridViewAdapter1;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.CacheDataManager;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.DeblockingFragmentDialog;
import com.calrovel.live.fragment.FamilyLiveRoomFragment;
import com.calrovel.live.fragment.IdentityAuthFragment;
import com.calrovel.live.fragment.LinkMicSelectFragmentDialog;
import com.calrovel.live.fragment.MemberListFragmengDailog;
import com.calrovel.live.fragment.PersonalInfoFragmengDailog;
import com.calrovel.live.fragment.RankGoupFragment;
import com.calrovel.live.fragment.SVGAplayer;
import com.calrovel.live.fragment.ShowbiggrabWebFragment;
import com.calrovel.live.fragment.ViewpageFragment;
import com.calrovel.live.fragment.knapsack.KnapsackControlFragment;
import com.calrovel.live.fragment.pklive.PKFragment;
import com.calrovel.live.fragment.pklive.PKListFragment;
import com.calrovel.live.funaction.AdapterCallBack;
import com.calrovel.live.funaction.GetGropInfoCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.giftanim.AnimationFactory;
import com.calrovel.live.giftanim.Gif500CoinView;
import com.calrovel.live.giftanim.GiftTrackAnimLayout;
import com.calrovel.live.giftanim.IGiftView;
import com.calrovel.live.model.AllDanmuModel;
import com.calrovel.live.model.AllWorldModel;
import com.calrovel.live.model.AlltransferModel;
import com.calrovel.live.model.BannerModel;
import com.calrovel.live.model.ChatLineModel;
import com.calrovel.live.model.DanmakuEntity;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.GiftAnimationModel;
import com.calrovel.live.model.GiftInfoMsgModel;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.MamberModel;
import com.calrovel.live.model.MedalAndEffectModel;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.RankModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.UsepropConfigModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.pk.PKCurrentResultModel;
import com.calrovel.live.model.pk.RequestPKModel;
import com.calrovel.live.presenter.ChatRoomPresenter;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.NetWorkGlideImageGetter;
import com.calrovel.live.utils.SVGAPlayUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.utils.string.security.Base64Utils;
import com.calrovel.live.view.AuthDialog;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.LoadingDialog;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.PKCountDownView;
import com.calrovel.live.view.RichText;
import com.calrovel.live.view.SceneAnimation;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManager;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagerVip;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuActionManagercs;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuChannel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuVIPChannel;
import com.calrovel.live.view.danmu.DanmuBase.Danmakuchuansong;
import com.calrovel.live.view.danmu.DanmuBase.DanmuOnClick;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyDanmakuManager;
import com.calrovel.live.view.heartview.HeartLinearLayout;
import com.calrovel.live.viewfeatures.ChatRoomView;
import com.tencent.TIMUserProfile;
import com.wapchief.likestarlibrary.like.TCHeartLayout;
import com.will.web.handle.HttpBusinessCallback;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Room overlay fragment that also acts as listener for its child dialogs and fragments (family
 * room, link-mic choice, personal info, knapsack, PK list, gift panel) and for danmaku clicks. Its
 * bound views exist only between ButterKnife.bind in onCreateView and unbind in onDestroyView, so
 * code that runs outside that window must check them for null first.
 */
public class NewChatLink extends BaseFragment implements FamilyLiveRoomFragment.FamilyLiveRoomFragmentListener , LinkMicSelectFragmentDialog.LinkmicSelectListener
        ,PersonalInfoFragmengDailog.PersonalClickMoreNOSpeek , KnapsackControlFragment.KnapsackListener, ChatRoomListener, IGiftViewFragment ,
        PKListFragment.PKSelectListener , AdapterCallBack, DanmuOnClick, ChatRoomView {


    /**
     * The C, S and D gift-win panels are bound with the other views in onCreateView and released
     * by unbinder.unbind in onDestroyView; their references are invalid after that.
     */
    @BindView(R.id.gift_info_c)
    RelativeLayout giftInfoC;
    @BindView(R.id.ly_gift_view_c)
    RelativeLayout lyGiftViewC;
    @BindView(R.id.gif_img_win_c)
    ImageView gifImgWinC;
    @BindView(R.id.strJiangC)
    TextView strJiangC;
    @BindView(R.id.ll_gift_num_c)
    LinearLayout llGiftNumC;
    @BindView(R.id.img_gift_c)
    ImageView imgGiftC;
    @BindView(R.id.txt_from_user_c)
    MarqueTextView txtFromUserC;
    @BindView(R.id.txt_gift_name_c)
    MarqueTextView txtGiftNameC;
    @BindView(R.id.iv_multi_c)
    ImageView ivMultiC;
    @BindView(R.id.ll_beishu_c)
    LinearLayout llBeishuC;
    @BindView(R.id.icon2_c)
    ImageView icon2C;
    @BindView(R.id.icon_title2_c)
    ImageView iconTitle2C;
    @BindView(R.id.numText_c)
    LinearLayout numTextC;
    @BindView(R.id.gif_img_head_c)
    ImageView gifImgHeadC;
    @BindView(R.id.gif_img_win_c_bg1)
    ImageView gifImgWinCBg1;
    @BindView(R.id.gif_img_win_c_bg2)
    ImageView gifImgWinCBg2;

    /**
     * Handler message sent by checkAuthAndLink when the server does not report the user as
     * verified; doHandler answers it with the verification dialog.
     */
    private final int authWhat = 11;
    /**
     * Handler message sent by checkAuthAndLink once verification passes; doHandler then opens the
     * link-mic choice unless the room reports the user as a manager.
     */
    private final int linkWhat = 22;
    @BindView(R.id.handImg_bg)
    ImageView handImgBg;

    @BindView(R.id.fl_gift)
    FrameLayout flGift;
    @BindView(R.id.gif_img_win)
    ImageView gifImgWin;
    @BindView(R.id.gif_img_win_bg1)
    ImageView gifImgWinBg1;
    @BindView(R.id.gif_img_win_bg2)
    ImageView gifImgWinBg2;
    @BindView(R.id.ly_gift_view)
    RelativeLayout lyGiftView;
    @BindView(R.id.fl_gift_s)
    FrameLayout flGiftS;
    @BindView(R.id.gif_img_win_s)
    ImageView gifImgWinS;
    @BindView(R.id.ly_gift_view_s)
    RelativeLayout lyGiftViewS;
    @BindView(R.id.gif_img_win_s_bg1)
    ImageView gifImgWinSBg1;
    @BindView(R.id.gif_img_win_s_bg2)
    ImageView gifImgWinSBg2;
    @BindView(R.id.fl_gift_c)
    FrameLayout flGiftC;
    @BindView(R.id.gift_info_s)
    RelativeLayout giftInfoS;
    @BindView(R.id.strJiangS)
    TextView strJiangS;
    @BindView(R.id.ll_gift_num_s)
    LinearLayout llGiftNumS;
    @BindView(R.id.img_gift_s)
    ImageView imgGiftS;
    @BindView(R.id.icon2_s)
    ImageView icon2S;
    @BindView(R.id.icon_title2_s)
    ImageView iconTitle2S;
    @BindView(R.id.txt_from_user_s)
    MarqueTextView txtFromUserS;
    @BindView(R.id.txt_gift_name_s)
    MarqueTextView txtGiftNameS;
    @BindView(R.id.iv_multi_s)
    ImageView ivMultiS;
    @BindView(R.id.ll_beishu_s)
    LinearLayout llBeishuS;
    @BindView(R.id.gif_img_head_s)
    ImageView gifImgHeadS;
    @BindView(R.id.fl_gift_d)
    FrameLayout flGiftD;
    @BindView(R.id.gift_info_d)
    RelativeLayout giftInfoD;
    @BindView(R.id.strJiangD)
    TextView strJiangD;
    @BindView(R.id.ll_gift_num_d)
    LinearLayout llGiftNumD;
    @BindView(R.id.img_gift_d)
    ImageView imgGiftD;
    @BindView(R.id.icon2_d)
    ImageView icon2D;
    @BindView(R.id.icon_title2_d)
    ImageView iconTitle2D;
    @BindView(R.id.txt_from_user_d)
    MarqueTextView txtFromUserD;
    @BindView(R.id.txt_gift_name_d)
    MarqueTextView txtGiftNameD;
    @BindView(R.id.iv_multi_d)
    ImageView ivMultiD;
    @BindView(R.id.ll_beishu_d)
    LinearLayout llBeishuD;
    @BindView(R.id.numText_s)
    LinearLayout numTextS;
    @BindView(R.id.numText_d)
    LinearLayout numTextD;
    @BindView(R.id.gif_img_head_d)
    ImageView gifImgHeadD;
    @BindView(R.id.ly_gift_view_d)
    RelativeLayout lyGiftViewD;
    @BindView(R.id.gif_img_win_d)
    ImageView gifImgWinD;
    @BindView(R.id.gif_img_win_d_bg1)
    ImageView gifImgWinDBg1;
    @BindView(R.id.gif_img_win_d_bg2)
    ImageView gifImgWinDBg2;


    /**
     * 房間的接口
     */
    private NewChatRoomInterface roomInterface;
    /**
     * 礼物面板
     */
    private NewGiftViewFragment giftViewFragment;

    /**
     * Only set when an activity is present in initAnimations, yet showMultiplier calls vibrate on
     * it without a check, so the win animation depends on initAnimations having run with an
     * activity.
     */
    private Vibrator vibrator; //添加雙倍震動
    /**
     * Queues ordinary gift animations over the four GiftTrackAnimLayout tracks; it observes this
     * fragment's lifecycle, is cleared on every room leave and is destroyed and set to null in
     * onDestroyView.
     */
    private AnimationFactory animationFactory;
    /**
     * Public so other room components can reach it; created once by addBottomMenu and removed and
     * nulled in onDestroyView, so calls on it are guarded with null checks throughout.
     */
    public RoomBottomMenuFragment bottomMenuFragment;
    /**
     * 房间的最新数据:用于点击礼物重新获取最新的数据
     */
    private LiveModel liveModel;
    /**
     * 当前已进入的房间数据
     */
    private LiveModel currentLiveModel;
    /**
     * 家族直播间fragment
     */

    private FamilyLiveRoomFragment familyRoomFragment;
    /**
     * Taken from the room interface in onAttach, before any view exists; every outgoing room
     * command (entry, follow, share, barrage, rank, effects) goes through it.
     */
    public TCChatRoomMgr chatRoomMgr;
    /**
     * Holds the chat-room id of the room being shown: enterRoom adds one id and leaveRoom clears
     * the list, so it normally has a single entry when initChatRoom passes it to
     * fetchGroupNotification.
     */
    private List<String> chatRoomIds;
    /**
     * 进入房间时返回的房间信息
     */

    private EntenModel roomStatus;
    /**
     * Cast from getActivity in initViews, so this fragment must be hosted by NewRoomActivity; the
     * normal_grabsocket message uses it to toggle the socket.
     */
    private NewRoomActivity roomActivity;
    private FragmentManager fragmentManager;

    private RankGoupFragment rankFragment;
    private RankGoupFragment luckRankFragment;
    private ShowbiggrabWebFragment bigGrabWebFragment;
    private SVGAplayer svgaPlayer;
    private SceneAnimation sceneAnimation;
    private Unbinder unbinder;
    /**
     * Uid of the anchor the last PK request went to; stopPk asks for that anchor's live status and
     * onLiveStatus removes that user when the answer succeeds.
     */
    private String pkTargetId;
    private PKFragment pkFragment;
    /**
     * Minimum spacing for heart requests, from the enter-room info; passed to
     * Utility.isIntervalPassed in onClick so that rapid taps can still animate locally without
     * each one hitting the server.
     */
    private long freeGiftFrequency;
    private SoundPool soundPool;//声明一个SoundPool
    /**
     * Maps a local key to the SoundPool sample id; key 1 is the free-gift sound loaded in
     * initViews and played by playHeartSound.
     */
    private HashMap<Integer,Integer> soundIds;//创建一个HashMap对象来存放所创建的声音的ID

    public ChatRoomPresenter presenter;
    private MemberListFragmengDailog memberDialog;
    private CommDialog endLiveDialog;

    /**
     * Uid whose chat lines addChatLine drops, set by onHideSpeech; it is reset to empty in
     * leaveRoom so hiding a speaker lasts for one room only.
     */
    private String ignoredUserId = "";
    /**
     * Counts entry messages (action 261) received for this room and is handed to presenter.endLive
     * when the live closes.
     */
    private long enterCount = 0;
    /**
     * Keeps showEndLiveDialog from stacking dialogs when the group-deleted event repeats; cleared
     * by confirm, cancel, onLeaveRoom and leaveRoom.
     */
    private boolean endLiveDialogShowing = false;
    private LinkMicSelectFragmentDialog linkMicDialog;
    private KnapsackControlFragment knapsackFragment;
    private GiftInfoMsgAdapter giftInfoAdapter;
    private ArrayList<GiftInfoMsgModel> giftInfoMsgs = new ArrayList<>();
    private GiftInfoMsgModel giftInfoMsg;
    /**
     * Seconds between member-list refreshes; starts at 20 and is replaced by the frequency each
     * onMemberList reply carries. The timer refreshes when elapsedSeconds is a multiple of it, so
     * with 20 refreshes happen at 20, 40, 60 seconds, and a value of 0 or below stops the timed
     * refresh.
     */
    private long fetchInterval = 20;
    private boolean isFollowed = false;
    /**
     * Last anchor rank and luck rank seen by onRank; only a move to a smaller number than these
     * values triggers a rank dialog.
     */
    private int lastRank = 0;
    private int lastLuckRank = 0;
    /**
     * False until the first onRank reply of a room, which only records the baseline ranks;
     * leaveRoom resets it so a new room starts without dialogs.
     */
    private boolean rankInitialized = false;

    /**
     * From the enter-room info; passed to every personal-info dialog opened from this room.
     */
    private boolean isMyAgent = false;
    /**
     * Own wins with a multiplier of 500 or more waiting for the big win animation; the head entry
     * is the one playing, and playMyWinAnimation removes it at its last frame and starts the next,
     * so only a queue of size one starts playback directly.
     */
    private ArrayList<GiftAnimationModel> bigGiftQueue = new ArrayList<>();
    /**
     * Vibrator pattern of alternating off and on durations in milliseconds: wait 100, vibrate 10,
     * wait 100, vibrate 1000; showMultiplier plays it once with repeat index -1.
     */
    long[] vibratePattern = new long[]{100, 10, 100, 1000};

    /**
     * The host context must implement NewChatRoomInterface; failure of the cast or of
     * getChatRoomMgr is turned into a ClassCastException, and chatRoomMgr is ready before
     * onCreateView runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            roomInterface = (NewChatRoomInterface) context;
            chatRoomMgr = roomInterface.getChatRoomMgr();
        } catch (Exception e) {
            throw new ClassCastException(roomActivity.toString() + " must implement NewChatRoomInterface");
        }
    }

    /**
     * Views are bound before initViews because initViews and everything it calls (adapters,
     * listeners, loadRoomIfReady) touch bound fields; the online list is set up right after.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_new_chatroom, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        initOnlineList();
        return view;
    }


    /**
     * Adds the gift panel only once, into contentGiftFrame of the fragment manager that hosts this
     * fragment; commitAllowingStateLoss avoids an exception if the host state was already saved.
     */
    private void addGiftViewFragment() {
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (giftViewFragment == null) {
            giftViewFragment = new NewGiftViewFragment();
            giftViewFragment.setCallbacks(this, roomInterface);
            tr.add(R.id.contentGiftFrame, giftViewFragment, "NewGiftViewFragment");
            tr.commitAllowingStateLoss();
        }
    }

    /**
     * Order matters here: chatLines must exist before its adapter, the presenter must exist before
     * loadRoomIfReady, and the gift panel and bottom menu are added first so that enterRoom can
     * pass them the room. loadRoomIfReady returns at once if setLiveModel has not yet been called.
     */
    @SuppressLint("UseSparseArrays")
    private void initViews() {
        roomActivity = (NewRoomActivity) getActivity();
        chatLines = new ArrayList<>();
        chatRoomIds = new ArrayList<>();
        fragmentManager = getFragmentManager();

        // A pool of one stream, so a new heart sound cuts off one that is still playing.
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        // load is asynchronous and returns the sample id at once; the sample may not be ready the
        // first time playHeartSound runs.
        soundIds.put(1, soundPool.load(getActivity(), R.raw.free_gift_music, 1)); //把你的声音素材放到res/raw里，第2个参数即为资源文件，第3个为音乐的优先级

        initAnimations();

        giftInfoAdapter = new GiftInfoMsgAdapter(getContext(), R.layout.gift_info_msg, giftInfoMsgs);
        giftInfoChatLine.setAdapter(giftInfoAdapter);
        chatMsgAdapter = new ChatMsgAdapter(getContext(), R.layout.item_chat_line, chatLines, this);
        chatLine.setAdapter(chatMsgAdapter);

        presenter = new ChatRoomPresenter(getActivity(), this);
        // The loaded barrage, broadcast and transfer settings land in onPropConfig, which stores
        // them on App.
        presenter.loadPropConfig();

        //主播不显示点赞按钮
        if (roomInterface.isAnchor()) {
            heartClickView.setVisibility(View.GONE);
        } else {
            heartClickView.setVisibility(View.VISIBLE);
        }

        //按钮设置点击监听
        strMyCoins.setOnClickListener(this);
        layoutHead.setOnClickListener(this);
        btnFollow.setOnClickListener(this);
        tvAnchorRank.setOnClickListener(this);
        btnOnline.setOnClickListener(this);
        tvCloseBigFont.setOnClickListener(this);
        tvPkCancel.setOnClickListener(this);
        heartClickView.setOnClickListener(this);

        addGiftViewFragment();
        addBottomMenu();
        loadRoomIfReady();
    }

    /**
     * Collects the four gift tracks in fixed order for AnimationFactory and ties the factory to
     * this fragment's lifecycle; the vibrator is looked up here only if an activity exists.
     */
    private void initAnimations() {
        if (getActivity() != null) {
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        }
        sceneAnimation = new SceneAnimation();
        List<IGiftView> iGiftViewList = new ArrayList<>();
        iGiftViewList.add(giftAnimOne);
        iGiftViewList.add(giftAnimTwo);
        iGiftViewList.add(giftAnimThree);
        iGiftViewList.add(giftAnimFour);

        animationFactory = new AnimationFactory(iGiftViewList);
        getLifecycle().addObserver(animationFactory);


    }

    private DanmakuActionManager danmakuManager;
    private DanmakuActionManagerVip vipDanmakuManager;
    private DanmakuActionManagercs quanzhanDanmakuManager;
    private TopNotifyDanmakuManager topNotifyManager;

    /**
     * Runs on every enterRoom, so each room gets fresh managers: each channel is given its manager
     * as action target before being added as that manager's channel, and the top-notify manager
     * takes its view. onCustomMessage, onGroupCustomInfo and onPropUsed feed these managers.
     */
    private void initDanmaku() {
        danmakuManager = new DanmakuActionManager(this);
        danmu.setDanAction(danmakuManager);
        danmakuManager.addChannel(danmu);

        vipDanmakuManager = new DanmakuActionManagerVip(this);
        danmuVip.setDanAction(vipDanmakuManager);
        vipDanmakuManager.addChannel(danmuVip);

        quanzhanDanmakuManager = new DanmakuActionManagercs(this);
        danmuQuanzhan.setDanAction(quanzhanDanmakuManager);
        quanzhanDanmakuManager.addChannel(danmuQuanzhan);

        topNotifyManager = new TopNotifyDanmakuManager();
        topNotifyAnimDanmu.setDanAction(topNotifyManager);
        topNotifyManager.addView(topNotifyAnimDanmu);
    }

    /**
     * Maps the star level strings "1" to "6" to their small star drawables and hides the icon for
     * any other value; starLevel must not be null because equals is called on it.
     */
    private void setStarLevelIcon(String starLevel) {
        ivStarIcon.setVisibility(View.VISIBLE);
        if (starLevel.equals("1")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_1);
        } else if (starLevel.equals("2")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_2);
        } else if (starLevel.equals("3")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_3);
        } else if (starLevel.equals("4")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_4);
        } else if (starLevel.equals("5")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_5);
        } else if (starLevel.equals("6")) {
            ivStarIcon.setImageResource(R.drawable.anchor_start_small_6);
        } else {
            ivStarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Each channel is first told its animation has finished and then cleared, so leaving a room
     * stops running items as well as queued ones.
     */
    private void clearDanmaku() {
        if (danmu != null) {
            danmu.notifyAnimationFinished();
            danmu.clearDanmu();
        }
        if (topNotifyAnimDanmu != null) {
            topNotifyAnimDanmu.notifyAnimationFinished();
            topNotifyAnimDanmu.clearNotify();
        }
        if (danmuQuanzhan != null) {
            danmuQuanzhan.notifyAnimationFinished();
            danmuQuanzhan.clearDanmu();
        }
    }

    /**
     * Entry point for switching rooms: it may be called before or after the view exists, and
     * loadRoomIfReady enters the room as soon as both the model and the presenter are present.
     */
    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
        loadRoomIfReady();
    }

    /**
     * Reloads the room members for the current liveModel; a no-op until presenter, model and room
     * interface are all present. Many handlers call it to refresh the online list after a notable
     * arrival.
     */
    public void requestRoomState() {
        if (presenter == null || liveModel == null || roomInterface == null) {
            return;
        }
        //刷新房间成员信息
        presenter.loadMembers(liveModel.getChatRoomId(), roomInterface.isAnchor(), "1");
    }

    /**
     * Leaves the current room with a server notice and enters liveModel. Switching from room A to
     * room B: leaveRoom sends the leave action for A through currentLiveModel, then enterRoom sets
     * currentLiveModel to B.
     */
    private void loadRoomIfReady() {
        if (presenter == null || liveModel == null) {
            return;
        }
        leaveRoom(true);
        enterRoom();
    }

    /**
     * Order: remember the room as current, reset daily stats, rebuild danmaku, pass the room to
     * the heart views and child fragments, then start the timer, load entry info, medals, banners
     * and coins, fill the header and finally announce the entry through initChatRoom.
     */
    private void enterRoom() {
        if (liveModel == null) {
            return;
        }
        // leaveRoom reads currentLiveModel rather than liveModel, because by then liveModel may
        // already hold the next room.
        currentLiveModel = liveModel;
        initTodayStats();
        initDanmaku();
        if (heartClickView != null) {
            heartClickView.initState();
        }

        if (heartLayout != null) {
            heartLayout.setDrawableIds(heartDrawableIds);
        }

        if (giftViewFragment != null) {
            giftViewFragment.setRoomInfo(liveModel, liveModel.getHost().getUid());
        }

        if (bottomMenuFragment != null) {
            bottomMenuFragment.setLiveModel(liveModel, liveModel.getHost().getUid());
        }

        if (chatRoomIds != null) {
            chatRoomIds.add(liveModel.getChatRoomId());
        }

        // The anchor gets a running Chronometer for live time and no follow button; viewers get
        // the opposite.
        if (roomInterface.isAnchor()) {
            btnFollow.setVisibility(View.GONE);
            liveTime.setVisibility(View.VISIBLE);
            liveTime.start();
        } else {
            btnFollow.setVisibility(View.VISIBLE);
            liveTime.setVisibility(View.GONE);
        }

        startTimer();
        presenter.loadEntenInfo(liveModel.getChatRoomId(), "1");
        presenter.loadMedals();
        presenter.loadBanners(liveModel.getHost().getUid());
        presenter.loadCoinBalance();

        adminUserName.setVisibility(View.VISIBLE);
        adminUserName.setText(liveModel.getHost().getUsername());
        showHostId.setText(String.format("%s%s", getString(R.string.app_userId), liveModel.getHost().getUid()));
        //显示用户头像
        GlideHelper.loadImage(headImg, liveModel.getHost().getAvatar());
        // Runs last so the entry line and entry effects are added after the chat list was cleared
        // by leaveRoom.
        initChatRoom(roomInterface.isAnchor());

    }

    /**
     * Tears down everything tied to one room: server leave notice when notifyServer is true,
     * family fragment, animations and queues, PK, end dialog, big-gift web, gift combo state,
     * timer, room id list and the three lists with their adapters. onDestroyView passes false;
     * loadRoomIfReady passes true.
     */
    private void leaveRoom(boolean notifyServer) {
        if (currentLiveModel != null && !TextUtils.isEmpty(currentLiveModel.getChatRoomId())) {
            if (notifyServer) {
                presenter.requestRoomAction(currentLiveModel.getAvRoomId(), "1");
            }
        }

        // The family fragment was added with the child fragment manager, so it must be removed
        // with the same manager.
        if (familyRoomFragment != null && familyRoomFragment.isAdded()) {
            familyRoomFragment.hide();
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.remove(familyRoomFragment);
            transaction.commitAllowingStateLoss();
            familyRoomFragment = null;
        }

        if (heartLayout != null) {
            heartLayout.clearAnimation();
        }
        isFollowed = false;
        rankInitialized = false;
        clearDanmaku();

        if (adminUserName != null) {
            adminUserName.setText("");
        }

        if (svgaPlayer != null) {
            svgaPlayer.stopAndClear();
        }

        if (bottomMenuFragment != null) {
            bottomMenuFragment.hideInput();
        }

        // App.giftAnimationList is a shared static list, so it is cleared here alongside this
        // fragment's own queues.
        App.giftAnimationList.clear();
        if (animationFactory != null) {
            animationFactory.clearAll();
        }
        if (bigGiftQueue != null) {
            bigGiftQueue.clear();
        }
        closePkFragment();
        if (isAdded()) {
            SVGAplayer fragment = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
            if (fragment != null) {
                fragment.stopAndClear();
            }
        }

        if (endLiveDialog != null && endLiveDialogShowing) {
            endLiveDialog.dismiss();
            endLiveDialogShowing = false;
            endLiveDialog = null;
        }

        closeBigGiftWeb();
        if (giftViewFragment != null) {
            giftViewFragment.resetComboState();
            giftViewFragment.hideGiftPanel();
        }
        // Resetting elapsedSeconds and cancelling the timer keeps the new room's member and rank
        // refreshes counting from zero.
        elapsedSeconds = 0;

        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }
        if (chatRoomIds != null) {
            chatRoomIds.clear();
        }

        if (giftInfoMsgs != null) {
            giftInfoMsgs.clear();
            if (giftInfoAdapter != null) {
                giftInfoAdapter.notifyDataSetChanged();
            }
        }
        if (onlineMembers != null) {
            onlineMembers.clear();
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
        if (chatLines != null) {
            chatLines.clear();
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
            }
        }
        // Hidden speakers are forgotten on every room change.
        ignoredUserId = "";
    }

    /**
     * Adds the family room panel only when the model has a family other than "暂无家族", a non-null
     * room_password, and that password is not "1". It is created once per room, because leaveRoom
     * removes it and sets the field back to null.
     */
    private void addFamilyFragment(LiveModel pModel) {
        if (pModel == null || pModel.getFamily() == null || "暂无家族".equals(pModel.getFamily()) || pModel.getRoom_password() == null)
            return;
        if (pModel.getRoom_password().equals("1")) {
            return;
        }
        if (familyRoomFragment == null) {
            FragmentTransaction tr = getChildFragmentManager().beginTransaction();
            familyRoomFragment = new FamilyLiveRoomFragment();
            familyRoomFragment.setListener(this);
            tr.add(R.id.contentFrame, familyRoomFragment, "FamilyLiveRoomFragment");
            Bundle bundle = new Bundle();
            bundle.putSerializable("liveModel", pModel);
            familyRoomFragment.setArguments(bundle);
            tr.commitAllowingStateLoss();
        }
    }

    private ViewpageFragment bannerFragment;

    /**
     * Called with the banners loaded in enterRoom; both the list and the host uid go into the
     * arguments read by ViewpageFragment.
     */
    @Override
    public void onBanners(ArrayList<BannerModel> models) {
        FragmentTransaction tr = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("fragmentData", models);
        bundle.putString("userinfo", liveModel.getHost().getUid());
        if (bannerFragment == null) {
            bannerFragment = new ViewpageFragment();
            bannerFragment.setArguments(bundle);
            tr.add(R.id.contentBannarFrame, bannerFragment, "ViewpageFragment").show(bannerFragment);
        } else {
            bannerFragment.setArguments(bundle);
            // its view is made again, so that it reads this room's banners and anchor
            tr.detach(bannerFragment).attach(bannerFragment).show(bannerFragment);
        }
        tr.commitAllowingStateLoss();
    }

    /**
     * Forwards the result of a sent gift to the gift panel so it can update its own state.
     */
    @Override
    public void onGiftResult(String userId, String avRoomId, GiftModel giftModel, boolean isCombGift) {
        if (giftViewFragment != null) {
            giftViewFragment.onGiftSent(userId, avRoomId, giftModel, isCombGift);
        }
    }

    @Override
    public void onLiveEnded(long totalTime, EndLiveModel model, Chronometer time) {
        if (roomInterface != null) {
            roomInterface.showEndLive(totalTime, model, time);
        }
    }

    @Override
    public void onGiftError(String msg) {
        if (msg != null) {
            ToastUtils.showNonBlankToast(getContext(), msg);
        }
    }

    /**
     * userExtra is JSON whose "msg" field is itself a JSON string with "vipLevel". The members are
     * refreshed for any parsed level, and levels "3" to "6" and "100" also queue the effect on the
     * SVGA child fragment. Example: msg with vipLevel "4" plays, with "2" only refreshes. Any
     * exception, including a missing field or an absent child fragment, is caught and printed.
     */
    private void playVipEffect(String userExtra) {
        try {
            String userInfo = new JSONObject(userExtra).optString("msg");
            JSONObject jsonObject = new JSONObject(userInfo);
            String vipLevel = jsonObject.getString("vipLevel");
            requestRoomState();
            if (vipLevel.equals("3") || vipLevel.equals("4") || vipLevel.equals("5") || vipLevel.equals("6") || vipLevel.equals("100")) {
                svgaPlayer = (SVGAplayer) getChildFragmentManager().findFragmentById(R.id.svagFragment);
                svgaPlayer.enqueue(userExtra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once and given the room interface and this fragment so it can call back into
     * setLargeMode, showPkList, showKnapsack and onShareClick.
     */
    private void addBottomMenu() {
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (bottomMenuFragment == null) {
            bottomMenuFragment = new RoomBottomMenuFragment();
            bottomMenuFragment.setRoomInterface(roomInterface);
            bottomMenuFragment.setChatLink(this);
            tr.add(R.id.contentFrame, bottomMenuFragment, "RoomBottomMenuFragment");
            tr.commitAllowingStateLoss();
        }
    }

    /**
     * Builds one floating gift-info line from a world message; the count is always "1", while type
     * and cid come from the caller, as (1, 2) for a big grab and (2, 1) for a luck grab in
     * onGroupCustomInfo.
     */
    public void addWorldMessage(AllWorldModel model, int type, int cid) {
        giftInfoMsg = new GiftInfoMsgModel();
        giftInfoMsg.setSenderName(model.getNickname());
        giftInfoMsg.setGiftName(model.getContents().getGrab());
        giftInfoMsg.setReceiveName(model.getContents().getAnchor());
        giftInfoMsg.setGiftCount(String.valueOf(1));
        giftInfoMsg.setCid(String.valueOf(cid));
        giftInfoMsg.setMultiple(String.valueOf(model.getContents().getMutil()));
        giftInfoMsg.setType(type);
        giftInfoMsgs.add(giftInfoMsg);
        if (giftInfoAdapter != null) {
            giftInfoAdapter.notifyDataSetChanged();
        }
    }


    /**
     * super.onClick runs first so the base fragment can handle its own views before this switch.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);

        switch (view.getId()) {
            case R.id.btnFollow:
                //关注主播
                if (liveModel != null && liveModel.getHost() != null) {
                    presenter.followUser(liveModel.getHost().getUid());
                }
                break;
            case R.id.btn_online:
                showMemberList();
                break;
            // Two independent gates: heartClickable decides the local heart animation, while
            // freeGiftFrequency decides whether a server request is sent, so a tap can animate
            // without requesting or the reverse.
            case R.id.heart_click_view:// 点赞事件
                if (heartClickable) {
                    heartLayout.addFavor();
                }
                if (Utility.isIntervalPassed(freeGiftFrequency)) {
                    sendHeart();
                }
                break;

            case R.id.layout_head:
                if (liveModel != null && liveModel.getHost() != null) {
                    showUserInfo(liveModel.getHost().getUid(), liveModel.getHost().getUid());
                }

                break;
            case R.id.strMyCoins:
                if (liveModel != null && liveModel.getHost() != null) {
                    Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                    intent.putExtra("FRAGMENTNAME", "GuardianRankingFragment");
                    intent.putExtra("fragmentData", liveModel.getHost().getUid());
                    startActivity(intent);
                }
                break;
            case R.id.tv_anchor_rank:
                // Opens the reward ranking page in WebActivity with the fixed title; the model
                // travels as a serializable extra under "msgBanner".
                WebTransportModel webTransportModel = new WebTransportModel();
                webTransportModel.url = AppConfig.hostUrl + "/ranking";
                webTransportModel.title = "奖励排行榜";
                if (!webTransportModel.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", webTransportModel);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }

                break;
            case R.id.tv_close_big_font:
                setLargeMode(false);
                if (bottomMenuFragment != null) {
                    bottomMenuFragment.setLargeFont(false);
                }

                break;
            //结束PK按钮
            case R.id.tv_pk_cancel:
                stopPk();
                //停止PK倒计时，隐藏自身
                cdvPKTime.cancelCountDown();
                llPkDown.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether a heart reward is allowed for this host; the reply is handled in
     * onRoomNotice, which sets heartClickable for the next tap.
     */
    private void sendHeart() {
        if (presenter != null) {
            presenter.loadRoomNotice(liveModel.getHost().getUid());//请求当前是否可以点赞
        }
    }

    /**
     * A new member dialog is built on every open and kept in memberDialog so that onPrivateChat,
     * onSendMessage and onHomePage can dismiss it after the user picks an action.
     */
    private void showMemberList() {
        if (liveModel != null) {
            memberDialog = MemberListFragmengDailog.newInstance(liveModel.getAvRoomId());
            memberDialog.setChatLink(this, liveModel.getHost().getUid());
            memberDialog.show(fragmentManager, "MemberListDialog");
        }
    }

    private ArrayList<MamberModel> onlineMembers;
    private GridViewAdapter1 onlineAdapter;

    /**
     * The online avatars scroll horizontally; a click shows that member's info against the host
     * uid, and the bounds check ignores positions that went stale when the list changed.
     */
    private void initOnlineList() {
        onlineMembers = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridOnline.setLayoutManager(layoutManager);
        onlineAdapter = new GridViewAdapter1(getContext(), R.layout.item_member_list, onlineMembers);
        gridOnline.setAdapter(onlineAdapter);
        onlineAdapter.notifyDataSetChanged();
        onlineAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (position >= 0 && position < onlineMembers.size()) {
                    showUserInfo(onlineMembers.get(position).getUid(), liveModel.getHost().getUid());
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Each call builds a fresh personal-info dialog wired to this fragment for its menu actions;
     * it needs liveModel, because the room id is read from it.
     */
    public void showUserInfo(String userId, String targetId) {
        PersonalInfoFragmengDailog personalInfoFragmentDialog = new PersonalInfoFragmengDailog();
        personalInfoFragmentDialog.setClickMoreListener(this);
        personalInfoFragmentDialog.setChatRoomInterface(roomInterface);
        personalInfoFragmentDialog.loadUserInfo(userId, targetId, isMyAgent);
        personalInfoFragmentDialog.setRoomId(liveModel.getAvRoomId());
        personalInfoFragmentDialog.show(fragmentManager, "dialog");
    }

    private ArrayList<ChatLineModel> chatLines;
    private ChatMsgAdapter chatMsgAdapter;

    /**
     * 添加一条聊天消息
     *
     * @param CallModle
     */
    public void addChatLine(ChatLineModel CallModle) {
        try {
            if (ignoredUserId.equals(CallModle.userId) || chatLines == null) {
                return;
            }
            if (chatLines.size() > 0) {
                ChatLineModel pModel = chatLines.get(chatLines.size() - 1);
                if (pModel != null && pModel.userAction == 261) {
                    chatLines.remove(pModel);
                }
            }

            chatLines.add(CallModle);
            if (chatMsgAdapter != null) {
                chatMsgAdapter.notifyDataSetChanged();
            }
            MsgModel msgModel = JsonUtil.getInstance().fromJson(CallModle.msg, MsgModel.class);
            if (msgModel != null && msgModel.isManagerStr != null && msgModel.isManagerStr.equals("是超管")) {
                requestRoomState();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

    /**
     * Adds a line as the current user to the local list only; nothing is sent to the room. The msg
     * field holds the JSON of a MsgModel built from App.currentUser.
     */
    public void sendSystemMessage(int action, String msg) {
        ChatLineModel cModel = new ChatLineModel();
        cModel.userAction = action;
        cModel.userId = App.currentUser.uid;
        cModel.headPic = App.currentUser.avatar;
        cModel.nickName = App.currentUser.nickname;
        cModel.vipLevel = App.currentUser.vip_level;
        cModel.isNewAgent = App.isNewAgent ? 1 : 0;
        cModel.isPotential = App.isPotential;
        cModel.normal_Msg = msg;
        MsgModel msgModel = new MsgModel(String.valueOf(App.currentUser.level), App.currentUser.vip_level, msg, App.currentUser);
        cModel.msg = JsonUtil.getInstance().toJson(msgModel);
        addChatLine(cModel);
    }

    /**
     * Same as sendSystemMessage but the MsgModel also carries sent, msgType, emojiId and
     * textColor; still local only.
     */
    public void sendExtraMessage(int action, String msg, String sent, String msgType, String emojiId, String textColor) {
        ChatLineModel cModel = new ChatLineModel();
        cModel.userAction = action;
        cModel.userId = App.currentUser.uid;
        cModel.headPic = App.currentUser.avatar;
        cModel.nickName = App.currentUser.nickname;
        cModel.vipLevel = App.currentUser.vip_level;
        cModel.isNewAgent = App.isNewAgent ? 1 : 0;
        cModel.isPotential = App.isPotential;
        cModel.normal_Msg = msg;
        MsgModel msgModel = new MsgModel(String.valueOf(App.currentUser.level), App.currentUser.vip_level, msg, App.currentUser, sent, msgType, emojiId, textColor);
        cModel.msg = JsonUtil.getInstance().toJson(msgModel);
        addChatLine(cModel);
    }

    /**
     * Adds a local line that appears to come from the host, using the host's uid, avatar, name and
     * levels from liveModel; onEnterRoomInfo uses it with action 260 for the host's greeting text.
     */
    public void sendAnchorMessage(int action, String msg, String sent, String msgType, String emojiId, String textColor) {
        ChatLineModel cModel = new ChatLineModel();
        cModel.userAction = action;
        cModel.userId = liveModel.getHost().getUid();
        cModel.headPic = liveModel.getHost().getAvatar();
        cModel.nickName = liveModel.getHost().getUsername();
        cModel.vipLevel = liveModel.getVip_level();
        cModel.normal_Msg = msg;
        MsgModel msgModel = new MsgModel(String.valueOf(liveModel.getLevel()), liveModel.getVip_level(), msg, sent, msgType, emojiId, textColor);
        cModel.msg = JsonUtil.getInstance().toJson(msgModel);
        addChatLine(cModel);
    }

    /**
     * leaveRoom(false) must run before unbind, because it touches bound views; the child fragments
     * added to the host's manager are then removed explicitly, since they are not children of this
     * fragment.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        leaveRoom(false);
        unbinder.unbind();

        if (giftViewFragment != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();
            tr.remove(giftViewFragment);
            tr.commitAllowingStateLoss();
            giftViewFragment = null;
        }
        if (bottomMenuFragment != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();
            tr.remove(bottomMenuFragment);
            tr.commitAllowingStateLoss();
            bottomMenuFragment = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (linkMicDialog != null) {
            linkMicDialog = null;
        }
        if (bigGrabWebFragment != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();
            tr.remove(bigGrabWebFragment);
            tr.commitAllowingStateLoss();
            bigGrabWebFragment = null;
        }
        if (animationFactory != null) {
            animationFactory.onDestroy();
            animationFactory = null;
        }
        releaseSoundPool();
    }

    /**
     * Releasing and nulling the pool means playHeartSound must not run after onDestroyView.
     */
    private void releaseSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Applies the entry info: stores room status and several App flags, shows the star icon, shows
     * the host greeting to non-hosts, loads the rank, shows accumulated points, saves the VIP
     * level to the cache and reloads App.currentUser from it, sets the follow button, adds the
     * family panel and restores PK state.
     */
    @Override
    public void onEnterRoomInfo(EntenModel model) {
        roomStatus = model;
        App.isPotential = model.isPotential();
        App.isGoodNumber = model.getIsGoodNumber();
        freeGiftFrequency = model.getFree_gift_frequency();
        requestRoomState();

        setStarLevelIcon(model.getStar());
        if (!App.currentUser.uid.equals(liveModel.getHost().getUid())) {
            sendAnchorMessage(260, model.getPillow_talk(), "1", App.currentUser.uid, App.currentUser.nickname, "");
        }

        presenter.loadRank(liveModel.getHost().getUid());
        strMyCoins.setText(Utility.formatCountCnFloat(model.getAccumulate_points()));
        String vip_level = String.valueOf(model.getVipLevel());
        App.currentUser.vip_level = vip_level;
        CacheDataManager.getInstance().update("vip_level", vip_level, String.valueOf(App.currentUser.uid));
        // App.currentUser is replaced by the copy reloaded from the cache, so any reference to the
        // old object held elsewhere stops seeing updates.
        App.currentUser = CacheDataManager.getInstance().loadUser();
        App.isNewAgent = model.isNewAgent();
        isMyAgent = model.isMy_agent();

        if (model.isFollowed()) {
            btnFollow.setVisibility(View.GONE);
            btnFollow.setEnabled(false);
        } else {
            if (!roomInterface.isAnchor()) {
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.startAnimation();
                // Message 261 arrives two seconds later and stops the follow animation in
                // doHandler.
                if (handler != null)
                    handler.sendEmptyMessageDelayed(261, 2000);
            }
            btnFollow.setEnabled(true);
        }

        if (bottomMenuFragment != null) {
            bottomMenuFragment.setRoomModels(model, liveModel);
        }

        addFamilyFragment(liveModel);

        //PK逻辑
        if (!App.currentUser.uid.equals(liveModel.getHost().getUid())) {

            if (model.isOnPKing()) {
                startPkFragment("", 0, 0);
            } else {
                if (model.getPk_ptime() > 0) {
                    startPkFragment("", 1, model.getPk_ptime());
                }
            }
        }

    }

    @Override
    public void onCoinBalance(String msg) {
        if (giftViewFragment != null) {
            giftViewFragment.updateCoins(msg);
        }
    }

    /**
     * Fills the online list and the online count. The condition reads as (locked room) or (host
     * and App.onlineShowText not empty): either case shows userScreen, otherwise pointsTotal.
     * Example: a viewer in an unlocked room sees pointsTotal. The reply is ignored while the
     * fragment is not added, except that the refresh interval is still updated.
     */
    @Override
    public void onMemberList(List<MamberModel> onlineList, long pointsTotal, long userScreen, long frequency) {
        fetchInterval = frequency;
        if (isAdded()) {
            if (onlineMembers != null) {
                onlineMembers.clear();
                onlineMembers.addAll(onlineList);
            }

            if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1") || (App.currentUser.uid.equals(liveModel.getHost().getUid()) && !TextUtils.isEmpty(App.onlineShowText))) {
                btnOnline.setText(String.valueOf(userScreen));
            } else {
                btnOnline.setText(String.valueOf(pointsTotal));
            }
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
            if (!roomInterface.isAnchor()) {
                liveTime.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Routes one custom room message by action code. A message for any group other than this
     * room's avRoomId makes the client quit that group and stops here.
     */
    @Override
    public void onCustomMessage(int action, String data, TIMUserProfile profile, String chatroomId) {
        if (liveModel == null || !chatroomId.equals(liveModel.getAvRoomId())) {
            // 退出当前群聊
            if (roomInterface != null)
                roomInterface.getChatRoomMgr().quitChatGroup(chatroomId);
            return;
        }
        // The payload is parsed once as a ChatLineModel for the cases that need it; it may be
        // null, and only some cases check for that.
        ChatLineModel userModel = JsonUtil.getInstance().fromJson(data, ChatLineModel.class);

        switch (action) {
            case 257: {
                // 送礼物
                GiftAnimationModel animationModel = JsonUtil.getInstance().fromJson(data, GiftAnimationModel.class);
                if (animationModel != null) {
                    animationModel.setUid(profile.getIdentifier());
                    addGiftAnimation(animationModel);
                }
                break;
            }
            case 258: {
                // 弹幕
                DanmakuEntity entity = JsonUtil.getInstance().fromJson(data, DanmakuEntity.class);
                if (entity != null && entity.msg != null && !entity.msg.isEmpty()) {
                    entity.setType(0);
                    // The received entity is copied into a new DanmakuEntity before being queued,
                    // and type 0 marks it as a room danmaku, unlike the type 1 world broadcasts.
                    danmakuManager.addEntity(new DanmakuEntity(entity));
                }
                break;
            }
            case 260:
                addChatLine(userModel);
                break;
            case 261:
                // 进场消息
                enterCount++;
                addChatLine(userModel);
                break;
            case 262:
                // 离场消息
                removeOnlineMember(userModel.userId);
                break;
            case 266:
                addChatLine(userModel);
                break;
            case 267:
                // 被踢出房间
                if (userModel != null && userModel.msg.equals(App.currentUser.uid)) {
                    ToastUtils.showNonBlankToast(getContext(), getString(R.string.toast_kick_tips));
                    roomInterface.setMuted(true);
                }
                break;
            case 268:
                playVipEffect(data);
                break;
            case 269:
                // 直播间被关闭
                if (userModel != null && userModel.userId != null && userModel.userId.equals(App.currentUser.uid)) {
                    roomInterface.closeInput();
                    new CommDialog().show(getActivity(), "提示", "直播间已被关闭!请文明直播", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                        @Override
                        public void onConfirm() {
                            roomInterface.setMuted(true);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }
                break;
            case 270:
                // 超管/家族长的管理操作
                if (userModel.userId.equals(App.currentUser.uid)) {
                    int manageType = 1;
                    switch (userModel.msg) {
                        case "封号":
                            manageType = 2;
                            break;
                        case "禁播":
                            manageType = 4;
                            break;
                        case "禁言":
                            manageType = 0;
                            break;
                        case "解禁":
                            break;
                        case "踢人":
                            manageType = 3;
                            break;
                        default:
                            manageType = -1;
                            break;
                    }
                    switch (manageType) {
                        case 0: {
                            // nickName "是全局" marks a global mute; headPic holds either the
                            // permanent marker value or a number divided by 60 for the minutes
                            // shown, so 600 shows 10. A headPic that is not an integer throws out
                            // of this method.
                            String muteText;
                            if (userModel.nickName.equals("是全局")) {
                                if (userModel.headPic.equals("4294967296")) {
                                    muteText = "您已经被超管永久禁言! 如有问题请联系官方客服.";
                                } else {
                                    muteText = "您已经被超管禁言：" + Integer.valueOf(userModel.headPic) / 60 + "分钟! 如有问题请联系官方客服.";
                                }
                            } else {
                                muteText = "当前超管已经将您禁言了! 如有问题请联系官方客服.";
                            }
                            new CommDialog().show(getActivity(), "禁言提示", muteText, true, R.color.main_red, "确定", "取消", null);
                            break;
                        }
                        case 1:
                            new CommDialog().show(getActivity(), "解禁提示", "当前超管已经将您解开禁言了! 如有问题请联系官方客服.", true, R.color.main_red, "确定", "取消", null);
                            break;
                        case 2:
                            // Account ban: input is closed, and confirming logs out, deletes the
                            // user's message records and all cached data, starts StartActivity and
                            // exits the process.
                            roomInterface.closeInput();
                            new CommDialog().show(getActivity(), "封号提示", "您的账号因违规被管理员封停! 如有问题请联系官方客服.", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    roomInterface.setMuted(true);
                                    TCLoginMgr.getInstance().logoutAndClear();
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
                        case 3:
                            roomInterface.closeInput();
                            new CommDialog().show(getActivity(), "提示", "您已被超管踢出房间", true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    roomInterface.setMuted(true);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        case 4: {
                            roomInterface.closeInput();
                            String banText;
                            // A family ban with nickName "不是全局" and headPic other than "0" shows
                            // the minutes, headPic divided by 60; otherwise a generic text is
                            // shown.
                            if (userModel.nickName.equals("不是全局") && !userModel.headPic.equals("0")) {
                                banText = "您已经被家族长禁播：" + Integer.valueOf(userModel.headPic) / 60 + "分钟! 如有问题请联系官方客服.";
                            } else {
                                banText = "您已经被家族长禁播,如有问题请联系官方客服";
                            }
                            new CommDialog().show(getActivity(), "提示", banText, true, R.color.main_red, "确定", "取消", new CommDialog.Callback() {
                                @Override
                                public void onConfirm() {
                                    roomInterface.setMuted(true);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            case 274:
                // 禁言状态
                try {
                    JSONObject json = new JSONObject(userModel.msg);
                    String userId = json.optString("uid");
                    int isNoSpeek = json.getInt("isNoSpeek");//1 禁言 ， 0正常
                    if (userId.equals(App.currentUser.uid)) {
                        if (isNoSpeek == 1) {
                            setNoSpeak(true);
                        } else {
                            setNoSpeak(false);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 275:
                // 上榜提示
                try {
                    String msg = new JSONObject(data).optString("msg");
                    JSONObject json1 = new JSONObject(msg);
                    int rank = json1.getInt("rank");
                    String differ_points = json1.getString("differ_points");
                    RankGoupFragment rankgroupFragment = new RankGoupFragment();
                    rankgroupFragment.setRankData(rank, differ_points, "1");
                    rankgroupFragment.show(fragmentManager, "dialog");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 277:
                try {
                    // Both 277 and 278 read suid from the JSON string in "msg" and pass it to the
                    // room interface, one as a message toast and one as a plain toast.
                    String dataString = new JSONObject(data).optString("msg");
                    String suid = new JSONObject(dataString).optString("suid");
                    if (roomInterface != null) {
                        roomInterface.showMessageToast(suid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 278:
                try {
                    String msgNotice = new JSONObject(data).optString("msg");
                    String suid = new JSONObject(msgNotice).optString("suid");
                    if (roomInterface != null) {
                        roomInterface.showToast(suid);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 292:
                //好号进场特效
                showGoodNumber(data);
                break;
            case 293:
                //显示收到的装备道具
                showPropEffect(data);
                break;
            case 1016:
                //接收开始pk消息
                startPkFragment("", 0, 0);
                break;
            case 1017:
                //接收停止pk消息
                closePkFragment();
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing until onEnterRoomInfo has stored roomStatus.
     */
    private void setNoSpeak(boolean isNoSpeak) {
        if (roomStatus != null) {
            roomStatus.setNoWords(isNoSpeak);
        }
    }

    /**
     * Removes members whose uid equals id, then refreshes the adapter; id must not be null.
     */
    public void removeOnlineMember(String id) {
        if (onlineMembers != null && onlineMembers.size() > 0) {
            for (int i = 0; i < onlineMembers.size(); i++) {
                if (id.equals(onlineMembers.get(i).getUid())) {
                    onlineMembers.remove(i);
                }
            }
            if (onlineAdapter != null) {
                onlineAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fetches the group notice for the room ids, replays App.logPaths as local lines with action
     * 10 and, for viewers, announces the entry. A VIP level from 1 to 7 plays the VIP effect
     * locally and broadcasts 268; otherwise an isGoodNumber of "1" plays the good-number effect
     * and broadcasts 292. Example: vip "4" takes the first branch, vip "0" with a good number the
     * second.
     */
    public void initChatRoom(boolean isAnchor) {
        //获取聊天群公告
        final TCChatRoomMgr tcChatRoomMgr = TCChatRoomMgr.getInstance();
        tcChatRoomMgr.fetchGroupNotification(chatRoomIds, new GetGropInfoCallback() {
            @Override
            public void onResult(String notification) {
                roomInterface.showMessageToast(notification);
            }
        });
        for (int i = 0; i < App.logPaths.size(); i++) {
            sendSystemMessage(10, App.logPaths.get(i));
        }

        if (!isAnchor) {
            if (App.currentUser != null) {
                //通知进入直播间
                chatRoomMgr.sendUserCommand(261, "进入了直播间", App.currentUser);
                ChatLineModel cModel = new ChatLineModel();
                addChatLine(cModel.setEnterRoomMedel(App.currentUser));
                String vip = App.currentUser.vip_level;
                if (!vip.isEmpty() && Integer.valueOf(vip) > 0 && Integer.valueOf(vip) < 8) {
                    playVipEffect(JsonUtil.getInstance().toJson(cModel.setVVipModel(App.currentUser)));
                    chatRoomMgr.sendUserNotice(268, vip, App.currentUser);
                } else if ("1".equals(App.isGoodNumber)) {
                    showGoodNumber(JsonUtil.getInstance().toJson(cModel.setGoodNumberModel(App.currentUser)));
                    chatRoomMgr.sendUserNotice(292, App.isGoodNumber, App.currentUser);
                }
            }
        }
    }


    /**
     * extra is JSON with userId, nickName and a "msg" string holding JSON with isGoodNumber and
     * nickName; the top-level nickName wins when not empty. The animation plays only when
     * isGoodNumber is "1", and any parse error is caught and printed.
     */
    private void showGoodNumber(String extra) {
        try {
            JSONObject jsonString = new JSONObject(extra);
            String vipUserInfo = jsonString.optString("msg");
            String userId = jsonString.optString("userId");
            String nickName = jsonString.optString("nickName");
            JSONObject vipUserInfoObject = new JSONObject(vipUserInfo);
            String userNick = TextUtils.isEmpty(nickName) ? vipUserInfoObject.getString("nickName") : nickName;
            if ("1".equals(vipUserInfoObject.getString("isGoodNumber"))) {
                requestRoomState();
                svgaGoodNumber.setVisibility(View.VISIBLE);
                SVGAPlayUtil.getInstance().playWithUserInfo(getActivity(), svgaGoodNumber, "good_number.svga", userId, userNick);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows the end dialog only when the deleted group is the current room.
     */
    @Override
    public void onGroupDeleted(String avRoomId) {
        if (liveModel != null && liveModel.getAvRoomId().equals(avRoomId)) {
            showEndLiveDialog(avRoomId);
        }
    }

    /**
     * On confirm the room is muted if the dialog still belongs to the current room; if the user
     * already switched rooms the dialog is just dismissed.
     */
    private void showEndLiveDialog(String avRoomId) {
        if (!endLiveDialogShowing) {
            endLiveDialogShowing = true;
            endLiveDialog = new CommDialog();
            endLiveDialog.show(getActivity(), getString(R.string.dialog_endLive_tips), getString(R.string.dialog_endlive), true, R.color.color_ff7800, getString(R.string.dialog_btn_confirm), "", new CommDialog.Callback() {
                @Override
                public void onConfirm() {
                    if (liveModel != null && liveModel.getAvRoomId().equals(avRoomId)) {
                        endLiveDialogShowing = false;
                        roomInterface.setMuted(true);
                    } else {
                        endLiveDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    endLiveDialogShowing = false;
                }
            });
        }
    }

    /**
     * time is formatted by Utility.formatDurationCn and shown under the reason; confirm mutes the
     * room.
     */
    private void showBannedDialog(String content, long time) {
        String timeStr = Utility.formatDurationCn(time);
        String message = "原因: " + content + "," + "\n" +
                "时间: " + timeStr;
        new CommDialog().show(getActivity(), "禁播提示", message, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                roomInterface.setMuted(true);
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * The anchor is muted as soon as the dialog appears; confirm logs out, deletes cached data,
     * starts StartActivity and finishes every activity in App.activityStack.
     */
    private void showKickDialog(String title, String content) {
        if (roomInterface.isAnchor()) {
            roomInterface.setMuted(true);
        }
        new CommDialog().show(getActivity(), title, content, true, R.color.color_ff9600, "确认", "", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                TCLoginMgr.getInstance().logout();
                CacheDataManager.getInstance().deleteAll();

                Intent intent = new Intent(getActivity(), StartActivity.class);
                startActivity(intent);
                finishAllActivities();
            }

            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Handles system messages addressed to one user. Messages containing "|" are skipped, and
     * non-Base64 text is ignored. The rest is decoded as UTF-8 JSON with "type" and a "msgBody"
     * JSON string, and only the entry whose uid equals the current user acts.
     */
    @Override
    public void onSystemInfo(String msg) {
        try {
            DebugLogs.logInfo("onMessagelistener--->" + msg);
            if (msg.contains("|")) {
                return;
            }
            boolean base64_flag = Base64Utils.isBase64(msg);
            if (base64_flag) {
                byte[] result = Base64Utils.decode(msg);
                String decodeMessage = null;
                decodeMessage = new String(result, "UTF-8");
                try {
                    JSONObject jsonObject = new JSONObject(decodeMessage);
                    String type = jsonObject.optString("type");
                    String msgBody = jsonObject.optString("msgBody");
                    switch (type) {
                        case "normal_forceOffline":
                            JSONObject msgObject = new JSONObject(msgBody);
                            String uid = msgObject.optString("uid");
                            String forcetype = msgObject.optString("type");
                            String contents = msgObject.optString("contents");
                            long endTime = msgObject.optLong("endTime");
                            if (uid.equals(App.currentUser.uid)) {
                                // forceOffline type "0" and "2" both go to showKickDialog with
                                // different titles; "1" shows the ban dialog with endTime as its
                                // duration; other values do nothing.
                                if ("0".equals(forcetype)) {// 封号
                                    showKickDialog("封号提示", contents);
                                } else if ("1".equals(forcetype)) {// 禁播
                                    showBannedDialog(contents, endTime);
                                } else if ("2".equals(forcetype)) {
                                    showKickDialog("提示", contents);
                                }
                            }
                            break;
                        case "normal_waplogin":
                            JSONObject msgObject1 = new JSONObject(msgBody);
                            String uid1 = msgObject1.optString("uid");
                            String showMsg = msgObject1.optString("showMsg");
                            if (uid1.equals(App.currentUser.uid)) {
                                showForceLogout(showMsg);
                            }
                            break;
                        default:
                            break;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a minimal chat line with just the action and nickname; used for share notices.
     */
    private void sendUserAction(String nickName, int action) {
        ChatLineModel cModel = new ChatLineModel();
        cModel.userAction = action;
        cModel.nickName = nickName;
        addChatLine(cModel);
    }

    /**
     * 系统世界消息
     */
    @Override
    public void onGroupCustomInfo(String msg) {
        DebugLogs.logDebug("-----系统世界消息--------->" + msg);
        try {
            // Pipe messages must split into exactly three parts; the middle part picks the action
            // (weixin 255, qq 256, weibo 257) and the last is the nickname. Example: "x|qq|Tom"
            // adds a 256 line for Tom.
            if (msg.contains("|")) {
                String[] arrSplit = msg.split("\\|");
                if (arrSplit.length != 3) return;
                switch (arrSplit[1]) {
                    case "weixin":
                        // 微信
                        sendUserAction(arrSplit[2], 255);
                        break;

                    case "qq":
                        // QQ
                        sendUserAction(arrSplit[2], 256);
                        break;

                    case "weibo":
                        // 微博
                        sendUserAction(arrSplit[2], 257);
                        break;
                }
            } else {
                // Other world messages are Base64 JSON with "type" and a "msgBody" string, decoded
                // as UTF-8 and then handled by type.
                boolean base64_flag = Base64Utils.isBase64(msg);
                if (base64_flag) {
                    byte[] result = Base64Utils.decode(msg);
                    String decodeMessage = null;
                    decodeMessage = new String(result, "UTF-8");
                    try {
                        JSONObject jsonObject = new JSONObject(decodeMessage);
                        String type = jsonObject.optString("type");
                        String msgBody = jsonObject.optString("msgBody");
                        switch (type) {
                            case "normal_bigGrab":
                                AllWorldModel model = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                                if (model != null && topNotifyManager != null) {
                                    model.setType(1);
                                    topNotifyManager.addModel(model);
                                    if (handler != null) {
                                        // The big-grab info line is posted through the handler,
                                        // while the luck-grab line below is added directly on the
                                        // calling thread.
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                addWorldMessage(model, 1, 2);
                                            }
                                        });
                                    }
                                }
                                break;
                            case "normal_luckGrab":
                                AllWorldModel luckModel = JsonUtil.getInstance().fromJson(msgBody, AllWorldModel.class);
                                if (luckModel != null && topNotifyManager != null) {
                                    luckModel.setType(2);
                                    topNotifyManager.addModel(luckModel);
                                    addWorldMessage(luckModel, 2, 1);
                                }
                                break;
                            case "normal_transfer":
                                AlltransferModel alltransferModel = JsonUtil.getInstance().fromJson(msgBody, AlltransferModel.class);
                                if (alltransferModel != null && quanzhanDanmakuManager != null) {
                                    quanzhanDanmakuManager.addModel(alltransferModel);
                                }
                                break;

                            case "normal_broadcast":
                                // 弹幕
                                AllDanmuModel allDanmuModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                                if (allDanmuModel != null) {
                                    // World broadcast danmaku is rebuilt from the AllDanmuModel
                                    // fields and marked type 1.
                                    DanmakuEntity entity = new DanmakuEntity();
                                    entity.setHeadPic(allDanmuModel.getAvatar());
                                    entity.setMsg(allDanmuModel.getContents());
                                    entity.setUserId(allDanmuModel.getUid());
                                    entity.setLevel(allDanmuModel.getLevel());
                                    entity.setNickName(allDanmuModel.getNickname());
                                    entity.setType(1);
                                    if (danmakuManager != null) {
                                        danmakuManager.addEntity(entity);
                                    }
                                }
                                break;

                            case "normal_waplogin":
                                JSONObject msgobject = new JSONObject(msgBody);
                                String uid = msgobject.optString("uid");
                                // Another login of the same account mutes this room.
                                if (uid.equals(App.currentUser.uid) && roomInterface != null) {
                                    roomInterface.setMuted(true);
                                }

                                break;

                            case "normal_viphonor":

                                // 贵族弹幕
                                AllDanmuModel vipdanmuModel = JsonUtil.getInstance().fromJson(msgBody, AllDanmuModel.class);
                                if (vipdanmuModel != null) {
                                    DanmakuEntity entity = new DanmakuEntity();

                                    // The VIP honor avatar is a path that is prefixed with
                                    // AppConfig.hostUrl; the entity is tagged "viphonor" and given
                                    // the host uid as agent id.
                                    entity.setHeadPic(AppConfig.hostUrl + vipdanmuModel.getAvatar());
                                    entity.setMsg(vipdanmuModel.getContents());
                                    entity.setUserId(vipdanmuModel.getUid());
                                    entity.setLevel(vipdanmuModel.getLevel());
                                    entity.setNickName(vipdanmuModel.getNickname());
                                    entity.setType(1);
                                    entity.setDanmuType("viphonor");
                                    entity.setAgentId(liveModel.getHost().getUid());
                                    if (vipDanmakuManager != null) {
                                        vipDanmakuManager.addEntity(entity);
                                    }
                                    if (liveModel != null && liveModel.getAvRoomId() != null) {
                                        if ((vipdanmuModel.getAgent_id().equals(liveModel.getAvRoomId()) && !"1".equals(vipdanmuModel.getLevel()))) {
                                            if ("2".equals(vipdanmuModel.getLevel())) {
                                            }
                                        }
                                        // The reward dialog appears only when the current user's
                                        // uid equals agent_id and the level is "1" or "2", showing
                                        // the buyer's name, the level label and the shell amount.
                                        if (App.currentUser.uid.equals(vipdanmuModel.getAgent_id()) && ("1".equals(vipdanmuModel.getLevel()) || "2".equals(vipdanmuModel.getLevel()))) {
                                            String levelStr = "";
                                            switch (vipdanmuModel.getLevel()) {
                                                case "1":
                                                    levelStr = "红V";
                                                    break;

                                                case "2":
                                                    levelStr = "紫V";
                                                    break;

                                                case "3":
                                                    levelStr = "银冠";
                                                    break;

                                                case "4":
                                                    levelStr = "皇冠";
                                                    break;

                                                case "5":
                                                    levelStr = "钻冠";
                                                    break;

                                                case "6":
                                                    levelStr = "至尊";
                                                    break;

                                            }

                                            String logInfo = vipdanmuModel.getNickname() + "用户在您的直播间办理" + levelStr + ";你已获得" + vipdanmuModel.getShell() + "积分奖励，详情请至个人中心-我的奖励页面查看";

                                            CommDialog commDialog = new CommDialog();
                                            commDialog.showTipDialog(getActivity(), logInfo, R.color.color_12DCE2, "确定", new CommDialog.Callback() {
                                                @Override
                                                public void onConfirm() {
                                                    commDialog.dismiss();
                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                            });
                                        }
                                    }
                                }

                                break;

                            case "normal_grabsocket":
                                // status switches the activity's socket on or off.
                                JSONObject msgrabObject = new JSONObject(msgBody);
                                boolean status = msgrabObject.optBoolean("status");
                                roomActivity.setSocketEnabled(status);
                                break;

                            case "normal_sendMsgtoUser":

                                JSONObject userobject = new JSONObject(msgBody);
                                String msgUid = userobject.optString("uid");
                                String contents = userobject.optString("contents");
                                if (App.currentUser.uid.equals(msgUid)) {
                                    CommDialog comDialog = new CommDialog();
                                    comDialog.show(getActivity(), "提示", contents, true, R.color.main_red, "确定", "", new CommDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            comDialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }

                                break;
                            // Both live-limit notices apply only to the named user; the
                            // seven-limit dialog just closes, while the eight-limit dialog mutes
                            // the room on confirm and passes true instead of false to
                            // showConfirmDialog.
                            case "normal_sevenlivelimit":
                                JSONObject msgsevenObject = new JSONObject(msgBody);
                                String uidSeven = msgsevenObject.optString("uid");
                                String messageSeven = msgsevenObject.optString("message");
                                if (App.currentUser.uid.equals(uidSeven)) {
                                    CommDialog comDialog = new CommDialog();
                                    comDialog.showConfirmDialog(getActivity(), messageSeven, "确认", false, new CommDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            comDialog.dismiss();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                                break;

                            case "normal_eightlivelimit":
                                JSONObject msgeightObject = new JSONObject(msgBody);
                                String uidEight = msgeightObject.optString("uid");
                                String messageEight = msgeightObject.optString("message");
                                if (App.currentUser.uid.equals(uidEight)) {
                                    CommDialog comDialog = new CommDialog();
                                    comDialog.showConfirmDialog(getActivity(), messageEight, "确认", true, new CommDialog.Callback() {
                                        @Override
                                        public void onConfirm() {
                                            roomInterface.setMuted(true);
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                }
                                break;

                            case "normal_pkprocess":
                                //进行中的pk结果
                                CommonParseModel<PKCurrentResultModel> pkprocessModel = JsonUtil.getInstance().fromJson(msgBody, new TypeToken<CommonParseModel<PKCurrentResultModel>>() {
                                }.getType());

                                if (pkFragment != null) {
                                    pkFragment.bindPkData(pkprocessModel, false);
                                }
                                break;

                            case "normal_pkfinal": {
                                //pk结束动画
                                JSONObject pkfinalObject = new JSONObject(msgBody);
                                String pkmessage = pkfinalObject.optString("message");
                                JSONObject data = pkfinalObject.optJSONObject("data");
                                String suid = data.optString("suid");
                                int ptime = data.optInt("ptime");
                                if (pkFragment != null) {
                                    pkFragment.playResultAnimation(pkmessage, suid, ptime);
                                }
                            }
                            break;

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    /**
     * Tapping a user in the chat list opens that user's info against the host uid.
     */
    @Override
    public void onItemClick(String uid) {
        showUserInfo(uid, liveModel.getHost().getUid());
    }

    /**
     * Clicking a danmaku asks whether to leave for the linked room; a locked room (room_password
     * "1") first shows the unlock dialog and switches only after onUnlock.
     */
    @Override
    public void onDanmuClick(LiveModel pModle) {
        if (getActivity() == null) {
            return;
        }
        new CommDialog().show(getActivity(), getString(R.string.dialog_title_tips), getString(R.string.dialog_boolean_exit), false, R.color.color_ff9600, getString(R.string.dialog_btn_confirm), getString(R.string.dialog_btn_cancel), new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                if (pModle.getRoom_password() != null && pModle.getRoom_password().equals("1")) {
                    DeblockingFragmentDialog deblockingFragmentDialog = new DeblockingFragmentDialog();
                    deblockingFragmentDialog.setUnlockTarget(0, pModle.getAvRoomId());
                    deblockingFragmentDialog.setListener(new DeblockingFragmentDialog.DeblockingDialogListener() {
                        @Override
                        public void onUnlock(int type, String avRoomId) {
                            roomInterface.showLiveInfo(pModle);
                        }

                        @Override
                        public void onClose() {
                            LoadingDialog.dismiss();
                        }
                    });
                    if (getFragmentManager() != null) {
                        deblockingFragmentDialog.show(getFragmentManager(), "dialog");
                    }
                } else {
                    roomInterface.showLiveInfo(pModle);
                }
            }


            @Override
            public void onCancel() {

            }
        });

    }

    /**
     * Opens the nobility page for this host in the transparent fragment activity.
     */
    @Override
    public void onDanmuDismiss() {
        Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
        intent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
        intent.putExtra("fragmentData", liveModel.getHost().getUid());
        startActivity(intent);
    }

    /**
     * The chronometer is stopped before endLive so that the time passed along no longer advances.
     */
    @Override
    public void onLiveClose() {
        if (liveTime != null) {
            liveTime.stop();
        }
        if (presenter != null) {
            presenter.endLive(enterCount, liveTime);
        }
    }

    /**
     * Main-thread handler for messages posted by this class: 11 and 22 from the verification
     * check, 261 to end the follow animation, 271 to send an empty message after reconnecting, 301
     * to show the connection tip, 296 at the end of the PK countdown and 3333 to hide the banner
     * once the PK panel is up.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            case authWhat:
                //实名认证审核拦截
                showAuthDialog();
                break;
            //申请连麦
            case linkWhat:
                // A user the room reports as a manager gets a "当前正在连麦" toast instead of the
                // link-mic choice.
                if (roomInterface.isManager()) {
                    ToastUtils.showNonBlankToast(getActivity(), "当前正在连麦！");
                    return;
                }
                showLinkMicSelect();
                break;
            //关注按钮动画重设置
            case 261:
                btnFollow.stopAnimation(true);
                btnFollow.setBackgroundResource(R.drawable.btn_click_follow_bg_1);
                break;
            case 271:
                if (chatRoomMgr != null && liveModel != null) {
                    chatRoomMgr.sendEmptyMessage();
                }
                break;
            case 301:
                sendSystemMessage(10, reconnectTip);
                break;
            //PK请求倒计时结束
            case 296:
                llPkDown.setVisibility(View.GONE);
                // When the PK countdown ends without setPkState(true), the request is treated as
                // failed and stopped.
                if (!pkActive) {
                    stopPk();
                }
                break;
            case 3333:
                //PK界面显示后隐藏banner
                if (bannerFragment != null) {
                    bannerFragment.setViewHidden(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Seconds since the timer started in this room; the tick counts used for refreshes are
     * multiples of it.
     */
    private int elapsedSeconds = 0;
    private String reconnectTip = "";

    /**
     * Status 0 sets the reconnecting tip and schedules message 271 for ten seconds later; -1 sets
     * the disconnected tip. Every call then reschedules message 301 five seconds out, and because
     * pending ones are removed first, bursts collapse: events at 0 s and 3 s give one tip at 8 s.
     * Any other status reuses the previous tip text.
     */
    @Override
    public void onConnectionChanged(int status) {
        if (status == 0) {
            reconnectTip = "聊天室重连中";
            if (handler != null) {
                handler.removeMessages(271);
                handler.sendEmptyMessageDelayed(271, 10000);
            }
        } else if (status == -1) {
            reconnectTip = "聊天室断开连接，请检查网络";
        }
        if (handler != null) {
            handler.removeMessages(301);
            handler.sendEmptyMessageDelayed(301, 5000);
        }
    }

    /**
     * Dismisses a showing end dialog when the room is left from elsewhere.
     */
    @Override
    public void onLeaveRoom() {
        if (endLiveDialog != null && endLiveDialogShowing) {
            endLiveDialog.dismiss();
            endLiveDialogShowing = false;
            endLiveDialog = null;
        }
    }

    /**
     * With no message a login dialog appears whose confirm logs in again with the saved uid and
     * sig, falling back to a full logout when no user is stored. With a message both buttons clear
     * the user, log out, delete cached data and restart at StartActivity.
     */
    public void showForceLogout(String showMsg) {
        CommDialog commDialog = new CommDialog();
        if (showMsg == null) {
            commDialog.showLoginDialog(getActivity(), null, R.color.color_ff9600, new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();

                    Intent intent = new Intent(getActivity(), StartActivity.class);
                    startActivity(intent);
                    finishAllActivities();

                }

                @Override
                public void onConfirm() {
                    if (App.currentUser != null) {
                        TCLoginMgr.getInstance().login(App.currentUser.uid, App.currentUser.sig);
                    } else {
                        TCLoginMgr.getInstance().logout();
                        CacheDataManager.getInstance().deleteAll();

                        Intent intent = new Intent(getActivity(), StartActivity.class);
                        startActivity(intent);
                        finishAllActivities();
                    }

                }
            });
        } else {
            commDialog.show(getActivity(), null, showMsg, true, R.color.color_ff9600, "确认", "取消", new CommDialog.Callback() {
                @Override
                public void onCancel() {
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();

                    Intent intent = new Intent(getActivity(), StartActivity.class);
                    startActivity(intent);
                    finishAllActivities();

                }

                @Override
                public void onConfirm() {
                    App.currentUser = null;
                    TCLoginMgr.getInstance().logout();
                    CacheDataManager.getInstance().deleteAll();

                    Intent intent = new Intent(getActivity(), StartActivity.class);
                    startActivity(intent);
                    finishAllActivities();
                }
            });
        }
    }

    /**
     * Finishes every activity listed in App.activityStack.
     */
    public void finishAllActivities() {
        //close all activity when return activity
        for (Activity activity : App.activityStack) {
            activity.finish();
        }
        if (App.activityStack.size() == 0) {
            App.activityStack.clear();
        }
    }

    /**
     * The timer is cancelled before the room interface shows the chosen room, so no tick runs
     * against the old room in between.
     */
    @Override
    public void onLiveRoomSelected(LiveModel modle) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        roomInterface.showLiveInfo(modle);
    }

    @Override
    public void dismissGiftView() {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.dismissGiftView();
        }
    }

    /**
     * 刷新礼物界面
     */
    public void refreshGiftView() {
        if (giftViewFragment != null) {
            //重新设置礼物面板的参数
            giftViewFragment.refreshForLive(liveModel);
        }
    }

    @Override
    public void onPropConfig(UsepropConfigModel model) {
        if (model != null) {
            App.barrageConfig = model.barrage;
            App.broadcastConfig = model.broadcast;
            App.transferConfig = model.transfer;
        }
    }

    /**
     * On success the follow is announced locally and to the room only once per room visit, guarded
     * by isFollowed, which leaveRoom resets; the button is hidden either way.
     */
    @Override
    public void onFollowResult(String result) {
        if (HttpFunction.isSuccessCode(result)) {
            if (!isFollowed) {
                isFollowed = true;
                sendSystemMessage(266, getString(R.string.tips_follow_host));
                chatRoomMgr.sendUserCommandWithExtra(266, "关注了主播", App.currentUser, liveModel.getHost().getUid());
            }
            //关注主播后按钮隐藏
            btnFollow.setVisibility(View.GONE);
            btnFollow.setEnabled(false);
        }
    }

    /**
     * A barrage the user sent shows at once in the local channel and goes to the room as action
     * 258; other clients receive it through onCustomMessage. The remaining coins from the reply
     * are then stored on the user and in the cache.
     */
    @Override
    public void onPropUsed(String type, String msg, UsepropConfigModel model) {
        if (type.equals("barrage")) {
            //自身发送的弹幕直接显示，并同步给房间
            DanmakuEntity danmuModle = new DanmakuEntity().Danmaku(App.currentUser, msg, 0);
            danmakuManager.addEntity(new DanmakuEntity(danmuModle));
            chatRoomMgr.sendCustomCommand(258, JsonUtil.getInstance().toJson(danmuModle));
        }
        App.currentUser.coin = model.remainCoins;
        CacheDataManager.getInstance().update("coin", App.currentUser, App.currentUser.uid);
    }

    /**
     * Updates the rank label, then compares with the previous reply. The first reply only records
     * the baseline. Afterwards the host, when ranked 1 to 20, gets a dialog and broadcasts 275
     * only when the number drops; the luck rank does the same for 1 to 10 without a broadcast.
     * Example: baseline 15, then 12 shows a dialog, then 25 is out of range and keeps 12, then 18
     * stores 18 silently.
     */
    @Override
    public void onRank(RankModel rankModel) {
        if (rankModel == null) {
            return;
        }

        if (rankModel.getRank() <= 0) {
            tvAnchorRank.setText("未上榜");
        } else {
            tvAnchorRank.setText(String.format("第%s名", String.valueOf(rankModel.getRank())));
        }

        if (!rankInitialized) {
            lastRank = rankModel.getRank();
            lastLuckRank = rankModel.getLuck_rank();
            rankInitialized = true;
        } else {
            if (rankModel.getRank() > 0 && rankModel.getRank() <= 20 && roomInterface.isAnchor()) {
                if (lastRank > rankModel.getRank()) {
                    lastRank = rankModel.getRank();
                    // The broadcast text is built by hand as JSON with rank and differ_points as
                    // strings, which case 275 parses on the receiving side.
                    chatRoomMgr.sendTextCommand(275, "{\"rank\": " + "\"" + rankModel.getRank() + "\"" + "," + "\"differ_points\":" + "\"" + rankModel.getDiffer_points() + "\"}");
                    if (rankFragment == null) {
                        rankFragment = new RankGoupFragment();

                    }
                    rankFragment.setRankData(rankModel.getRank(), rankModel.getDiffer_points(), "1");
                    if (!rankFragment.isAdded()) {
                        rankFragment.show(fragmentManager, "dialog");
                    }
                } else {
                    lastRank = rankModel.getRank();
                }
            }

            if (rankModel.getLuck_rank() > 0 && rankModel.getLuck_rank() <= 10) {
                if (lastLuckRank > rankModel.getLuck_rank()) {
                    lastLuckRank = rankModel.getLuck_rank();
                    if (luckRankFragment == null) {
                        luckRankFragment = new RankGoupFragment();
                    }
                    luckRankFragment.setRankData(rankModel.getLuck_rank(), rankModel.getDiffer_coins(), "2");
                    if (!luckRankFragment.isAdded()) {
                        luckRankFragment.show(fragmentManager, "dialog");
                    }
                } else {
                    lastLuckRank = rankModel.getLuck_rank();
                }
            }
        }
    }

    /**
     * Lines from this uid are dropped from now on by addChatLine until the room changes.
     */
    @Override
    public void onHideSpeech(String uid) {
        ignoredUserId = uid;
    }

    @Override
    public void onPrivateChat(UinfoModel userInfo, String uid, String name) {
        bottomMenuFragment.setSecretTarget(userInfo, uid, name);
        if (memberDialog != null && memberDialog.isAdded()) {
            memberDialog.dismiss();
        }
    }

    @Override
    public void onFollowAnchor() {
        if (presenter != null && liveModel != null) {
            presenter.followUser(liveModel.getHost().getUid());
        }
    }

    @Override
    public void onUnfollowAnchor() {
        if (btnFollow != null) {
            btnFollow.setVisibility(View.VISIBLE);
            btnFollow.setEnabled(true);
        }
    }


    /**
     * Opens the gift panel aimed at the chosen user and closes the member list.
     */
    @Override
    public void onSendMessage(String userInfo, String uid) {
        if (giftViewFragment != null) {
            giftViewFragment.openGiftPanel(userInfo, uid, "");
        }
        if (memberDialog != null && memberDialog.isAdded()) {
            memberDialog.dismiss();
        }
    }

    @Override
    public void onHomePage(UinfoModel userInfo, String uid, String name) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.setWhisperTarget(userInfo, uid, name);
        }
        if (memberDialog != null && memberDialog.isAdded()) {
            memberDialog.dismiss();
        }
    }

    /**
     * Link-mic applies only when the target is the host; the user's VIP level must parse to 2 or
     * more, otherwise the upgrade dialog appears. Example: vip "1" shows the upgrade prompt, vip
     * "3" goes on to the verification check.
     */
    @Override
    public void onLinkToMic(UinfoModel info, String targetId) {
        if (liveModel.getHost() != null && liveModel.getHost().getUid() != null && liveModel.getHost().getUid().equals(targetId)) {
            if (!TextUtils.isEmpty(App.currentUser.vip_level) && Integer.parseInt(App.currentUser.vip_level) >= 2) {
                checkAuthAndLink();
            } else {
                showUpgradeDialog(getString(R.string.linkmac_tips_updata));
            }
        }
    }

    /**
     * The reply is JSON with "code" and a "data" object holding "authName". Code "200" with "已认证"
     * caches auth as true and posts linkWhat; code "200" with any other name posts authWhat; other
     * codes and unparsable replies do nothing. Results go through the handler so the dialogs open
     * on its thread.
     */
    private void checkAuthAndLink() {
        HttpAction.getInstance().postUidToken(AppConfig.getAuthInfoUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void a(String business) {
                super.a(business);
                if (business != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(business);
                        String code = jsonObject.optString("code");
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        String authName = jsonObject1 != null ? jsonObject1.optString("authName") : null;
                        if (code.equals("200")) {
                            if (authName != null && authName.equals("已认证")) {
                                CacheDataManager.getInstance().update("auth", true, App.currentUser.uid);
                                if (NewChatLink.this.handler != null) {
                                    NewChatLink.this.handler.obtainMessage(linkWhat).sendToTarget();
                                }
                            } else {
                                if (NewChatLink.this.handler != null) {
                                    NewChatLink.this.handler.obtainMessage(authWhat).sendToTarget();
                                }

                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Confirm opens the nobility page for this host.
     */
    private void showUpgradeDialog(String content) {
        CommDialog commDialog = new CommDialog();
        commDialog.show(getActivity(), "提示", content, false, R.color.color_ff7800, "点击前往升级", "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getActivity(), FragmentTransparentActivtiy.class);
                intent.putExtra("FRAGMENTNAME", "NobilityControlFragment");
                intent.putExtra("fragmentData", liveModel.getHost().getUid());
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }


    /**
     * The dialog is reused, and isAdded prevents showing it twice when the message arrives again
     * while it is open.
     */
    private void showLinkMicSelect() {

        if (linkMicDialog == null) {
            linkMicDialog = new LinkMicSelectFragmentDialog();
        }
        linkMicDialog.setListener(this);
        if (!linkMicDialog.isAdded()) {
            linkMicDialog.show(getChildFragmentManager(), "dialog");
        }
    }

    private void showAuthDialog() {
        AuthDialog authDialog = new AuthDialog();
        authDialog.show(getActivity(), "", "连麦前需要实名认证", false, R.color.color_ff7800, "去认证", "稍后", new AuthDialog.Callback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(getActivity(), IdentityAuthFragment.class);
                startActivity(intent);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private Timer timer;

    /**
     * Uses the day in GMT+08 as "yyyy-MM-dd". When it differs from the stored "dataTime", the
     * daily online seconds and the stored PK request and refusal flags are reset.
     */
    @SuppressLint("SimpleDateFormat")
    private void initTodayStats() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        String dataString = formatter.format(new Date());
        if (!dataString.equals(SharedPreferencesTool.getString2(App.getInstance(), App.currentUser.uid, "dataTime"))) {
            App.onlineSeconds = 0;
            SharedPreferencesTool.putValue(App.getInstance(), App.currentUser.uid, "timerCount", App.onlineSeconds);
            SharedPreferencesTool.putValue(App.getInstance(), App.currentUser.uid, "dataTime", dataString);
            //让之前的pk申请清空
            SharedPreferencesTool.putValue(App.getInstance(), "pkrequest", App.currentUser.uid, "");
            SharedPreferencesTool.putValue(App.getInstance(), "refusepk", App.currentUser.uid, false);
        }
    }

    /**
     * Replaces any running timer with one that ticks every second, starting after one second, on
     * the Timer's own background thread. A tick does nothing once the fragment is not added. For
     * viewers it counts and stores daily online seconds, and at every 1800 seconds up to 10800
     * asks the bottom menu to reload daily tasks. Every tick checks the member refresh interval,
     * and every 300 ticks reloads the rank.
     */
    @SuppressLint("SimpleDateFormat")
    private void startTimer() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
            timer = null;
        }

        //获取当前时间
        final SimpleDateFormat formatter1 = new SimpleDateFormat("HH:mm:ss");
        formatter1.setTimeZone(TimeZone.getTimeZone("GMT+08"));

        final SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                elapsedSeconds += 1;

                //主播不统计在线时长
                if (!roomInterface.isAnchor()) {
                    String dataString = formatter.format(new Date());
                    String timeString = formatter1.format(new Date());
                    // A new day, or a tick that reads exactly midnight, resets the count to 0
                    // before the increment below, so the first stored value of the day is 1.
                    if (!dataString.equals(SharedPreferencesTool.getString2(getActivity(), App.currentUser.uid, "dataTime")) || timeString.equals("00:00:00")) {
                        App.onlineSeconds = 0;
                        //新的一天清空本地的PK请求记录
                        SharedPreferencesTool.putValue(getActivity(), "pkrequest", App.currentUser.uid, "");
                        SharedPreferencesTool.putValue(getContext(), "refusepk", App.currentUser.uid, false);
                    }
                    App.onlineSeconds = App.onlineSeconds + 1;
                    SharedPreferencesTool.putValue(getContext(), App.currentUser.uid, "timerCount", App.onlineSeconds);
                    SharedPreferencesTool.putValue(getContext(), App.currentUser.uid, "dataTime", dataString);

                    if (App.onlineSeconds == 1800 || App.onlineSeconds == 3600 || App.onlineSeconds == 5400 || App.onlineSeconds == 7200 || App.onlineSeconds == 9000 || App.onlineSeconds == 10800) {
                        if (bottomMenuFragment != null) {
                            bottomMenuFragment.loadDailyTasks();
                        }
                    }
                }

                if (fetchInterval > 0 && elapsedSeconds % fetchInterval == 0) {
                    requestRoomState();
                }

                if (elapsedSeconds % 300 == 0) {
                    presenter.loadRank(liveModel.getHost().getUid());
                }

            }
        };
        //第一个间隔时间表示刚开始倒计时的时间间隔，第二个间隔时间表示从第二次开始的计时间隔
        timer.schedule(task, 1000, 1000);
    }

    /**
     * Every gift first becomes an info line. cid 2 plays the big-win scene with the web fragment.
     * Other gifts go to the animation factory, and when the multiplier is 500 or more and the
     * sender is the current user they also enter bigGiftQueue. Example: own gift with "500" plays
     * the win animation and a track, "499" only a track.
     */
    public void addGiftAnimation(GiftAnimationModel model) {
        if (model == null) {
            return;
        }
        addGiftInfo(model);
        //中奖的特效
        if (model.getCid() == 2) {
            showBigGiftWeb();
            sceneAnimation.show(BigGift, BigGifHead, BigGifUserId, BigGifIconVip, BigGifIconVVip,
                    BigGifContent, model, BigGiftView, bigGrabWebFragment, getActivity());
        } else {
            int multiple = -1;
            if (model.data != null && !TextUtils.isEmpty(model.data.getMutil())) {
                multiple = Integer.parseInt(model.data.getMutil());
            }
            if (model.data != null && (multiple > 0) && (multiple >= 500) && model.getUid().equals(App.currentUser.uid)) {
                bigGiftQueue.add(model);
                if (bigGiftQueue.size() == 1) {
                    playMyWinAnimation(model);
                }
            }
            if (animationFactory != null) {
                animationFactory.enqueueGift(model);
            }
        }
    }

    /**
     * The web fragment is created once and kept until closeBigGiftWeb, so repeated big wins reuse
     * it.
     */
    private void showBigGiftWeb() {
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (getFragmentManager() != null && bigGrabWebFragment == null) {
            bigGrabWebFragment = new ShowbiggrabWebFragment();
            tr.add(R.id.contentFrame, bigGrabWebFragment, "showbiggrabWebFragment").show(bigGrabWebFragment);
            tr.commitAllowingStateLoss();
        }
    }


    /**
     * Plays the own-win SVGA. At start the coins fly and the multiplier appears; at frame 70 the
     * multiplier shrinks over 450 ms; at frame 1000 the views are hidden, the head of bigGiftQueue
     * is removed, the next entry starts and vibration stops. The callback is set on the shared
     * SVGAPlayUtil instance, so each call replaces the previous one.
     */
    private void playMyWinAnimation(GiftAnimationModel model) {
        if (model.getUid().equals(App.currentUser.uid)) {
            grandView.setVisibility(View.VISIBLE);
            SVGAPlayUtil.getInstance().play(getContext(), svgaImageView, "500bei.svga");
            SVGAPlayUtil.getInstance().setCallback(new SVGAPlayUtil.SSVAGCallback() {
                @Override
                public void onPlayStart() {
                    showCoinFly(model.getLuckAnimType());
                    showMultiplier(Integer.parseInt(model.data.getMutil()), llMyselfWin);
                }


                @Override
                public void onFrame(int frameIndex, double percentage) {
                    if (frameIndex == 1000) {
                        if (llMyselfWin != null) {
                            llMyselfWin.removeAllViews();
                            llMyselfWin.setVisibility(View.GONE);
                            grandView.setVisibility(View.GONE);
                        }
                        if (bigGiftQueue != null) {
                            bigGiftQueue.remove(0);
                            if (bigGiftQueue.size() > 0) {
                                playMyWinAnimation(bigGiftQueue.get(0));
                            }
                        }
                        if (vibrator != null) {
                            // 停止震动
                            vibrator.cancel();
                        }
                    } else if (frameIndex == 70) {
                        //开始缩放
                        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                        scaleAnimation.setDuration(450);
                        llMyselfWin.startAnimation(scaleAnimation);
                    }
                }
            });
        }
    }


    @BindView(R.id.animCoinView)
    Gif500CoinView animCoinView;

    /**
     * Coins start at a random x across the screen width, 10 px from the top, and end 20 dp above
     * the gift button, or near the bottom-right corner when there is no bottom menu.
     */
    private void showCoinFly(String animType) {
        animCoinView.setVisibility(View.VISIBLE);
        Random random = new Random();
        PointF start = new PointF();
        start.x = random.nextInt(ScreenUtils.getScreenWidth());
        start.y = 10;
        PointF end = new PointF();
        int location[] = new int[2];

        if (bottomMenuFragment != null) {
            bottomMenuFragment.getGiftButton().getLocationOnScreen(location);
            end.x = location[0];
            end.y = location[1] - ScreenUtils.dp2px(getActivity(), 20);
        } else {
            end.x = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(getActivity(), 50);
            end.y = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(getActivity(), 20);
        }

        animCoinView.startCoinAnimation(start, end, animType, new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The multiplier pops in by scaling from 0 to 1 over 500 ms after a 1500 ms delay, and the
     * vibration pattern plays once.
     */
    private void showMultiplier(int mutil, LinearLayout llGrandview) {
        Log.e("getMutils--", "getMutils---" + mutil);
        fillMultiplierImages(mutil, llGrandview);
        llGrandview.setVisibility(View.VISIBLE);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setStartOffset(1500);
        llGrandview.startAnimation(scaleAnimation);
        vibrator.vibrate(vibratePattern, -1);
    }

    /**
     * Shows a number as a row of digit images followed by the multiplier image. split("") breaks
     * the string into characters, and empty pieces are skipped because some runtimes return a
     * leading empty string. Example: 520 gives shuzi5, shuzi2, shuzi0 and then beishu, loaded from
     * assets through the image getter.
     */
    private void fillMultiplierImages(int mutil, LinearLayout imageView) {
        imageView.removeAllViews();
        String multiStr = String.valueOf(mutil);
        String[] arrText = multiStr.split("");
        StringBuilder spannable = new StringBuilder();
        for (String c : arrText) {
            if (!c.isEmpty()) {
                spannable.append("<img src='file:///android_asset/medal/shuzi" + c + ".png" + "'>");
            }
        }
        spannable.append("<img src='file:///android_asset/medal/beishu.png" + "'>");
        final RichText mCall = new RichText(getContext());
        NetWorkGlideImageGetter imageGetter = new NetWorkGlideImageGetter(getContext(), mCall);
        Spanned htmlSpan = Html.fromHtml(spannable.toString(), imageGetter, null);
        mCall.setGravity(Gravity.CENTER);
        mCall.setMaxLines(1);
        mCall.setText(htmlSpan);
        imageView.addView(mCall);
    }

    /**
     * Adds the gift-info line, then raises the shown points when the gift has no other receiver or
     * goes to the host. The text is read back as a number, with 万 meaning times 10000 and 亿 times
     * 100000000, and charge_assign / 100 × amount × price is added. Example: "1.5万", charge_assign
     * 50, amount 2, price 10 gives 15010. Parse errors are caught and the text stays as is.
     */
    private void addGiftInfo(GiftAnimationModel model) {
        if (giftInfoMsgs != null) {
            giftInfoMsg = new GiftInfoMsgModel();
            giftInfoMsg.setSenderName(model.getUserName());
            giftInfoMsg.setGiftName(model.getName());
            giftInfoMsg.setReceiveName(model.getUid());
            giftInfoMsg.setGiftCount(String.valueOf(model.getGiftCount()));
            giftInfoMsg.setCid(String.valueOf(1));
            giftInfoMsg.setMultiple(model.data.getMutil());
            giftInfoMsg.setType(0);
            giftInfoMsgs.add(giftInfoMsg);
            if (giftInfoAdapter != null) {
                giftInfoAdapter.notifyDataSetChanged();
            }
        }

        if (strMyCoins != null && liveModel != null) {
            if (TextUtils.isEmpty(model.getOthersName()) || liveModel.getHost().getUsername().equals(model.getOthersName())) {
                try {
                    if (!strMyCoins.getText().equals("")) {
                        Float ticket;
                        String scoinText = strMyCoins.getText().toString();
                        if (scoinText.contains("万")) {
                            ticket = Float.valueOf(Float.parseFloat(scoinText.split("万")[0]) * 10000) + Float.parseFloat(model.getCharge_assign()) / 100 * model.getGiftAmount() * model.getPrice();
                        } else if (scoinText.contains("亿")) {
                            ticket = Float.valueOf(Float.parseFloat(scoinText.split("亿")[0]) * 100000000) + Float.parseFloat(model.getCharge_assign()) / 100 * model.getGiftAmount() * model.getPrice();
                        } else {
                            ticket = (Float.valueOf(Float.parseFloat(scoinText)) + (Float.parseFloat(model.getCharge_assign()) / 100 * model.getGiftAmount() * model.getPrice()));
                        }
                        strMyCoins.setText(Utility.formatCountCnFloat(String.valueOf(ticket)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Removes the big-grab web fragment and clears the scene animation.
     */
    private void closeBigGiftWeb() {
        FragmentTransaction tr;
        if (getFragmentManager() != null && bigGrabWebFragment != null) {
            tr = fragmentManager.beginTransaction();
            tr.remove(bigGrabWebFragment);
            tr.commitAllowingStateLoss();
            bigGrabWebFragment = null;
        }
        if (sceneAnimation != null) {
            sceneAnimation.clear();
        }
    }

    /**
     * Choices 0 and 1 both show the same confirmation and pass their index to the room interface;
     * other indices do nothing.
     */
    @Override
    public void onLinkmicSelected(int index) {
        if (index == 0) {
            showLinkMicConfirm(getString(R.string.linkMac_to_host), getString(R.string.dialog_btn_confirm), index);
        } else if (index == 1) {
            showLinkMicConfirm(getString(R.string.linkMac_to_host), getString(R.string.dialog_btn_confirm), index);
        }
    }

    /**
     * Confirming sends the choice to updateOnlineCount and closes a rank dialog if one exists.
     */
    private void showLinkMicConfirm(String msg, String btnName, int index) {
        new CommDialog().show(getActivity(), "提示", msg, false, R.color.color_ff7800, btnName, "取消", new CommDialog.Callback() {
            @Override
            public void onConfirm() {
                if (roomInterface != null) {
                    roomInterface.updateOnlineCount(index);
                }
                if (rankFragment != null) {
                    rankFragment.dismiss();
                }

            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Large mode resizes the chat box to 290x280 dp and the floating gift box to 290x80 dp; normal
     * mode uses 280x160 dp and 280x62 dp. Both adapters switch text size and redraw.
     */
    public void setLargeMode(boolean isLarge) {
        if (isLarge) {
            tvCloseBigFont.setVisibility(View.VISIBLE);
            //消息显示
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlChatline.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(getActivity(), 290);
            layoutParams.height = ScreenUtils.dp2px(getActivity(), 280);
            rlChatline.setLayoutParams(layoutParams);
            if (chatMsgAdapter != null) {
                chatMsgAdapter.setLargeText(isLarge);
                chatMsgAdapter.notifyDataSetChanged();
            }
            //漂屏布局层
            RelativeLayout.LayoutParams giftlayoutParams = (RelativeLayout.LayoutParams) rlMsginfo.getLayoutParams();
            giftlayoutParams.width = ScreenUtils.dp2px(getActivity(), 290);
            giftlayoutParams.height = ScreenUtils.dp2px(getActivity(), 80);
            rlMsginfo.setLayoutParams(giftlayoutParams);
            if (giftInfoAdapter != null) {
                giftInfoAdapter.setLargeText(isLarge);
                giftInfoAdapter.notifyDataSetChanged();
            }
        } else {
            tvCloseBigFont.setVisibility(View.GONE);
            //消息显示框设置尺寸
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlChatline.getLayoutParams();
            layoutParams.width = ScreenUtils.dp2px(getActivity(), 280);
            layoutParams.height = ScreenUtils.dp2px(getActivity(), 160);
            rlChatline.setLayoutParams(layoutParams);

            if (chatMsgAdapter != null) {
                chatMsgAdapter.setLargeText(isLarge);
                chatMsgAdapter.notifyDataSetChanged();
            }
            //漂屏布局层
            RelativeLayout.LayoutParams giftlayoutParams = (RelativeLayout.LayoutParams) rlMsginfo.getLayoutParams();
            giftlayoutParams.width = ScreenUtils.dp2px(getActivity(), 280);
            giftlayoutParams.height = ScreenUtils.dp2px(getActivity(), 62);
            rlMsginfo.setLayoutParams(giftlayoutParams);


            if (giftInfoAdapter != null) {
                giftInfoAdapter.setLargeText(isLarge);
                giftInfoAdapter.notifyDataSetChanged();
            }
        }
    }

    public void hideChatView() {
        if (rlChatView != null) {
            rlChatView.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the PK target list; the choice comes back through onPkRequested.
     */
    public void showPkList() {
        PKListFragment fragment = PKListFragment.Companion.createInstance();
        fragment.setPKSelectListener(this);
        fragment.show(fragmentManager, "dialog");
    }


    /**
     * The remaining bound views; like the ones above they are set in onCreateView and released in
     * onDestroyView.
     */
    @BindView(R.id.danmu)
    DanmakuChannel danmu;
    @BindView(R.id.danmuVip)
    DanmakuVIPChannel danmuVip;
    @BindView(R.id.heart_click_view)
    HeartLinearLayout heartClickView;
    @BindView(R.id.heart_layout)
    TCHeartLayout heartLayout;
    @BindView(R.id.btnFollow)
    SVGAImageView btnFollow;
    @BindView(R.id.danmu_big_gift)
    TopNotifyAnimDanmu topNotifyAnimDanmu;
    @BindView(R.id.tv_anchor_rank)
    TextView tvAnchorRank;
    @BindView(R.id.showHostId)
    TextView showHostId;
    @BindView(R.id.btn_online)
    Button btnOnline;
    @BindView(R.id.strMyCoins)
    TextView strMyCoins;
    @BindView(R.id.layout_head)
    RelativeLayout layoutHead;
    @BindView(R.id.adminUserName)
    MarqueTextView adminUserName;
    @BindView(R.id.ChatLine)
    ListView chatLine;
    @BindView(R.id.ll_pk_down)
    LinearLayout llPkDown;
    @BindView(R.id.tv_pk_name)
    TextView tvPkName;
    @BindView(R.id.tv_pk_id)
    TextView tvPkId;
    @BindView(R.id.svgaImageView)
    SVGAImageView svgaImageView;
    @BindView(R.id.svgaBigGiftImageView)
    SVGAImageView svgaBigGiftImageView;
    @BindView(R.id.svga_good_number)
    SVGAImageView svgaGoodNumber;
    @BindView(R.id.BigGift)
    SVGAImageView BigGift;
    @BindView(R.id.svga_heart_layout)
    SVGAImageView svgaHeartLayout;
    @BindView(R.id.BigGif_head)
    ImageView BigGifHead;
    @BindView(R.id.BigGif_userId)
    TextView BigGifUserId;
    @BindView(R.id.BigGif_iconVip)
    ImageView BigGifIconVip;
    @BindView(R.id.BigGif_iconVVip)
    ImageView BigGifIconVVip;
    @BindView(R.id.BigGif_content)
    TextView BigGifContent;
    @BindView(R.id.BigGif_bg)
    ImageView BigGifBg;
    @BindView(R.id.BigGiftView)
    RelativeLayout BigGiftView;
    @BindView(com.huangguan.live.R.id.headImg)
    ImageView headImg;
    @BindView(R.id.ivStarIcon)
    ImageView ivStarIcon;
    @BindView(R.id.liveTime)
    Chronometer liveTime;
    @BindView(R.id.grandView1)
    RelativeLayout grandView;
    @BindView(R.id.ll_grand_prix_beishu1)
    LinearLayout llMyselfWin;

    @BindView(R.id.giftAnimOne)
    GiftTrackAnimLayout giftAnimOne;
    @BindView(R.id.giftAnimTwo)
    GiftTrackAnimLayout giftAnimTwo;
    @BindView(R.id.giftAnimThree)
    GiftTrackAnimLayout giftAnimThree;
    @BindView(R.id.giftAnimFour)
    GiftTrackAnimLayout giftAnimFour;

    @BindView(R.id.img_gift)
    ImageView imgGift;
    @BindView(R.id.txt_gift_name)
    MarqueTextView txtGiftName;
    @BindView(R.id.txt_from_user)
    MarqueTextView txtFromUser;
    @BindView(R.id.ll_gift_num)
    LinearLayout llGiftNum;
    @BindView(R.id.strJiang)
    TextView strJiang;
    @BindView(R.id.icon2)
    ImageView icon2;
    @BindView(R.id.icon_title2)
    ImageView iconTitle2;
    @BindView(R.id.gif_img_head)
    ImageView gifImgHead;

    @BindView(R.id.ll_beishu)
    LinearLayout llBeishu;
    @BindView(R.id.gift_info)
    RelativeLayout giftInfo;
    @BindView(R.id.grid_online)
    RecyclerView gridOnline;

    @BindView(R.id.giftInfoChatLine)
    ListView giftInfoChatLine;
    @BindView(R.id.rl_msginfo)
    RelativeLayout rlMsginfo;
    @BindView(R.id.rl_chat_view)
    RelativeLayout rlChatView;
    @BindView(R.id.rl_chatline)
    RelativeLayout rlChatline;
    @BindView(R.id.tv_close_big_font)
    TextView tvCloseBigFont;

    @BindView(R.id.tv_pk_cancel)
    TextView tvPkCancel;
    @BindView(R.id.cdv_pk_time)
    PKCountDownView cdvPKTime;

    @BindView(R.id.iv_multi)
    ImageView ivMulti;

    @BindView(R.id.numText)
    LinearLayout numText;
    @BindView(R.id.danmu_quanzhan)
    Danmakuchuansong danmuQuanzhan;


    /**
     * Called when the PK state changes; hides the request bar, records the state that the
     * countdown handler reads and mutes the bottom menu while PK runs.
     */
    public void setPkState(boolean isOnPK) {
        if (llPkDown.getVisibility() == View.VISIBLE) {
            llPkDown.setVisibility(View.GONE);
        }

        pkActive = isOnPK;
        if (bottomMenuFragment != null) {
            bottomMenuFragment.setMuted(isOnPK);
        }
    }

    /**
     * Reports the current user's mic state to the room and unmutes the bottom menu when the user
     * goes on mic.
     */
    public void setMicEnabled(boolean isOnMic) {
        if (roomInterface != null) {
            roomInterface.updateUserState(App.currentUser.uid, isOnMic);
            if (isOnMic && bottomMenuFragment != null) {
                bottomMenuFragment.setMuted(false);
            }
        }
    }


    /**
     * Set only by setPkState; when false at the end of the PK countdown the request is stopped.
     */
    private boolean pkActive = false;


    /**
     * Shows the request bar for the chosen anchor, starts the countdown whose end posts message
     * 296 to the handler, mutes the bottom menu and sends a RequestPKModel built from this host
     * and the current user through the room interface.
     */
    @Override
    public void onPkRequested(String uid, String name) {
        pkTargetId = uid;
        llPkDown.setVisibility(View.VISIBLE);
        tvPkName.setText(name);
        tvPkId.setText(uid);
        //启动倒计时
        cdvPKTime.startCountDown();
        cdvPKTime.setAddCountDownListener(new PKCountDownView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                if (NewChatLink.this.handler != null) {
                    NewChatLink.this.handler.obtainMessage(296).sendToTarget();
                }

            }
        });
        RequestPKModel requestPKModel = new RequestPKModel();
        requestPKModel.setAction("request");
        requestPKModel.setAction("start");
        requestPKModel.setCover(liveModel.getHost().getAvatar());
        requestPKModel.setRid(liveModel.getHost().getUid());
        requestPKModel.setUid(App.currentUser.uid);
        requestPKModel.setNickname(liveModel.getHost().getUsername());
        if (bottomMenuFragment != null) {
            bottomMenuFragment.setMuted(true);
        }
        if (roomInterface != null) {
            roomInterface.showPKRequest(requestPKModel, uid);
        }
    }

    /**
     * Asks for the target's live status; onLiveStatus removes that user when the reply succeeds.
     */
    private void stopPk() {
        if (presenter != null) {
            presenter.loadLiveStatus(pkTargetId);
        }
        if (bottomMenuFragment != null) {
            bottomMenuFragment.setMuted(false);
        }
    }


    /**
     * Adds the PK panel only if none is open, then hides the banner 200 ms later through message
     * 3333 so the panel has time to be added.
     */
    private void startPkFragment(String otherId, int type, int ptime) {
        FragmentTransaction tr = fragmentManager.beginTransaction();
        if (pkFragment == null) {
            pkFragment = PKFragment.newInstance(liveModel.getHost().getUid(), otherId, type, ptime);
            pkFragment.setChatLink(this);
            tr.add(R.id.pkFrame, pkFragment, "pkFragment");
            tr.commitAllowingStateLoss();

            if (handler != null) {
                handler.sendEmptyMessageDelayed(3333, 200);
            }


        }

    }

    /**
     * Removes the PK panel and shows the banner again.
     */
    public void closePkFragment() {
        if (pkFragment != null) {
            FragmentTransaction tr = fragmentManager.beginTransaction();
            tr.remove(pkFragment);
            tr.commitAllowingStateLoss();
            pkFragment = null;

            if (bannerFragment != null) {
                bannerFragment.setViewHidden(false);
            }

        }
    }

    /**
     * A success code removes the PK target from the room; otherwise roomKey is shown as a toast.
     */
    @Override
    public void onLiveStatus(String value, String roomKey) {
        // 解析返回结果
        if (HttpFunction.isSuccessCode(value)) {
            if (roomInterface != null) {
                roomInterface.removeUser(pkTargetId);
            }
        } else {
            ToastUtils.showNonBlankToast(getActivity(), roomKey);
        }
    }

    /**
     * Gates the local heart animation; onRoomNotice turns it off on a "400" reply and back on for
     * every other code.
     */
    private boolean heartClickable = true;

    /**
     * Parses the heart reply. A success code plays the reward animation with data.win_coin and the
     * sound. "400" disables further local hearts and shows the message as a system line. Any other
     * code only re-enables the button. Unparsable replies are caught and printed.
     */
    @Override
    public void onRoomNotice(String callback) {
        try {
            JSONObject resultData = new JSONObject(callback);
            //获取code码
            String code = resultData.optString("code");
            String message = resultData.optString("message");
            JSONObject data = resultData.optJSONObject("data");
            //获得的金币
            String balance = data != null ? data.optString("win_coin") : "";
            if (HttpAction.isSuccessCode(code)) {
                heartClickable = true;
                if (heartClickView != null) {
                    heartClickView.setClickState(false);
                }
                svgaHeartLayout.setVisibility(View.VISIBLE);
                SVGAPlayUtil.getInstance().playWithReward(getActivity(), svgaHeartLayout, "click_heart.svga", balance);
                playHeartSound();
            } else if ("400".equals(code)) {
                heartClickable = false;
                if (heartClickView != null) {
                    heartClickView.setClickState(true);
                }
                sendSystemMessage(10, message);
            } else {
                heartClickable = true;
                if (heartClickView != null) {
                    heartClickView.setClickState(false);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays sample key 1 at full volume once; soundPool must still exist, so this must not run
     * after onDestroyView.
     */
    private void playHeartSound() {
        soundPool.play(soundIds.get(1), 1f, 1f, 0, 0, 1f);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            }
        });
    }


    /**
     * Six heart images given to the heart layout on every room entry.
     */
    int[] heartDrawableIds = new int[]{R.drawable.icon_heart_bg_1, R.drawable.icon_heart_bg_2, R.drawable.icon_heart_bg_3, R.drawable.icon_heart_bg_4, R.drawable.icon_heart_bg_5, R.drawable.icon_heart_bg_6};

    /**
     * A non-empty entry-effect SVGA is played locally and broadcast to the room as action 293 with
     * its colours; a chat medal image is stored globally in App.chatImg.
     */
    @Override
    public void onMedals(MedalAndEffectModel model) {
        //进场特效
        if (model != null && model.getEntry_effect() != null) {
            String svgPath = model.getEntry_effect().getSvga();
            String numColor = model.getEntry_effect().getNumColor();
            String nameColor = model.getEntry_effect().getNameColor();
            if (!TextUtils.isEmpty(svgPath)) {
                ChatLineModel cModel = new ChatLineModel();
                showPropEffect(JsonUtil.getInstance().toJson(cModel.setPropInuseModel(App.currentUser, svgPath, numColor, nameColor)));
                chatRoomMgr.sendExtendedCommand(293, svgPath, numColor, nameColor, App.currentUser);
            }
        }

        //聊天勋章图片
        if (model != null && model.getMedal() != null) {
            String chatImgUrl = model.getMedal().getChat_img();
            if (!TextUtils.isEmpty(chatImgUrl)) {
                App.chatImg = chatImgUrl;
            }
        }
    }

    /**
     * data is JSON with userId, nickName and a "msg" string holding svgaUrl, numColor, nameColor
     * and nickName; empty colours default to white. Missing keys throw and are caught, so no
     * effect plays.
     */
    private void showPropEffect(String data) {
        try {
            JSONObject jsonString = new JSONObject(data);
            String vipUserInfo = jsonString.optString("msg");
            String userId = jsonString.optString("userId");
            String nickName = jsonString.optString("nickName");
            JSONObject vipUserInfoObject = new JSONObject(vipUserInfo);
            String userNick = TextUtils.isEmpty(nickName) ? vipUserInfoObject.getString("nickName") : nickName;
            String svgaUrl = vipUserInfoObject.getString("svgaUrl");
            String numColor = vipUserInfoObject.getString("numColor");
            String nameColor = vipUserInfoObject.getString("nameColor");
            if (TextUtils.isEmpty(nameColor)) {
                nameColor = "#ffffff";
            }
            if (TextUtils.isEmpty(numColor)) {
                numColor = "#ffffff";
            }
            requestRoomState();
            svgaGoodNumber.setVisibility(View.VISIBLE);
            SVGAPlayUtil.getInstance().playUrlWithUserInfo(getActivity(), svgaGoodNumber, svgaUrl, userId, userNick, numColor, nameColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An accepted PK opens the panel against that id; a refused one closes any open panel.
     */
    public void onPkRequestResult(boolean agree, String id) {
        if (agree) {
            startPkFragment(id, 0, 0);
        } else {
            closePkFragment();
        }
    }


    /**
     * The knapsack dialog is reused and bound to this host before every show.
     */
    public void showKnapsack() {
        if (knapsackFragment == null) {
            knapsackFragment = new KnapsackControlFragment();
        }
        knapsackFragment.setData(this, liveModel.getHost().getUid());
        knapsackFragment.show(fragmentManager, "dialog");
    }

    /**
     * Forwards the knapsack flag to the room interface's barrage setting.
     */
    public void onKnapsackListener(boolean isMute) {
        if (roomInterface != null) {
            roomInterface.setBarrageEnabled(isMute);
        }
    }

    /**
     * Passes the flag on to the bottom menu's PK button.
     */
    public void setMenuEnabled(boolean isPkEnabled) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.setPkButtonEnabled(isPkEnabled);
        }
    }

    /**
     * Adds a local share line and sends action 266 with the host uid to the room.
     */
    public void onShareClick() {
        sendSystemMessage(266, getString(R.string.tips_share_host));
        chatRoomMgr.sendUserCommandWithExtra(266, "分享了主播", App.currentUser, liveModel.getHost().getUid());
    }
}
