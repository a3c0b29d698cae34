/*
 * Connects CreatChatRoomFragment's annotated view fields to the views in an inflated layout and
 * clears them again. The constructor fills every field, and unbind nulls the same fields once.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

import master.flame.danmaku.ui.widget.DanmakuView;

public class CreatChatRoomFragment_ViewBinding implements Unbinder {
  private CreatChatRoomFragment target;

  @UiThread
  public CreatChatRoomFragment_ViewBinding(CreatChatRoomFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.addChatPic = Utils.findRequiredViewAsType(source, R.id.addChatPic, "field 'addChatPic'", ImageView.class);
    target.chatRoomTitle = Utils.findRequiredViewAsType(source, R.id.chatRoomTitle, "field 'chatRoomTitle'", EditText.class);
    target.ivChatTitleClose = Utils.findRequiredViewAsType(source, R.id.iv_chat_title_close, "field 'ivChatTitleClose'", ImageView.class);
    target.tvCreatChatRoom = Utils.findRequiredViewAsType(source, R.id.tv_creat_chat_room, "field 'tvCreatChatRoom'", TextView.class);
    target.danmakuView = Utils.findRequiredViewAsType(source, R.id.danmakuView, "field 'danmakuView'", DanmakuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreatChatRoomFragment target = this.target;
    // A second unbind call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These are the same seven fields the constructor filled, set back to null so the fragment no
    // longer holds views after onDestroyView.
    target.btnBack = null;
    target.layoutBar = null;
    target.addChatPic = null;
    target.chatRoomTitle = null;
    target.ivChatTitleClose = null;
    target.tvCreatChatRoom = null;
    target.danmakuView = null;
  }
}
