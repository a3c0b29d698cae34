// Stand-in for the Tencent IM SDK (old TIM API): a group or one-user conversation, sending through the IM relay.
package com.tencent;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** The group id, or the other user's identifier. */
    public String getPeer() {
        return peer;
    }

    /**
     * Posts the message to /im/send. On success the message carries the sender, this
     * conversation and the relay's sequence number; both outcomes come on the main thread.
     */
    public void sendMessage(final TIMMessage msg, final TIMValueCallBack<TIMMessage> callBack) {
        JsonObject body = new JsonObject();
        body.addProperty("convType", type.name());
        body.addProperty("peer", peer);
        JsonArray elems = new JsonArray();
        for (TIMElem elem : msg.elems) {
            elems.add(TIMRelay.toJson(elem));
        }
        body.add("elems", elems);
        TIMRelay.postAsUser("/im/send", body, new TIMRelay.Result() {
            @Override
            public void onSuccess(JsonObject answer) {
                String user = TIMManager.getInstance().getLoginUser();
                msg.sender = user;
                msg.senderProfile = new TIMUserProfile(user, "", "");
                msg.conversation = TIMConversation.this;
                // The relay's sequence number serves as the message id here; in the TIM SDK,
                // getMsgId and getSeq are separate values.
                msg.msgId = TIMRelay.string(answer, "seq");
                callBack.onSuccess(msg);
            }

            @Override
            public void onError(int code, String desc) {
                callBack.onError(code, desc);
            }
        });
    }

    @Override
    public String toString() {
        return "TIMConversation{" + type + ":" + peer + "}";
    }
}
