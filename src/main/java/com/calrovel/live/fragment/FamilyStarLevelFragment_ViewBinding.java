/*
 * Connects FamilyStarLevelFragment's view fields to a view tree and later disconnects them. The
 * constructor looks up each id in source with Utils.findRequiredViewAsType, casts the view to the
 * field's type and stores it on target. It keeps target so that unbind can set the same fields
 * back to null. Only the view fields are touched; the fragment's data fields are left alone. A
 * second unbind finds target null and throws IllegalStateException.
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

import com.calrovel.live.R;

public class FamilyStarLevelFragment_ViewBinding implements Unbinder {
  private FamilyStarLevelFragment target;

  @UiThread
  public FamilyStarLevelFragment_ViewBinding(FamilyStarLevelFragment target, View source) {
    this.target = target;

    // The quoted string names the field in the error that Utils reports when the id is missing or
    // the view has another type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.ivFamilyStar = Utils.findRequiredViewAsType(source, R.id.iv_family_star, "field 'ivFamilyStar'", ImageView.class);
    target.tvValidLiveDay = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day, "field 'tvValidLiveDay'", TextView.class);
    target.tvFamilyQuarterInfo = Utils.findRequiredViewAsType(source, R.id.tv_family_quarter_info, "field 'tvFamilyQuarterInfo'", TextView.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tvMonthIncome'", TextView.class);
    target.tvVipNum = Utils.findRequiredViewAsType(source, R.id.tv_vip_num, "field 'tvVipNum'", TextView.class);
    target.tvValidLiveDay1 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day1, "field 'tvValidLiveDay1'", TextView.class);
    target.tvMonthIncome1 = Utils.findRequiredViewAsType(source, R.id.tv_month_income1, "field 'tvMonthIncome1'", TextView.class);
    target.tvValidLiveDay2 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day2, "field 'tvValidLiveDay2'", TextView.class);
    target.tvMonthIncome2 = Utils.findRequiredViewAsType(source, R.id.tv_month_income2, "field 'tvMonthIncome2'", TextView.class);
    target.tvValidLiveDay3 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day3, "field 'tvValidLiveDay3'", TextView.class);
    target.tvMonthIncome3 = Utils.findRequiredViewAsType(source, R.id.tv_month_income3, "field 'tvMonthIncome3'", TextView.class);
    target.tvValidLiveDay4 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day4, "field 'tvValidLiveDay4'", TextView.class);
    target.tvMonthIncome4 = Utils.findRequiredViewAsType(source, R.id.tv_month_income4, "field 'tvMonthIncome4'", TextView.class);
    target.tvBindAnchorNum = Utils.findRequiredViewAsType(source, R.id.tv_bind_anchor_num, "field 'tvBindAnchorNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FamilyStarLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw instead of nulling the fields again.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment must not use these views
    // after onDestroyView.
    target.btnBack = null;
    target.layoutBar = null;
    target.ivFamilyStar = null;
    target.tvValidLiveDay = null;
    target.tvFamilyQuarterInfo = null;
    target.tvMonthIncome = null;
    target.tvVipNum = null;
    target.tvValidLiveDay1 = null;
    target.tvMonthIncome1 = null;
    target.tvValidLiveDay2 = null;
    target.tvMonthIncome2 = null;
    target.tvValidLiveDay3 = null;
    target.tvMonthIncome3 = null;
    target.tvValidLiveDay4 = null;
    target.tvMonthIncome4 = null;
    target.tvBindAnchorNum = null;
  }
}
