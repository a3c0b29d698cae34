/*
 * Copies the gift panel's views out of an inflated layout into NewGiftViewFragment's fields, then
 * clears them when the fragment releases its views. The constructor does every lookup against the
 * source view in one pass. unbind nulls the same 24 fields in the same order, so the fragment
 * keeps no reference to the old view tree. Build one binder per view hierarchy and call unbind at
 * most once on it; a second call throws.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.MarqueTextView;

public class NewGiftViewFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment from construction until unbind. Null means the bindings were already
   * cleared, which is the state unbind checks for.
   */
  private NewGiftViewFragment target;

  @UiThread
  public NewGiftViewFragment_ViewBinding(NewGiftViewFragment target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helpers, which throw if the id is absent from
    // source. A layout missing any of these ids therefore fails here instead of leaving a null
    // field, and the quoted string names the field in that error. giftViewOnClick is kept as a
    // plain View with no cast.
    target.giftViewOnClick = Utils.findRequiredView(source, R.id.giftViewOnClick, "field 'giftViewOnClick'");
    target.tvNobility = Utils.findRequiredViewAsType(source, R.id.tv_nobility, "field 'tvNobility'", TextView.class);
    // findRequiredViewAsType also casts to the given class, so the layout must use MarqueTextView
    // or a subclass at this id, or binding fails.
    target.tvGiftIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_gift_introduce, "field 'tvGiftIntroduce'", MarqueTextView.class);
    target.SenderName = Utils.findRequiredViewAsType(source, R.id.SenderName, "field 'SenderName'", MarqueTextView.class);
    target.giftSelectProgress = Utils.findRequiredViewAsType(source, R.id.gift_select_progress, "field 'giftSelectProgress'", ProgressBar.class);
    target.giftProgressNum = Utils.findRequiredViewAsType(source, R.id.gift_progress_number, "field 'giftProgressNum'", TextView.class);
    target.llGiftMsg = Utils.findRequiredViewAsType(source, R.id.ll_gift_msg, "field 'llGiftMsg'", LinearLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
    target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", TextView.class);
    target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
    target.btnIntegral = Utils.findRequiredViewAsType(source, R.id.btnIntegral, "field 'btnIntegral'", TextView.class);
    target.strIntegral = Utils.findRequiredViewAsType(source, R.id.strIntegral, "field 'strIntegral'", TextView.class);
    target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.btnSendGift, "field 'btnSendGift'", TextView.class);
    target.giftView = Utils.findRequiredViewAsType(source, R.id.giftView, "field 'giftView'", RelativeLayout.class);
    // The layout element at this id must be a CircleProgressBarView for the typed lookup to
    // succeed.
    target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'circleProgressBar'", CircleProgressBarView.class);
    target.ivCombo = Utils.findRequiredViewAsType(source, R.id.iv_combo, "field 'ivCombo'", ImageView.class);
    target.tvGiftCons = Utils.findRequiredViewAsType(source, R.id.tv_gift_cons, "field 'tvGiftCons'", TextView.class);
    target.ivComboNum = Utils.findRequiredViewAsType(source, R.id.iv_combo_num, "field 'ivComboNum'", ImageView.class);
    target.ivGift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'ivGift'", ImageView.class);
    target.ivKnapsack = Utils.findRequiredViewAsType(source, R.id.iv_knapsack, "field 'ivKnapsack'", ImageView.class);
    target.layoutTimeCount2 = Utils.findRequiredViewAsType(source, R.id.layoutTimeCount2, "field 'layoutTimeCount2'", RelativeLayout.class);
    target.flKnapasck = Utils.findRequiredViewAsType(source, R.id.fl_knapasck, "field 'flKnapasck'", FrameLayout.class);
    target.rlTabSelect = Utils.findRequiredViewAsType(source, R.id.rl_tab_select, "field 'rlTabSelect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local before clearing it, so the nulling below still has the fragment
    // to write to.
    NewGiftViewFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so the check above trips on any later call.
    this.target = null;

    // Dropping each view reference lets the old hierarchy be collected even if the fragment object
    // outlives it.
    target.giftViewOnClick = null;
    target.tvNobility = null;
    target.tvGiftIntroduce = null;
    target.SenderName = null;
    target.giftSelectProgress = null;
    target.giftProgressNum = null;
    target.llGiftMsg = null;
    target.viewpager = null;
    target.llDot = null;
    target.btnRecharge = null;
    target.strCoins = null;
    target.btnIntegral = null;
    target.strIntegral = null;
    target.btnSendGift = null;
    target.giftView = null;
    target.circleProgressBar = null;
    target.ivCombo = null;
    target.tvGiftCons = null;
    target.ivComboNum = null;
    target.ivGift = null;
    target.ivKnapsack = null;
    target.layoutTimeCount2 = null;
    target.flKnapasck = null;
    target.rlTabSelect = null;
  }
}
