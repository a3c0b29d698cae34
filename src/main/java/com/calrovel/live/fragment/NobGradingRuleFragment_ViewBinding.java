/*
 * Binds the back-arrow image of NobGradingRuleFragment and nulls it on unbind. The lookup throws
 * if iv_nob_grading_rulr_back is absent or is not an ImageView.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class NobGradingRuleFragment_ViewBinding implements Unbinder {
  private NobGradingRuleFragment target;

  @UiThread
  public NobGradingRuleFragment_ViewBinding(NobGradingRuleFragment target, View source) {
    this.target = target;

    // The field and id keep the rulr spelling, so both must stay in step with the layout.
    target.ivNobGradingRulrBack = Utils.findRequiredViewAsType(source, R.id.iv_nob_grading_rulr_back, "field 'ivNobGradingRulrBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NobGradingRuleFragment target = this.target;
    // A second unbind throws, so the fragment must call it only once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivNobGradingRulrBack = null;
  }
}
