package com.calrovel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.calrovel.server.State.*;

/** Gifts, wallet, rankings, PK and nobility. */
public class GiftApi {

    public static void register(Router rt, State s) {
        // ---- gifts ----
        rt.on("grabListUrl", r -> {
            JsonObject o = ok(arr(s.seed, "gifts"));
            o.add("multiLick", arr(s.seed, "multiLick"));
            o.add("luckyGrabsPrivileges", arr(s.seed, "luckyGrabsPrivileges"));
            o.add("coinGrabs", arr(s.seed, "coinGrabs"));
            o.addProperty("npi", -1);
            return o;
        });
        rt.on("buyGrabUrl", r -> sendGift(s, r.me(), r.get("auid"), r.get("grabid"), r.get("num"), r.get("rid")));
        rt.on("myCapitalUrl", r -> {
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(capital(u));
        });

        // ---- wallet ----
        rt.on("SHELL_LIST_URL", r -> list(AccountApi.objects(arr(s.seed, "shellPackages"))));
        rt.on("SHELL_EXCHANGE_URL", r -> {
            JsonObject u = s.user(r.me());
            String id = r.get("shell").isEmpty() ? r.get("code") : r.get("shell");
            JsonObject pkg = null;
            for (JsonObject p : AccountApi.objects(arr(s.seed, "shellPackages"))) if (str(p, "id").equals(id)) pkg = p;
            if (u == null || pkg == null) return fail("兑换项不存在");
            if (num(u, "shell") < num(pkg, "shell")) return fail("贝壳不足");
            u.addProperty("shell", num(u, "shell") - num(pkg, "shell"));
            u.addProperty("coin", num(u, "coin") + num(pkg, "coin"));
            return ok("兑换成功", capital(u));
        });
        rt.on("doTakeCash", r -> {
            JsonObject u = s.user(r.me());
            long money = num(obj("m", r.get("money")), "m");
            if (u == null) return fail("用户不存在");
            if (r.get("aliaccount").isEmpty() || r.get("aliaccount_name").isEmpty()) return fail("请填写支付宝账号和姓名");
            if (money < 100 || money % 100 != 0) return fail("提现金额须为100的整数倍");
            if (num(u, "cash") < money) return fail("可提现金额不足");
            u.addProperty("cash", num(u, "cash") - money);
            // WithdrawalsModel: date in seconds, status 0 = under review
            s.withdrawals.add(0, obj("uid", r.me(), "date", System.currentTimeMillis() / 1000,
                    "desc_txt", "提现到支付宝 " + r.get("aliaccount"), "money", String.valueOf(money), "status", 0,
                    "time", System.currentTimeMillis() / 1000));
            ChatApi.message(s, r.me(), "提现申请已提交", "您申请提现" + money + "元，正在审核中");
            JsonObject d = capital(u);
            d.addProperty("remainCash", String.valueOf(num(u, "cash")));
            return ok("提现申请已提交", d);
        });
        rt.on("takeCashRecord", r -> {
            long from = dayStart(r.get("starttime"), 0), to = dayStart(r.get("endtime"), Long.MAX_VALUE / 2) + 86400;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject w : s.withdrawals)
                if (r.me().equals(str(w, "uid")) && num(w, "time") >= from && num(w, "time") < to) l.add(w);
            return page(l, r.get("cpi"));
        });

        // ---- rankings ----
        rt.on("chartUrl", r -> {
            String posi = r.get("posi");
            long since = since(r.get("type"));
            if ("family".equals(posi) && "2".equals(r.get("nfv"))) return list(familyMembers(s, r.get("uid"), since));
            return list(board(s, posi, since));
        });
        rt.on("RANK_LIST_URL,guardListUrl", r -> {
            String anchor = r.get("uid");
            Map<String, Long> sum = new LinkedHashMap<>();
            long since = since(r.get("type")), total = 0;
            for (JsonObject g : s.gifts)
                if (anchor.equals(str(g, "to")) && num(g, "time") >= since) {
                    sum.merge(str(g, "from"), num(g, "coins"), Long::sum);
                    total += num(g, "coins");
                }
            List<JsonObject> l = new ArrayList<>();
            for (Map.Entry<String, Long> e : sum.entrySet()) {
                JsonObject m = s.brief(s.user(e.getKey()));
                m.addProperty("ouid", e.getKey());
                m.addProperty("amount", e.getValue());
                m.addProperty("numval", e.getValue());
                l.add(m);
            }
            l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "amount")).reversed());
            JsonObject o = page(l, r.get("cpi"));
            o.addProperty("total", String.valueOf(total));
            return o;
        });
        rt.on("showRankingUrl", r -> {
            String host = r.get("uid"), me = r.get("user_id");
            List<JsonObject> star = board(s, "consume", since("daily"));
            List<JsonObject> luck = board(s, "spend", since("daily"));
            int rank = indexOf(star, host), lrank = indexOf(luck, me);
            long diffPoints = rank > 1 ? num(star.get(rank - 2), "numval") - num(star.get(rank - 1), "numval") : 0;
            long diffCoins = lrank > 1 ? num(luck.get(lrank - 2), "numval") - num(luck.get(lrank - 1), "numval") : 0;
            return ok(obj("rank", rank, "luck_rank", lrank, "differ_points", diffPoints, "differ_coins", diffCoins));
        });

        // ---- PK ----
        rt.on("canPkLiveAnchorListUrl", r -> {
            String me = r.me(), key = r.get("search_uid");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject room : LiveApi.liveRooms(s)) {
                String uid = str(room, "rid");
                JsonObject u = s.user(uid);
                if (uid.equals(me) || inPk(s, uid) || today().equals(s.pkRefuseDay.get(uid))) continue;
                if (!key.isEmpty() && !uid.equals(key) && !str(u, "nickname").contains(key)) continue;
                l.add(obj("uid", uid, "avatar", str(u, "avatar"), "nickname", str(u, "nickname"), "level", num(u, "level")));
            }
            return page(l, r.get("cpi"));
        });
        rt.on("sendPkRequestUrl", r -> {
            String me = r.me(), to = r.get("ruid");
            if (!s.isLive(me)) return fail("您还未开播");
            if (!s.isLive(to)) return fail("对方已下播");
            if (inPk(s, me) || inPk(s, to)) return fail("对方正在PK中");
            if (today().equals(s.pkRefuseDay.get(to))) return fail("对方今日不接受PK");
            return ok("PK请求已发送", null);
        });
        rt.on("getPkBuyGrabTopUidUrl", r -> {
            String host = r.get("auid");
            JsonObject p = s.pk.get(host);
            if (p == null) return ok(new JsonObject());
            String other = str(p, "other");
            JsonObject d = obj("thisUidData", pkSide(s, host, p), "otherUidData", pkSide(s, other, p),
                    "timeout", String.valueOf(num(p, "1".equals(r.get("isPushTime")) ? "punish" : "end")),
                    "otherUidLiveRoom", s.isLive(other) ? s.liveModel(s.rooms.get(other), r.me()) : new JsonObject());
            return ok(d);
        });
        rt.on("endPkRequestUrl", r -> {
            // the PK's time is over (each anchor's panel asks): the winner is told once, and the
            // punishment runs until an anchor's pkStop
            JsonObject p = s.pk.get(r.me());
            if (p != null && !bool(p, "over")) pkFinal(s, r.me(), p);
            return ok("PK已结束", null);
        });
        rt.on("closeTodayReceivePkUrl", r -> {
            boolean refuse = "1".equals(r.get("type"));
            if (refuse) s.pkRefuseDay.put(r.me(), today());
            else s.pkRefuseDay.remove(r.me());
            return ok(refuse ? "今日不再接受PK" : "已开启PK", obj("type", refuse ? "1" : "0"));
        });

        // ---- nobility ----
        rt.on("vipLevelUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            JsonObject vip = obj("vip_level", s.vipLevel(u), "expire_time", time(num(u, "vip_expire") * 1000),
                    "url", "/web/vip/buy?uid=" + r.me());
            long month = 0; // recharged in the last 30 days, the month the grading counts
            for (JsonObject c : s.recharges)
                if (r.me().equals(str(c, "uid")) && num(c, "time") > System.currentTimeMillis() / 1000 - 30 * 86400L) month += num(c, "amount");
            return ok(obj("nowmoeny", month, "recharge_amount", month, "viplevel", vip,
                    "items", arr(s.seed, "nobility")));
        });
    }

    static JsonObject capital(JsonObject u) {
        return obj("shell", num(u, "shell"), "coin", num(u, "coin"), "cash", num(u, "cash"));
    }

    static JsonObject findGift(State s, String id) {
        for (String k : new String[]{"gifts", "coinGrabs"})
            for (JsonElement e : arr(s.seed, k)) if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Sends a gift: coins off the sender, shell and points to the receiver, a record for the rankings. */
    public static JsonObject sendGift(State s, String me, String auid, String grabid, String numText, String rid) {
        JsonObject u = s.user(me), to = s.user(auid), gift = findGift(s, grabid);
        long n = Math.max(1, num(obj("n", numText), "n"));
        if (u == null || to == null) return fail("用户不存在");
        if (gift == null) return fail("礼物不存在");
        if (me.equals(auid)) return fail("不能给自己送礼物");
        long cost = num(gift, "price") * n;
        if (num(u, "coin") < cost) return obj("code", "400", "message", "金币不足，请充值", "data", new JsonObject());
        u.addProperty("coin", num(u, "coin") - cost);
        s.addExp(u, cost);
        long mult = 0, win = 0;
        if (bool(gift, "is_luck")) {
            JsonArray m = arr(s.seed, "luckyMultiples");
            mult = m.get(s.rand(m.size())).getAsLong();
            win = num(gift, "price") * mult;
            u.addProperty("coin", num(u, "coin") + win);
        }
        to.addProperty("shell", num(to, "shell") + cost);
        s.addExp(to, cost / 2);
        String room = rid == null || rid.isEmpty() ? (s.members(auid).contains(me) ? auid : "") : rid;
        s.gifts.add(obj("from", me, "to", auid, "grabid", grabid, "num", n, "coins", cost, "win", win,
                "time", System.currentTimeMillis() / 1000, "rid", room));
        JsonObject p = s.pk.get(auid);
        if (p != null && num(p, "end") >= System.currentTimeMillis() / 1000) pkProcess(s, auid, p);
        // a big gift (cid 2) and a lucky win of 50 times or more are told site-wide
        JsonObject world = obj("nickname", str(u, "nickname"), "contents", obj("grab", str(gift, "name"),
                "anchor", str(to, "nickname"), "mutil", String.valueOf(mult)));
        if ("2".equals(str(gift, "cid"))) Main.im.systemAll("normal_bigGrab", world);
        else if (mult >= 50) Main.im.systemAll("normal_luckGrab", world);
        JsonObject d = obj("remainCoins", String.valueOf(num(u, "coin")), "mutil", String.valueOf(mult),
                "winCoins", String.valueOf(win), "grabid", grabid, "id", grabid, "cid", str(gift, "cid"),
                "name", str(gift, "name"), "img", str(gift, "img"), "svga", str(gift, "svga"),
                "price", str(gift, "price"), "num", String.valueOf(n), "giftCount", String.valueOf(n),
                "uid", me, "auid", auid, "nickname", str(u, "nickname"), "avatar", str(u, "avatar"),
                "othersName", str(to, "nickname"), "accumulate_points", String.valueOf(s.points(auid)));
        return ok("", d);
    }

    static long since(String type) {
        long now = System.currentTimeMillis() / 1000;
        if (type.startsWith("day") || "daily".equals(type) || "1".equals(type)) return dayStart(today(), 0);
        if (type.startsWith("week") || "2".equals(type)) return now - 7 * 86400;
        if (type.startsWith("month") || "3".equals(type)) return now - 30 * 86400;
        return 0;
    }

    static long dayStart(String date, long def) {
        try {
            // the app sends dates as seconds of local midnight (Utility.dateToTimestamp)
            if (date.matches("\\d{9,}")) return Long.parseLong(date);
            return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000;
        } catch (Exception e) {
            return def;
        }
    }

    /**
     * The boards: consume/star = anchors by points received, recharge/wealth = users by coins spent,
     * spend/luck = users by lucky winnings, family = families by their anchors' points.
     */
    static List<JsonObject> board(State s, String posi, long since) {
        Map<String, Long> sum = new HashMap<>();
        boolean family = "family".equals(posi);
        for (JsonObject g : s.gifts) {
            if (num(g, "time") < since) continue;
            if ("recharge".equals(posi) || "wealth".equals(posi)) sum.merge(str(g, "from"), num(g, "coins"), Long::sum);
            else if ("spend".equals(posi) || "luck".equals(posi)) {
                if (num(g, "win") > 0) sum.merge(str(g, "from"), num(g, "win"), Long::sum);
            } else if (family) {
                String f = str(s.user(str(g, "to")), "family_id");
                if (!f.isEmpty()) sum.merge(f, num(g, "coins"), Long::sum);
            } else sum.merge(str(g, "to"), num(g, "coins"), Long::sum);
        }
        List<JsonObject> l = new ArrayList<>();
        for (Map.Entry<String, Long> e : sum.entrySet()) {
            JsonObject m;
            if (family) {
                JsonObject f = s.families.get(e.getKey());
                if (f == null) continue;
                m = obj("uid", e.getKey(), "avatar", str(f, "img"), "nickname", str(f, "name"), "level", num(f, "level"),
                        "familyname", str(f, "name"), "vip_level", "0");
            } else {
                JsonObject u = s.user(e.getKey());
                if (u == null) continue;
                m = s.brief(u);
                m.addProperty("familyname", s.familyName(u));
            }
            m.addProperty("numval", e.getValue());
            l.add(m);
        }
        l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "numval")).reversed());
        return l;
    }

    /** A family's anchors by the points they received. */
    static List<JsonObject> familyMembers(State s, String familyId, long since) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject u : ChatApi.anchorsOf(s, familyId)) {
            long pts = 0;
            for (JsonObject g : s.gifts) if (str(u, "uid").equals(str(g, "to")) && num(g, "time") >= since) pts += num(g, "coins");
            JsonObject m = s.brief(u);
            m.addProperty("familyname", s.familyName(u));
            m.addProperty("numval", pts);
            l.add(m);
        }
        l.sort(Comparator.comparingLong((JsonObject m) -> num(m, "numval")).reversed());
        return l;
    }

    static int indexOf(List<JsonObject> l, String uid) {
        for (int i = 0; i < l.size(); i++) if (uid.equals(str(l.get(i), "uid"))) return i + 1;
        return 0;
    }

    /**
     * The anchors settle a PK between their clients over IM (pkResponse / pkStop, see the app's
     * NewRoomPresenter); the relay shows each C2C command here, so the PK scores start and end with it.
     */
    static void pkCommand(State s, String me, String peer, JsonArray elems) {
        for (JsonElement e : elems) {
            JsonObject cmd;
            try {
                cmd = com.google.gson.JsonParser.parseString(new String(java.util.Base64.getDecoder()
                        .decode(str(e.getAsJsonObject(), "data")), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException notJson) {
                continue;
            }
            if ("pkResponse".equals(str(cmd, "cmd")) && "1".equals(str(cmd, "status"))
                    && s.isLive(me) && s.isLive(peer) && !inPk(s, me) && !inPk(s, peer)) {
                long now = System.currentTimeMillis() / 1000, secs = num(s.seed.getAsJsonObject("settings"), "pkSeconds");
                s.pk.put(me, obj("other", peer, "start", now, "end", now + secs, "punish", now + secs + 60));
                s.pk.put(peer, obj("other", me, "start", now, "end", now + secs, "punish", now + secs + 60));
                // the viewers in both rooms open their panels (room command 1016); the anchors' clients open their own
                for (String a : new String[]{me, peer}) Main.im.command(str(s.rooms.get(a), "chatRoomId"), 1016, "", me, peer);
            } else if ("pkStop".equals(str(cmd, "cmd"))) {
                JsonObject p = s.pk.remove(me);
                s.pk.remove(peer);
                // the PK is over: both rooms' viewers close their panels (room command 1017)
                if (p != null && peer.equals(str(p, "other")))
                    for (String a : new String[]{me, peer}) Main.im.command(str(s.rooms.get(a), "chatRoomId"), 1017, "");
            }
        }
    }

    static boolean inPk(State s, String uid) {
        JsonObject p = s.pk.get(uid);
        return p != null && num(p, "punish") > System.currentTimeMillis() / 1000;
    }

    /** Both rooms of a running PK are told its scores (normal_pkprocess), each with its own anchor as thisUidData (我方). */
    static void pkProcess(State s, String anchor, JsonObject p) {
        String other = str(p, "other");
        for (String[] side : new String[][]{{anchor, other}, {other, anchor}})
            Main.im.systemGroup(str(s.rooms.get(side[0]), "chatRoomId"), "normal_pkprocess", ok(obj("thisUidData",
                    pkSide(s, side[0], p), "otherUidData", pkSide(s, side[1], p), "timeout", String.valueOf(num(p, "end")))));
    }

    /** Both rooms of a PK whose time is over are told the winner ("" on a draw) and the punishment's seconds (normal_pkfinal). */
    static void pkFinal(State s, String anchor, JsonObject p) {
        String other = str(p, "other");
        long mine = num(pkSide(s, anchor, p), "all_shell"), theirs = num(pkSide(s, other, p), "all_shell");
        String winner = mine > theirs ? anchor : theirs > mine ? other : "";
        JsonObject body = obj("message", winner.isEmpty() ? "平局" : "PK结束", "data", obj("suid", winner,
                "ptime", Math.max(0, num(p, "punish") - System.currentTimeMillis() / 1000)));
        for (String a : new String[]{anchor, other}) {
            if (s.pk.get(a) != null) s.pk.get(a).addProperty("over", true);
            Main.im.systemGroup(str(s.rooms.get(a), "chatRoomId"), "normal_pkfinal", body);
        }
    }

    /** One side of a PK: points received since it began and the top three supporters. */
    static JsonObject pkSide(State s, String anchor, JsonObject p) {
        Map<String, Long> sum = new HashMap<>();
        long all = 0;
        for (JsonObject g : s.gifts)
            if (anchor.equals(str(g, "to")) && num(g, "time") >= num(p, "start") && num(g, "time") <= num(p, "end")) {
                sum.merge(str(g, "from"), num(g, "coins"), Long::sum);
                all += num(g, "coins");
            }
        List<Map.Entry<String, Long>> top = new ArrayList<>(sum.entrySet());
        top.sort(Map.Entry.<String, Long>comparingByValue().reversed());
        JsonArray a = new JsonArray();
        for (int i = 0; i < Math.min(3, top.size()); i++) {
            JsonObject m = s.brief(s.user(top.get(i).getKey()));
            m.addProperty("amount", top.get(i).getValue());
            a.add(m);
        }
        return obj("uid", anchor, "topUid", a, "all_shell", String.valueOf(all));
    }
}
