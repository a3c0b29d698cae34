/*
 * Acts in tests as a second IM client over HTTP. join, send, say and notice post JSON to the relay
 * at AppConfig.hostUrl, and nextCommand polls /im/poll for a user and decodes each element into a
 * JSONObject. Received commands are buffered per user in the received map, so a test can wait for
 * one kind while the others stay queued for later calls. That map is static, unsynchronized and
 * shared by every test in the JVM, and join empties a user's buffer. Any HTTP failure ends the
 * test with an AssertionError.
 */
package com.calrovel.live;

import android.util.Base64;

import com.calrovel.live.application.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Predicate;

/**
 * The other side of a room's IM commands in a test: another user's client posting to and polling
 * the IM relay of stubs/server, as the Tencent IM replacement does.
 */
public final class ImPeer {

    private ImPeer() {
    }

    /** The user's client joins an IM group (a live or chat room's group id is the room id), forgetting what it had received. */
    public static void join(String uid, String groupId) {
        // Emptied so that commands left over from an earlier room cannot satisfy waits in the next
        // one.
        received.remove(uid);
        JsonObject body = new JsonObject();
        body.addProperty("identifier", uid);
        body.addProperty("groupId", groupId);
        post("/im/group/join", body);
    }

    /** Sends a command as a custom element from one user to a user (C2C) or a group; the relay's code. */
    public static String send(String from, String convType, String peer, JSONObject command) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        // The custom data is the command's JSON text in UTF-8, Base64-encoded without line breaks;
        // command() reverses this.
        elem.addProperty("data", Base64.encodeToString(command.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return send(from, convType, peer, elem);
    }

    /** Sends a text element (a chat line, or a command as TCChatRoomMgr's text senders send it); the relay's code. */
    public static String say(String from, String convType, String peer, String text) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Text");
        elem.addProperty("text", text);
        return send(from, convType, peer, elem);
    }

    /** The server's notice of the type to a group: a CUSTOM_INFO group system element from "admin", as the relay gives them. */
    public static void notice(String groupId, String type, JSONObject body) throws Exception {
        // msgBody holds the body as a JSON string, not as a nested object, so a reader has to
        // parse it a second time.
        String json = new JSONObject().put("type", type).put("msgBody", body.toString()).toString();
        String b64 = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "GroupSystem");
        elem.addProperty("subtype", "CUSTOM_INFO");
        elem.addProperty("groupId", groupId);
        // Encoded twice: the JSON is Base64-encoded, and that text is Base64-encoded again as
        // userData. command() decodes twice, but only for CUSTOM_INFO.
        elem.addProperty("userData", Base64.encodeToString(b64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        // Sent under the admin identifier; the relay's code is not checked here.
        send("admin", "Group", groupId, elem);
    }

    private static String send(String from, String convType, String peer, JsonObject elem) {
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.addProperty("identifier", from);
        body.addProperty("convType", convType);
        body.addProperty("peer", peer);
        body.add("elems", elems);
        // Throws if the relay's answer has no code field.
        return post("/im/send", body).get("code").getAsString();
    }

    /** Waits up to ten seconds for the next command the user receives, and takes it; null if none comes. */
    public static JSONObject nextCommand(String uid) {
        return nextCommand(uid, command -> true);
    }

    /** Waits up to ten seconds for the next command with the room action (userAction), and takes it; null if none comes. */
    public static JSONObject nextAction(String uid, int userAction) {
        // optInt returns 0 when userAction is missing or not a number, so asking for action 0 also
        // matches commands that have none.
        return nextCommand(uid, command -> command.optInt("userAction") == userAction);
    }

    /** What each user's client has received and no test has taken yet, oldest first. */
    private static final Map<String, List<JSONObject>> received = new HashMap<>();

    /**
     * Waits up to ten seconds for the next wanted command the user receives (or has received and no
     * test has taken), and takes it; null if none comes. Commands are custom or text JSON; a group
     * system element reads as {subtype, data} with its user data decoded.
     */
    public static JSONObject nextCommand(String uid, Predicate<JSONObject> wanted) {
        List<JSONObject> mine = received.computeIfAbsent(uid, k -> new ArrayList<>());
        // The deadline is checked only after each scan of the buffer, so a matching buffered
        // command is still returned at the end. Each extra pass adds one poll plus a
        // Rooms.run(100) call.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            for (JSONObject command : mine) {
                if (wanted.test(command)) {
                    // Returning right after the remove keeps the for-each from going on over the
                    // changed list and throwing ConcurrentModificationException.
                    mine.remove(command);
                    return command;
                }
            }
            if (System.currentTimeMillis() > end) {
                return null;
            }
            JsonObject body = new JsonObject();
            body.addProperty("identifier", uid);
            body.addProperty("timeoutMs", 100);
            JsonArray messages = post("/im/poll", body).getAsJsonArray("messages");
            // the app answers on its main looper, whose clock moves on meanwhile
            Rooms.run(100);
            // A missing messages array counts as empty. Commands that do not match are kept in
            // arrival order for later calls.
            for (JsonElement m : messages == null ? new JsonArray() : messages) {
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
                    JSONObject command = command(e.getAsJsonObject());
                    if (command != null) {
                        mine.add(command);
                    }
                }
            }
        }
    }

    private static JSONObject command(JsonObject elem) {
        try {
            // Any element that throws here is dropped as plain chat: a missing field, bad Base64,
            // or text that is not a JSON object.
            switch (elem.get("type").getAsString()) {
                case "Custom":
                    return new JSONObject(decode(elem.get("data").getAsString()));
                case "Text":
                    return new JSONObject(elem.get("text").getAsString());
                // Every other type, GroupSystem included, is read as a system element and must
                // carry userData and subtype, or it is dropped.
                default:
                    String data = decode(elem.get("userData").getAsString());
                    if ("CUSTOM_INFO".equals(elem.get("subtype").getAsString())) {
                        data = decode(data);
                    }
                    // For example, a notice() element comes back as {subtype: CUSTOM_INFO, data:
                    // "{type…, msgBody…}"}, with data still a string for the test to parse.
                    return new JSONObject().put("subtype", elem.get("subtype").getAsString()).put("data", data);
            }
        } catch (Exception notACommand) {
            return null; // plain chat text
        }
    }

    private static String decode(String base64) {
        // DEFAULT decoding also accepts the NO_WRAP output written by this class.
        return new String(Base64.decode(base64, Base64.DEFAULT), StandardCharsets.UTF_8);
    }

    /** Posts JSON to the relay; its answer. */
    public static JsonObject post(String path, JsonObject body) {
        // Throws if the answer is not a JSON object; an empty reply was already turned into {} by
        // the post below.
        return JsonParser.parseString(post(path, "application/json", body.toString())).getAsJsonObject();
    }

    /** Posts a form to one of the server's test-only hooks (/test/vip); its answer. */
    public static String form(String path, String body) {
        return post(path, "application/x-www-form-urlencoded", body);
    }

    private static String post(String path, String type, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.hostUrl + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", type + "; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                // The \A delimiter makes next() read the whole stream as one token. An empty body
                // has no token, so "{}" is returned.
                return s.hasNext() ? s.next() : "{}";
            }
        } catch (Exception e) {
            // Any I/O failure fails the test, including an HTTP status of 400 or above, because
            // getInputStream throws for those.
            throw new AssertionError(e);
        }
    }
}
