/*
 * Connects RankAndNearbyFragment's view fields to the views in its inflated layout, then clears
 * them again. The constructor looks up each id and fails if a view is missing or has another type.
 * unbind sets every field to null and may run only once for each binding.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class RankAndNearbyFragment_ViewBinding implements Unbinder {
  private RankAndNearbyFragment target;

  @UiThread
  public RankAndNearbyFragment_ViewBinding(RankAndNearbyFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.tvOpenLocation = Utils.findRequiredViewAsType(source, R.id.tv_open_location, "field 'tvOpenLocation'", TextView.class);
    target.rlAddrInfo = Utils.findRequiredViewAsType(source, R.id.rl_addr_info, "field 'rlAddrInfo'", RelativeLayout.class);
    target.srSmartRefresh = Utils.findRequiredViewAsType(source, R.id.srSmartRefresh, "field 'srSmartRefresh'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAndNearbyFragment target = this.target;
    // A second unbind call throws, so the fragment must unbind exactly once for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields lets the check above catch any repeated call.
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.layoutBar = null;
    target.recyclerview = null;
    target.tvOpenLocation = null;
    target.rlAddrInfo = null;
    target.srSmartRefresh = null;
  }
}
