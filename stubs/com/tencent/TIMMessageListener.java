// Stand-in for the Tencent IM SDK (old TIM API): receives new messages; true consumes them.
package com.tencent;

import java.util.List;

public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
