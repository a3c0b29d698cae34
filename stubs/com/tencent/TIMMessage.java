// Stand-in for the Tencent IM SDK (old TIM API): a message, a list of elements sent or received through the IM relay.
package com.tencent;

import java.util.ArrayList;
import java.util.List;

public class TIMMessage {
    final List<TIMElem> elems = new ArrayList<>();
    String sender = "";
    String msgId = "";
    TIMUserProfile senderProfile;
    TIMConversation conversation;

    /** Returns 0 when the element is added, 1 for no element. */
    public int addElement(TIMElem elem) {
        if (elem == null) {
            return 1;
        }
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public String getSender() {
        return sender;
    }

    public TIMUserProfile getSenderProfile() {
        return senderProfile;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** The relay's sequence number, once the message is sent or received. */
    public String getMsgId() {
        return msgId;
    }
}
