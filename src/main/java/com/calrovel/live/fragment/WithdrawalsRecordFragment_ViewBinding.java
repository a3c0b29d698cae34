/*
 * Binds the title bar, date labels, search button and record list of WithdrawalsRecordFragment to
 * its fields, and clears them on unbind. Each lookup in the constructor throws if its id is
 * missing or its view is of a different type. A second unbind throws because target is already
 * null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class WithdrawalsRecordFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until the first unbind.
   */
  private WithdrawalsRecordFragment target;

  @UiThread
  public WithdrawalsRecordFragment_ViewBinding(WithdrawalsRecordFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvStartSearch = Utils.findRequiredViewAsType(source, R.id.tv_start_search, "field 'tvStartSearch'", TextView.class);
    target.tvStopTime = Utils.findRequiredViewAsType(source, R.id.tv_stop_time, "field 'tvStopTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsRecordFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the fragment keeps no views once its view is destroyed.
    target.btnBack = null;
    target.title = null;
    target.layoutBar = null;
    target.recyclerview = null;
    target.tvStartTime = null;
    target.tvStartSearch = null;
    target.tvStopTime = null;
  }
}
