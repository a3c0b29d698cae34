/*
 * Generated ButterKnife glue for RankingListFragment. The constructor looks up each bound view in
 * the inflated layout by id, checks its type, and writes it into the fragment's package-visible
 * fields. unbind() later nulls those fields and refuses a second call.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;

public class RankingListFragment_ViewBinding implements Unbinder {
    private RankingListFragment target;

    /**
     * findRequiredViewAsType throws if an id is absent from the layout or the view is not of the
     * expected class. The quoted field name appears in that error message.
     */
    @UiThread
    public RankingListFragment_ViewBinding(RankingListFragment target, View source) {
        this.target = target;

        target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", TextView.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", TextView.class);
        target.tab3 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_3, "field 'tab3'", TextView.class);
        target.tab4 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_4, "field 'tab4'", TextView.class);
        target.ivBottomLine = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
        target.L1 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.L1, "field 'L1'", RelativeLayout.class);
        target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and then nulling the field makes this call the only one that
        // proceeds; any later call sees null and throws.
        RankingListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the references lets the destroyed view hierarchy be garbage-collected while the
        // fragment instance itself may live on.
        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.tab4 = null;
        target.ivBottomLine = null;
        target.L1 = null;
        target.mAbSlidingTabView = null;
    }
}
