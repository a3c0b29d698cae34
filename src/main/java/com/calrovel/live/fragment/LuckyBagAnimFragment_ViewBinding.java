/*
 * Attaches a LuckyBagAnimFragment to its list, background image and toast text view, and releases
 * them on unbind. The single target reference is the only state and shows whether the bindings are
 * still live.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class LuckyBagAnimFragment_ViewBinding implements Unbinder {
  private LuckyBagAnimFragment target;

  @UiThread
  public LuckyBagAnimFragment_ViewBinding(LuckyBagAnimFragment target, View source) {
    this.target = target;

    // Views are resolved in field order; if a required id is missing, the fields before it stay
    // assigned while the rest remain unset.
    target.rvLuckyBag = Utils.findRequiredViewAsType(source, R.id.rvLuckyBag, "field 'rvLuckyBag'", RecyclerView.class);
    target.ivBgAnim = Utils.findRequiredViewAsType(source, R.id.ivBgAnim, "field 'ivBgAnim'", ImageView.class);
    target.tvToastDown = Utils.findRequiredViewAsType(source, R.id.tvToastDown, "field 'tvToastDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuckyBagAnimFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind fails fast.
    this.target = null;

    target.rvLuckyBag = null;
    target.ivBgAnim = null;
    target.tvToastDown = null;
  }
}
