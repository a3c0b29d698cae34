/*
 * Fills FollewOrFansActivity's four view fields from the given root view and clears them again in
 * unbind.
 */
package com.calrovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class FollewOrFansActivity_ViewBinding implements Unbinder {
  /**
   * Non-null exactly while the views are bound; unbind uses it to detect a repeat call.
   */
  private FollewOrFansActivity activity;

  @UiThread
  public FollewOrFansActivity_ViewBinding(FollewOrFansActivity activity, View source) {
    this.activity = activity;
    // Each lookup is required: a missing view or a view of another type throws at bind time.
    activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    activity.llFolowFans = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.ll_follow_or_fans_bg, "field 'llFolowFans'", LinearLayout.class);
    activity.tv_folows = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tv_folows, "field 'tv_folows'", TextView.class);
    // Found as a plain View, so only its presence is checked, not its type.
    activity.viewFF = Utils.findRequiredView(source, com.calrovel.live.R.id.view_follow_fans, "field 'viewFF'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FollewOrFansActivity target = this.activity;
    // A second unbind throws, so the caller must keep it from running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped first, so the binding no longer holds the activity once unbind returns.
    this.activity = null;

    target.recyclerview = null;
    target.llFolowFans = null;
    target.tv_folows = null;
    target.viewFF = null;
  }
}
