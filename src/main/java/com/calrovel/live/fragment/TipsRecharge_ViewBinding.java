/*
 * A ButterKnife binder that fills the four view fields TipsRecharge needs and nulls them on
 * unbind, so the views are not kept after the fragment's view is destroyed.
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

public class TipsRecharge_ViewBinding implements Unbinder {
  private TipsRecharge target;

  @UiThread
  public TipsRecharge_ViewBinding(TipsRecharge target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from fragment_tips_recharge or the view has another
    // type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.btnCopy = Utils.findRequiredViewAsType(source, R.id.btn_copy, "field 'btnCopy'", TextView.class);
    target.btnOpenWechat = Utils.findRequiredViewAsType(source, R.id.btn_open_wechat, "field 'btnOpenWechat'", LinearLayout.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TipsRecharge target = this.target;
    // Once target is cleared, a repeated unbind throws here instead of nulling the fields a second
    // time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.btnCopy = null;
    target.btnOpenWechat = null;
    target.layoutBar = null;
  }
}
