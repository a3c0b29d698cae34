/*
 * Looks up the fragment's two views by id in the inflated layout and assigns them to its fields,
 * failing if either is missing or of the wrong type; unbind nulls those fields again.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class BoundAnchorFragment_ViewBinding implements Unbinder {
    private BoundAnchorFragment target;

    @UiThread
    public BoundAnchorFragment_ViewBinding(BoundAnchorFragment target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_bound_anchor, "field 'recyclerView'", XRecyclerView.class);
        target.ivBoundBG = Utils.findRequiredViewAsType(source, R.id.iv_bound_anchor_bg, "field 'ivBoundBG'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BoundAnchorFragment target = this.target;
        // target is cleared on the first unbind, so any later call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.ivBoundBG = null;
    }
}
