/*
 * One-method contract that lets a caller ask a gift view to close.
 */
package com.calrovel.live.fragment.newChatRoom;

public interface IGiftViewFragment {
    public void dismissGiftView();
}
