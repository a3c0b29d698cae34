/*
 * Connects RankingDetailsFragment to its layout: the constructor finds the required XRecyclerView
 * in the source view and stores it in the fragment's recyclerview field, and unbind clears that
 * field again. unbind works only once, because it clears target before clearing the view.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class RankingDetailsFragment_ViewBinding implements Unbinder {
  private RankingDetailsFragment target;

  @UiThread
  public RankingDetailsFragment_ViewBinding(RankingDetailsFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingDetailsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
