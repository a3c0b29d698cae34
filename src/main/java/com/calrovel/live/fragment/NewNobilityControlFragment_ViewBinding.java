/*
 * Binds fifteen views of NewNobilityControlFragment by id from the inflated root: the back button,
 * title bar, tabs, pager and the summary and detail panels. unbind nulls the same fifteen fields.
 * Every lookup is required, so the layout must contain each id with the matching view type, or
 * binding throws. The target reference doubles as the bound flag, and a second unbind throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class NewNobilityControlFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind. Null means the fields have already been
   * released.
   */
  private NewNobilityControlFragment target;

  @UiThread
  public NewNobilityControlFragment_ViewBinding(NewNobilityControlFragment target, View source) {
    this.target = target;

    // Each call checks the view's class against the given type. A layout change that swaps a
    // widget type here makes binding throw.
    target.btnNobBack = Utils.findRequiredViewAsType(source, R.id.btn_nob_back, "field 'btnNobBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ivNobBuyOrState = Utils.findRequiredViewAsType(source, R.id.iv_nob_buy_or_state, "field 'ivNobBuyOrState'", ImageView.class);
    target.ivNobInfoUp = Utils.findRequiredViewAsType(source, R.id.iv_nob_info_up, "field 'ivNobInfoUp'", ImageView.class);
    // The id is spelled iv_nob_info_dowm, while the field is ivNobInfoDown. A rename must keep the
    // id string as it appears in the layout.
    target.ivNobInfoDown = Utils.findRequiredViewAsType(source, R.id.iv_nob_info_dowm, "field 'ivNobInfoDown'", ImageView.class);
    target.rlNobSimpInfo = Utils.findRequiredViewAsType(source, R.id.rl_nob_simp_info, "field 'rlNobSimpInfo'", RelativeLayout.class);
    // A second buy-or-state image, bound separately from ivNobBuyOrState.
    target.ivNobBuyOrState1 = Utils.findRequiredViewAsType(source, R.id.iv_nob_buy_or_state1, "field 'ivNobBuyOrState1'", ImageView.class);
    target.tvNobDetailInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_nob_detail_info_1, "field 'tvNobDetailInfo1'", TextView.class);
    target.tvNobDetailInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_nob_detail_info_2, "field 'tvNobDetailInfo2'", TextView.class);
    target.tvNobGradingRule = Utils.findRequiredViewAsType(source, R.id.tv_nob_grading_rule, "field 'tvNobGradingRule'", TextView.class);
    target.rlNobDetailInfo = Utils.findRequiredViewAsType(source, R.id.rl_nob_detail_info, "field 'rlNobDetailInfo'", RelativeLayout.class);
    // Despite the ll prefix, the field is typed and checked as a CoordinatorLayout.
    target.llNobilityBg = Utils.findRequiredViewAsType(source, R.id.ll_nobility_bg, "field 'llNobilityBg'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewNobilityControlFragment target = this.target;
    // Guards against releasing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    // Nulling every field lets the views be collected after the view is destroyed, even while the
    // fragment object lives on.
    target.btnNobBack = null;
    target.title = null;
    target.layoutBar = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.ivNobBuyOrState = null;
    target.ivNobInfoUp = null;
    target.ivNobInfoDown = null;
    target.rlNobSimpInfo = null;
    target.ivNobBuyOrState1 = null;
    target.tvNobDetailInfo1 = null;
    target.tvNobDetailInfo2 = null;
    target.tvNobGradingRule = null;
    target.rlNobDetailInfo = null;
    target.llNobilityBg = null;
  }
}
