// Stand-in for the Tencent IM SDK (old TIM API): login and message delivery, a client of the IM relay in stubs/server.
package com.tencent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * After login a background thread long-polls /im/poll and hands each batch to the message
 * listeners on the main thread, newest message first as the SDK does. Connection changes of the
 * poll go to the connection listener.
 */
public class TIMManager {
    private static final TIMManager instance = new TIMManager();
    private static final int POLL_TIMEOUT_MS = 20000;
    private static final int RETRY_DELAY_MS = 1000;
    /** The relay's answer to a poll of a login it ended (the SDK's forced-offline code). */
    private static final int ERR_FORCE_OFFLINE = 6208;

    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final Map<String, TIMConversation> conversations = new HashMap<>();
    // Each login and logout moves it on, which ends the poll loop of the previous login.
    private final AtomicInteger pollGeneration = new AtomicInteger();
    private volatile TIMConnListener connListener;
    private volatile TIMUserStatusListener userStatusListener;
    private volatile String loginUser = "";

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return instance;
    }

    /** userSig is the signature the app got from the server; the relay checks the identifier only. */
    public void login(final String identifier, String userSig, final TIMCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("identifier", identifier);
        body.addProperty("userSig", userSig);
        TIMRelay.postAsync("/im/login", body, new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                loginUser = identifier;
                startPolling(identifier, pollGeneration.incrementAndGet());
                if (connListener != null) {
                    connListener.onConnected();
                }
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    /** Stops receiving at once; the relay is told in the background. */
    public void logout(final TIMCallBack callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("identifier", loginUser);
        pollGeneration.incrementAndGet();
        loginUser = "";
        TIMRelay.postAsync("/im/logout", body, new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                callBack.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    /** The logged-in identifier, or "" before login. */
    public String getLoginUser() {
        return loginUser;
    }

    public void setConnectionListener(TIMConnListener listener) {
        this.connListener = listener;
    }

    public void setUserStatusListener(TIMUserStatusListener listener) {
        this.userStatusListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(TIMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public TIMConversation getConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            String key = type + ":" + peer;
            TIMConversation conversation = conversations.get(key);
            if (conversation == null) {
                conversation = new TIMConversation(type, peer);
                conversations.put(key, conversation);
            }
            return conversation;
        }
    }

    /** Messages are not stored on this client, so this forgets the conversation only. */
    public boolean deleteConversation(TIMConversationType type, String peer) {
        synchronized (conversations) {
            return conversations.remove(type + ":" + peer) != null;
        }
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        return deleteConversation(type, peer);
    }

    private void startPolling(final String identifier, final int generation) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                poll(identifier, generation);
            }
        }, "TIMManager-poll");
        thread.setDaemon(true);
        thread.start();
    }

    private void poll(String identifier, int generation) {
        boolean connected = true;
        JsonObject body = new JsonObject();
        body.addProperty("identifier", identifier);
        while (generation == pollGeneration.get()) {
            // After a failure a poll that answers at once tells when the relay is back.
            body.addProperty("timeoutMs", connected ? POLL_TIMEOUT_MS : 0);
            try {
                JsonObject answer = TIMRelay.post("/im/poll", body);
                if (!connected) {
                    connected = true;
                    notifyConnection(generation, true, 0, "");
                }
                JsonArray messages = answer.getAsJsonArray("messages");
                if (messages != null && messages.size() > 0) {
                    deliver(identifier, toMessages(messages));
                }
            } catch (IOException | TIMRelay.RelayException e) {
                int code = e instanceof TIMRelay.RelayException ? ((TIMRelay.RelayException) e).code : TIMRelay.ERR_NETWORK;
                if (code == ERR_FORCE_OFFLINE) {
                    forceOffline(generation);
                    return;
                }
                if (connected) {
                    connected = false;
                    notifyConnection(generation, false, code, String.valueOf(e.getMessage()));
                }
                try {
                    Thread.sleep(RETRY_DELAY_MS);
                } catch (InterruptedException ie) {
                    return;
                }
            }
        }
    }

    /** The login is over: receiving stops and the user status listener is told. */
    private void forceOffline(final int generation) {
        TIMRelay.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!pollGeneration.compareAndSet(generation, generation + 1)) {
                    return;
                }
                loginUser = "";
                TIMUserStatusListener listener = userStatusListener;
                if (listener != null) {
                    listener.onForceOffline();
                }
            }
        });
    }

    private void notifyConnection(final int generation, final boolean connected, final int code, final String desc) {
        TIMRelay.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                TIMConnListener listener = connListener;
                if (listener == null || generation != pollGeneration.get()) {
                    return;
                }
                if (connected) {
                    listener.onConnected();
                } else {
                    listener.onDisconnected(code, desc);
                }
            }
        });
    }

    /**
     * Listeners are called in order until one returns true (consumed). A poll that ends after a
     * new login of the same user still delivers; after logout its messages are dropped.
     */
    private void deliver(final String identifier, final List<TIMMessage> msgs) {
        TIMRelay.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!identifier.equals(loginUser)) {
                    return;
                }
                for (TIMMessageListener listener : messageListeners) {
                    if (listener.onNewMessages(msgs)) {
                        break;
                    }
                }
            }
        });
    }

    /** The relay lists messages oldest first; the list handed on is newest first. */
    private List<TIMMessage> toMessages(JsonArray messages) {
        Set<String> senders = new LinkedHashSet<>();
        for (JsonElement element : messages) {
            senders.add(TIMRelay.string(element.getAsJsonObject(), "sender"));
        }
        Map<String, TIMUserProfile> profiles = fetchProfiles(senders);
        List<TIMMessage> result = new ArrayList<>();
        for (JsonElement element : messages) {
            JsonObject json = element.getAsJsonObject();
            TIMMessage msg = new TIMMessage();
            msg.sender = TIMRelay.string(json, "sender");
            msg.msgId = TIMRelay.string(json, "seq");
            msg.senderProfile = profiles.get(msg.sender);
            TIMConversationType type = "C2C".equals(TIMRelay.string(json, "convType"))
                    ? TIMConversationType.C2C : TIMConversationType.Group;
            String peer = TIMRelay.string(json, "peer");
            // A one-user message is in the conversation with its sender.
            if (type == TIMConversationType.C2C && peer.isEmpty()) {
                peer = msg.sender;
            }
            msg.conversation = getConversation(type, peer);
            JsonArray elems = json.getAsJsonArray("elems");
            if (elems != null) {
                for (JsonElement elem : elems) {
                    msg.addElement(TIMRelay.fromJson(elem.getAsJsonObject()));
                }
            }
            result.add(0, msg);
        }
        return result;
    }

    /** Profiles from /im/profile; a sender it does not know gets a profile with the identifier only. */
    private Map<String, TIMUserProfile> fetchProfiles(Set<String> identifiers) {
        Map<String, TIMUserProfile> profiles = new HashMap<>();
        JsonObject body = new JsonObject();
        body.add("identifiers", TIMRelay.array(identifiers));
        try {
            JsonArray list = TIMRelay.post("/im/profile", body).getAsJsonArray("profiles");
            if (list != null) {
                for (JsonElement element : list) {
                    JsonObject json = element.getAsJsonObject();
                    String id = TIMRelay.string(json, "identifier");
                    profiles.put(id, new TIMUserProfile(id, TIMRelay.string(json, "nickName"), TIMRelay.string(json, "faceUrl")));
                }
            }
        } catch (IOException | TIMRelay.RelayException e) {
            // The messages still go out, with bare profiles.
        }
        for (String id : identifiers) {
            if (!profiles.containsKey(id)) {
                profiles.put(id, new TIMUserProfile(id, "", ""));
            }
        }
        return profiles;
    }
}
