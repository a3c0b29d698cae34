/*
 * Looks up the five views of RankGoupFragment's dialog layout by id and stores them in its fields,
 * throwing if a view is missing or has the wrong type. unbind sets them to null again. It must be
 * called exactly once, after which the fragment's view fields can no longer be used.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class RankGoupFragment_ViewBinding implements Unbinder {
  private RankGoupFragment target;

  @UiThread
  public RankGoupFragment_ViewBinding(RankGoupFragment target, View source) {
    this.target = target;

    target.tvCharmRankinfo = Utils.findRequiredViewAsType(source, R.id.tv_charm_rankinfo, "field 'tvCharmRankinfo'", TextView.class);
    target.tvCharmRank = Utils.findRequiredViewAsType(source, R.id.tv_charm_rank, "field 'tvCharmRank'", TextView.class);
    target.tvCharmPoints = Utils.findRequiredViewAsType(source, R.id.tv_charm_points, "field 'tvCharmPoints'", TextView.class);
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankGoupFragment target = this.target;
    // Guards against a second unbind, which would find no target to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCharmRankinfo = null;
    target.tvCharmRank = null;
    target.tvCharmPoints = null;
    target.rlRank = null;
    target.ivClose = null;
  }
}
