/*
 * Binds the mic-skin screen's views to MicSkinSelectFragment's fields and later clears them. The
 * constructor finds each view by id in the inflated source view and stores it, typed, on the
 * fragment; unbind() resets the same eleven fields to null once.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MicSkinSelectFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind(); its null value is the only record that the binding was already released.
   */
  private MicSkinSelectFragment target;

  @UiThread
  public MicSkinSelectFragment_ViewBinding(MicSkinSelectFragment target, View source) {
    this.target = target;

    // A missing id or wrong view class makes the required lookup throw, so every id here must
    // exist in the inflated layout.
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.tvConfirmSkin = Utils.findRequiredViewAsType(source, R.id.tv_confirm_skin, "field 'tvConfirmSkin'", TextView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
    // The skin images and their check marks are paired by number, 1 to 4, matching the order used
    // by the fragment's click handling.
    target.ivSkinBg1 = Utils.findRequiredViewAsType(source, R.id.iv_skin_bg1, "field 'ivSkinBg1'", ImageView.class);
    target.ivSelectComfirm1 = Utils.findRequiredViewAsType(source, R.id.iv_select_comfirm1, "field 'ivSelectComfirm1'", ImageView.class);
    target.ivSkinBg2 = Utils.findRequiredViewAsType(source, R.id.iv_skin_bg2, "field 'ivSkinBg2'", ImageView.class);
    target.ivSelectComfirm2 = Utils.findRequiredViewAsType(source, R.id.iv_select_comfirm2, "field 'ivSelectComfirm2'", ImageView.class);
    target.ivSkinBg3 = Utils.findRequiredViewAsType(source, R.id.iv_skin_bg3, "field 'ivSkinBg3'", ImageView.class);
    target.ivSelectComfirm3 = Utils.findRequiredViewAsType(source, R.id.iv_select_comfirm3, "field 'ivSelectComfirm3'", ImageView.class);
    target.ivSkinBg4 = Utils.findRequiredViewAsType(source, R.id.iv_skin_bg4, "field 'ivSkinBg4'", ImageView.class);
    target.ivSelectComfirm4 = Utils.findRequiredViewAsType(source, R.id.iv_select_comfirm4, "field 'ivSelectComfirm4'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MicSkinSelectFragment target = this.target;
    // Calling unbind() twice throws instead of repeating the clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the fragment's hold on the destroyed views.
    target.btnBack = null;
    target.tvConfirmSkin = null;
    target.layoutBar = null;
    target.ivSkinBg1 = null;
    target.ivSelectComfirm1 = null;
    target.ivSkinBg2 = null;
    target.ivSelectComfirm2 = null;
    target.ivSkinBg3 = null;
    target.ivSelectComfirm3 = null;
    target.ivSkinBg4 = null;
    target.ivSelectComfirm4 = null;
  }
}
