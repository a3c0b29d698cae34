/*
 * Binds the views of an AnchorStarLevelFragment layout into that fragment's fields through
 * ButterKnife, and clears them again. The constructor looks up every view by id in the given root
 * view and assigns it to the matching field. The lookups cover a header area, a block of summary
 * text views, three text views for each index 1 to 6, and six table rows. unbind() reverses this
 * by setting every field to null. Each instance can be unbound only once.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class AnchorStarLevelFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null in unbind(), so a null value means the
   * bindings were already cleared.
   */
  private AnchorStarLevelFragment target;

  /**
   * Must run on the main thread. Every lookup below is required, so the source view tree has to
   * contain all these ids. If any view is missing, or is not of the requested class, the lookup
   * throws and binding stops partway.
   */
  @UiThread
  public AnchorStarLevelFragment_ViewBinding(AnchorStarLevelFragment target, View source) {
    this.target = target;

    // The quoted field description is only used in the exception message when this lookup fails.
    // The class argument checks and casts the found view.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.ivAnchorStar = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.iv_anchor_star, "field 'ivAnchorStar'", ImageView.class);
    target.tvValidLiveDay = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day, "field 'tvValidLiveDay'", TextView.class);
    target.tvAnchorQuarterInfo = Utils.findRequiredViewAsType(source, R.id.tv_anchor_quarter_info, "field 'tvAnchorQuarterInfo'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvMonthIncome = Utils.findRequiredViewAsType(source, R.id.tv_month_income, "field 'tvMonthIncome'", TextView.class);
    target.tvVipNum = Utils.findRequiredViewAsType(source, R.id.tv_vip_num, "field 'tvVipNum'", TextView.class);
    // The numbered fields come in groups of three (valid live day, month income, VIP number) for
    // each index 1 to 6. When you add an index, add it both here and in unbind().
    target.tvValidLiveDay1 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day1, "field 'tvValidLiveDay1'", TextView.class);
    target.tvMonthIncome1 = Utils.findRequiredViewAsType(source, R.id.tv_month_income1, "field 'tvMonthIncome1'", TextView.class);
    target.tvVipNum1 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num1, "field 'tvVipNum1'", TextView.class);
    target.tvValidLiveDay2 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day2, "field 'tvValidLiveDay2'", TextView.class);
    target.tvMonthIncome2 = Utils.findRequiredViewAsType(source, R.id.tv_month_income2, "field 'tvMonthIncome2'", TextView.class);
    target.tvVipNum2 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num2, "field 'tvVipNum2'", TextView.class);
    target.tvValidLiveDay3 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day3, "field 'tvValidLiveDay3'", TextView.class);
    target.tvMonthIncome3 = Utils.findRequiredViewAsType(source, R.id.tv_month_income3, "field 'tvMonthIncome3'", TextView.class);
    target.tvVipNum3 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num3, "field 'tvVipNum3'", TextView.class);
    target.tvValidLiveDay4 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day4, "field 'tvValidLiveDay4'", TextView.class);
    target.tvMonthIncome4 = Utils.findRequiredViewAsType(source, R.id.tv_month_income4, "field 'tvMonthIncome4'", TextView.class);
    target.tvVipNum4 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num4, "field 'tvVipNum4'", TextView.class);
    target.tvValidLiveDay5 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day5, "field 'tvValidLiveDay5'", TextView.class);
    target.tvMonthIncome5 = Utils.findRequiredViewAsType(source, R.id.tv_month_income5, "field 'tvMonthIncome5'", TextView.class);
    target.tvVipNum5 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num5, "field 'tvVipNum5'", TextView.class);
    target.tvValidLiveDay6 = Utils.findRequiredViewAsType(source, R.id.tv_valid_live_day6, "field 'tvValidLiveDay6'", TextView.class);
    target.tvMonthIncome6 = Utils.findRequiredViewAsType(source, R.id.tv_month_income6, "field 'tvMonthIncome6'", TextView.class);
    target.tvVipNum6 = Utils.findRequiredViewAsType(source, R.id.tv_vip_num6, "field 'tvVipNum6'", TextView.class);
    target.tvFamilyLevel = Utils.findRequiredViewAsType(source, R.id.tv_family_level, "field 'tvFamilyLevel'", TextView.class);
    // Each row id must resolve to a TableRow in the layout. A different widget under the same id
    // makes the type check fail.
    target.tableRow1 = Utils.findRequiredViewAsType(source, R.id.tableRow1, "field 'tableRow1'", TableRow.class);
    target.tableRow2 = Utils.findRequiredViewAsType(source, R.id.tableRow2, "field 'tableRow2'", TableRow.class);
    target.tableRow3 = Utils.findRequiredViewAsType(source, R.id.tableRow3, "field 'tableRow3'", TableRow.class);
    target.tableRow4 = Utils.findRequiredViewAsType(source, R.id.tableRow4, "field 'tableRow4'", TableRow.class);
    target.tableRow5 = Utils.findRequiredViewAsType(source, R.id.tableRow5, "field 'tableRow5'", TableRow.class);
    target.tableRow6 = Utils.findRequiredViewAsType(source, R.id.tableRow6, "field 'tableRow6'", TableRow.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and set to null before the views are released. A second call
    // therefore finds null and throws, and does not silently run again.
    AnchorStarLevelFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every view field to null stops the fragment from keeping references to a view
    // hierarchy that has already been torn down.
    target.btnBack = null;
    target.layoutBar = null;
    target.ivAnchorStar = null;
    target.tvValidLiveDay = null;
    target.tvAnchorQuarterInfo = null;
    target.tvInfo = null;
    target.tvMonthIncome = null;
    target.tvVipNum = null;
    target.tvValidLiveDay1 = null;
    target.tvMonthIncome1 = null;
    target.tvVipNum1 = null;
    target.tvValidLiveDay2 = null;
    target.tvMonthIncome2 = null;
    target.tvVipNum2 = null;
    target.tvValidLiveDay3 = null;
    target.tvMonthIncome3 = null;
    target.tvVipNum3 = null;
    target.tvValidLiveDay4 = null;
    target.tvMonthIncome4 = null;
    target.tvVipNum4 = null;
    target.tvValidLiveDay5 = null;
    target.tvMonthIncome5 = null;
    target.tvVipNum5 = null;
    target.tvValidLiveDay6 = null;
    target.tvMonthIncome6 = null;
    target.tvVipNum6 = null;
    target.tvFamilyLevel = null;
    target.tableRow1 = null;
    target.tableRow2 = null;
    target.tableRow3 = null;
    target.tableRow4 = null;
    target.tableRow5 = null;
    target.tableRow6 = null;
  }
}
