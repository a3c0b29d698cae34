/*
 * Looks up PotentialStocks' two image views by id when bound, and sets them back to null on
 * unbind, which throws if it is called a second time.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class PotentialStocks_ViewBinding implements Unbinder {
  private PotentialStocks target;

  @UiThread
  public PotentialStocks_ViewBinding(PotentialStocks target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view is not an ImageView.
    target.tvToRecharge = Utils.findRequiredViewAsType(source, R.id.tvToRecharge, "field 'tvToRecharge'", ImageView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PotentialStocks target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToRecharge = null;
    target.btnBack = null;
  }
}
