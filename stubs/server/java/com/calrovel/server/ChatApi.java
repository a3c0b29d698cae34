package com.calrovel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.calrovel.server.State.*;

/**
 * Voice chat rooms, family and agent, tasks, sign-in, notices, knapsack, the web pages and the
 * test-only payment hooks.
 */
public class ChatApi {

    static final int SEATS = 8;

    public static void register(Router rt, State s) {
        // ---- voice chat rooms ----
        rt.on("createChatRoomUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            if (!"4".equals(str(u, "authStatus"))) return fail("请先完成实名认证");
            JsonObject room = s.chatRooms.get(r.me());
            if (room == null) s.chatRooms.put(r.me(), room = obj("id", r.me(), "uid", r.me()));
            room.addProperty("title", r.get("title"));
            room.addProperty("cover", r.get("cover").isEmpty() ? str(u, "avatar") : r.get("cover"));
            room.addProperty("open", true);
            room.add("mics", new JsonObject());
            s.members(r.me()).clear();
            return ok("创建成功", obj("id", r.me()));
        });
        rt.on("chatRoomListUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : s.chatRooms.values()) {
                if (!bool(room, "open")) continue;
                JsonObject h = s.user(str(room, "uid"));
                l.add(obj("id", str(room, "id"), "uid", str(room, "uid"), "nickname", str(h, "nickname"),
                        "avatar", str(h, "avatar"), "title", str(room, "title"), "cover", str(room, "cover"),
                        "members", String.valueOf(s.members(str(room, "id")).size()), "level", num(h, "level"),
                        "isHost", str(room, "uid").equals(r.me())));
            }
            return list(l);
        });
        rt.on("closeChatRoomUrl", r -> {
            String id = r.get("room_id"), me = r.me();
            JsonObject room = s.chatRooms.get(id);
            if (room == null) return fail("房间不存在");
            if (!str(room, "uid").equals(me)) {
                leave(s, id, me);
                return ok(null);
            }
            room.addProperty("open", false);
            room.add("mics", new JsonObject());
            s.members(id).clear();
            Main.im.deleteGroup(id);
            Main.socket.refresh(id);
            return ok("房间已关闭", null);
        });
        rt.on("roomMicListUrl", r -> {
            JsonObject room = s.chatRooms.get(r.get("room_id"));
            if (room == null) return fail("房间不存在");
            List<JsonObject> l = new ArrayList<>();
            for (int i = 1; i <= SEATS; i++) l.add(seat(s, room, i));
            return list(l);
        });
        rt.on("roomMicLinkUrl", r -> {
            JsonObject room = s.chatRooms.get(r.get("room_id"));
            String me = r.me(), pos = r.get("mic_position");
            if (room == null || !bool(room, "open")) return fail("房间已关闭");
            int n = (int) num(obj("n", pos), "n");
            if (n < 1 || n > SEATS) return fail("麦位不存在");
            JsonObject mics = room.getAsJsonObject("mics");
            JsonObject taken = mics.has(pos) ? mics.getAsJsonObject(pos) : null;
            if (taken != null && !str(taken, "uid").equals(me)) return fail("该麦位已有人");
            if (bool(room, "lock" + pos) && !str(room, "uid").equals(me)) return fail("该麦位已锁定");
            freeSeat(s, r.get("room_id"), me);
            mics.add(pos, obj("uid", me, "status", r.get("mic_status").isEmpty() ? "0" : r.get("mic_status")));
            return ok("上麦成功", obj("micNum", n));
        });
        rt.on("roomMicDelUrl", r -> {
            String id = r.get("room_id"), target = r.get("uid"), actor = r.hUid.isEmpty() ? target : r.hUid;
            JsonObject room = s.chatRooms.get(id);
            if (room == null) return fail("房间不存在");
            if (!actor.equals(target) && !LiveApi.canManage(s, str(room, "uid"), actor)) return fail("您没有管理权限");
            return freeSeat(s, id, target) ? ok("已下麦", null) : fail("该用户不在麦上");
        });
        rt.on("updateMicStatusUrl", r -> {
            JsonObject room = s.chatRooms.get(r.get("room_id"));
            if (room == null) return fail("房间不存在");
            JsonObject seat = room.getAsJsonObject("mics").getAsJsonObject(r.get("mic_position"));
            if (seat == null) return fail("该麦位没有人");
            seat.addProperty("status", r.get("mic_status"));
            return ok(null);
        });
        // ---- family and official agent ----
        rt.on("familyCodeUrl", r -> {
            JsonObject f = agentFamily(s, r.me());
            return f == null ? fail("您还不是家族长") : ok(obj("code", str(f, "code"), "name", str(f, "name")));
        });
        rt.on("joinFamilyUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            if (!str(u, "family_id").isEmpty()) return fail("您已加入家族");
            for (JsonObject f : s.families.values()) {
                if (!str(f, "code").equalsIgnoreCase(r.get("code"))) continue;
                if (anchorsOf(s, str(f, "id")).size() >= num(f, "an_limit")) return fail("该家族人数已满");
                u.addProperty("family_id", str(f, "id"));
                u.addProperty("family_join", System.currentTimeMillis() / 1000);
                message(s, str(f, "agent"), "新主播加入", str(u, "nickname") + " 加入了您的家族");
                return ok("加入家族成功", null);
            }
            return fail("邀请码无效");
        });
        rt.on("familyLiverUrl", r -> {
            JsonObject h = s.user(r.get("uid"));
            JsonObject f = h == null ? null : s.families.get(str(h, "family_id"));
            if (f == null) return ok(obj("level", "0", "liveList", new JsonArray()));
            JsonArray a = new JsonArray();
            for (JsonObject u : anchorsOf(s, str(f, "id")))
                if (s.isLive(str(u, "uid"))) a.add(s.liveModel(s.rooms.get(str(u, "uid")), r.hUid));
            return ok(obj("level", str(f, "level"), "liveList", a));
        });
        rt.on("agentAnchorUrl", r -> {
            JsonObject f = agentFamily(s, r.me());
            if (f == null) return failList("您还不是家族长");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : anchorsOf(s, str(f, "id"))) {
                JsonObject m = s.brief(u);
                m.addProperty("points", s.points(str(u, "uid")));
                m.addProperty("isLive", s.isLive(str(u, "uid")));
                m.addProperty("join_time", time(num(u, "family_join") * 1000));
                m.addProperty("create_time", time(num(u, "family_join") * 1000));
                l.add(m);
            }
            return page(l, r.get("cpi"));
        });
        rt.on("anchorDellUrl", r -> {
            JsonObject f = agentFamily(s, r.me()), a = s.user(r.get("anchor_id"));
            if (f == null || a == null || !str(f, "id").equals(str(a, "family_id"))) return fail("移除失败");
            a.addProperty("family_id", "");
            return ok("移除成功", null);
        });
        rt.on("familyLevelIndexUrl", r -> {
            JsonObject f = familyOf(s, r.me());
            if (f == null) return fail("您还没有家族");
            String fid = str(f, "id");
            return ok(obj("thisMonthData", familyMonth(s, fid, 0, true), "lastMonthData", familyMonth(s, fid, 1, false),
                    "bindingMsg", obj("an_limit", str(f, "an_limit"), "family_anchors", String.valueOf(anchorsOf(s, fid).size())),
                    "familyLevelConfig", arr(s.seed, "familyLevelConfig")));
        });
        rt.on("anchorStarIndexUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            return ok(obj("thisMonthData", anchorMonth(s, r.me(), 0), "lastMonthData", anchorMonth(s, r.me(), 1),
                    "anchorStarConfig", arr(s.seed, "anchorStarConfig"),
                    "effectDayConfig", s.seed.getAsJsonObject("effectDayConfig"), "familyLevelName", s.familyName(u)));
        });
        rt.on("FAMILY_ANCHOR_LIVE_URL", r -> {
            JsonObject f = agentFamily(s, r.me());
            if (f == null) return failList("您还不是家族长");
            String day = r.get("date").isEmpty() ? today() : time(GiftApi.dayStart(r.get("date"), 0) * 1000).substring(0, 10);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : anchorsOf(s, str(f, "id"))) {
                long secs = 0;
                for (JsonObject e : s.liveLog)
                    if (str(u, "uid").equals(str(e, "uid")) && time(num(e, "start") * 1000).startsWith(day))
                        secs += num(e, "end") - num(e, "start");
                JsonObject m = s.brief(u);
                m.addProperty("date", day);
                m.addProperty("live_time", secs);
                m.addProperty("timespan", secs / 3600 + "小时" + secs % 3600 / 60 + "分钟");
                m.addProperty("is_effective", secs >= num(s.seed.getAsJsonObject("effectDayConfig"), "effective_time"));
                l.add(m);
            }
            return page(l, r.get("cpi"));
        });
        rt.on("FAMILY_ANCHOR_FANUP_URL", r -> logRows(s, s.followLog, "to", "fans", r));
        rt.on("FAMILY_ANCHOR_NEWACCESS_URL", r -> logRows(s, s.visitLog, "rid", "num", r));
        rt.on("FAMILY_ANCHOR_SHARE_URL", r -> logRows(s, s.shareLog, "sharer", "num", r));
        rt.on("percentageDetailUrl", r -> {
            JsonObject f = agentFamily(s, r.me());
            if (f == null) return failList("您还不是家族长");
            long from = GiftApi.dayStart(r.get("begin"), 0), to = GiftApi.dayStart(r.get("end"), Long.MAX_VALUE / 2) + 86400;
            double rate = num(f, "deduct_percent") / 100.0;
            List<JsonObject> l = new ArrayList<>();
            long gain = 0;
            for (JsonObject g : s.gifts) {
                JsonObject a = s.user(str(g, "to"));
                if (!str(f, "id").equals(str(a, "family_id")) || num(g, "time") < from || num(g, "time") >= to) continue;
                JsonObject gift = GiftApi.findGift(s, str(g, "grabid"));
                long deduct = Math.round(num(g, "coins") * rate);
                gain += deduct;
                l.add(0, obj("uid", str(a, "uid"), "nickname", str(a, "nickname"), "avatar", str(a, "avatar"),
                        "sender", str(s.user(str(g, "from")), "nickname"), "grabname", str(gift, "name"),
                        "name", str(gift, "name"), "num", num(g, "num"), "coins", num(g, "coins"), "deduct", deduct,
                        "points", String.valueOf(deduct),
                        "create_time", time(num(g, "time") * 1000)));
            }
            JsonObject o = page(l, r.get("cpi"));
            o.addProperty("countGain", gain);
            return o;
        });

        // ---- tasks, sign-in, share ----
        rt.on("dailyTaskV2Url", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            long watched = watched(s, u);
            int shared = s.shares.getOrDefault(r.me() + ":" + today(), 0);
            JsonObject tasks = s.seed.getAsJsonObject("tasks");
            JsonArray watch = new JsonArray(), share = new JsonArray();
            for (JsonElement e : arr(tasks, "watch")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("status", status(s, r.me(), "watch", t, watched >= num(t, "inx") * 60));
                t.addProperty("have_watch_time", watched);
                watch.add(t);
            }
            for (JsonElement e : arr(tasks, "share")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.addProperty("status", status(s, r.me(), "share", t, shared >= num(t, "inx")));
                share.add(t);
            }
            return ok(obj("watch", watch, "share", share));
        });
        rt.on("newFinishTaskUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            String cate = r.get("cate");
            JsonObject task = null;
            for (JsonElement e : arr(s.seed.getAsJsonObject("tasks"), cate))
                if (str(e.getAsJsonObject(), "inx").equals(r.get("inx"))) task = e.getAsJsonObject();
            if (task == null) return fail("任务不存在");
            if (str(u, "wechat").isEmpty()) return obj("code", "403", "message", "领取奖励前请先绑定微信");
            boolean done = "watch".equals(cate) ? watched(s, u) >= num(task, "inx") * 60
                    : s.shares.getOrDefault(r.me() + ":" + today(), 0) >= num(task, "inx");
            int st = status(s, r.me(), cate, task, done);
            if (st == 2) return fail("奖励已领取");
            if (st == 0) return fail("任务未完成");
            s.claimedTasks.computeIfAbsent(r.me(), k -> new LinkedHashSet<>()).add(cate + ":" + r.get("inx") + ":" + today());
            u.addProperty("coin", num(u, "coin") + num(task, "coins"));
            return ok("领取成功", obj("coins", num(task, "coins"), "coin", num(u, "coin")));
        });
        rt.on("attendanceHistoryUrl", r -> ok(signInfo(s, r.me())));
        rt.on("attendanceUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            JsonObject si = signInfo(s, r.me());
            if (today().equals(str(si, "date"))) return fail("今日已签到");
            String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            long n = yesterday.equals(str(si, "date")) ? num(si, "num") % 7 + 1 : 1;
            JsonArray coins = arr(si, "coin_list");
            long c = coins.get((int) (n - 1) % coins.size()).getAsLong();
            u.addProperty("coin", num(u, "coin") + c);
            s.signIns.put(r.me(), obj("date", today(), "num", n));
            JsonObject d = signInfo(s, r.me());
            d.addProperty("coins", c);
            return ok("签到成功，获得" + c + "金币", d);
        });
        rt.on("shareCallbackUrl", r -> {
            String me = r.get("sharer").isEmpty() ? r.hUid : r.get("sharer");
            s.shares.merge(me + ":" + today(), 1, Integer::sum);
            s.shareLog.add(obj("sharer", me, "uid", r.get("uid"), "time", System.currentTimeMillis() / 1000));
            return ok(null);
        });

        // ---- notices and messages ----
        rt.on("systemNoticeListUrl", r -> {
            List<JsonObject> l = AccountApi.objects(arr(s.seed, "notices"));
            Set<String> read = s.noticesRead.computeIfAbsent(r.me(), k -> new LinkedHashSet<>());
            JsonObject o = page(l, r.get("cpi"));
            for (JsonElement e : o.getAsJsonArray("data")) read.add(str(e.getAsJsonObject(), "id"));
            return o;
        });
        rt.on("isSystemNoticeReadUrl", r -> {
            Set<String> read = s.noticesRead.getOrDefault(r.me(), new LinkedHashSet<>());
            int n = 0;
            for (JsonElement e : arr(s.seed, "notices")) if (!read.contains(str(e.getAsJsonObject(), "id"))) n++;
            return ok(obj("no_read_num", n));
        });
        rt.on("systemMsgUrl", r -> {
            List<JsonObject> l = new ArrayList<>(s.userMsgs.getOrDefault(r.me(), new ArrayList<>()));
            l.addAll(AccountApi.objects(arr(s.seed, "systemMsgs")));
            return page(l, r.get("cpi"));
        });
        rt.on("onceMsgUrl", r -> {
            JsonObject m = s.seed.getAsJsonObject("onceMsg");
            if (m == null || !s.onceMsgShown.add(r.me())) return ok(new JsonObject());
            return ok(m);
        });
        rt.on("announceUrl", r -> ok(arr(s.seed, "announce")));

        // ---- knapsack ----
        rt.on("knapsackUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            JsonObject k = u.has("knapsack") ? u.getAsJsonObject("knapsack")
                    : obj("prop", new JsonArray(), "medal", new JsonArray(), "entry_effect", new JsonArray());
            return ok(k);
        });
        rt.on("useKnapsackUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null || !u.has("knapsack")) return fail("道具不存在");
            for (String cate : new String[]{"prop", "medal", "entry_effect"})
                for (JsonElement e : arr(u.getAsJsonObject("knapsack"), cate)) {
                    JsonObject item = e.getAsJsonObject();
                    if (!str(item, "prid").equals(r.get("prid"))) continue;
                    item.addProperty("is_used", r.get("is_used"));
                    item.addProperty("newer", "0");
                    // a prop is used up, one at a time; medals and entry effects are switched
                    if ("prop".equals(cate)) {
                        item.addProperty("num", num(item, "num") - 1);
                        if (num(item, "num") <= 0) arr(u.getAsJsonObject("knapsack"), cate).remove(e);
                    }
                    return ok("prop".equals(cate) ? "使用成功" : "设置成功", item);
                }
            return fail("道具不存在");
        });

        // ---- web pages (plain HTML; recharge and nobility purchase are billing: they stay unpaid) ----
        rt.on("wxPayUrl,rechargeUrl", r -> html("充值", "充值服务暂不可用，本次未支付（unpaid）。"));
        rt.on("appBuyVipUrl", r -> html("购买贵族", "贵族购买暂不可用，本次未支付（unpaid）。"));
        rt.on("rewardUrl", r -> {
            StringBuilder b = new StringBuilder("<ul>");
            for (JsonObject g : s.gifts)
                if (r.me().equals(str(g, "from")) || r.me().equals(str(g, "to")))
                    b.append("<li>").append(time(num(g, "time") * 1000)).append(' ')
                            .append(r.me().equals(str(g, "from")) ? "-" : "+").append(num(g, "coins")).append("</li>");
            return html("金币历史", b.append("</ul>").toString());
        });
        rt.on("ranking", r -> {
            StringBuilder b = new StringBuilder("<ol>");
            for (JsonObject m : GiftApi.board(s, "consume", 0))
                b.append("<li>").append(str(m, "nickname")).append(' ').append(str(m, "numval")).append("</li>");
            return html("奖励排行榜", b.append("</ol>").toString());
        });
        rt.on("shareUrl", r -> html("邀请", "邀请好友一起来直播。邀请人：" + r.get("uid")));
        rt.on("showbiggrab", r -> html("活动", "<script>function showStart(a,b){}</script>活动"));
        rt.on("jzxjUrl", r -> {
            JsonObject f = familyOf(s, r.me());
            if (f == null) return html("家族等级", "您还没有家族。家族等级按月度积分、有效主播数和贵族数计算。");
            JsonObject m = familyMonth(s, str(f, "id"), 0, true);
            return html("家族等级", str(f, "name") + "：" + ("0".equals(str(m, "level")) ? "暂无等级" : str(m, "levelName"))
                    + "，本月积分" + str(m, "all_points") + "，有效主播" + str(m, "effective_anchors") + "，贵族" + str(m, "vip_num")
                    + "。家族等级按月度积分、有效主播数和贵族数计算。");
        });
        rt.on("zbxjUrl", r -> {
            JsonObject m = anchorMonth(s, r.me(), 0);
            return html("主播星级", ("0".equals(str(m, "star")) ? "暂无星级" : str(m, "starName")) + "，本月有效天数"
                    + num(m, "effective_days") + "，积分" + num(m, "all_points") + "，贵族" + num(m, "vip_num")
                    + "。主播星级按月度有效天数、积分和贵族数计算。");
        });
        rt.on("contactUrl", r -> html("联系我们", "客服邮箱：service@example.com"));

        // ---- test-only payment hooks: only a test's own call marks something paid ----
        rt.on("testReset", r -> {
            s.reset(Main.dataPath);
            return ok(new JsonObject());
        });
        rt.on("testVip", r -> {
            JsonObject u = s.user(r.get("uid"));
            if (u == null) return fail("用户不存在");
            u.addProperty("vip_level", r.get("vip_level"));
            u.addProperty("vip_expire", System.currentTimeMillis() / 1000 + 86400L * Math.max(1, num(obj("d", r.get("days")), "d")));
            for (JsonObject t : AccountApi.objects(arr(s.seed, "nobility")))
                if (str(t, "id").equals(r.get("vip_level")))
                    s.recharges.add(obj("uid", str(u, "uid"), "amount", num(t, "base_recharge"), "time", System.currentTimeMillis() / 1000));
            // bought in an anchor's room (agent_id): told site-wide, the anchor gets a tenth of the price in points
            JsonObject anchor = s.user(r.get("agent_id"));
            if (anchor != null) {
                long shell = 0;
                for (JsonObject t : AccountApi.objects(arr(s.seed, "nobility")))
                    if (str(t, "id").equals(r.get("vip_level"))) shell = num(t, "coin") / 10;
                anchor.addProperty("shell", num(anchor, "shell") + shell);
                Main.im.systemAll("normal_viphonor", obj("uid", str(u, "uid"), "nickname", str(u, "nickname"),
                        "avatar", str(u, "avatar"), "level", r.get("vip_level"), "agent_id", str(anchor, "uid"),
                        "shell", String.valueOf(shell), "contents", str(u, "nickname") + "在" + str(anchor, "nickname") + "的直播间开通了贵族"));
            }
            return ok(obj("vip_level", str(u, "vip_level"), "expire_time", num(u, "vip_expire")));
        });
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><div>" + body + "</div></body></html>";
    }

    /** Adds a system message for one user (shown by systemMsgUrl). */
    static void message(State s, String uid, String title, String content) {
        s.userMsgs.computeIfAbsent(uid, k -> new ArrayList<>()).add(0, obj("title", title, "content", content,
                "href", "", "create_time", time(System.currentTimeMillis())));
    }

    static JsonObject seat(State s, JsonObject room, int n) {
        JsonObject m = room.getAsJsonObject("mics").getAsJsonObject(String.valueOf(n));
        JsonObject u = m == null ? null : s.user(str(m, "uid"));
        return obj("micId", u == null ? "" : str(u, "uid"), "micNum", n, "micState", m == null ? 0 : num(m, "status"),
                "isUse", u == null ? "0" : "1", "room_id", str(room, "id"), "nickName", str(u, "nickname"),
                "micImg", str(u, "avatar"), "isTalking", m != null && "0".equals(str(m, "status")) ? "1" : "0");
    }

    static boolean freeSeat(State s, String id, String uid) {
        JsonObject room = s.chatRooms.get(id);
        if (room == null || !room.has("mics")) return false;
        JsonObject mics = room.getAsJsonObject("mics");
        for (String k : new ArrayList<>(mics.keySet()))
            if (str(mics.getAsJsonObject(k), "uid").equals(uid)) {
                mics.remove(k);
                return true;
            }
        return false;
    }

    /** Leaving a room: out of its audience and off its mic seat; watch time counted. */
    static void leave(State s, String rid, String uid) {
        s.members(rid).remove(uid);
        freeSeat(s, rid, uid);
        JsonObject u = s.user(uid);
        if (u != null && num(u, "watchSince") > 0) {
            watched(s, u);
            u.addProperty("watchToday", watched(s, u));
            u.addProperty("watchSince", 0);
        }
        Main.socket.refresh(rid);
    }

    /** Seconds watched today, including the room being watched now. */
    static long watched(State s, JsonObject u) {
        if (!today().equals(str(u, "watchDay"))) {
            u.addProperty("watchDay", today());
            u.addProperty("watchToday", 0);
        }
        long since = num(u, "watchSince");
        return num(u, "watchToday") + (since > 0 ? System.currentTimeMillis() / 1000 - since : 0);
    }

    static int status(State s, String uid, String cate, JsonObject t, boolean done) {
        if (s.claimedTasks.getOrDefault(uid, new LinkedHashSet<>()).contains(cate + ":" + str(t, "inx") + ":" + today())) return 2;
        return done ? 1 : 0;
    }

    static JsonObject signInfo(State s, String uid) {
        JsonObject si = s.signIns.get(uid);
        return obj("date", si == null ? "" : str(si, "date"), "num", si == null ? 0 : num(si, "num"),
                "coin_list", arr(s.seed, "signInCoins"));
    }

    static JsonObject agentFamily(State s, String uid) {
        for (JsonObject f : s.families.values()) if (str(f, "agent").equals(uid)) return f;
        return null;
    }

    static List<JsonObject> anchorsOf(State s, String fid) {
        List<JsonObject> l = new ArrayList<>();
        JsonObject f = s.families.get(fid);
        for (JsonObject u : s.users.values())
            if (fid.equals(str(u, "family_id")) && !str(u, "uid").equals(str(f, "agent"))) l.add(u);
        return l;
    }

    static long[] month(int back) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.DAY_OF_MONTH, 1);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.add(java.util.Calendar.MONTH, -back);
        long from = c.getTimeInMillis() / 1000;
        c.add(java.util.Calendar.MONTH, 1);
        return new long[]{from, c.getTimeInMillis() / 1000};
    }

    /** The user's family, or the one the user leads. */
    static JsonObject familyOf(State s, String uid) {
        JsonObject u = s.user(uid);
        JsonObject f = u == null ? null : s.families.get(str(u, "family_id"));
        return f == null ? agentFamily(s, uid) : f;
    }

    static JsonObject familyMonth(State s, String fid, int back, boolean strings) {
        long[] m = month(back);
        long pts = 0;
        int effective = 0, vip = 0;
        for (JsonObject u : anchorsOf(s, fid)) {
            long p = 0;
            for (JsonObject g : s.gifts)
                if (str(u, "uid").equals(str(g, "to")) && num(g, "time") >= m[0] && num(g, "time") < m[1]) p += num(g, "coins");
            pts += p;
            if (p > 0) effective++;
            if (!"0".equals(s.vipLevel(u))) vip++;
        }
        JsonObject lev = null;
        for (JsonElement e : arr(s.seed, "familyLevelConfig")) {
            JsonObject c = e.getAsJsonObject();
            if (pts >= num(c, "all_points") && effective >= num(c, "anchor_num")) lev = c;
        }
        JsonObject o = obj("level", lev == null ? "0" : str(lev, "level"), "levelName", lev == null ? "" : str(lev, "levelName"),
                "all_points", String.valueOf(pts));
        if (strings) {
            o.addProperty("vip_num", String.valueOf(vip));
            o.addProperty("effective_anchors", String.valueOf(effective));
        } else {
            o.addProperty("vip_num", vip);
            o.addProperty("effective_anchors", effective);
        }
        return o;
    }

    static JsonObject anchorMonth(State s, String uid, int back) {
        long[] m = month(back);
        long pts = 0;
        Set<String> days = new LinkedHashSet<>(), vips = new LinkedHashSet<>();
        for (JsonObject g : s.gifts)
            if (uid.equals(str(g, "to")) && num(g, "time") >= m[0] && num(g, "time") < m[1]) {
                pts += num(g, "coins");
                if (!"0".equals(s.vipLevel(s.user(str(g, "from"))))) vips.add(str(g, "from"));
            }
        long effTime = num(s.seed.getAsJsonObject("effectDayConfig"), "effective_time");
        java.util.Map<String, Long> perDay = new java.util.HashMap<>();
        for (JsonObject e : s.liveLog)
            if (uid.equals(str(e, "uid")) && num(e, "start") >= m[0] && num(e, "start") < m[1])
                perDay.merge(time(num(e, "start") * 1000).substring(0, 10), num(e, "end") - num(e, "start"), Long::sum);
        for (java.util.Map.Entry<String, Long> e : perDay.entrySet()) if (e.getValue() >= effTime) days.add(e.getKey());
        JsonObject star = null;
        for (JsonElement e : arr(s.seed, "anchorStarConfig")) {
            JsonObject c = e.getAsJsonObject();
            if (pts >= num(c, "all_points") && days.size() >= num(c, "days") && vips.size() >= num(c, "vip_num")) star = c;
        }
        return obj("effective_days", days.size(), "all_points", pts, "vip_num", vips.size(),
                "star", star == null ? "0" : str(star, "star"), "starName", star == null ? "" : str(star, "starName"));
    }

    /** Rows of a family data page: per anchor of the family (or the one auid), the log entries about it on one date. */
    static JsonObject logRows(State s, List<JsonObject> log, String anchorKey, String countKey, Router.Req r) {
        JsonObject f = agentFamily(s, r.me());
        if (f == null) return failList("您还不是家族长");
        String day = r.get("date").isEmpty() ? today() : time(GiftApi.dayStart(r.get("date"), 0) * 1000).substring(0, 10);
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject a : anchorsOf(s, str(f, "id"))) {
            if (!r.get("auid").isEmpty() && !r.get("auid").equals(str(a, "uid"))) continue;
            int n = 0;
            for (JsonObject e : log)
                if (str(a, "uid").equals(str(e, anchorKey)) && time(num(e, "time") * 1000).startsWith(day)) n++;
            JsonObject m = s.brief(a);
            m.addProperty("date", day);
            m.addProperty(countKey, String.valueOf(n));
            l.add(m);
        }
        return page(l, r.get("cpi"));
    }
}
