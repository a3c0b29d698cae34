/*
 * Binds backpack items into the cells of one page of a paged grid: image, name, a quantity line,
 * an in-use mark and a highlighted background for the selected item. Selection is kept as an index
 * over all pages, so each cell turns its position into a global index with page and pageSize and
 * compares it to selectedIndex. setSelection and clearSelection only store state; a cell's
 * background changes when it is next bound.
 */
package com.calrovel.live.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovel.live.R;
import com.calrovel.live.application.App;
import com.calrovel.live.model.KnapsackModel;
import com.calrovel.live.utils.Gilde.GlideHelper;
import com.calrovel.live.view.MarqueTextView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class KnapsackAdapter extends CommonAdapter<KnapsackModel> {

    private Context context;
    private List<KnapsackModel> items;
    private boolean selected = true;
    private String type;
    private String selectedKey = "";
    private int selectedIndex;
    private int pageSize, page;
    private int itemIndex;
    private int position;
    private int repeatCount = 0;
    private ViewHolder holder;

    public KnapsackAdapter(Context context, int layoutId, List<KnapsackModel> items, int page, int pageSize, String type) {
        super(context, layoutId, items);
        this.context = context;
        this.items = items;
        this.page = page;
        this.pageSize = pageSize;
        this.type = type;
    }

    @Override
    protected void convert(ViewHolder holder, KnapsackModel KnapsackModel, int position) {
        // Example: page 2, pageSize 8 and position 3 give 19, so this cell is highlighted only
        // when selectedIndex is 19 and selected is true. These fields hold only the most recently
        // bound cell.
        itemIndex = page * pageSize + position;
        this.position = position;
        this.holder = holder;
        final TextView body = holder.getView(R.id.tv_knapsack_name);
        final MarqueTextView price_num = holder.getView(R.id.tv_knapsack_info);
        final TextView knapsack_num = holder.getView(R.id.tv_knapsack_num);
        final TextView iv_is_use = holder.getView(R.id.iv_isuse_icon);
        GlideHelper.loadImage((ImageView) holder.getView(R.id.iv_knapsack_img), KnapsackModel.getImg());
        body.setText(KnapsackModel.getProp());
        // Only items whose cateid is "1" show a quantity; the same test keeps them from ever
        // showing the in-use mark below.
        if ("1".equals(KnapsackModel.getCateid())) {
            knapsack_num.setVisibility(View.VISIBLE);
            knapsack_num.setText("数量:" + KnapsackModel.getNum());
        } else {
            knapsack_num.setVisibility(View.GONE);
        }
        if ("1".equals(KnapsackModel.getIs_used()) && !"1".equals(KnapsackModel.getCateid())) {
            iv_is_use.setVisibility(View.VISIBLE);
        } else {
            iv_is_use.setVisibility(View.GONE);
        }

        // Both branches set a background because holders are recycled and would otherwise keep
        // another item's highlight.
        if (selectedIndex == itemIndex && selected) {
            holder.getView(R.id.rootKnapsackView).setBackgroundResource(R.drawable.giftview_bg);
        } else {
            holder.getView(R.id.rootKnapsackView).setBackgroundResource(R.drawable.giftview_tre);
        }

    }

    /**
     * key must be non-null. Repeating the current key with an itemIndex other than -1 counts up
     * repeatCount and wraps it to 0 at the size of App.stringListU (size 3 gives 1, 2, 0); any
     * other call resets the count and stores the key. The index and flag are stored in every case.
     */
    public void setSelection(int itemIndex, int selectedIndex, boolean selected, String key) {
        if (key.equals(selectedKey) && itemIndex != -1) {
            repeatCount++;
            if (repeatCount == App.stringListU.size()) {
                repeatCount = 0;
            }
        } else {
            repeatCount = 0;
            selectedKey = key;
        }
        this.selectedIndex = selectedIndex;
        this.selected = selected;
    }


    /**
     * With selected false no cell matches at bind, whatever selectedIndex holds; the empty key
     * makes the next setSelection start a fresh count.
     */
    public void clearSelection() {
        selectedIndex = -1;
        selected = false;
        itemIndex = 0;
        repeatCount = 0;
        selectedKey = "";
    }
}
