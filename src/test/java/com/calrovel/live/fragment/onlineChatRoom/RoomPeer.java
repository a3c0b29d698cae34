package com.calrovel.live.fragment.onlineChatRoom;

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
import java.util.Scanner;

/**
 * Another user of a voice chat room in a test: joins the room's IM group on the relay of
 * stubs/server, reads the commands sent to it and sends commands as TCChatRoomMgr.sendCustomCommand does.
 */
final class RoomPeer {

    private final String uid;
    private final String room;

    RoomPeer(String uid, String room) {
        this.uid = uid;
        this.room = room;
        JsonObject body = new JsonObject();
        body.addProperty("identifier", uid);
        body.addProperty("groupId", room);
        post("/im/group/join", body);
    }

    /** Sends {userAction, actionParam} to the room's group. */
    void command(int userAction, String actionParam) throws Exception {
        JSONObject cmd = new JSONObject();
        cmd.put("userAction", userAction);
        cmd.put("actionParam", actionParam);
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        elem.addProperty("data", Base64.encodeToString(cmd.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.addProperty("identifier", uid);
        body.addProperty("convType", "Group");
        body.addProperty("peer", room);
        body.add("elems", elems);
        post("/im/send", body);
    }

    /** The next command of the given action this user receives, or null after ten seconds. */
    JSONObject next(int userAction) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JsonObject body = new JsonObject();
            body.addProperty("identifier", uid);
            body.addProperty("timeoutMs", 100);
            JsonArray messages = post("/im/poll", body).getAsJsonArray("messages");
            // the app under test goes on meanwhile
            com.calrovel.live.Waits.idleFor(20);
            if (messages == null) {
                continue;
            }
            for (JsonElement m : messages) {
                for (JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
                    JsonObject elem = e.getAsJsonObject();
                    if (!"Custom".equals(elem.get("type").getAsString())) {
                        continue;
                    }
                    JSONObject cmd = new JSONObject(new String(Base64.decode(elem.get("data").getAsString(),
                            Base64.DEFAULT), StandardCharsets.UTF_8));
                    if (cmd.optInt("userAction") == userAction) {
                        return cmd;
                    }
                }
            }
        }
        return null;
    }

    private static JsonObject post(String path, JsonObject body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.hostUrl + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
