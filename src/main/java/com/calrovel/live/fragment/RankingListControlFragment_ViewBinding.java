package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;

/**
 * Connects RankingListControlFragment to its layout: the constructor finds eight required views in
 * the source view, the back button, four tab texts, the indicator image, the L1 layout and the
 * ViewPager, and stores each in its field. The ids come from both com.huangguan.live.R and
 * com.calrovel.live.R, so each must exist in the inflated layout under the class used. unbind sets
 * all eight fields to null and can run only once.
 */
public class RankingListControlFragment_ViewBinding implements Unbinder {
  private RankingListControlFragment target;

  @UiThread
  public RankingListControlFragment_ViewBinding(RankingListControlFragment target, View source) {
    this.target = target;

    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", TextView.class);
    target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", TextView.class);
    target.tab3 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_3, "field 'tab3'", TextView.class);
    target.tab4 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_4, "field 'tab4'", TextView.class);
    target.ivBottomLine = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
    target.L1 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.L1, "field 'L1'", RelativeLayout.class);
    target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and cleared first, so a second unbind finds it null and
    // throws instead of clearing again.
    RankingListControlFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.tab1 = null;
    target.tab2 = null;
    target.tab3 = null;
    target.tab4 = null;
    target.ivBottomLine = null;
    target.L1 = null;
    target.mAbSlidingTabView = null;
  }
}
