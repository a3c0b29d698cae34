package com.calrovel.server;

/**
 * A stand-in for the app's backend (which can't be had): the HTTP API the app's HttpAction calls,
 * the IM relay of the Tencent IM replacement, plain web pages, and socket.io on /buyGrab. All of
 * it runs from one in-memory state seeded from data.json, on 127.0.0.1.
 *
 * Usage: java com.calrovel.server.Main [--port 18080] [--socket-port 18081] [--data stubs/server/data.json]
 *        [--log file]
 */
public class Main {

    public static State state;
    public static ImRelay im;
    public static SocketServer socket;
    public static String baseUrl;
    public static String dataPath;

    public static void main(String[] args) throws Exception {
        int port = 18080, socketPort = 18081;
        String data = "stubs/server/data.json";
        for (int i = 0; i + 1 < args.length; i += 2) {
            if ("--port".equals(args[i])) port = Integer.parseInt(args[i + 1]);
            else if ("--socket-port".equals(args[i])) socketPort = Integer.parseInt(args[i + 1]);
            else if ("--data".equals(args[i])) data = args[i + 1];
            else if ("--log".equals(args[i])) {
                // a file of its own: a log written to a pipe nobody drains would stop every request
                java.io.PrintStream log = new java.io.PrintStream(new java.io.FileOutputStream(args[i + 1]), true, "UTF-8");
                System.setOut(log);
                System.setErr(log);
            }
        }
        baseUrl = "http://127.0.0.1:" + port;
        dataPath = data;
        state = new State(data);
        im = new ImRelay(state.imBigGroupId);
        // the seed's rooms are open from the start, so their IM groups are too
        for (com.google.gson.JsonObject r : state.rooms.values())
            if (State.bool(r, "live")) {
                im.hold(State.str(r, "chatRoomId"), State.str(r, "rid"));
                im.notice(State.str(r, "chatRoomId"), State.str(r, "notice")); // the room's group notice
            }
        for (com.google.gson.JsonObject r : state.chatRooms.values())
            if (State.bool(r, "open")) im.hold(State.str(r, "id"), State.str(r, "uid"));
        socket = new SocketServer();
        Router rt = new Router();
        AccountApi.register(rt, state);
        LiveApi.register(rt, state);
        GiftApi.register(rt, state);
        ChatApi.register(rt, state);
        im.register(rt);
        Routes.bind(rt);
        try {
            rt.start(port);
            socket.start(socketPort);
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(1); // a port in use: no half-started server
        }
        System.out.println("[server] HTTP on " + baseUrl + ", socket.io on http://127.0.0.1:" + socketPort
                + "/buyGrab, data " + data);
    }
}
