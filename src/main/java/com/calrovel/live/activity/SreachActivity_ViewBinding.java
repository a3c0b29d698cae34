/*
 * Connects SreachActivity's five view fields to views found under a root view and sets them back
 * to null on unbind. ButterKnife.bind in SreachActivity.onCreate creates this object, and the
 * Unbinder it returns is this object.
 */
package com.calrovel.live.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.huangguan.live.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class SreachActivity_ViewBinding implements Unbinder {
  private SreachActivity activity;

  @UiThread
  public SreachActivity_ViewBinding(SreachActivity activity, View source) {
    this.activity = activity;
    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // is used in that error message.
    activity.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", XRecyclerView.class);
    activity.edit = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.edit, "field 'edit'", EditText.class);
    activity.btnClear = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btnClear, "field 'btnClear'", ImageView.class);
    activity.btnBack = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBack'", ImageView.class);
    activity.btnSearch = Utils.findRequiredViewAsType(source, com.calrovel.live.R.id.btnSearch, "field 'btnSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SreachActivity target = this.activity;
    // A second unbind call throws, because the first one cleared activity before it nulled the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerview = null;
    target.edit = null;
    target.btnClear = null;
    target.btnBack = null;
    target.btnSearch = null;
  }
}
