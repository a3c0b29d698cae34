/*
 * Binds the gift cells of one page of a paged gift grid and turns each page-local position into an
 * absolute index (page * pageSize + position), so a single selection can be tracked across pages.
 * updateClickState records the selected absolute index, whether selection is active and the gift
 * id, and advances a cycling count when the same gift is tapped again. convert then renders the
 * matching cell as selected: it shows the count, fires both listener callbacks, starts the scale
 * animation and switches the background. reset clears this state so no cell matches, and gifts
 * with cid "1" also get a tier icon from the price thresholds in App.stringListV.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.GiftModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class NewGridViewAdapter extends CommonAdapter<GiftModel> {
    /**
     * Page index of this adapter, used with pageSize to offset positions. For example, page 2 with
     * pageSize 8 maps position 3 to absolute index 19.
     */
    private int page;
    private int pageSize;
    private Context context;
    private List<GiftModel> gifts;
    private Animation scaleAnimation;
    /**
     * A cell renders as selected only while this is true and selectedPosition equals its absolute
     * index; reset sets it to false.
     */
    private boolean clickEnabled = true;
    /**
     * Starts at 0 while clickEnabled starts true, so before any updateClickState the first cell of
     * page 0 renders as selected. reset sets it to -1, which no non-negative absolute index
     * equals.
     */
    private int selectedPosition;
    /**
     * Index into App.stringListU for multi-click gifts; repeated taps on the same gift
     * advance it.
     */
    private int clickIndex = 0;
    /**
     * Every convert call overwrites this field, absolutePosition and holder, so they only reflect
     * the most recently bound cell.
     */
    private int position;
    /**
     * Gift id passed to the last updateClickState that changed it. A repeat of the same id
     * advances clickIndex instead of resetting it.
     */
    private String lastGiftId = "";
    private int absolutePosition;

    private ViewHolder holder;

    private OnClickItemListener listener;

    public NewGridViewAdapter(Context context, int resLayoutId, List<GiftModel> gifts, int page, int pageSize, OnClickItemListener listener) {
        super(context, resLayoutId, gifts);
        this.context = context;
        this.gifts = gifts;
        this.page = page;
        this.pageSize = pageSize;

        this.listener = listener;

        // All cells share this one Animation instance. convert cancels it if it has already
        // started, then attaches it to the newly selected cell's image.
        scaleAnimation = AnimationUtils.loadAnimation(context, R.anim.gift_select_scale_anim);
    }

    @Override
    protected void convert(final ViewHolder holder, final GiftModel model, final int position) {
        // Example: on page 1 with pageSize 8, local position 2 becomes absolute index 10, which is
        // then compared with selectedPosition.
        absolutePosition = page * pageSize + position;
        this.position = position;
        this.holder = holder;

        TextView strPicTextView = holder.getView(R.id.strPic);
        TextView strNameTextView = holder.getView(R.id.strName);
        View iv_nobility_icon = holder.getView(R.id.iv_nobility_icon);
        // Hidden first so a recycled cell drops the icon of its previous gift. updateNobilityIcon
        // shows it again only for cid "1" gifts whose price exceeds a threshold.
        iv_nobility_icon.setVisibility(View.GONE);

        GlideHelper.loadImage((ImageView) holder.getView(R.id.giftView), model.getImg());
        strPicTextView.setText(Utility.formatCountCn(model.getPrice()));
        strNameTextView.setText(model.getName());

        TextView strNumTextView = holder.getView(R.id.strNum);

        // Only cid "1" gifts get the tier icon and can use the cycling multi-click count; a
        // selected gift of any other cid sends count "1".
        if (model != null && model.getCid().equals("1")) {
            updateNobilityIcon(holder, model);
            // The selected cell hides the tier icon and shows the count text in its place.
            if (selectedPosition == absolutePosition && clickEnabled) {
                if (model.getMulti_click().equals("1")) {
                    holder.getView(R.id.iv_nobility_icon).setVisibility(View.GONE);
                    strNumTextView.setVisibility(View.VISIBLE);
                    // The count shown and sent to both callbacks is the clickIndex entry of
                    // App.stringListU, so repeated taps of the same gift step through that list.
                    // onNumberClick gets type 0 here and type 1 in the single-count branches.
                    strNumTextView.setText(App.stringListU.get(clickIndex));
                    // The callbacks fire from convert, so they run again each time the selected
                    // cell is rebound, for example on scroll or notifyDataSetChanged.
                    if (listener != null) {
                        listener.onGiftClick(App.stringListU.get(clickIndex), model);
                        listener.onNumberClick(App.stringListU.get(clickIndex), 0);
                    }
                } else {
                    holder.getView(R.id.iv_nobility_icon).setVisibility(View.GONE);
                    strNumTextView.setVisibility(View.VISIBLE);
                    strNumTextView.setText("1");
                    if (listener != null) {
                        listener.onGiftClick("1", model);
                        listener.onNumberClick("1", 1);
                    }
                }
            } else {
                // Unselected cells hide the count, but a tier icon set by updateNobilityIcon stays
                // visible.
                strNumTextView.setVisibility(View.GONE);
            }
        } else {
            if (selectedPosition == absolutePosition && clickEnabled) {
                holder.getView(R.id.iv_nobility_icon).setVisibility(View.GONE);
                strNumTextView.setVisibility(View.VISIBLE);
                strNumTextView.setText("1");
                if (listener != null) {
                    listener.onGiftClick("1", model);
                    listener.onNumberClick("1", 1);
                }
            } else {
                strNumTextView.setVisibility(View.GONE);
            }
        }

        // 执行放大动画
        if (selectedPosition == absolutePosition && clickEnabled) {
            // 开启放大动画
            if (scaleAnimation.hasStarted()) {
                // Cancelling a run that has already started lets the animation begin again from
                // its start on the newly selected image.
                scaleAnimation.cancel();
            }

            holder.getView(R.id.giftView).startAnimation(scaleAnimation);
            scaleAnimation.start();

            holder.getView(R.id.rootGiftView).setBackgroundResource(R.drawable.giftview_bg);
        } else {
            // 取消动画
            if (scaleAnimation != null) {
                // Clearing the view's animation keeps a recycled cell from carrying the scale
                // effect of a previously selected gift.
                holder.getView(R.id.giftView).setAnimation(null);
            }

            holder.getView(R.id.rootGiftView).setBackgroundResource(R.drawable.giftview_tre);
        }
    }

    //更新贵族图标
    private void updateNobilityIcon(ViewHolder holder, GiftModel model) {
        // Thresholds are checked from index 0 to 5 and each match overwrites the previous one, so
        // the icon is that of the highest threshold the price strictly exceeds. A price equal to a
        // threshold does not earn that tier. Prices and thresholds must be integer strings or
        // parseInt throws NumberFormatException, and App.stringListV needs at least six
        // entries.
        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(0))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_hong);
        }

        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(1))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_zi);
        }

        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(2))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_yin);
        }

        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(3))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_huang);
        }

        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(4))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_zuan);
        }

        if (Integer.parseInt(model.getPrice()) > Integer.parseInt(App.stringListV.get(5))) {
            holder.getView(R.id.iv_nobility_icon).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_nobility_icon).setBackgroundResource(R.drawable.gift_item_nobility_zun);
        }
    }

    /**
     * With App.stringListU of size 3, repeated calls with the same giftId and a
     * preSelectedPosition other than -1 move clickIndex 0→1→2→0. A new giftId, or
     * preSelectedPosition -1, sets clickIndex back to 0 and records the id. Only state is stored
     * here; the cells show it on their next convert.
     */
    public void updateClickState(int preSelectedPosition, int selectedPosition, boolean clickEnabled, String giftId) {
        if (lastGiftId.equals(giftId) && preSelectedPosition != -1) {
            ++ clickIndex;
            if (clickIndex == App.stringListU.size()) {
                clickIndex = 0;
            }
        } else {
            clickIndex = 0;
            lastGiftId = giftId;
        }

        this.selectedPosition = selectedPosition;
        this.clickEnabled = clickEnabled;
    }

    /**
     * After this no cell renders as selected, because -1 matches no index and clickEnabled stays
     * false until the next updateClickState. The emptied lastGiftId makes that call restart the
     * count for any non-empty gift id.
     */
    public void reset() {
        selectedPosition = -1;
        clickEnabled = false;
        absolutePosition = 0;
        clickIndex = 0;
        lastGiftId = "";
    }

    /**
     * The caller implements this. convert calls both methods for the selected cell, onGiftClick
     * first.
     */
    public interface OnClickItemListener {
        void onNumberClick(String number, int type);
        void onGiftClick(String number, GiftModel model);
    }
}
