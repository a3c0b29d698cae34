/*
 * Keeps one shared socket.io connection to the configured host plus the "/buyGrab" path and wraps
 * the app's room and gift messages on it. connect builds the socket, adds an Authorization header
 * to every transport request and registers the event listeners. Those listeners drive the shared
 * state: the connected flag turns true only on the server's "authenticated" event and false on
 * disconnect or reconnect, and reconnectCount forces a full disconnect after more than five
 * reconnect attempts. createRoom, joinRoom and leaveRoom share the joinedRooms map that sets the
 * "refresh" flag, and every emit is skipped while the socket is null, so connect must run first.
 */
package com.calrovel.live.utils;

import android.text.TextUtils;
import android.util.Log;

import com.calrovel.live.application.App;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.utils.string.Encryption;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Manager;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.socket.engineio.client.Transport;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 和Socket相关的工具类
 */

public class SocketIOUtils {

    /**
     * True only between an "authenticated" event and the next disconnect, reconnect attempt or
     * disconnect() call.
     */
    private boolean connected;
    private Socket socket;
    /**
     * Reset by connect, by a successful connect event and by disconnect(); raised by reconnect
     * attempts.
     */
    private int reconnectCount;
    private AuthListener authListener;
    /**
     * Room ids sent since the last leaveRoom; key and value are both the id.
     */
    private HashMap<String, String> joinedRooms = new HashMap<>(); // 加入过的房间

    /**
     * Digit table for encodeBase62, indexed by the remainder mod 62.
     */
    private static char[] ALPHABET =
            "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".toCharArray();
    private String buyGrabPath = "/buyGrab";

    private String createRoomEvent = "createRoom";
    private String joinEvent = "join";

    /**
     * socket相关回调事件名称
     */
    private String refreshMemberListEvent = "refreshMemberList"; // 从socket接收到刷新成员列表的消息

    private RefreshMemberListener refreshMemberListener;

    public void setRefreshMemberListener(RefreshMemberListener refreshMemberListener) {
        this.refreshMemberListener = refreshMemberListener;
    }

    public interface RefreshMemberListener {
        void onMembersRefreshed(String data);
    }

    public void setAuthListener(AuthListener authListener) {
        this.authListener = authListener;
    }

    /**
     * All three must hold: a socket exists, its transport is connected, and the server has sent
     * "authenticated".
     */
    public boolean isAuthenticated() {
        if (null == socket)
            return false;
        if (!socket.connected()) // 当前的会话还没有连接上服务端
            return false;

        return connected;
    }

    /**
     * Holder idiom: the JVM creates the instance when the holder class is first loaded, on the
     * first getInstance call, and class loading makes that creation thread-safe.
     */
    private static class SocketIOUtilsHolder {
        private static SocketIOUtils instance = new SocketIOUtils();
    }

    public static SocketIOUtils getInstance() {
        return SocketIOUtilsHolder.instance;
    }

    public void connect(final String uid, final String token) {
        try {
            // 未配置socket地址时不连接
            if (TextUtils.isEmpty(AppConfig.socketHost)) {
                // An empty socketHost makes the whole call a no-op and leaves the current socket
                // field untouched.
                return;
            }

            reconnectCount = 0;
            // The path after the host selects the socket.io namespace.
            socket = IO.socket(AppConfig.socketHost + buyGrabPath);
            socket.io().on(Manager.EVENT_TRANSPORT, new Emitter.Listener() {
                @Override
                public void call(Object... args) {
                    Transport transport = (Transport) args[0];
                    // Runs for each HTTP request of each transport, so the header is rebuilt per
                    // request from the uid and token captured by connect. A non-numeric uid makes
                    // Long.valueOf throw inside this callback.
                    transport.on(Transport.EVENT_REQUEST_HEADERS, new Emitter.Listener() { // 监听请求包头
                        @Override
                        public void call(Object... args) {
                            @SuppressWarnings("unchecked")
                            Map<String, List<String>> headers = (Map<String, List<String>>) args[0];
                            String auth = buildAuthToken(Long.valueOf(uid), token);
                            // Replaces any existing Authorization header with the single built
                            // value.
                            headers.put("Authorization", Collections.singletonList(auth));
                        }
                    });
                }
            });
            DebugLogs.logDebug("socket-开始连接");
            socket.connect();
            socket.on("connect", onConnect); // 连接成功
            socket.on("disconnect", onDisconnect); // 连接中断
            socket.on("connect_error", onConnectError); // 连接失败
            socket.on("connect_timeout", onConnectTimeout); // 连接超时
            socket.on("ping", onPing); // 心跳包
            socket.on("reconnect_attempt", onReconnectAttempt); // 开始重连
            // 自定义的接受服务端推送过来的消息
            socket.on(refreshMemberListEvent, onRefreshMembers); // 房间成员列表有更新
            socket.on("authenticated", onAuthenticated); // 鉴权通过
            socket.on("disconnect_request", new Emitter.Listener() { // 服务端断开请求
                @Override
                public void call(Object... args) {
                    DebugLogs.logDebug("服务端要你断开连接");
                }
            });
        } catch (
                URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建房间
     */
    public void createRoom(String rid) {
        // 传入房间Id
        JSONObject object = new JSONObject();
        try {
            object.put("rid", rid); // 房间Id，设置直播间Id
            // First createRoom("r1") sends refresh 1 and records r1; a second call for r1 sends 0
            // until leaveRoom clears the map.
            object.put("refresh", joinedRooms.containsKey(rid) ? 0 : 1); // 首次进入该房间时为1，否则为0
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogs.logDebug("发送socket创建房间消息" + object.toString());
        // 本质上是利用emit方法来传递一条消息，而接收的话则是利用on方法来进行接收
        if (null != socket)
            socket.emit(createRoomEvent, object); // 第一个参数是事件名，利用这个事件名来与服务端进行通信
        // 将新创建的Room加入到房间列表中
        if (null != joinedRooms) {
            // The id is recorded whether or not an emit happened.
            joinedRooms.put(rid, rid);
        }
    }

    /**
     * 加入房间
     */
    public void joinRoom(String rid) {
        // 传入房间Id
        JSONObject object = new JSONObject();
        try {
            object.put("rid", rid); // 房间ID，设置直播间ID
            // Shares joinedRooms with createRoom, so creating r1 and then joining r1 sends refresh
            // 0.
            object.put("refresh", joinedRooms.containsKey(rid) ? 0 : 1); // 首次进入该房间时为1，否则为0
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DebugLogs.logDebug("发送socket加入房间消息" + object.toString());
        // 本质上是利用emit方法来传递一条消息，而接收的话则是利用on方法来进行接收
        if (null != socket)
            socket.emit(joinEvent, object);
        // 将加入的Room加入到房间列表中
        if (null != joinedRooms) {
            joinedRooms.put(rid, rid);
        }
    }

    /**
     * 离开房间
     *
     * @param rid  房间ID 上一次成功加入的房间号
     * @param uid  用户自己的Id
     * @param auid 对应主播的Id
     */
    public void leaveRoom(String rid, String uid, String auid) {
        // 某个房间离开之后，joinedRooms里面存的全都要清理
        if (joinedRooms != null)
            joinedRooms.clear();
        // 传入房间Id
        JSONObject object = new JSONObject();
        try {
            object.put("rid", rid); // 房间ID
            object.put("uid", uid); // 用户自己的ID
            object.put("auid", auid); // 对应主播的ID
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // joinedRooms was emptied before this emit, so the next create or join of any room sends
        // refresh 1, whether or not the server acknowledges the leave.
        if (null != socket) {
            // 第三个参数就是一个 Ack 回调
            socket.emit("leave", object, new Ack() {
                @Override
                public void call(Object... args) {
                    // 客户端接收到服务端发送过来的回调后，进行相应的处理
                    DebugLogs.logDebug("socket 离开房间回调");
                    // The Ack only logs; the first reply value is shown when the server sends one.
                    if (args.length > 0) {
                        DebugLogs.logDebug("socket 离开房间回调 消息" + args[0].toString());
                    }
                }
            });
        }
    }

    /**
     * 请求购买礼物
     *
     * @param listener 监听服务端返回结果
     */
    public void buyGrab(String auid, String roomNo, String grabid, String num, final GiftListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("action", "buyGrab");
            // Reads the current user's uid from App, so App.currentUser must be set before buying.
            object.put("uid", App.currentUser.uid);
            object.put("auid", auid); // 主播Id
            object.put("app", AppConfig.appType);
            object.put("roomNo", roomNo); // 房间Id
            JSONObject extra = new JSONObject();
            extra.put("grabid", grabid); // 礼物Id
            extra.put("num", num); // 礼物数量
            // sp is sent as the constant 0.
            extra.put("sp", 0);
            object.put("extra", extra); // 额外信息
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null != socket) {
            DebugLogs.logDebug("SocketIOUtils---发送消息--->" + object.toString());
            // Sent as the generic "roomMsg" event with action "buyGrab"; the result comes back
            // only through this Ack.
            socket.emit("roomMsg", object, new Ack() {
                @Override
                public void call(Object... args) {
                    // 数据传递过来之后，我们就进行相应的解析
                    if (args.length > 0) {
                        // The listener receives the first reply value as a string. With no reply
                        // values, or with no listener set, nothing is reported.
                        String result = args[0].toString();
                        DebugLogs.logDebug("SocketIOUtils---收到消息 --->" + result);
                        if (listener != null) {
                            listener.onGiftResult(result);
                        }
                    }
                }
            });
        }
    }

    public interface GiftListener {
        void onGiftResult(String result);
    }

    private Emitter.Listener onRefreshMembers = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.d("socket", "socket-刷新成员列表");
            // Only the first argument is forwarded, as a string.
            if (args.length > 0) {
                String data = args[0].toString(); // 成员列表数据
                if (null != refreshMemberListener)
                    refreshMemberListener.onMembersRefreshed(data); // 成员列表刷新
            }
        }
    };

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.e("socket", "socket-连接 成功");
            // A successful connect or reconnect restarts the reconnect budget at zero.
            reconnectCount = 0;
        }
    };

    private Emitter.Listener onAuthenticated = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.logDebug("鉴权通过");
            // The only place the flag becomes true, which isAuthenticated depends on.
            connected = true;
            if (args.length > 0) {
                DebugLogs.logDebug("鉴权结果： " + args[0].toString());
            }
            if (authListener != null)
                authListener.onAuthSuccess();
        }
    };

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            // 触发这个回调有可能是主动断开连接的时候
            DebugLogs.logDebug("断开socket连接回调 ");
            connected = false;
            // When more than five reconnect attempts came before this disconnect, the socket is
            // closed through disconnect(). The auth listener is told about the disconnect either
            // way.
            if (reconnectCount > 5) {
                disconnect();
            }
            if (authListener != null)
                authListener.onAuthDisconnect();
        }
    };

    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.logDebug("socket--连接 失败" + args[0]);
        }
    };

    private Emitter.Listener onConnectTimeout = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.logDebug("socket--连接 超时" + args[0]);
        }
    };

    private Emitter.Listener onPing = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            DebugLogs.logDebug("socket--连接 心跳包...");
        }
    };

    private Emitter.Listener onReconnectAttempt = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            connected = false;
            if (args.length > 0) {
                // An Integer first argument replaces the counter; anything else raises it by one.
                // For example, attempt 6 sets the count to 6, which exceeds 5 and closes the
                // socket.
                if (args[0] instanceof Integer) {
                    reconnectCount = (int) args[0];
                } else {
                    reconnectCount++;
                }
            } else {
                reconnectCount++;
            }

            DebugLogs.logDebug("socket--开始重连 次数" + reconnectCount);
            if (reconnectCount > 5) {
                disconnect();
            }
        }
    };

    private String buildAuthToken(long uid, String token) {
        try {
            // The token is part2 + "_" + part3. part1 comes from Md5.md5 over uid, "%" and token,
            // and part3 from Encryption.encrypt of part1 with the base-62 uid. Any exception,
            // including one from encodeBase62, makes the result null.
            String part1 = Md5.md5(uid + "%" + token);
            String part2 = encodeBase62(uid);
            String part3 = Encryption.encrypt(part1, part2);

            return part2 + "_" + part3;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private static String encodeBase62(long i) {
        Long number = i;
        Stack<Character> chars = new Stack<Character>();
        StringBuilder result = new StringBuilder(0);

        // Repeated division yields the digits lowest first, and the stack reverses them. For 125,
        // 125 % 62 = 1 and then 2 % 62 = 2, popped as "21". Zero skips the loop and gives an empty
        // string; a negative input gives a negative remainder and an out-of-range index.
        while (number != 0) {
            Long l = (number % 62);
            number /= 62;
            chars.add(ALPHABET[l.intValue()]);
        }
        while (!chars.isEmpty()) {
            result.append(chars.pop());
        }

        return result.toString();
    }

    public void disconnect() {
        DebugLogs.logDebug("socket--点击了断开连接");
        connected = false;
        if (socket != null) {
            reconnectCount = 0;
            // Emitted before the socket is closed so it goes out on the open connection. Nulling
            // the field afterwards makes later emits and isAuthenticated skip until connect runs
            // again.
            socket.emit("disconnect_request");
            socket.disconnect();
            socket = null;
        }
    }

    public interface AuthListener {
        void onAuthSuccess();

        void onAuthDisconnect();
    }
}
