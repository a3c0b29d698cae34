/*
 * Listener for danmaku item taps and dismissals; a tap delivers a parsed LiveModel.
 */
package com.calrovel.live.view.danmu.DanmuBase;

import com.calrovel.live.model.LiveModel;

/**
 * 弹幕点击回调
 *
 */
public interface DanmuOnClick {
    void onDanmuClick(LiveModel model);

    void onDanmuDismiss();
}
