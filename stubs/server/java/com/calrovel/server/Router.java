package com.calrovel.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The HTTP side: one context on "/", a table of handlers by the app's URL names (AppConfig field
 * names), the IM relay under /im/, uploaded files under /uploads/ and the plain web pages.
 */
public class Router {

    /** A request: its form (or JSON) fields and the uid/token headers. */
    public static class Req {
        public final Map<String, String> p;
        public final JsonObject json;
        public final String hUid;

        Req(Map<String, String> p, JsonObject json, String hUid) {
            this.p = p;
            this.json = json;
            this.hUid = hUid;
        }

        public String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        /** The caller: the body's uid, else the uid header. */
        public String me() {
            return get("uid").isEmpty() ? hUid : get("uid");
        }
    }

    public interface Handler {
        Object call(Req r) throws Exception;
    }

    private final Map<String, Handler> byName = new HashMap<>();
    private final Map<String, Handler> byPath = new HashMap<>();
    private final Map<String, Handler> byPrefix = new HashMap<>();

    /** Registers a handler under one or more comma-separated AppConfig names. */
    public void on(String names, Handler h) {
        for (String n : names.split(",")) {
            byName.put(n.trim(), h);
        }
    }

    /** Binds a URL path to a registered name (the path table of Routes). */
    public void path(String path, String name) {
        Handler h = byName.get(name);
        if (h == null) throw new IllegalArgumentException("no handler for " + name);
        byPath.put(path, h);
    }

    /** Binds every path under a prefix to a registered name. */
    public void prefix(String prefix, String name) {
        byPrefix.put(prefix, byName.get(name));
    }

    Handler find(String path) {
        Handler h = byPath.get(path);
        if (h != null) return h;
        for (Map.Entry<String, Handler> e : byPrefix.entrySet()) if (path.startsWith(e.getKey())) return e.getValue();
        if ("/".equals(path)) return r -> ChatApi.html("calrovel", "server stand-in");
        return null;
    }

    public void start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 64);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Object out;
        try {
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            JsonObject json = null;
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            String text = new String(body, StandardCharsets.UTF_8);
            if (ct != null && ct.contains("json") || text.startsWith("{")) {
                JsonElement e = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text);
                json = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                for (Map.Entry<String, JsonElement> en : json.entrySet())
                    if (en.getValue().isJsonPrimitive()) p.put(en.getKey(), en.getValue().getAsString());
            } else {
                parseForm(text, p);
            }
            String hUid = ex.getRequestHeaders().getFirst("uid");
            Req r = new Req(p, json, hUid == null ? "" : hUid);
            System.out.println("[http] " + ex.getRequestMethod() + " " + path + " uid=" + r.me());
            if (path.startsWith("/uploads/")) {
                byte[] file;
                synchronized (Main.state) {
                    file = Main.state.uploads.get(path.substring(9));
                }
                send(ex, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
                return;
            }
            Handler h = find(path);
            if (h == null) {
                out = State.obj("code", "404", "message", "unknown");
            } else if (path.startsWith("/im/")) {
                out = h.call(r); // the relay's long poll must not hold the state lock
            } else {
                synchronized (Main.state) {
                    out = h.call(r);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = State.obj("code", "500", "message", String.valueOf(e));
        }
        if (out instanceof String) {
            send(ex, 200, "text/html; charset=utf-8", ((String) out).getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, "application/json; charset=utf-8", State.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) {
            OutputStream os = ex.getResponseBody();
            os.write(b);
            os.close();
        }
        ex.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    private static void parseForm(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) p.put(URLDecoder.decode(kv, "UTF-8"), "");
            else p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }
}
