/*
 * Runs one live-room chat session on the com.tencent TIM SDK: it creates, joins, quits and deletes
 * groups, turns outgoing commands into JSON messages, and passes incoming messages to listeners.
 * Every send builds a JSON payload and goes through sendMessage, which only sends when the
 * conversation field is set. That field is set by createChatGroup, or by a successful joinGroup,
 * so one of them must run before anything is sent. Incoming traffic reaches onNewMessages once
 * setChatRoomListener or joinBigGroup has registered this object with the SDK. From there
 * dispatchMessages decodes custom, group-system and text elements into TCChatRoomListener and
 * SystemMessageListener callbacks. A single shared instance is created in the static initializer
 * and handed out by getInstance.
 */
package com.calrovel.live.activity.mgr;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.live.activity.base.TCFrequeControl;
import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.db.model.UserInfoDBModel;
import com.calrovel.live.funaction.GetGropInfoCallback;
import com.calrovel.live.funaction.HttpAction;
import com.calrovel.live.model.MsgModel;
import com.calrovel.live.model.base.CommonModel;
import com.calrovel.live.utils.DebugLogs;
import com.calrovel.live.utils.JsonUtil;
import com.tencent.TIMCallBack;
import com.tencent.TIMConnListener;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElem;
import com.tencent.TIMElemType;
import com.tencent.TIMGroupDetailInfo;
import com.tencent.TIMGroupManager;
import com.tencent.TIMGroupSystemElem;
import com.tencent.TIMGroupSystemElemType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMTextElem;
import com.tencent.TIMUserProfile;
import com.tencent.TIMValueCallBack;
import com.will.web.handle.HttpBusinessCallback;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements TIMMessageListener so the SDK can deliver new messages to onNewMessages. Both
 * setChatRoomListener and joinBigGroup pass this object to addMessageListener.
 */
public class TCChatRoomMgr implements TIMMessageListener {

    public static final String TAG = "TCChatRoomMgr";
    /**
     * Assigned once in the static initializer. The constructor is public, and each call to it
     * reassigns the two static rate controls and replaces the SDK connection listener.
     */
    private static TCChatRoomMgr instance;
    /**
     * Configured with init(10, 1) in the constructor. Only highRateControl is consulted in
     * dispatchMessages.
     */
    private static TCFrequeControl lowRateControl;
    /**
     * Configured with init(20, 1). dispatchMessages checks it before each non-custom element, and
     * when it refuses, the rest of that message's elements are skipped.
     */
    private static TCFrequeControl highRateControl;

    /**
     * Holds TIMManager.getInstance(). It is used to get and delete conversations and to add or
     * remove the message listener.
     */
    private TIMManager timManager;
    /**
     * The target of every outgoing message. createChatGroup sets it before the server confirms
     * creation, joinGroup sets it only when the join succeeds, and release clears it. While it is
     * null, sends are dropped and their callbacks never fire.
     */
    private TIMConversation conversation;
    /**
     * Receives send, join, connection and incoming-message callbacks. Each callback site checks it
     * for null. It is cleared by release and by both outcomes of the delete started in
     * destroyChatGroup.
     */
    private TCChatRoomListener chatRoomListener;
    /**
     * Last group joined successfully. It is set only in joinGroup's onSuccess and is what
     * onGroupDeleted reports, whatever group the system element came from.
     */
    private String groupId;
    /**
     * Group of the join in progress or last completed. joinGroup sets it before the request and
     * clears it on failure. release deletes the local conversation with this id.
     */
    private String joiningGroupId;
    /**
     * Counts createGroup failures with code 10021 or 10025. While it is below 3, such a failure
     * triggers a destroy-and-recreate cycle. From 3 on, the error is reported through onSendError.
     */
    private int createRetryCount;
    /**
     * Receives decoded custom-info group system data. It is assigned only when joinBigGroup's join
     * succeeds.
     */
    private SystemMessageListener systemMessageListener;

    /**
     * Sets up the two rate controls and the SDK-wide connection listener. The listener maps
     * connected to 0, disconnected to -1 and Wi-Fi authentication needed to 2 in
     * onConnectionChanged.
     */
    public TCChatRoomMgr() {
        lowRateControl = new TCFrequeControl();
        lowRateControl.init(10, 1);
        highRateControl = new TCFrequeControl();
        highRateControl.init(20, 1);
        timManager = TIMManager.getInstance();
        // The anonymous listener reads chatRoomListener when each event fires, not when it is
        // built. Later setChatRoomListener or release calls therefore change who is told.
        TIMManager.getInstance().setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                if (chatRoomListener != null) {
                    chatRoomListener.onConnectionChanged(0);
                }
            }

            @Override
            public void onDisconnected(int code, String desc) {
                if (chatRoomListener != null) {
                    chatRoomListener.onConnectionChanged(-1);
                }
            }

            @Override
            public void onWifiNeedAuth(String s) {
                if (chatRoomListener != null) {
                    chatRoomListener.onConnectionChanged(2);
                }
            }
        });
    }

    /**
     * Sends a TIMMessage with no elements to the current conversation and ignores the result. If
     * no conversation is set, nothing happens.
     */
    public void sendEmptyMessage() {
        TIMMessage msg = new TIMMessage();
        sendMessage(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
            }
        });
    }

    /**
     * Receives the UTF-8 text of TIM_GROUP_SYSTEM_CUSTOM_INFO group system elements, alongside
     * onGroupCustomInfo.
     */
    public interface SystemMessageListener {
        void onSystemInfo(String info);
    }

    /**
     * Returns the instance built in the static initializer. No lazy creation happens here.
     */
    public static TCChatRoomMgr getInstance() {
        return instance;
    }

    static {
        // Runs after the static field declarations. lowRateControl and highRateControl have no
        // initializers, so the values the constructor gives them are kept.
        instance = new TCChatRoomMgr();
    }

    /**
     * Callbacks to the chat-room UI. onSendResult receives 0 and the sent message, or -1 and null.
     * createChatGroup reports both creation success (code 0 and the group id) and failure through
     * onSendError.
     */
    public interface TCChatRoomListener {
        void onSendResult(int i, TIMMessage timMessage);

        void onSendError(int i, String s);

        /**
         * The first argument is the userAction read from the payload. The content is actionParam
         * for custom elements, or the whole JSON text for text elements. The last argument is the
         * peer of the message's conversation.
         */
        void onCustomMessage(int i, String content, TIMUserProfile userProfile, String receiver);

        /**
         * On success the code is 0 and the content is the group id. Otherwise it carries the SDK
         * error, or 1265 from rejoinGroup when no login exists.
         */
        void onJoinGroupResult(int i, String content, String currentGroupId);

        /**
         * 0 means connected, -1 disconnected, and 2 that the Wi-Fi network needs authentication,
         * as mapped in the constructor.
         */
        void onConnectionChanged(int i);

        /**
         * Receives the groupId field. That field is null if this session only created a group and
         * never joined one.
         */
        void onGroupDeleted(String currentGroupId);

        void onGroupCustomInfo(String info);
    }

    /**
     * Delegates to sendCmd. The payload is built by sendCommandWithListener, and the result
     * arrives as onSendResult.
     */
    public void sendUserCommand(int userAction, String content, UserInfoDBModel userInfo) {
        sendCmd(userAction, userInfo, content);
    }

    /**
     * Delegates to sendCmdWithTwoParams. The receiver becomes the substr argument of
     * sendVipCommand, which puts it in n_Followuid when userAction is 266.
     */
    public void sendUserCommandWithExtra(int userAction, String content, UserInfoDBModel userInfo, String receiver) {
        sendCmdWithTwoParams(userAction, userInfo, content, receiver);
    }

    /**
     * Takes the same path as sendBroadcastCommand and sendLiveNotice, through sendCmdSwapped to
     * sendCommandWithCallback. The payload differs only by userAction, with 268 and 292 getting a
     * MsgModel body.
     */
    public void sendUserNotice(int userAction, String content, UserInfoDBModel userInfo) {
        sendCmdSwapped(userAction, content, userInfo);
    }

    /**
     * Passes receiver and other to buildAndSendMsg as the auxiliary and extra fields. They are
     * used only when userAction is 293.
     */
    public void sendExtendedCommand(int userAction, String content, String receiver, String other, UserInfoDBModel userInfo) {
        sendCmdFourParams(userAction, content, receiver, other, userInfo);
    }

    public void sendBroadcastCommand(int userAction, String content, UserInfoDBModel userInfo) {
        sendCmdSwapped(userAction, content, userInfo);
    }

    public void sendLiveNotice(int userAction, String content, UserInfoDBModel userInfo) {
        sendCmdSwapped(userAction, content, userInfo);
    }

    /**
     * Replaces the server-side notification of the group liveRoomId. Success and failure are only
     * logged; no listener is told.
     */
    public void updateGroupNotification(String liveRoomId, String msg) {
        TIMGroupManager.getInstance().modifyGroupNotification(liveRoomId, msg,
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e(TAG, "Modify group info failed: " + code + " desc" + desc);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, "Modify group info succ ");
                    }
                });
    }

    /**
     * Fetches details for all the ids. Because the loop overwrites content, only the notification
     * of the last returned group counts. Example: notifications "a" then "" give "", so onResult
     * is not called. Errors are only logged, so the callback is then never invoked.
     */
    public void fetchGroupNotification(List<String> liveRoomIds, GetGropInfoCallback tXGroupDetailCallBack) {
        TIMGroupManager.getInstance().getGroupDetailInfo(liveRoomIds, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                Log.e(TAG, "Modify group info succ ");
                String content = null;
                for (TIMGroupDetailInfo info : timGroupDetailInfos) {
                    content = info.getGroupNotification();
                }
                if (content != null && tXGroupDetailCallBack != null && !content.equals("")) {
                    tXGroupDetailCallBack.onResult(content);
                }
            }

            @Override
            public void onError(int code, String desc) {
                Log.e(TAG, "Modify group info failed: " + code + " desc" + desc);
            }
        });
    }

    /**
     * Wraps sendCommandWithListener. An SDK error becomes onSendResult(-1, null) and success
     * becomes onSendResult(0, message). The three wrappers below do the same for the other
     * builders.
     */
    private void sendCmd(int userAction, UserInfoDBModel info, String content) {
        sendCommandWithListener(userAction, info, content, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }

            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, message);
                }
            }
        });
    }

    /**
     * Same result mapping as sendCmd, for payloads built by sendVipCommand.
     */
    private void sendCmdWithTwoParams(int userAction, UserInfoDBModel info, String content, String substr) {
        sendVipCommand(userAction, info, content, substr, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }

            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, message);
                }
            }
        });
    }

    /**
     * Same result mapping as sendCmd, for payloads built by sendCommandWithCallback.
     */
    private void sendCmdSwapped(int userAction, String content, UserInfoDBModel info) {
        sendCommandWithCallback(userAction, content, info, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }

            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, message);
                }
            }
        });
    }

    /**
     * Same result mapping as sendCmd. The arguments are reordered for buildAndSendMsg: the
     * auxiliary content goes before the extra field.
     */
    private void sendCmdFourParams(int userAction, String content, String userActionView_content, String level, UserInfoDBModel info) {
        buildAndSendMsg(userAction, content, info, userActionView_content, level, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }
            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, message);
                }
            }
        });
    }


    /**
     * 构建并发送消息
     *
     * @param userAction             类型
     * @param content                聊天消息内容
     * @param userInfo               {@link UserInfoDBModel} 个人用户信息
     * @param userActionView_content 辅助内容
     * @param level                  附加内容
     * @param callBack               发送回调
     */
    private void buildAndSendMsg(int userAction, String content, UserInfoDBModel userInfo, String userActionView_content, String level, TIMValueCallBack<TIMMessage> callBack) {
        // Every payload starts with userAction, userId, nickName and headPic from userInfo.
        // userInfo must not be null, or a NullPointerException escapes, because only JSONException
        // is caught.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", userInfo.uid);
            jsonObject.put("nickName", userInfo.nickname);
            jsonObject.put("headPic", userInfo.avatar);
            // For 293 the msg field holds a MsgModel serialized by JsonUtil, passed as level text,
            // vip_level twice, nickname twice, content, auxiliary content and extra. Because it is
            // put as a String, receivers must parse msg a second time. Any other action puts the
            // raw content.
            if (293 == userAction) {
                MsgModel msgModel = new MsgModel();
                msgModel.MsgMode(String.valueOf(userInfo.level), userInfo.vip_level, userInfo.nickname, userInfo.vip_level, userInfo.nickname, content, userActionView_content, level);
                jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));
            } else {
                jsonObject.put("msg", content);
            }
        } catch (JSONException e) {
            // A JSONException only prints its trace. Whatever fields were already put are still
            // sent.
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        // The payload travels as a text element. On the receiving side it reaches handleTextElem,
        // which parses userAction from the same text.
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        // A non-zero result from addElement aborts the send before sendMessage, so the callback
        // never fires and the listener gets no result.
        if (msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(msg, callBack);
    }

    /**
     * Leaves the group on the server and only logs the outcome. conversation, groupId and the
     * listeners are left as they were.
     */
    public void quitChatGroup(final String currentGroupId) {
        TIMGroupManager.getInstance().quitGroup(currentGroupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("quitGroup failed, code:" + code + ",msg:" + desc);
            }

            @Override
            public void onSuccess() {
                DebugLogs.logDebug("quitGroup success, groupid:" + currentGroupId);
            }
        });
    }

    /**
     * Creates an AVChatRoom whose name and id are both id. The conversation is switched to id
     * before the server answers, so messages sent meanwhile target the new group even if creation
     * fails.
     */
    public void createChatGroup(final String id, String userId) {
        this.conversation = timManager.getConversation(TIMConversationType.Group, id);
        // CreateGroupParam is an inner class and needs a TIMGroupManager to build it. That manager
        // comes from getInstanceById(userId), while the create call itself goes through
        // getInstance().
        TIMGroupManager.CreateGroupParam param = TIMGroupManager.getInstanceById(userId).new CreateGroupParam();
        param.setGroupType("AVChatRoom");
        param.setGroupName(id);
        param.setGroupId(id);
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
                if (chatRoomListener != null) {
                    // For these two codes the group is destroyed through the backend and creation
                    // retried from destroyGroup. Trace: failures one to three see counts 0, 1 and
                    // 2 and retry. The fourth sees 3 and calls onSendError.
                    if (code == 10021 || code == 10025) {
                        if (createRetryCount >= 3) {
                            chatRoomListener.onSendError(code, desc);
                        } else {
                            // 通过后台接口销毁群组后重新创建
                            destroyGroup(id);
                            DebugLogs.logDebug("createGroup onError code == 10021 || code == 10025");
                        }
                        // Incremented on both branches, including the one that reports the error.
                        // Nothing shown here resets it.
                        createRetryCount++;

                    } else {
                        chatRoomListener.onSendError(code, desc);
                        DebugLogs.logDebug("createGroup onError ");
                    }

                } else {
                    // Without a listener, failures are only logged and no destroy-and-retry
                    // happens.
                    DebugLogs.logDebug("mTCChatRoomListener ==null");
                }
            }

            @Override
            public void onSuccess(String s) {
                // Creation success is reported through onSendError with code 0 and the group id
                // returned by the SDK.
                if (chatRoomListener != null) {
                    chatRoomListener.onSendError(0, s);
                } else {
                    DebugLogs.logDebug("mTCChatRoomListener ==null");
                }
            }
        });
    }

    /**
     * Posts the current user's uid and token to the backend destroy URL. id is not sent; it is
     * only kept for the retry. App.currentUser must be non-null here.
     */
    private void destroyGroup(final String id) {
        HttpAction.getInstance().postUidV(AppConfig.destroyGroupUrl, App.currentUser.uid, App.currentUser.token, new HttpBusinessCallback() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                // A null response body is ignored, which leaves the retry chain stopped without
                // notifying anyone.
                if (s != null) {
                    CommonModel model = JsonUtil.getInstance().fromJson(s, CommonModel.class);
                    // When the backend code counts as success, createChatGroup runs again for id.
                    // Otherwise the listener gets onSendError(10021, "destroyGroup fail").
                    if (HttpAction.isSuccessCode(model.code)) {
                        createChatGroup(id, App.currentUser.uid);
                    } else if (chatRoomListener != null) {
                        chatRoomListener.onSendError(10021, "destroyGroup fail");
                    }
                }
            }

            @Override
            public void onResult(Map<String, ?> map) {
                super.onResult(map);
            }
        });
    }

    /**
     * Uses the SDK's login user to decide. If it is empty, callBack is registered as the
     * TCLoginMgr login callback and onFailure(-1, ...) is called at once. Otherwise onSuccess is
     * called at once.
     */
    private void ensureLoggedIn(final TCLoginMgr.TCLoginCallback callBack) {
        TCLoginMgr loginMgr = TCLoginMgr.getInstance();
        if (TextUtils.isEmpty(timManager.getLoginUser())) {
            loginMgr.setLoginCallback(callBack);
            if (callBack != null) {
                callBack.onFailure(-1, "登录失败");
            }
        } else {
            if (callBack != null) callBack.onSuccess();
        }
    }

    /**
     * A null id returns at once. The local conversation and its messages are deleted before the
     * server delete is requested. The conversation field is not cleared.
     */
    public void destroyChatGroup(String currentGroupId) {
        if (currentGroupId == null) {
            return;
        }
        timManager.deleteConversationAndLocalMsgs(TIMConversationType.Group, currentGroupId);
        TIMGroupManager.getInstance().deleteGroup(currentGroupId, new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                // The listener is dropped on failure as well as on success, so the UI stops
                // receiving callbacks whatever the server reports.
                chatRoomListener = null;
            }

            @Override
            public void onSuccess() {
                chatRoomListener = null;
            }
        });
    }

    /**
     * Joins directly when a login already exists. Otherwise the failure branch schedules the join
     * for after a fresh login and tells the listener 1265 at once.
     */
    public void rejoinGroup(final String currentGroupId) {
        ensureLoggedIn(new TCLoginMgr.TCLoginCallback() {
            @Override
            public void onSuccess() {
                joinGroup(currentGroupId);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                DebugLogs.logDebug("relogin fail. code: " + errCode + " errmsg: " + errMsg);
                // Runs after ensureLoggedIn has registered the outer callback, so this callback
                // replaces it as the one TCLoginMgr keeps. Its onFailure does nothing.
                TCLoginMgr.getInstance().setLoginCallback(new TCLoginMgr.TCLoginCallback() {
                    @Override
                    public void onSuccess() {
                        joinGroup(currentGroupId);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                    }
                });
                // A login is started only when cached uid and sig exist. Without them the join
                // registered above cannot run until some other login happens.
                if (App.currentUser != null && App.currentUser.uid != null && App.currentUser.sig != null) {
                    TCLoginMgr.getInstance().login(App.currentUser.uid, App.currentUser.sig);
                }
                if (chatRoomListener != null) {
                    chatRoomListener.onJoinGroupResult(1265, "no login cache, user has been kicked out", currentGroupId);
                }
            }
        });
    }

    /**
     * joiningGroupId is set before the request so release can delete its conversation.
     * conversation and groupId change only on success, so a failed join leaves sends aimed at the
     * previous group.
     */
    public void joinGroup(final String currentGroupId) {
        this.joiningGroupId = currentGroupId;
        // The second argument is the join reason, passed as an empty string.
        TIMGroupManager.getInstance().applyJoinGroup(currentGroupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("joingroup failed, code:" + code + ",msg:" + desc);
                joiningGroupId = null;
                if (chatRoomListener != null) {
                    chatRoomListener.onJoinGroupResult(code, desc, currentGroupId);
                } else {
                    DebugLogs.logDebug("joingroup mPlayerListener not init");
                }
            }

            @Override
            public void onSuccess() {
                DebugLogs.logDebug("joingroup success, groupid:" + currentGroupId);
                groupId = currentGroupId;
                conversation = timManager.getConversation(TIMConversationType.Group, currentGroupId);
                if (chatRoomListener != null) {
                    chatRoomListener.onJoinGroupResult(0, currentGroupId, currentGroupId);
                } else {
                    DebugLogs.logDebug(" joingroup mPlayerListener not init");
                }
            }
        });
    }

    /**
     * Registers this object as the message listener before joining AppConfig.imBigGroupId, so
     * messages can arrive while the join is pending. A failed join is only logged.
     */
    public void joinBigGroup(final SystemMessageListener systemListener) {
        // 设置消息监听器，收到新消息时，通过此监听器回调
        timManager.addMessageListener(this);
        TIMGroupManager.getInstance().applyJoinGroup(AppConfig.imBigGroupId, "", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("joingroup failed, code:IMSDK_BIGGROUDID:" + code + ",msg:" + desc);
            }

            @Override
            public void onSuccess() {
                // Assigned only on success. Custom-info system messages that arrive earlier reach
                // only chatRoomListener.
                systemMessageListener = systemListener;
                DebugLogs.logDebug("joingroup success, groupid:IMSDK_BIGGROUDID");

            }
        });
    }

    /**
     * A null list is ignored. The method returns false in every case.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        if (msgs != null) {
            dispatchMessages(msgs);
        }
        return false;
    }

    /**
     * Also registers this object with the SDK on every call, as joinBigGroup does.
     */
    public void setChatRoomListener(TCChatRoomListener listener) {
        this.chatRoomListener = listener;
        // 设置消息监听器，收到新消息时，通过此监听器回调
        timManager.addMessageListener(this);
    }


    /**
     * Sorts each element into one of three paths. Elements sent by the current user are only
     * logged. Custom elements are decoded as JSON commands. All others pass the high-rate gate,
     * then go to group-system or text handling.
     */
    private void dispatchMessages(List<TIMMessage> msgs) {
        TIMUserProfile profile;
        //从后往前遍历，保持消息到达的顺序
        for (int i = msgs.size() - 1; i >= 0; i--) {
            TIMMessage msg = msgs.get(i);
            for (int j = 0; j < msg.getElementCount(); j++) {
                if (null != msg.getElement(j)) {
                    TIMElem elem = msg.getElement(j);
                    TIMElemType type = elem.getType();

                    // Both the sender and App.currentUser must be non-null, because equals is
                    // called on the sender with the current uid.
                    String sender = 	msg.getSender();
                    profile = msg.getSenderProfile();

                    if(sender.equals(App.currentUser.uid)){
                        DebugLogs.logInfo("recevie a self-msg type:"+type.name());
                    } else if (type == TIMElemType.Custom) {
                        TIMCustomElem customElem = (TIMCustomElem) elem;
                        try {
                            // With no listener this skips only the current element. The loop then
                            // moves on to the next element.
                            if (chatRoomListener == null) {
                                continue;
                            }
                            // The data is decoded as UTF-8 and must be a JSON object with an
                            // integer userAction and a string actionParam, the shape
                            // sendCustomCommand builds. A missing key raises JSONException and a
                            // wrong type ClassCastException; both are caught and the element is
                            // dropped.
                            String eachdata = new String(customElem.getData(), "UTF-8");
                            JSONObject jsonObject = (JSONObject) new JSONTokener(eachdata).nextValue();
                            int userAction = (Integer) jsonObject.get("userAction");
                            String actionInfo = (String) jsonObject.get("actionParam");
                            // For 258, actionParam is rebuilt as a JSON object that adds the
                            // sender's profile fields. Example: {"msg":"hi"} becomes userId,
                            // nickName and headPic from the profile, plus msg "hi" and empty
                            // vipLevel, level and location, because optString yields "" for
                            // missing keys.
                            if (userAction == 258) {

                                JSONObject msgObj = new JSONObject();
                                try {
                                    msgObj.put("userId", profile.getIdentifier());
                                    msgObj.put("nickName", profile.getNickName());
                                    msgObj.put("headPic", profile.getFaceUrl());
                                    JSONObject infoObj = new JSONObject(actionInfo);
                                    if (infoObj.optString("vipLevel") != null) {
                                        msgObj.put("vipLevel", infoObj.optString("vipLevel"));
                                    }
                                    msgObj.put("msg", infoObj.optString("msg"));
                                    msgObj.put("level", infoObj.optString("level"));
                                    msgObj.put("location", infoObj.optString("location"));
                                    actionInfo = msgObj.toString();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Action 260 reaches the listener as 257; every other action passes
                            // through unchanged.
                            if (userAction == 260) {
                                userAction = 257;

                            }
                                chatRoomListener.onCustomMessage(userAction, actionInfo, profile, msg.getConversation().getPeer());

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // When the high-rate control refuses, break leaves this message's element
                        // loop. Its remaining elements are skipped and the outer loop goes on to
                        // the next message. Custom elements are never gated.
                        if (!highRateControl.canTrigger()) {
                            break;
                        }
                        if (type == TIMElemType.GroupSystem) {
                            /**
                             * 解散直播房
                             * {@link com.tencent.TIMGroupSystemElemType#TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE}
                             */
                            if ((TIMGroupSystemElemType.TIM_GROUP_SYSTEM_DELETE_GROUP_TYPE == ((TIMGroupSystemElem) elem).getSubtype()) && chatRoomListener != null) {
                                chatRoomListener.onGroupDeleted(groupId);
                            }

                            if (TIMGroupSystemElemType.TIM_GROUP_SYSTEM_CUSTOM_INFO == ((TIMGroupSystemElem) elem).getSubtype()) {
                                try {
                                    // The custom info user data is decoded as UTF-8 and sent to
                                    // both listeners. Either listener may be absent.
                                    String content = new String(((TIMGroupSystemElem) elem).getUserData(), "UTF-8");
                                    if (chatRoomListener != null) {
                                        chatRoomListener.onGroupCustomInfo(content);

                                    }
                                    if (systemMessageListener != null) {
                                        systemMessageListener.onSystemInfo(content);
                                    }
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Text elements are handled only when the message has a conversation with
                        // a non-null peer, which is passed on as the receiver.
                        if (msg.getConversation() != null && msg.getConversation().getPeer() != null) {
                            if (type == TIMElemType.Text) {
                                handleTextElem(elem, profile, msg.getConversation().getPeer());
                            }

                        }
                    }

                }

            }

        }
    }


    /**
     * Clears the listener and conversation and unregisters from the SDK. It then deletes the local
     * conversation for joiningGroupId, which is null if the last join failed. groupId,
     * systemMessageListener and createRetryCount are kept.
     */
    public void release() {
        this.chatRoomListener = null;
        this.conversation = null;
        this.timManager.removeMessageListener(this);
        timManager.deleteConversation(TIMConversationType.Group, joiningGroupId);
    }

    /**
     * Every send path ends here. With no conversation the message is dropped and the callback is
     * not invoked, so wrappers relying on it never call onSendResult.
     */
    private void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        if (conversation != null) {
            conversation.sendMessage(msg, callBack);
        }
    }

    private void sendCommandWithCallback(int userAction, String msg, UserInfoDBModel userInfos, TIMValueCallBack<TIMMessage> callBack) {
        // Uses the same four-field envelope as buildAndSendMsg. For 268 and 292, msg is a MsgModel
        // JSON string built from level text, msg and nickname, with 292 passing the nickname
        // twice. Any other action carries msg as given.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", userInfos.uid);
            jsonObject.put("nickName", userInfos.nickname);
            jsonObject.put("headPic", userInfos.avatar);

            if (268 == userAction) {
                MsgModel msgModel = new MsgModel();
                msgModel.MsgMode(String.valueOf(userInfos.level), msg, userInfos.nickname, msg);
                jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));
            } else if (292 == userAction) {
                MsgModel msgModel = new MsgModel();
                msgModel.MsgMode(String.valueOf(userInfos.level), msg, userInfos.nickname, msg, userInfos.nickname);

                jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));
            } else {
                jsonObject.put("msg", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }

        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(Msg, callBack);
    }

    /**
     * Adds vipLevel to the envelope. Only 266 adds level, n_SendUid, normal_Msg, n_Followuid and a
     * MsgModel. For any other action msgModel stays null and is still handed to JsonUtil for the
     * msg field.
     */
    private void sendVipCommand(int userAction, UserInfoDBModel userInfo, String content, String substr, TIMValueCallBack<TIMMessage> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", userInfo.uid);
            jsonObject.put("nickName", userInfo.nickname);
            jsonObject.put("headPic", userInfo.avatar);
            jsonObject.put("vipLevel", userInfo.vip_level);

            if (266 == userAction) {
                jsonObject.put("level", userInfo.level);
                jsonObject.put("n_SendUid", userInfo.uid);
                jsonObject.put("normal_Msg", content);
                jsonObject.put("n_Followuid", substr);
            }
            MsgModel msgModel = null;
            if (266 == userAction) {
                msgModel = new MsgModel();
                msgModel.MsgModel(String.valueOf(userInfo.level), userInfo.uid, substr, content, userInfo.vip_level);
            }

            jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        TIMMessage Msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (Msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(Msg, callBack);
    }

    /**
     * Public, and also the builder behind sendCmd. The caller's callback receives the SDK result
     * directly. Besides the envelope and vipLevel, it adds three flags from App, with isNewAgent
     * written as 1 or 0.
     */
    public void sendCommandWithListener(int userAction, UserInfoDBModel userInfo, String content, TIMValueCallBack<TIMMessage> callBack) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", userInfo.uid);
            jsonObject.put("nickName", userInfo.nickname);
            jsonObject.put("headPic", userInfo.avatar);
            jsonObject.put("vipLevel", userInfo.vip_level);
            jsonObject.put("isNewAgent", App.isNewAgent ? 1 : 0);
            jsonObject.put("isPotential", App.isPotential);
            jsonObject.put("isGoodNumber", App.isGoodNumber);


            // Extra fields depend on the action. 261 adds normal_Msg, enterRoom and level. 262
            // adds level and normal_Msg. 260 adds none. Any other action adds n_loveMsg, level and
            // normal_Msg.
            if (261 == userAction) {
                jsonObject.put("normal_Msg", content);
                jsonObject.put("enterRoom", userInfo.nickname);
                jsonObject.put("level", userInfo.level);

            } else if (262 == userAction) {
                jsonObject.put("level", userInfo.level);
                jsonObject.put("normal_Msg", content);
            } else if (260 != userAction) {
                jsonObject.put("n_loveMsg", userInfo.nickname);
                jsonObject.put("level", userInfo.level);
                jsonObject.put("normal_Msg", content);
            }
            // The MsgModel starts empty and is filled only for 261, 265, 260 and 262. Example: 265
            // gives MsgModel(level text, vip_level, content, nickname). Action 270 would serialize
            // the empty model.
            MsgModel msgModel = new MsgModel();

            if (261 == userAction) {
                msgModel.MsgMode(String.valueOf(userInfo.level), content, userInfo.nickname);
            } else if (265 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level), userInfo.vip_level,content, userInfo.nickname);
            } else if (260 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level), userInfo.vip_level,content, userInfo);
            } else if (262 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level), content);
            }

            // 272 puts the raw content as msg. 273 puts it as playUrl with no msg key. Every other
            // action puts the MsgModel JSON string.
            if (272 == userAction) {
                jsonObject.put("msg", content);
            } else if (273 == userAction) {
                jsonObject.put("playUrl", content);
            } else {
                jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(msg, callBack);
    }

    /**
     * @param userAction 消息类型
     * @param userInfo   个人信息类
     * @param content    消息内容
     * @param callBack   发送消息回调函数
     */
    public void sendComplexCommand(int userAction, UserInfoDBModel userInfo, String content, String REDPACKET, String RED_ID, String CODE, String MONEY, TIMValueCallBack<TIMMessage> callBack) {
        // Builds the same envelope and extra fields as sendCommandWithListener. It differs in two
        // ways: 260 also carries the four red-packet arguments in its MsgModel, and msg always
        // holds the MsgModel JSON, with no special case for 272 or 273. Results go only to the
        // caller's callback.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", userInfo.uid);
            jsonObject.put("nickName", userInfo.nickname);
            jsonObject.put("headPic", userInfo.avatar);
            jsonObject.put("vipLevel", userInfo.vip_level);
            jsonObject.put("isNewAgent", App.isNewAgent ? 1 : 0);
            jsonObject.put("isPotential", App.isPotential);
            jsonObject.put("isGoodNumber", App.isGoodNumber);


            if (261 == userAction) {
                jsonObject.put("normal_Msg", content);
                jsonObject.put("enterRoom", userInfo.nickname);
                jsonObject.put("level", userInfo.level);

            } else if (262 == userAction) {
                jsonObject.put("level", userInfo.level);
                jsonObject.put("normal_Msg", content);
            } else if (260 != userAction) {
                jsonObject.put("n_loveMsg", userInfo.nickname);
                jsonObject.put("level", userInfo.level);
                jsonObject.put("normal_Msg", content);
            }
            MsgModel msgModel = new MsgModel();

            if (261 == userAction) {
                msgModel.MsgMode(String.valueOf(userInfo.level), content, userInfo.nickname);
            } else if (265 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level), userInfo.vip_level,content, userInfo.nickname);
            } else if (260 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level),userInfo.vip_level, content, userInfo, REDPACKET, RED_ID, CODE, MONEY);
            } else if (262 == userAction) {
                msgModel = new MsgModel(String.valueOf(userInfo.level), content);
            }

            jsonObject.put("msg", JsonUtil.getInstance().toJson(msgModel));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(msg, callBack);
    }

    /**
     * Takes the sender's id, name and avatar as plain strings instead of a UserInfoDBModel. The
     * content is put as msg unchanged. Errors are ignored and success is only logged.
     */
    public void sendSimpleCommand(int userAction, String uid, String name, String avatar, String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("userId", uid);
            jsonObject.put("nickName", name);
            jsonObject.put("headPic", avatar);
            jsonObject.put("msg", content);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(msg, new TIMValueCallBack<TIMMessage>(){

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                DebugLogs.logInfo("----->onSuccess"+timMessage);
            }
        });
    }

    /**
     * Requires the text to be a JSON object with an integer userAction. Unlike the custom path,
     * the full original text is forwarded as content. Example: plain text "hello" parses to a
     * String, so the cast throws ClassCastException and the element is dropped.
     */
    private void handleTextElem(TIMElem elem, TIMUserProfile profile, String conversationPeer) {
        if (elem.getType() != TIMElemType.Text) {
            return;
        }
        TIMTextElem timTextElem;
        int userAction;
        try {
            timTextElem = (TIMTextElem) elem;
            String text = timTextElem.getText();

            JSONObject jsonObject = (JSONObject) new JSONTokener(text).nextValue();
            userAction = (Integer) jsonObject.get("userAction");
            if (null != chatRoomListener) {
                chatRoomListener.onCustomMessage(userAction, text, profile, conversationPeer);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }


    public void sendCustomCommand(int userAction, String ctrlMsg) {
        // The payload holds only userAction and actionParam. This is the shape dispatchMessages
        // reads in its Custom branch.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("actionParam", ctrlMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cmd = jsonObject.toString();

        TIMMessage msg = new TIMMessage();
        final TIMCustomElem elem = new TIMCustomElem();
        try {
            // If encoding threw, the element would go out without data. UTF-8 is a charset every
            // Java platform must support.
            elem.setData(cmd.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        elem.setDesc("this is one custom message");

        // An addElement failure returns silently, without logging and without notifying the
        // listener.
        if (msg.addElement(elem) != 0) {
            return;
        }
        sendMessageInternal(msg, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                DebugLogs.logDebug("send cmd error:" + desc);
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(-1, null);
                }

            }

            @Override
            public void onSuccess(TIMMessage message) {
                if (chatRoomListener != null) {
                    chatRoomListener.onSendResult(0, message);
                }
            }
        });
    }

    /**
     * Forwards to sendMessage, so the same rule for a null conversation applies.
     */
    private void sendMessageInternal(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        sendMessage(msg, callBack);
    }

    /**
     * Sends {userAction, msg} as a text element. On the receiving side it reaches handleTextElem
     * as long as the gate passes. Both callbacks are empty, so the outcome is never reported.
     */
    public void sendTextCommand(int userAction, String ctrlMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userAction", userAction);
            jsonObject.put("msg", ctrlMsg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String cmd = jsonObject.toString();
        if (conversation != null) {
            DebugLogs.logDebug("send cmd : " + userAction + "|" + cmd + "|" + conversation.toString());
        }
        TIMMessage msg = new TIMMessage();
        TIMTextElem elem = new TIMTextElem();
        elem.setText(cmd);
        if (msg.addElement(elem) != 0) {
            DebugLogs.logDebug("addElement failed");
            return;
        }
        sendMessage(msg, new TIMValueCallBack<TIMMessage>() {

            @Override
            public void onError(int code, String desc) {

            }

            @Override
            public void onSuccess(TIMMessage timMessage) {

            }
        });
    }
}
