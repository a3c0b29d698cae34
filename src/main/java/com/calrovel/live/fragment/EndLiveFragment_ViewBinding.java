/*
 * Looks up each @BindView view of EndLiveFragment in the inflated layout and writes it into the
 * matching fragment field, then clears those fields on unbind. ButterKnife.bind(this, view) in the
 * fragment constructs this class, and the fragment keeps the returned object as its Unbinder.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

/**
 * Links one fragment instance to one inflated view tree for the lifetime of that view.
 */
public class EndLiveFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private EndLiveFragment target;

  @UiThread
  public EndLiveFragment_ViewBinding(EndLiveFragment target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent from the layout or the
    // view has a different type, so a layout change fails at bind time rather than later.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btnConfirm, "field 'btnConfirm'", ImageView.class);
    target.ivAnchorImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'ivAnchorImg'", ImageView.class);
    target.btnWeChat = Utils.findRequiredViewAsType(source, R.id.btnWeChat, "field 'btnWeChat'", ImageView.class);
    target.shareWeiChat = Utils.findRequiredViewAsType(source, R.id.shareWeiChat, "field 'shareWeiChat'", ImageView.class);
    // Binds only the container; the card's child views are found separately by the fragment.
    target.shareView = Utils.findRequiredViewAsType(source, R.id.share_view, "field 'shareView'", RelativeLayout.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.str, "field 'nickName'", TextView.class);
    target.strCoin = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoin'", TextView.class);
    target.strAllTime = Utils.findRequiredViewAsType(source, R.id.strAllTime, "field 'strAllTime'", TextView.class);
    target.strTime = Utils.findRequiredViewAsType(source, R.id.strTime, "field 'strTime'", TextView.class);
    target.huangguanId = Utils.findRequiredViewAsType(source, R.id.strId, "field 'huangguanId'", TextView.class);
    target.headBest1Img = Utils.findRequiredViewAsType(source, R.id.iv_head_best1, "field 'headBest1Img'", ImageView.class);
    target.headBest2Img = Utils.findRequiredViewAsType(source, R.id.iv_head_best2, "field 'headBest2Img'", ImageView.class);
    target.headBest3Img = Utils.findRequiredViewAsType(source, R.id.iv_head_best3, "field 'headBest3Img'", ImageView.class);
    target.tvBest1Name = Utils.findRequiredViewAsType(source, R.id.tv_name_best1, "field 'tvBest1Name'", TextView.class);
    target.tvBest2Name = Utils.findRequiredViewAsType(source, R.id.tv_name_best2, "field 'tvBest2Name'", TextView.class);
    target.tvBest3Name = Utils.findRequiredViewAsType(source, R.id.tv_name_best3, "field 'tvBest3Name'", TextView.class);
    target.tvBest1Coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_best1, "field 'tvBest1Coin'", TextView.class);
    target.tvBest2Coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_best2, "field 'tvBest2Coin'", TextView.class);
    target.tvBest3Coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_best3, "field 'tvBest3Coin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Unbinding is one-shot: a second call finds target null and throws instead of silently doing
    // nothing.
    EndLiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field lets the destroyed view tree be collected while the fragment
    // instance lives on.
    target.btnConfirm = null;
    target.ivAnchorImg = null;
    target.btnWeChat = null;
    target.shareWeiChat = null;
    target.shareView = null;
    target.nickName = null;
    target.strCoin = null;
    target.strAllTime = null;
    target.strTime = null;
    target.huangguanId = null;
    target.headBest1Img = null;
    target.headBest2Img = null;
    target.headBest3Img = null;
    target.tvBest1Name = null;
    target.tvBest2Name = null;
    target.tvBest3Name = null;
    target.tvBest1Coin = null;
    target.tvBest2Coin = null;
    target.tvBest3Coin = null;
  }
}
