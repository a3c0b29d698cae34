/*
 * ButterKnife view binding for MyFamilyFragment. The constructor finds each bound view in the
 * inflated layout and assigns it to the matching fragment field, and unbind sets those fields back
 * to null.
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

public class MyFamilyFragment_ViewBinding implements Unbinder {
  private MyFamilyFragment target;

  @UiThread
  public MyFamilyFragment_ViewBinding(MyFamilyFragment target, View source) {
    this.target = target;

    // Each lookup throws, with the quoted field name in its message, if the view is missing or is
    // not of the expected type.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tvToastInfo = Utils.findRequiredViewAsType(source, R.id.tv_toast_info, "field 'tvToastInfo'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
    target.tvMyFamilyName = Utils.findRequiredViewAsType(source, R.id.tv_my_family_name, "field 'tvMyFamilyName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFamilyFragment target = this.target;
    // unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds a reference to the
    // fragment.
    this.target = null;

    target.btnBack = null;
    target.title = null;
    target.tvToastInfo = null;
    target.layoutBar = null;
    target.code = null;
    target.btnConfirm = null;
    target.tvMyFamilyName = null;
  }
}
