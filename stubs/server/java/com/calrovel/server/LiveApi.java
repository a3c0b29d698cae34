package com.calrovel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.calrovel.server.State.*;

/** Home lists, live rooms and room management. */
public class LiveApi {

    public static void register(Router rt, State s) {
        // ---- home lists ----
        rt.on("liveListUrl", r -> {
            String me = r.me();
            String posi = r.get("posi");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : liveRooms(s)) {
                String rid = str(room, "rid");
                JsonObject h = s.user(rid);
                if ("0".equals(r.get("iscryptshow")) && !str(room, "room_password").isEmpty()) continue;
                if (s.blacklists.getOrDefault(me, java.util.Collections.emptySet()).contains(rid)) continue;
                boolean followed = s.follows(me).contains(rid);
                if ("gz".equals(posi) && !followed) continue;
                if ("gxx".equals(posi) && (followed || rid.equals(me))) continue;
                if ("cy".equals(posi) && "0".equals(str(h, "star"))) continue;
                l.add(s.liveModel(room, me));
            }
            if ("xx".equals(posi)) l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "createTime")).reversed());
            else l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "watchCount") * 1000 + num(m, "accumulatePoints")).reversed());
            return limitPage(l, r.get("cpi"), r.get("limit"));
        });
        rt.on("bannerUrl", r -> banners(s, "home"));
        rt.on("roomLunboUrl", r -> banners(s, "room"));
        rt.on("rankOrNearbyUrl", r -> {
            JsonArray near = new JsonArray(), rank = new JsonArray();
            for (JsonObject room : liveRooms(s)) if (near.size() < 3) near.add(str(s.user(str(room, "rid")), "avatar"));
            for (JsonObject m : threeHourRank(s)) if (rank.size() < 3) rank.add(str(m.getAsJsonObject("host"), "avatar"));
            // the home card has three places in each row: the ones nobody fills stay empty
            while (near.size() < 3) near.add("");
            while (rank.size() < 3) rank.add("");
            return ok(obj("fj_anchor", near, "sb_anchor", rank));
        });
        rt.on("threeRankAndNearListUrl", r -> {
            if (!"1".equals(r.get("type"))) return list(threeHourRank(s));
            double lat = dbl(r.get("latitude"), 39.90), lng = dbl(r.get("longitude"), 116.39);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : liveRooms(s)) {
                JsonObject m = s.liveModel(room, r.me());
                JsonObject lbs = m.getAsJsonObject("lbs");
                double dx = (dbl(str(lbs, "longitude"), lng) - lng) * 85, dy = (dbl(str(lbs, "latitude"), lat) - lat) * 111;
                double km = Math.sqrt(dx * dx + dy * dy);
                m.addProperty("distance", String.format("%.1fkm", km));
                m.addProperty("km", km);
                l.add(m);
            }
            l.sort(Comparator.comparingDouble(m -> m.get("km").getAsDouble()));
            return list(l);
        });
        rt.on("POTENTIAL_STOCKS_URL", r -> {
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(obj("isPotential", potential(u)));
        });
        rt.on("activeColumnUrl", r -> page(AccountApi.objects(arr(s.seed, "activities")), r.get("cpi")));
        rt.on("roomBlacklistUrl", r -> entryCheck(s, r.get("uid"), r.get("dellUid")));
        rt.on("ENTER_OR_EXIT_ROOM", r -> {
            String auid = r.get("auid");
            if (s.user(auid) == null) return fail("用户不存在");
            if (!s.isLive(auid)) return ok(obj("avroom_id", 0, "liveData", obj("title", "", "admireCount", 0, "cover", "",
                    "watchCount", 0, "createTime", "", "level", 0, "room_password", "", "family", "",
                    "accumulatePoints", "", "steamurl", new JsonArray(), "pre", "")));
            JsonObject m = s.liveModel(s.rooms.get(auid), r.me());
            return ok(obj("avroom_id", Long.parseLong(auid), "liveData", m));
        });

        // ---- live rooms ----
        rt.on("avRoomUrl", r -> s.user(r.me()) == null ? fail("用户不存在") : ok(obj("avRoomId", r.me())));
        rt.on("myPushUrl", r -> ok(obj("pushUrl", "rtmp://127.0.0.1/live/" + r.me())));
        rt.on("startLiveUrl", r -> {
            String me = r.me();
            JsonObject u = s.user(me);
            if (u == null) return startFail("用户不存在");
            if (!"4".equals(str(u, "authStatus"))) return startFail("请先完成实名认证");
            long ban = num(u, "banLivingUntil");
            if (bool(u, "banned") || ban > System.currentTimeMillis() / 1000)
                return startFail("您已被禁播，解封时间：" + time(ban * 1000));
            JsonObject room = s.rooms.get(me);
            if (room == null) s.rooms.put(me, room = obj("rid", me));
            room.addProperty("live", true);
            room.addProperty("createTime", System.currentTimeMillis() / 1000);
            room.addProperty("title", r.get("title"));
            room.addProperty("cover", r.get("cover").isEmpty() ? r.get("avatar") : r.get("cover"));
            room.addProperty("chatRoomId", r.get("chatRoomId").isEmpty() ? me : r.get("chatRoomId"));
            room.addProperty("avRoomId", r.get("avRoomId").isEmpty() ? me : r.get("avRoomId"));
            room.add("lbs", obj("longitude", r.get("longitude"), "latitude", r.get("latitude"), "address", r.get("address")));
            // room_password carries the password flag the app sends; a non-empty, non-"0" value locks the room
            String pw = r.get("room_password");
            room.addProperty("room_password", pw.isEmpty() || "0".equals(pw) ? "" : pw);
            room.addProperty("pillow_talk", r.get("pillow_talk"));
            room.addProperty("admireCount", 0);
            room.addProperty("watchCount", 0);
            u.addProperty("xanchor", "1");
            JsonObject data = obj("rid", Long.parseLong(me), "pushres", "rtmp://127.0.0.1/live/" + me,
                    "vip_level", s.vipLevel(u), "xanchor", "1", "countGainCoins", s.points(me),
                    "steamurl", strings(java.util.Collections.singletonList("rtmp://127.0.0.1/live/" + me)),
                    "expireDoubleLevel", 0, "star", str(u, "star"));
            JsonObject o = obj("code", "200", "message", "", "errorCode", "0", "errorInfo", "");
            o.add("data", data);
            return o;
        });
        rt.on("enterRoomUrl", r -> {
            String rid = r.get("rid"), me = r.me();
            if (!open(s, rid)) return fail("房间已关闭");
            JsonObject u = s.user(me);
            if (u == null) return fail("用户不存在");
            if (set(s.roomBlack, rid).containsKey(me)) return fail("您已被该房间列入黑名单");
            join(s, rid, me);
            if (r.p.containsKey("cpi")) return members(s, rid, r.get("cpi"));
            return ok(enten(s, rid, me));
        });
        rt.on("roomInfoUrl", r -> {
            String rid = r.get("rid");
            if (!open(s, rid)) return fail("房间已关闭");
            return ok(enten(s, rid, r.me()));
        });
        rt.on("roomMemberUrl", r -> members(s, r.get("rid"), r.get("cpi")));
        rt.on("outRoomUrl", r -> {
            ChatApi.leave(s, r.get("rid"), r.me());
            return ok(null);
        });
        rt.on("endLiveUrl", r -> {
            String me = r.me();
            JsonObject room = s.rooms.get(me);
            if (room == null) return fail("未在直播");
            long now = System.currentTimeMillis() / 1000;
            long span = bool(room, "live") ? now - num(room, "createTime") : 0;
            JsonObject record = s.liveModel(room, me);
            endLive(s, me);
            JsonObject u = s.user(me);
            String day = today();
            if (!day.equals(str(u, "liveDay"))) {
                u.addProperty("liveDay", day);
                u.addProperty("liveToday", 0);
            }
            u.addProperty("liveToday", num(u, "liveToday") + span);
            long gain = 0;
            for (JsonObject g : s.gifts)
                if (me.equals(str(g, "to")) && time(num(g, "time") * 1000).startsWith(day)) gain += num(g, "coins");
            return ok(obj("record", record, "todayGain", String.valueOf(gain), "todayTimeSpan", num(u, "liveToday"),
                    "thisTimeSpan", span));
        });
        rt.on("liveStatusUrl", r -> {
            String rid = r.get("auid").isEmpty() ? r.get("ruid") : r.get("auid");
            return s.isLive(rid) ? ok("直播中", obj("live", true)) : obj("code", "201", "message", "主播已下播");
        });
        rt.on("roomNoticeUrl", r -> {
            // the free heart: a like for the anchor's room and a few coins, once per free_gift_frequency
            JsonObject room = s.rooms.get(r.get("auid")), u = s.user(r.me());
            if (room == null || !bool(room, "live") || u == null) return fail("主播已下播");
            long now = System.currentTimeMillis() / 1000;
            if (now - num(u, "heartAt") < 300) return fail("爱心还在冷却中，请稍后再点");
            u.addProperty("heartAt", now);
            long win = 1 + s.rand(10);
            u.addProperty("coin", num(u, "coin") + win);
            room.addProperty("admireCount", num(room, "admireCount") + 1);
            return ok(obj("notice", str(room, "pillow_talk"), "admireCount", num(room, "admireCount"),
                    "free_gift_frequency", 300, "win_coin", String.valueOf(win), "remainCoins", String.valueOf(num(u, "coin"))));
        });
        rt.on("medalsUrl", r -> {
            JsonObject u = s.user(r.me());
            JsonObject m = s.seed.getAsJsonObject("medals");
            boolean vip = u != null && !"0".equals(s.vipLevel(u));
            JsonObject none = obj("img", "", "sub_img", "", "chat_img", "", "svga", "", "numColor", "", "nameColor", "");
            JsonObject effect = vip ? m.getAsJsonObject("entry_effect") : none;
            // an entry effect from the knapsack that the user has put in use
            if (u != null && u.has("knapsack"))
                for (com.google.gson.JsonElement e : arr(u.getAsJsonObject("knapsack"), "entry_effect"))
                    if ("1".equals(str(e.getAsJsonObject(), "is_used"))) effect = e.getAsJsonObject();
            return ok(obj("medal", vip ? m.get("medal") : none, "entry_effect", effect));
        });
        rt.on("checkPwdRoomUrl", r -> {
            JsonObject room = s.rooms.get(r.get("rid"));
            if (room == null || !bool(room, "live")) return fail("主播已下播");
            return str(room, "room_password").equals(r.get("password")) ? ok("密码正确", null) : fail("密码错误");
        });
        rt.on("destroyGroupUrl", r -> {
            JsonObject room = s.rooms.get(r.me());
            Main.im.deleteGroup(room == null ? r.me() : str(room, "chatRoomId"));
            return ok(null);
        });
        rt.on("allPriceUrl", r -> ok(prices(s, s.user(r.me()))));
        rt.on("myCoinRemainUrl", r -> {
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(obj("coin_ramin", num(u, "coin")));
        });
        rt.on("usePropUrl", r -> {
            JsonObject u = s.user(r.me());
            JsonObject prop = null;
            String key = "";
            for (Map.Entry<String, com.google.gson.JsonElement> e : s.seed.getAsJsonObject("props").entrySet()) {
                JsonObject p = e.getValue().getAsJsonObject();
                if (e.getKey().equals(r.get("field")) || str(p, "id").equals(r.get("field"))) {
                    prop = p;
                    key = e.getKey();
                }
            }
            if (u == null || prop == null) return fail("道具不存在");
            long price = num(prop, "price");
            if (num(u, "coin") < price) return fail("金币不足，请充值");
            u.addProperty("coin", num(u, "coin") - price);
            // a world broadcast and a portal (to the room auid) reach every client of the system group
            JsonObject room = s.rooms.get(r.get("auid"));
            if ("broadcast".equals(key)) Main.im.systemAll("normal_broadcast", obj("uid", r.me(), "nickname", str(u, "nickname"),
                    "avatar", str(u, "avatar"), "level", String.valueOf(num(u, "level")), "agent_id", r.get("auid"), "contents", r.get("contents")));
            if ("transfer".equals(key) && room != null) Main.im.systemAll("normal_transfer", obj("nickname", str(u, "nickname"),
                    "level", num(u, "level"), "avatar", str(u, "avatar"),
                    "contents", obj("living", s.liveModel(room, null).toString(), "show_msg", r.get("contents"))));
            return ok(prices(s, u));
        });

        // ---- room management ----
        rt.on("ROOM_MANAGE,groupManageUrl", r -> {
            String anchor = r.get("uid");
            String type = r.get("type"), target = r.get("dellUid");
            boolean black = "blacklist".equals(r.get("command"));
            Map<String, Long> set = set(black ? s.roomBlack : s.roomNoWords, anchor);
            if ("search".equals(type)) return entryCheck(s, anchor, target);
            if ("get".equals(type)) return page(managers(s, set), r.get("cpi"));
            String actor = r.hUid.isEmpty() ? r.get("adminUid") : r.hUid;
            if (!canManage(s, anchor, actor)) return fail("您没有管理权限");
            if (s.user(target) == null) return fail("用户不存在");
            if (target.equals(anchor)) return fail("不能操作主播");
            if ("del".equals(type)) set.remove(target);
            else {
                set.put(target, System.currentTimeMillis() / 1000);
                s.user(target).remove("muteUntil_" + anchor);
                if (black) kick(s, anchor, target);
            }
            return ok("操作成功", null);
        });
        rt.on("NO_SPEAKING", r -> {
            String me = r.get("delluid"), target = r.get("uid"), room = r.get("crid");
            JsonObject u = s.user(target);
            if (u == null) return fail("用户不存在");
            long span = num(obj("t", r.get("timespan")), "t");
            long until = span > 0 ? System.currentTimeMillis() / 1000 + span : 0;
            if ("globalset".equals(r.get("type"))) {
                if (!bool(s.user(me), "ismanager")) return fail("您没有管理权限");
                u.addProperty("muteUntil", until);
                return ok(span > 0 ? "禁言成功" : "已解除禁言", null);
            }
            if (!canManage(s, room, me)) return fail("您没有管理权限");
            if (span > 0) {
                set(s.roomNoWords, room).put(target, System.currentTimeMillis() / 1000);
                u.addProperty("muteUntil_" + room, until);
            } else {
                set(s.roomNoWords, room).remove(target);
            }
            return ok(span > 0 ? "禁言成功" : "已解除禁言", null);
        });
        rt.on("BAN_ACCOUNT", r -> {
            JsonObject u = s.user(r.get("uid"));
            if (!bool(s.user(r.get("delluid")), "ismanager")) return fail("您没有管理权限");
            if (u == null) return fail("用户不存在");
            u.addProperty("banned", true);
            u.addProperty("token", "");
            endLive(s, r.get("uid"));
            Main.im.system(r.get("uid"), "normal_forceOffline",
                    obj("uid", r.get("uid"), "type", "0", "contents", "您的账号因违规已被封禁", "endTime", 0));
            return ok("封号成功!", null);
        });
        rt.on("BAN_LIVING", r -> {
            JsonObject u = s.user(r.get("uid"));
            if (!bool(s.user(r.get("adminUid")), "ismanager")) return fail("您没有管理权限");
            if (u == null) return fail("用户不存在");
            long end = System.currentTimeMillis() / 1000 + Math.max(0, num(obj("t", r.get("endTS")), "t"));
            u.addProperty("banLivingUntil", end);
            endLive(s, r.get("uid"));
            Main.im.system(r.get("uid"), "normal_forceOffline",
                    obj("uid", r.get("uid"), "type", "1", "contents", "您已被禁播", "endTime", end));
            return ok("禁播成功", null);
        });
        rt.on("groupAdminUrl", r -> {
            String anchor = r.me(), target = r.get("adminUid"), type = r.get("type");
            Map<String, Long> admins = set(s.roomAdmins, anchor);
            if ("get".equals(type)) return page(managers(s, admins), r.get("cpi"));
            if ("search".equals(type)) {
                List<JsonObject> l = new ArrayList<>();
                if (s.user(target) != null) l.add(manager(s, target, admins.getOrDefault(target, 0L)));
                return list(l);
            }
            if (s.user(target) == null) return fail("用户不存在");
            if (target.equals(anchor)) return fail("不能设置自己为管理员");
            if ("del".equals(type)) admins.remove(target);
            else {
                if (admins.size() >= 10) return fail("管理员已满");
                admins.put(target, System.currentTimeMillis() / 1000);
            }
            return ok("操作成功", null);
        });
        rt.on("myManagerGroupUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Map<String, Long>> e : s.roomAdmins.entrySet())
                if (e.getValue().containsKey(r.me()) && s.user(e.getKey()) != null)
                    l.add(manager(s, e.getKey(), e.getValue().get(r.me())));
            return page(l, r.get("cpi"));
        });
    }

    /** A live room on air or an open voice chat room. */
    static boolean open(State s, String rid) {
        return s.isLive(rid) || s.chatRooms.containsKey(rid) && bool(s.chatRooms.get(rid), "open");
    }

    static List<JsonObject> liveRooms(State s) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject room : s.rooms.values()) if (bool(room, "live")) l.add(room);
        return l;
    }

    static JsonObject limitPage(List<JsonObject> l, String cpi, String limit) {
        int n = (int) Math.max(1, num(obj("n", limit), "n"));
        int p = (int) Math.max(1, num(obj("p", cpi), "p"));
        List<JsonObject> part = new ArrayList<>();
        for (int i = (p - 1) * n; i < Math.min(l.size(), p * n); i++) part.add(l.get(i));
        JsonObject o = list(part);
        o.addProperty("npi", p * n < l.size() ? p + 1 : -1);
        return o;
    }

    /** Live rooms by the gift points their anchors got in the last three hours. */
    static List<JsonObject> threeHourRank(State s) {
        long since = System.currentTimeMillis() / 1000 - 3 * 3600;
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject room : liveRooms(s)) {
            long pts = 0;
            for (JsonObject g : s.gifts)
                if (str(room, "rid").equals(str(g, "to")) && num(g, "time") >= since) pts += num(g, "coins");
            JsonObject m = s.liveModel(room, null);
            m.addProperty("numval", pts);
            l.add(m);
        }
        l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "numval")).reversed());
        return l;
    }

    static JsonObject banners(State s, String posi) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject b : AccountApi.objects(arr(s.seed, "banners")))
            if (posi.equals(str(b, "posi"))) l.add(b);
        return list(l);
    }

    static boolean potential(JsonObject u) {
        return num(u, "coin") < 100 && "0".equals(str(u, "vip_level"));
    }

    static double dbl(String v, double def) {
        try {
            double d = Double.parseDouble(v);
            return d == 0 ? def : d;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** UsepropConfigModel: the price of each prop and the caller's coins. */
    static JsonObject prices(State s, JsonObject u) {
        JsonObject props = s.seed.getAsJsonObject("props");
        JsonObject d = new JsonObject();
        for (String k : props.keySet()) d.addProperty(k, str(props.getAsJsonObject(k), "price"));
        d.addProperty("remainCoins", String.valueOf(num(u, "coin")));
        return d;
    }

    static JsonObject startFail(String msg) {
        return obj("code", "400", "message", msg, "errorCode", "1", "errorInfo", msg, "data", new JsonObject());
    }

    /** Room entry check: countNum > 0 when the viewer is on the anchor's room blacklist. */
    static JsonObject entryCheck(State s, String anchor, String viewer) {
        JsonObject u = s.user(viewer);
        if (u != null && bool(u, "banned")) return failList("该账号已被封禁");
        List<JsonObject> l = new ArrayList<>();
        Map<String, Long> black = set(s.roomBlack, anchor);
        if (black.containsKey(viewer)) l.add(manager(s, viewer, black.get(viewer)));
        JsonObject o = list(l);
        o.addProperty("countNum", l.size());
        return o;
    }

    static boolean canManage(State s, String anchor, String actor) {
        return anchor.equals(actor) || set(s.roomAdmins, anchor).containsKey(actor) || bool(s.user(actor), "ismanager");
    }

    static boolean muted(State s, String rid, String uid) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject u = s.user(uid);
        if (u != null && num(u, "muteUntil") > now) return true;
        // a room mute lasts until "muteUntil_<rid>" (absent: until lifted)
        return set(s.roomNoWords, rid).containsKey(uid) && (u == null || !u.has("muteUntil_" + rid)
                || num(u, "muteUntil_" + rid) > now);
    }

    static JsonObject manager(State s, String uid, long since) {
        JsonObject u = s.user(uid);
        JsonObject m = s.brief(u);
        m.addProperty("join_time", String.valueOf(since)); // seconds: ManagerAdapter formats the number
        return m;
    }

    static List<JsonObject> managers(State s, Map<String, Long> set) {
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : set.entrySet())
            if (s.user(e.getKey()) != null) l.add(manager(s, e.getKey(), e.getValue()));
        return l;
    }

    /** Kicked from a room: out of its audience, off its IM group and told so. */
    static void kick(State s, String anchor, String target) {
        s.members(anchor).remove(target);
        JsonObject room = s.rooms.get(anchor);
        String group = room == null ? anchor : str(room, "chatRoomId");
        Main.im.kick(group, target);
        Main.im.system(target, "normal_forceOffline", obj("uid", target, "type", "2", "contents", "您已被踢出房间", "endTime", 0));
        Main.socket.refresh(anchor);
    }

    /** Joins a room's audience (a visit; watch time starts). */
    static void join(State s, String rid, String uid) {
        JsonObject u = s.user(uid);
        if (u != null && s.members(rid).add(uid)) {
            s.visitLog.add(obj("uid", uid, "rid", rid, "time", System.currentTimeMillis() / 1000));
            ChatApi.watched(s, u);
            if (num(u, "watchSince") == 0) u.addProperty("watchSince", System.currentTimeMillis() / 1000);
        }
        Main.socket.refresh(rid);
    }

    /** Closes an anchor's live room: audience cleared, IM group deleted, PK ended. */
    static void endLive(State s, String rid) {
        JsonObject room = s.rooms.get(rid);
        if (room == null || !bool(room, "live")) return;
        room.addProperty("live", false);
        s.liveLog.add(obj("uid", rid, "start", num(room, "createTime"), "end", System.currentTimeMillis() / 1000));
        s.members(rid).clear();
        s.pk.remove(rid);
        Main.im.deleteGroup(str(room, "chatRoomId"));
        Main.socket.refresh(rid);
    }

    /** EntenModel: what a viewer needs on entering a room. */
    static JsonObject enten(State s, String rid, String me) {
        JsonObject u = s.user(me), h = s.user(rid);
        JsonObject room = s.rooms.containsKey(rid) ? s.rooms.get(rid) : s.chatRooms.get(rid);
        JsonObject p = s.pk.get(rid);
        long left = p == null ? 0 : Math.max(0, num(p, "end") - System.currentTimeMillis() / 1000);
        return obj("giftValue", s.points(rid), "free_gift_frequency", 300, "followed", s.follows(me).contains(rid),
                "vip_level", s.vipLevel(u), "ismanager", set(s.roomAdmins, rid).containsKey(me),
                "my_agent", !str(u, "family_id").isEmpty() && str(u, "family_id").equals(str(h, "family_id")),
                "accumulate_points", String.valueOf(s.points(rid)), "isNoWords", muted(s, rid, me),
                "isNewAgent", false, "star", str(h, "star"), "isMorePotential", potential(u) ? "1" : "0",
                "isGoodNumber", "0", "isPotential", potential(u), "pillow_talk", str(room, "pillow_talk"),
                "isOnPKing", p != null && left > 0, "pk_ptime", left);
    }

    /** MamberModel rows of a room's audience, plus count / realCount / frequence. */
    static JsonObject members(State s, String rid, String cpi) {
        List<JsonObject> l = new ArrayList<>();
        for (String uid : s.members(rid)) {
            JsonObject u = s.user(uid);
            if (u == null) continue;
            JsonObject m = s.brief(u);
            m.addProperty("medal_use", "");
            m.addProperty("my_agent", false);
            m.addProperty("onTop", 0);
            m.addProperty("ismanager", set(s.roomAdmins, rid).containsKey(uid));
            m.addProperty("isNewAgent", false);
            m.addProperty("isGoodNumber", "0");
            m.addProperty("give", 0);
            l.add(m);
        }
        // the biggest givers in this room come first
        Map<String, Long> give = new java.util.HashMap<>();
        for (JsonObject g : s.gifts) if (rid.equals(str(g, "rid"))) give.merge(str(g, "from"), num(g, "coins"), Long::sum);
        for (JsonObject m : l) m.addProperty("give", give.getOrDefault(str(m, "uid"), 0L));
        l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "give")).reversed());
        JsonObject o = page(l, cpi);
        o.addProperty("count", l.size());
        o.addProperty("realCount", l.size());
        o.addProperty("frequence", 20);
        return o;
    }
}
