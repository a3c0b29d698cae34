/*
 * Contract a gift track view implements: show a model, report showing, reset, match repeats.
 */
package com.calrovel.live.giftanim;

import com.calrovel.live.model.GiftAnimationModel;

/**
 * 轨道礼物视图
 */

public interface IGiftView {
    void show(GiftAnimationModel model);

    boolean isShowing();

    void reset();

    boolean isSameGift(GiftAnimationModel model);

}
