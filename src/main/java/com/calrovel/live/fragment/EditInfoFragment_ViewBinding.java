/*
 * Connects each view field of EditInfoFragment to the view with the same id inside the given root
 * view. unbind nulls those fields again. The constructor must run on the UI thread, and unbind may
 * be called only once.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Keeps a reference to the fragment only until unbind, which is what makes a second unbind call
 * detectable.
 */
public class EditInfoFragment_ViewBinding implements Unbinder {
    private EditInfoFragment target;

    @UiThread
    public EditInfoFragment_ViewBinding(EditInfoFragment target, View source) {
        this.target = target;

        target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", ImageView.class);
        target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", LinearLayout.class);
        target.nickname = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.nickname, "field 'nickname'", TextView.class);
        target.layoutNickname = Utils.findRequiredViewAsType(source, R.id.layout_nickname, "field 'layoutNickname'", LinearLayout.class);
        target.six = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.six, "field 'six'", TextView.class);
        target.layoutSix = Utils.findRequiredViewAsType(source, R.id.layout_six, "field 'layoutSix'", LinearLayout.class);
        target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", TextView.class);
        target.layoutBirthday = Utils.findRequiredViewAsType(source, R.id.layout_birthday, "field 'layoutBirthday'", LinearLayout.class);
        target.signContent = Utils.findRequiredViewAsType(source, R.id.signContent, "field 'signContent'", TextView.class);
        target.layoutSign = Utils.findRequiredViewAsType(source, R.id.layout_sign, "field 'layoutSign'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headImage = null;
        target.layoutHead = null;
        target.nickname = null;
        target.layoutNickname = null;
        target.six = null;
        target.layoutSix = null;
        target.birthday = null;
        target.layoutBirthday = null;
        target.signContent = null;
        target.layoutSign = null;
    }
}
