package com.calrovel.live.activity;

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
 * The other side of a room's IM commands in a test: another user's client posting to and polling
 * the IM relay of stubs/server, as the Tencent IM replacement does.
 */
final class ImPeer {

    private ImPeer() {
    }

    /** Sends a custom-element command from one user to a user (C2C) or a group. */
    static void send(String from, String convType, String peer, JSONObject command) {
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "Custom");
        elem.addProperty("data", Base64.encodeToString(command.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject body = new JsonObject();
        body.addProperty("identifier", from);
        body.addProperty("convType", convType);
        body.addProperty("peer", peer);
        body.add("elems", elems);
        post("/im/send", body);
    }

    /** Waits up to a few seconds for the next command the user receives, or returns null. */
    static JSONObject nextCommand(String uid) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            JsonObject body = new JsonObject();
            body.addProperty("identifier", uid);
            body.addProperty("timeoutMs", 100);
            JsonObject answer = post("/im/poll", body);
            com.calrovel.live.Waits.idleFor(100); // the app answers on its main looper
            JsonArray messages = answer.getAsJsonArray("messages");
            if (messages != null) {
                for (JsonElement m : messages) {
                    for (JsonElement e : m.getAsJsonObject().getAsJsonArray("elems")) {
                        JsonObject elem = e.getAsJsonObject();
                        if ("Custom".equals(elem.get("type").getAsString())) {
                            try {
                                return new JSONObject(new String(Base64.decode(elem.get("data").getAsString(),
                                        Base64.DEFAULT), StandardCharsets.UTF_8));
                            } catch (Exception ignored) {
                                // not a command
                            }
                        }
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
