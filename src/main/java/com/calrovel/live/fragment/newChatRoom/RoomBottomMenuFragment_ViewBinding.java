/*
 * Copies the room's bottom menu views from an inflated layout into RoomBottomMenuFragment's fields
 * and clears them on unbind. These views are text buttons, one EditText, image buttons and their
 * container layouts. Only field lookups happen here and no listeners are attached, so click
 * handling has to be set up by the fragment after binding. The constructor and unbind cover the
 * same 36 fields in the same order, and unbind may run only once per binder.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class RoomBottomMenuFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses the null state to detect a second call.
   */
  private RoomBottomMenuFragment target;

  @UiThread
  public RoomBottomMenuFragment_ViewBinding(RoomBottomMenuFragment target, View source) {
    this.target = target;

    // viewHide is looked up without a type, so any view class at view_hide satisfies it. Every
    // lookup below also casts, and binding fails if the layout element has a different type.
    target.viewHide = Utils.findRequiredView(source, R.id.view_hide, "field 'viewHide'");
    target.btnDanmu = Utils.findRequiredViewAsType(source, R.id.btnDanmu, "field 'btnDanmu'", TextView.class);
    target.btnWorld = Utils.findRequiredViewAsType(source, R.id.btnWorld, "field 'btnWorld'", TextView.class);
    target.btnProtal = Utils.findRequiredViewAsType(source, R.id.btnProtal, "field 'btnProtal'", TextView.class);
    target.layoutDanmu = Utils.findRequiredViewAsType(source, R.id.layoutDanmu, "field 'layoutDanmu'", LinearLayout.class);
    target.btnRoom = Utils.findRequiredViewAsType(source, R.id.btnRoom, "field 'btnRoom'", TextView.class);
    target.btnPillow = Utils.findRequiredViewAsType(source, R.id.btnPillow, "field 'btnPillow'", TextView.class);
    // edit is the only EditText bound here. The layout must declare an EditText or a subclass at
    // this id, or the cast in the lookup fails.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", EditText.class);
    target.btnEdit = Utils.findRequiredViewAsType(source, R.id.btnEdit, "field 'btnEdit'", TextView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", LinearLayout.class);
    target.linearLayout7 = Utils.findRequiredViewAsType(source, R.id.linearLayout7, "field 'linearLayout7'", LinearLayout.class);
    target.btnMessage = Utils.findRequiredViewAsType(source, R.id.btnMessage, "field 'btnMessage'", ImageView.class);
    target.btnLinkMic = Utils.findRequiredViewAsType(source, R.id.btnLinkMic, "field 'btnLinkMic'", ImageView.class);
    target.btnMsg = Utils.findRequiredViewAsType(source, R.id.btnMsg, "field 'btnMsg'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.btnShare, "field 'btnShare'", ImageView.class);
    target.btnGift = Utils.findRequiredViewAsType(source, R.id.btnGift, "field 'btnGift'", ImageView.class);
    target.btnBeautyClick = Utils.findRequiredViewAsType(source, R.id.btnBeautyClick, "field 'btnBeautyClick'", ImageView.class);
    target.footerBar = Utils.findRequiredViewAsType(source, R.id.footerBar, "field 'footerBar'", LinearLayout.class);
    target.btnCamera = Utils.findRequiredViewAsType(source, R.id.btnCamera, "field 'btnCamera'", ImageView.class);
    target.btnMirror = Utils.findRequiredViewAsType(source, R.id.btnMirror, "field 'btnMirror'", ImageView.class);
    target.btnBeauty = Utils.findRequiredViewAsType(source, R.id.btnBeauty, "field 'btnBeauty'", ImageView.class);
    target.btnBigFont = Utils.findRequiredViewAsType(source, R.id.btnBigFont, "field 'btnBigFont'", ImageView.class);
    // The resource id is btn_Switch_beauty while the field is btnSwitchBeauty. Renaming either
    // side means updating this line; the quoted string only names the field in error messages.
    target.btnSwitchBeauty = Utils.findRequiredViewAsType(source, R.id.btn_Switch_beauty, "field 'btnSwitchBeauty'", ImageView.class);
    target.btnKnapsack = Utils.findRequiredViewAsType(source, R.id.btnKnapsack, "field 'btnKnapsack'", ImageView.class);
    target.layouBeauty = Utils.findRequiredViewAsType(source, R.id.layouBeauty, "field 'layouBeauty'", LinearLayout.class);
    target.inviteUsers = Utils.findRequiredViewAsType(source, R.id.inviteUsers, "field 'inviteUsers'", TextView.class);
    target.liveSharing = Utils.findRequiredViewAsType(source, R.id.liveSharing, "field 'liveSharing'", TextView.class);
    target.shareMenu = Utils.findRequiredViewAsType(source, R.id.shareMenu, "field 'shareMenu'", LinearLayout.class);
    target.dailtBtn = Utils.findRequiredViewAsType(source, R.id.dailtBtn, "field 'dailtBtn'", ImageView.class);
    target.ivDelaytaskToast = Utils.findRequiredViewAsType(source, R.id.iv_delaytask_toast, "field 'ivDelaytaskToast'", ImageView.class);
    target.btnLivePk = Utils.findRequiredViewAsType(source, R.id.btnLivePk, "field 'btnLivePk'", ImageView.class);
    target.btnCloseMic = Utils.findRequiredViewAsType(source, R.id.btn_close_mic, "field 'btnCloseMic'", ImageView.class);
    // rootView is bound as a RelativeLayout, so the layout element with that id must be one for
    // the cast to pass.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", RelativeLayout.class);
    target.btnLivePkSetting = Utils.findRequiredViewAsType(source, R.id.btnLivePkSetting, "field 'btnLivePkSetting'", ImageView.class);
    target.tvPkSet = Utils.findRequiredViewAsType(source, R.id.tv_pk_set, "field 'tvPkSet'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets this.target be cleared first while the fields below are still reachable.
    RoomBottomMenuFragment target = this.target;
    // Throws IllegalStateException on a repeated unbind, so each construction should be paired
    // with exactly one unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field stops the fragment from holding the old view tree after its views
    // are destroyed. Fragment code that runs later sees null fields.
    target.viewHide = null;
    target.btnDanmu = null;
    target.btnWorld = null;
    target.btnProtal = null;
    target.layoutDanmu = null;
    target.btnRoom = null;
    target.btnPillow = null;
    target.edit = null;
    target.btnEdit = null;
    target.btnSend = null;
    target.editLayout = null;
    target.linearLayout7 = null;
    target.btnMessage = null;
    target.btnLinkMic = null;
    target.btnMsg = null;
    target.btnShare = null;
    target.btnGift = null;
    target.btnBeautyClick = null;
    target.footerBar = null;
    target.btnCamera = null;
    target.btnMirror = null;
    target.btnBeauty = null;
    target.btnBigFont = null;
    target.btnSwitchBeauty = null;
    target.btnKnapsack = null;
    target.layouBeauty = null;
    target.inviteUsers = null;
    target.liveSharing = null;
    target.shareMenu = null;
    target.dailtBtn = null;
    target.ivDelaytaskToast = null;
    target.btnLivePk = null;
    target.btnCloseMic = null;
    target.rootView = null;
    target.btnLivePkSetting = null;
    target.tvPkSet = null;
  }
}
