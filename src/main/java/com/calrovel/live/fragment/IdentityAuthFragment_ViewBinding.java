/*
 * Looks up the seven annotated views of IdentityAuthFragment in source and assigns them to the
 * target's fields; unbind nulls those fields again. Each lookup fails with an exception if the id
 * is missing or has another type, and the quoted field name identifies it in that error.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class IdentityAuthFragment_ViewBinding implements Unbinder {
    private IdentityAuthFragment target;

    @UiThread
    public IdentityAuthFragment_ViewBinding(IdentityAuthFragment target, View source) {
        this.target = target;

        target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", ImageView.class);
        target.layoutBar = Utils.findRequiredViewAsType(source, R.id.layout_bar, "field 'layoutBar'", LinearLayout.class);
        target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", Button.class);
        target.addPic = Utils.findRequiredViewAsType(source, R.id.addPic, "field 'addPic'", ImageView.class);
        target.relName = Utils.findRequiredViewAsType(source, R.id.relName, "field 'relName'", EditText.class);
        target.strCdCard = Utils.findRequiredViewAsType(source, R.id.strCdCard, "field 'strCdCard'", EditText.class);
        target.strPhone = Utils.findRequiredViewAsType(source, R.id.strPhone, "field 'strPhone'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind call throws
        // IllegalStateException instead of running twice.
        IdentityAuthFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBack = null;
        target.layoutBar = null;
        target.btnConfirm = null;
        target.addPic = null;
        target.relName = null;
        target.strCdCard = null;
        target.strPhone = null;
    }
}
