/*
 * Callback a page implements so that a shared Handler can pass each received Message to it.
 */
package com.calrovel.live.utils.Handler;

import android.os.Message;

/**
 * 由页面实现，处理其 Handler 收到的消息。
 */
public interface CommonDoHandler {
    void doHandler(Message msg);
}
