/*
 * Binds the three views of NewFollowFragment from the inflated root and nulls them again in
 * unbind. Each lookup throws if its id is missing or the view has another type.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class NewFollowFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and the first unbind.
   */
  private NewFollowFragment target;

  @UiThread
  public NewFollowFragment_ViewBinding(NewFollowFragment target, View source) {
    this.target = target;

    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", Button.class);
    // This id comes from com.huangguan.live.R, not the com.calrovel.live.R used for the other two
    // views.
    target.recyclerview = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    target.skip = Utils.findRequiredViewAsType(source, R.id.skip, "field 'skip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewFollowFragment target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnFollow = null;
    // After this, the fragment's recyclerview field is null until the next bind.
    target.recyclerview = null;
    target.skip = null;
  }
}
