package com.calrovel.live.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.util.Base64;

import com.calrovel.live.Rooms;
import com.calrovel.live.application.AppConfig;
import com.calrovel.live.fragment.Screens;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** N3: a server notice for one user in a room's chat group pops up for that user alone. */
@RunWith(RobolectricTestRunner.class)
public class RoomNoticePopupTest {

    /** The server's notice to a room's group: a CUSTOM_INFO group system element, as the IM relay gives them. */
    private static void notice(String room, String type, JSONObject body) throws Exception {
        String json = new JSONObject().put("type", type).put("msgBody", body.toString()).toString();
        String b64 = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        JsonObject elem = new JsonObject();
        elem.addProperty("type", "GroupSystem");
        elem.addProperty("subtype", "CUSTOM_INFO");
        elem.addProperty("groupId", room);
        elem.addProperty("userData", Base64.encodeToString(b64.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        JsonArray elems = new JsonArray();
        elems.add(elem);
        JsonObject send = new JsonObject();
        send.addProperty("identifier", "admin");
        send.addProperty("convType", "Group");
        send.addProperty("peer", room);
        send.add("elems", elems);
        HttpURLConnection c = (HttpURLConnection) new URL(AppConfig.hostUrl + "/im/send").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(send.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            in.read();
        }
    }

    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && Screens.texts(dialog.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void aMessageToOneViewerPopsUpForThatViewerOnly() throws Exception {
        NewRoomActivity room = Rooms.open("klmn_social", "10002");
        Rooms.waitShows(room, "主播小红");
        notice("10002", "normal_sendMsgtoUser", new JSONObject().put("uid", "20501").put("contents", "给别人的消息"));
        notice("10002", "normal_sendMsgtoUser", new JSONObject().put("uid", "20502").put("contents", "请文明发言"));
        Rooms.until(() -> dialogShows("请文明发言"));
        assertEquals(false, Screens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("给别人的消息"));
    }
}
