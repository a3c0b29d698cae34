/*
 * Copies views from an inflated layout into the fields of a ChatRoomGiftViewFragment, then clears
 * those fields again, using the Butter Knife library. The constructor looks up each view by its
 * resource id under the given root and assigns it to the matching fragment field. unbind later
 * nulls those same fields and drops the target reference. It must run after the layout exists, and
 * unbind can succeed only once per binding.
 */
package com.calrovel.live.fragment.onlineChatRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calrovel.live.R;
import com.calrovel.live.view.CircleProgressBarView;
import com.calrovel.live.view.MarqueTextView;

public class ChatRoomGiftViewFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment being filled; it is non-null from construction until unbind, which is how
     * a repeated unbind is detected.
     */
    private ChatRoomGiftViewFragment target;

    /**
     * Each lookup searches only under source, so source must be the root of the inflated layout
     * that contains every id used below.
     */
    @UiThread
    public ChatRoomGiftViewFragment_ViewBinding(ChatRoomGiftViewFragment target, View source) {
        this.target = target;

        // This is the one lookup with no type check, so the field receives a plain View.
        target.giftViewOnClick = Utils.findRequiredView(source, R.id.giftViewOnClick, "field 'giftViewOnClick'");
        // The quoted field name goes into the exception message that Butter Knife throws when the
        // id is missing or the view has another class, so a broken layout fails here rather than
        // later.
        target.tvNobilityDredge = Utils.findRequiredViewAsType(source, R.id.tv_nobility_dredge, "field 'tvNobilityDredge'", TextView.class);
        target.tvGiftIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_gift_introduce, "field 'tvGiftIntroduce'", MarqueTextView.class);
        target.SenderName = Utils.findRequiredViewAsType(source, R.id.SenderName, "field 'SenderName'", MarqueTextView.class);
        target.giftSelectProgress = Utils.findRequiredViewAsType(source, R.id.gift_select_progress, "field 'giftSelectProgress'", ProgressBar.class);
        target.giftProgressNum = Utils.findRequiredViewAsType(source, R.id.gift_progress_number, "field 'giftProgressNum'", TextView.class);
        target.llGiftMsg = Utils.findRequiredViewAsType(source, R.id.ll_gift_msg, "field 'llGiftMsg'", LinearLayout.class);
        target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
        target.llDot = Utils.findRequiredViewAsType(source, R.id.ll_dot, "field 'llDot'", LinearLayout.class);
        target.btnRecharge = Utils.findRequiredViewAsType(source, R.id.btnRecharge, "field 'btnRecharge'", TextView.class);
        target.strCoins = Utils.findRequiredViewAsType(source, R.id.strCoins, "field 'strCoins'", TextView.class);
        target.btnIntegral = Utils.findRequiredViewAsType(source, R.id.btnIntegral, "field 'btnIntegral'", TextView.class);
        target.strIntegral = Utils.findRequiredViewAsType(source, R.id.strIntegral, "field 'strIntegral'", TextView.class);
        target.btnSendGift = Utils.findRequiredViewAsType(source, R.id.btnSendGift, "field 'btnSendGift'", TextView.class);
        target.giftView = Utils.findRequiredViewAsType(source, R.id.giftView, "field 'giftView'", RelativeLayout.class);
        target.circleProgressBar = Utils.findRequiredViewAsType(source, R.id.circleProgressBar, "field 'circleProgressBar'", CircleProgressBarView.class);
        target.ivCombo = Utils.findRequiredViewAsType(source, R.id.iv_combo, "field 'ivCombo'", ImageView.class);
        target.tvGiftCons = Utils.findRequiredViewAsType(source, R.id.tv_gift_cons, "field 'tvGiftCons'", TextView.class);
        target.ivComboNum = Utils.findRequiredViewAsType(source, R.id.iv_combo_num, "field 'ivComboNum'", ImageView.class);
        target.layoutTimeCount2 = Utils.findRequiredViewAsType(source, R.id.layoutTimeCount2, "field 'layoutTimeCount2'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ChatRoomGiftViewFragment target = this.target;
        // A second call on the same binding ends up here, because the line below cleared the field
        // on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the target before the field resets means even this call leaves the binding
        // marked as used.
        this.target = null;

        // Nulling each field stops the fragment from keeping a discarded view hierarchy alive, and
        // any later use of these fields throws a NullPointerException until a new binding is
        // created.
        target.giftViewOnClick = null;
        target.tvNobilityDredge = null;
        target.tvGiftIntroduce = null;
        target.SenderName = null;
        target.giftSelectProgress = null;
        target.giftProgressNum = null;
        target.llGiftMsg = null;
        target.viewpager = null;
        target.llDot = null;
        target.btnRecharge = null;
        target.strCoins = null;
        target.btnIntegral = null;
        target.strIntegral = null;
        target.btnSendGift = null;
        target.giftView = null;
        target.circleProgressBar = null;
        target.ivCombo = null;
        target.tvGiftCons = null;
        target.ivComboNum = null;
        target.layoutTimeCount2 = null;
    }
}
