/*
 * Looks up the XRecyclerView of LiveRoomManagerFragment in source and assigns it to the
 * recyclerview field; unbind nulls it, which the delayed refresh and load-more tasks check before
 * running.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LiveRoomManagerFragment_ViewBinding implements Unbinder {
  private LiveRoomManagerFragment target;

  @UiThread
  public LiveRoomManagerFragment_ViewBinding(LiveRoomManagerFragment target, View source) {
    this.target = target;

    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRoomManagerFragment target = this.target;
    // Because target is cleared first, calling unbind twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
  }
}
