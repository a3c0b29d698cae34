/*
 * Drives the bottom control bar of a live room. It switches between the footer buttons and a
 * text-entry row, decides how typed text is sent, and forwards button taps to the room through
 * roomInterface and chatLink. Taps land in onClick, which mostly sets chatMode, the message target
 * fields and view visibility; btnSend then runs sendChatMessage, which picks a send path by
 * chatMode. A global layout listener infers when the soft keyboard opens or closes and posts
 * handler messages, which doHandler uses to resize rootView and swap the input row with the
 * footer. Replies for daily tasks and the PK-refusal switch also come back as handler messages, so
 * their view updates run in doHandler.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.NewRoomActivity;
import com.calrovel.live.activity.WebActivity;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.BaseFragment;
import com.calrovel.live.fragment.DailyTasksFragment;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.DailyTasksCommonModel;
import com.calrovel.live.model.DailyTasksModel;
import com.calrovel.live.model.EntenModel;
import com.calrovel.live.model.LiveModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.WebTransportModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ScreenUtils;
import com.calrovel.live.utils.SharedPreferencesTool;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.utils.Utility;
import com.calrovel.live.view.PkToastDialog;
import com.calrovel.live.view.ThirdShareDialog;
import com.tencent.TIMMessage;
import com.tencent.TIMValueCallBack;
import com.will.web.handle.HttpBusinessCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IGiftViewFragment so the gift panel can call dismissGiftView when it closes, which
 * restores the footer that btnGift hid.
 */
public class RoomBottomMenuFragment extends BaseFragment implements IGiftViewFragment {
    @BindView(R.id.layouBeauty)
    LinearLayout layouBeauty;
    @BindView(R.id.btnMessage)
    ImageView btnMessage;
    @BindView(R.id.btnLinkMic)
    ImageView btnLinkMic;
    @BindView(R.id.btnMsg)
    ImageView btnMsg;
    @BindView(R.id.btnShare)
    ImageView btnShare;
    @BindView(R.id.btnGift)
    ImageView btnGift;
    @BindView(R.id.btnBeauty)
    ImageView btnBeauty;
    @BindView(R.id.btnBigFont)
    ImageView btnBigFont;
    @BindView(R.id.btnCamera)
    ImageView btnCamera;
    @BindView(R.id.btnMirror)
    ImageView btnMirror;
    @BindView(R.id.btn_Switch_beauty)
    ImageView btnSwitchBeauty;
    @BindView(R.id.btnDanmu)
    TextView btnDanmu;
    @BindView(R.id.btnWorld)
    TextView btnWorld;
    @BindView(R.id.btnProtal)
    TextView btnProtal;
    @BindView(R.id.btnRoom)
    TextView btnRoom;
    @BindView(R.id.btnSend)
    TextView btnSend;
    @BindView(R.id.edit)
    EditText edit;
    @BindView(R.id.btnEdit)
    TextView btnEdit;
    @BindView(R.id.layoutDanmu)
    LinearLayout layoutDanmu;
    @BindView(R.id.footerBar)
    LinearLayout footerBar;
    @BindView(R.id.editLayout)
    LinearLayout editLayout;
    @BindView(R.id.btnPillow)
    TextView btnPillow;
    @BindView(R.id.liveSharing)
    TextView liveSharing;
    @BindView(R.id.inviteUsers)
    TextView inviteUsers;
    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.linearLayout7)
    LinearLayout linearLayout7;
    @BindView(R.id.shareMenu)
    LinearLayout shareMenu;
    @BindView(R.id.view_hide)
    View viewHide;
    @BindView(R.id.btnBeautyClick)
    ImageView btnBeautyClick;
    @BindView(R.id.btnLivePk)
    ImageView btnLivePk;
    @BindView(R.id.btnKnapsack)
    ImageView btnKnapsack;
    @BindView(R.id.btn_close_mic)
    ImageView btnCloseMic;
    @BindView(R.id.btnLivePkSetting)
    ImageView btnLivePkSetting;
    @BindView(R.id.dailtBtn)
    ImageView dailtBtn;
    @BindView(R.id.tv_pk_set)
    TextView tvPkSet;
    @BindView(R.id.iv_delaytask_toast)
    ImageView ivDelaytaskToast;
    /**
     * Room mute state. When it is null, every send path shows a retry toast instead of sending,
     * and isNoWords() returning true blocks sending with a muted toast.
     */
    private EntenModel muteModel;
    /**
     * Current room. Its host supplies the default message target and the uid for typed messages,
     * and a room_password of "1" marks a private room that can neither share nor send transfer
     * messages.
     */
    private LiveModel liveModel;
    private NewChatRoomInterface roomInterface;
    /**
     * Link to the chat view. The mic, big-font, PK, knapsack and share-refresh actions go through
     * it, and each of those actions is skipped while it is null.
     */
    private NewChatLink chatLink;
    /**
     * State of the btnRoom barrage toggle. btnEdit reads it to choose chat mode 1 or 0 when it
     * opens the input row, and the keyboard-hide handler turns it off.
     */
    private boolean danmuEnabled = false;
    /**
     * Static and public, so all instances share one Rect. getWindowVisibleDisplayFrame refills it
     * on every layout pass.
     */
    public static Rect visibleFrame = new Rect();
    /**
     * Selects the send path in sendChatMessage: 0 is room chat, 1 barrage, 2 broadcast, 3 transfer
     * and 4 a secret message to one user. btnSend blocks mode 4 when vip_level is below 1.
     */
    private int chatMode = 0;
    /**
     * Handler what codes for keyboard show and hide. They must differ from 21, 23, 24 and 296,
     * which doHandler also switches on.
     */
    private final int keyboardShowMsg = 14;
    private final int keyboardHideMsg = 12;
    /**
     * Set by the show message and cleared by the hide message, so the layout listener posts a hide
     * only after a show has been handled.
     */
    private boolean keyboardShown = false;
    /**
     * When false, the keyboard-show handler hides btnRoom as it opens the input row. btnEdit and
     * both target setters set it to true.
     */
    private boolean hasTarget = false;
    /**
     * Keeps the target fields when the barrage toggle is switched off. Both target setters set it;
     * btnMessage and btnEdit clear it.
     */
    private boolean isWhisper = false;
    private String sourceTag = "";
    /**
     * Starts true. btnMirror flips it and passes it to roomInterface.setChatEnabled.
     */
    private boolean mirrorSync = true;
    private boolean bigFontEnabled = false;
    /**
     * Chooses the anchor's mic icon. onCreateView and the btn_close_mic case both pick the icon
     * from it.
     */
    private boolean micOpen = true;
    private UserMemberLevel memberLevel;
    /**
     * Trimmed text of the last attempted send. Low-level viewers can't send the same text twice in
     * a row, and the success callbacks echo this field into the chat list.
     */
    private String lastMessage;
    /**
     * Set to "0" for room and whisper targets and "1" for secret messages, then passed unchanged
     * to both chat commands.
     */
    private String messageType;
    /**
     * Recipient fields passed to sendComplexCommand and sendExtraMessage. btnEdit points them at
     * the host and the setters at a tapped user; turning the barrage toggle off clears them unless
     * isWhisper is set.
     */
    private String targetUid;
    private String targetName;
    private String targetDisplay;
    /**
     * Visible window height from the previous layout pass. A value of 0 means there is no baseline
     * yet, so the first pass only records it.
     */
    private int lastVisibleHeight;
    /**
     * Scratch object reused while loadDailyTasks converts task beans.
     */
    private DailyTasksCommonModel dailyTaskItem;
    /**
     * Watch and share task beans from the latest loadDailyTasks reply. Message 24 counts the
     * finished shares in shareTasks.
     */
    private ArrayList<DailyTasksModel.WatchBean> watchTasks = new ArrayList<>();
    private ArrayList<DailyTasksModel.ShareBean> shareTasks = new ArrayList<>();
    /**
     * Both task kinds merged and tagged by category. Message 24 scans this list for any status of
     * 1.
     */
    private List<DailyTasksCommonModel> dailyTasks = new ArrayList<>();



    /**
     * Views must be bound before bindClickListeners and the visibility setup, because both use the
     * injected fields. The role branch runs only if setRoomInterface was called first; otherwise
     * every button keeps its layout default.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bottom_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        bindClickListeners();
        if (roomInterface != null) {
            // Anchors get the PK, mic and beauty controls. The mic and PK icons follow micOpen and
            // the global App.pkRunning, so a recreated view shows the current state.
            if (roomInterface.isAnchor()) {//主播
                dailtBtn.setVisibility(View.GONE);
                ivDelaytaskToast.setVisibility(View.GONE);
                btnLinkMic.setVisibility(View.GONE);
                btnBeautyClick.setVisibility(View.VISIBLE);
                btnLivePk.setVisibility(View.VISIBLE);
                btnCloseMic.setVisibility(View.VISIBLE);
                if (micOpen) {
                    btnCloseMic.setImageResource(R.drawable.btn_live_mic_open);
                } else {
                    btnCloseMic.setImageResource(R.drawable.btn_live_mic_close);
                }
                if (App.pkRunning) {
                    btnLivePk.setImageResource(R.drawable.btn_pk_click_close);
                } else {
                    btnLivePk.setImageResource(R.drawable.btn_pk_click);
                }
                // Anchors get a btnEdit narrowed to 34 dp, converted to pixels for this screen's
                // density.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btnEdit.getLayoutParams();
                params.width = ScreenUtils.dp2px(getActivity(), 34.0F);
                btnEdit.setLayoutParams(params);
                btnEdit.setBackgroundResource(R.drawable.btn_live_edit_bg_anchor);
            } else {//观众
                dailtBtn.setVisibility(View.GONE);
                btnLivePk.setVisibility(View.GONE);
                btnCloseMic.setVisibility(View.GONE);
                btnEdit.setBackgroundResource(R.drawable.btn_live_edit_bg);
            }
        }

        memberLevel = new UserMemberLevel(getContext());
        // Registers the keyboard detector on rootView's view tree; every global layout pass then
        // runs layoutListener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The PK-setting label follows the per-user refusepk preference, which the reply handled
        // as message 296 stores.
        if (SharedPreferencesTool.getBoolean2(getContext(), "refusepk", App.currentUser.uid, false)) {
            //开启拒绝pk状态
            tvPkSet.setText("打开pk");
        } else {
            tvPkSet.setText("关闭pk");
        }
        return view;
    }

    /**
     * Routes every tap to this fragment's onClick. edit also has long-press disabled.
     */
    private void bindClickListeners() {
        viewHide.setOnClickListener(this);
        btnMessage.setOnClickListener(this);
        btnLinkMic.setOnClickListener(this);
        btnMsg.setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnGift.setOnClickListener(this);
        btnBeauty.setOnClickListener(this);
        btnBigFont.setOnClickListener(this);
        btnCamera.setOnClickListener(this);
        btnMirror.setOnClickListener(this);
        btnBeautyClick.setOnClickListener(this);
        btnDanmu.setOnClickListener(this);
        btnWorld.setOnClickListener(this);
        btnProtal.setOnClickListener(this);
        btnRoom.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnEdit.setOnClickListener(this);
        inviteUsers.setOnClickListener(this);
        liveSharing.setOnClickListener(this);
        dailtBtn.setOnClickListener(this);
        edit.setOnClickListener(this);
        edit.setLongClickable(false);
        btnLivePk.setOnClickListener(this);
        btnCloseMic.setOnClickListener(this);
        btnLivePkSetting.setOnClickListener(this);
        btnKnapsack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each case sets chatMode, the target fields or panel visibility. Text is sent only from
        // the btnSend case.
        switch (v.getId()) {
            // Opens the input row in barrage mode with no target: btnRoom is hidden, the barrage
            // option row is shown and the barrage tab is highlighted. Text is cleared and the
            // App.barrageConfig hint is set only when the row was hidden, so tapping while the row
            // is open keeps the typed text.
            case R.id.btnMessage:
                chatMode = 1;
                isWhisper = false;
                hasTarget = false;
                btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnProtal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnDanmu.setBackgroundResource(R.drawable.btn_click_off);
                btnWorld.setBackgroundResource(R.drawable.btn_click_on);
                btnProtal.setBackgroundResource(R.drawable.btn_click_on);
                if (footerBar.getVisibility() == View.VISIBLE) {
                    footerBar.setVisibility(View.GONE);
                }
                if (layoutDanmu.getVisibility() == View.GONE) {
                    layoutDanmu.setVisibility(View.VISIBLE);
                }
                if (editLayout.getVisibility() == View.GONE) {
                    editLayout.setVisibility(View.VISIBLE);
                    if (btnRoom.getVisibility() == View.VISIBLE) {
                        btnRoom.setVisibility(View.GONE);
                    }
                    if (edit.length() > 0) {
                        edit.getText().clear();
                    }
                    edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageConfig));
                }
                Utility.showSoftKeyboard(edit, getContext());
                break;
            // Hides the beauty panel and the footer before asking the room for the gift panel.
            // dismissGiftView restores the footer later.
            case R.id.btnGift:
                hideBeautyPanel();
                footerBar.setVisibility(View.GONE);
                if (roomInterface != null) {
                    roomInterface.showGiftPanel();
                    roomInterface.finishLive();
                }
                if (shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.GONE);
                }
                break;
            // chatLink receives the state from before the toggle. With micOpen true it is passed
            // true, then micOpen becomes false and the closed icon is shown.
            case R.id.btn_close_mic:
                if (chatLink != null) {
                    chatLink.onKnapsackListener(micOpen);
                }
                micOpen = !micOpen;
                if (micOpen) {
                    btnCloseMic.setImageResource(R.drawable.btn_live_mic_open);
                } else {
                    btnCloseMic.setImageResource(R.drawable.btn_live_mic_close);
                }
                break;
            // In a private room (room_password "1") the case returns with a toast and leaves the
            // share menu open.
            case R.id.btnShare:
                //每日分享任务
                if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                    ToastUtils.showNonBlankToast(getActivity(), "当前为私密直播间无法分享");
                    return;
                }
                ThirdShareDialog shareDialog = new ThirdShareDialog(getActivity(), liveModel);
                // Share-task events come back through the handler: completion posts 21 for the
                // reward icon, reset posts 23 for the plain icon, and a refresh is passed to
                // chatLink.onShareClick.
                shareDialog.setNewTaskListener(new OnNewTaskListener() {
                    @Override
                    public void onTaskCompleted() {
                        if (handler != null)
                            handler.obtainMessage(21).sendToTarget();
                    }

                    @Override
                    public void onTaskReset() {
                        if (handler != null)
                            handler.obtainMessage(23).sendToTarget();
                    }

                    @Override
                    public void onTaskRefresh() {
                        if (chatLink != null) {
                            chatLink.onShareClick();
                        }
                    }
                });
                shareDialog.showShareDialog();
                if (shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.GONE);
                }
                break;
            // view_hide is the overlay shown with the beauty controls. Tapping it brings back the
            // chat, the rank list and the room views, then hides both the panel and the overlay.
            case R.id.view_hide:
                if (roomInterface != null) {
                    roomInterface.resumeChat();
                    roomInterface.showRankList();
                    roomInterface.refreshRoom();
                }
                layouBeauty.setVisibility(View.GONE);
                viewHide.setVisibility(View.GONE);
                break;
            // After flipping mirrorSync and passing it to the room, a toast tells the anchor
            // whether viewers now see the same picture or a left-right mirror of it.
            case R.id.btnMirror:
                mirrorSync = !mirrorSync;
                if (roomInterface != null) {
                    roomInterface.setChatEnabled(mirrorSync);
                }
                if (mirrorSync) {
                    ToastUtils.showNonBlankToast(getContext(), "你跟观众画面同步");
                } else {
                    ToastUtils.showNonBlankToast(getContext(), "你跟观众画面左右相反");
                }
                break;
            // The flag flips only when chatLink exists, so it always matches the mode that
            // chatLink was last given.
            case R.id.btnBigFont:
                if (chatLink != null) {
                    bigFontEnabled = !bigFontEnabled;
                    chatLink.setLargeMode(bigFontEnabled);
                    layouBeauty.setVisibility(View.GONE);
                    viewHide.setVisibility(View.GONE);
                }
                break;
            // Hides the chat list and shows the overlay, while the beauty panel itself stays
            // hidden.
            case R.id.btnBeauty:
                if (roomInterface != null) {
                    roomInterface.hideChatList();
                    layouBeauty.setVisibility(View.GONE);
                    viewHide.setVisibility(View.VISIBLE);
                }
                break;
            // Toggles the beauty panel. Closing it shows the rank list and refreshes the room;
            // opening it calls finishLive and then showGiftPanel. The overlay is shown in both
            // cases, and this case needs roomInterface to be set.
            case R.id.btnBeautyClick:
                if (layouBeauty.getVisibility() == View.VISIBLE) {
                    layouBeauty.setVisibility(View.GONE);
                    roomInterface.showRankList();
                    roomInterface.refreshRoom();
                } else {
                    layouBeauty.setVisibility(View.VISIBLE);
                    roomInterface.finishLive();
                    roomInterface.showGiftPanel();
                }
                viewHide.setVisibility(View.VISIBLE);
                break;
            case R.id.btnCamera:
                if (roomInterface != null) {
                    roomInterface.showPKPanel();
                }
                break;
            // The barrage, broadcast and transfer tabs each set chatMode to 1, 2 or 3, highlight
            // themselves, clear the text and format the hint with their own App config value.
            case R.id.btnDanmu:
                chatMode = 1;
                btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnProtal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnDanmu.setBackgroundResource(R.drawable.btn_click_off);
                btnWorld.setBackgroundResource(R.drawable.btn_click_on);
                btnProtal.setBackgroundResource(R.drawable.btn_click_on);
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageConfig));
                break;
            case R.id.btnWorld:
                chatMode = 2;
                btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                btnProtal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnWorld.setBackgroundResource(R.drawable.btn_click_off);
                btnDanmu.setBackgroundResource(R.drawable.btn_click_on);
                btnProtal.setBackgroundResource(R.drawable.btn_click_on);
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                // The broadcast hint uses App.broadcastConfig; the transfer tab below uses
                // App.transferConfig in the same way.
                edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.broadcastConfig));
                break;
            case R.id.btnProtal:
                chatMode = 3;
                btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                btnProtal.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                btnProtal.setBackgroundResource(R.drawable.btn_click_off);
                btnDanmu.setBackgroundResource(R.drawable.btn_click_on);
                btnWorld.setBackgroundResource(R.drawable.btn_click_on);
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.transferConfig));
                break;
            // Toggles barrage sending for the input row. Turning it off sets mode 0 and
            // messageType "0", clears the target unless a whisper target is set, and moves the
            // padding right. Turning it on sets mode 1 with the barrage tab and hint, and moves
            // the padding left.
            case R.id.btnRoom:
                if (danmuEnabled) {//现在正在弹幕发送状态
                    danmuEnabled = false;
                    chatMode = 0;
                    messageType = "0";
                    if (!isWhisper) {
                        targetUid = "";
                        targetName = "";
                        targetDisplay = "";
                    }

                    edit.setHint("说你想说的心里话");
                    btnRoom.setText("弹");
                    btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c9c9c9));
                    btnRoom.setBackgroundResource(R.drawable.danmu_off);
                    btnRoom.setPadding(0, 0, ScreenUtils.dp2px(getContext(), 14.0F), 0);
                } else {//现在正在普通发送状态
                    edit.setHint("说你想说的心里话");
                    chatMode = 1;
                    btnDanmu.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    btnWorld.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                    btnProtal.setTextColor(ContextCompat.getColor(getContext(), R.color.color_666666));
                    btnDanmu.setBackgroundResource(R.drawable.btn_click_off);
                    btnWorld.setBackgroundResource(R.drawable.btn_click_on);
                    btnProtal.setBackgroundResource(R.drawable.btn_click_on);
                    if (edit.length() > 0) {
                        edit.getText().clear();
                    }
                    edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageConfig));
                    danmuEnabled = true;
                    btnRoom.setText("弹");
                    btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_57c0da));
                    btnRoom.setBackgroundResource(R.drawable.danmu_on);
                    btnRoom.setPadding(ScreenUtils.dp2px(getContext(), 14.0F), 0, 0, 0);
                }
                break;
            // Opens the input row aimed at the host. hasTarget is set so btnRoom stays visible,
            // and the mode follows danmuEnabled: 1 with the barrage hint or 0 with the plain hint.
            // As with btnMessage, the text is cleared only when the row was hidden.
            case R.id.btnEdit:
                btnPillow.setVisibility(View.GONE);
                isWhisper = false;
                hasTarget = true;
                messageType = "0";
                targetUid = liveModel.getHost().getUid();
                targetName = liveModel.getHost().getUsername();
                targetDisplay = "";
                if (footerBar.getVisibility() == View.VISIBLE) {
                    footerBar.setVisibility(View.GONE);
                }
                if (editLayout.getVisibility() == View.GONE) {
                    editLayout.setVisibility(View.VISIBLE);
                    if (btnRoom.getVisibility() == View.GONE) {
                        btnRoom.setVisibility(View.VISIBLE);
                    }
                    if (edit.length() > 0) {
                        edit.getText().clear();
                    }
                    if (danmuEnabled) {
                        chatMode = 1;
                        edit.setHint(String.format(getString(R.string.danmuTips_danmu), App.barrageConfig));
                    } else {
                        chatMode = 0;
                        edit.setHint("说你想说的心里话");
                    }
                }
                Utility.showSoftKeyboard(edit, getContext());
                break;

            // Resets the barrage state through resetDanmuState, shows linearLayout7, clears the
            // text and focuses edit before opening the keyboard.
            case R.id.btnMsg:
                resetDanmuState();
                if (linearLayout7.getVisibility() == View.GONE) {
                    linearLayout7.setVisibility(View.VISIBLE);
                }
                if (edit.length() > 0) {
                    edit.getText().clear();
                }
                edit.requestFocus();
                Utility.showSoftKeyboard(edit, getContext());
                break;
            // Secret mode (4) needs a vip_level of at least 1, and vip_level is parsed only when
            // it is non-null. A send also runs only when Utility.isOneSecondPassed() returns true,
            // so taps it rejects are dropped.
            case R.id.btnSend:
                if (App.currentUser.vip_level != null && Integer.parseInt(App.currentUser.vip_level) < 1 && chatMode == 4) {
                    ToastUtils.showNonBlankToast(getContext(), "贵族才能发送悄悄话，快去开通吧");
                    return;
                }
                if (Utility.isOneSecondPassed()) {
                    sendChatMessage();
                }
                break;
            // Opens WebActivity on the invite page with a WebTransportModel passed as a
            // Serializable extra under "msgBanner", then closes the share menu.
            case R.id.inviteUsers:
                WebTransportModel inviteModel = new WebTransportModel();
                inviteModel.url = AppConfig.webHost + "/webview/shares/";
                inviteModel.title = "邀请";
                if (!inviteModel.url.isEmpty()) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("msgBanner", inviteModel);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                }
                if (shareMenu.getVisibility() == View.VISIBLE) {
                    shareMenu.setVisibility(View.GONE);
                }
                break;
            // The daily-task dialog's listener swaps the button icon: completion shows the reward
            // icon and reset shows the plain one.
            case R.id.dailtBtn:
                //显示每日任务
                DailyTasksFragment fragment = new DailyTasksFragment();
                fragment.setNewTaskListener(new OnNewTaskListener() {
                    @Override
                    public void onTaskRefresh() {

                    }

                    @Override
                    public void onTaskCompleted() {
                        dailtBtn.setImageResource(R.drawable.icon_dialy_get);
                    }

                    @Override
                    public void onTaskReset() {
                        dailtBtn.setImageResource(R.drawable.icon_dialy);
                    }
                });
                fragment.show(getChildFragmentManager(), "DailyTasksFragment");
                break;

            // PK can't start while roomInterface.isPlaying() is true. Otherwise, if no PK is
            // running the PK list opens, and if one is running the end dialog appears; nothing
            // happens while chatLink is null.
            case R.id.btnLivePk:
                if (roomInterface.isPlaying()) {
                    ToastUtils.showNonBlankToast(getActivity(), "连麦时不允许PK");
                    return;
                }
                if (chatLink != null) {
                    if (!App.pkRunning) {
                        chatLink.showPkList();
                    } else {
                        showEndPkDialog();
                    }
                }
                break;

            case R.id.btnLivePkSetting://房间设置pk状态
                toggleRefusePk();
                break;
            case R.id.btnKnapsack:
                if (chatLink != null) {
                    chatLink.showKnapsack();
                }
                break;
        }
    }

    /**
     * On confirm, the dialog calls chatLink.setMicEnabled(false), clears the global App.pkRunning
     * and resets the PK icon; cancel does nothing. chatLink must be set, which btnLivePk checks
     * before calling.
     */
    private void showEndPkDialog() {
        PkToastDialog toastDialog = new PkToastDialog(getActivity());
        toastDialog.setMessage("当前正在PK中,是否结束?");
        toastDialog.setTitle("结束PK");
        toastDialog.setListener(new PkToastDialog.OnClickListener() {
            @Override
            public void onSure() {
                chatLink.setMicEnabled(false);
                App.pkRunning = false;
                btnLivePk.setImageResource(R.drawable.btn_pk_click);
            }

            @Override
            public void onCancel() {

            }
        });
        toastDialog.show();
    }


    /**
     * Asks the server to flip today's PK refusal: it posts "0" when the stored refusepk flag is
     * true and "1" when it is false. The reply is passed to doHandler as message 296, which stores
     * the new flag only on a success code, so the stored value and the label change together.
     */
    private void toggleRefusePk() {
        boolean refuse_pk = SharedPreferencesTool.getBoolean2(getContext(),
                "refusepk", App.currentUser.uid, false);
        if (App.currentUser != null) {
            HttpAction.getInstance().postType(AppConfig.closeTodayReceivePkUrl, App.currentUser.uid, refuse_pk ? "0" : "1",App.currentUser.token, new HttpBusinessCallback() {
                @Override
                public void a(String s) {
                    super.a(s);
                    if (handler != null) {
                        handler.obtainMessage(296, s).sendToTarget();
                    }
                }
            });
        }
    }

    public void setChatLink(NewChatLink chatLink) {
        this.chatLink = chatLink;
    }

    /**
     * Does nothing when edit is unbound or the fragment has no activity.
     */
    public void hideInput() {
        if (edit != null && getActivity() != null) {
            Utility.hideSoftKeyboard(edit, getActivity());
        }
    }

    /**
     * Supplies the mute state read by every send path and the room model read by the share, send
     * and edit paths.
     */
    public void setRoomModels(EntenModel muteModel, LiveModel liveModel) {
        this.muteModel = muteModel;
        this.liveModel = liveModel;
    }

    /**
     * Only the model is stored; identity is not kept.
     */
    public void setLiveModel(LiveModel model, String identity) {
        this.liveModel = model;
    }

    /**
     * Updates bigFontEnabled without calling chatLink, so the next btnBigFont tap flips from this
     * value.
     */
    public void setLargeFont(boolean enabled) {
        this.bigFontEnabled = enabled;
    }

    /**
     * Writes the global App.pkRunning and matches the PK icon to it. btnLivePk must already be
     * bound.
     */
    public void setMuted(boolean muted) {
        App.pkRunning = muted;
        if (muted) {
            btnLivePk.setImageResource(R.drawable.btn_pk_click_close);
        } else {
            btnLivePk.setImageResource(R.drawable.btn_pk_click);
        }
    }

    public void setPkButtonEnabled(boolean enabled) {
        btnLivePk.setEnabled(enabled);
    }

    /**
     * Returns the bound gift button, which is null after onDestroyView unbinds the views.
     */
    public View getGiftButton() {
        return btnGift;
    }

    /**
     * Used by btnGift. It closes the beauty panel if it is open and asks chatLink to refresh its
     * gift view.
     */
    private void hideBeautyPanel() {
        if (layouBeauty.getVisibility() == View.VISIBLE) {
            layouBeauty.setVisibility(View.GONE);
        }
        if (chatLink != null) {
            chatLink.refreshGiftView();
        }
    }

    /**
     * Returns to plain room chat: mode 0, the toggle off, the option row hidden and btnRoom's off
     * background. btnRoom's text and padding are left unchanged.
     */
    private void resetDanmuState() {
        chatMode = 0;
        danmuEnabled = false;
        layoutDanmu.setVisibility(View.GONE);
        btnRoom.setBackgroundResource(R.drawable.danmu_off);
    }

    /**
     * Infers the keyboard from how much of the root height the visible frame no longer covers.
     * With a 2000 px root and a frame from 0 to 1200, heightDiff is 800, which is above 2000 / 5 =
     * 400, so message 14 is posted carrying 800.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (rootView != null) {
                rootView.getWindowVisibleDisplayFrame(visibleFrame);
                int screenHeight = rootView.getRootView().getHeight();
                int visibleHeight = visibleFrame.height();
                int heightDiff = screenHeight - (visibleFrame.bottom - visibleFrame.top);
                // The first pass only records the baseline height.
                if (lastVisibleHeight == 0) {
                    lastVisibleHeight = visibleHeight;
                    return;
                }
                // An unchanged visible height means the keyboard hasn't changed, so repeated
                // layout passes post nothing.
                if (lastVisibleHeight == visibleHeight) {
                    return;
                }
                lastVisibleHeight = visibleHeight;
                boolean isKeyboardOpen = heightDiff > screenHeight / 5;
                if (isKeyboardOpen) {
                    getHandler().obtainMessage(keyboardShowMsg, heightDiff).sendToTarget();
                } else {
                    // A hide is posted only after a show has been handled.
                    if (keyboardShown) {
                        getHandler().obtainMessage(keyboardHideMsg).sendToTarget();
                    }
                }
            }
        }
    };

    /**
     * Handles view updates posted by the layout listener, the share and task callbacks, and the
     * HTTP replies.
     */
    @Override
    public void doHandler(Message msg) {
        super.doHandler(msg);
        switch (msg.what) {
            // Counts share tasks with status 1. More than three stores 4 under the user's "share"
            // key: four finished shares give 4 > 3 and are stored, while three are not.
            case 24:
                int shareStates = 0;
                for (DailyTasksModel.ShareBean bean : shareTasks) {
                    if (bean.getStatus() == 1) {
                        shareStates++;
                    }
                }
                if (shareStates > 3) {
                    SharedPreferencesTool.putValue(getActivity(), App.currentUser.uid, "share", 4);
                }
                // Any merged task with status 1 sets the global App.hasDailyTaskReward and the
                // reward icon. When the flag is false after the loop, the plain icon is shown
                // instead.
                for (DailyTasksCommonModel model : dailyTasks) {
                    if (model.getStatus() == 1) {
                        App.hasDailyTaskReward = true;
                        if (dailtBtn != null)
                            dailtBtn.setImageResource(R.drawable.icon_dialy_get);
                    }
                }
                if (!App.hasDailyTaskReward) {
                    App.hasDailyTaskReward = false;
                    if (dailtBtn != null)
                        dailtBtn.setImageResource(R.drawable.icon_dialy);
                }
                break;
            // Messages 23 and 21 come from the share dialog's reset and completion callbacks and
            // set the plain or the reward icon.
            case 23:
                if (dailtBtn != null)
                    dailtBtn.setImageResource(R.drawable.icon_dialy);
                break;
            case 21:
                if (dailtBtn != null)
                    dailtBtn.setImageResource(R.drawable.icon_dialy_get);
                break;
            // Resizes rootView to the height left above the keyboard. With heightPixels 2000 and
            // msg.obj 800 the height is 1200, plus the navigation bar height on Lollipop and
            // later, except on one device model matched by name. The width is the full screen
            // width.
            case keyboardShowMsg:
                if (rootView != null) {
                    keyboardShown = true;
                    int navHeight = ScreenUtils.getNavigationBarHeight(getActivity());
                    FrameLayout.LayoutParams rlLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.MODEL.equals("vivo X21i A")) {
                        rlLayoutParams.height = App.displayMetrics.heightPixels - (Integer) msg.obj + navHeight;
                    } else {
                        rlLayoutParams.height = App.displayMetrics.heightPixels - (Integer) msg.obj;
                    }
                    rlLayoutParams.width = App.displayMetrics.widthPixels;
                    rootView.setLayoutParams(rlLayoutParams);
                    // If the input row is hidden, it is shown with btnRoom visible only when a
                    // target is set, and the footer is hidden.
                    if (editLayout.getVisibility() == View.GONE) {
                        editLayout.setVisibility(View.VISIBLE);
                        if (!hasTarget) {
                            btnRoom.setVisibility(View.GONE);
                        } else {
                            btnRoom.setVisibility(View.VISIBLE);
                        }
                        footerBar.setVisibility(View.GONE);
                    }
                    edit.requestFocus();
                }
                break;
            // Restores rootView to wrap its content at full screen width and swaps the input row
            // back for the footer.
            case keyboardHideMsg:
                if (rootView != null) {
                    keyboardShown = false;
                    FrameLayout.LayoutParams rlLayoutParams1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    rlLayoutParams1.width = App.displayMetrics.widthPixels;
                    rootView.setLayoutParams(rlLayoutParams1);
                    if (editLayout.getVisibility() == View.VISIBLE) {
                        editLayout.setVisibility(View.GONE);
                        footerBar.setVisibility(View.VISIBLE);
                    }
                }
                // Closing the input also turns the barrage toggle off and resets btnRoom's text,
                // colour, background and right padding.
                if (layoutDanmu != null && layoutDanmu.getVisibility() == View.VISIBLE) {
                    layoutDanmu.setVisibility(View.GONE);
                    danmuEnabled = false;
                    chatMode = 0;
                    btnRoom.setText("悄");
                    btnRoom.setTextColor(ContextCompat.getColor(getContext(), R.color.color_c9c9c9));
                    btnRoom.setBackgroundResource(R.drawable.danmu_off);
                    btnRoom.setPadding(0, 0, ScreenUtils.dp2px(getContext(), 14.0F), 0);
                }
                Utility.hideSoftKeyboard(edit, getContext());
                break;
            // Reads data.type from the PK-setting reply: "1" means refusal is now on, and any
            // other value means off. The stored flag, label and background change only on a
            // success code; otherwise the server's message is shown. Malformed JSON is printed and
            // ignored.
            case 296://pk拒绝
                try {
                    JSONObject object = new JSONObject(msg.obj.toString());
                    String code = object.optString("code");
                    String message = object.optString("message");
                    String data = object.optString("data");
                    JSONObject jsonObject = new JSONObject(data);
                    String type = jsonObject.optString("type");
                    if (HttpAction.isSuccessCode(code)) {
                        if ("1".equals(type)) {
                            //开启拒绝pk状态
                            btnLivePkSetting.setBackgroundResource(R.drawable.btn_live_pk_set_bg_pre);
                            tvPkSet.setText("打开PK");
                            SharedPreferencesTool.putValue(getContext(),
                                    "refusepk", App.currentUser.uid, true);
                            ToastUtils.showNonBlankToast(getActivity(), "设置成功");
                        } else {
                            //关闭拒绝pk状态
                            btnLivePkSetting.setBackgroundResource(R.drawable.btn_live_pk_set_bg);
                            tvPkSet.setText("关闭PK");
                            SharedPreferencesTool.putValue(getContext(),
                                    "refusepk", App.currentUser.uid, false);
                            ToastUtils.showNonBlankToast(getActivity(), "取消成功");
                        }
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Hides the keyboard, applies the low-level limits, records the text and then dispatches by
     * chatMode.
     */
    private void sendChatMessage() {
        Utility.hideSoftKeyboard(edit, getContext());
        // Viewers without a valid vip level and below level 3 can't repeat their last text and are
        // limited to 20 characters. Anchors and higher-level users skip both checks, and the
        // length check counts the untrimmed text.
        if (!roomInterface.isAnchor() && !memberLevel.isValidLevel(App.currentUser.vip_level) && App.currentUser.level < 3) {
            if (lastMessage != null) {
                if (lastMessage.equals(edit.getText().toString().trim())) {
                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_member_onspeek_));
                    return;
                }
            }
            if (edit.getText().length() > 20) {
                ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_member_not_20));
                return;
            }
        }
        // lastMessage is updated before the mute checks, so a blocked send still counts for the
        // repeat check.
        lastMessage = edit.getText().toString().trim();
        // Blank or whitespace-only text sends nothing.
        if (lastMessage.isEmpty()) {
            return;
        }
        // Modes 0 and 4 send command 260 through the chat room manager, and modes 1 to 3 go
        // through sendTypedMessage as barrage, broadcast or transfer. Every mode needs muteModel
        // set and isNoWords() false.
        switch (chatMode) {
            case 0:
                if (muteModel != null) {
                    if (!muteModel.isNoWords()) {
                        // Room chat goes out through the chat room manager first. Only on success
                        // is the same text shown in the room's chat list. The host activity must be
                        // a NewRoomActivity for that cast.
                        roomInterface.getChatRoomMgr().sendComplexCommand(260, App.currentUser, lastMessage, messageType, targetUid, targetName, targetDisplay, new TIMValueCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                onMessageSent((TIMMessage) o);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                // Code 10017 shows the no-speaking tip and 80001 the
                                // sensitive-words tip; any other error code shows nothing.
                                if (code == 10017) {
                                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_chat_message_nospeek));
                                } else if (code == 80001) {
                                    ToastUtils.showNonBlankToast(getActivity(), getString(R.string.tips_chat_message_sensitive_words));
                                }
                            }

                            public void onMessageSent(TIMMessage msg) {
                                ((NewRoomActivity) RoomBottomMenuFragment.this.getActivity()).roomFragment.chatLink
                                        .sendExtraMessage(260, lastMessage, messageType, targetUid, targetName, targetDisplay);
                            }
                        });
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "请稍后再试");
                }
                break;
            case 1:
                if (muteModel != null) {
                    if (!muteModel.isNoWords()) {
                        sendTypedMessage("barrage", lastMessage);
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "请稍后再试");
                }
                break;
            case 2:
                if (muteModel != null) {
                    if (!muteModel.isNoWords()) {
                        sendTypedMessage("broadcast", lastMessage);
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "请稍后再试");
                }
                break;
            case 3:
                if (muteModel != null) {
                    if (!muteModel.isNoWords()) {
                        // Transfer messages are refused in a private room (room_password "1").
                        if (liveModel.getRoom_password() != null && liveModel.getRoom_password().equals("1")) {
                            ToastUtils.showNonBlankToast(getActivity(), "当前为私密直播间，无法发送传送门");
                            return;
                        } else {
                            sendTypedMessage("transfer", lastMessage);
                        }
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "请稍后再试");
                }
                break;
            // Secret message: the same command and callback flow as mode 0, but with messageType
            // "1" and the target set by setSecretTarget. Its error toasts use fixed text instead
            // of string resources.
            case 4:
                if (muteModel != null) {
                    if (!muteModel.isNoWords()) {
                        roomInterface.getChatRoomMgr().sendComplexCommand(260, App.currentUser, lastMessage, messageType, targetUid, targetName, targetDisplay, new TIMValueCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                onMessageSent((TIMMessage) o);
                            }

                            @Override
                            public void onError(int code, String desc) {
                                if (code == 10017) {
                                    ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                                } else if (code == 80001) {
                                    ToastUtils.showNonBlankToast(getActivity(), "您的聊天内容包含敏感词汇.");
                                }
                            }

                            public void onMessageSent(TIMMessage msg) {
                                ((NewRoomActivity) RoomBottomMenuFragment.this.getActivity()).roomFragment.chatLink
                                        .sendExtraMessage(260, lastMessage, messageType, targetUid, targetName, targetDisplay);
                            }
                        });
                    } else {
                        ToastUtils.showNonBlankToast(getActivity(), "您已经被禁言了.");
                    }
                } else {
                    ToastUtils.showNonBlankToast(getActivity(), "请稍后再试");
                }
                break;
        }
    }

    /**
     * Caps typed messages at 100 characters, then passes the type, text and host uid to the
     * presenter's loadPropDetail through the host NewRoomActivity. The fragment must be attached
     * to that activity for the cast.
     */
    private void sendTypedMessage(String type, String message) {
        if (message.length() > 100) {
            ToastUtils.showNonBlankToast(getActivity(), "弹幕长度不能超过100个字");
        } else {
            NewRoomActivity activity = (NewRoomActivity) getActivity();
            activity.roomFragment.chatLink.presenter.loadPropDetail(type, message, liveModel.getHost().getUid());
        }
    }

    /**
     * Unbinding nulls the injected views, which is why the layout listener and several handler
     * cases check rootView, dailtBtn or layoutDanmu for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Called when the gift panel closes. It restores the footer, refreshes the room and shows the
     * rank list.
     */
    @Override
    public void dismissGiftView() {
        footerBar.setVisibility(View.VISIBLE);
        if (roomInterface != null) {
            roomInterface.refreshRoom();
            roomInterface.showRankList();
        }
    }

    /**
     * Must be called before onCreateView for the role-specific buttons to be set up.
     */
    public void setRoomInterface(NewChatRoomInterface roomInterface) {
        this.roomInterface = roomInterface;
    }

    /**
     * Aims the input at a tapped user in public room chat: mode 0, messageType "0", and the
     * nickname as both name and display text. hasTarget and isWhisper are set so the target
     * survives switching the barrage toggle off.
     */
    public void setWhisperTarget(UinfoModel uinfo, String uid, String tappingFrom) {
        sourceTag = tappingFrom;
        isWhisper = true;
        hasTarget = true;
        chatMode = 0;
        messageType = "0";
        targetUid = uid;
        targetName = uinfo.getNickname();
        targetDisplay = uinfo.getNickname();
        btnRoom.setVisibility(View.GONE);
        btnPillow.setVisibility(View.GONE);
        if (footerBar.getVisibility() == View.VISIBLE) {
            footerBar.setVisibility(View.GONE);
        }
        if (editLayout.getVisibility() == View.GONE) {
            editLayout.setVisibility(View.VISIBLE);
            if (btnRoom.getVisibility() == View.VISIBLE) {
                btnRoom.setVisibility(View.GONE);
            }
            if (edit.length() > 0) {
                edit.getText().clear();
            }
            // The hint is set only when the row was hidden, just like the text clearing above it.
            edit.setHint("你对" + targetName + "说");
        }
        // The keyboard is requested 100 ms after the row is made visible, through the handler;
        // with no handler the keyboard isn't opened.
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.showSoftKeyboard(edit, getContext());
                }
            }, 100L);
        }
    }

    /**
     * Works like setWhisperTarget but for a private message: mode 4, messageType "1", empty
     * display text and btnPillow shown. btnSend refuses this mode when vip_level is below 1.
     */
    public void setSecretTarget(UinfoModel uinfo, String uid, String tappingFrom) {
        sourceTag = tappingFrom;
        isWhisper = true;
        hasTarget = true;
        chatMode = 4;
        messageType = "1";
        targetUid = uid;
        targetName = uinfo.getNickname();
        targetDisplay = "";
        btnPillow.setVisibility(View.VISIBLE);
        btnRoom.setVisibility(View.GONE);
        if (footerBar.getVisibility() == View.VISIBLE) {
            footerBar.setVisibility(View.GONE);
        }
        if (editLayout.getVisibility() == View.GONE) {
            editLayout.setVisibility(View.VISIBLE);
            if (btnRoom.getVisibility() == View.VISIBLE) {
                btnRoom.setVisibility(View.GONE);
            }
            if (btnPillow.getVisibility() == View.GONE) {
                btnPillow.setVisibility(View.VISIBLE);
            }
            if (edit.length() > 0) {
                edit.getText().clear();
            }
            edit.setHint("你悄悄的对" + targetName + "说");
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Utility.showSoftKeyboard(edit, getContext());
                }
            }, 100L);
        }
    }

    /**
     * Does nothing without a logged-in user. On a success code the reply is parsed into watch and
     * share beans, merged into dailyTasks, and message 24 is posted to refresh the daily icon.
     */
    public void loadDailyTasks() {
        if (App.currentUser == null || App.currentUser.uid == null) {
            return;
        }
        HttpAction.getInstance().postUidToken(AppConfig.dailyTaskV2Url, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void a(String s) {
                super.a(s);
                if (s != null) {
                    // The reply is parsed once here to check its code, and again below as the
                    // typed model whose data is read.
                    CommonParseModel taskModel = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonParseModel<DailyTasksModel>>() {
                    }.getType());
                    if (taskModel != null && HttpFunction.isSuccessCode(taskModel.code)) {
                        CommonParseModel<DailyTasksModel> tasksModel = JsonUtil.getInstance().fromJson(s, new TypeToken<CommonParseModel<DailyTasksModel>>() {
                        }.getType());
                        // Each watch and share entry is copied into a DailyTasksCommonModel tagged
                        // "watch" or "share". The lists are cleared first, so they hold only the
                        // latest reply.
                        dailyTasks.clear();
                        if (watchTasks != null) {
                            watchTasks.clear();
                            watchTasks.addAll(tasksModel.data.getWatch());
                            for (DailyTasksModel.WatchBean bean : watchTasks) {
                                dailyTaskItem = new DailyTasksCommonModel();
                                dailyTaskItem.setCoins(bean.getCoins());
                                dailyTaskItem.setDesctxt(bean.getDesctxt());
                                dailyTaskItem.setInx(bean.getInx());
                                dailyTaskItem.setStatus(bean.getStatus());
                                dailyTaskItem.setCate("watch");
                                dailyTasks.add(dailyTaskItem);
                            }
                        }
                        if (shareTasks != null) {
                            shareTasks.clear();
                            shareTasks.addAll(tasksModel.data.getShare());
                            for (DailyTasksModel.ShareBean bean : shareTasks) {
                                dailyTaskItem = new DailyTasksCommonModel();
                                dailyTaskItem.setCoins(bean.getCoins());
                                dailyTaskItem.setDesctxt(bean.getDesctxt());
                                dailyTaskItem.setInx(bean.getInx());
                                dailyTaskItem.setStatus(bean.getStatus());
                                dailyTaskItem.setCate("share");
                                dailyTasks.add(dailyTaskItem);
                            }
                        }
                        if (handler != null) {
                            handler.obtainMessage(24).sendToTarget();
                        }
                    }
                }
            }
        });
    }

    /**
     * Callbacks from the share dialog and the daily-task dialog. This class maps completion and
     * reset to the daily button icon, and the share dialog also uses refresh.
     */
    public interface OnNewTaskListener {
        void onTaskCompleted();

        void onTaskReset();

        void onTaskRefresh();
    }
}
