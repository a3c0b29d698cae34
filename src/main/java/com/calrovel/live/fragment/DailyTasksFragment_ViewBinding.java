/*
 * Connects DailyTasksFragment's three view fields to their views in the inflated layout by id, and
 * clears them again on unbind. The constructor fills the fields, and unbind sets them to null so
 * the fragment keeps no views after onDestroyView.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class DailyTasksFragment_ViewBinding implements Unbinder {
  private DailyTasksFragment target;

  @UiThread
  public DailyTasksFragment_ViewBinding(DailyTasksFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'listview'", XRecyclerView.class);
    target.dailyLayout = Utils.findRequiredViewAsType(source, R.id.dailyLayout, "field 'dailyLayout'", LinearLayout.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DailyTasksFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.dailyLayout = null;
    target.btnClose = null;
  }
}
