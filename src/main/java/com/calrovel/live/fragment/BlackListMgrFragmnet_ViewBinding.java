/*
 * Binds the single XRecyclerView of a BlackListMgrFragmnet layout into its recyclerview field, and
 * sets that field back to null on unbind. The lookup is required and type-checked, so a missing or
 * mismatched view throws. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BlackListMgrFragmnet_ViewBinding implements Unbinder {
  private BlackListMgrFragmnet target;

  @UiThread
  public BlackListMgrFragmnet_ViewBinding(BlackListMgrFragmnet target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListMgrFragmnet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
