/*
 * Finds the thirty-two views PersonalInfoFragmengDailog uses and assigns them to its fields, then
 * sets those fields back to null on unbind. The constructor resolves every id against the given
 * source view on the UI thread. Any absent or wrongly typed view aborts binding with an exception
 * naming the field. unbind is allowed once, and afterwards the binding holds no reference to the
 * dialog.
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
import com.calrovel.live.view.MarqueTextView;

public class PersonalInfoFragmengDailog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog only while bound; unbind nulls it and uses that null to reject a second call.
   */
  private PersonalInfoFragmengDailog target;

  @UiThread
  public PersonalInfoFragmengDailog_ViewBinding(PersonalInfoFragmengDailog target, View source) {
    this.target = target;

    target.btnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'btnReport'", ImageView.class);
    // This id comes from com.huangguan.live.R, not com.calrovel.live.R. That R class must be present,
    // and its headImg id must match a view in the layout being bound.
    target.headImg = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.headImg, "field 'headImg'", ImageView.class);
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'iconTitle'", ImageView.class);
    target.iconTitle2 = Utils.findRequiredViewAsType(source, R.id.icon_title2, "field 'iconTitle2'", ImageView.class);
    target.btnClose = Utils.findRequiredViewAsType(source, R.id.btnClose, "field 'btnClose'", ImageView.class);
    target.strUserid = Utils.findRequiredViewAsType(source, R.id.strUserid, "field 'strUserid'", TextView.class);
    target.iconStar = Utils.findRequiredViewAsType(source, R.id.iconStar, "field 'iconStar'", ImageView.class);
    target.tipStar = Utils.findRequiredViewAsType(source, R.id.tipStar, "field 'tipStar'", TextView.class);
    target.idLayout = Utils.findRequiredViewAsType(source, R.id.idLayout, "field 'idLayout'", LinearLayout.class);
    // strName and strSign are looked up as MarqueTextView, so the layout must declare views of
    // that class or a subclass under these ids; a plain TextView there fails the type check.
    target.strName = Utils.findRequiredViewAsType(source, R.id.strName, "field 'strName'", MarqueTextView.class);
    target.iconSex = Utils.findRequiredViewAsType(source, R.id.iconSex, "field 'iconSex'", ImageView.class);
    target.iconLV = Utils.findRequiredViewAsType(source, R.id.iconLV, "field 'iconLV'", ImageView.class);
    target.iconNob = Utils.findRequiredViewAsType(source, R.id.iconNob, "field 'iconNob'", ImageView.class);
    target.layoutName = Utils.findRequiredViewAsType(source, R.id.layoutName, "field 'layoutName'", LinearLayout.class);
    target.strSign = Utils.findRequiredViewAsType(source, R.id.strSign, "field 'strSign'", MarqueTextView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", TextView.class);
    target.strReceived = Utils.findRequiredViewAsType(source, R.id.strReceived, "field 'strReceived'", TextView.class);
    target.strSend = Utils.findRequiredViewAsType(source, R.id.strSend, "field 'strSend'", TextView.class);
    target.strFollow = Utils.findRequiredViewAsType(source, R.id.strFollow, "field 'strFollow'", TextView.class);
    target.strFans = Utils.findRequiredViewAsType(source, R.id.strFans, "field 'strFans'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tipsLayout, "field 'tipsLayout'", LinearLayout.class);
    // This lookup uses findRequiredView without a type, so any View under this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.btnHomePage = Utils.findRequiredViewAsType(source, R.id.btnHomePage, "field 'btnHomePage'", TextView.class);
    target.btnMore = Utils.findRequiredViewAsType(source, R.id.btnMore, "field 'btnMore'", ImageView.class);
    // btnMoreClick uses id btnMore_click, which is separate from btnMore above, and both must
    // exist.
    target.btnMoreClick = Utils.findRequiredViewAsType(source, R.id.btnMore_click, "field 'btnMoreClick'", ImageView.class);
    target.btnPrivate = Utils.findRequiredViewAsType(source, R.id.btnPrivate, "field 'btnPrivate'", TextView.class);
    // Some ids differ from the field names: iconOfficial reads iv_icon_official and ivAnchorStar
    // reads iv_anchor_start. A rename in the layout must be matched here by id, not by field name.
    target.iconOfficial = Utils.findRequiredViewAsType(source, R.id.iv_icon_official, "field 'iconOfficial'", ImageView.class);
    target.ivBeautyNum = Utils.findRequiredViewAsType(source, R.id.ivBeautyNum, "field 'ivBeautyNum'", ImageView.class);
    target.ivAnchorStar = Utils.findRequiredViewAsType(source, R.id.iv_anchor_start, "field 'ivAnchorStar'", ImageView.class);
    target.btnLinkToMic = Utils.findRequiredViewAsType(source, R.id.btnLinkToMic, "field 'btnLinkToMic'", ImageView.class);
    target.btnSend = Utils.findRequiredViewAsType(source, R.id.btnSend, "field 'btnSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The dialog reference is cleared before the fields, so a repeat call throws
    // IllegalStateException.
    PersonalInfoFragmengDailog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Field clearing mirrors the lookup list one for one. A field added to the constructor must
    // also be nulled here, or the dialog keeps a reference to the old view after unbind.
    target.btnReport = null;
    target.headImg = null;
    target.iconTitle = null;
    target.iconTitle2 = null;
    target.btnClose = null;
    target.strUserid = null;
    target.iconStar = null;
    target.tipStar = null;
    target.idLayout = null;
    target.strName = null;
    target.iconSex = null;
    target.iconLV = null;
    target.iconNob = null;
    target.layoutName = null;
    target.strSign = null;
    target.btnFollow = null;
    target.strReceived = null;
    target.strSend = null;
    target.strFollow = null;
    target.strFans = null;
    target.infoLayout = null;
    target.tipsLayout = null;
    target.view = null;
    target.btnHomePage = null;
    target.btnMore = null;
    target.btnMoreClick = null;
    target.btnPrivate = null;
    target.iconOfficial = null;
    target.ivBeautyNum = null;
    target.ivAnchorStar = null;
    target.btnLinkToMic = null;
    target.btnSend = null;
  }
}
