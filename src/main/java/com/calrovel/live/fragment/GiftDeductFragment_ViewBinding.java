/*
 * Assigns the six view fields of GiftDeductFragment from its inflated view and clears them again
 * on unbind; ButterKnife.bind in the fragment's onCreateView creates this binding and returns it
 * as the Unbinder.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class GiftDeductFragment_ViewBinding implements Unbinder {
  private GiftDeductFragment target;

  @UiThread
  public GiftDeductFragment_ViewBinding(GiftDeductFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the view or the view is not of the
    // given class, and it names the quoted field in the message.
    target.etStartTime = Utils.findRequiredViewAsType(source, R.id.et_deduct_start_time, "field 'etStartTime'", TextView.class);
    target.etEndTime = Utils.findRequiredViewAsType(source, R.id.et_deduct_end_time, "field 'etEndTime'", TextView.class);
    target.etAnchorId = Utils.findRequiredViewAsType(source, R.id.et_deduct_anchor_id, "field 'etAnchorId'", EditText.class);
    target.btnQuery = Utils.findRequiredViewAsType(source, R.id.btn_gift_deduct, "field 'btnQuery'", TextView.class);
    target.tvGiftIntegral = Utils.findRequiredViewAsType(source, R.id.tv_gift_deduct_integral, "field 'tvGiftIntegral'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.rv_gift_deduct_list, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GiftDeductFragment target = this.target;
    // target is cleared before the fields, so a second call to unbind throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etStartTime = null;
    target.etEndTime = null;
    target.etAnchorId = null;
    target.btnQuery = null;
    target.tvGiftIntegral = null;
    target.recyclerview = null;
  }
}
