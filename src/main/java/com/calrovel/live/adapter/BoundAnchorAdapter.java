/*
 * Binds each BoundAnchorModel to one row of the shared list layout: the nickname, the uid prefixed
 * with "ID:", and the creation time.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.BoundAnchorModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Anchors bound to the agent: nickname, ID and the time of binding.
 */
public class BoundAnchorAdapter extends CommonAdapter<BoundAnchorModel> {

    public BoundAnchorAdapter(Context context, int layoutId, List<BoundAnchorModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, BoundAnchorModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        holder.setText(R.id.tv_info, "ID:" + item.getUid());
        // Hidden on every bind, so no row of this list shows the number column that the layout
        // shares with the count lists.
        holder.setVisible(R.id.tv_number, false);
        holder.setText(R.id.time, item.getCreate_time());
    }
}
