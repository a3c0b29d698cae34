/*
 * Connects MeFragment's view fields to the inflated layout: the constructor looks up each id under
 * source and assigns the result, and unbind clears those same fields. The constructor needs the
 * layout to be inflated already, since every lookup is required and fails at once if an id is
 * missing. The fields stay valid until unbind runs, after which the fragment must not touch them.
 * The binding keeps the fragment as target until unbind, and a second unbind is an error.
 */
package com.calrovel.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;

public class MeFragment_ViewBinding implements Unbinder {
  private MeFragment target;

  @UiThread
  public MeFragment_ViewBinding(MeFragment target, View source) {
    this.target = target;

    // Each typed lookup finds the id under source and casts it to the given class; a missing id or
    // a mismatched type throws IllegalStateException, with the quoted field name in its message.
    target.meInfo = Utils.findRequiredViewAsType(source, R.id.me_info, "field 'meInfo'", TextView.class);
    target.topPanel = Utils.findRequiredViewAsType(source, R.id.topPanel, "field 'topPanel'", RelativeLayout.class);
    // The untyped lookup does no cast, so the layout can use any View subclass for this id and for
    // view1, view2, view3, btnUserInfo and bview.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    // This id, and those for nickname, content and btn_edit, come from com.huangguan.live.R, while
    // the rest use the imported com.calrovel.live.R. Moving an id means updating the class named here.
    target.headImg = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.headImg, "field 'headImg'", ImageView.class);
    target.iconTitle = Utils.findRequiredViewAsType(source, R.id.icon_title, "field 'iconTitle'", ImageView.class);
    target.iconTitle2 = Utils.findRequiredViewAsType(source, R.id.icon_title2, "field 'iconTitle2'", ImageView.class);
    target.iconSex = Utils.findRequiredViewAsType(source, R.id.icon_sex, "field 'iconSex'", ImageView.class);
    target.iconLv = Utils.findRequiredViewAsType(source, R.id.icon_lv, "field 'iconLv'", ImageView.class);
    target.nickname = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.nickname, "field 'nickname'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.content, "field 'content'", TextView.class);
    target.view1 = Utils.findRequiredView(source, R.id.view1, "field 'view1'");
    target.strFollow = Utils.findRequiredViewAsType(source, R.id.strFollow, "field 'strFollow'", TextView.class);
    // The id and field names differ here (strFollow_size to strFollowSize), which is why the
    // quoted name is what identifies the field when a lookup fails.
    target.strFollowSize = Utils.findRequiredViewAsType(source, R.id.strFollow_size, "field 'strFollowSize'", TextView.class);
    // The cast requires this id to be a LinearLayout or a subclass of it in the layout; changing
    // the element type there without changing the class here makes the bind throw.
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", LinearLayout.class);
    target.strFans = Utils.findRequiredViewAsType(source, R.id.strFans, "field 'strFans'", TextView.class);
    target.strFansSize = Utils.findRequiredViewAsType(source, R.id.strFans_size, "field 'strFansSize'", TextView.class);
    target.btnFans = Utils.findRequiredViewAsType(source, R.id.btnFans, "field 'btnFans'", LinearLayout.class);
    target.view2 = Utils.findRequiredView(source, R.id.view2, "field 'view2'");
    target.btnEdit = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.btn_edit, "field 'btnEdit'", LinearLayout.class);
    target.btnRank = Utils.findRequiredViewAsType(source, R.id.btn_rank, "field 'btnRank'", LinearLayout.class);
    target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
    target.btnCoin = Utils.findRequiredViewAsType(source, R.id.btn_coin, "field 'btnCoin'", LinearLayout.class);
    target.strCoinsHostroy = Utils.findRequiredViewAsType(source, R.id.strCoinsHostroy, "field 'strCoinsHostroy'", TextView.class);
    target.btnCoinHostroy = Utils.findRequiredViewAsType(source, R.id.btn_coin_hostroy, "field 'btnCoinHostroy'", LinearLayout.class);
    target.view3 = Utils.findRequiredView(source, R.id.view3, "field 'view3'");
    target.strPhone = Utils.findRequiredViewAsType(source, R.id.strPhone, "field 'strPhone'", TextView.class);
    target.btnPhone = Utils.findRequiredViewAsType(source, R.id.btn_phone, "field 'btnPhone'", LinearLayout.class);
    target.strLevel = Utils.findRequiredViewAsType(source, R.id.strLevel, "field 'strLevel'", TextView.class);
    target.btnLevel = Utils.findRequiredViewAsType(source, R.id.btn_level, "field 'btnLevel'", LinearLayout.class);
    target.btnLiveMgr = Utils.findRequiredViewAsType(source, R.id.btn_live_mgr, "field 'btnLiveMgr'", LinearLayout.class);
    target.btnBlacklist = Utils.findRequiredViewAsType(source, R.id.btn_blacklist, "field 'btnBlacklist'", LinearLayout.class);
    target.setting = Utils.findRequiredViewAsType(source, R.id.setting, "field 'setting'", ImageView.class);
    target.btnUserInfo = Utils.findRequiredView(source, R.id.btnUserInfo, "field 'btnUserInfo'");
    target.strFamily = Utils.findRequiredViewAsType(source, R.id.strFamily, "field 'strFamily'", TextView.class);
    target.btnMyFamily = Utils.findRequiredViewAsType(source, R.id.btnMyFamily, "field 'btnMyFamily'", LinearLayout.class);
    target.strTask = Utils.findRequiredViewAsType(source, R.id.strTask, "field 'strTask'", TextView.class);
    target.btnTask = Utils.findRequiredViewAsType(source, R.id.btnTask, "field 'btnTask'", LinearLayout.class);
    target.strProfit = Utils.findRequiredViewAsType(source, R.id.strProfit, "field 'strProfit'", TextView.class);
    // The id tv_user_id fills a field called strUserId, so search by id rather than by field name
    // when changing the layout.
    target.strUserId = Utils.findRequiredViewAsType(source, R.id.tv_user_id, "field 'strUserId'", TextView.class);
    target.btnProfit = Utils.findRequiredViewAsType(source, R.id.btnProfit, "field 'btnProfit'", LinearLayout.class);
    target.strAuthentication = Utils.findRequiredViewAsType(source, R.id.strAuthentication, "field 'strAuthentication'", TextView.class);
    target.btnAuthentication = Utils.findRequiredViewAsType(source, R.id.btnAuthentication, "field 'btnAuthentication'", LinearLayout.class);
    target.btnFamilyStarLevel = Utils.findRequiredViewAsType(source, R.id.btnFamilyStarLevel, "field 'btnFamilyStarLevel'", LinearLayout.class);
    target.btnAnchorStarLevel = Utils.findRequiredViewAsType(source, R.id.btn_anchor_star_level, "field 'btnAnchorStarLevel'", LinearLayout.class);
    target.authNext = Utils.findRequiredViewAsType(source, R.id.authNext, "field 'authNext'", ImageView.class);
    target.familyNext = Utils.findRequiredViewAsType(source, R.id.familyNext, "field 'familyNext'", ImageView.class);
    target.bview = Utils.findRequiredView(source, R.id.bview, "field 'bview'");
    target.iconOfficial = Utils.findRequiredViewAsType(source, R.id.icon_official, "field 'iconOfficial'", ImageView.class);
    target.hander = Utils.findRequiredViewAsType(source, R.id.hander, "field 'hander'", ImageView.class);
    target.btnFund = Utils.findRequiredViewAsType(source, R.id.btn_fund, "field 'btnFund'", LinearLayout.class);
    target.btnOfficialActing = Utils.findRequiredViewAsType(source, R.id.btnOfficialActing, "field 'btnOfficialActing'", LinearLayout.class);
    // The id is OfficialActingNext and the field is ivOfficialActingNext, so renaming one does not
    // rename the other.
    target.ivOfficialActingNext = Utils.findRequiredViewAsType(source, R.id.OfficialActingNext, "field 'ivOfficialActingNext'", ImageView.class);
    target.iconAnchorStar = Utils.findRequiredViewAsType(source, R.id.icon_anchor_star, "field 'iconAnchorStar'", ImageView.class);
    target.btnNobility = Utils.findRequiredViewAsType(source, R.id.btn_nobility, "field 'btnNobility'", LinearLayout.class);
    target.btnSystemNotice = Utils.findRequiredViewAsType(source, R.id.btn_system_notice, "field 'btnSystemNotice'", LinearLayout.class);
    target.btnCustomer = Utils.findRequiredViewAsType(source, R.id.btn_customer, "field 'btnCustomer'", LinearLayout.class);
    target.tvNoticeNum = Utils.findRequiredViewAsType(source, R.id.tv_notice_num, "field 'tvNoticeNum'", TextView.class);
    // The id tv_check_build fills tvCheckBuildType; it is the last lookup, so a failure here comes
    // only after every other field has been assigned.
    target.tvCheckBuildType = Utils.findRequiredViewAsType(source, R.id.tv_check_build, "field 'tvCheckBuildType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MeFragment target = this.target;
    // Guards against unbinding twice; the message says the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first means that, even if a later step failed, a repeat call would still
    // report the bindings as cleared.
    this.target = null;

    // Each field the constructor assigned is cleared here in the same order, so views are not held
    // after the fragment's view is gone; a field added to the constructor needs a matching line
    // here.
    target.meInfo = null;
    target.topPanel = null;
    target.view = null;
    target.headImg = null;
    target.iconTitle = null;
    target.iconTitle2 = null;
    target.iconSex = null;
    target.iconLv = null;
    target.nickname = null;
    target.content = null;
    target.view1 = null;
    target.strFollow = null;
    target.strFollowSize = null;
    target.btnFollow = null;
    target.strFans = null;
    target.strFansSize = null;
    target.btnFans = null;
    target.view2 = null;
    target.btnEdit = null;
    target.btnRank = null;
    target.strCoins = null;
    target.btnCoin = null;
    target.strCoinsHostroy = null;
    target.btnCoinHostroy = null;
    target.view3 = null;
    target.strPhone = null;
    target.btnPhone = null;
    target.strLevel = null;
    target.btnLevel = null;
    target.btnLiveMgr = null;
    target.btnBlacklist = null;
    target.setting = null;
    target.btnUserInfo = null;
    target.strFamily = null;
    target.btnMyFamily = null;
    target.strTask = null;
    target.btnTask = null;
    target.strProfit = null;
    target.strUserId = null;
    target.btnProfit = null;
    target.strAuthentication = null;
    target.btnAuthentication = null;
    target.btnFamilyStarLevel = null;
    target.btnAnchorStarLevel = null;
    target.authNext = null;
    target.familyNext = null;
    target.bview = null;
    target.iconOfficial = null;
    target.hander = null;
    target.btnFund = null;
    target.btnOfficialActing = null;
    target.ivOfficialActingNext = null;
    target.iconAnchorStar = null;
    target.btnNobility = null;
    target.btnSystemNotice = null;
    target.btnCustomer = null;
    target.tvNoticeNum = null;
    target.tvCheckBuildType = null;
  }
}
