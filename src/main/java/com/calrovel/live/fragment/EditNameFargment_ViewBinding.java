/*
 * Connects the nickname and signature EditText fields of EditNameFargment to their views by id,
 * and nulls them again on unbind. A second unbind call throws IllegalStateException, because the
 * target is cleared first.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class EditNameFargment_ViewBinding implements Unbinder {
    private EditNameFargment target;

    @UiThread
    public EditNameFargment_ViewBinding(EditNameFargment target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.editSign = Utils.findRequiredViewAsType(source, R.id.editSign, "field 'editSign'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditNameFargment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.editSign = null;
    }
}
