/*
 * Shows a profile card for one user in a live room, anchored to the bottom of the screen, and runs
 * the follow, report, blacklist, mute, kick, broadcast-ban and account-ban actions on that user.
 * The host calls loadUserInfo before the dialog is created, because onCreateDialog reads userId
 * and anchorId; setRoomId, setChatRoomInterface and setClickMoreListener supply the rest. Each
 * HTTP callback parses the reply and either posts a numbered message to the shared handler, which
 * updates views, shows toasts or dismisses the card, or does its UI work through runOnUiThread.
 * Menus come from the global App lists, and successful moderation is announced through the
 * chat-room manager. Navigation and chat actions go back to the host through
 * PersonalClickMoreNOSpeek.
 */
package com.calrovel.live.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.roomInterface.NewChatRoomInterface;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.BanLivingModel;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.utils.UserMemberLevel;
import com.calrovel.live.view.DialogchangHeadImage;
import com.calrovel.live.view.MarqueTextView;
import com.will.web.handle.HttpBusinessCallback;

import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息弹框
 */
@SuppressLint("SetTextI18n")
public class PersonalInfoFragmengDailog extends DialogFragment implements View.OnClickListener {

    /**
     * These views are null until ButterKnife.bind runs in onCreateDialog and again after
     * onDestroyView unbinds; the 261 handler case uses headImg as its test for that.
     */
    @BindView(com.huangguan.live.R.id.headImg) ImageView headImg;
    @BindView(R.id.strUserid)           TextView strUserid;
    @BindView(R.id.strName)             MarqueTextView strName;
    @BindView(R.id.strSign)             MarqueTextView strSign;
    @BindView(R.id.strReceived)         TextView strReceived;
    @BindView(R.id.strSend)             TextView strSend;
    @BindView(R.id.strFollow)           TextView strFollow;
    @BindView(R.id.strFans)             TextView strFans;
    @BindView(R.id.icon_title)          ImageView iconTitle;
    @BindView(R.id.iv_icon_official)    ImageView iconOfficial;
    @BindView(R.id.iconSex)             ImageView iconSex;
    @BindView(R.id.iconLV)              ImageView iconLV;
    @BindView(R.id.iconStar)            ImageView iconStar;
    @BindView(R.id.iconNob)             ImageView iconNob;
    @BindView(R.id.idLayout)            LinearLayout idLayout;
    @BindView(R.id.layoutName)          LinearLayout layoutName;
    @BindView(R.id.infoLayout)          LinearLayout infoLayout;
    @BindView(R.id.tipStar)             TextView tipStar;
    @BindView(R.id.tipsLayout)          LinearLayout tipsLayout;
    @BindView(R.id.view)                View view;
    @BindView(R.id.btnFollow)           TextView btnFollow;
    @BindView(R.id.btnSend)             TextView btnSend;
    @BindView(R.id.btnHomePage)         TextView btnHomePage;
    @BindView(R.id.btnPrivate)          TextView btnPrivate;
    @BindView(R.id.btnReport)           ImageView btnReport;
    @BindView(R.id.btnMore_click)       ImageView btnMoreClick;
    @BindView(R.id.btnLinkToMic)        ImageView btnLinkToMic;
    @BindView(R.id.btnClose)            ImageView btnClose;
    @BindView(R.id.btnMore)             ImageView btnMore;
    @BindView(R.id.iv_anchor_start)     ImageView ivAnchorStar;
    @BindView(R.id.ivBeautyNum)         ImageView ivBeautyNum;
    @BindView(R.id.icon_title2)         ImageView iconTitle2;

    /**
     * Replaced by each 261 message. The onClick paths that read it wait for infoLoaded, and the
     * management menu and its requests read and update its mute flag.
     */
    private UinfoModel      userInfo;
    /**
     * Created in onCreateDialog. The 261 case uses it to turn the level and vip strings into icons
     * and to set iconTitle visibility from userId.
     */
    private UserMemberLevel memberLevel;                                     // 处理用户等级的类

    /**
     * Set only by loadUserInfo. Every request, chat command and self-check in this class targets
     * this id, and the userId.equals(...) calls assume it is non-null.
     */
    private String          userId;                                          // 查看的用户ID
    /**
     * Holds "follow" or "cancel", set in the 261 case and flipped in the 266 case. It is the
     * action string toggleFollow sends, and it stays null until user info arrives, so btnFollow
     * does nothing before then.
     */
    private String          followAction;                                    // 加关注或取消关注
    /**
     * Set by loadUserInfo and sent with the user-info request. It is compared with userId to show
     * btnLinkToMic and to notify follow changes, and with the current user id to apply the
     * noble-level limits when the viewer is the room's anchor.
     */
    private String          anchorId;                                        // 主播ID
    /**
     * Supplied by setRoomId and used only as the room argument of the manager-side in-room mute
     * and unmute requests.
     */
    private String          roomId;                                          // 房间ID
    /**
     * Mute length in seconds. The global-mute picker overwrites it, and its current value is also
     * sent as the duration field of the account-ban and kick chat commands, so those carry
     * whatever the last mute choice left.
     */
    private String          banDuration                 = "4294967295";      // 禁言时长
    /**
     * Seconds chosen in the broadcast-ban picker, e.g. "30分钟禁播" gives 30 * 60 = 1800, while "解除禁播"
     * sends "0".
     */
    private String          broadcastBanDuration        = "0";               // 禁播时长，默认0
    /**
     * Toast text paired with broadcastBanDuration. Handler case 2 shows it when the ban request
     * succeeds; on a failure code the server message is shown instead.
     */
    private String          broadcastBanTip             = "";                // 禁播操作结果提示

    /**
     * Set by loadUserInfo. It lets the viewer use 禁止直播 and 关闭直播 without being a manager, adds the
     * admin menu entries when the viewed user is the anchor, and decides one branch of the
     * noble-level checks.
     */
    private boolean         isAnchorView                = false;             // 是否房间主播模式

    private Unbinder        unbinder;
    /**
     * Set by the host through setClickMoreListener. Every call site checks it for null, and the
     * buttons that navigate only dismiss the card when it is present.
     */
    private PersonalClickMoreNOSpeek clickMoreListener;                      // 点击更多的监听事件

    /**
     * Turns true only when a 261 message finds the views bound. The avatar, home page, private
     * chat, send, report and management buttons return early until then.
     */
    private boolean infoLoaded = false;  // 用户信息是否加载完成

    /**
     * 处理网络请求结果并刷新界面
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // Messages are posted from HTTP callbacks and handled on the Looper of the thread that
            // constructed the fragment. Cases 1 and 2 both dismiss the card and toast message.obj,
            // so their senders must pass a non-null object; the other cases show fixed text.
            switch (message.what) {
                case 1: // 操作结果提示并关闭弹框
                    dismiss();
                    ToastUtils.showToast(getActivity(), message.obj.toString());
                    break;
                case 2: // 禁播处理
                    dismiss();
                    ToastUtils.showToast(getActivity(), message.obj.toString());
                    break;
                case 261: // 用户信息获取成功处理
                    userInfo = (UinfoModel) message.obj;
                    // Drops the result while the views are unbound. That is before onCreateDialog
                    // binds them or after onDestroyView unbinds them; infoLoaded then stays false
                    // and the buttons gated on it do nothing. An empty avatar only skips the image load.
                    if (userInfo == null || headImg == null) {
                        break;
                    }

                    infoLoaded = true;

                    if (userInfo.getAvatar() != null && !userInfo.getAvatar().isEmpty()) {
                        GlideHelper.loadImage(headImg, userInfo.getAvatar());
                    }

                    // updateStarIcon needs a non-null star string: "1" to "6" pick an icon and any
                    // other value hides the view.
                    updateStarIcon(userInfo.getStar());

                    memberLevel.setIdVisibilityByString(iconTitle, userId);
                    // getLevelBitmap turns the level string into the level badge. The vip badge is
                    // set only when vip_level is present; a null leaves iconNob as the layout
                    // defines it.
                    iconLV.setImageBitmap(memberLevel.getLevelBitmap(userInfo.getLevel()));
                    if (userInfo.getVip_level() != null) {
                        memberLevel.setVipIcon(userInfo.getVip_level(), iconNob);
                    }

                    // IDs shorter than seven characters get the extra badge, so "123456" shows it
                    // while "1234567" or a null id hides it.
                    if (userId != null && userId.length() < 7) {
                        ivBeautyNum.setVisibility(View.VISIBLE);
                    } else {
                        ivBeautyNum.setVisibility(View.GONE);
                    }

                    strUserid.setText("ID: " + userId);
                    strName.setText(userInfo.getNickname());
                    if (userInfo.getSign() == null || userInfo.getSign().equals("")) {
                        strSign.setText("一个伟大的签名正在酝酿中");
                    } else {
                        strSign.setText(userInfo.getSign());
                    }
                    strReceived.setText(userInfo.getGain());
                    strSend.setText(userInfo.getGive());
                    strFollow.setText(userInfo.getConcern());
                    strFans.setText(userInfo.getFans());

                    // Sex "2" picks the female icon, and any other value picks the male one;
                    // getSex() must not return null here.
                    if (userInfo.getSex().equals("2")) {
                        iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.female));
                    } else {
                        iconSex.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.male));
                    }

                    // 官方认证
                    if (userInfo.isIsmanager()) {
                        // Only the manager case touches iconTitle2; for other users it keeps
                        // whatever the layout defines.
                        Glide.with(iconTitle2.getContext())
                                .load(Integer.valueOf(R.drawable.icon_official_mark))
                                .into(iconTitle2);
                    }

                    // The button offers following only when the viewer is not already following
                    // and is not looking at their own card. On the own card it reads 已关注 and
                    // onClick ignores it. App.currentUser must be set.
                    if ((!userInfo.isMyconcern()) && !userId.equals(App.currentUser.uid)) {
                        followAction = "follow";
                        btnFollow.setText("＋关注");
                    } else {
                        followAction = "cancel";
                        btnFollow.setText("已关注");
                    }

                    break;
                case 266:   // 关注/取消关注成功后刷新界面信息
                    // This runs only after toggleFollow's request succeeded, so followAction still
                    // holds the action just sent and is flipped here. When the viewed user is the
                    // room's anchor the host is told. Once views are unbound the toast and label
                    // are skipped, but the state still flips.
                    if (followAction.equals("follow")) {
                        if (anchorId.equals(userId) && clickMoreListener != null) {
                            clickMoreListener.onFollowAnchor();
                        }

                        followAction = "cancel";
                        userInfo.setMyconcern(false);
                        if (btnFollow != null) {
                            ToastUtils.showToast(getActivity(), "关注成功!");
                            btnFollow.setText("已关注");
                        }
                    } else {
                        if (anchorId.equals(userId) && clickMoreListener != null) {
                            clickMoreListener.onUnfollowAnchor();
                        }
                        followAction = "follow";
                        userInfo.setMyconcern(true);
                        if (btnFollow != null) {
                            ToastUtils.showToast(getActivity(), "已取消关注!");
                            btnFollow.setText("＋关注");
                        }
                    }

                    break;
                case 277: // 禁言成功
                    // Case 277 comes from the non-manager in-room mute, so for that path the IM
                    // mute command is sent here rather than in the HTTP callback.
                    muteUser(userId, true);
                    ToastUtils.showToast(getActivity(), "禁言成功");
                    break;
                case 278:   // 成功踢出
                    ToastUtils.showToast(getActivity(), "成功踢出");
                    break;
                case 272:   // 举报成功
                    ToastUtils.showToast(getActivity(), "举报成功");
                    break;
                case 273:   // 拉黑成功
                    ToastUtils.showToast(getActivity(), "拉黑成功");
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well; it is not
            // overridden here.
            return false;
        }
    });

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // With a null parent the root's layout attributes are not applied; width and gravity come
        // from the window attributes set below.
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_personal_info_new, null);
        Dialog dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The card sits at the bottom and stretches to the full window width.
        lp.gravity = Gravity.BOTTOM ;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);

        dialog.show();

        // Binding here, after the content view is set, makes the view fields non-null for the
        // listeners below and for later 261 messages; onDestroyView releases it.
        unbinder = ButterKnife.bind(this, view);

        btnClose.setOnClickListener(this);      // 关闭
        headImg.setOnClickListener(this);       // 头像
        btnFollow.setOnClickListener(this);     // 关注
        btnMore.setOnClickListener(this);       // 更多
        btnMoreClick.setOnClickListener(this);  // 管理
        btnHomePage.setOnClickListener(this);   // 主页
        btnReport.setOnClickListener(this);     // 举报
        btnPrivate.setOnClickListener(this);    // 私聊
        btnSend.setOnClickListener(this);       // 消息
        btnLinkToMic.setOnClickListener(this);  // 连麦

        // loadUserInfo must have run first because userId is dereferenced. The link-mic button
        // appears only on the anchor's own card.
        if (userId.equals(anchorId)) {
            btnLinkToMic.setVisibility(View.VISIBLE);
        } else {
            btnLinkToMic.setVisibility(View.GONE);
        }

        // The 261 case needs this to draw the level, vip and title icons.
        memberLevel = new UserMemberLevel(getContext());

        setCancelable(true);

        return dialog;
    }

    /**
     * Room id for the in-room mute and unmute requests; no other action reads it.
     */
    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * 查看用户信息
     * @param userId 用户ID
     * @param anchorId  主播ID
     * @param isAnchor 是否房间主播模式
     */
    public void loadUserInfo(String userId, String anchorId, boolean isAnchor) {
        // The ids are stored before the request so that later handler messages and clicks refer to
        // this user. On success the reply goes to handler case 261; a null parse or failure code
        // is dropped without a toast, leaving infoLoaded false.
        this.userId = userId;
        this.anchorId = anchorId;
        this.isAnchorView = isAnchor;

        HttpAction.getInstance().postMuidRid(
                AppConfig.USER_INFO_URL, App.currentUser.uid, userId, App.currentUser.token, this.anchorId,
                new HttpBusinessCallback() {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        CommonParseModel<UinfoModel> model = JsonUtil.getInstance()
                                .fromJson(result, new TypeToken<CommonParseModel<UinfoModel>>() {}.getType());
                        if (model == null || (!HttpFunction.isSuccessCode(model.code)) || handler == null) {
                            return;
                        }
                        // Message 261 carries model.data, which the handler case casts to
                        // UinfoModel.
                        handler.obtainMessage(261, model.data).sendToTarget(); // 成功加载数据
                    }
                });
    }

    /**
     * 设置主播星级
     */
    private void updateStarIcon(String star) {
        // Only the strings "1" through "6" map to drawables: "4" shows anchor_start_4, while "0"
        // or "7" hide the view. A null star throws at equals.
        if (star.equals("1")) {
            ivAnchorStar.setImageResource(R.drawable.anchor_start_1);
        } else if (star.equals("2")) {
            ivAnchorStar.setImageResource(R.drawable.anchor_start_2);
        } else if (star.equals("3")) {
            ivAnchorStar.setImageResource(R.drawable.anchor_start_3);
        } else if (star.equals("4")) {
            ivAnchorStar.setImageResource(R.drawable.anchor_start_4);
        } else if (star.equals("5")) {
            ivAnchorStar.setImageResource(R.drawable.anchor_start_5);
        } else if (star.equals("6")) {
           ivAnchorStar.setImageResource(R.drawable.anchor_start_6);
        } else {
            ivAnchorStar.setVisibility(View.GONE);
        }
    }

    /**
     * 关注/取消关注
     * @param action 关注或取消
     */
    private void toggleFollow(String action) {
        // Sends the current followAction for userId. On success message 266 flips the local state;
        // a null parse or failure code changes nothing on screen.
        HttpAction.getInstance().postFollow(
                AppConfig.followUrl, action, userId, "", App.currentUser.uid, App.currentUser.token,
                new HttpBusinessCallback() {
                    @Override
                    public void onResponse(String result) {
                        super.onResponse(result);
                        CommonParseModel model = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                        if (model == null || (!HttpFunction.isSuccessCode(model.code)) || handler == null) {
                           return;
                        }
                        handler.obtainMessage(266).sendToTarget();
                    }
                });
    }

    /**
     * 举报等
     */
    private void showReportMenu() {
        // Shows the App.audioPaths entries. Picking 加入黑名单 adds the user to the blacklist, and any
        // other picked text is sent as the report reason. Both requests need userId to parse as an
        // integer.
        new DialogchangHeadImage().show(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String data) {
                if (data.equals("加入黑名单")) {
                    HttpAction.getInstance().postBuid(
                            AppConfig.BLACKLIST, Integer.valueOf(userId), App.currentUser.uid, App.currentUser.token,
                            "add", new HttpBusinessCallback() {
                                @Override
                                public void onResponse(String result) {
                                    super.onResponse(result);
                                    CommonParseModel<String> result2 = JsonUtil.getInstance()
                                            .fromJson(result, new TypeToken<CommonParseModel<String>>() {}.getType());
                                    if (result2 == null || (!HttpFunction.isSuccessCode(result2.code)) || handler == null) {
                                        return;
                                    }
                                    // Message 273 is posted only after a parsed success code.
                                    handler.obtainMessage(273).sendToTarget();
                                }
                            });
                } else {
                    // The report path posts 272 whenever the handler exists, without checking the
                    // parsed reply.
                    HttpAction.getInstance().reportUser(
                            AppConfig.reportUrl, App.currentUser.uid, App.currentUser.token, Integer.valueOf(userId), data,
                            new HttpBusinessCallback() {
                                @Override
                                public void onResponse(String result) {
                                    super.onResponse(result);
                                    CommonParseModel<String> result2 = JsonUtil.getInstance()
                                            .fromJson(result, new TypeToken<CommonParseModel<String>>() {}.getType());

                                    if (handler != null) {
                                        handler.obtainMessage(272).sendToTarget();
                                    }
                                }
                            });
                }
            }
        }, App.audioPaths);
    }

    /**
     * 用户IM禁言处理
     * @param userId 用户id
     * @param needMute 是否禁言
     */
    private void muteUser(String userId, boolean needMute) {
        // Without an attached activity no command is sent. Otherwise chat command 274 carries the
        // uid and isNoSpeek set to 1 to mute or 0 to unmute; chatRoomInterface must already be
        // set.
        if (getActivity() == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid", userId);
            jsonObject.put("isNoSpeek", needMute ? 1 : 0);
            chatRoomInterface.getChatRoomMgr().sendTextCommand(274, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 展开、更新管理列表
     */
    private void showManageMenu() {
        /* 管理员和房间内操作 */
        if (App.currentUser.ismanager || (isAnchorView && userId.equals(anchorId))) {   // 管理员 || 主播模式下查看主播本人
            // Each admin entry is inserted at index 0, so they end up in the order 全站禁言, 封停账号,
            // 禁止直播, 关闭直播 ahead of the existing items. They are added only while the shared list
            // has fewer than six entries.
            if (App.filePaths.size() < 6) {
                App.filePaths.add(0, "关闭直播");
                App.filePaths.add(0, "禁止直播");
                App.filePaths.add(0, "封停账号");
                App.filePaths.add(0, "全站禁言");
            }
        } else {    // 移除管理功能
            // App.filePaths is shared across cards, so the entries added for a manager or anchor
            // view are stripped again for other viewers. List.remove leaves the list unchanged
            // when an entry is absent.
            App.filePaths.remove("全站禁言");
            App.filePaths.remove("封停账号");
            App.filePaths.remove("禁止直播");
            App.filePaths.remove("关闭直播");
        }
        // The in-room mute entry is relabelled to match the target's current state: a muted user
        // shows 允许在房间内发言, otherwise 禁止在房间内发言. replaceAll changes nothing if neither label is in
        // the list.
        if (userInfo.isNoWords()) {
            Collections.replaceAll(App.filePaths, "禁止在房间内发言", "允许在房间内发言");
        } else {
            Collections.replaceAll(App.filePaths, "允许在房间内发言", "禁止在房间内发言");
        }
        // Each case below runs when the matching App.filePaths item is picked. chatRoomInterface
        // must be set, because the success paths broadcast through it.
        new DialogchangHeadImage().show(getActivity(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String data) {
                switch (data) {
                    case "全站禁言":
                        // Only platform managers can mute site-wide. The duration picker built
                        // from App.downloadPaths sets banDuration before the request is sent.
                        if (App.currentUser.ismanager) {                // 平台的管理，可以全站禁言
                            // 选择禁言时长
                            new DialogchangHeadImage().show(getActivity(), new AdapterItemCallBack() {
                                @Override
                                public void onItemClick(String data) {
                                    // Durations are in seconds: 10 minutes gives 600 and 120
                                    // minutes gives 7200. A pick that matches no case leaves
                                    // banDuration as it was, and the request below still goes out
                                    // with that value.
                                    switch (data) {
                                        case "10分钟禁言":
                                            banDuration = String.valueOf(600);
                                            break;
                                        case "30分钟禁言":
                                            banDuration = String.valueOf(1800);
                                            break;
                                        case "60分钟禁言":
                                            banDuration = String.valueOf(3600);
                                            break;
                                        case "120分钟禁言":
                                            banDuration = String.valueOf(7200);
                                            break;
                                        case "永久禁言":
                                            banDuration = "4294967296";
                                            break;
                                    }

                                    // Sent with scope "globalset" and an empty room id, where the
                                    // in-room requests further down pass "oneroom" and roomId.
                                    HttpAction.getInstance().postDeleteCrid(
                                            AppConfig.NO_SPEAKING, App.currentUser.uid, "globalset", userId, "", banDuration, App.currentUser.uid,
                                            App.currentUser.token, new HttpBusinessCallback() {
                                                @Override
                                                public void onResponse(String result) {
                                                    super.onResponse(result);
                                                    CommonModel baseModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                                    if (baseModel == null) {
                                                        return;
                                                    }
                                                    // On success the IM mute runs and case 1 closes the
                                                    // card. The 270 broadcast is sent even when the
                                                    // handler is gone.
                                                    if (HttpFunction.isSuccessCode(baseModel.code)) {
                                                        if (handler != null) {
                                                            muteUser(userId, true);
                                                            handler.obtainMessage(1, "禁言成功").sendToTarget();
                                                        }
                                                        // 通知聊天室
                                                        chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                                270,
                                                                userId, "是全局", banDuration, "禁言");
                                                    } else if (handler != null) {
                                                        handler.obtainMessage(1, baseModel.message).sendToTarget();
                                                    }
                                                }
                                            });
                                }
                            }, App.downloadPaths);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }

                        break;
                    case "封停账号":
                        // Account bans are manager-only. The 270 broadcast reuses banDuration from
                        // the latest mute choice or its default.
                        if (App.currentUser.ismanager) {
                            HttpAction.getInstance().postDeleteUid(
                                    AppConfig.BAN_ACCOUNT, App.currentUser.uid, userId, App.currentUser.uid,
                                    App.currentUser.token, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            CommonModel result2 = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                            if (result2 == null) {
                                                return;
                                            }
                                            if (HttpFunction.isSuccessCode(result2.code)) {
                                                if (handler != null) {
                                                    handler.obtainMessage(1, "封号成功!").sendToTarget();
                                                }
                                                // 同步数据
                                                chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                        270,
                                                        userId, "", banDuration, "封号");
                                            } else if (handler != null) {
                                                handler.obtainMessage(1, result2.message).sendToTarget();
                                            }
                                        }
                                    });
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }

                        break;
                    case "禁止直播":
                        // Managers, or anyone viewing in anchor mode, may ban broadcasting. The
                        // choice from App.tempPaths sets both the duration and the toast text
                        // before the request.
                        if (App.currentUser.ismanager || isAnchorView) {    // 管理员 || 主播
                            new DialogchangHeadImage().show(getActivity(), new AdapterItemCallBack() {
                                @Override
                                public void onItemClick(String data) {
                                    // A pick matching no case keeps the previous duration and tip,
                                    // and the request is still sent.
                                    switch (data) {
                                        case "60分钟禁播":
                                            broadcastBanDuration = String.valueOf(60 * 60); // 60分钟
                                            broadcastBanTip = "禁播成功";
                                            break;
                                        case "30分钟禁播":
                                            broadcastBanDuration = String.valueOf(30 * 60); // 30分钟
                                            broadcastBanTip = "禁播成功";
                                            break;
                                        case "10分钟禁播":
                                            broadcastBanDuration = String.valueOf(10 * 60); // 10分钟
                                            broadcastBanTip = "禁播成功";
                                            break;
                                        case "解除禁播":
                                            broadcastBanDuration = "0";
                                            broadcastBanTip = "解禁成功";
                                            break;
                                    }

                                    HttpAction.getInstance().postEndTs(
                                            AppConfig.BAN_LIVING, App.currentUser.uid, userId,
                                            broadcastBanDuration, App.currentUser.uid, App.currentUser.token,
                                            new HttpBusinessCallback() {
                                                @Override
                                                public void onResponse(String result) {
                                                    super.onResponse(result);
                                                    BanLivingModel baseModel = JsonUtil.getInstance().fromJson(result, BanLivingModel.class);
                                                    if (baseModel == null) {
                                                        return;
                                                    }
                                                    // The result goes through case 2, which dismisses
                                                    // the card; the 270 broadcast carries the same
                                                    // duration that was sent to the server.
                                                    if (HttpFunction.isSuccessCode(baseModel.getCode())) {
                                                        if (handler != null) {
                                                            handler.obtainMessage(2, broadcastBanTip).sendToTarget();
                                                        }
                                                        chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                                270,
                                                                userId, "不是全局", broadcastBanDuration, "禁播");
                                                    } else if (handler != null) {
                                                        handler.obtainMessage(2, baseModel.getMessage()).sendToTarget();
                                                    }
                                                }
                                            });
                                }
                            }, App.tempPaths);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }

                        break;
                    case "关闭直播":
                        if (App.currentUser.ismanager || isAnchorView) {    // 管理员 || 主播
                            // No HTTP request is made here: chat command 269 carries the target's
                            // id, nickname and avatar, and the card stays open.
                            chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                    269, userId,
                                    userInfo.getNickname(), userInfo.getAvatar(), userId);
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }

                        break;
                    case "将该用户移出房间":
                        // This is the noble-level limit for non-managers. A target above level 3
                        // is refused when the viewer is the room's anchor or when the card is not
                        // in anchor view; e.g. level "4" seen by the anchor is refused, while
                        // level "3" goes through. A vip_level that is not a number makes
                        // Integer.valueOf throw.
                        if (!App.currentUser.ismanager) {
                            int targetUserVipLevel = userInfo.getVip_level() == null ? 0 : Integer.valueOf(userInfo.getVip_level());
                            if (anchorId.equals(App.currentUser.uid) && targetUserVipLevel > 3  ) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            } else if (!isAnchorView && targetUserVipLevel > 3) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            }
                        }

                        // Managers and non-managers use different room-management requests. Only
                        // the non-manager path also sends user notice 267 after a successful kick.
                        if (App.currentUser.ismanager) {
                            // 踢人
                            HttpAction.getInstance().postBlacklistCommand(
                                    AppConfig.ROOM_MANAGE, 1, anchorId, anchorId, App.currentUser.uid, App.currentUser.token, 1, 1,
                                    userId, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            final CommonModel result2 = JsonUtil.getInstance()
                                                    .fromJson(result, new TypeToken<CommonModel>() {}.getType());

                                            // UI work is skipped once the fragment is detached.
                                            // The reply is parsed first so the Runnable can
                                            // capture result2.
                                            if (!isAdded() || getActivity() == null) {
                                                return;
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (result2 != null) {
                                                        if (HttpFunction.isSuccessCode(result2.code)) {
                                                            chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                                    270,
                                                                    userId, "", banDuration, "踢人");
                                                            if (handler != null) {
                                                                handler.obtainMessage(278).sendToTarget();
                                                            }
                                                        } else {
                                                            ToastUtils.showToast(getActivity(), result2.message);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        } else {
                            // 踢人
                            HttpAction.getInstance().postNowordsCommand(
                                    AppConfig.ROOM_MANAGE, 1, anchorId, App.currentUser.uid, App.currentUser.token,
                                    1, 1, userId, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            final CommonModel result2 = JsonUtil.getInstance()
                                                    .fromJson(result, new TypeToken<CommonModel>() {}.getType());

                                            if (!isAdded() || getActivity() == null) {
                                                return;
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (result2 != null) {
                                                        if (HttpFunction.isSuccessCode(result2.code)) {
                                                            chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                                    270,
                                                                    userId, "", banDuration, "踢人");
                                                            chatRoomInterface.getChatRoomMgr().sendUserNotice(
                                                                    267, userId, App.currentUser);
                                                            if (handler != null) {
                                                                handler.obtainMessage(278).sendToTarget();
                                                            }
                                                        } else {
                                                            ToastUtils.showToast(getActivity(), result2.message);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }

                        break;
                    case "允许在房间内发言":
                        // A manager unmute uses the "oneroom" scope with roomId and duration "0".
                        // On success the local mute flag is cleared before the IM command and the
                        // broadcast.
                        if (App.currentUser.ismanager) {    // 管理员，移除禁言
                            HttpAction.getInstance().postDeleteCrid(
                                    AppConfig.NO_SPEAKING, App.currentUser.uid, "oneroom", userId, roomId, "0", App.currentUser.uid,
                                    App.currentUser.token, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            CommonModel baseModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                            if (baseModel == null) {
                                                return;
                                            }
                                            if (HttpFunction.isSuccessCode(baseModel.code)) {
                                                userInfo.setNoWords(false);
                                                if (handler != null) {
                                                    muteUser(userId, false);
                                                    handler.obtainMessage(1, "解禁成功").sendToTarget();
                                                }
                                                chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                        270,
                                                        userId, "不是全局", "0", "解禁");
                                            } else if (handler != null) {
                                                handler.obtainMessage(1, baseModel.message).sendToTarget();
                                            }
                                        }
                                    });
                        } else {
                            // For non-managers this limit is stricter than the kick limit: levels
                            // above 2 are refused, so a level "3" target can be kicked but not
                            // muted or unmuted.
                            int targetUserVipLevel = userInfo.getVip_level() == null ? 0 : Integer.valueOf(userInfo.getVip_level());
                            if (anchorId.equals(App.currentUser.uid) && targetUserVipLevel > 2  ) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            } else if (!isAnchorView && targetUserVipLevel > 2) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            }

                            // 解禁
                            HttpAction.getInstance().postNowordsCommand(
                                    AppConfig.ROOM_MANAGE, 1, anchorId, App.currentUser.uid, App.currentUser.token, 2, 2,
                                    userId, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(final String result) {
                                            super.onResponse(result);

                                            if (!isAdded() || getActivity() == null) {
                                                return;
                                            }

                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonModel baseModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                                    if (baseModel != null) {
                                                        if (HttpFunction.isSuccessCode(baseModel.code)) {
                                                            userInfo.setNoWords(false);
                                                            muteUser(userId, false);
                                                            ToastUtils.showToast(getActivity(), "解禁成功");
                                                        } else {
                                                            ToastUtils.showToast(getActivity(), baseModel.message);
                                                        }
                                                    } else {
                                                        // If the reply does not parse as CommonModel it is
                                                        // tried again as CommonParseModel only to show its
                                                        // message; when both fail no toast appears.
                                                        CommonParseModel baseModel2 = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                                                        if (baseModel2 != null) {
                                                            ToastUtils.showToast(getActivity(), baseModel2.message);
                                                        }
                                                    }
                                                }
                                            });
                                        }
                                    });
                        }

                        break;
                    case "禁止在房间内发言":
                        // A manager in-room mute sends the current banDuration, which keeps its
                        // default unless a global-mute pick changed it.
                        if (App.currentUser.ismanager) {    // 管理员，房间禁言
                            // 禁言
                            HttpAction.getInstance().postDeleteCrid(
                                    AppConfig.NO_SPEAKING, App.currentUser.uid, "oneroom", userId, roomId, banDuration,
                                    App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(String result) {
                                            super.onResponse(result);
                                            CommonModel baseModel = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                            if (baseModel == null) {
                                                return;
                                            }
                                            if (HttpFunction.isSuccessCode(baseModel.code)) {
                                                userInfo.setNoWords(true);
                                                if (handler != null) {
                                                    muteUser(userId, true);
                                                    handler.obtainMessage(1, "禁言成功").sendToTarget();
                                                }
                                                chatRoomInterface.getChatRoomMgr().sendSimpleCommand(
                                                        270,
                                                        userId, "不是全局", banDuration, "禁言");
                                            } else if (handler != null) {
                                                handler.obtainMessage(1, baseModel.message).sendToTarget();
                                            }
                                        }
                                    });
                        } else {    // 非管理员禁言
                            int targetUserVipLevel = userInfo.getVip_level() == null ? 0 : Integer.valueOf(userInfo.getVip_level());
                            if (anchorId.equals(App.currentUser.uid) && targetUserVipLevel > 2  ) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            } else if (!isAnchorView && targetUserVipLevel > 2) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            }
                            // 禁言
                            HttpAction.getInstance().postNowordsCommand(AppConfig.ROOM_MANAGE, 1, anchorId, App.currentUser.uid, App.currentUser.token,
                                     2, 1, userId, new HttpBusinessCallback() {
                                        @Override
                                        public void onResponse(final String result) {
                                            super.onResponse(result);
                                            if (!isAdded() || getActivity() == null) {
                                                 return;
                                             }
                                            getActivity().runOnUiThread(new Runnable() {
                                                 @Override
                                                 public void run() {
                                                     CommonModel result1 = JsonUtil.getInstance().fromJson(result, CommonModel.class);
                                                     if (result1 != null) {
                                                         if (HttpFunction.isSuccessCode(result1.code)) {
                                                             // Success goes through handler case 277, which sends
                                                             // the IM mute and the toast; the manager path calls
                                                             // muteUser directly instead.
                                                             userInfo.setNoWords(true);
                                                             if (handler != null) {
                                                                 handler.obtainMessage(277).sendToTarget();
                                                             }
                                                         } else {
                                                             ToastUtils.showToast(getActivity(), result1.message);
                                                         }
                                                     } else {
                                                         CommonParseModel result2 = JsonUtil.getInstance().fromJson(result, CommonParseModel.class);
                                                         if (result2 != null) {
                                                             ToastUtils.showToast(getActivity(), result2.message);
                                                         }
                                                     }
                                                 }
                                             });
                                         }
                                     });
                        }

                        break;
                    case "不看TA发言(重置房间后无效)":
                        // Hiding a user's speech is left to the host and makes no server call.
                        if (clickMoreListener != null) {
                            clickMoreListener.onHideSpeech(userId);
                        }

                        break;
                    case "举报":
                        // This applies the same self-check as btnReport before opening the report
                        // menu.
                        if (!userId.equals(App.currentUser.uid)) {
                            showReportMenu();
                        } else {
                            ToastUtils.showToast(getContext(), "不能对自己操作");
                        }

                        break;
                    case "取消":

                        break;
                }
            }
        }, App.filePaths);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding resets the view fields. Removing callbacks and messages with a null token
        // clears every pending message, so queued results are not applied after the views are
        // gone.
        unbinder.unbind();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onClick(View v) {
        // The buttons that depend on the profile wait for infoLoaded; close, follow and link-mic
        // do not.
        switch (v.getId()) {
            case R.id.btnClose:     // 关闭
                dismiss();
                break;
            case com.huangguan.live.R.id.headImg:      // 头像
                if (!infoLoaded) {
                    break;
                }
                if (userInfo != null) {
                    // The avatar string is passed to DialogShowPic as loaded, even when it is
                    // empty.
                    new DialogShowPic().show(getActivity(), userInfo.getAvatar());
                }
                break;
            case R.id.btnFollow:    // 关注
                // Follow needs followAction, which only the 261 case sets, and it is ignored on
                // the viewer's own card.
                if (userId == null || followAction == null || userId.equals(App.currentUser.uid)) {
                    break;
                }
                toggleFollow(followAction);
                break;
            case R.id.btnHomePage:  // 主页
                if (!infoLoaded) {
                    break;
                }
                if (userId != null) {
                    if (userId.equals(App.currentUser.uid)) {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                    } else {
                        if (clickMoreListener != null) {
                            // The host receives the loaded profile with the action tag "someone";
                            // the card closes only if a listener exists.
                            clickMoreListener.onHomePage(userInfo, userId,"someone");
                            dismiss();
                        }
                    }
                }
                break;
            case R.id.btnPrivate:   // 私聊
                if (!infoLoaded) {
                    break;
                }
                if (userId != null) {
                    if (!userId.equals(App.currentUser.uid)) {
                        // Whispering requires the viewer's vip_level to parse to at least 1; e.g.
                        // "0" shows the upgrade toast, and a non-numeric level throws.
                        if (Integer.valueOf(App.currentUser.vip_level) >= 1) {  // 贵族私聊
                            if (clickMoreListener != null) {
                                clickMoreListener.onPrivateChat(userInfo, userId,"whisper");
                                dismiss();
                            }
                        } else {
                            ToastUtils.showToast(getContext(), "贵族才能发送悄悄话，快去开通吧");
                        }
                    } else {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                    }
                }
                break;
            case R.id.btnSend:      // 消息
                if (!infoLoaded) {
                    break;
                }
                if (clickMoreListener != null && userId != null) {
                    if (!userId.equals(App.currentUser.uid)) {
                        clickMoreListener.onSendMessage(userId, userInfo.getNickname());
                        dismiss();
                    } else {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                    }
                }
                break;
            case R.id.btnReport:    // 举报
                if (!infoLoaded) {
                    break;
                }
                if (userId != null) {
                    if (!userId.equals(App.currentUser.uid)) {
                        showReportMenu();
                    } else {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                    }
                }
                break;
            case R.id.btnLinkToMic: // 连麦
                // Unlike the other profile buttons this path does not wait for infoLoaded, so
                // onLinkToMic can receive a null userInfo. The button is visible only when the
                // card shows the anchor.
                if (userId.equals(App.currentUser.uid)) {
                    ToastUtils.showToast(getContext(), "不能对自己操作");
                    break;
                }
                // App.pkRunning set means a PK is running.
                if (App.pkRunning) {   // PK时不可连麦
                    ToastUtils.showToast(getContext(), "PK时不允许连麦");
                    break;
                }
                if (clickMoreListener != null) {
                    clickMoreListener.onLinkToMic(userInfo, userId);
                    dismiss();
                }
                break;
            case R.id.btnMore_click:// 管理/禁言等
                if (!infoLoaded) {
                    break;
                }
                if (userId != null) {
                    if (userId.equals(App.currentUser.uid)) {
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        break;
                    }
                    // The check looks only at the target, so managers viewing another manager are
                    // also stopped here.
                    if (userInfo.isIsmanager()) {
                        ToastUtils.showToast(getContext(), "不能对超管操作");
                        break;
                    }
                    showManageMenu();
                }
                break;
        }
    }

    // 聊天室接口回调
    private NewChatRoomInterface chatRoomInterface;

    /**
     * Must be set before any moderation action, because muteUser and the success paths call
     * getChatRoomMgr on it.
     */
    public void setChatRoomInterface(NewChatRoomInterface chatRoomInterface) {
        this.chatRoomInterface = chatRoomInterface;
    }

    /**
     * Optional; every use of the listener is null-checked, but without one the navigation buttons
     * neither act nor close the card.
     */
    public void setClickMoreListener(PersonalClickMoreNOSpeek clickMoreListener) {
        this.clickMoreListener = clickMoreListener;
    }

    /**
     * 用户卡片操作回调
     */
    public interface PersonalClickMoreNOSpeek {
        /**
         * Implemented by the host. onHomePage and onPrivateChat receive the tags "someone" and
         * "whisper", and the card dismisses itself after the home page, private chat, send and
         * link-mic calls.
         */
        void onHomePage(UinfoModel model, String id, String doAction);

        void onLinkToMic(UinfoModel model, String id);

        void onPrivateChat(UinfoModel userInfo, String id, String doAction);

        void onSendMessage(String id, String nickname);

        /**
         * Called only when the followed or unfollowed user is the room's anchor, after the server
         * confirmed the change.
         */
        void onFollowAnchor();

        void onUnfollowAnchor();

        /**
         * Called from the 不看TA发言 menu entry with the viewed user's id.
         */
        void onHideSpeech(String id);
    }
}
