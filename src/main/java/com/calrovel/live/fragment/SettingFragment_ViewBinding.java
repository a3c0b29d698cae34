/*
 * Implements ButterKnife's Unbinder for SettingFragment. The constructor looks up each bound row
 * and label in the inflated view and writes it into the fragment's package-visible fields, and
 * unbind clears them again. ButterKnife.bind creates it in SettingFragment.onCreateView, and
 * onDestroyView unbinds it.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class SettingFragment_ViewBinding implements Unbinder {
    private SettingFragment target;

    @UiThread
    public SettingFragment_ViewBinding(SettingFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from the layout or
        // the view is not of the given class, so the layout and the fields must stay in step.
        target.changePwd = Utils.findRequiredViewAsType(source, R.id.changePwd, "field 'changePwd'", LinearLayout.class);
        target.Feedback = Utils.findRequiredViewAsType(source, R.id.Feedback, "field 'Feedback'", LinearLayout.class);
        target.LinkAS = Utils.findRequiredViewAsType(source, R.id.LinkAS, "field 'LinkAS'", LinearLayout.class);
        target.cacheData = Utils.findRequiredViewAsType(source, R.id.cacheData, "field 'cacheData'", TextView.class);
        target.ClearCache = Utils.findRequiredViewAsType(source, R.id.ClearCache, "field 'ClearCache'", LinearLayout.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.upData = Utils.findRequiredViewAsType(source, R.id.upData, "field 'upData'", LinearLayout.class);
        target.LogOut = Utils.findRequiredViewAsType(source, R.id.LogOut, "field 'LogOut'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingFragment target = this.target;
        // A second unbind throws rather than passing silently, and target is cleared before the
        // fields so the binding cannot be used again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.changePwd = null;
        target.Feedback = null;
        target.LinkAS = null;
        target.cacheData = null;
        target.ClearCache = null;
        target.version = null;
        target.upData = null;
        target.LogOut = null;
    }
}
