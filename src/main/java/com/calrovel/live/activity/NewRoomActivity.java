/*
 * Runs a full-screen live room for either a host, who pushes a stream, or a viewer, who swipes
 * vertically through a list of rooms. One inflated roomContainer holds all video views and is
 * moved into whichever pager page has settled. The page transformer calls switchRoom, which leaves
 * the old room, then uses uiHandler delays to fetch the new stream and re-attach the container.
 * Streaming, link mic, PK and chat work goes to NewRoomPresenter and TCChatRoomMgr, whose results
 * come back through the listener and view callbacks implemented here. Chat events are passed on to
 * chatRoomListener. liveModel, liveModels, currentPosition and the pk fields are shared by all
 * these paths.
 */
package com.calrovel.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.HttpResponseCache;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.PermissionChecker;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.adapter.PagerAdapter;
import com.calrovel.live.application.App;
import com.calrovel.live.fragment.EndLiveFragment;
import com.calrovel.live.fragment.WatchFragment;
import com.calrovel.live.fragment.newChatRoom.ChatRoomListener;
import com.calrovel.live.fragment.newChatRoom.RoomFragment;
import com.calrovel.live.model.EndLiveModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.model.pk.RequestPKModel;
import com.calrovel.live.model.pk.ResponsePKModel;
import com.calrovel.live.presenter.NewRoomPresenter;
import com.calrovel.live.utils.BeautySettingPannel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.PubUtils;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.SocketIOUtils;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.CommDialog;
import com.calrovel.live.view.CustomDialog;
import com.calrovel.live.view.CustomVerticalViewPager;
import com.calrovel.live.view.LinkMacDialog;
import com.calrovel.live.view.PKDialog;
import com.calrovel.live.view.TCVideoView;
import com.calrovel.live.viewfeatures.NewChatRoomView;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;
import com.tencent.TIMUserProfile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Several callbacks below post their view work to uiHandler before touching views, and the others
 * change views directly.
 */
public class NewRoomActivity extends BaseLacalBroadActivity implements TCChatRoomMgr.SystemMessageListener,
        TCChatRoomMgr.TCChatRoomListener,NewChatRoomInterface, WatchFragment.PushListener, NewChatRoomView
        {

    /**
     * Inflated without a parent and then attached to the current page or to the host layout, so
     * one set of video views serves every room.
     */
    private RelativeLayout roomContainer;
    CustomVerticalViewPager viewPager;
    PagerAdapter pagerAdapter;
    private ArrayList<LiveModel> liveModels = new ArrayList<>();
    /**
     * Written by onPageScrolled, switchToNextRoom and showLiveInfo. The page transformer compares
     * it with each page's view id.
     */
    private int currentPosition;

    // 直播间 view
    FrameLayout roomRootLayout;
    public RoomFragment roomFragment;
    private ImageView coverView;
    private TCVideoView mainVideoView, smallVideoView;
    RelativeLayout bigVideoLayout;
    private ImageView closeLinkMacButton;

    //音频连麦
    RelativeLayout audioLinkmicLayout;
    ImageView audioLinkmicBgView;
    ImageView audioLinkmicView;
    ImageView closeAudioLinkMacView;

    //PK 相关
    private RelativeLayout pkVideoLayout;
    private TCVideoView pkVideoView;
    private ImageView pkStartDownView;

    private CustomDialog tipDialog;

    public String flvUrl = null;
    /**
     * Index of the opening room in liveModels, found in initViews and returned by exitWithResult.
     * Switching rooms does not change it.
     */
    private int roomPosition;
    public String chatAvRoomId;
    // 主播/用户
    public boolean isLive;

    // 房间数据
    public LiveModel liveModel;
    private String streamUrl;//本地推流地址
    /**
     * Set by onLiveStarted. setMuted reads it to decide whether a host exit must close the live
     * first.
     */
    public boolean hasJoinedRoom = false;

    // 记住当前房间
    private int lastPosition = -1;

    // chat
    public ChatRoomListener chatRoomListener;
    TCChatRoomMgr chatRoomMgr;
    /**
     * Cleared by switchRoom and set once the group join for the current room succeeds.
     * onPlayStarted asks to join only while it is false.
     */
    boolean chatJoined = false;

    private PKDialog pkDialog;//PK弹窗
    /**
     * Holds PK dialogs still on screen. onPkRequested auto-refuses any new request while this list
     * is non-empty.
     */
    private List<PKDialog> pkDialogs = new ArrayList<>();//用于处理多次弹窗


    //连麦
      private int linkmicType = 0;//0视频连麦 1音频连麦
      /**
       * Mirrors the dialog's skip box through onProhibitChanged and decides whether a refusal is
       * sent as "2" or "3".
       */
      public boolean pkAllowed;

      //pk状态相关
    private String pkUserId;
    private String pkStatus;
    private String pkRoomId;
    /**
     * Reloaded from preferences on each refusal while pkAllowed is set, so its in-memory value
     * only matters between that load and the save.
     */
    private List<String> pkRequestIds;

    // presenter
    NewRoomPresenter presenter;

    private Animation linkmicBgAnimation;
    CommDialog commDialog;
    /**
     * Frames indexed by the countdown tick count. doHandler shows index arg1 only while it is
     * below the array length of 5.
     */
    private int[] countdownDrawables  = {R.drawable.pk_down_5,R.drawable.pk_down_4, R.drawable.pk_down_3, R.drawable.pk_down_2, R.drawable.pk_down_1};
    /**
     * Camera and microphone are checked together, and both are requested if either is missing.
     */
    private static final String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * switchRoom posts this 50 ms after a page change. It takes the first URL in which ".flv"
     * appears after index 0 and starts playback with flvUrl. When no URL matches, flvUrl keeps the
     * value it held before.
     */
    Runnable fetchStreamRunnable = new Runnable() {
        @Override
        public void run() {
            if (liveModel != null) {
                for (String url : liveModel.getSteamurl()) {
                    if (url.indexOf(".flv") > 0) {
                        flvUrl = url;
                        break;
                    }
                }
                presenter.startPlay(flvUrl);
            }
        }
    };
    /**
     * The page that switchRoom picked. Message 299 in doHandler attaches roomContainer to it.
     */
    private ViewGroup roomParentView;
    /**
     * Counts failed group joins for the current room. onPlayStarted and a successful join reset it
     * to 0.
     */
    int retryCount = 0;
    /**
     * Tick counter for the PK start countdown. onPkRequested, updateUserState and resetPkState
     * reset it to 0.
     */
    int pkCountdown = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PubUtils.setupWindow(this);
        setContentView(R.layout.activity_new_play);
        // Installs an HTTP response cache of 128 * 1024 * 1024 = 134,217,728 bytes under
        // App.httpCacheDir. An IOException only prints its stack trace and the screen still opens.
        try {
            //setup cache for HttpURLConnection
            File httpCacheDir = new File(App.httpCacheDir, "http");
            long httpCacheSize = 128 * 1024 * 1024; // 128 MB
            HttpResponseCache.install(httpCacheDir, httpCacheSize);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // initData must run first, because initViews reads the isLive, liveModels and liveModel
        // values that it takes from the intent.
        initData();
        initViews();
    }

    /**
     * Opens this screen as host for the given room. An empty or null id returns without starting
     * anything.
     */
    public static void startLiveRoom(Context context,String chatAvRoomId) {
        if (TextUtils.isEmpty(chatAvRoomId)) return;
        Intent intent = new Intent(context, NewRoomActivity.class);
        intent.putExtra("is_live", true);
        intent.putExtra("chatAvRoomId", chatAvRoomId);
        context.startActivity(intent);
    }

    /**
     * Opens this screen as a viewer. The chosen room is sent under "chatRoomMsg" and the filtered
     * room list under "roomList". A null list is replaced by a list holding only the chosen room.
     */
    public static void startWatchRoom(Activity activity, LiveModel liveModel, ArrayList<LiveModel> liveModels) {
        if (liveModel == null || activity == null) {
            DebugLogs.logError("parcelableArrayList == null||liveModel==null");
            return;
        }
        if (liveModels == null) {
            liveModels = new ArrayList<>();
            liveModels.add(liveModel);
        }
        Intent intent = new Intent(activity, NewRoomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("chatRoomMsg", liveModel);

        // Removes, in place, every room from the caller's list whose getRoom_password is "1".
        for (Iterator<LiveModel> iterator = liveModels.iterator(); iterator.hasNext(); ) {
            LiveModel model = iterator.next();
            if (model.getRoom_password().equals("1")) {
                iterator.remove();
            }
        }
        // A chosen room marked "1" is shown alone. For example, with list [A, B, C], only B marked
        // and B chosen, the removal gives [A, C] and then the list becomes [B]. With A chosen the
        // list stays [A, C].
        if (liveModel.getRoom_password().equals("1")) {
            liveModels.clear();
            liveModels.add(liveModel);
        }
        // If the filter removed every room, the chosen room is still put in the list so the pager
        // has a page.
        if (liveModels.isEmpty()) {
            liveModels.add(liveModel);
        }
        bundle.putParcelableArrayList("roomList", liveModels);

        intent.putExtra("is_live", false);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    private void initData() {
        chatRoomMgr = new TCChatRoomMgr();
        chatRoomMgr.setChatRoomListener(this);
        tipDialog = new CustomDialog(this);
        // The presenter shares httpAction and chatRoomMgr with this screen. chatRoomMgr reports
        // its chat events to this activity through setChatRoomListener.
        presenter = new NewRoomPresenter(this, this, httpAction, chatRoomMgr);
        pkRequestIds = new ArrayList<>();

        Intent intent = getIntent();
        isLive = intent.getBooleanExtra("is_live", false);
        Bundle extras = intent.getExtras();
        // Host intents carry only chatAvRoomId. Viewer intents carry the chosen room and the list
        // built by startWatchRoom. With no extras, both stay unset.
        if (extras != null) {
            if (isLive) {
                chatAvRoomId = intent.getStringExtra("chatAvRoomId");
            } else {
                liveModel = (LiveModel) extras.getSerializable("chatRoomMsg");
                liveModels = extras.getParcelableArrayList("roomList");
            }
        }
        presenter.loadRoomData();
    }

    @Override
    public void setSocketEnabled(boolean enable) {
        if (enable) {
            SocketIOUtils.getInstance().connect(App.currentUser.uid, App.currentUser.token);
            SocketIOUtils.getInstance().setAuthListener(new SocketIOUtils.AuthListener() {
                @Override
                public void onAuthSuccess() {

                }

                @Override
                public void onAuthDisconnect() {

                }
            });
        } else {
            SocketIOUtils.getInstance().disconnect();
        }
    }

    private void initViews() {
        roomContainer = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_room_container, null);

        mainVideoView = (TCVideoView) roomContainer.findViewById(R.id.video_view);
        smallVideoView = (TCVideoView) roomContainer.findViewById(R.id.small_video_view);
        closeLinkMacButton = (ImageView) roomContainer.findViewById(R.id.ivCloseLinkMac);
        roomRootLayout = (FrameLayout) roomContainer.findViewById(R.id.fm_room_root);
        bigVideoLayout = (RelativeLayout) roomContainer.findViewById(R.id.rl_big_video);
        coverView = (ImageView) roomContainer.findViewById(R.id.iv_cover);


        audioLinkmicLayout = (RelativeLayout) roomContainer.findViewById(R.id.rl_audio_linkmic);
        audioLinkmicBgView = (ImageView) roomContainer.findViewById(R.id.iv_audio_linkmic_bg);
        audioLinkmicView = (ImageView) roomContainer.findViewById(R.id.iv_audio_linkmic);
        closeAudioLinkMacView = (ImageView) roomContainer.findViewById(R.id.ivCloseAudioLinkMac);
        // The fragment is looked up in the activity layout, not in roomContainer.
        roomFragment = (RoomFragment) getSupportFragmentManager().findFragmentById(R.id.fm_room_fragment);

        //pk
        pkVideoLayout = (RelativeLayout) roomContainer.findViewById(R.id.rl_pk_video);
        pkVideoView = (TCVideoView) roomContainer.findViewById(R.id.pk_video_view);
        pkStartDownView = (ImageView) roomContainer.findViewById(R.id.iv_pk_start_down);


        closeLinkMacButton.setOnClickListener(this);
        closeAudioLinkMacView.setOnClickListener(this);

        RelativeLayout liverLayout = (RelativeLayout) findViewById(R.id.rl_liver_root);
        viewPager = (CustomVerticalViewPager) findViewById(R.id.view_pager);
        pagerAdapter = new PagerAdapter(liveModels);
        // ViewPager reports the first visible page here, so during a drag currentPosition holds
        // the lower index of the two pages on screen.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
            }

        });
        // A blocked slide is answered with a confirm dialog only for a viewer with link mic on and
        // more than one room. Confirming ends the link mic, which lets the user slide again.
        viewPager.setSlideListener(new CustomVerticalViewPager.OnSlideListener() {
            @Override
            public void onSlide(boolean canSlide) {
                if (!canSlide && presenter.isLinkMicOn() && !isLive && liveModels.size() > 1) {
                    // The dialog is built once and shown again on later blocked slides.
                    if (commDialog == null) {
                        commDialog = new CommDialog();
                        commDialog.show(NewRoomActivity.this, "提示", "切换房间会断开连麦！", false, R.color.color_ff9600, "确认", "取消", new CommDialog.Callback() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                endLinkmic(linkmicType);
                            }
                        });
                    }
                    commDialog.showDialog();
                }
            }
        });
        // The pager calls transformPage for every page on each scroll step, and this transformer
        // also drives room switching. It treats a page's view id as that page's position.
        viewPager.setVerticalPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                pagerAdapter.resumeCoverLoading();
                ViewGroup viewGroup = (ViewGroup) page;
                // Pages that moved off before the current one lose their room_container view, so a
                // page left behind keeps no stale room view.
                if (position < 0 && viewGroup.getId() != currentPosition) {
                    View roomView = viewGroup.findViewById(R.id.room_container);
                    if (roomView != null) {
                        if (roomView.getParent() != null && roomView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) roomView.getParent()).removeView(roomView);
                        }
                    }
                }
                // 每次翻页后都会调用 transformPage
                // 所以要保证每次都是翻页以后，后加载房间
                if (viewGroup.getId() == currentPosition && position == 0 && currentPosition != lastPosition) {
                    // lastPosition keeps the repeated transformPage calls for the same settled
                    // page from switching again. The container is detached first because a view
                    // can have only one parent.
                    if (roomContainer.getParent() != null && roomContainer.getParent() instanceof ViewGroup) {
                        ((ViewGroup) roomContainer.getParent()).removeView(roomContainer);
                    }
                    switchRoom(viewGroup, currentPosition);
                }
            }
        });
        viewPager.setAdapter(pagerAdapter);

        // Finds the chosen room in the list by getAvRoomId. Every match moves the pager, so the
        // last matching room decides the start page.
        if (!isLive && (liveModels != null) && !liveModels.isEmpty() && (liveModel.getAvRoomId() != null)) {
            int currentIndex = 0;

            for (int i = 0; i < liveModels.size(); i++) {
                if (liveModels.get(i).getAvRoomId().equals(liveModel.getAvRoomId())) {
                    currentIndex = i;
                    roomPosition = i;
                    viewPager.setCurrentItem(currentIndex);
                }
            }
        }

        // Hosts skip the pager: the container goes straight into the host layout, and the room is
        // announced with the user's uid.
        if (isLive) {
            liverLayout.setVisibility(View.VISIBLE);
            liverLayout.addView(roomContainer);
            if (App.currentUser != null && App.currentUser.uid != null) {
                presenter.sendMessageToRoom(chatAvRoomId,App.currentUser.uid);
            }
        }

        initLinkmicViews();
        // Hosts push from mainVideoView and play the PK opponent in pkVideoView. Viewers play into
        // mainVideoView. Both sides use smallVideoView for link mic.
        if (isLive) {
            presenter.bindPushView(mainVideoView, false, true);
            presenter.setupPkPlayer(pkVideoView);
        } else {
            presenter.setupMainPlayer(mainVideoView);
        }
        presenter.initLinkMic(smallVideoView);
    }

    /**
     * Switches the shared room view to the page at position. The old room is left in this order:
     * cancel any pending stream fetch and re-attach, leave the socket room, end link mic, and
     * quit the chat group. All of this runs while liveModel still points at the old room, so
     * liveModel must be replaced only after it.
     */
    private void switchRoom(ViewGroup viewGroup, int position) {
        // Dropping a pending fetch and re-attach from an earlier switch keeps a fast second swipe
        // from attaching the container to the page it left.
        uiHandler.removeCallbacks(fetchStreamRunnable);
        uiHandler.removeMessages(299);
        coverView.setVisibility(View.VISIBLE);
        chatJoined = false;
        if (App.currentUser != null && App.currentUser.uid != null) {
            if (liveModel != null) {
                SocketIOUtils.getInstance().leaveRoom(liveModel.getChatRoomId(), App.currentUser.uid, liveModel.getHost().getUid());
            }
        }
        endLinkmic(linkmicType);
        refreshRoom();
        chatRoomMgr.quitChatGroup(liveModel.getChatRoomId());
        // From here on, liveModel is the new room. Everything above this line acted on the old
        // room.
        liveModel = liveModels.get(position);
        GlideHelper.loadImage(coverView, liveModel.getCover());
        // The old stream stops and the room overlay hides until onJoinGroupResult or onSendError
        // shows it again.
        presenter.stopMainPlayer(true);
        roomRootLayout.setVisibility(View.GONE);
        roomParentView = viewGroup;
        // The stream fetch runs at 50 ms, before the container is re-attached at 300 ms through
        // message 299 in doHandler.
        uiHandler.postDelayed(fetchStreamRunnable, 50);
        uiHandler.sendEmptyMessageDelayed(299, 300);
        // Recording the page here keeps the transformer from switching to it again.
        lastPosition = position;
    }

    /**
     * Marks the check as failed if either permission is not granted, then requests both with
     * request code 1.
     */
    private void initLinkmicViews() {
        int permissionResult = 0;
        for(String permission : permissions) {
            if (PermissionChecker.checkSelfPermission(this, permission) != PermissionChecker.PERMISSION_GRANTED) {
                permissionResult = -1;
            }
        }
        if (permissionResult != 0) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        }
    }

    @Override
    public void hideLiveVideo() {
        hideBigVideo();
    }

    @Override
    public void onLinkMicRefused() {
        // Undoes onLinkStarted: the pager can scroll again, the small view hides and the main
        // video shows once more.
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setScrollable(true);
                smallVideoView.setVisibility(View.GONE);
                showBigVideo();
                hideLinkMacCloseButtons();
                Toast.makeText(getApplicationContext(), R.string.toast_linkmac_hostrefuse, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLiveStopped() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Hosts and viewers get different stop messages.
                if (isLive) {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop2), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.toast_endlive_stop), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both close buttons end the link mic of the current linkmicType.
        if (v == closeLinkMacButton) {
            endLinkmic(linkmicType);
        }
        if (v == closeAudioLinkMacView) {
            endLinkmic(linkmicType);
        }
    }

    public void hideLinkMacCloseButtons() {
        if (closeLinkMacButton != null) {
            closeLinkMacButton.setVisibility(View.GONE);
        }
        if (closeAudioLinkMacView != null) {
            closeAudioLinkMacView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows only the close button that matches linkmicType, 0 for video and 1 for audio, and only
     * while the presenter reports link mic on.
     */
    public void showLinkMacCloseButton() {
        if (linkmicType == 0 && closeLinkMacButton != null) {
            if (presenter.isLinkMicOn()) {
                closeLinkMacButton.setVisibility(View.VISIBLE);
            }
        }
        if (linkmicType == 1 && closeAudioLinkMacView != null) {
            if (presenter.isLinkMicOn()) {
                closeAudioLinkMacView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLinkConnected(String linkerId, int type) {
        // onLinkReady below does the same work: it plays the linker's stream and then switches the
        // view for the link type.
        presenter.playLinkMicStream(linkerId, smallVideoView, type, mainVideoView);
        updateLinkmicView(type);
    }

    @Override
    public void onLinkReady(String linkerId, int type) {
        presenter.playLinkMicStream(linkerId, smallVideoView, type, mainVideoView);
        updateLinkmicView(type);
    }

    @Override
    public void showLiveVideo() {
        showBigVideo();
    }

    /**
     * Runs on uiHandler. Type 0 shows the small video and its close button. Type 1 hides the video
     * link views, shows the audio panel and starts the background animation, which is loaded once
     * and reused. Other values change nothing.
     */
    public void updateLinkmicView(final int type) {
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (type == 0) {
                        showLinkMacCloseButton();
                        smallVideoView.setVisibility(View.VISIBLE);
                        audioLinkmicLayout.setVisibility(View.GONE);
                        closeAudioLinkMacView.setVisibility(View.GONE);
                    } else if (type == 1) {
                        smallVideoView.setVisibility(View.GONE);
                        closeLinkMacButton.setVisibility(View.GONE);
                        audioLinkmicLayout.setVisibility(View.VISIBLE);

                        closeAudioLinkMacView.setVisibility(View.VISIBLE);
                        if (linkmicBgAnimation == null) {
                            linkmicBgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.audio_linkmic_bg_anim);
                        }
                        audioLinkmicBgView.startAnimation(linkmicBgAnimation);
                    }
                }
            });
        }
    }

    @Override
    public void onLinkmicClosed(int type) {
        // Type 1 cancels and drops the animation, so the next audio link loads it again.
        if (type == 0) {
            smallVideoView.setVisibility(View.GONE);
            hideLinkMacCloseButtons();
        } else if (type == 1) {
            audioLinkmicLayout.setVisibility(View.GONE);
            if (linkmicBgAnimation != null) {
                linkmicBgAnimation.cancel();
                linkmicBgAnimation = null;
            }
        }
    }

    @Override
    public void onAudioLinkJoined(String userId) {
        // Does nothing for the host of the current room. Other users see the audio panel, but only
        // the user who joined gets the close button.
        if (liveModel != null && !App.currentUser.uid.equals(liveModel.getHost().getUid())) {
            audioLinkmicLayout.setVisibility(View.VISIBLE);
            closeAudioLinkMacView.setVisibility(View.GONE);
            if (App.currentUser.uid.equals(userId)) {
                closeAudioLinkMacView.setVisibility(View.VISIBLE);
            }
            if (linkmicBgAnimation == null) {
                linkmicBgAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.audio_linkmic_bg_anim);
            }
            audioLinkmicBgView.startAnimation(linkmicBgAnimation);
        }
    }

    @Override
    public void onAudioLinkLeft(String userId) {
        // Same host check as onAudioLinkJoined. The close button is hidden only for the user who
        // left.
        if (liveModel != null && !App.currentUser.uid.equals(liveModel.getHost().getUid())) {
            audioLinkmicLayout.setVisibility(View.GONE);
            if (App.currentUser.uid.equals(userId)) {
                closeAudioLinkMacView.setVisibility(View.GONE);
            }
            if (linkmicBgAnimation != null) {
                linkmicBgAnimation.cancel();
                linkmicBgAnimation = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mainVideoView != null) {
            mainVideoView.onResume();
        }
        presenter.resume();
        // smallVideoView resumes only for video link mic (type 0), while onPause pauses it for
        // either type.
        if (smallVideoView != null && linkmicType == 0) {
            smallVideoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mainVideoView != null) {
            mainVideoView.onPause();
        }
        presenter.pause();
        if (smallVideoView != null) {
            smallVideoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The room list is cleared and set to null, so no later callback can read liveModels.
        if (liveModels != null) {
            liveModels.clear();
            liveModels = null;
        }

        if (mainVideoView != null) {
            mainVideoView.onDestroy();
        }
        if (smallVideoView != null) {
            smallVideoView.onDestroy();
        }
        // The socket is disconnected and the presenter destroyed after the video views.
        SocketIOUtils.getInstance().disconnect();
        presenter.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets the back key first. If it does not consume the key, setMuted(false)
        // runs and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (roomFragment != null && roomFragment.handleBackKey(keyCode, event)) {
                return true;
            }
            setMuted(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void exitApp(String exitMsg) {
        super.exitApp(exitMsg);
        // isBack set to true makes setMuted end a host's live without the confirm dialog.
        setMuted(true);
    }

    @Override
    public void onLinkPlayRequest(final String userId, final int type) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Posted because link playback touches mainVideoView.
                presenter.startLinkPlay(mainVideoView, userId, type);
            }
        });
    }

    @Override
    public void onLinkRequest(final CommonParseModel<UinfoModel> response, final String linkerId, final int type) {
        // linkmicType is set at once, before the posted work runs, so the close buttons and
        // endLinkmic follow the newest request. While App.pkRunning is set, the request is refused
        // with a toast. Otherwise the dialog sends accept, refuse or prohibit back through the
        // presenter with the same type.
        this.linkmicType = type;
        if (uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if(App.pkRunning){
                        showMessageToast("PK时不允许连麦");
                        presenter.refuseLinkMic(linkerId, type);
                    }else {
                        new LinkMacDialog().show(NewRoomActivity.this,
                                response.data, linkerId, new LinkMacDialog.setListener() {
                                    @Override
                                    public void onAccept(String uid) {
                                        presenter.acceptLinkMic(uid, type);
                                    }

                                    @Override
                                    public void onRefuse(String uid) {
                                        presenter.refuseLinkMic(uid, type);
                                    }

                                    @Override
                                    public void onProhibit(String uid) {
                                        presenter.closeLinkMicRequest(uid, type);
                                    }
                                });
                    }
                }
            });
        }
    }

    @Override
    public void onPlayStarted() {
        // Playing successfully resets the join retries. The room chat is joined only if this room
        // has not joined yet, and the cover hides once video shows.
        retryCount = 0;

        if (presenter != null && !chatJoined) {
            presenter.sendChatText(liveModel.getAvRoomId());
        }
        coverView.setVisibility(View.GONE);
        showBigVideo();
    }

    @Override
    public void onLiveEnded() {
        // Confirming the dialog moves to the next room. Cancelling leaves the user on the ended
        // room.
        hideBigVideo();
        CustomDialog customDialog = new CustomDialog(this);
        customDialog.setTitleText("直播提示");
        customDialog.setMessageText("直播已结束!");
        customDialog.setDialogListener(new CustomDialog.OnClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                switchToNextRoom();
            }
        });
        customDialog.showDialog();
    }

    @Override
    public void onStreamInterrupted() {
        // Skipped while the activity is finishing. Confirming exits through setMuted(true), with
        // no second dialog.
        if (!isFinishing()) {
            tipDialog.setTitleText("直播提示");
            tipDialog.setMessageText("直播意外结束了！请更换一个稳定的网络环境在尝试开播！");
            tipDialog.setSingleButton();
            tipDialog.setDialogListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    setMuted(true);
                }
            });
            tipDialog.showDialog();
        }
    }

    /**
     * Counts weak-stream events. onStreamWeak resets it each time it reaches 2.
     */
    int networkWarnCount = 0;

    @Override
    public void onStreamWeak() {
        hideBigVideo();
        networkWarnCount++;
        if (tipDialog != null && networkWarnCount >= 2) {
            networkWarnCount = 0;
            tipDialog.setTitleText("提示");
            tipDialog.setMessageText("当前主播的网络状态不佳!");
            tipDialog.setTwoButtons();
            tipDialog.setDialogListener(new CustomDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    presenter.startPlay(flvUrl);
                }

                @Override
                public void onConfirm() {
                    if (chatRoomListener != null) {
                        chatRoomListener.onLeaveRoom();
                    }
                    switchToNextRoom();
                }
            });
            tipDialog.showDialog();
        } else {
            presenter.startPlay(flvUrl);
        }
    }

    /**
     * Drops the current room and moves on if more than one room is left. For example, with 4 rooms
     * and currentPosition 2, 3 rooms remain and 2 >= 2 wraps to 0. With currentPosition 1 it
     * becomes 2. With one room or none left, the user is told and the room is exited.
     */
    private void switchToNextRoom() {
        liveModels.remove(liveModel);
        pagerAdapter.updateLiveList(liveModels);
        if (liveModels.size() > 1) {
            if (currentPosition >= (liveModels.size() - 1)) {
                currentPosition = 0;
            } else {
                currentPosition = currentPosition + 1;
            }
            viewPager.scrollToItem(currentPosition, true);
        } else {
            ToastUtils.showToast(this, "加入直播间失败，退出直播间！");
            setMuted(false);
        }
    }

    @Override
    public void setMuted(boolean isBack) {
        if (isLive) {
            if (hasJoinedRoom) {
                if (!isBack) {
                    CustomDialog customDialog = new CustomDialog(this);
                    customDialog.setMessageText("您的观众正在赶来的路上，请问您要结束直播吗？");
                    customDialog.setTitleText("退出直播");
                    customDialog.setDialogListener(new CustomDialog.OnClickListener() {

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            hasJoinedRoom = false;
                            chatRoomListener.onLiveClose();
                            presenter.exitRoom();
                        }
                    });
                    customDialog.showDialog();
                } else {
                    hasJoinedRoom = false;
                    chatRoomListener.onLiveClose();
                    presenter.exitRoom();
                }
            } else {
                presenter.exitRoom();
                finish();
            }
        } else {
            presenter.exitRoom();
        }
        // Leaves the socket room right away, even while a host's confirm dialog is still open.
        if (liveModel != null) {
            SocketIOUtils.getInstance().leaveRoom(liveModel.getChatRoomId(), App.currentUser.uid, liveModel.getHost().getUid());
        }
    }

    @Override
    public void closeInput() {
        // Stops the push or the playback for this side, then the link mic.
        if (isLive) {
            presenter.stopPush();
        } else {
            presenter.stopPlay(false);
        }
        presenter.stopLinkMic(isLive);
    }

    @Override
    public void showEndLive(final long watchCount, final EndLiveModel endLiveModel, final Chronometer timer) {
        // With no end model the screen simply exits and closes. Otherwise the end fragment gets
        // the model, the chronometer's current text as live time and the watch count.
        if (endLiveModel == null) {
            presenter.exitRoom();
            finish();
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                EndLiveFragment endLiveFragment = new EndLiveFragment();
                ft.replace(R.id.fl_end_live_root, endLiveFragment, "EndLiveFragment");
                Bundle bundle = new Bundle();
                bundle.putSerializable("liveModel", endLiveModel);
                String liveTime = timer.getText().toString();
                bundle.putString("liveTime", liveTime);
                bundle.putLong("WatchCount", watchCount);
                endLiveFragment.setArguments(bundle);
                // commitAllowingStateLoss keeps the commit from throwing if the activity has
                // already saved its state.
                ft.commitAllowingStateLoss();
                }
            });
        }
    }

    @Override
    public void showToast(final String msg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onLinkStarted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setScrollable(false);
                Toast.makeText(NewRoomActivity.this, R.string.toast_linkmac_starlink, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void showMessageToast(final String msg) {
        if (!TextUtils.isEmpty(msg)) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NewRoomActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void showBigVideo() {
        mainVideoView.setVisibility(View.VISIBLE);
        bigVideoLayout.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the layout's space, so overlays positioned around the video do not shift.
     */
    private void hideBigVideo() {
        mainVideoView.setVisibility(View.INVISIBLE);
        bigVideoLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * Stops link mic through the presenter, with isLive telling it which side is ending.
     */
    public void endLinkmic(int type) {
        presenter.stopLinkMic(isLive);
    }

    @Override
    public void updateOnlineCount(int onlineCount) {
        presenter.updateOnlineCount(onlineCount);
    }

    @Override
    public void showLiveInfo(LiveModel liveModel) {
        int position = -1;
        for (int i = 0; i < liveModels.size(); i++) {
            if (liveModels.get(i).getAvRoomId().equals(liveModel.getAvRoomId())) {
                position = i;
                break;
            }
        }
        if (position == -1) {
            liveModels.add(currentPosition + 1, liveModel);
            pagerAdapter.updateLiveList(liveModels);
            position = currentPosition + 1;
        }
        currentPosition = position;
        viewPager.scrollToItem(currentPosition, true);
    }

    @Override
    public void refreshRoom() {
        roomFragment.showCloseButton();
    }

    @Override
    public void showGiftPanel() {
        roomFragment.hideCloseButton();
    }

    @Override
    public TCChatRoomMgr getChatRoomMgr() {
        return chatRoomMgr;
    }

    @Override
    public boolean isAnchor() {
        return isLive;
    }

    @Override
    public boolean isManager() {
        return presenter.isLinkMicOn();
    }

    //onSendError 发起房间的结果
    @Override
    public void onSendError(int code, String msg) {
        // Code 0 shows the room overlay and sends the watch message for chatAvRoomId. Any other
        // code only shows a toast. Both branches post to uiHandler.
        if (code == 0) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    roomRootLayout.setVisibility(View.VISIBLE);
                    if (roomFragment != null) {
                        roomFragment.sendWatchMessage(chatAvRoomId);
                    }
                }
            });
        } else {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(NewRoomActivity.this, "创建房间失败，请重新关闭应用后重试");
                }
            });
        }
    }

    // onJoinGroupResult 加入房间的结果
    @Override
    public void onJoinGroupResult(int code, String msg, String groupId) {
        // Success counts only when groupId is the current room's getChatRoomId, so a late result
        // from a room already left is ignored. Failure is matched against getAvRoomId and retried
        // once: retryCount 1 sends the join again, and 2 moves to the next room.
        if (code == 0) {
            if (liveModel.getChatRoomId().equals(groupId)) {
                roomRootLayout.setVisibility(View.VISIBLE);
                roomFragment.onJoinRoomSuccess(liveModel);
                retryCount = 0;
                chatJoined = true;
            }
        } else {
            if (liveModel.getAvRoomId().equals(groupId)) {
                retryCount++;
                if (retryCount < 2) {
                    presenter.sendChatText(liveModel.getAvRoomId());
                } else {
                    switchToNextRoom();
                }
            }
        }
    }


    @Override
    public void onSendResult(int code, TIMMessage message) {
        if (message != null) {
            if (code == 0) {
                if (message.getElement(0).getType() == TIMElemType.Text) {
                    DebugLogs.logDebug("onSendTextMsgsuccess:" + message);
                } else {
                    DebugLogs.logDebug("onSendMsgSuccess:");
                }
            } else {
                DebugLogs.logDebug("onSendMsgfail:" + code + " msg:" + message.getMsgId());
            }
        }
    }

    @Override
    public void onCustomMessage(int action_type, String sender, TIMUserProfile userProfile, String action_info) {
        if (chatRoomListener != null) {
            chatRoomListener.onCustomMessage(action_type, sender, userProfile, action_info);
        }
    }

    @Override
    public void onGroupDeleted(String groupId) {
        if (chatRoomListener != null) {
            chatRoomListener.onGroupDeleted(groupId);
        }
    }

    @Override
    public void onGroupCustomInfo(String customInfo) {
        if (chatRoomListener != null) {
            chatRoomListener.onGroupCustomInfo(customInfo);
        }
    }

    @Override
    public void onConnectionChanged(int code) {
        if (chatRoomListener != null) {
            chatRoomListener.onConnectionChanged(code);
        }
    }

    @Override
    public void showPKPanel() {
        presenter.switchCamera();
    }

    @Override
    public void setChatEnabled(boolean enabled) {
        presenter.setChatEnabled(enabled);
    }

    @Override
    public void hideChatList() {
        roomFragment.showBeautyPanel();
    }

    @Override
    public void resumeChat() {
        roomFragment.hideBeautyPanel();
    }

    @Override
    public void showRankList() {
        showLinkMacCloseButton();
    }

    @Override
    public void finishLive() {
        hideLinkMacCloseButtons();
    }

    @Override
    public void onPushUrlReceived(String url) {
        presenter.setPushUrl(url);
        streamUrl = url;
    }

    @Override
    public void onBackPressed2() {
        setMuted(false);
    }

    @Override
    public void onLiveStarted(LiveModel liveModel) {
        hasJoinedRoom = true;
        refreshRoom();
        this.liveModel = liveModel;
        roomFragment.onJoinRoom(liveModel);
    }

    @Override
    public void onSwitchCamera() {
        presenter.switchCamera();
    }

    @Override
    public void onBeautyOn() {
        roomFragment.showBeautyPanel();
    }

    @Override
    public void onBeautyOff() {
        roomFragment.hideBeautyPanel();
    }

    @Override
    public void onPhotoResultDelivered() {
        presenter.capturePhoto(mainVideoView);
    }

    @Override
    public void onPhotoPickerOpen() {
        presenter.openPhotoPicker();
    }

    /**
     * Passes the beauty parameters and their index to the presenter.
     */
    public void onBeautyParamsChange(BeautySettingPannel.BeautyParams mBeautyParams, int index) {
       presenter.setBeautyParams(mBeautyParams,index);
    }


    @Override
    public void onSystemInfo(String msg) {
        super.onSystemInfo(msg);
        if (chatRoomListener != null) {
            chatRoomListener.onSystemInfo(msg);
        }
    }

    /**
     * Stops the chat link, sets result code 2 with the opening index under the key "posstion",
     * then backs out.
     */
    public void exitWithResult() {
        if (roomFragment != null) {
            roomFragment.stopChatLink();
        }
        Intent intent = new Intent();
        intent.putExtra("posstion", roomPosition);
        setResult(2, intent);
        onBackPressed();
    }

    @Override
    public void showPKRequest(RequestPKModel requestModel, String linkerId) {
        requestModel.setSteamUrl(streamUrl);
        requestModel.setAccelerateUrl(Utility.rewriteLiveHost(streamUrl));
        presenter.sendPkRequest(requestModel,linkerId);
    }

    @Override
    public void updateUserState(final String videoId, final boolean isAudience) {
        pkStatus = "0";
        pkRoomId = "";
        pkUserId = "";
        pkCountdown = 0;
        presenter.stopPk(videoId, isAudience);
    }

    @Override
    public void removeUser(String userId) {
        presenter.removeUser(userId);
    }

    @Override
    public void setBarrageEnabled(boolean b) {
        if(presenter!=null){
            presenter.setBarrageEnabled(b);
        }
    }

    @Override
    public boolean isPlaying() {
        return presenter.isLinkMicOn();
    }

    @Override
    public void onPkRequested(final RequestPKModel requestModel) {
        pkCountdown = 0;
        final ResponsePKModel responseModel = new ResponsePKModel();
        responseModel.setCover(liveModel.getHost().getAvatar());
        responseModel.setNickname(liveModel.getHost().getUsername());
        responseModel.setRid(liveModel.getRid());
        responseModel.setUid(App.currentUser.uid);
        responseModel.setAccelerateUrl(Utility.rewriteLiveHost(streamUrl));

        // pkDialog is replaced for every incoming request, including those refused automatically
        // below, so onPkClosed compares against the newest one.
        pkDialog = new PKDialog();
        pkDialog.setPkId(requestModel.getUid());

        // Auto replies send "2" with flag 1 while a PK is running or another PK dialog is open.
        if (App.pkRunning) {
            presenter.respondPkAuto(requestModel,responseModel, requestModel.getUid(), "2",1);
            return;
        }

        if (pkDialogs.size() >= 1) {
            presenter.respondPkAuto(requestModel,responseModel, requestModel.getUid(), "2",1);
            return;
        }
        // During link mic the refusal goes through respondPk instead, with a toast.
        if (presenter.isLinkMicOn()){
            ToastUtils.showToast(this,"连麦时不允许PK");
            presenter.respondPk(requestModel,responseModel, requestModel.getUid(), "2");
            return;
        }

        // Added before showing, so a second request that arrives while this dialog is open is
        // auto-refused.
        pkDialogs.add(pkDialog);
        pkDialog.show(this, requestModel, new PKDialog.setListener() {
            @Override
            public void onAccept(String message) {
                // Both buttons remove the dialog from pkDialogs by the uid they receive before
                // replying.
                removePkDialog(message);
                presenter.respondPk(requestModel,responseModel, message, "1");
            }

            @Override
            public void onRefuse(String message) {
                removePkDialog(message);
                // When the skip box was ticked, the refusal is sent as "3". The requester's uid is
                // added once to pkRequestIds, read first from what is saved, and the whole list is
                // saved as JSON under "pkrequest" for the current uid.
                if (!pkAllowed) {
                    presenter.respondPk(requestModel,responseModel, message, "2");
                } else {
                    presenter.respondPk(requestModel,responseModel, message, "3");
                    String saved = SharedPreferencesTool.getString2(NewRoomActivity.this, "pkrequest", App.currentUser.uid);
                    pkRequestIds = TextUtils.isEmpty(saved) ? new ArrayList<String>() : JsonUtil.getInstance().fromJsonList(saved);
                    if (pkRequestIds!=null&&!pkRequestIds.contains(message)){
                        pkRequestIds.add(message);
                        String pkList = JsonUtil.getInstance().toJson(pkRequestIds);
                        SharedPreferencesTool.putValue(NewRoomActivity.this, "pkrequest", App.currentUser.uid,pkList);
                    }
                }
            }

            @Override
            public void onProhibitChanged(String uid, boolean skip) {
                pkAllowed = skip;
            }

        });
    }
    /**
     * Removes the tracked dialogs whose getPkId equals s.
     */
    private void removePkDialog(String s){
        for (int i = 0; i < pkDialogs.size(); i++) {
            if (s.equals(pkDialogs.get(i).getPkId())) {
                pkDialogs.remove(pkDialogs.get(i));
            }
        }
    }
    @Override
    public void startPk(String rid, String uid, String isBackground) {
        pkRoomId = rid;
        pkUserId = uid;
        pkStatus = isBackground;
        pkStartDownView.setVisibility(View.VISIBLE);
        pkCountdownTick();
        setPkMode(false);
    }
    private void  setPkMode(boolean enable){
        if(roomFragment != null){
            roomFragment.setChatLinkPaused(enable);
        }
    }

    @Override
    public void setChatLinkMuted(boolean b) {
        if(roomFragment != null){
            roomFragment.setChatLinkMuted(b);
        }
    }

    @Override
    public void resetPkState() {
        pkStatus = "0";
        pkRoomId = "";
        pkUserId = "";
        pkCountdown = 0;
    }

    @Override
    public void updateChatLink(boolean check, String uid) {
        if(roomFragment != null){
            roomFragment.updateChatLink(check,uid);
        }
    }

    /**
     * Each call adds one. Counts 1 to 5 schedule message 261 a second later with arg1 set to the
     * count, and doHandler calls back here. On count 6, about 5 seconds after startPk, the image
     * hides and resets to pk_down_5, and the presenter starts the PK. Nothing runs if uiHandler is
     * null.
     */
    private void pkCountdownTick() {
        pkCountdown++;
        if (uiHandler != null) {
            Message msg = new Message();
            msg.what = 261;
            msg.arg1 = pkCountdown;
            if (pkCountdown <= 5) {
                uiHandler.sendMessageDelayed(msg, 1000);
            } else {
                pkStartDownView.setVisibility(View.GONE);
                pkStartDownView.setBackgroundResource(R.drawable.pk_down_5);
                setPkMode(true);
                if(presenter!=null){
                    presenter.startPk(pkRoomId,pkUserId,pkStatus);
                }

            }
        }
    }

    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what){
            case 261:
                // For example, arg1 1 shows pk_down_4 and arg1 4 shows pk_down_1. arg1 5 leaves
                // the image as it is and only ticks.
                if(msg.arg1 < countdownDrawables.length) {
                    pkStartDownView.setBackgroundResource(countdownDrawables[msg.arg1]);
                }
                pkCountdownTick();
                break;
            case 299:
                // Second half of switchRoom: attaches the shared container to the page it chose.
                roomParentView.addView(roomContainer);
                break;
        }
    }

    @Override
    public void setPkLayout(boolean isRotation) {

        RelativeLayout.LayoutParams bigVideoParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isRotation) {
            pkVideoLayout.setVisibility(View.GONE);
            bigVideoParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            bigVideoParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            bigVideoLayout.setLayoutParams(bigVideoParams);
        } else {
            pkVideoLayout.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.leftMargin = ScreenUtils.getDisplayWidth(this) / 2;
            params.width = ScreenUtils.getDisplayWidth(this) / 2;
            params.height = ScreenUtils.getDisplayWidth(this) * 3 / 4;
            params.topMargin = ScreenUtils.dp2px(this,124.0F);
            pkVideoLayout.setLayoutParams(params);
            bigVideoParams.width = ScreenUtils.getDisplayWidth(this) / 2;
            bigVideoParams.height = ScreenUtils.getDisplayWidth(this) * 3 / 4;
            bigVideoParams.topMargin = ScreenUtils.dp2px(this,124.0F);
            bigVideoLayout.setLayoutParams(bigVideoParams);
        }
    }

    @Override
    public void onPkStatusChanged(String msg, boolean isSucceed, String uid) {
        if(roomFragment != null){
            roomFragment.setChatLinkMuted(isSucceed);
        }
        if(!App.currentUser.uid.equals(uid)) {
            if (!isSucceed) {
                PKDialog pkDialog = new PKDialog();
                pkDialog.show(this, msg, null);
            } else {
                ToastUtils.showToast(this, msg);
            }
        }
    }

    @Override
    public void onPkClosed(String message) {
        if(pkDialog !=null&&pkDialog.getPkId().equals(message)){
            removePkDialog(message);
            pkDialog.dismiss();
        }
    }

    @Override
    public void onPkRejected(String message,String uid) {
        if(roomFragment != null){
            roomFragment.setChatLinkMuted(false);
        }
        PKDialog pkDialog = new PKDialog();
        pkDialog.show(this,uid, null);
    }

    @Override
    public void onRoomReset() {

    }
}
