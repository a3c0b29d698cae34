/*
 * Fills each withdrawal row with four labelled texts: the time formatted as yyyy-MM-dd HH:mm from
 * the record's timestamp, the description, the amount and the status.
 */
package com.calrovel.live.adapter;

import android.content.Context;

import com.calrovel.live.R;
import com.calrovel.live.model.WithdrawalsModel;
import com.calrovel.live.utils.Utility;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 提现记录Adapter
 */
public class WithdrawalsAdapter extends CommonAdapter<WithdrawalsModel> {

    public WithdrawalsAdapter(Context context, int layoutId, List<WithdrawalsModel> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, WithdrawalsModel withdrawalsModel, int position) {
        // A null record skips binding, so the recycled row keeps its previous texts.
        if (withdrawalsModel != null) {
            holder.setText(R.id.strTime, "时间:" + Utility.formatTimestamp("yyyy-MM-dd HH:mm", withdrawalsModel.getDate()));
            holder.setText(R.id.strType, "详情:" + withdrawalsModel.getDesc_txt());
            // The amount is shown as given by String.valueOf, with no currency formatting applied.
            holder.setText(R.id.strCash, "提现金额:" + String.valueOf(withdrawalsModel.getMoney()));
            holder.setText(R.id.strState, "状态:" + withdrawalsModel.getStatus());
        }
    }
}
