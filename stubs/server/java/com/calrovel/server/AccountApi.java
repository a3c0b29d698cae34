package com.calrovel.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.calrovel.server.State.*;

/** Accounts, profile, settings and the social graph. */
public class AccountApi {

    public static void register(Router rt, State s) {
        // ---- accounts ----
        rt.on("sendSmsUrl", r -> {
            String phone = r.get("cellphone");
            if (phone.isEmpty()) return fail("请输入手机号");
            String smsid = "sms" + s.code6();
            String code = s.code6();
            s.smsCodes.put(phone, obj("smsid", smsid, "code", code));
            // The code reaches the phone only through this console line and the testSms route; no
            // text message is sent, as a live SMS service would send one.
            System.out.println("[sms] code for " + phone + ": " + code + " (smsid " + smsid + ")");
            return ok("验证码已发送", obj("smsid", smsid));
        });
        // test-only: the phone's inbox, for a test that types the code it was sent
        rt.on("testSms", r -> {
            JsonObject c = s.smsCodes.get(r.get("cellphone"));
            return c == null ? fail("没有验证码") : ok(c);
        });
        rt.on("registerUrl", r -> {
            String phone = r.get("cellphone");
            if (!codeOk(s, phone, r.get("code"))) return fail("验证码错误");
            if (s.userByAccount(phone) != null) return fail("该手机号已注册");
            if (r.get("password").isEmpty()) return fail("请输入密码");
            JsonObject u = s.newUser(phone, r.get("password"));
            u.addProperty("cellphone", phone);
            s.smsCodes.remove(phone);
            return ok("注册成功", s.loginModel(u));
        });
        rt.on("lostPasswordUrl", r -> {
            String phone = r.get("cellphone");
            JsonObject u = s.userByAccount(phone);
            if (u == null) return fail("该手机号未注册");
            if (!codeOk(s, phone, r.get("code"))) return fail("验证码错误");
            u.addProperty("password", r.get("password"));
            s.smsCodes.remove(phone);
            return ok("密码已重置", null);
        });
        rt.on("loginUrl", r -> {
            JsonObject u = s.userByAccount(r.get("account"));
            if (u == null || !str(u, "password").equals(r.get("password"))) return fail("账号或密码错误");
            if (bool(u, "banned")) return fail("该账号已被封禁");
            loggedInElsewhere(s, u);
            s.newToken(u);
            return ok("登录成功", s.loginModel(u));
        });
        rt.on("weixinLoginUrl", r -> {
            String unionId = r.get("referer"); // the WeChat unionid, as the account bind sends it
            // The unionid is used as the request gives it, and WeChat is never asked to confirm
            // it, whereas a live WeChat login gets the unionid from WeChat's own authorization.
            if (unionId.isEmpty()) return fail("微信授权失败");
            JsonObject u = null;
            for (JsonObject x : s.users.values()) if (unionId.equals(str(x, "wechat"))) u = x;
            if (u == null) {
                u = s.newUser("wx_" + unionId, "");
                u.addProperty("wechat", unionId);
                if (!r.get("nickname").isEmpty()) u.addProperty("nickname", r.get("nickname"));
                if (!r.get("headimgurl").isEmpty()) u.addProperty("avatar", r.get("headimgurl"));
                if (!r.get("sex").isEmpty()) u.addProperty("sex", r.get("sex"));
            } else {
                loggedInElsewhere(s, u);
            }
            if (bool(u, "banned")) return fail("该账号已被封禁");
            s.newToken(u);
            return ok("登录成功", s.loginModel(u));
        });
        rt.on("checkTokenUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null || !str(u, "token").equals(r.get("token"))) return obj("code", "401", "message", "登录已失效");
            return ok(s.loginModel(u));
        });
        rt.on("imSigUrl", r -> {
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(obj("sig", State.sig(u)));
        });
        rt.on("bindPhoneUrl", r -> {
            JsonObject u = s.user(r.me());
            String phone = r.get("cellphone");
            if (u == null) return fail("用户不存在");
            if (!codeOk(s, phone, r.get("code"))) return fail("验证码错误");
            JsonObject other = s.userByAccount(phone);
            if (other != null && other != u) return fail("该手机号已被绑定");
            u.addProperty("cellphone", phone);
            return ok("绑定成功", null);
        });
        rt.on("unbindPhoneUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            if (!codeOk(s, str(u, "cellphone"), r.get("code"))) return fail("验证码错误");
            u.addProperty("cellphone", "");
            return ok("解绑成功", null);
        });
        rt.on("uidBindWeiXinUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            u.addProperty("wechat", r.get("token")); // the caller sends the WeChat unionid as "token"
            return ok("绑定微信成功", null);
        });
        rt.on("cardRecognitionUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            // Only the form of the ID number is checked: 17 digits, then a digit or X. No
            // real-name service compares the name with it, yet any well-formed pair sets
            // authStatus to 4, which getAuthInfoUrl reports as verified.
            if (r.get("name").isEmpty() || !r.get("cardId").matches("\\d{17}[\\dXx]")) return fail("身份信息有误");
            u.addProperty("realName", r.get("name"));
            u.addProperty("cardId", r.get("cardId"));
            u.addProperty("authStatus", "4");
            return ok("认证成功", null);
        });
        rt.on("getAuthInfoUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            boolean ok = "4".equals(str(u, "authStatus"));
            return ok(obj("authName", ok ? "已认证" : "未认证", "authStatus", str(u, "authStatus")));
        });

        // ---- profile ----
        rt.on("settingCenterUrl", r -> {
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(s.userInfo(u, null));
        });
        rt.on("USER_INFO_URL", r -> {
            // with muid: another user's card or home page; without: the caller's own account row
            if (!r.get("muid").isEmpty()) return card(s, r.get("muid"), r.get("uid"), r.get("rid"));
            JsonObject u = s.user(r.me());
            return u == null ? fail("用户不存在") : ok(s.loginModel(u));
        });
        rt.on("userLevelUrl", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            long lev = num(u, "level");
            return ok(obj("exp", num(u, "exp"), "lev", lev, "nextexp", 1000L * lev * (lev + 1) / 2));
        });
        rt.on("USER_UPDATE_URL", r -> {
            JsonObject u = s.user(r.me());
            if (u == null) return fail("用户不存在");
            if (r.p.containsKey("content")) {
                String url = store(s, r);
                u.addProperty("avatar", url);
                return ok(url, obj("avatar", url));
            }
            if (!r.get("nickname").isEmpty()) {
                for (JsonObject x : s.users.values())
                    if (x != u && r.get("nickname").equals(str(x, "nickname"))) return fail("昵称已被使用");
                u.addProperty("nickname", r.get("nickname"));
            }
            for (String k : new String[]{"age", "sign", "sex"}) if (!r.get(k).isEmpty()) u.addProperty(k, r.get(k));
            return ok("修改成功", null);
        });
        rt.on("uploadImgUrl", r -> {
            String url = store(s, r);
            return ok(url, obj("avatar", url, "url", url));
        });
        rt.on("feedBackUrl", r -> {
            if (r.get("content").isEmpty()) return fail("请输入反馈内容");
            s.feedbacks.add(obj("uid", r.me(), "contact", r.get("contact"), "content", r.get("content"),
                    "time", time(System.currentTimeMillis())));
            return ok("感谢您的反馈", null);
        });
        rt.on("switchsUrl", r -> {
            JsonObject sw = s.seed.getAsJsonObject("settings").getAsJsonObject("switches");
            return ok(obj("switch", bool(sw, r.get("posi")), "posi", r.get("posi")));
        });
        rt.on("versionUrl", r -> ok(s.seed.getAsJsonObject("settings").getAsJsonObject("version")));
        rt.on("thirdAppsUrl", r -> list(objects(arr(s.seed, "thirdApps"))));
        rt.on("downloadCallbackUrl", r -> {
            s.downloads.merge(r.get("aid"), 1L, Long::sum);
            return ok(null);
        });

        // ---- social ----
        rt.on("followUrl", r -> {
            String me = r.me();
            if (s.user(me) == null) return fail("用户不存在");
            boolean follow = !"cancel".equals(r.get("type"));
            for (String t : r.get("followuid").split(",")) {
                t = t.trim();
                if (t.isEmpty() || t.equals(me) || s.user(t) == null) continue;
                if (!follow) s.follows(me).remove(t);
                else if (s.follows(me).add(t))
                    s.followLog.add(obj("from", me, "to", t, "time", System.currentTimeMillis() / 1000));
            }
            return ok(follow ? "关注成功" : "已取消关注", null);
        });
        rt.on("followListUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String t : s.follows(r.get("uid"))) l.add(row(s, t, r.get("mid")));
            return page(l, r.get("cpi"));
        });
        rt.on("fansListUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (String t : s.fans(r.get("uid"))) l.add(row(s, t, r.get("mid")));
            return page(l, r.get("cpi"));
        });
        rt.on("BLACKLIST,delBlacklistUrl", r -> {
            String me = r.me();
            if (s.user(r.get("buid")) == null) return fail("用户不存在");
            Set<String> b = s.blacklists.computeIfAbsent(me, k -> new LinkedHashSet<>());
            if ("cancel".equals(r.get("command"))) {
                b.remove(r.get("buid"));
                return ok("已移出黑名单", r.get("buid")); // BlackListMgrFragmnet reads data as a string
            }
            b.add(r.get("buid"));
            s.follows(me).remove(r.get("buid"));
            return ok("拉黑成功", null);
        });
        rt.on("blacklistUrl", r -> {
            List<String> b = new ArrayList<>(s.blacklists.computeIfAbsent(r.me(), k -> new LinkedHashSet<>()));
            // inx is the 1-based place of the next entry: the app starts at 1 and a refresh sends 0
            int inx = (int) Math.max(1, num(obj("i", r.get("inx")), "i")) - 1;
            JsonArray a = new JsonArray();
            for (int i = inx; i < Math.min(b.size(), inx + PAGE); i++) {
                JsonObject u = s.user(b.get(i));
                a.add(obj("uid", str(u, "uid"), "avatar", str(u, "avatar"), "nickname", str(u, "nickname"),
                        "level", num(u, "level"), "sex", str(u, "sex")));
            }
            return ok(obj("inx", inx + a.size() + 1, "seq", System.currentTimeMillis(), "list", a));
        });
        rt.on("reportUrl", r -> {
            if (s.user(r.get("ruid")) == null) return fail("用户不存在");
            s.reports.add(obj("uid", r.me(), "ruid", r.get("ruid"), "reason", r.get("reason"),
                    "time", time(System.currentTimeMillis())));
            return ok("举报成功", null);
        });
        rt.on("URL_SEARCH", r -> {
            String kws = r.get("kws").trim();
            String me = r.me();
            if (!kws.isEmpty()) {
                List<String> h = s.searchHistory.computeIfAbsent(me, k -> new ArrayList<>());
                h.remove(kws);
                h.add(0, kws);
            }
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                if (kws.isEmpty() || bool(u, "banned")) continue;
                if (str(u, "uid").equals(kws) || str(u, "nickname").contains(kws)) l.add(searchRow(s, u, me));
            }
            return page(l, r.get("cpi"));
        });
        rt.on("URL_SEARCH_HISTORY", r -> {
            // what the user searched for before, as the users those words find
            List<JsonObject> l = new ArrayList<>();
            Set<String> seen = new LinkedHashSet<>();
            for (String kws : s.searchHistory.getOrDefault(r.me(), new ArrayList<>()))
                for (JsonObject u : s.users.values())
                    if ((str(u, "uid").equals(kws) || str(u, "nickname").contains(kws)) && seen.add(str(u, "uid")))
                        l.add(searchRow(s, u, r.me()));
            return list(l);
        });
        rt.on("recommendAnchorUrl", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : s.users.values()) {
                String uid = str(u, "uid");
                if (!"1".equals(str(u, "xanchor")) || uid.equals(r.me()) || s.follows(r.me()).contains(uid)) continue;
                JsonObject m = s.brief(u);
                m.addProperty("isChoice", true);
                l.add(m);
            }
            return list(l);
        });
    }

    static boolean codeOk(State s, String phone, String code) {
        JsonObject c = s.smsCodes.get(phone);
        return c != null && str(c, "code").equals(code);
    }

    /** A second login of an account tells its earlier session (normal_waplogin). */
    static void loggedInElsewhere(State s, JsonObject u) {
        String uid = str(u, "uid");
        if (Main.im.isOnline(uid)) {
            Main.im.system(uid, "normal_waplogin", obj("uid", uid, "showMsg", "您的账号已在其他设备登录"));
        }
    }

    /** UinfoModel: the user card inside a room (rid = the anchor, "" for a chat room card). */
    static JsonObject card(State s, String me, String uid, String rid) {
        JsonObject u = s.user(uid);
        if (u == null) return fail("用户不存在");
        String anchor = rid.isEmpty() ? uid : rid;
        JsonObject m = s.userInfo(u, me); // the home page keys too: one URL serves both
        m.addProperty("agent_id", str(u, "family_id"));
        m.addProperty("rename", "");
        m.addProperty("isNoWords", LiveApi.muted(s, rid, uid));
        m.addProperty("myconcern", s.follows(me).contains(uid));
        m.addProperty("gain", s.points(uid));
        long give = 0;
        for (JsonObject g : s.gifts) if (uid.equals(str(g, "from"))) give += num(g, "coins");
        m.addProperty("give", give);
        m.addProperty("concern", s.follows(uid).size());
        m.addProperty("fans", s.fans(uid).size());
        m.addProperty("ismanager", set(s.roomAdmins, anchor).containsKey(uid));
        m.add("medals", obj("onimg", "", "medals", "", "img", ""));
        return ok(m);
    }

    static JsonObject row(State s, String uid, String me) {
        JsonObject u = s.user(uid);
        JsonObject m = s.brief(u);
        m.addProperty("isFollow", me != null && s.follows(me).contains(uid));
        m.addProperty("fans", s.fans(uid).size());
        return m;
    }

    static JsonObject searchRow(State s, JsonObject u, String me) {
        String uid = str(u, "uid");
        JsonObject m = s.brief(u);
        m.addProperty("fans", s.fans(uid).size());
        m.add("avroom", s.isLive(uid) ? s.liveModel(s.rooms.get(uid), me) : com.google.gson.JsonNull.INSTANCE);
        m.addProperty("isFollow", s.follows(me).contains(uid));
        return m;
    }

    /** Stores an uploaded Base64 image and answers its URL. */
    static String store(State s, Router.Req r) {
        String content = r.get("content").replace(' ', '+'); // a "+" that came through unencoded
        int comma = content.indexOf(',');
        if (content.startsWith("data:") && comma > 0) content = content.substring(comma + 1);
        byte[] b = Base64.getMimeDecoder().decode(content);
        String name = r.get("method") + "_" + r.me() + "_" + System.currentTimeMillis() + ".jpg";
        s.uploads.put(name, b);
        return Main.baseUrl + "/uploads/" + name;
    }

    static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }
}
