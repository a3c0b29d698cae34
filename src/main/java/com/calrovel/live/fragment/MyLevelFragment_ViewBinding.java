/*
 * ButterKnife view binding for MyLevelFragment. The constructor finds each bound view in the
 * inflated layout and assigns it to the matching fragment field, and unbind sets those fields back
 * to null.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MyLevelFragment_ViewBinding implements Unbinder {
  private MyLevelFragment target;

  @UiThread
  public MyLevelFragment_ViewBinding(MyLevelFragment target, View source) {
    this.target = target;

    target.frescoRoundView = Utils.findRequiredViewAsType(source, R.id.frescoRoundView, "field 'frescoRoundView'", ImageView.class);
    // The level image id comes from a different R class than the other ids, and the same one is
    // used in the fragment's annotation.
    target.imageLevel = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.imageLevel, "field 'imageLevel'", ImageView.class);
    target.strExp = Utils.findRequiredViewAsType(source, R.id.strExp, "field 'strExp'", TextView.class);
    target.strNextExp = Utils.findRequiredViewAsType(source, R.id.strNextExp, "field 'strNextExp'", TextView.class);
    // Each lookup throws, with the quoted field name in its message, if the view is missing or is
    // not of the expected type.
    target.pbProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'pbProgressbar'", ProgressBar.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
    target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLevelFragment target = this.target;
    // unbind may run only once. A second call throws because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding no longer holds a reference to the
    // fragment.
    this.target = null;

    target.frescoRoundView = null;
    target.imageLevel = null;
    target.strExp = null;
    target.strNextExp = null;
    target.pbProgressbar = null;
    target.btnBack = null;
    target.layoutBar = null;
  }
}
