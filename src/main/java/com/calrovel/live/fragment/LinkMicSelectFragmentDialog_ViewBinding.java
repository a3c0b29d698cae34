/*
 * Looks up the tap-to-dismiss area and the two choice icons of LinkMicSelectFragmentDialog in
 * source and assigns them to its fields; unbind nulls all three. A missing id fails with an
 * exception naming the quoted field.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class LinkMicSelectFragmentDialog_ViewBinding implements Unbinder {
    private LinkMicSelectFragmentDialog target;

    @UiThread
    public LinkMicSelectFragmentDialog_ViewBinding(LinkMicSelectFragmentDialog target, View source) {
        this.target = target;

        // viewClick is a plain View, so it needs only findRequiredView without the typed cast the
        // image views use.
        target.viewClick = Utils.findRequiredView(source, R.id.view_click, "field 'viewClick'");
        target.ivVideoLinkmic = Utils.findRequiredViewAsType(source, R.id.iv_video_linkmic, "field 'ivVideoLinkmic'", ImageView.class);
        target.ivAudioLinkmic = Utils.findRequiredViewAsType(source, R.id.iv_audio_linkmic, "field 'ivAudioLinkmic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LinkMicSelectFragmentDialog target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewClick = null;
        target.ivVideoLinkmic = null;
        target.ivAudioLinkmic = null;
    }
}
