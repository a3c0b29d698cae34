// Stand-in for ShareSDK (share and sign-in service): the signed-in account; its ids are "<wx|qq|wb>-openid-" (and for WeChat "wx-unionid-") + an id made once per install.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

/**
 * No platform account exists here, so the account is this install's: a random id kept in the
 * app's preferences, the same on every sign-in. Empty until authorize().
 */
public class PlatformDb {
    private final String platformName;
    private final String prefix;
    private final JSONObject data = new JSONObject();

    PlatformDb(String platformName, String prefix) {
        this.platformName = platformName;
        this.prefix = prefix;
    }

    void signIn() {
        String device = deviceId();
        try {
            data.put("userID", prefix + "-openid-" + device);
            data.put("openid", prefix + "-openid-" + device);
            if ("wx".equals(prefix)) {
                data.put("unionid", prefix + "-unionid-" + device);
            }
            data.put("nickname", platformName + "-" + device.substring(0, 6));
            // Icon and gender always stay empty, whereas ShareSDK fills them from the user's
            // profile on the platform.
            data.put("icon", "");
            data.put("gender", "");
            data.put("token", prefix + "-token-" + device);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserId() {
        return data.optString("userID");
    }

    public String get(String key) {
        return data.optString(key);
    }

    public String getUserName() {
        return data.optString("nickname");
    }

    public String getUserIcon() {
        return data.optString("icon");
    }

    /** "m", "f", or "" when the platform does not tell, as here. */
    public String getUserGender() {
        return data.optString("gender");
    }

    public String getToken() {
        return data.optString("token");
    }

    /** The account data as a JSON object text. */
    public String exportData() {
        return data.toString();
    }

    HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, data.opt(key));
        }
        return map;
    }

    private static synchronized String deviceId() {
        SharedPreferences prefs = appContext().getSharedPreferences("sharesdk_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("device", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device", id).apply();
        }
        return id;
    }

    /** The SDK finds the application itself, as here. */
    private static Context appContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
