package com.calrovel.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * The server's whole state, in memory. It starts from the seed data file; every request reads and
 * changes it under the one lock (synchronize on the State object).
 */
public class State {

    public static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    public static final int PAGE = 20;

    public final JsonObject seed;
    public final String imBigGroupId;
    public final Map<String, JsonObject> users = new LinkedHashMap<>();
    /** follower uid -> followed uids */
    public final Map<String, Set<String>> follows = new HashMap<>();
    /** uid -> uids on that user's personal blacklist */
    public final Map<String, Set<String>> blacklists = new HashMap<>();
    /** cellphone -> {smsid, code} */
    public final Map<String, JsonObject> smsCodes = new HashMap<>();
    /** live rooms by rid (the host's uid) */
    public final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    /** room audiences: rid -> uids, for live rooms and chat rooms */
    public final Map<String, Set<String>> members = new HashMap<>();
    /** per anchor: room blacklist (kicked), no-words list and managers */
    public final Map<String, Map<String, Long>> roomBlack = new HashMap<>();
    public final Map<String, Map<String, Long>> roomNoWords = new HashMap<>();
    public final Map<String, Map<String, Long>> roomAdmins = new HashMap<>();
    /** voice chat rooms by id (the owner's uid) */
    public final Map<String, JsonObject> chatRooms = new LinkedHashMap<>();
    /** gift records: {from, to, grabid, num, coins, time, rid} */
    public final List<JsonObject> gifts = new ArrayList<>();
    /** paid recharges: {uid, amount (yuan), time} */
    public final List<JsonObject> recharges = new ArrayList<>();
    /** PK state per anchor: {other, start, end, punish, over (its winner told)} */
    public final Map<String, JsonObject> pk = new HashMap<>();
    public final Map<String, String> pkRefuseDay = new HashMap<>();
    public final Map<String, JsonObject> families = new LinkedHashMap<>();
    public final List<JsonObject> withdrawals = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final Map<String, List<String>> searchHistory = new HashMap<>();
    /** uid -> "cate:inx:day" claimed task keys */
    public final Map<String, Set<String>> claimedTasks = new HashMap<>();
    /** uid -> day -> share count */
    public final Map<String, Integer> shares = new HashMap<>();
    /** uid -> {date, num} */
    public final Map<String, JsonObject> signIns = new HashMap<>();
    public final Map<String, Set<String>> noticesRead = new HashMap<>();
    public final Set<String> onceMsgShown = new LinkedHashSet<>();
    /** logs the family data pages read: {uid, start, end} / {from, to, time} / {uid, rid, time} / {sharer, uid, time} */
    public final List<JsonObject> liveLog = new ArrayList<>();
    public final List<JsonObject> followLog = new ArrayList<>();
    public final List<JsonObject> visitLog = new ArrayList<>();
    public final List<JsonObject> shareLog = new ArrayList<>();
    /** system messages addressed to one user */
    public final Map<String, List<JsonObject>> userMsgs = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    public final Map<String, Long> downloads = new HashMap<>();
    private final Random random = new Random();
    private long nextUid;

    public State(String dataPath) throws Exception {
        // "{host}" in the data file stands for this server's own base URL
        String text = new String(Files.readAllBytes(Paths.get(dataPath)), StandardCharsets.UTF_8);
        seed = new JsonParser().parse(text.replace("{host}", Main.baseUrl)).getAsJsonObject();
        imBigGroupId = str(seed.getAsJsonObject("settings"), "imBigGroupId");
        nextUid = 10000;
        // the avatar the service gives each account that has not uploaded one
        uploads.put("avatar.png", Files.readAllBytes(Paths.get(dataPath).resolveSibling("avatar.png")));
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject().deepCopy();
            String uid = str(u, "uid");
            users.put(uid, u);
            nextUid = Math.max(nextUid, Long.parseLong(uid) + 1);
            if (!u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
            for (JsonElement f : arr(u, "follows")) follows(uid).add(f.getAsString());
            u.remove("follows");
        }
        for (JsonElement e : arr(seed, "families")) {
            JsonObject f = e.getAsJsonObject().deepCopy();
            families.put(str(f, "id"), f);
        }
        for (JsonElement e : arr(seed, "liveRooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("createTime", System.currentTimeMillis() / 1000);
            rooms.put(str(r, "rid"), r);
        }
        for (JsonElement e : arr(seed, "chatRooms")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            chatRooms.put(str(r, "id"), r);
        }
    }

    /** Test-only: every kept record back to the seed, so that each test class starts from it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    void reset(String dataPath) throws Exception {
        State fresh = new State(dataPath);
        for (java.lang.reflect.Field f : State.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            Object mine = f.get(this), theirs = f.get(fresh);
            if (mine instanceof Map) {
                ((Map) mine).clear();
                ((Map) mine).putAll((Map) theirs);
            } else if (mine instanceof java.util.Collection) {
                ((java.util.Collection) mine).clear();
                ((java.util.Collection) mine).addAll((java.util.Collection) theirs);
            } else if (f.getType() == long.class) {
                f.setLong(this, f.getLong(fresh));
            }
        }
    }

    // ---- small JSON helpers ----

    public static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return "";
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String k) {
        String s = str(o, k);
        try {
            return s.isEmpty() ? 0 : (long) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean bool(JsonObject o, String k) {
        return "true".equals(str(o, k)) || "1".equals(str(o, k));
    }

    public static JsonArray arr(JsonObject o, String k) {
        return o != null && o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Boolean) o.addProperty((String) kv[i], (Boolean) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : v.toString());
        }
        return o;
    }

    public static JsonArray strings(Iterable<String> list) {
        JsonArray a = new JsonArray();
        for (String s : list) a.add(s);
        return a;
    }

    // ---- envelopes ----

    public static JsonObject ok(Object data) {
        return ok("", data);
    }

    public static JsonObject ok(String message, Object data) {
        JsonObject o = obj("code", "200", "message", message);
        if (data instanceof JsonElement) o.add("data", (JsonElement) data);
        else if (data != null) o.addProperty("data", data.toString());
        else o.add("data", new JsonObject());
        return o;
    }

    public static JsonObject fail(String message) {
        return obj("code", "400", "message", message, "data", new JsonObject());
    }

    /** A failure of an endpoint whose data is a list (CommonListResult). */
    public static JsonObject failList(String message) {
        return obj("code", "400", "message", message, "data", new JsonArray());
    }

    /** A page of the list (cpi counts from 1) with npi = next page or -1. */
    public static JsonObject page(List<JsonObject> all, String cpi) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(cpi));
        } catch (NumberFormatException ignored) {
        }
        JsonArray a = new JsonArray();
        int from = (p - 1) * PAGE;
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) a.add(all.get(i));
        JsonObject o = ok(a);
        o.addProperty("npi", from + PAGE < all.size() ? p + 1 : -1);
        o.addProperty("pageCount", (all.size() + PAGE - 1) / PAGE);
        return o;
    }

    public static JsonObject list(List<JsonObject> all) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all) a.add(o);
        JsonObject r = ok(a);
        r.addProperty("npi", -1);
        return r;
    }

    // ---- time ----

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
    }

    // ---- users ----

    public JsonObject user(String uid) {
        return users.get(uid);
    }

    public JsonObject userByAccount(String account) {
        for (JsonObject u : users.values()) {
            if (!account.isEmpty() && (account.equals(str(u, "account")) || account.equals(str(u, "cellphone"))
                    || account.equals(str(u, "uid")))) return u;
        }
        return null;
    }

    public JsonObject newUser(String account, String password) {
        String uid = String.valueOf(nextUid++);
        JsonObject u = obj("uid", uid, "account", account, "password", password, "cellphone", "",
                "nickname", "user" + uid, "avatar", Main.baseUrl + "/uploads/avatar.png", "sex", "1", "age", "", "sign", "", "level", 1, "exp", 0,
                "coin", 0, "shell", 0, "cash", 0, "vip_level", "0", "vip_expire", 0, "xanchor", "0", "star", "0",
                "family_id", "", "is_agent", false, "authStatus", "3", "realName", "", "cardId", "", "wechat", "",
                "token", UUID.randomUUID().toString().replace("-", ""));
        users.put(uid, u);
        return u;
    }

    /** The IM user sig: new with each login's token, so the relay tells a new login from the same one again. */
    public static String sig(JsonObject u) {
        String t = str(u, "token");
        return "sig-" + str(u, "uid") + "-" + (t.length() > 8 ? t.substring(0, 8) : t);
    }

    public String newToken(JsonObject u) {
        String t = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", t);
        return t;
    }

    public String code6() {
        return String.format("%06d", random.nextInt(1000000));
    }

    public int rand(int n) {
        return random.nextInt(n);
    }

    public Set<String> follows(String uid) {
        return follows.computeIfAbsent(uid, k -> new LinkedHashSet<>());
    }

    public List<String> fans(String uid) {
        List<String> r = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : follows.entrySet()) if (e.getValue().contains(uid)) r.add(e.getKey());
        return r;
    }

    public Set<String> members(String rid) {
        return members.computeIfAbsent(rid, k -> new LinkedHashSet<>());
    }

    public static Map<String, Long> set(Map<String, Map<String, Long>> m, String anchor) {
        return m.computeIfAbsent(anchor, k -> new LinkedHashMap<>());
    }

    public String familyName(JsonObject u) {
        JsonObject f = families.get(str(u, "family_id"));
        return f == null ? "" : str(f, "name");
    }

    /** Level from experience: every level needs 1000 more than the last. */
    public static int levelOf(long exp) {
        int lev = 1;
        while (exp >= 1000L * lev * (lev + 1) / 2) lev++;
        return lev;
    }

    public void addExp(JsonObject u, long exp) {
        long e = num(u, "exp") + exp;
        u.addProperty("exp", e);
        u.addProperty("level", levelOf(e));
    }

    public String vipLevel(JsonObject u) {
        long exp = num(u, "vip_expire");
        return exp > 0 && exp < System.currentTimeMillis() / 1000 ? "0" : str(u, "vip_level");
    }

    /** The short user shape most lists carry. */
    public JsonObject brief(JsonObject u) {
        return obj("uid", str(u, "uid"), "avatar", str(u, "avatar"), "nickname", str(u, "nickname"),
                "level", num(u, "level"), "sex", str(u, "sex"), "sign", str(u, "sign"), "vip_level", vipLevel(u),
                "xanchor", str(u, "xanchor"), "star", str(u, "star"));
    }

    /** The account row the app saves after login or register (LoginModel). */
    public JsonObject loginModel(JsonObject u) {
        JsonObject m = userInfo(u, null);
        m.addProperty("sig", sig(u));
        m.addProperty("token", str(u, "token"));
        m.addProperty("age", str(u, "age"));
        // the app keeps the account's sex as its label (EditInfoFragment shows and compares "男")
        m.addProperty("sex", "1".equals(str(u, "sex")) ? "男" : "女");
        m.addProperty("auth", "4".equals(str(u, "authStatus")));
        m.addProperty("ismanager", bool(u, "ismanager"));
        m.addProperty("exp", num(u, "exp"));
        m.addProperty("nextexp", 1000L * num(u, "level") * (num(u, "level") + 1) / 2);
        return m;
    }

    /** UserInfoModel: own profile (settingCenter) or another's home page when me is given. */
    public JsonObject userInfo(JsonObject u, String me) {
        String uid = str(u, "uid");
        String as = str(u, "authStatus");
        JsonObject m = brief(u);
        m.addProperty("coin", num(u, "coin"));
        m.addProperty("shell", num(u, "shell"));
        m.addProperty("concern", follows(uid).size());
        m.addProperty("fans", fans(uid).size());
        m.addProperty("familyname", familyName(u));
        m.addProperty("is_agent", bool(u, "is_agent"));
        m.addProperty("authName", "4".equals(as) ? "已认证" : "未认证");
        m.addProperty("authStatus", as);
        m.addProperty("cellphone", str(u, "cellphone"));
        m.addProperty("myconcern", me != null && follows(me).contains(uid));
        m.addProperty("realName", "4".equals(as));
        m.add("invester", new JsonArray());
        return m;
    }

    public boolean isLive(String rid) {
        return rooms.containsKey(rid) && bool(rooms.get(rid), "live");
    }

    /** accumulated gift points received by an anchor */
    public long points(String uid) {
        long s = 0;
        for (JsonObject g : gifts) if (uid.equals(str(g, "to"))) s += num(g, "coins");
        return s;
    }

    /** LiveModel of a room as the lists read it. */
    public JsonObject liveModel(JsonObject r, String me) {
        String rid = str(r, "rid");
        JsonObject h = user(rid);
        JsonObject lbs = r.has("lbs") ? r.getAsJsonObject("lbs") : obj("longitude", "", "latitude", "", "address", "");
        JsonObject m = obj("rid", rid, "isFollow", me != null && follows(me).contains(rid), "type", "1",
                "pk_uid", str(pk.get(rid), "other"), "pk_uid_avatar", "", "tag", str(r, "tag"),
                "star", str(h, "star"), "room_password", str(r, "room_password").isEmpty() ? "0" : "1",
                "family", familyName(h).isEmpty() ? "暂无家族" : familyName(h), "pre", "0", "distance", str(r, "distance"), "isShow", true,
                "createTime", str(r, "createTime"), "title", str(r, "title"), "cover", str(r, "cover"),
                "lbs", lbs, "host", obj("star", str(h, "star"), "uid", rid, "avatar", str(h, "avatar"),
                        "username", str(h, "nickname")),
                "admireCount", num(r, "admireCount"), "chatRoomId", str(r, "chatRoomId"),
                "avRoomId", str(r, "avRoomId"), "timeSpan", System.currentTimeMillis() / 1000 - num(r, "createTime"),
                "watchCount", members(rid).size() + num(r, "watchCount"), "xanchor", str(h, "xanchor"),
                "level", num(h, "level"), "vip_level", vipLevel(h), "accumulatePoints", String.valueOf(points(rid)), "npi", "",
                "steamurl", strings(java.util.Arrays.asList("rtmp://127.0.0.1/live/" + rid, "http://127.0.0.1/live/" + rid + ".flv")));
        JsonArray avatars = new JsonArray();
        for (String m2 : members(rid)) if (user(m2) != null && avatars.size() < 3) avatars.add(str(user(m2), "avatar"));
        m.add("avatar_arr", avatars);
        return m;
    }
}
