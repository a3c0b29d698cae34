/*
 * A ButterKnife binder that gives TabNewFragment its list and empty-state views once the layout is
 * inflated, and clears both fields on unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Same bindings as the tab list: recyclerview from the com.huangguan.live R class, EmptyView from
 * com.calrovel.live.R. A missing id throws.
 */
public class TabNewFragment_ViewBinding implements Unbinder {
  private TabNewFragment target;

  @UiThread
  public TabNewFragment_ViewBinding(TabNewFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    // The view under EmptyView must be a LinearLayout, or the type check throws at bind time.
    target.EmptyView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.EmptyView, "field 'EmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabNewFragment target = this.target;
    // unbind works only once; after that, target is null and the call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.EmptyView = null;
  }
}
