/*
 * Butter Knife binding for WithdrawalSucceedFragment. The constructor looks up the back button,
 * the title, the bar layout and the go-home button in the given view. Each lookup throws if the
 * view is missing or has a different type. unbind clears all four fields and drops the target.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class WithdrawalSucceedFragment_ViewBinding implements Unbinder {
    private WithdrawalSucceedFragment target;

    @UiThread
    public WithdrawalSucceedFragment_ViewBinding(WithdrawalSucceedFragment target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.btnGoBackHome = Utils.findRequiredViewAsType(source, R.id.btn_go_back_home, "field 'btnGoBackHome'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WithdrawalSucceedFragment target = this.target;
        // A second unbind throws, since the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's four view fields are null, so code touching them after unbind
        // must check for null.
        target.btnBack = null;
        target.title = null;
        target.layoutBar = null;
        target.btnGoBackHome = null;
    }
}
