/*
 * Connects PhoneBindFragment's view fields to the views of an inflated layout and clears them
 * again. The constructor looks up each field by id in source and casts it to the declared type,
 * and unbind sets every field back to null. ButterKnife.bind in onCreateView creates this binding,
 * and onDestroyView calls its unbind.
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

import com.calrovel.live.R;

public class PhoneBindFragment_ViewBinding implements Unbinder {
  private PhoneBindFragment target;

  @UiThread
  public PhoneBindFragment_ViewBinding(PhoneBindFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.str = Utils.findRequiredViewAsType(source, R.id.str, "field 'str'", TextView.class);
    target.strPhone = Utils.findRequiredViewAsType(source, R.id.strPhone, "field 'strPhone'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    target.IsBind = Utils.findRequiredViewAsType(source, R.id.IsBind, "field 'IsBind'", RelativeLayout.class);
    target.userId = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.userId, "field 'userId'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    target.strCode = Utils.findRequiredViewAsType(source, R.id.strCode, "field 'strCode'", TextView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.layoutBind = Utils.findRequiredViewAsType(source, R.id.layoutBind, "field 'layoutBind'", RelativeLayout.class);
    target.btnUnBind = Utils.findRequiredViewAsType(source, R.id.btnUnBind, "field 'btnUnBind'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhoneBindFragment target = this.target;
    // A second unbind throws, because the first call clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.str = null;
    target.strPhone = null;
    target.btnBack = null;
    target.title = null;
    target.layoutBar = null;
    target.IsBind = null;
    target.userId = null;
    target.code = null;
    target.strCode = null;
    target.btnLogin = null;
    target.layoutBind = null;
    target.btnUnBind = null;
  }
}
