/*
 * Binds each widget of the online chat room layout to a view field of an OnlineChatRoomFragment,
 * and later releases those references. The constructor receives the fragment and the inflated root
 * view, then resolves every view by resource id under `source` and casts it to the declared widget
 * type. The `unbind` method must come after construction and may run only once: it drops the held
 * fragment and sets the same fields back to null in the same order. Between the two calls the
 * fragment can use its fields directly without further lookups.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.calrovel.live.R;
import com.calrovel.live.view.MarqueTextView;

/**
 * Implements ButterKnife's Unbinder, so whoever creates this binding keeps it and calls `unbind`
 * when the fragment's views go away.
 */
public class OnlineChatRoomFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until `unbind`; a null value here marks the binding as already
   * cleared, which is what the second-call check in `unbind` tests.
   */
  private OnlineChatRoomFragment target;

  /**
   * Runs on the UI thread because it reads from a live view hierarchy. `source` must be the root
   * that contains every id below, since none of the lookups is optional.
   */
  @UiThread
  public OnlineChatRoomFragment_ViewBinding(OnlineChatRoomFragment target, View source) {
    // Stored before any lookup, so `unbind` can later find the fragment even though it gets no
    // argument.
    this.target = target;

    // Each line finds a view by id inside `source` and casts it to the given class. If the id is
    // absent or the view has another type, ButterKnife throws IllegalStateException, and the
    // quoted "field '...'" text names the field in that message. A layout without any one of these
    // ids therefore fails the whole bind rather than leaving a single field null.
    target.chatHandImgBg = Utils.findRequiredViewAsType(source, R.id.chat_handImg_bg, "field 'chatHandImgBg'", ImageView.class);
    target.ChatHeadImg = Utils.findRequiredViewAsType(source, R.id.ChatHeadImg, "field 'ChatHeadImg'", ImageView.class);
    target.iconOfficialChat = Utils.findRequiredViewAsType(source, R.id.icon_official_chat, "field 'iconOfficialChat'", ImageView.class);
    target.hander = Utils.findRequiredViewAsType(source, R.id.hander, "field 'hander'", ImageView.class);
    target.iconVVipChat = Utils.findRequiredViewAsType(source, R.id.iconVVipChat, "field 'iconVVipChat'", ImageView.class);
    target.ivStarIconChat = Utils.findRequiredViewAsType(source, R.id.ivStarIconChat, "field 'ivStarIconChat'", ImageView.class);
    // ChatUserName is typed as the app's own MarqueTextView, so the layout element under this id
    // must be that class or a subclass, not a plain TextView, or the cast fails.
    target.ChatUserName = Utils.findRequiredViewAsType(source, R.id.ChatUserName, "field 'ChatUserName'", MarqueTextView.class);
    target.ChatNum = Utils.findRequiredViewAsType(source, R.id.ChatNum, "field 'ChatNum'", TextView.class);
    // Bound as a Chronometer, so the fragment can start and stop it directly; the layout must
    // declare a Chronometer under liveChatTime.
    target.liveChatTime = Utils.findRequiredViewAsType(source, R.id.liveChatTime, "field 'liveChatTime'", Chronometer.class);
    target.btnChatFollow = Utils.findRequiredViewAsType(source, R.id.btnChatFollow, "field 'btnChatFollow'", Button.class);
    target.layoutHeadHat = Utils.findRequiredViewAsType(source, R.id.layout_head_hat, "field 'layoutHeadHat'", RelativeLayout.class);
    // The online list is a support-library RecyclerView, so the layout must use
    // android.support.v7.widget.RecyclerView and not another RecyclerView class, or the class
    // check fails.
    target.gridOnlineChatroom = Utils.findRequiredViewAsType(source, R.id.grid_online_chatroom, "field 'gridOnlineChatroom'", RecyclerView.class);
    target.ivCloseChatroom = Utils.findRequiredViewAsType(source, R.id.ivCloseChatroom, "field 'ivCloseChatroom'", ImageView.class);
    target.tvOnlineNum = Utils.findRequiredViewAsType(source, R.id.tv_online_num, "field 'tvOnlineNum'", TextView.class);
    target.ivChatAnchorAnim = Utils.findRequiredViewAsType(source, R.id.iv_chat_anchor_anim, "field 'ivChatAnchorAnim'", ImageView.class);
    target.ivChatAnchorImg = Utils.findRequiredViewAsType(source, R.id.iv_chat_anchor_img, "field 'ivChatAnchorImg'", ImageView.class);
    target.ivChatRoomOwnerIcon = Utils.findRequiredViewAsType(source, R.id.iv_chat_room_owner_icon, "field 'ivChatRoomOwnerIcon'", ImageView.class);
    target.tvChatRoomOwnerName = Utils.findRequiredViewAsType(source, R.id.tv_chat_room_owner_name, "field 'tvChatRoomOwnerName'", TextView.class);
    target.llOwnerInfo = Utils.findRequiredViewAsType(source, R.id.ll_owner_info, "field 'llOwnerInfo'", LinearLayout.class);
    target.tvChatTopic = Utils.findRequiredViewAsType(source, R.id.tv_chat_topic, "field 'tvChatTopic'", MarqueTextView.class);
    // The next thirty-two lookups form eight groups of four, numbered 1 to 8. Each group has a
    // talking animation, a place image, a state image and a name text, all with ids ending in the
    // same number. Adding a ninth slot means adding a field, four ids in the layout and matching
    // lines here and in `unbind`.
    target.ivTalkingAnim1 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim1, "field 'ivTalkingAnim1'", ImageView.class);
    target.ivMicPlace1 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place1, "field 'ivMicPlace1'", ImageView.class);
    target.ivMicState1 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state1, "field 'ivMicState1'", ImageView.class);
    target.tvMicName1 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name1, "field 'tvMicName1'", TextView.class);
    target.ivTalkingAnim2 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim2, "field 'ivTalkingAnim2'", ImageView.class);
    target.ivMicPlace2 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place2, "field 'ivMicPlace2'", ImageView.class);
    target.ivMicState2 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state2, "field 'ivMicState2'", ImageView.class);
    target.tvMicName2 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name2, "field 'tvMicName2'", TextView.class);
    target.ivTalkingAnim3 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim3, "field 'ivTalkingAnim3'", ImageView.class);
    target.ivMicPlace3 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place3, "field 'ivMicPlace3'", ImageView.class);
    target.ivMicState3 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state3, "field 'ivMicState3'", ImageView.class);
    target.tvMicName3 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name3, "field 'tvMicName3'", TextView.class);
    target.ivTalkingAnim4 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim4, "field 'ivTalkingAnim4'", ImageView.class);
    target.ivMicPlace4 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place4, "field 'ivMicPlace4'", ImageView.class);
    target.ivMicState4 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state4, "field 'ivMicState4'", ImageView.class);
    target.tvMicName4 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name4, "field 'tvMicName4'", TextView.class);
    target.ivTalkingAnim5 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim5, "field 'ivTalkingAnim5'", ImageView.class);
    target.ivMicPlace5 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place5, "field 'ivMicPlace5'", ImageView.class);
    target.ivMicState5 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state5, "field 'ivMicState5'", ImageView.class);
    target.tvMicName5 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name5, "field 'tvMicName5'", TextView.class);
    target.ivTalkingAnim6 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim6, "field 'ivTalkingAnim6'", ImageView.class);
    target.ivMicPlace6 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place6, "field 'ivMicPlace6'", ImageView.class);
    target.ivMicState6 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state6, "field 'ivMicState6'", ImageView.class);
    target.tvMicName6 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name6, "field 'tvMicName6'", TextView.class);
    target.ivTalkingAnim7 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim7, "field 'ivTalkingAnim7'", ImageView.class);
    target.ivMicPlace7 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place7, "field 'ivMicPlace7'", ImageView.class);
    target.ivMicState7 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state7, "field 'ivMicState7'", ImageView.class);
    // Slot 8 closes the numbered series; its four ids, like those of the seven slots before, must
    // all exist or the bind fails.
    target.tvMicName7 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name7, "field 'tvMicName7'", TextView.class);
    target.ivTalkingAnim8 = Utils.findRequiredViewAsType(source, R.id.iv_talking_anim8, "field 'ivTalkingAnim8'", ImageView.class);
    target.ivMicPlace8 = Utils.findRequiredViewAsType(source, R.id.iv_mic_place8, "field 'ivMicPlace8'", ImageView.class);
    target.ivMicState8 = Utils.findRequiredViewAsType(source, R.id.iv_mic_state8, "field 'ivMicState8'", ImageView.class);
    target.tvMicName8 = Utils.findRequiredViewAsType(source, R.id.tv_mic_name8, "field 'tvMicName8'", TextView.class);
    // The next sixteen lookups are the "S"-suffixed set. They mirror the sixteen lookups that
    // start at gifImgHead, with the same widget types but separate ids ending in "_s" or "S". The
    // two sets are distinct views, so a layout change to one set does not carry over to the other.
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
    // numTextS is cast to LinearLayout, not TextView, despite its name. Code that treats it as
    // text would not compile against this field type.
    target.numTextS = Utils.findRequiredViewAsType(source, R.id.numText_s, "field 'numTextS'", LinearLayout.class);
    target.strJiangS = Utils.findRequiredViewAsType(source, R.id.strJiangS, "field 'strJiangS'", TextView.class);
    target.lyGiftViewS = Utils.findRequiredViewAsType(source, R.id.ly_gift_view_s, "field 'lyGiftViewS'", RelativeLayout.class);
    // Start of the unsuffixed set, which pairs one to one with the "S" set above it and ends at
    // lyGiftView.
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
    // As with numTextS, the numText id must point to a LinearLayout in the layout.
    target.numText = Utils.findRequiredViewAsType(source, R.id.numText, "field 'numText'", LinearLayout.class);
    target.strJiang = Utils.findRequiredViewAsType(source, R.id.strJiang, "field 'strJiang'", TextView.class);
    target.lyGiftView = Utils.findRequiredViewAsType(source, R.id.ly_gift_view, "field 'lyGiftView'", RelativeLayout.class);
    // The chat message list is a ListView, while the online list above is a RecyclerView. Each
    // field needs its own matching widget class.
    target.ChatRoomLine = Utils.findRequiredViewAsType(source, R.id.ChatRoomLine, "field 'ChatRoomLine'", ListView.class);
    target.rlChatRoomLine = Utils.findRequiredViewAsType(source, R.id.rl_chat_room_line, "field 'rlChatRoomLine'", RelativeLayout.class);
    target.ivGoMic = Utils.findRequiredViewAsType(source, R.id.iv_go_mic, "field 'ivGoMic'", ImageView.class);
    target.btnEditChat = Utils.findRequiredViewAsType(source, R.id.btnEditChat, "field 'btnEditChat'", TextView.class);
    target.btnMessageChat = Utils.findRequiredViewAsType(source, R.id.btnMessageChat, "field 'btnMessageChat'", ImageView.class);
    target.btnChatMicSkin = Utils.findRequiredViewAsType(source, R.id.btnChatMicSkin, "field 'btnChatMicSkin'", ImageView.class);
    target.btnChatMicMult = Utils.findRequiredViewAsType(source, R.id.btnChatMicMult, "field 'btnChatMicMult'", ImageView.class);
    target.btnChatMicState = Utils.findRequiredViewAsType(source, R.id.btnChatMicState, "field 'btnChatMicState'", ImageView.class);
    target.btnChatMicGift = Utils.findRequiredViewAsType(source, R.id.btnChatMicGift, "field 'btnChatMicGift'", ImageView.class);
    target.footerBarChatRoom = Utils.findRequiredViewAsType(source, R.id.footerBarChatRoom, "field 'footerBarChatRoom'", LinearLayout.class);
    target.btnDanmu = Utils.findRequiredViewAsType(source, R.id.btnDanmu, "field 'btnDanmu'", TextView.class);
    target.btnWorld = Utils.findRequiredViewAsType(source, R.id.btnWorld, "field 'btnWorld'", TextView.class);
    target.btnProtal = Utils.findRequiredViewAsType(source, R.id.btnProtal, "field 'btnProtal'", TextView.class);
    target.layoutDanmu = Utils.findRequiredViewAsType(source, R.id.layoutDanmu, "field 'layoutDanmu'", LinearLayout.class);
    target.btnRoom = Utils.findRequiredViewAsType(source, R.id.btnRoom, "field 'btnRoom'", TextView.class);
    // The field name `edit` differs from its id, edit_chat_room. Renaming the id in the layout
    // requires changing the R.id reference here, while the quoted string in the message follows
    // the field name.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit_chat_room, "field 'edit'", EditText.class);
    target.btnChatSend = Utils.findRequiredViewAsType(source, R.id.btnChatSend, "field 'btnChatSend'", TextView.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.editLayout, "field 'editLayout'", LinearLayout.class);
    target.linearLayout7 = Utils.findRequiredViewAsType(source, R.id.linearLayout7, "field 'linearLayout7'", LinearLayout.class);
    target.giftPic = Utils.findRequiredViewAsType(source, R.id.giftPic, "field 'giftPic'", ImageView.class);
    // These SVGA views come from the svgaplayer library's SVGAImageView, so the layout must
    // declare that class under svgaImageView and svgaBigGiftImageView.
    target.svgaImageView = Utils.findRequiredViewAsType(source, R.id.svgaImageView, "field 'svgaImageView'", SVGAImageView.class);
    target.svgaBigGiftImageView = Utils.findRequiredViewAsType(source, R.id.svgaBigGiftImageView, "field 'svgaBigGiftImageView'", SVGAImageView.class);
    target.BigGifHead = Utils.findRequiredViewAsType(source, R.id.BigGif_head, "field 'BigGifHead'", ImageView.class);
    target.BigGifBg = Utils.findRequiredViewAsType(source, R.id.BigGif_bg, "field 'BigGifBg'", ImageView.class);
    target.BigGifIconVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVip, "field 'BigGifIconVip'", ImageView.class);
    target.BigGifIconVVip = Utils.findRequiredViewAsType(source, R.id.BigGif_iconVVip, "field 'BigGifIconVVip'", ImageView.class);
    // BigGift is also an SVGAImageView, unlike the ImageView fields around it that share the
    // BigGif prefix.
    target.BigGift = Utils.findRequiredViewAsType(source, R.id.BigGift, "field 'BigGift'", SVGAImageView.class);
    target.BigGifUserId = Utils.findRequiredViewAsType(source, R.id.BigGif_userId, "field 'BigGifUserId'", TextView.class);
    target.BigGifContent = Utils.findRequiredViewAsType(source, R.id.BigGif_content, "field 'BigGifContent'", TextView.class);
    target.BigGiftView = Utils.findRequiredViewAsType(source, R.id.BigGiftView, "field 'BigGiftView'", RelativeLayout.class);
    target.rlMicSkin = Utils.findRequiredViewAsType(source, R.id.rl_mic_skin, "field 'rlMicSkin'", RelativeLayout.class);
    // chatroomRootView is bound to the id layoutFoot, not to an id with its own name. A search by
    // field name in the layout XML will not find it.
    target.chatroomRootView = Utils.findRequiredViewAsType(source, R.id.layoutFoot, "field 'chatroomRootView'", RelativeLayout.class);
    // Likewise grandView resolves id grandView1, so the trailing 1 belongs to the layout id only.
    target.grandView = Utils.findRequiredViewAsType(source, R.id.grandView1, "field 'grandView'", RelativeLayout.class);
    // llMyselfWin reads from ll_grand_prix_beishu1. This is the last lookup, and each field
    // assigned above is cleared in the same order in `unbind`.
    target.llMyselfWin = Utils.findRequiredViewAsType(source, R.id.ll_grand_prix_beishu1, "field 'llMyselfWin'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first so the field can be nulled right away while the fragment's view
    // fields are still reachable.
    OnlineChatRoomFragment target = this.target;
    // A second call finds `target` already null and throws with "Bindings already cleared." So
    // `unbind` is one-shot and callers must not invoke it twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, so if anything below threw, a later call would still report
    // the binding as cleared rather than clearing again.
    this.target = null;

    // From here each view field assigned in the constructor is set back to null, with the same 118
    // fields in the same order. This lets the destroyed view hierarchy be collected while the
    // fragment object lives on. After this, any fragment code that reads these fields gets null.
    target.chatHandImgBg = null;
    target.ChatHeadImg = null;
    target.iconOfficialChat = null;
    target.hander = null;
    target.iconVVipChat = null;
    target.ivStarIconChat = null;
    target.ChatUserName = null;
    target.ChatNum = null;
    target.liveChatTime = null;
    target.btnChatFollow = null;
    target.layoutHeadHat = null;
    target.gridOnlineChatroom = null;
    target.ivCloseChatroom = null;
    target.tvOnlineNum = null;
    target.ivChatAnchorAnim = null;
    target.ivChatAnchorImg = null;
    target.ivChatRoomOwnerIcon = null;
    target.tvChatRoomOwnerName = null;
    target.llOwnerInfo = null;
    target.tvChatTopic = null;
    // The eight numbered slot groups are cleared four fields at a time, matching their binding
    // order.
    target.ivTalkingAnim1 = null;
    target.ivMicPlace1 = null;
    target.ivMicState1 = null;
    target.tvMicName1 = null;
    target.ivTalkingAnim2 = null;
    target.ivMicPlace2 = null;
    target.ivMicState2 = null;
    target.tvMicName2 = null;
    target.ivTalkingAnim3 = null;
    target.ivMicPlace3 = null;
    target.ivMicState3 = null;
    target.tvMicName3 = null;
    target.ivTalkingAnim4 = null;
    target.ivMicPlace4 = null;
    target.ivMicState4 = null;
    target.tvMicName4 = null;
    target.ivTalkingAnim5 = null;
    target.ivMicPlace5 = null;
    target.ivMicState5 = null;
    target.tvMicName5 = null;
    target.ivTalkingAnim6 = null;
    target.ivMicPlace6 = null;
    target.ivMicState6 = null;
    target.tvMicName6 = null;
    target.ivTalkingAnim7 = null;
    target.ivMicPlace7 = null;
    target.ivMicState7 = null;
    target.tvMicName7 = null;
    target.ivTalkingAnim8 = null;
    target.ivMicPlace8 = null;
    target.ivMicState8 = null;
    target.tvMicName8 = null;
    // The "S" set is cleared here, followed by the unsuffixed set.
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
    target.ChatRoomLine = null;
    target.rlChatRoomLine = null;
    target.ivGoMic = null;
    target.btnEditChat = null;
    target.btnMessageChat = null;
    target.btnChatMicSkin = null;
    target.btnChatMicMult = null;
    target.btnChatMicState = null;
    target.btnChatMicGift = null;
    target.footerBarChatRoom = null;
    target.btnDanmu = null;
    target.btnWorld = null;
    target.btnProtal = null;
    target.layoutDanmu = null;
    target.btnRoom = null;
    // Clears `edit`, the field bound to edit_chat_room; the field name, not the id, is what
    // appears here.
    target.edit = null;
    target.btnChatSend = null;
    target.editLayout = null;
    target.linearLayout7 = null;
    target.giftPic = null;
    target.svgaImageView = null;
    target.svgaBigGiftImageView = null;
    target.BigGifHead = null;
    target.BigGifBg = null;
    target.BigGifIconVip = null;
    target.BigGifIconVVip = null;
    target.BigGift = null;
    target.BigGifUserId = null;
    target.BigGifContent = null;
    target.BigGiftView = null;
    target.rlMicSkin = null;
    // chatroomRootView and grandView are cleared under their field names, even though they were
    // looked up by layoutFoot and grandView1.
    target.chatroomRootView = null;
    target.grandView = null;
    // Last field cleared. A field added to the constructor without a matching line here would keep
    // its view after unbind.
    target.llMyselfWin = null;
  }
}
