/*
 * Contract for a view that plays and clears gift animations described by GiftAnimationModel.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import com.calrovel.live.model.GiftAnimationModel;

public interface IChatRoomGiftViewFragment {

    void showGiftAnimation(GiftAnimationModel giftAnimationModel);
    void clearGiftAnimation();

}
