package com.calrovel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.calrovel.server.State.*;

/**
 * The IM relay the Tencent IM replacement talks to: logins, groups, messages kept
 * in a queue per user and fetched by long poll, and the system messages the server's own state
 * changes call for (sender "admin").
 */
public class ImRelay {

    private static class Session {
        final List<JsonObject> queue = new ArrayList<>();
        boolean loggedIn;
        /** polls waiting now; polls are numbered, and those up to kickUpTo a newer login ends with code 6208 */
        int waiting;
        long polls, kickUpTo;
        String sig = "";
    }

    private final Map<String, Session> sessions = new HashMap<>();
    /** groupId -> {type, name, owner, notification} and its members */
    private final Map<String, JsonObject> groups = new HashMap<>();
    private final Map<String, Set<String>> groupMembers = new HashMap<>();
    private final String bigGroup;
    private long seq;

    public ImRelay(String bigGroup) {
        this.bigGroup = bigGroup;
        hold(bigGroup, "admin");
    }

    /** A group that exists from the start (the big group, the seed's open rooms), owned by owner. */
    public synchronized void hold(String g, String owner) {
        groups.put(g, obj("type", "AVChatRoom", "name", g, "owner", owner, "notification", ""));
        groupMembers.put(g, new LinkedHashSet<>());
    }

    public void register(Router rt) {
        for (String n : new String[]{"login", "logout", "group/create", "group/join", "group/quit", "group/delete",
                "group/notification", "group/info", "send", "poll", "profile"}) {
            rt.on("im/" + n, r -> handle(n, r));
            rt.path("/im/" + n, "im/" + n);
        }
    }

    private Object handle(String op, Router.Req r) throws InterruptedException {
        JsonObject q = r.json == null ? new JsonObject() : r.json;
        String id = str(q, "identifier");
        if ("poll".equals(op)) return poll(id, Math.min(num(q, "timeoutMs"), 60000));
        boolean muted = false;
        if ("send".equals(op) && "Group".equals(str(q, "convType"))) {
            synchronized (Main.state) {
                muted = LiveApi.muted(Main.state, str(q, "peer"), id);
            }
        }
        if ("send".equals(op) && "C2C".equals(str(q, "convType"))) {
            synchronized (Main.state) {
                GiftApi.pkCommand(Main.state, id, str(q, "peer"), arr(q, "elems"));
            }
        }
        if ("profile".equals(op)) {
            JsonArray out = new JsonArray();
            synchronized (Main.state) {
                for (JsonElement e : arr(q, "identifiers")) {
                    JsonObject u = Main.state.user(e.getAsString());
                    if (u != null) out.add(obj("identifier", str(u, "uid"), "nickName", str(u, "nickname"),
                            "faceUrl", str(u, "avatar"), "level", num(u, "level")));
                }
            }
            return obj("code", "200", "profiles", out);
        }
        synchronized (this) {
            switch (op) {
                case "login":
                    if (id.isEmpty()) return obj("code", "400", "message", "no identifier");
                    Session ses = session(id);
                    // a login with another sig (a new login elsewhere) ends the polls of the earlier
                    // one: it is forced offline; the same client logging in again keeps its sig
                    if (!str(q, "userSig").equals(ses.sig)) ses.kickUpTo = ses.polls;
                    ses.sig = str(q, "userSig");
                    ses.loggedIn = true;
                    notifyAll();
                    return obj("code", "200");
                case "logout":
                    session(id).loggedIn = false;
                    for (Set<String> m : groupMembers.values()) m.remove(id);
                    return obj("code", "200");
                case "group/create": {
                    String g = str(q, "groupId");
                    if (g.isEmpty()) g = "@TGS#" + UUID.randomUUID().toString().substring(0, 8);
                    if (groups.containsKey(g) && !id.equals(str(groups.get(g), "owner")))
                        return obj("code", "10021", "message", "group id used by another user");
                    groups.put(g, obj("type", str(q, "type"), "name", str(q, "name"), "owner", id,
                            "notification", str(groups.get(g), "notification")));
                    groupMembers.computeIfAbsent(g, k -> new LinkedHashSet<>()).add(id);
                    return obj("code", "200", "groupId", g);
                }
                case "group/join": {
                    String g = str(q, "groupId");
                    if (!groups.containsKey(g)) return obj("code", "404", "message", "no such group");
                    groupMembers.get(g).add(id);
                    return obj("code", "200");
                }
                case "group/quit": {
                    Set<String> m = groupMembers.get(str(q, "groupId"));
                    if (m == null) return obj("code", "404", "message", "no such group");
                    m.remove(id);
                    return obj("code", "200");
                }
                case "group/delete": {
                    String g = str(q, "groupId");
                    if (!groups.containsKey(g)) return obj("code", "404", "message", "no such group");
                    deleteGroup(g);
                    return obj("code", "200");
                }
                case "group/notification": {
                    JsonObject g = groups.get(str(q, "groupId"));
                    if (g == null) return obj("code", "404", "message", "no such group");
                    g.addProperty("notification", str(q, "notification"));
                    return obj("code", "200");
                }
                case "group/info": {
                    JsonArray out = new JsonArray();
                    for (JsonElement e : arr(q, "groupIds")) {
                        JsonObject g = groups.get(e.getAsString());
                        if (g != null) out.add(obj("groupId", e.getAsString(), "notification", str(g, "notification")));
                    }
                    return obj("code", "200", "groups", out);
                }
                case "send": {
                    String peer = str(q, "peer");
                    if (muted) return obj("code", "10017", "message", "sender muted");
                    JsonArray elems = arr(q, "elems");
                    long s = ++seq;
                    if ("Group".equals(str(q, "convType"))) {
                        Set<String> m = groupMembers.get(peer);
                        if (m == null) return obj("code", "404", "message", "no such group");
                        for (String to : m) if (!to.equals(id)) deliver(to, "Group", peer, id, elems, s);
                    } else {
                        deliver(peer, "C2C", id, id, elems, s);
                    }
                    return obj("code", "200", "seq", s);
                }
                default:
                    return obj("code", "404", "message", "unknown");
            }
        }
    }

    private Session session(String id) {
        return sessions.computeIfAbsent(id, k -> new Session());
    }

    private void deliver(String to, String convType, String peer, String sender, JsonArray elems, long s) {
        Session ses = session(to);
        ses.queue.add(obj("convType", convType, "peer", peer, "sender", sender, "time", System.currentTimeMillis() / 1000,
                "seq", s, "elems", elems));
        notifyAll();
    }

    private Object poll(String id, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            Session ses = session(id);
            long mine = ++ses.polls;
            ses.waiting++;
            try {
                while (ses.queue.isEmpty() && mine > ses.kickUpTo && System.currentTimeMillis() < end)
                    wait(Math.max(1, end - System.currentTimeMillis()));
            } finally {
                ses.waiting--;
            }
            if (mine <= ses.kickUpTo) return obj("code", "6208", "message", "logged in elsewhere");
            JsonArray out = new JsonArray();
            for (JsonObject m : ses.queue) out.add(m);
            ses.queue.clear();
            return obj("code", "200", "messages", out);
        }
    }

    /** True while the user is logged in to the relay and a poll of theirs is waiting. */
    public synchronized boolean isOnline(String uid) {
        Session ses = sessions.get(uid);
        return ses != null && ses.loggedIn && ses.waiting > 0;
    }

    /** Deletes a group; its members get a DELETE_GROUP system element. */
    public synchronized void deleteGroup(String g) {
        Set<String> m = groupMembers.remove(g);
        if (m == null || g.equals(bigGroup)) {
            if (m != null) groupMembers.put(g, m);
            return;
        }
        groups.remove(g);
        JsonArray elems = new JsonArray();
        elems.add(obj("type", "GroupSystem", "subtype", "DELETE_GROUP", "groupId", g, "userData", ""));
        long s = ++seq;
        for (String to : m) deliver(to, "Group", g, "admin", elems, s);
    }

    /** Removes a user from a group and tells them with a KICK system element. */
    public synchronized void kick(String g, String uid) {
        Set<String> m = groupMembers.get(g);
        if (m == null || !m.remove(uid)) return;
        JsonArray elems = new JsonArray();
        elems.add(obj("type", "GroupSystem", "subtype", "KICK", "groupId", g, "userData", ""));
        deliver(uid, "Group", g, "admin", elems, ++seq);
    }

    /**
     * A system notice for one user, as the app's onSystemInfo reads it: a CUSTOM_INFO group system
     * element of the big group whose user data is the Base64 text of {"type", "msgBody"}.
     */
    public synchronized void system(String uid, String type, JsonObject body) {
        String json = obj("type", type, "msgBody", body.toString()).toString();
        String b64 = Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
        JsonArray elems = new JsonArray();
        elems.add(obj("type", "GroupSystem", "subtype", "CUSTOM_INFO", "groupId", bigGroup,
                "userData", Base64.getEncoder().encodeToString(b64.getBytes(StandardCharsets.UTF_8))));
        deliver(uid, "Group", bigGroup, "admin", elems, ++seq);
    }

    /** A system notice for every member of the system group. */
    public synchronized void systemAll(String type, JsonObject body) {
        for (String uid : new ArrayList<>(groupMembers.get(bigGroup))) system(uid, type, body);
    }

    /** A system notice for every member of a group (a live room's anchor and audience). */
    public synchronized void systemGroup(String g, String type, JsonObject body) {
        Set<String> m = groupMembers.get(g);
        if (m != null) for (String uid : new ArrayList<>(m)) system(uid, type, body);
    }

    /** A room command {userAction, actionParam} from "admin" to a group but the given members, as TCChatRoomMgr.sendCustomCommand sends one. */
    public synchronized void command(String g, int userAction, String param, String... except) {
        Set<String> m = groupMembers.get(g);
        if (m == null) return;
        JsonArray elems = new JsonArray();
        elems.add(obj("type", "Custom", "data", Base64.getEncoder().encodeToString(
                obj("userAction", userAction, "actionParam", param).toString().getBytes(StandardCharsets.UTF_8))));
        long s = ++seq;
        for (String to : m) if (!Arrays.asList(except).contains(to)) deliver(to, "Group", g, "admin", elems, s);
    }

    /** A group notice set from the server's own data (a seed room's notice). */
    public synchronized void notice(String g, String text) {
        if (groups.containsKey(g)) groups.get(g).addProperty("notification", text);
    }
}
