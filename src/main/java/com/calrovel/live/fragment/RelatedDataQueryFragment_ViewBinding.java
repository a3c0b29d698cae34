/*
 * Binds the six views that RelatedDataQueryFragment uses to its fields by id, and sets those
 * fields back to null on unbind.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.calrovel.live.R;

public class RelatedDataQueryFragment_ViewBinding implements Unbinder {
  private RelatedDataQueryFragment target;

  @UiThread
  public RelatedDataQueryFragment_ViewBinding(RelatedDataQueryFragment target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_related_query, "field 'recyclerView'", XRecyclerView.class);
    target.etQueryTime = Utils.findRequiredViewAsType(source, R.id.et_relate_query_time, "field 'etQueryTime'", TextView.class);
    target.etAnchorId = Utils.findRequiredViewAsType(source, R.id.et_query_anchor_id, "field 'etAnchorId'", EditText.class);
    target.btnStartQuery = Utils.findRequiredViewAsType(source, R.id.btn_start_query, "field 'btnStartQuery'", TextView.class);
    target.tvQueryType = Utils.findRequiredViewAsType(source, R.id.tv_query_type, "field 'tvQueryType'", TextView.class);
    target.tvDataUnit = Utils.findRequiredViewAsType(source, R.id.tv_data_unit, "field 'tvDataUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelatedDataQueryFragment target = this.target;
    // A second unbind throws because the first one cleared target, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field keeps the fragment from holding views after its layout is gone.
    target.recyclerView = null;
    target.etQueryTime = null;
    target.etAnchorId = null;
    target.btnStartQuery = null;
    target.tvQueryType = null;
    target.tvDataUnit = null;
  }
}
