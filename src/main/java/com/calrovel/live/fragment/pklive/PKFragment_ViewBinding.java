/*
 * Connects PKFragment's annotated view fields to the views in an inflated layout, and clears them
 * again later. The constructor looks up each id under the given root view and assigns it after a
 * type check. unbind sets the same fields to null and may run only once for each instance.
 */
package com.calrovel.live.fragment.pklive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;

/**
 * Holds the fragment between binding and unbinding; a null value marks an instance that has
 * already been unbound.
 */
public class PKFragment_ViewBinding implements Unbinder {
  private PKFragment target;

  @UiThread
  public PKFragment_ViewBinding(PKFragment target, View source) {
    this.target = target;

    target.tvPkTotelTime = Utils.findRequiredViewAsType(source, R.id.tv_pk_totel_time, "field 'tvPkTotelTime'", TextView.class);
    target.ivPkTimeTag = Utils.findRequiredViewAsType(source, R.id.iv_pk_time_tag, "field 'ivPkTimeTag'", ImageView.class);
    target.tvSelfAnchor = Utils.findRequiredViewAsType(source, R.id.tv_self_anchor, "field 'tvSelfAnchor'", TextView.class);
    target.tvOtherAnchor = Utils.findRequiredViewAsType(source, R.id.tv_other_anchor, "field 'tvOtherAnchor'", TextView.class);
    target.tvPkGoOther = Utils.findRequiredViewAsType(source, R.id.tv_pk_go_other, "field 'tvPkGoOther'", TextView.class);
    target.llApronList = Utils.findRequiredViewAsType(source, R.id.ll_apron_list, "field 'llApronList'", LinearLayout.class);
    target.rvMyselfApron = Utils.findRequiredViewAsType(source, R.id.rv_myself_apron, "field 'rvMyselfApron'", RecyclerView.class);
    target.rvOtherApron = Utils.findRequiredViewAsType(source, R.id.rv_other_apron, "field 'rvOtherApron'", RecyclerView.class);
    target.pkProgress = Utils.findRequiredViewAsType(source, R.id.pk_progress, "field 'pkProgress'", ProgressBar.class);
    target.pkStartSvga = Utils.findRequiredViewAsType(source, R.id.pk_start_svga, "field 'pkStartSvga'", SVGAImageView.class);
    target.pkResultSvga = Utils.findRequiredViewAsType(source, R.id.svga_pk_result, "field 'pkResultSvga'", SVGAImageView.class);
    target.ivPkLeftAnim = Utils.findRequiredViewAsType(source, R.id.iv_pk_left_anim, "field 'ivPkLeftAnim'", ImageView.class);
    target.ivPkRightAnim = Utils.findRequiredViewAsType(source, R.id.iv_pk_right_anim, "field 'ivPkRightAnim'", ImageView.class);
    target.rlPkStartAnim = Utils.findRequiredViewAsType(source, R.id.rl_pk_start_anim, "field 'rlPkStartAnim'", RelativeLayout.class);
    target.rlPkRoot = Utils.findRequiredViewAsType(source, R.id.rl_pk_root, "field 'rlPkRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PKFragment target = this.target;
    // A second unbind throws instead of doing nothing, so the fragment must call it exactly once
    // for each bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every field to null lets PKFragment detect a destroyed view by checking a field such
    // as rlPkRoot or tvPkTotelTime for null.
    target.tvPkTotelTime = null;
    target.ivPkTimeTag = null;
    target.tvSelfAnchor = null;
    target.tvOtherAnchor = null;
    target.tvPkGoOther = null;
    target.llApronList = null;
    target.rvMyselfApron = null;
    target.rvOtherApron = null;
    target.pkProgress = null;
    target.pkStartSvga = null;
    target.pkResultSvga = null;
    target.ivPkLeftAnim = null;
    target.ivPkRightAnim = null;
    target.rlPkStartAnim = null;
    target.rlPkRoot = null;
  }
}
