/*
 * Wires OfficialActingFragment's seven row fields to LinearLayout views found by id in the
 * inflated layout, and clears them on unbind. The constructor must run on the UI thread after
 * inflation, and unbind may be called only once per binding.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class OfficialActingFragment_ViewBinding implements Unbinder {
  private OfficialActingFragment target;

  @UiThread
  public OfficialActingFragment_ViewBinding(OfficialActingFragment target, View source) {
    this.target = target;

    // A missing id, or a view that is not a LinearLayout, makes the lookup throw with the field
    // named in the description string.
    target.btnBoundAnchor = Utils.findRequiredViewAsType(source, R.id.btn_bound_anchor, "field 'btnBoundAnchor'", LinearLayout.class);
    target.btnInviteAnchor = Utils.findRequiredViewAsType(source, R.id.btn_invite_anchor, "field 'btnInviteAnchor'", LinearLayout.class);
    target.btnGiftDeduct = Utils.findRequiredViewAsType(source, R.id.btn_gift_deduct, "field 'btnGiftDeduct'", LinearLayout.class);
    target.btnAnchorAttendance = Utils.findRequiredViewAsType(source, R.id.btn_anchor_attendance, "field 'btnAnchorAttendance'", LinearLayout.class);
    target.btnFansGrowth = Utils.findRequiredViewAsType(source, R.id.btn_fans_growth, "field 'btnFansGrowth'", LinearLayout.class);
    target.btnWechatVisitor = Utils.findRequiredViewAsType(source, R.id.btn_wechat_visitor, "field 'btnWechatVisitor'", LinearLayout.class);
    target.btnBnchorShare = Utils.findRequiredViewAsType(source, R.id.btn_anchor_share, "field 'btnBnchorShare'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OfficialActingFragment target = this.target;
    // The held fragment doubles as the "still bound" flag: nulling it first makes any repeated
    // unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBoundAnchor = null;
    target.btnInviteAnchor = null;
    target.btnGiftDeduct = null;
    target.btnAnchorAttendance = null;
    target.btnFansGrowth = null;
    target.btnWechatVisitor = null;
    target.btnBnchorShare = null;
  }
}
