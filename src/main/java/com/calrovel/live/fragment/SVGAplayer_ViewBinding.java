/*
 * Binds SVGAplayer's single animation view by id and clears it on unbind. Calling unbind a second
 * time throws.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;

public class SVGAplayer_ViewBinding implements Unbinder {
    private SVGAplayer target;

    @UiThread
    public SVGAplayer_ViewBinding(SVGAplayer target, View source) {
        this.target = target;

        // Fails if the layout lacks this id or it is not an SVGAImageView.
        target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SVGAplayer target = this.target;
        // target is cleared on the first call, so a repeated unbind throws instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.svgaImageView = null;
    }
}
