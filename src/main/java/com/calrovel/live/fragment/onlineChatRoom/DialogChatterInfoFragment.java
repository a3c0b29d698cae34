/*
 * Shows a chat-room member's profile card as a dialog and turns taps on its buttons into actions
 * on that member. setChatterInfo stores the target and the room host and starts an HTTP profile
 * fetch; the reply reaches the handler, which fills the views. Mention, whisper, gift and mic
 * actions go to a ChatterInfoListener. Follow, mute, account ban and room close are sent from here
 * as HTTP requests or chat-room commands. setChatterInfo should run before the dialog is created,
 * because onCreateDialog reads hostUid and isRoomManager to decide which controls to show.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.calrovel.live.R;
import com.calrovel.live.activity.mgr.TCChatRoomMgr;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.funaction.AdapterItemCallBack;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.funaction.HttpFunction;
import com.calrovel.live.model.UinfoModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.model.base.CommonParseModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.JsonUtil;
import com.calrovel.live.utils.ToastUtils;
import com.calrovel.live.view.DialogchangHeadImage;
import com.will.web.handle.HttpBusinessCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线聊天室用户信息框
 */

public class DialogChatterInfoFragment extends DialogFragment implements View.OnClickListener {
    /**
     * ButterKnife fills these fields in onCreateDialog and clears them in onDestroyView, so they
     * are null outside that window; handler case 261 checks for that.
     */
    @BindView(R.id.ivChatterInfoImage)
    ImageView ivChatterInfoImage;
    @BindView(R.id.ivChatterInfoName)
    TextView ivChatterInfoName;
    @BindView(R.id.ivChatterInfoID)
    TextView ivChatterInfoID;
    @BindView(R.id.ivChatterInfoFollow)
    TextView ivChatterInfoFollow;
    @BindView(R.id.ivChatterInfoClose)
    ImageView ivChatterInfoClose;
    @BindView(R.id.ivChatterInfoMore)
    TextView ivChatterInfoMore;

    @BindView(R.id.ivChatterInfoAite)
    TextView ivChatterInfoAite;

    @BindView(R.id.ivChatterInfoPillow)
    TextView ivChatterInfoPillow;
    @BindView(R.id.ivChatterInfoGift)
    TextView ivChatterInfoGift;
    @BindView(R.id.ivInvateGoMic)
    ImageView ivInvateGoMic;
    @BindView(R.id.ivUnuseMic)
    ImageView ivUnuseMic;
    @BindView(R.id.ivCloseMic)
    ImageView ivCloseMic;
    @BindView(R.id.ivLeaveRoom)
    ImageView ivLeaveRoom;
    /**
     * Row that holds the mic controls (invite, ban mic, close mic, leave room);
     * refreshHostControls shows it only to the room host.
     */
    @BindView(R.id.llHostFunction)
    LinearLayout llHostFunction;

    private Unbinder unbinder;

    /**
     * May be null. Every forwarding branch in onClick checks it, and without a listener the tap
     * does nothing and the dialog stays open.
     */
    private ChatterInfoListener listener;
    //是否关注
    private String followState;
    private String chatterUid;
    private String hostUid;
    /**
     * Null until the profile reply arrives, so actions tapped earlier pass null to the listener.
     * The mute and close-room branches of the menu read fields from it directly.
     */
    private UinfoModel chatterInfo;
    //上麦状态
    private boolean onMic;
    /**
     * Mic seat of the target, passed unchanged to onBanMic, onCloseMic and onLeaveRoom.
     */
    private int micPosition;
    //是否房间管理员
    private boolean isRoomManager;

    /**
     * Fixed value sent as the room id in the no-speaking request and in command 270.
     */
    private String roomId = "4294967295";

    /**
     * A framework-recreated instance comes through this constructor with every target field at its
     * default, because the values from setChatterInfo are held only in fields.
     */
    public DialogChatterInfoFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, then set as the Dialog's content view.
        final View view = inflater.inflate(R.layout.fragment_dialog_chatter_info, null);

        Dialog dialog = new Dialog(getActivity(), R.style.alert_dialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.show();
        // Binding must come before bindClickListeners and refreshHostControls, which dereference
        // the bound views.
        unbinder = ButterKnife.bind(this, view);
        setCancelable(true);
        bindClickListeners();
        // Uses hostUid and isRoomManager from setChatterInfo. If they were never set, equals(null)
        // is false, so only a global manager sees the More button.
        refreshHostControls();
        return dialog;
    }

    /**
     * 根据当前登录是否房主决定房主控制按钮的显示
     */
    private void refreshHostControls() {
        // Hides both controls unless the user is the host, a global manager or a room manager.
        // Example: a room manager who is not the host gets More but not the mic row; the host gets
        // both.
        if (!App.currentUser.uid.equals(hostUid) && !App.currentUser.ismanager && !isRoomManager) {
            //游客或非管理员禁言
            ivChatterInfoMore.setVisibility(View.GONE);
            //观众禁麦一列
            llHostFunction.setVisibility(View.GONE);
        } else {
            ivChatterInfoMore.setVisibility(View.VISIBLE);
            if (App.currentUser.uid.equals(hostUid)) {
                //房主显示麦序控制
                llHostFunction.setVisibility(View.VISIBLE);
            } else {
                llHostFunction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every button shares this fragment as its listener; onClick tells them apart by view id.
     */
    private void bindClickListeners() {
        ivChatterInfoClose.setOnClickListener(this);
        ivChatterInfoMore.setOnClickListener(this);
        ivChatterInfoFollow.setOnClickListener(this);
        ivChatterInfoAite.setOnClickListener(this);
        ivChatterInfoPillow.setOnClickListener(this);
        ivChatterInfoGift.setOnClickListener(this);
        ivInvateGoMic.setOnClickListener(this);
        ivUnuseMic.setOnClickListener(this);
        ivCloseMic.setOnClickListener(this);
        ivLeaveRoom.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取用户信息
     */
    private void loadUserInfo(final String uid, final String roomHostUid) {
        // Posts the current user's uid and token with the target uid. On a success code the parsed
        // UinfoModel goes to the handler as message 261, so the views are updated there. A null
        // parse or a failure code posts nothing and the card stays unfilled.
        HttpAction.getInstance().postMuidSuidEmpty(AppConfig.USER_INFO_URL, App.currentUser.uid, uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonParseModel<UinfoModel> temMessage = JsonUtil.getInstance().fromJson(response, new TypeToken<CommonParseModel<UinfoModel>>() {
                }.getType());
                if (temMessage != null && HttpFunction.isSuccessCode(temMessage.code)) {
                    if (handler != null)
                        handler.obtainMessage(261, temMessage.data).sendToTarget();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the view fields are null, which is what case 261 checks when a late profile
        // reply comes in.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // Every action except Close refuses to act on the current user with a toast. The
        // forwarding actions call the listener and then dismiss.
        switch (v.getId()) {
            case R.id.ivChatterInfoMore:
                // A null chatterUid passes this check, so the menu still opens.
                if (chatterUid != null && chatterUid.equals(App.currentUser.uid)) {
                    //不能对自己操作
                    ToastUtils.showToast(getContext(), "不能对自己操作");
                    return;
                }
                showMoreMenu();
                break;

            case R.id.ivChatterInfoFollow:
                // Following yourself is ignored without a toast.
                if (chatterUid != null && !chatterUid.equals(App.currentUser.uid)) {
                    toggleFollow(followState);
                }
                break;

            case R.id.ivChatterInfoAite:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        listener.onAtUser(chatterInfo, chatterUid, "someone");
                        dismiss();
                    }
                }
                break;

            case R.id.ivChatterInfoPillow:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    // vip_level is parsed as an integer; a level below 1 is refused, so "0" shows
                    // the toast and nothing is sent. A non-numeric level makes Integer.valueOf
                    // throw NumberFormatException.
                    if (Integer.valueOf(App.currentUser.vip_level) < 1) {
                        ToastUtils.showToast(getContext(), "贵族才能发送悄悄话，快去开通吧");
                        return;
                    }
                    if (listener != null) {
                        listener.onWhisper(chatterInfo, chatterUid, "whisper");
                        dismiss();
                    }
                }
                break;

            case R.id.ivChatterInfoGift:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        listener.onSendGift(chatterInfo, chatterUid);
                        dismiss();
                    }
                }
                break;

            case R.id.ivInvateGoMic:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        // This check sits inside the listener check, so with no listener an on-mic
                        // target gets no toast either.
                        if (onMic) {
                            ToastUtils.showToast(getContext(), "当前用户已在麦序上");
                            return;
                        }
                        listener.onInviteToMic(chatterInfo, chatterUid);
                        dismiss();
                    }
                }
                break;
            case R.id.ivUnuseMic:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        listener.onBanMic(chatterInfo, chatterUid, micPosition);
                        dismiss();
                    }
                }
                break;
            case R.id.ivCloseMic:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        listener.onCloseMic(chatterUid, micPosition);
                        dismiss();
                    }
                }
                break;
            case R.id.ivLeaveRoom:
                if (chatterUid != null) {
                    if (chatterUid.equals(App.currentUser.uid)) {
                        //不能对自己操作
                        ToastUtils.showToast(getContext(), "不能对自己操作");
                        return;
                    }
                    if (listener != null) {
                        listener.onLeaveRoom(chatterInfo, chatterUid, micPosition);
                        dismiss();
                    }
                }
                break;
            case R.id.ivChatterInfoClose:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * 关注或者取消关注主播
     */
    private void toggleFollow(String action) {
        // The action sent is the current followState. Only a success reply posts message 266,
        // which flips the state and the label; a failure leaves both as they were.
        if (App.currentUser == null || App.currentUser.uid == null) return;
        HttpAction.getInstance().postFollow(AppConfig.followUrl, action, chatterUid, "", App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                CommonParseModel temMessage = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                if (temMessage != null && HttpFunction.isSuccessCode(temMessage.code)) {
                    if (handler != null)
                        handler.obtainMessage(266).sendToTarget();
                }
            }
        });
    }

    /**
     * 显示弹框
     */
    private void showMoreMenu() {
        //设置虚拟控件根据权限体现
        if (!App.currentUser.ismanager) {
            // Takes the ban entry out of the application-wide App.pendingPaths collection that
            // becomes the menu's items. This code never adds it back, so it stays gone for later
            // menus as well.
            App.pendingPaths.remove("封号");
        }
        // The popup lists App.pendingPaths and passes the tapped string to onItemClick, which
        // matches it against the literal labels below.
        final DialogchangHeadImage<String> d = new DialogchangHeadImage<String>();
        d.show(getContext(), new AdapterItemCallBack() {
            @Override
            public void onItemClick(String type) {
                switch (type) {
                    case "禁言":
                        if (App.currentUser.ismanager) {
                            // Global-manager mute. On a success code it sends the mute-state
                            // command via setSpeechBanned, posts message 1 (toast, then dismiss)
                            // and sends command 270 to the room. A failure code posts the server
                            // message the same way.
                            HttpAction.getInstance().postDeleteCrid(AppConfig.NO_SPEAKING, App.currentUser.uid, "oneroom", chatterUid, hostUid, roomId, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    CommonModel temMessage = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                                    if (temMessage != null) {
                                        if (HttpFunction.isSuccessCode(temMessage.code)) {
                                            if (handler != null) {
                                                setSpeechBanned(chatterUid, true);
                                                handler.obtainMessage(1, "禁言成功").sendToTarget();
                                            }
                                            TCChatRoomMgr.getInstance().sendSimpleCommand(270, chatterUid, "不是全局", roomId, "禁言");
                                        } else {
                                            if (handler != null)
                                                handler.obtainMessage(1, temMessage.message).sendToTarget();
                                        }
                                    }
                                }
                            });
                        } else {
                            // Host or room-manager mute. Targets above level 2 are refused
                            // locally: level "3" gives 3 > 2, a toast, and no request. Level "2"
                            // goes on to ROOM_MANAGE.
                            int temLevel = Integer.valueOf(chatterInfo.getVip_level());
                            if (hostUid.equals(App.currentUser.uid) && temLevel > 2) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            }
                            if (temLevel > 2) {
                                ToastUtils.showToast(getContext(), "高级别贵族无法操作。");
                                return;
                            }
                            HttpAction.getInstance().postNowordsCommand(AppConfig.ROOM_MANAGE, 1, hostUid, App.currentUser.uid, App.currentUser.token, 2, 1, chatterUid, new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(final String response) {
                                    super.onSuccess(response);
                                    // The reply may arrive after the fragment is detached; isAdded
                                    // guards the getActivity call, and parsing and toasts then run
                                    // on the UI thread.
                                    if (!isAdded()) return;
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonModel temMessage = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                                            if (temMessage != null) {
                                                if (HttpFunction.isSuccessCode(temMessage.code)) {
                                                    if (handler != null)
                                                        handler.obtainMessage(277).sendToTarget();
                                                } else {
                                                    ToastUtils.showToast(getActivity(), temMessage.message);
                                                }
                                            } else {
                                                // If the reply does not parse as CommonModel, it is
                                                // parsed again as CommonParseModel only to show its
                                                // message.
                                                CommonParseModel parseMessage = JsonUtil.getInstance().fromJson(response, CommonParseModel.class);
                                                if (parseMessage != null)
                                                    ToastUtils.showToast(getActivity(), parseMessage.message);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    //封号
                    case "封号":
                        // Only a global manager can ban an account. On a success code it posts
                        // "封号成功!" through message 1 and sends command 270 with an empty second
                        // text.
                        if (App.currentUser.ismanager) {
                            HttpAction.getInstance().postDeleteUid(AppConfig.BAN_ACCOUNT, App.currentUser.uid, chatterUid, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    super.onSuccess(response);
                                    CommonModel temMessage = JsonUtil.getInstance().fromJson(response, CommonModel.class);
                                    if (temMessage != null) {
                                        if (HttpFunction.isSuccessCode(temMessage.code)) {
                                            if (handler != null)
                                                handler.obtainMessage(1, "封号成功!").sendToTarget();
                                            TCChatRoomMgr.getInstance().sendSimpleCommand(270, chatterUid, "", roomId, "封号");
                                        } else {
                                            if (handler != null)
                                                handler.obtainMessage(1, temMessage.message).sendToTarget();
                                        }
                                    }
                                }
                            });
                        } else {
                            ToastUtils.showToast(getContext(), "请确认权限");
                        }
                        break;
                    case "关闭聊天室":
                        // Only works when the target is the room host and the current user is a
                        // global or room manager. It sends command 269 with the host's nickname
                        // and avatar, so chatterInfo must be loaded. This branch does not dismiss
                        // the dialog.
                        if (chatterUid.equals(hostUid)) {
                            if (App.currentUser.ismanager || isRoomManager) {
                                TCChatRoomMgr.getInstance().sendSimpleCommand(269, chatterUid, chatterInfo.getNickname(), chatterInfo.getAvatar(), chatterUid);
                            } else {
                                ToastUtils.showToast(getContext(), "请确认权限");
                            }
                        } else {
                            ToastUtils.showToast(getActivity(), "非主播无法关闭聊天室");
                        }
                        break;
                    default:
                        break;
                }
            }
        }, App.pendingPaths);
    }

    /**
     * Builds {"uid": uid, "isNoSpeek": 1 or 0} and sends it as text command 274. Nothing is sent
     * when the fragment has no activity, and a JSONException is only printed.
     */
    private void setSpeechBanned(String uid, boolean bool) {
        if (getActivity() != null) {
            try {
                JSONObject jo = new JSONObject();
                jo.put("uid", uid);
                jo.put("isNoSpeek", bool ? 1 : 0);
                TCChatRoomMgr.getInstance().sendTextCommand(274, jo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Network callbacks post here so view updates and toasts run on the Looper of the thread that
     * built the fragment. The what codes are local: 1 toast and dismiss, 261 profile loaded, 266
     * follow toggled, 277 room mute done.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                //本方法错误提示
                case 1:
                    // Dismisses first, then toasts with msg.obj, which every sender here sets to a
                    // String.
                    dismiss();
                    ToastUtils.showToast(getActivity(), msg.obj.toString());
                    break;
                //禁言
                case 277:
                    //禁言成功后，将用户禁言状态设置为true
                    setSpeechBanned(chatterUid, true);
                    ToastUtils.showToast(getActivity(), "禁言成功");
                    break;
                //是否关注成功回馈
                case 266:
                    // "follow" means the request just sent was a follow. The state then becomes
                    // "cancel" so the next tap unfollows. The host-follow callbacks fire only when
                    // the target is the room host.
                    if (followState.equals("follow")) {
                        if (hostUid.equals(chatterUid) && listener != null) {
                            listener.onFollowHost(hostUid);
                        }
                        followState = "cancel";
                        chatterInfo.setMyconcern(false);
                        ToastUtils.showToast(getActivity(), "关注成功!");
                        ivChatterInfoFollow.setText("已关注");
                    } else {
                        if (hostUid.equals(chatterUid) && listener != null) {
                            listener.onUnfollowHost(hostUid);
                        }
                        followState = "follow";
                        chatterInfo.setMyconcern(true);
                        ToastUtils.showToast(getActivity(), "已取消关注!");
                        ivChatterInfoFollow.setText("关注");
                    }
                    break;

                case 261:
                    chatterInfo = (UinfoModel) msg.obj;
                    // A null data field in a success reply leaves chatterInfo null and the views
                    // untouched.
                    if (chatterInfo != null) {
                        // Views are null before ButterKnife binds and after unbind. In that case
                        // the model is still stored but the name, ID and follow label are not
                        // filled. An empty avatar only skips the image.
                        if (ivChatterInfoImage == null)
                            return false;
                        if (!chatterInfo.getAvatar().isEmpty())
                            GlideHelper.loadImage(ivChatterInfoImage, chatterInfo.getAvatar());
                        ivChatterInfoID.setText("ID: " + chatterUid);
                        ivChatterInfoName.setText(chatterInfo.getNickname());
                        // The current user's own card always shows as followed, and followState
                        // becomes "cancel".
                        if (chatterInfo.isMyconcern() || chatterUid.equals(App.currentUser.uid)) {
                            followState = "cancel";
                            ivChatterInfoFollow.setText("已关注");
                        } else {
                            followState = "follow";
                            ivChatterInfoFollow.setText("＋关注");
                        }
                    }

                    break;

            }
            // Returning false lets Handler.handleMessage run after the callback; it does nothing
            // here.
            return false;
        }
    });

    public void setChatterInfoListener(ChatterInfoListener l) {
        listener = l;
    }

    /**
     * Stores the target, the host, the mic state and the room-manager flag, then starts the
     * profile request at once. The reply can arrive before the views are bound; case 261 then
     * keeps the model but fills no views.
     */
    public void setChatterInfo(String uid, String roomHost, boolean isMic, int position, boolean isMyRoomManager) {
        chatterUid = uid;
        hostUid = roomHost;
        onMic = isMic;
        micPosition = position;
        isRoomManager = isMyRoomManager;
        loadUserInfo(uid, roomHost);
    }

    /**
     * onFollowHost and onUnfollowHost come from handler case 266 after a successful follow
     * request. The other methods are called from onClick, which then dismisses the dialog.
     */
    public interface ChatterInfoListener {
        void onSendGift(UinfoModel roomInfo, String userId);

        void onBanMic(UinfoModel roomInfo, String userId, int position);

        void onCloseMic(String userId, int micPosition);

        void onAtUser(UinfoModel roomInfo, String userId, String atText);

        void onInviteToMic(UinfoModel roomInfo, String userId);

        void onLeaveRoom(UinfoModel roomInfo, String userId, int position);

        void onWhisper(UinfoModel roomInfo, String userId, String whisperText);

        void onFollowHost(String userId);

        void onUnfollowHost(String userId);
    }
}
