/*
 * Binds the withdrawal form's views to the fields of WithdrawalsFragment and clears them again.
 * The constructor looks up each view by id in the inflated layout and casts it to the field's
 * type. unbind later nulls every field, so the fragment holds no views after its view is
 * destroyed.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class WithdrawalsFragment_ViewBinding implements Unbinder {
  /**
   * The constructor sets this and the first unbind clears it, so null here means the bindings are
   * already gone.
   */
  private WithdrawalsFragment target;

  @UiThread
  public WithdrawalsFragment_ViewBinding(WithdrawalsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has a
    // different type, so the layout must contain all ten views.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.btnWithdrawalsRecord = Utils.findRequiredViewAsType(source, R.id.btnWithdrawalsRecord, "field 'btnWithdrawalsRecord'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.strCash = Utils.findRequiredViewAsType(source, R.id.strCash, "field 'strCash'", TextView.class);
    target.editInputCash = Utils.findRequiredViewAsType(source, R.id.editInputCash, "field 'editInputCash'", EditText.class);
    target.editTrueName = Utils.findRequiredViewAsType(source, R.id.editTrueName, "field 'editTrueName'", EditText.class);
    target.editPay = Utils.findRequiredViewAsType(source, R.id.editPay, "field 'editPay'", EditText.class);
    target.editCallPhone = Utils.findRequiredViewAsType(source, R.id.editCallPhone, "field 'editCallPhone'", EditText.class);
    target.btnWithdrawals = Utils.findRequiredViewAsType(source, R.id.btnWithdrawals, "field 'btnWithdrawals'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawalsFragment target = this.target;
    // A second unbind fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.btnWithdrawalsRecord = null;
    target.layoutBar = null;
    target.strCash = null;
    target.editInputCash = null;
    target.editTrueName = null;
    target.editPay = null;
    target.editCallPhone = null;
    target.btnWithdrawals = null;
  }
}
