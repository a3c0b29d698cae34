/*
 * Connects a NewChatLink to the views of an inflated layout and later releases them. The
 * constructor looks up each view by resource id under the given source view, casts it to the
 * field's declared type and assigns it directly to the target's field. unbind then sets those same
 * fields back to null and drops the binding's own reference. The intended order is one
 * construction followed by at most one unbind call. While the binding is live, it and the target
 * both hold references to the same views.
 */
package com.calrovel.live.fragment.newChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.giftanim.Gif500CoinView;
import com.calrovel.live.giftanim.GiftTrackAnimLayout;
import com.calrovel.live.view.MarqueTextView;
import com.calrovel.live.view.PKCountDownView;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuChannel;
import com.calrovel.live.view.danmu.DanmuBase.DanmakuVIPChannel;
import com.calrovel.live.view.danmu.DanmuBase.Danmakuchuansong;
import com.calrovel.live.view.danmu.DanmuBase.TopNotifyAnimDanmu;
import com.calrovel.live.view.heartview.HeartLinearLayout;
import com.wapchief.likestarlibrary.like.TCHeartLayout;

/**
 * 绑定 NewChatLink 的视图
 */
public class NewChatLink_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It stays non-null from construction until unbind, and null is how unbind
   * detects a second call.
   */
  private NewChatLink target;

  /**
   * Because it touches views, this is marked for the UI thread. The target's fields are assigned
   * directly, so each must be accessible from this package, not private.
   */
  @UiThread
  public NewChatLink_ViewBinding(NewChatLink target, View source) {
    this.target = target;

    // Each lookup resolves the id under source and casts the view to the given class. If the view
    // is missing or of another type, it throws IllegalStateException, and the quoted field name
    // appears in that message. A failure stops binding partway, so fields set by earlier lines
    // stay assigned and later ones stay untouched.
    target.handImgBg = Utils.findRequiredViewAsType(source, R.id.handImg_bg, "field 'handImgBg'", ImageView.class);
    // headImg takes its id from com.huangguan.live.R, while every other lookup here uses
    // com.calrovel.live.R. Both resolve against the same source view, so that id must exist in this
    // inflated layout.
    target.headImg = Utils.findRequiredViewAsType(source, com.huangguan.live.R.id.headImg, "field 'headImg'", ImageView.class);
    // These header views are only stored here. Text, images and the chronometer's base are left
    // for the target to set.
    target.ivStarIcon = Utils.findRequiredViewAsType(source, R.id.ivStarIcon, "field 'ivStarIcon'", ImageView.class);
    // The declared class is MarqueTextView, so the layout element for adminUserName must be that
    // view or a subclass, not a plain TextView.
    target.adminUserName =
        Utils.findRequiredViewAsType(source, R.id.adminUserName, "field 'adminUserName'", MarqueTextView.class);
    target.liveTime = Utils.findRequiredViewAsType(source, R.id.liveTime, "field 'liveTime'", Chronometer.class);
    target.layoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'layoutHead'", RelativeLayout.class);
    // The RecyclerView is stored without an adapter or layout manager. The target must supply both
    // before the list can show anything.
    target.gridOnline = Utils.findRequiredViewAsType(source, R.id.grid_online, "field 'gridOnline'", RecyclerView.class);
      // btnFollow is cast to SVGAImageView despite its name. Replacing it in the layout with a
      // Button would fail this cast at construction.
      target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btnFollow, "field 'btnFollow'", SVGAImageView.class);
    target.strMyCoins = Utils.findRequiredViewAsType(source, R.id.strMyCoins, "field 'strMyCoins'", TextView.class);
    target.showHostId = Utils.findRequiredViewAsType(source, R.id.showHostId, "field 'showHostId'", TextView.class);
    target.tvAnchorRank = Utils.findRequiredViewAsType(source, R.id.tv_anchor_rank, "field 'tvAnchorRank'", TextView.class);
    // Two separate ListViews are bound, each paired with its own RelativeLayout container:
    // chatLine with rlChatline, and giftInfoChatLine with rlMsginfo.
    target.chatLine = Utils.findRequiredViewAsType(source, R.id.ChatLine, "field 'chatLine'", ListView.class);
    target.rlChatline = Utils.findRequiredViewAsType(source, R.id.rl_chatline, "field 'rlChatline'", RelativeLayout.class);
    target.giftInfoChatLine =
        Utils.findRequiredViewAsType(source, R.id.giftInfoChatLine, "field 'giftInfoChatLine'", ListView.class);
    target.rlMsginfo = Utils.findRequiredViewAsType(source, R.id.rl_msginfo, "field 'rlMsginfo'", RelativeLayout.class);
    // The three danmaku channels use three different classes. Swapping ids between them in the
    // layout would throw on the cast, not merely show the wrong channel.
    target.danmu = Utils.findRequiredViewAsType(source, R.id.danmu, "field 'danmu'", DanmakuChannel.class);
    target.danmuVip = Utils.findRequiredViewAsType(source, R.id.danmuVip, "field 'danmuVip'", DanmakuVIPChannel.class);
    target.danmuQuanzhan =
        Utils.findRequiredViewAsType(source, R.id.danmu_quanzhan, "field 'danmuQuanzhan'", Danmakuchuansong.class);
    // Four parallel gift-banner slots start here, with the suffixes S, none, C and D. Each binds
    // the same sixteen views in the same order, differing only by the id suffix (_s, none, _c,
    // _d). Adding a view to one slot usually means adding the field, the lookup and the unbind
    // line for all four.
    target.gifImgHeadS = Utils.findRequiredViewAsType(source, R.id.gif_img_head_s, "field 'gifImgHeadS'", ImageView.class);
    target.iconTitle2S = Utils.findRequiredViewAsType(source, R.id.icon_title2_s, "field 'iconTitle2S'", ImageView.class);
    target.txtFromUserS = Utils.findRequiredViewAsType(source, R.id.txt_from_user_s, "field 'txtFromUserS'", MarqueTextView.class);
    target.icon2S = Utils.findRequiredViewAsType(source, R.id.icon2_s, "field 'icon2S'", ImageView.class);
    target.txtGiftNameS = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_s, "field 'txtGiftNameS'", MarqueTextView.class);
    target.giftInfoS = Utils.findRequiredViewAsType(source, R.id.gift_info_s, "field 'giftInfoS'", RelativeLayout.class);
    target.gifImgWinS = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s, "field 'gifImgWinS'", ImageView.class);
    target.gifImgWinSBg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s_bg1, "field 'gifImgWinSBg1'", ImageView.class);
    target.gifImgWinSBg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_s_bg2, "field 'gifImgWinSBg2'", ImageView.class);
    target.llBeishuS = Utils.findRequiredViewAsType(source, R.id.ll_beishu_s, "field 'llBeishuS'", LinearLayout.class);
    target.imgGiftS = Utils.findRequiredViewAsType(source, R.id.img_gift_s, "field 'imgGiftS'", ImageView.class);
    target.ivMultiS = Utils.findRequiredViewAsType(source, R.id.iv_multi_s, "field 'ivMultiS'", ImageView.class);
    target.llGiftNumS = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_s, "field 'llGiftNumS'", LinearLayout.class);
    // numTextS is cast to LinearLayout even though its name suggests text. The same holds for
    // numText, numTextC and numTextD.
    target.numTextS = Utils.findRequiredViewAsType(source, R.id.numText_s, "field 'numTextS'", LinearLayout.class);
    // strJiangS and its siblings take the camel-case ids strJiangS, strJiang, strJiangC and
    // strJiangD. They do not use the underscore suffix of the other slot views.
    target.strJiangS = Utils.findRequiredViewAsType(source, R.id.strJiangS, "field 'strJiangS'", TextView.class);
    target.lyGiftViewS = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_s, "field 'lyGiftViewS'", RelativeLayout.class);
    // The unsuffixed slot uses bare ids such as gif_img_head. These must stay distinct from the
    // suffixed ones, or two fields would point at the same view.
    target.gifImgHead = Utils.findRequiredViewAsType(source, R.id.gif_img_head, "field 'gifImgHead'", ImageView.class);
    target.iconTitle2 = Utils.findRequiredViewAsType(source, R.id.icon_title2, "field 'iconTitle2'", ImageView.class);
    target.txtFromUser = Utils.findRequiredViewAsType(source, R.id.txt_from_user, "field 'txtFromUser'", MarqueTextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.txtGiftName = Utils.findRequiredViewAsType(source, R.id.txt_gift_name, "field 'txtGiftName'", MarqueTextView.class);
    target.giftInfo = Utils.findRequiredViewAsType(source, R.id.gift_info, "field 'giftInfo'", RelativeLayout.class);
    target.gifImgWin = Utils.findRequiredViewAsType(source, R.id.gif_img_win, "field 'gifImgWin'", ImageView.class);
    target.gifImgWinBg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg1, "field 'gifImgWinBg1'", ImageView.class);
    target.gifImgWinBg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_bg2, "field 'gifImgWinBg2'", ImageView.class);
    target.llBeishu = Utils.findRequiredViewAsType(source, R.id.ll_beishu, "field 'llBeishu'", LinearLayout.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.img_gift, "field 'imgGift'", ImageView.class);
    target.ivMulti = Utils.findRequiredViewAsType(source, R.id.iv_multi, "field 'ivMulti'", ImageView.class);
    target.llGiftNum = Utils.findRequiredViewAsType(source, R.id.ll_gift_num, "field 'llGiftNum'", LinearLayout.class);
    target.numText = Utils.findRequiredViewAsType(source, R.id.numText, "field 'numText'", LinearLayout.class);
    target.strJiang = Utils.findRequiredViewAsType(source, R.id.strJiang, "field 'strJiang'", TextView.class);
    target.lyGiftView = Utils.findRequiredViewAsType(source, R.id.ly_gift_view, "field 'lyGiftView'", RelativeLayout.class);
    // Slot C repeats the sixteen-view pattern with ids ending in _c. Here the background images
    // are gif_img_win_c_bg1 and gif_img_win_c_bg2.
    target.gifImgHeadC = Utils.findRequiredViewAsType(source, R.id.gif_img_head_c, "field 'gifImgHeadC'", ImageView.class);
    target.iconTitle2C = Utils.findRequiredViewAsType(source, R.id.icon_title2_c, "field 'iconTitle2C'", ImageView.class);
    target.txtFromUserC = Utils.findRequiredViewAsType(source, R.id.txt_from_user_c, "field 'txtFromUserC'", MarqueTextView.class);
    target.icon2C = Utils.findRequiredViewAsType(source, R.id.icon2_c, "field 'icon2C'", ImageView.class);
    target.txtGiftNameC = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_c, "field 'txtGiftNameC'", MarqueTextView.class);
    target.giftInfoC = Utils.findRequiredViewAsType(source, R.id.gift_info_c, "field 'giftInfoC'", RelativeLayout.class);
    target.gifImgWinC = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c, "field 'gifImgWinC'", ImageView.class);
    target.gifImgWinCBg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c_bg1, "field 'gifImgWinCBg1'", ImageView.class);
    target.gifImgWinCBg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_c_bg2, "field 'gifImgWinCBg2'", ImageView.class);
    target.llBeishuC = Utils.findRequiredViewAsType(source, R.id.ll_beishu_c, "field 'llBeishuC'", LinearLayout.class);
    target.imgGiftC = Utils.findRequiredViewAsType(source, R.id.img_gift_c, "field 'imgGiftC'", ImageView.class);
    target.ivMultiC = Utils.findRequiredViewAsType(source, R.id.iv_multi_c, "field 'ivMultiC'", ImageView.class);
    target.llGiftNumC = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_c, "field 'llGiftNumC'", LinearLayout.class);
    target.numTextC = Utils.findRequiredViewAsType(source, R.id.numText_c, "field 'numTextC'", LinearLayout.class);
    target.strJiangC = Utils.findRequiredViewAsType(source, R.id.strJiangC, "field 'strJiangC'", TextView.class);
    target.lyGiftViewC = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_c, "field 'lyGiftViewC'", RelativeLayout.class);
    // Slot D repeats the pattern with ids ending in _d. It completes the four slots, whose outer
    // FrameLayouts are bound further down.
    target.gifImgHeadD = Utils.findRequiredViewAsType(source, R.id.gif_img_head_d, "field 'gifImgHeadD'", ImageView.class);
    target.iconTitle2D = Utils.findRequiredViewAsType(source, R.id.icon_title2_d, "field 'iconTitle2D'", ImageView.class);
    target.txtFromUserD = Utils.findRequiredViewAsType(source, R.id.txt_from_user_d, "field 'txtFromUserD'", MarqueTextView.class);
    target.icon2D = Utils.findRequiredViewAsType(source, R.id.icon2_d, "field 'icon2D'", ImageView.class);
    target.txtGiftNameD = Utils.findRequiredViewAsType(source, R.id.txt_gift_name_d, "field 'txtGiftNameD'", MarqueTextView.class);
    target.giftInfoD = Utils.findRequiredViewAsType(source, R.id.gift_info_d, "field 'giftInfoD'", RelativeLayout.class);
    target.gifImgWinD = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d, "field 'gifImgWinD'", ImageView.class);
    target.gifImgWinDBg1 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d_bg1, "field 'gifImgWinDBg1'", ImageView.class);
    target.gifImgWinDBg2 = Utils.findRequiredViewAsType(source, R.id.gif_img_win_d_bg2, "field 'gifImgWinDBg2'", ImageView.class);
    target.llBeishuD = Utils.findRequiredViewAsType(source, R.id.ll_beishu_d, "field 'llBeishuD'", LinearLayout.class);
    target.imgGiftD = Utils.findRequiredViewAsType(source, R.id.img_gift_d, "field 'imgGiftD'", ImageView.class);
    target.ivMultiD = Utils.findRequiredViewAsType(source, R.id.iv_multi_d, "field 'ivMultiD'", ImageView.class);
    target.llGiftNumD = Utils.findRequiredViewAsType(source, R.id.ll_gift_num_d, "field 'llGiftNumD'", LinearLayout.class);
    target.numTextD = Utils.findRequiredViewAsType(source, R.id.numText_d, "field 'numTextD'", LinearLayout.class);
    target.strJiangD = Utils.findRequiredViewAsType(source, R.id.strJiangD, "field 'strJiangD'", TextView.class);
    target.lyGiftViewD = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_d, "field 'lyGiftViewD'", RelativeLayout.class);
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    // The field names differ from the ids here: llMyselfWin reads ll_grand_prix_beishu1 and
    // grandView reads grandView1. Renaming either id in the layout requires changing this line as
    // well.
    target.llMyselfWin = Utils.findRequiredViewAsType(source, R.id.ll_grand_prix_beishu1, "field 'llMyselfWin'", LinearLayout.class);
    target.grandView = Utils.findRequiredViewAsType(source, R.id.grandView1, "field 'grandView'", RelativeLayout.class);
    // The big-gift banner is bound next. It holds an SVGA animation view, head, background, two
    // badge icons, another SVGA view, user id and content texts, and the BigGiftView container.
    // Its capitalised field names are used exactly as declared on the target.
    target.svgaBigGiftImageView = Utils.findRequiredViewAsType(source, R.id.svgaBigGiftImageView, "field 'svgaBigGiftImageView'", SVGAImageView.class);
    target.BigGifHead = Utils.findRequiredViewAsType(source, R.id.BigGif_head, "field 'BigGifHead'", ImageView.class);
    target.BigGifBg = Utils.findRequiredViewAsType(source, R.id.BigGif_bg, "field 'BigGifBg'", ImageView.class);
    target.BigGifIconVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVip, "field 'BigGifIconVip'", ImageView.class);
    target.BigGifIconVVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVVip, "field 'BigGifIconVVip'", ImageView.class);
    target.BigGift = Utils.findRequiredViewAsType(source, R.id.BigGift, "field 'BigGift'", SVGAImageView.class);
    target.BigGifUserId = Utils.findRequiredViewAsType(source, R.id.BigGif_userId, "field 'BigGifUserId'", TextView.class);
    target.BigGifContent = Utils.findRequiredViewAsType(source, R.id.BigGif_content, "field 'BigGifContent'", TextView.class);
    target.BigGiftView = Utils.findRequiredViewAsType(source, R.id.BigGiftView, "field 'BigGiftView'", RelativeLayout.class);
    // rlChatView is a separate container from rlChatline bound above. Each id resolves to its own
    // RelativeLayout.
    target.rlChatView = Utils.findRequiredViewAsType(source, R.id.rl_chat_view, "field 'rlChatView'", RelativeLayout.class);
    // One FrameLayout per gift slot, bound in the order D, S, C, then the unsuffixed one. This
    // order is mirrored in unbind.
    target.flGiftD = Utils.findRequiredViewAsType(source, R.id.fl_gift_d, "field 'flGiftD'", FrameLayout.class);
    target.flGiftS = Utils.findRequiredViewAsType(source, R.id.fl_gift_s, "field 'flGiftS'", FrameLayout.class);
    target.flGiftC = Utils.findRequiredViewAsType(source, R.id.fl_gift_c, "field 'flGiftC'", FrameLayout.class);
    target.flGift = Utils.findRequiredViewAsType(source, R.id.fl_gift, "field 'flGift'", FrameLayout.class);
    // The field name and the id differ here: topNotifyAnimDanmu is read from danmu_big_gift. The
    // view must be a TopNotifyAnimDanmu for the cast to succeed.
    target.topNotifyAnimDanmu = Utils.findRequiredViewAsType(source, R.id.danmu_big_gift, "field 'topNotifyAnimDanmu'", TopNotifyAnimDanmu.class);
    target.btnOnline = Utils.findRequiredViewAsType(source, R.id.btn_online, "field 'btnOnline'", Button.class);
    target.tvCloseBigFont = Utils.findRequiredViewAsType(source, R.id.tv_close_big_font, "field 'tvCloseBigFont'", TextView.class);
    // The PK views are bound together: name and id texts, a cancel text, the llPkDown container
    // and a PKCountDownView. Any countdown starts elsewhere, as this constructor only stores the
    // view.
    target.tvPkName = Utils.findRequiredViewAsType(source, R.id.tv_pk_name, "field 'tvPkName'", TextView.class);
    target.tvPkId = Utils.findRequiredViewAsType(source, R.id.tv_pk_id, "field 'tvPkId'", TextView.class);
    target.tvPkCancel = Utils.findRequiredViewAsType(source, R.id.tv_pk_cancel, "field 'tvPkCancel'", TextView.class);
    target.llPkDown = Utils.findRequiredViewAsType(source, R.id.ll_pk_down, "field 'llPkDown'", LinearLayout.class);
    target.cdvPKTime = Utils.findRequiredViewAsType(source, R.id.cdv_pk_time, "field 'cdvPKTime'", PKCountDownView.class);
    // TCHeartLayout comes from an external like-animation library, while heartClickView is a
    // separate HeartLinearLayout. The two are bound independently, so either can move in the
    // layout without affecting the other.
    target.heartLayout = Utils.findRequiredViewAsType(source, R.id.heart_layout, "field 'heartLayout'", TCHeartLayout.class);
    target.heartClickView = Utils.findRequiredViewAsType(source, R.id.heart_click_view, "field 'heartClickView'", HeartLinearLayout.class);

      // Two further SVGAImageView fields for the heart area. They are bound and cleared like the
      // others, and the cast fails if the layout uses another view type.
      target.svgaHeartLayout = Utils.findRequiredViewAsType(source, R.id.svga_heart_layout, "field 'svgaHeartLayout'", SVGAImageView.class);
      target.svgaGoodNumber = Utils.findRequiredViewAsType(source, R.id.svga_good_number, "field 'svgaGoodNumber'", SVGAImageView.class);
    // Four GiftTrackAnimLayout tracks are bound one per id. unbind clears them in the same order.
    target.giftAnimOne = Utils.findRequiredViewAsType(source, R.id.giftAnimOne, "field 'giftAnimOne'", GiftTrackAnimLayout.class);
    target.giftAnimTwo = Utils.findRequiredViewAsType(source, R.id.giftAnimTwo, "field 'giftAnimTwo'", GiftTrackAnimLayout.class);
    target.giftAnimThree = Utils.findRequiredViewAsType(source, R.id.giftAnimThree, "field 'giftAnimThree'", GiftTrackAnimLayout.class);
    target.giftAnimFour = Utils.findRequiredViewAsType(source, R.id.giftAnimFour, "field 'giftAnimFour'", GiftTrackAnimLayout.class);
    // This is the last lookup. Only when every line above has succeeded are all fields of the
    // target non-null.
    target.animCoinView = Utils.findRequiredViewAsType(source, R.id.animCoinView, "field 'animCoinView'", Gif500CoinView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewChatLink target = this.target;
    // A second call finds target already null and throws. This also covers calling unbind after
    // the reference has been cleared by any other means.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so a later call is rejected even though the fields below are
    // still being cleared on this local copy.
    this.target = null;

    // Each field bound in the constructor is nulled here in the same order. A new binding that
    // lacks a matching line here would leave the target holding that view after unbind.
    target.handImgBg = null;
    target.headImg = null;
    target.ivStarIcon = null;
    target.adminUserName = null;
    target.liveTime = null;
    target.layoutHead = null;
    target.gridOnline = null;
    target.btnFollow = null;
    target.strMyCoins = null;
    target.showHostId = null;
    target.tvAnchorRank = null;
    target.chatLine = null;
    target.rlChatline = null;
    target.giftInfoChatLine = null;
    target.rlMsginfo = null;
    target.danmu = null;
    target.danmuVip = null;
    target.danmuQuanzhan = null;
    // The four gift slots are cleared as sixteen-view blocks, in the same suffix order S, none, C,
    // D used when binding.
    target.gifImgHeadS = null;
    target.iconTitle2S = null;
    target.txtFromUserS = null;
    target.icon2S = null;
    target.txtGiftNameS = null;
    target.giftInfoS = null;
    target.gifImgWinS = null;
    target.gifImgWinSBg1 = null;
    target.gifImgWinSBg2 = null;
    target.llBeishuS = null;
    target.imgGiftS = null;
    target.ivMultiS = null;
    target.llGiftNumS = null;
    target.numTextS = null;
    target.strJiangS = null;
    target.lyGiftViewS = null;
    target.gifImgHead = null;
    target.iconTitle2 = null;
    target.txtFromUser = null;
    target.icon2 = null;
    target.txtGiftName = null;
    target.giftInfo = null;
    target.gifImgWin = null;
    target.gifImgWinBg1 = null;
    target.gifImgWinBg2 = null;
    target.llBeishu = null;
    target.imgGift = null;
    target.ivMulti = null;
    target.llGiftNum = null;
    target.numText = null;
    target.strJiang = null;
    target.lyGiftView = null;
    target.gifImgHeadC = null;
    target.iconTitle2C = null;
    target.txtFromUserC = null;
    target.icon2C = null;
    target.txtGiftNameC = null;
    target.giftInfoC = null;
    target.gifImgWinC = null;
    target.gifImgWinCBg1 = null;
    target.gifImgWinCBg2 = null;
    target.llBeishuC = null;
    target.imgGiftC = null;
    target.ivMultiC = null;
    target.llGiftNumC = null;
    target.numTextC = null;
    target.strJiangC = null;
    target.lyGiftViewC = null;
    target.gifImgHeadD = null;
    target.iconTitle2D = null;
    target.txtFromUserD = null;
    target.icon2D = null;
    target.txtGiftNameD = null;
    target.giftInfoD = null;
    target.gifImgWinD = null;
    target.gifImgWinDBg1 = null;
    target.gifImgWinDBg2 = null;
    target.llBeishuD = null;
    target.imgGiftD = null;
    target.ivMultiD = null;
    target.llGiftNumD = null;
    target.numTextD = null;
    target.strJiangD = null;
    target.lyGiftViewD = null;
    // The fields after the slots are cleared in binding order, including the ones whose ids differ
    // from their names, such as llMyselfWin and grandView.
    target.svgaImageView = null;
    target.llMyselfWin = null;
    target.grandView = null;
    target.svgaBigGiftImageView = null;
    target.BigGifHead = null;
    target.BigGifBg = null;
    target.BigGifIconVip = null;
    target.BigGifIconVVip = null;
    target.BigGift = null;
    target.BigGifUserId = null;
    target.BigGifContent = null;
    target.BigGiftView = null;
    target.rlChatView = null;
    // The slot FrameLayouts are cleared D, S, C, then the unsuffixed one, matching the lookup
    // order.
    target.flGiftD = null;
    target.flGiftS = null;
    target.flGiftC = null;
    target.flGift = null;
    target.topNotifyAnimDanmu = null;
    target.btnOnline = null;
    target.tvCloseBigFont = null;
    target.tvPkName = null;
    target.tvPkId = null;
    target.tvPkCancel = null;
    target.llPkDown = null;
    target.cdvPKTime = null;
    // The heart-area and animation fields are cleared last. After animCoinView, no field bound by
    // this class still refers to a view.
    target.heartLayout = null;
    target.heartClickView = null;
    target.svgaHeartLayout = null;
      target.svgaGoodNumber = null;
    target.giftAnimOne = null;
    target.giftAnimTwo = null;
    target.giftAnimThree = null;
    target.giftAnimFour = null;
    target.animCoinView = null;
  }
}
