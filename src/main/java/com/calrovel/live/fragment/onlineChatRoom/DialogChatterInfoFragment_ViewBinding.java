/*
 * Wires the chatter-info dialog fragment's layout views into that fragment's fields and later
 * releases them. The constructor looks up each view by resource id inside the given source view
 * and assigns it, cast to the declared widget type, to the matching field on the fragment.
 * unbind() nulls those same fields and the stored fragment reference. It must run after
 * construction and at most once, since the cleared reference is what marks the binding as spent.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class DialogChatterInfoFragment_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind() can reach the fragment's fields; null means the bindings are already
   * cleared.
   */
  private DialogChatterInfoFragment target;

  @UiThread
  public DialogChatterInfoFragment_ViewBinding(DialogChatterInfoFragment target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails with an exception when the id is absent from the source
    // view or the view is not of the requested class, so this field's view must be a TextView in
    // the layout.
    target.ivChatterInfoMore = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoMore, "field 'ivChatterInfoMore'", TextView.class);
    target.ivChatterInfoClose = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoClose, "field 'ivChatterInfoClose'", ImageView.class);
    target.ivChatterInfoImage = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoImage, "field 'ivChatterInfoImage'", ImageView.class);
    target.ivChatterInfoName = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoName, "field 'ivChatterInfoName'", TextView.class);
    target.ivChatterInfoID = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoID, "field 'ivChatterInfoID'", TextView.class);
    target.ivChatterInfoFollow = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoFollow, "field 'ivChatterInfoFollow'", TextView.class);
    target.ivChatterInfoAite = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoAite, "field 'ivChatterInfoAite'", TextView.class);
    target.ivChatterInfoPillow = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoPillow, "field 'ivChatterInfoPillow'", TextView.class);
    target.ivChatterInfoGift = Utils.findRequiredViewAsType(source, R.id.ivChatterInfoGift, "field 'ivChatterInfoGift'", TextView.class);
    target.ivInvateGoMic = Utils.findRequiredViewAsType(source, R.id.ivInvateGoMic, "field 'ivInvateGoMic'", ImageView.class);
    target.ivUnuseMic = Utils.findRequiredViewAsType(source, R.id.ivUnuseMic, "field 'ivUnuseMic'", ImageView.class);
    target.ivCloseMic = Utils.findRequiredViewAsType(source, R.id.ivCloseMic, "field 'ivCloseMic'", ImageView.class);
    target.ivLeaveRoom = Utils.findRequiredViewAsType(source, R.id.ivLeaveRoom, "field 'ivLeaveRoom'", ImageView.class);
    // llHostFunction is a LinearLayout container, so it can be shown or hidden as a group.
    target.llHostFunction = Utils.findRequiredViewAsType(source, R.id.llHostFunction, "field 'llHostFunction'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogChatterInfoFragment target = this.target;
    // A second unbind() call is rejected instead of silently nulling fields that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields, so later calls hit the guard above.
    this.target = null;

    // Nulling each field lets the destroyed view tree be garbage-collected even while the fragment
    // object lives on.
    target.ivChatterInfoMore = null;
    target.ivChatterInfoClose = null;
    target.ivChatterInfoImage = null;
    target.ivChatterInfoName = null;
    target.ivChatterInfoID = null;
    target.ivChatterInfoFollow = null;
    target.ivChatterInfoAite = null;
    target.ivChatterInfoPillow = null;
    target.ivChatterInfoGift = null;
    target.ivInvateGoMic = null;
    target.ivUnuseMic = null;
    target.ivCloseMic = null;
    target.ivLeaveRoom = null;
    target.llHostFunction = null;
  }
}
