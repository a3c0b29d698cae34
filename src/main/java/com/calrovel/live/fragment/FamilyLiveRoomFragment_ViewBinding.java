/*
 * Finds the fragment's header, close overlay, family-name text and list views in the inflated
 * layout and assigns them to its fields; unbind nulls the same four fields.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.view.MarqueTextView;

public class FamilyLiveRoomFragment_ViewBinding implements Unbinder {
  private FamilyLiveRoomFragment target;

  @UiThread
  public FamilyLiveRoomFragment_ViewBinding(FamilyLiveRoomFragment target, View source) {
    this.target = target;

    target.rlFamilyLiveRoom = Utils.findRequiredViewAsType(source, R.id.rl_family_live_room, "field 'rlFamilyLiveRoom'", RelativeLayout.class);
    // The close overlay is looked up as a plain View, matching its field type, so no type check is
    // made.
    target.viewCloseClick = Utils.findRequiredView(source, R.id.view_close_click, "field 'viewCloseClick'");
    target.tvFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_family_name, "field 'tvFamilyName'", MarqueTextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv_family_list, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyLiveRoomFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws rather than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlFamilyLiveRoom = null;
    target.viewCloseClick = null;
    target.tvFamilyName = null;
    target.recyclerview = null;
  }
}
