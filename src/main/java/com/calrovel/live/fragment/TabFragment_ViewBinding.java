/*
 * A ButterKnife binder that runs once per inflated view and fills the two fields, then releases
 * them in unbind so the fragment holds no views after its view is gone.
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
 * Binds recyclerview through the com.huangguan.live R class and EmptyView through com.calrovel.live.R.
 * Both ids must be in the inflated layout, or binding throws.
 */
public class TabFragment_ViewBinding implements Unbinder {
  private TabFragment target;

  @UiThread
  public TabFragment_ViewBinding(TabFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    // EmptyView has to be a LinearLayout in the layout, or the type check in
    // findRequiredViewAsType throws.
    target.EmptyView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.EmptyView, "field 'EmptyView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabFragment target = this.target;
    // After the first unbind, target is null, so calling unbind again throws rather than clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.EmptyView = null;
  }
}
