/*
 * Looks up the fragment's list and back-button views in the inflated layout and assigns them to
 * its fields, then nulls them again on unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class FamilyAnchorListFragment_ViewBinding implements Unbinder {
  private FamilyAnchorListFragment target;

  @UiThread
  public FamilyAnchorListFragment_ViewBinding(FamilyAnchorListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, if the id is absent or the
    // view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.xr_family_anchor_list, "field 'recyclerview'", XRecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_family_anchor_list_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyAnchorListFragment target = this.target;
    // target is cleared before the fields are nulled, so a second unbind throws rather than
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.ivBack = null;
  }
}
