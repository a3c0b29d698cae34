/*
 * Connects a CleanNetDialog to the four text views of its inflated layout and later releases them.
 * The constructor fills the dialog's fields from the source view, and unbind clears them again, so
 * unbind belongs after construction and may run only once.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class CleanNetDialog_ViewBinding implements Unbinder {
  private CleanNetDialog target;

  @UiThread
  public CleanNetDialog_ViewBinding(CleanNetDialog target, View source) {
    this.target = target;

    // Each required lookup searches source by id and throws if the view is absent or not a
    // TextView, so the layout must contain all four ids.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvUserInfo = Utils.findRequiredViewAsType(source, R.id.tvUserInfo, "field 'tvUserInfo'", TextView.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btnCancel, "field 'btnCancel'", TextView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CleanNetDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the stored target before nulling the fields makes a second unbind throw rather than
    // repeat silently; @CallSuper requires subclasses to keep this step.
    this.target = null;

    target.tvTitle = null;
    target.tvUserInfo = null;
    target.btnCancel = null;
    target.btnConfirm = null;
  }
}
