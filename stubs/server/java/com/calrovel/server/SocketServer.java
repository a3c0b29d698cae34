package com.calrovel.server;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIONamespace;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static com.calrovel.server.State.*;

/**
 * socket.io on namespace /buyGrab (utils/SocketIOUtils): the client is known by the uid part of
 * its Authorization header and gets "authenticated"; createRoom/join/leave keep the audience and
 * push "refreshMemberList"; roomMsg sends a gift and answers in its ack.
 */
public class SocketServer {

    private static final char[] ALPHABET = "0123456789abcdefghigklmnopqrstuvwxyzABCDEFGHIGKLMNOPQRSTUVWXYZ".toCharArray();
    private SocketIONamespace ns;
    private final Map<UUID, String> uids = new ConcurrentHashMap<>();

    public void start(int port) {
        Configuration c = new Configuration();
        c.setHostname("127.0.0.1");
        c.setPort(port);
        c.getSocketConfig().setReuseAddress(true);
        SocketIOServer server = new SocketIOServer(c);
        ns = server.addNamespace("/buyGrab");
        ns.addConnectListener(client -> {
            String uid = uidOf(client.getHandshakeData().getHttpHeaders().get("Authorization"));
            System.out.println("[socket] connect uid=" + uid);
            if (uid == null) {
                client.sendEvent("disconnect_request", "unauthorized");
                client.disconnect();
                return;
            }
            uids.put(client.getSessionId(), uid);
            client.sendEvent("authenticated", "ok");
        });
        ns.addDisconnectListener(client -> {
            // a dropped connection leaves the rooms it had joined
            String uid = uids.remove(client.getSessionId());
            if (uid == null) return;
            for (String rid : client.getAllRooms()) {
                if (rid.isEmpty()) continue;
                synchronized (Main.state) {
                    ChatApi.leave(Main.state, rid, uid);
                }
            }
        });
        ns.addEventListener("createRoom", Map.class, (client, data, ack) -> join(client, data));
        ns.addEventListener("join", Map.class, (client, data, ack) -> join(client, data));
        ns.addEventListener("leave", Map.class, (client, data, ack) -> {
            String rid = String.valueOf(data.get("rid"));
            String uid = uids.get(client.getSessionId());
            System.out.println("[socket] leave rid=" + rid + " uid=" + uid);
            client.leaveRoom(rid);
            synchronized (Main.state) {
                if (uid != null) ChatApi.leave(Main.state, rid, uid);
            }
            if (ack.isAckRequested()) ack.sendAckData(ok(null).toString());
        });
        ns.addEventListener("roomMsg", Map.class, (client, data, ack) -> {
            String uid = uids.get(client.getSessionId());
            Map<?, ?> extra = data.get("extra") instanceof Map ? (Map<?, ?>) data.get("extra") : new java.util.HashMap<>();
            System.out.println("[socket] roomMsg uid=" + uid + " " + data);
            JsonObject res;
            synchronized (Main.state) {
                res = GiftApi.sendGift(Main.state, uid == null ? String.valueOf(data.get("uid")) : uid,
                        String.valueOf(data.get("auid")), String.valueOf(extra.get("grabid")),
                        String.valueOf(extra.get("num")), String.valueOf(data.get("roomNo")));
            }
            if (ack.isAckRequested()) ack.sendAckData(res.toString());
        });
        ns.addEventListener("disconnect_request", Object.class, (client, data, ack) -> client.disconnect());
        server.start();
    }

    private void join(SocketIOClient client, Map<?, ?> data) {
        String rid = String.valueOf(data.get("rid"));
        String uid = uids.get(client.getSessionId());
        System.out.println("[socket] join rid=" + rid + " uid=" + uid);
        client.joinRoom(rid);
        if (uid == null) {
            refresh(rid);
            return;
        }
        synchronized (Main.state) {
            LiveApi.join(Main.state, rid, uid); // pushes the new list to the room
        }
    }

    /** Pushes the room's member list to everyone in it. */
    public void refresh(String rid) {
        if (ns == null) return;
        String list;
        synchronized (Main.state) {
            list = LiveApi.members(Main.state, rid, "1").toString();
        }
        ns.getRoomOperations(rid).sendEvent("refreshMemberList", list);
    }

    static String base62(long n) {
        StringBuilder b = new StringBuilder();
        do {
            b.insert(0, ALPHABET[(int) (n % 62)]);
            n /= 62;
        } while (n > 0);
        return b.toString();
    }

    /** The uid whose base62 form is the header's part before "_" (known users only). */
    private String uidOf(String auth) {
        if (auth == null) return null;
        String head = auth.contains("_") ? auth.substring(0, auth.indexOf('_')) : auth;
        synchronized (Main.state) {
            for (String uid : Main.state.users.keySet()) {
                try {
                    if (base62(Long.parseLong(uid)).equals(head)) return uid;
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return null;
    }
}
