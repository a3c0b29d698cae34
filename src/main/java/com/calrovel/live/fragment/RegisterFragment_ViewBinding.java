/*
 * Binds RegisterFragment's view fields to the views in a given layout, and unbind sets those
 * fields back to null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the named type. The quoted field
    // name appears in that error message.
    target.userId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'userId'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.code, "field 'code'", EditText.class);
    target.layoutCode = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.layout_code, "field 'layoutCode'", LinearLayout.class);
    target.passWord = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.passWord, "field 'passWord'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_login, "field 'btnLogin'", Button.class);
    target.strCode = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.strCode, "field 'strCode'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.layout_bar, "field 'layoutBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A binding can be released only once: the target is cleared first, so a second unbind throws
    // instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userId = null;
    target.code = null;
    target.layoutCode = null;
    target.passWord = null;
    target.btnLogin = null;
    target.strCode = null;
    target.btnBack = null;
    target.title = null;
    target.layoutBar = null;
  }
}
