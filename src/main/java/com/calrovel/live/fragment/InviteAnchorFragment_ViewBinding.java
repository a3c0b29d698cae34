/*
 * Looks up the invite code text view and the copy row of InviteAnchorFragment in source and
 * assigns them to its fields; unbind nulls both. A missing id or wrong view type fails with an
 * exception naming the quoted field.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class InviteAnchorFragment_ViewBinding implements Unbinder {
    private InviteAnchorFragment target;

    @UiThread
    public InviteAnchorFragment_ViewBinding(InviteAnchorFragment target, View source) {
        this.target = target;

        target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invited_code, "field 'tvInviteCode'", TextView.class);
        target.rlCopyInviteCode = Utils.findRequiredViewAsType(source, R.id.rl_copy_invited_code, "field 'rlCopyInviteCode'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        InviteAnchorFragment target = this.target;
        // Clearing target first makes a repeated unbind throw IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvInviteCode = null;
        target.rlCopyInviteCode = null;
    }
}
