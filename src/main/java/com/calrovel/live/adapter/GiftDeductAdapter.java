/*
 * Binds each GiftDeductModel to a row of the shared list layout: the sender's nickname, the gift
 * with its count, the points earned, and the time.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.GiftDeductModel;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * Gift commission rows: sender, gift and count, the points it gave and the time.
 */
public class GiftDeductAdapter extends CommonAdapter<GiftDeductModel> {

    public GiftDeductAdapter(Context context, int layoutId, List<GiftDeductModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, GiftDeductModel item, int position) {
        holder.setText(R.id.tv_nickname, item.getNickname());
        // The gift name and count are joined by ×; for example, name Rose with num 3 shows Rose×3.
        holder.setText(R.id.tv_info, item.getName() + "×" + item.getNum());
        // 积分 (points) is appended to the value; for example, points 50 shows 50积分.
        holder.setText(R.id.tv_number, item.getPoints() + "积分");
        holder.setText(R.id.time, item.getCreate_time());
    }
}
