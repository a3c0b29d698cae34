/*
 * Looks up each view a NobilityControlFragment needs from an inflated layout, stores it in the
 * fragment's fields, and clears those fields again on unbind. The constructor does all the lookups
 * at once on the UI thread, so every listed id must exist in the source view with the stated type.
 * Unbind is the single way to release the views. The binding holds a reference to the fragment
 * only between construction and unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class NobilityControlFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a sign that it was already
   * called.
   */
  private NobilityControlFragment target;

  @UiThread
  public NobilityControlFragment_ViewBinding(NobilityControlFragment target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws, naming the field from its description string, when
    // the id is absent or the view is not of the given class. A layout change that drops or
    // retypes one of these views therefore breaks binding at once instead of leaving a null field.
    target.btnNobBack = Utils.findRequiredViewAsType(source, R.id.btn_nob_back, "field 'btnNobBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.miNob = Utils.findRequiredViewAsType(source, R.id.mi_nob, "field 'miNob'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.ivNobBuyOrState = Utils.findRequiredViewAsType(source, R.id.iv_nob_buy_or_state, "field 'ivNobBuyOrState'", ImageView.class);
    target.ivNobInfoUp = Utils.findRequiredViewAsType(source, R.id.iv_nob_info_up, "field 'ivNobInfoUp'", ImageView.class);
    // The resource id is spelled iv_nob_info_dowm while the field is ivNobInfoDown, so renaming
    // the id in the layout requires updating this lookup.
    target.ivNobInfoDown = Utils.findRequiredViewAsType(source, R.id.iv_nob_info_dowm, "field 'ivNobInfoDown'", ImageView.class);
    target.rlNobSimpInfo = Utils.findRequiredViewAsType(source, R.id.rl_nob_simp_info, "field 'rlNobSimpInfo'", RelativeLayout.class);
    target.ivNobBuyOrState1 = Utils.findRequiredViewAsType(source, R.id.iv_nob_buy_or_state1, "field 'ivNobBuyOrState1'", ImageView.class);
    target.tvNobDetailInfo1 = Utils.findRequiredViewAsType(source, R.id.tv_nob_detail_info_1, "field 'tvNobDetailInfo1'", TextView.class);
    target.tvNobDetailInfo2 = Utils.findRequiredViewAsType(source, R.id.tv_nob_detail_info_2, "field 'tvNobDetailInfo2'", TextView.class);
    target.tvNobGradingRule = Utils.findRequiredViewAsType(source, R.id.tv_nob_grading_rule, "field 'tvNobGradingRule'", TextView.class);
    target.rlNobDetailInfo = Utils.findRequiredViewAsType(source, R.id.rl_nob_detail_info, "field 'rlNobDetailInfo'", RelativeLayout.class);
    // llNobilityBg is bound as a RelativeLayout, so the layout view with this id must be a
    // RelativeLayout or a subclass, whatever the field's prefix suggests.
    target.llNobilityBg = Utils.findRequiredViewAsType(source, R.id.ll_nobility_bg, "field 'llNobilityBg'", RelativeLayout.class);
    target.ivNobilityBg = Utils.findRequiredViewAsType(source, R.id.iv_nobility_bg, "field 'ivNobilityBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The fragment is copied to a local and the field is nulled before the views are cleared. A
    // second unbind then sees null and throws IllegalStateException instead of clearing twice.
    NobilityControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view tree; fragment code that
    // reads these fields after unbind gets null.
    target.btnNobBack = null;
    target.title = null;
    target.layoutBar = null;
    target.miNob = null;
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
    target.ivNobilityBg = null;
  }
}
