/*
 * Connects HomeFragment's eleven annotated fields to views in the inflated home layout and later
 * disconnects them. The constructor resolves each id in source and casts the view to the field's
 * type, and unbind sets every one of those fields back to null. HomeFragment's doHandler null
 * checks depend on that reset.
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

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    /**
     * Every lookup is required: a missing id, or a view of another type, stops binding with an
     * exception that names the field, so the inflated layout must provide all eleven views.
     */
    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        target.tab1 = Utils.findRequiredViewAsType(source, R.id.tab_1, "field 'tab1'", TextView.class);
        target.tab2 = Utils.findRequiredViewAsType(source, R.id.tab_2, "field 'tab2'", TextView.class);
        // Ids here come from two R classes, com.huangguan.live.R and com.calrovel.live.R. Each id
        // still has to resolve to a view in the layout that was inflated.
        target.tab3 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_3, "field 'tab3'", TextView.class);
        target.ivBottomLine = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.iv_bottom_line, "field 'ivBottomLine'", ImageView.class);
        target.mAbSlidingTabView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.mAbSlidingTabView, "field 'mAbSlidingTabView'", ViewPager.class);
        target.btnSearch = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_search, "field 'btnSearch'", ImageView.class);
        target.btnMessages = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btn_messages, "field 'btnMessages'", ImageView.class);
        target.ivPotentialStocks = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.ivPotentialStocks, "field 'ivPotentialStocks'", ImageView.class);
        target.tab4 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_4, "field 'tab4'", TextView.class);
        target.tab5 = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.tab_5, "field 'tab5'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.rootView, "field 'rootView'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Because target is read and cleared before the views are nulled, a second unbind throws
        // IllegalStateException instead of clearing the fragment twice.
        HomeFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tab1 = null;
        target.tab2 = null;
        target.tab3 = null;
        target.ivBottomLine = null;
        target.mAbSlidingTabView = null;
        target.btnSearch = null;
        target.btnMessages = null;
        target.ivPotentialStocks = null;
        target.tab4 = null;
        target.tab5 = null;
        target.rootView = null;
    }
}
