/*
 * Butter Knife binding for ViewpageFragment. The constructor looks up id_viewpager as a
 * CarouselViewPager and throws if it is missing or has the wrong type. unbind clears it.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.view.CarouselViewPager;

public class ViewpageFragment_ViewBinding implements Unbinder {
    private ViewpageFragment target;

    @UiThread
    public ViewpageFragment_ViewBinding(ViewpageFragment target, View source) {
        this.target = target;

        target.idViewpager = Utils.findRequiredViewAsType(source, R.id.id_viewpager, "field 'idViewpager'", CarouselViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ViewpageFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idViewpager = null;
    }
}
