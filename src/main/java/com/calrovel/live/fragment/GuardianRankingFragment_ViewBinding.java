/*
 * Binds the one annotated view of GuardianRankingFragment: the constructor finds the XRecyclerView
 * by id in the inflated root and stores it in the fragment, and unbind clears that field again.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class GuardianRankingFragment_ViewBinding implements Unbinder {
    private GuardianRankingFragment target;

    @UiThread
    public GuardianRankingFragment_ViewBinding(GuardianRankingFragment target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because target is cleared first, a second unbind throws instead of running twice.
        GuardianRankingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.recyclerview = null;
    }
}
