/*
 * Binds the nine views of a BindWeiChatFragment layout into its fields, and clears them on unbind.
 * Two ids that look alike map to different buttons: btn_go_back is the back button on the success
 * panel, and btn_goback is the one on the fail panel. Each lookup is required and type-checked, so
 * a missing id or a wrong widget class throws during binding.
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

public class BindWeiChatFragment_ViewBinding implements Unbinder {
  /**
   * This becomes null after unbind(), which is how a second unbind call is detected.
   */
  private BindWeiChatFragment target;

  @UiThread
  public BindWeiChatFragment_ViewBinding(BindWeiChatFragment target, View source) {
    this.target = target;

    target.llBind = Utils.findRequiredViewAsType(source, R.id.ll_bind, "field 'llBind'", LinearLayout.class);
    target.llBindSuccess = Utils.findRequiredViewAsType(source, R.id.ll_bind_success, "field 'llBindSuccess'", LinearLayout.class);
    target.llBindFail = Utils.findRequiredViewAsType(source, R.id.ll_bind_fail, "field 'llBindFail'", LinearLayout.class);
    target.btnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'btnBind'", TextView.class);
    target.btnBackSuccess = Utils.findRequiredViewAsType(source, R.id.btn_go_back, "field 'btnBackSuccess'", TextView.class);
    target.btnBackFail = Utils.findRequiredViewAsType(source, R.id.btn_goback, "field 'btnBackFail'", TextView.class);
    target.tvBindFailTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_fail_tip, "field 'tvBindFailTip'", TextView.class);
    target.tvBindSuccessTip = Utils.findRequiredViewAsType(source, R.id.tv_bind_success_tip, "field 'tvBindSuccessTip'", TextView.class);
    target.ivBtnBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBtnBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindWeiChatFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBind = null;
    target.llBindSuccess = null;
    target.llBindFail = null;
    target.btnBind = null;
    target.btnBackSuccess = null;
    target.btnBackFail = null;
    target.tvBindFailTip = null;
    target.tvBindSuccessTip = null;
    target.ivBtnBack = null;
  }
}
